package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When focus arrives, makes the given selection source the target of the global edit actions.
 */
final class SelectionFocusAdapter
  extends FocusAdapter
{
  private final TablePanel.SelectionSource source;
  
  SelectionFocusAdapter(TablePanel.SelectionSource x0, TablePanel x1)
  {
    super();
    source = x0;
  }
  
  public final void focusGained(FocusEvent e)
  {
    EditorRegistry.getEditActions().setTarget(source);
  }
}
