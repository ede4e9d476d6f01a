package syrodor.vladmin;

import syrodor.realm.filesystem.views.FileNode;
import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;
import syrodor.vladmin.widgets.CappletPane;
import syrodor.widgets.Borders;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Internal frame showing one problem model as a fixed set of tabs. isModified reports the model's
 * state.
 */
public final class ProblemFrame extends DocumentFrame {
 
    private CappletPane tabs = new CappletPane();
    
    public ProblemFrame(final VLAdmin window, final ProblemModel model) {
        super(window, model);
        // Customize the frame.
        this.setSize(490, 320);
        this.getLayeredPane().setBackground(MetalLookAndFeel.getControl());
        // Create the frame content panel.
        tabs.setBorder(Borders.createInsetBorder(3, 3, 3, 3));
        // Tab order is fixed here. selectIndex(0) opens on the general properties tab.
        tabs.addCapplet(new GeneralPropertiesPanel(model, this));
        tabs.addCapplet(new PermissionsPanel(model, this));
        tabs.addCapplet(new ProblemDetailsPanel(model, this));
        tabs.addCapplet(new ReactionsPanel(model, this));
        final ProblemTablePanel stockroom = new ProblemTablePanel(model, this);
        tabs.addCapplet(stockroom);
        // Add the tab panel to the frame.
        tabs.selectIndex(0);
        setContentPane(tabs);
        // Add a listener for title changes.
        model.addListener(new WidgetEventAdapter() {
            public final void propertyChanged(ValueEvent event) {
                if (event.getKey().equals("title")) {
                    ProblemFrame.this.setTitle((String)event.getExtra());
                }
            }
        });
        // Add a listener for frame closing.
        this.addInternalFrameListener(new InternalFrameAdapter() {
            // Closing this frame also closes every other DocumentFrame on the desktop whose
            // document is the same object. This frame itself is skipped.
            public final void internalFrameClosed(InternalFrameEvent e) {
                // Once the frame has closed, go through each other frame owned by 
                // the VLAdmin (parent) instance, find any frames that point to 
                // this frame's model, and shut them down as well.
                JInternalFrame[] frames = admin.getDesktopPane().getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    if ((frames[i] instanceof DocumentFrame)) {
                        DocumentFrame doc;
                        if ((doc = (DocumentFrame)frames[i]).getDocument() ==
                            getDocument() && (doc != ProblemFrame.this)) {
                            // Mark the other frame as closed also.
                            doc.setClosed(true);
                        }
                    }
                }
                // Stop listening to the model, whose listeners are this frame's and its capplets',
                // to its stockroom entries, and to this frame.
                model.removeListeners();
                ((FileNode)ProblemTablePanel.getTree(stockroom).getModel().getRoot()).setTree(null);
                ProblemFrame.this.removeInternalFrameListener(this);
            }
        });
    }
    
    public final boolean isModified() {
        return this.document.isModified();
    }
}
