package syrodor.vladmin;

/**
 * Thread that saves the admin's state and then closes the main window.
 *
 */
final class ShutdownThread extends Thread
{
    private final VLAdmin.DocumentHost window;

    ShutdownThread(VLAdmin.DocumentHost dh)
    {
        window = dh;
    }

    public final void run()
    {
        // State is saved before the window is closed. windowClosing gets a null event, so it has
        // no event to inspect.
        VLAdmin.DocumentHost.getAdmin(window).saveState();
        window.windowClosing(null);
    }
}
