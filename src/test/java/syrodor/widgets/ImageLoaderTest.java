/*
 * Serves images/home.gif from an HTTP server on the loopback address, with ImageLoader's base URL
 * and base path set. It checks that an absolute http URL is still fetched as given and loads
 * completely.
 */
package syrodor.widgets;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.awt.MediaTracker;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ImageLoaderTest {

    @Test
    public void anAbsoluteUrlIsLoadedAsItIsThoughABaseUrlAndPathAreSet() throws Exception {
        final byte[] gif = Files.readAllBytes(Paths.get("images/home.gif"));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/home.gif", exchange -> {
            // The declared length matches the bytes that are written, and then the exchange is
            // closed.
            exchange.sendResponseHeaders(200, gif.length);
            exchange.getResponseBody().write(gif);
            exchange.close();
        });
        server.start();
        try {
            ImageLoader.setBaseUrl(new File(".").toURI().toURL());
            ImageLoader.setBasePath("images/");
            ImageIcon icon = ImageLoader.loadImageIcon("http://" + loopback.getHostAddress() + ":"
                + server.getAddress().getPort() + "/home.gif");
            // COMPLETE is the status only if the image bytes came back from the server.
            assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
        } finally {
            // The base URL and path are static, so they are cleared before other tests run.
            ImageLoader.setBaseUrl(null);
            ImageLoader.setBasePath(null);
            server.stop(0);
        }
    }
}
