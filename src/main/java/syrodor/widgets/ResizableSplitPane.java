/*
 * Vertical, continuously laid out split pane whose setBounds moves the divider with every height
 * change so that the lower pane keeps its size. Its UI is replaced by ThinDividerSplitPaneUI after
 * every updateUI.
 */
package syrodor.widgets;

import javax.swing.JSplitPane;

public final class ResizableSplitPane extends JSplitPane {
  protected int minHeight;
  protected int dividerPos;

  //------------------------------------------------------------------------------------------------
  public ResizableSplitPane(int height) {
    super(JSplitPane.VERTICAL_SPLIT, true);
    minHeight = height;

    setAlignmentX(0.5f);
  } //-----------------------------------------------------------------------------------------------


  public final void updateUI() {
    super.updateUI();
    setUI(new ThinDividerSplitPaneUI());
  } //-----------------------------------------------------------------------------------------------


  public final void setDividerPos(int pos) {
    dividerPos = pos;
  }

  //------------------------------------------------------------------------------------------------
  public final void setBounds(int x, int y, int w, int h) {
    int oldheight = getHeight();

    super.setBounds(x, y, w, h);

    // Growing from below minHeight to at least minHeight puts the divider at h - minHeight. Any
    // other height change shifts it by the same amount, clamped at 0: divider 200 with height
    // going from 300 to 350 becomes 250. An unchanged height resets it to h - minHeight.
    if (oldheight < minHeight && h >= minHeight) {
      dividerPos = h - minHeight;
      setDividerLocation(dividerPos);
    }
    else if (h != oldheight) {
      dividerPos += h - oldheight;
      dividerPos = dividerPos > 0 ? dividerPos : 0;
      setDividerLocation(dividerPos);
    }
    else {
      dividerPos = h - minHeight;
      setDividerLocation(dividerPos);
    }
  } //-----------------------------------------------------------------------------------------------
} //===============================================================================================
