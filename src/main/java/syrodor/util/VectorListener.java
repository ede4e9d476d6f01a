/*
 * Callbacks an ObservableVector calls after an element is added, removed or replaced.
 */
package syrodor.util;

public interface VectorListener {

    public void elementAdded (VectorEvent vectorEvent);
    public void elementRemoved (VectorEvent vectorEvent);
    public void elementChanged (VectorEvent vectorEvent);

}
