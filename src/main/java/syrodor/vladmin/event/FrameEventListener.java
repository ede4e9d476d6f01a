/*
 * Callbacks for a document frame being opened, closed or selected on the desktop pane.
 */
package syrodor.vladmin.event;

public interface FrameEventListener {
    
    public void frameOpened(FrameEvent event);
    
    public void frameClosed(FrameEvent event);
    
    public void frameSelected(FrameEvent event);
    
}
