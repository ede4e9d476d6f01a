/*
 * Event from a DesktopPane about one DocumentFrame: the pane is the source and getFrame returns
 * the frame the event concerns.
 */
package syrodor.vladmin.event;

import syrodor.vladmin.DesktopPane;
import syrodor.vladmin.DocumentFrame;

import java.util.EventObject;

public final class FrameEvent extends EventObject {
    public FrameEvent(DesktopPane src, DocumentFrame frame) {
        super(src);
        this.frame = frame;
    }
    
    public final DocumentFrame getFrame() {
        return frame;
    }
    
    private DocumentFrame frame;
}
