/*
 * When the watched component gains focus, makes the stored TablePanel.SelectionSource the target
 * of the registry's shared edit actions.
 */
package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SelectionFocusAdapter
  extends FocusAdapter
{
  private final TablePanel.SelectionSource source;
  
  SelectionFocusAdapter(TablePanel.SelectionSource selectionSource, TablePanel panel)
  {
    super();
    source = selectionSource;
  }
  
  public final void focusGained(FocusEvent e)
  {
    EditorRegistry.getEditActions().setTarget(source);
  }
}
