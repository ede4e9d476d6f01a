/*
 * Callbacks for an admin being added or removed, each given an AdminEvent.
 */
package syrodor.vladmin.event;

public interface AdminEventListener {
    public void adminAdded(AdminEvent e);
    
    public void adminRemoved(AdminEvent e);
}
