package syrodor.widgets;

import syrodor.widgets.event.EventException;
import syrodor.widgets.event.IndexRangeEvent;
import syrodor.widgets.event.IndexRangeListener;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.tabpane.ContentHolder;
import syrodor.widgets.tabpane.ContentPanel;
import syrodor.widgets.tabpane.TabBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
* Simple version of a tabbed panel.
*/
public final class TabbedPanel
    extends JPanel
    implements IndexRangeListener {

    /**
     * Tab bar on the bottom of the panel that toggles the view between panels.
     */
    private TabBar      tabBar;
    
    /**
     * Trackable as tabs come and go.
     */
    private Vector      tabs           = new Vector();
    
    /**
     * Interested parties.
     */
    private Vector      vetoListeners  = new Vector(),
                        changeListeners = new Vector();

    /**
     * Current selected tab.
     */
    private Component   selectedComponent = null;

    /**
     * Synchronize tab counts to save typing.
     */
    private int         tabCount = 0;
    
    /**
     * Content to put on the tabbed panel.
     */
    private ContentHolder content = null;

    /**
     * Special panel that holds the content and draws its border.
     */
    private JPanel contentPanel = new JPanel() {
        
        private final TabbedPanel owner = TabbedPanel.this;
        
        {
            this.setLayout(new BorderLayout());
        }

        /**
         * Paint top connector to tabs and then internals.
         */
        public final void paint(Graphics g) {

            // The border is drawn after the children so it lies on top of them. Example at width
            // 200: shadow lines at x=0 and x=198, white lines at x=1 and x=199.
            super.paint(g);

            // sizes are taken from the tabbed panel itself
            int h = owner.getHeight(),
                w = owner.getWidth();

            g.setColor(MetalLookAndFeel.getControlShadow());
            g.drawLine(0,0,0,h-1);
            g.drawLine(0,0,w-1,0);
            g.drawLine(w-2,0,w-2,h-1);

            // border may be anti-aliased out, use close out
            g.setColor(Color.white);
            g.drawLine(1,1,1,h-1);
            g.drawLine(1,1,w-3,1);
            g.drawLine(w-1,0,w-1,h-1);
            
            // With no tabs, the tab bar draws no top line, so the bottom edge is closed off here.
            if (TabbedPanel.tabsOf(owner).size() == 0) {

                // connect to bottom line of tab bar that never gets drawn at other times
                g.setColor(MetalLookAndFeel.getControlShadow());
                g.drawLine(0,h-2,w-2,h-2);

                // border may be anti-aliased out, use close out
                g.setColor(Color.white);
                g.drawLine(0,h-1,w-1,h-1);
            }
        }
    };
    
    /**
     * Default content.
     */
    private ContentPanel emptyContent = new ContentPanel();

    /**
     * Basic empty tabbed panel to which components can be added.
     */
    public TabbedPanel() {
        
        super(new BorderLayout());
        
        // UI stuff
        tabBar = new TabBar(this);
        tabBar.addMoveListener(this);

        // blank space
        content = emptyContent;

        // add content
        contentPanel.add((Component)content,BorderLayout.CENTER);
        add(contentPanel,BorderLayout.CENTER);
        add(tabBar,BorderLayout.SOUTH);
    }

    /**
     * Add tab and content to stack.
     */
    public final void addTab(Component panel,String text,IconSet icons) {

        // Adding a tab does not change the selection.
        tabs.addElement(panel);
        tabCount += 1;
        tabBar.addTab(text, icons);
    }

    /**
     * Remove the component and update GUI.
     */
    public final void remove(Component component) {

        int loc;

        // This replaces Container.remove for every caller. Components that are not tabs are left
        // in place.
        if ((loc = tabs.indexOf(component)) != -1) {

            tabs.removeElementAt(loc);
            tabBar.remove(loc);

            tabBar.revalidate();

            // check current and adjust
            if (selectedComponent != null && selectedComponent.equals(component)) {

                // remove selection
                int select = -1;
                    
                // The tab now at the same index is selected, or the previous one if the last tab
                // was removed. With tabs A,B,C, removing B selects C and removing C selects B.
                // Removing the only tab gives -1.
                if (loc < tabs.size()) {
                    select = loc;
                    
                } else if (loc > 0) {
                    select = loc - 1;
                } 
                
                this.setSelectedIndex(select);
            }
        }
    }

    /*================================================ MAIN CALLS =======================================================*/
    /**
    * Selected component.
    */
    public final Component getSelectedComponent() {

        return selectedComponent;
    }

    /**
    * Top tab of index idx. Generate vetoable change.
    */
    public final boolean setSelectedIndex(int idx) {

        // allow veto of change in selection
        if (selectedComponent != null) {
            
            // veto selection
            if (!confirmDeselect()) {
                // A veto keeps the old selection and tells the caller with false. If nothing is
                // selected, no listener is asked.
                return false;
            }
        }

        // set selection by collection pointer only if in range
        selectedComponent = null;

        // An out-of-range index clears the selection. The raw index is still passed to the tab
        // bar.
        if (idx > -1 && idx < tabs.size()) {

            // change the selected component
            selectedComponent = (Component)tabs.elementAt(idx);
        }

        // change content
        content.showComponent(selectedComponent);

        // change tabbar selection
        tabBar.selectTab(idx);
        
        // notify
        notifySelected();
        
        // done
        return true;
    }
    
    /**
     * Provide content area that backs the tabbed panel.
     */
    final public ContentHolder getContent() {
        
        return content;
    }
    
    /**
     * Provide content area to backup the TabbedPanel.
     */
    final public void replaceContent(ContentHolder c) {
        
        final Component oldTab = getSelectedComponent();

        // remove last one
        contentPanel.remove((Component)content);
        
        // Passing null puts back the built-in empty content.
        content = (c != null) ? c : (ContentHolder)emptyContent;
    
        // add and sync
        contentPanel.add((Component)content,BorderLayout.CENTER);
        
        // fix state and look
        content.showComponent(oldTab);
        
        // cycle the UI
        validate();
        // The new holder is told to show the tab that was selected before.
        repaint();
    }
    
    /*======================================== LISTENING TO THE WORLD ========================================*/
    /**
    * Add listener that can veto selection changes.
    */
    public final void addVetoListener(SelectionListener l) {
        vetoListeners.addElement(l);
    }
    
    /*=============================== INTERNALS ==============================*/
    /**
    * Use current look and feel.
    */
    public final void updateUI() {
        
        super.updateUI();
        
        // children
        if (content != null) {
            // JPanel's constructor calls updateUI before field initializers run, so these fields
            // may still be null.
            SwingUtilities.updateComponentTreeUI((Component)content);
        }
        if (tabBar != null) {
            SwingUtilities.updateComponentTreeUI(tabBar);
        }
        
        // tab components
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                
                Component c = (Component)tabs.elementAt(i);
                SwingUtilities.updateComponentTreeUI(c);
            }
        }
    }
    
    /**
     * Move a tab from one location to another.
     */
    public final void rangeChanged(IndexRangeEvent e) {
        
        // disperse event to children
        IndexRangeListener l;
        
        // shift
        int      first   = e.getStartIndex(),
                 last    = e.getEndIndex();
                 
        // The tab moves from first to last. With tabs A,B,C and a move from 0 to 2, the result is
        // B,C,A. The selected component reference stays the same.
        final Object value = tabs.elementAt(first);

        tabs.removeElementAt(first);
        tabs.insertElementAt(value, last);
        
        for (int i = 0; i < changeListeners.size(); i++) {
            
            l = (IndexRangeListener)changeListeners.elementAt(i);
            // Listeners are told after the list has been reordered.
            l.rangeChanged(e);
        }
    }
    
    /**
     * Listen to change events in tabbed panel.
     */
    public final void addChangeListener(IndexRangeListener l) {
        changeListeners.addElement(l);
    }

    /**
     * Tab bar, useful for adding renderers.
     */
    public final TabBar getTabBar() {
    	return tabBar;
    }

      
	/**
	 * Ask listeners whether the current selection may change; false on veto.
	 */
	private boolean confirmDeselect() {
    
    	if (selectedComponent != null) {
        
        	// inform change listeners of change and undo them
     	   	PayloadEvent evt = new PayloadEvent(this, selectedComponent);

        	try {
            
            	Enumeration i = vetoListeners.elements();
            
            	while (i.hasMoreElements()) {
                	((SelectionListener)i.nextElement()).setSolution(evt);
            	}
            
        	} catch (EventException e) {
                // The first listener to throw ends the loop. Listeners before it have already seen
                // the event.
                return false;
        	}
    	}
    
    	return true;
	}
    
	/**
	 * Notify listeners of the new selection.
	 */
	private void notifySelected() {

     	PayloadEvent        evt = new PayloadEvent(this, selectedComponent);
    	// The new-selection event goes to the listeners added through addVetoListener. Its payload
    	// is null when nothing is selected.
    	Enumeration e =    vetoListeners.elements();

    	while (e.hasMoreElements()) {
        	((SelectionListener)e.nextElement()).onSelected(evt);
        }
    }
    
    /* access to the tab list for the inner content panel */
    final static Vector tabsOf(TabbedPanel p) {
        
        // Package access to the tab list for the inner content panel's painting.
        return p.tabs;
    }
}
