/*
 * Declares paste, cut, copy and delete operations on top of ListenableSource, each paired with a
 * boolean can-query.
 */
package syrodor.widgets;

public interface EditableComponent
    extends ListenableSource {

    public boolean canPaste();
    public void paste();
    
    public boolean canCut();
    public void cut();

    public boolean canCopy();
    public void copy();
    
    public boolean canDelete();
    public void delete();    
}
