package syrodor.workbench.event;

/** Told when a connection between two workbench items is made or broken. */
public interface ConnectionListener
{
    public void connectionAdded(ModelEvent e);
    public void connectionRemoved(ModelEvent e);
}
