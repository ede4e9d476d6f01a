package syrodor.vlab;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Example: plays the browser's part for the laboratory's applet, since browsers no longer run
 * applets. A window holds the applet, and the stub hands it its parameters: the first argument
 * is the "problem" to open.
 */
public final class AppletHost implements AppletStub {
    private final String problem;

    private AppletHost(String problem) {
        this.problem = problem;
    }

    public final boolean isActive() { return true; }
    public final URL getDocumentBase() { return null; }
    public final URL getCodeBase() { return null; }
    public final AppletContext getAppletContext() { return null; }
    public final void appletResize(int width, int height) { }

    public final String getParameter(String name) {
        return "problem".equals(name) ? problem : null;
    }

    public static void main(String[] args) {
        VirtualLab applet = new VirtualLab();
        applet.setStub(new AppletHost(args.length > 0 ? args[0] : null));
        applet.init();
        JFrame frame = new JFrame("Virtual Lab (applet)");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(850, 550);
        frame.setVisible(true);
        applet.start();
    }
}
