/*
 * Two callbacks that mixture listeners implement, each receiving a MixtureChangeEvent.
 */
package syrodor.workbench.event;

/** Mixture-change event listener. */
public interface MixtureListener
{
    public void onMixtureChanged(MixtureChangeEvent e);
    public void onMixtureReplaced(MixtureChangeEvent e);
}
