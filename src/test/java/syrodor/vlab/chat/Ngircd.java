/*
 * Starts an ngircd process for one test on an unused loopback port. It uses a copy of the
 * project's ngircd.conf rewritten to that port and waits until the server accepts connections.
 * Peer is an inner class, so it connects to the same port; it registers as a plain IRC client and
 * lets tests send raw lines and read the server's. await polls a condition on the Swing thread
 * until it holds or about ten seconds pass, and stop ends the process and removes the temporary
 * config and log files.
 */
package syrodor.vlab.chat;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Test helper: runs Debian's ngircd with the lab's ngircd.conf on a free loopback port, and
 * gives a second client (a plain socket) to talk with the lab.
 */
final class Ngircd {
    public final int port;
    private final File conf;
    private final Process process;

    public Ngircd() throws Exception {
        // Binding port 0 lets the system pick a free loopback port; the probe is closed at once so
        // ngircd can bind that port.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        String text = new String(Files.readAllBytes(new File("ngircd.conf").toPath()), StandardCharsets.UTF_8);
        conf = File.createTempFile("ngircd", ".conf");
        // Only the literal text Ports = 6667 is replaced, so the config must contain it exactly
        // for the server to use the chosen port.
        Files.write(conf.toPath(), text.replace("Ports = 6667", "Ports = " + port).getBytes(StandardCharsets.UTF_8));
        process = new ProcessBuilder("/usr/sbin/ngircd", "-n", "-f", conf.getPath())
            .redirectErrorStream(true).redirectOutput(new File(conf.getPath() + ".log")).start();
        // Polls until a connection succeeds, up to 101 attempts 50 ms apart, about five seconds;
        // after the last attempt the failure is rethrown.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (java.io.IOException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    public void stop() throws Exception {
        process.destroy();
        process.waitFor();
        conf.delete();
        new File(conf.getPath() + ".log").delete();
    }

    /** Waits up to ten seconds until the condition, checked on the Swing thread, holds; a condition that throws does not hold yet. */
    public static void await(final Callable<Boolean> condition) throws Exception {
        // A one-element array lets the Runnable hand its result back from the event thread.
        final boolean[] holds = new boolean[1];
        // 200 checks 50 ms apart give the ten seconds; the first check runs without sleeping.
        for (int i = 0; i < 200 && !holds[0]; i++) {
            if (i > 0) Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        holds[0] = condition.call();
                    } catch (Exception e) {
                        holds[0] = false;
                    }
                }
            });
        }
        if (!holds[0]) throw new AssertionError("condition not met in 10 s");
    }

    /** A second IRC client on its own socket. */
    public final class Peer {
        private final Socket socket;
        private final BufferedReader in;
        private final Writer out;

        public Peer(String nick) throws Exception {
            socket = new Socket(InetAddress.getLoopbackAddress(), port);
            // Reads time out after five seconds, so expect fails instead of blocking when an
            // awaited line never comes.
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            send("NICK " + nick);
            send("USER " + nick + " 0 * :" + nick);
            // Registration ends with the welcome reply, numeric 001, so the peer is ready to use
            // when the constructor returns.
            expect(" 001 ");
        }

        public void send(String line) throws Exception {
            // IRC lines end with CR LF, and flushing sends each line at once.
            out.write(line + "\r\n");
            out.flush();
        }

        /** Reads lines until one holds the given text, and returns it. */
        public String expect(String text) throws Exception {
            // Lines that do not hold the text are consumed, so later calls cannot see them.
            for (String line; (line = in.readLine()) != null; ) {
                if (line.contains(text)) return line;
            }
            throw new AssertionError("connection ended before " + text);
        }

        public void close() throws Exception {
            socket.close();
        }
    }
}
