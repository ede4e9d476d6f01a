/*
 * Runs the TestCase functional tests with standard output captured in memory, then checks the text
 * for the NaOH solution, its pH, both pH range checks and the closing message.
 */
package syrodor.vlab.stubs;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestCaseTest {

    @Test
    public void theFunctionalTestsPrintTheRightResults() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush sends every println straight into the buffer. The finally block restores the
        // console and disposes every frame even if main throws, so no window outlives the test.
        System.setOut(new PrintStream(out, true));
        try {
            TestCase.main(new String[0]);
        } finally {
            System.setOut(console);
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                frames[i].dispose();
            }
        }
        // The trace of each operation is printed along, up to the end of its line.
        String printed = out.toString().replaceAll("\\d{13} [A-Z_]+ .*\\R", "");
        assertTrue(printed.indexOf("<NAME>1M NaOH</NAME>") > 0);
        assertTrue(printed.indexOf("ph: 13.99") > 0);
        assertTrue(printed.indexOf("ph > 7 && ph < 16: true") > 0);
        assertTrue(printed.indexOf("ph > 6.5 && ph < 7.5: true") > 0);
        assertTrue(printed.trim().endsWith("Tests complete."));
    }
}
