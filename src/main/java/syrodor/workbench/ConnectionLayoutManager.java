package syrodor.workbench;

import syrodor.widgets.RectRegion;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.event.ModelEvent;
import syrodor.workbench.flasks.FlaskBase;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A ConnectionListener which lays out flasks automatically based
 * on connection data.
 */

public final class ConnectionLayoutManager implements ConnectionListener {

    private WorkbenchPanel panel;
    RectRegion dirtyRegion = new RectRegion();

    /**
     * Creates an empty ConnectionLayoutManager.
     * The ConnectionLayoutManager will not able to connect anything
     * until it has a panel associated with it.
     */
    
    public ConnectionLayoutManager() {
    }

    /**
     * Creates a new ConnectionLayoutManager associated with a panel.
     *
     * @param panel the panel to manage components associated with.
     */

    public ConnectionLayoutManager(WorkbenchPanel panel) {
        // A panel is required before connectionAdded; layoutConnection dereferences it without a null
        // check.
        this.panel = panel;
    }
	
    /**
     * Lays out the connection carried by the event.
     *
     * @param me the ModelEvent to process.
     */
	
    public final void connectionAdded(ModelEvent me) {
        layoutConnection(me.getModel());	
    }
	
    /**
     * Does nothing.
     *
     * @param me the ModelEvent to process.
     */
    
    public final void connectionRemoved(ModelEvent me) {
    }

    /**
     * Attempts to layout a particular connection.
     *
     * @param moved the connection to layout.
     */

    private void layoutConnection(Connection moved) {
        // Reset per layout; it collects old and new bounds of every item moved, for the repaint
        // below.
        dirtyRegion = new RectRegion();
        AbstractWorkbenchItem source = moved.getSource();
        AbstractWorkbenchItem dest = moved.getRecipient();
		
        int offset_x = moved.getOffsetX();
        int offset_y = moved.getOffsetY();
		
        int source_x = source.getX();
        int source_y = source.getY();
		
        // The source position includes its flask view's offset, while the destination's view
        // offset is subtracted. E.g. source (100,50) with view (10,20), offset (40,0) and
        // destination view (5,8) gives destination (145,62).
        if(source instanceof GraphicalFlask) {
            GraphicalFlask gf = (GraphicalFlask)source;
            FlaskBase fb = gf.getFlaskView();
            source_x += fb.getX();
            source_y += fb.getY();
        }
		
        if(dest instanceof GraphicalFlask) {
            GraphicalFlask gf = (GraphicalFlask)dest;
            FlaskBase fb = gf.getFlaskView();
            offset_x -= fb.getX();
            offset_y -= fb.getY();
        }
		
        int dest_x = source_x + offset_x;
        int dest_y = source_y + offset_y;
		
        int destxend = dest_x + dest.getWidth2();
        int destyend = dest_y + dest.getHeight2();
        
        Insets insets = panel.getInsets();
        int margin = panel.getMargin();
        int deltax = 0;
        int deltay = 0;
        int limitx = panel.getWidth() - insets.right;
        int limity = panel.getHeight() - insets.bottom;
		
        // Items left or above the insets are pulled back to inset plus margin, e.g. dest_x -20
        // with inset 4 and margin 10 gives deltax 34, so x becomes 14. Overruns on both sides add
        // up.
        if(dest_x < insets.left)
            deltax += (insets.left + margin - dest_x);
        if(destxend > limitx)
            deltax -= ((destxend - limitx) + margin);

        if(dest_y < insets.top)
            deltay += (insets.top + margin - dest_y);
        if(destyend > limity)
            deltay -= ((destyend - limity) + margin);
				
        // The old bounds are recorded before the move so the vacated area is repainted too.
        dirtyRegion.add(dest.getBounds());
        dest.setX(dest_x + deltax);
        dest.setY(dest_y + deltay);
		
        Vector liftables = panel.getConnectionsFor(source);
        Enumeration liftee = liftables.elements();
		
        while(liftee.hasMoreElements()) {
            AbstractWorkbenchItem ab = (AbstractWorkbenchItem)liftee.nextElement();
            int nx,ny,nwidth,nheight;
			
            // The destination is already placed; every other item connected to the source shifts
            // by the same delta so the group keeps its shape.
            if((ab != dest)) {
                int x=ab.getX();
                int y=ab.getY();
				
                nwidth = ab.getWidth2();
                nheight = ab.getHeight2();
                dirtyRegion.add(new Rectangle(x,y,nwidth,nheight));
				
                nx=x+deltax;
                ny=y+deltay;
				
                ab.setX(nx);
                ab.setY(ny);
                dirtyRegion.add(new Rectangle(nx,ny,nwidth,nheight));
            }
        }
        // Runs after the group has moved, so overlaps are tested at the new positions.
        pushOverlappingItems(moved);
        Rectangle b = dirtyRegion.getBounds();
        panel.repaint(b.x,b.y,b.width,b.height);
    }
	
    /**
     * Displaces components inside the panel which are in the way of a
     * connection.
     *
     * @param connection the connection to check for displacements.
     */
	
    private void pushOverlappingItems(Connection connection) {
        AbstractWorkbenchItem source = connection.getSource();
        AbstractWorkbenchItem recipient = connection.getRecipient();
		
        Rectangle sourceBounds = source.getBounds();
        Rectangle recipientBounds = recipient.getBounds();
		
        if(source instanceof GraphicalFlask) {
            GraphicalFlask gf = (GraphicalFlask)source;
            sourceBounds = gf.getBoundsInDesktop();
        }
		
        if(recipient instanceof GraphicalFlask) {
            GraphicalFlask gf = (GraphicalFlask)recipient;
            recipientBounds = gf.getBoundsInDesktop();
        }
		
        // check for any intersections along the connection, so we know
        // if we need to push items out of the way (ie they are overlapping this
        // connection line)
		
        sourceBounds.x -= 3;
        sourceBounds.width += 6;
		
        sourceBounds.y -= 3;
        sourceBounds.height += 6;
		
        RectRegion collisionZone = new RectRegion();
		
        collisionZone.add(sourceBounds);
        collisionZone.add(recipientBounds);

        Vector connections = panel.getConnectionsFor(source);
		
        for(int z = 0;z < panel.getDesktopComponentCount();z++) {
            AbstractWorkbenchItem uncle = (AbstractWorkbenchItem)panel.getDesktopComponent(z);
			
            // Only items outside the source's connection set are pushed. The target area is the
            // combined box of source and recipient.
            if(!connections.contains(uncle)) {
                Rectangle bounds = uncle.getBounds();
				
                if(uncle instanceof GraphicalFlask) {
                    GraphicalFlask gf = (GraphicalFlask)uncle;
                    bounds = gf.getBoundsInDesktop();
                }
				
                if(bounds.intersects(sourceBounds)) {
                    moveItemAway(collisionZone.getBounds(),uncle);
                }
                else if(bounds.intersects(recipientBounds))
                    moveItemAway(collisionZone.getBounds(),uncle);
            }						
        }	
    }
	
    /**
     * Used internally to displace items which overlap a connection.
     *
     * @param area the conflicting area (the area the connection occupies)
     * @param item the item to displace.
     */
	
    private void moveItemAway(Rectangle area,AbstractWorkbenchItem item) {
        int leftx = area.x;
        // Free space on each side of the area within the panel, less the margin.
        int rightx = panel.getWidth() - (area.x + area.width);
			
        int topy = area.y;
        int bottomy = panel.getHeight() - (area.y + area.height);
			
        int panel_margin = panel.getMargin();		
        Insets insets = panel.getInsets();
	
        leftx -= panel_margin;
        rightx -= panel_margin;
			
        topy -= panel_margin;
        bottomy -= panel_margin;

        Rectangle itemBounds = item.getBounds();
				
        if(item instanceof GraphicalFlask) {
            GraphicalFlask gf = (GraphicalFlask)item;
            itemBounds = gf.getBoundsInDesktop();
        }
		
        RectRegion before = new RectRegion();
        RectRegion after = new RectRegion();
				
        int itemx = itemBounds.x;
        int itemy = itemBounds.y;
		
        double item_cx = itemx + itemBounds.width / 2;
        double item_cy = itemy + itemBounds.height / 2;

        double lcx = (int)(Math.round(item_cx - (area.x + area.width / 2)));
        double lcy = (int)(Math.round(item_cy - (area.y + area.height / 2)));
		
        int dx = 0;
        int dy = 0;
				
        Vector connected = panel.getConnectionsFor(item);
	
        for(int t = 0;t < connected.size();t++) {
            AbstractWorkbenchItem cab = (AbstractWorkbenchItem)connected.elementAt(t);
			
            before.add(cab.getBounds());
            after.add(cab.getBounds());
        }

        // get the area of the neighbours...
        int away_x;
        int away_y;		

        int width = before.getBounds().width;	
        int height = before.getBounds().height;
		
        // The sign of lcx and lcy picks a side. If the free space there exceeds the neighbour
        // group's extent, the item goes just past that edge of the area, otherwise past the
        // opposite edge.
        if(lcx < 0) {
            if(leftx > width)
                away_x = area.x - itemBounds.width;
            else
                away_x = area.x + area.width;
			
            dx = away_x - itemx;
        }
        else {
            if(rightx > width)
                away_x = area.x + area.width;
            else
                away_x = area.x - itemBounds.width;
			
            dx = away_x - itemx;				
        }
		
        if(lcy < 0) {
            if(topy > height)
                away_y = area.y - itemBounds.height;
            else
                away_y = area.y + area.height;
			
            dy = away_y - itemy;
        }
        else {
            if(bottomy > height)
                away_y = area.y + area.height;
            else
                away_y = area.y - itemBounds.height;
			
            dy = away_y - itemy;
        }
	
        // A move that would leave the panel's inner extent cancels that axis only; the other axis
        // still moves.
        if((itemx + dx < 0) || (itemx + dx + itemBounds.width > (panel.getWidth() - insets.left - insets.right)))
            dx = 0;
        if((itemy + dy < 0) || (itemy + dy + itemBounds.height > (panel.getHeight() - insets.top - insets.bottom)))
            dy = 0;
			
        // move the neighbours	
        for(int t = 0;t < connected.size();t++) {
            AbstractWorkbenchItem cab = (AbstractWorkbenchItem)connected.elementAt(t);
			
            cab.setX(cab.getX()+dx);
            cab.setY(cab.getY()+dy);
            after.add(cab.getBounds());
        }	
    }	
}
