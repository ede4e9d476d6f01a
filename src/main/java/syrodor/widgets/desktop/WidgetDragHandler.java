/*
 * Moves the canvas's current selection while the mouse is dragged. begin records the press point,
 * copies the selection and registers this handler for mouse motion. Each mouseDragged shifts the
 * selected components by the movement since the previous event, lets the workbench panels update
 * their drop targets and repaints the swept area. end unregisters the handler; if a drag happened,
 * it pushes the selection back inside the canvas margin, logs a trace event and asks the panels to
 * validate connections. begin must run before end, because end reads the copied selection.
 */
package syrodor.widgets.desktop;

import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.widgets.DesktopPanel;
import syrodor.widgets.event.SizeEvent;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleWidget;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * WidgetDragHandler is a MouseMotionAdapter specialized for handling
 * the dragging of DesktopComponents on the "workbench" (a DesktopPanel)
 */
public final class WidgetDragHandler
    extends MouseMotionAdapter {

  protected DesktopPanel canvas = null;
  /**
   * Set by the first drag event; if no drag happened, end only unregisters the handler.
   */
  protected boolean moved = false;


  /**
   * Holds the previous mouse position: mouseDragged overwrites these after every event, so each
   * move uses only the step since the last event.
   */
  private int startX = 0;
  private int startY = 0;

  /**
   * The press point from begin, kept so end can report the total movement.
   */
  private int originX = 0;
  private int originY = 0;

  private Vector selection;

  public WidgetDragHandler(DesktopPanel canvas) {
    this.canvas = canvas;
  }

  public final void begin(int x, int y) {
    moved = false;
    startX = x;
    startY = y;
    originX=x;
    originY=y;
    // The copy fixes which components the trace names, even if the canvas selection changes during
    // the drag. The position correction in end uses the live selection instead.
    selection = (Vector) canvas.getSelection().clone();

    canvas.addMouseMotionListener(this);
  }

  public final void end() {
    canvas.removeMouseMotionListener(this);

    Vector selection = canvas.getSelection();

    if (moved) {
      // Starting from the canvas size and 0 lets any component shrink the minimum and grow the
      // maximum of the selection's bounding box.
      int minX = canvas.getWidth(),
          minY = canvas.getHeight(),
          maxX = 0,
          maxY = 0;

      for (int i = 0; i < selection.size(); i++) {
        DesktopComponent dc = (DesktopComponent) selection.elementAt(i);
        int left = dc.getX();
        int top = dc.getY();
        int right = left + dc.getWidth2();
        int bottom = top + dc.getHeight2();

        minX = (left < minX) ? left : minX;
        minY = (top < minY) ? top : minY;
        maxX = (right > maxX) ? right : maxX;
        maxY = (bottom > maxY) ? bottom : maxY;
      }

      // If the selection is not within visible area
      // or too close to the edge of visible area
      // then correct its position
      int dx = 0;
      int dy = 0;
      int margin = canvas.getMargin();

      int canvasWidth = canvas.getWidth();
      int canvasHeight = canvas.getHeight();

      // The left and top checks come last, so they win when the box does not fit between the
      // margins. For example, with canvas width 400, margin 10 and a box spanning 380..420, dx is
      // -30 and the box moves to 350..390.
      if (maxX > canvasWidth - margin) {
        dx = canvasWidth - margin - maxX;
      }
      if (maxY > canvasHeight - margin) {
        dy = canvasHeight - margin - maxY;
      }

      if (minX < margin) {
        dx = margin - minX;
      }
      if (minY < margin) {
        dy = margin - minY;
      }

      if (dx != 0 || dy != 0) {
        for (int i = 0; i < selection.size(); i++) {
          DesktopComponent dc = (DesktopComponent) selection.elementAt(i);
          dc.setX(dc.getX() + dx);
          dc.setY(dc.getY() + dy);
        }

        // The shifted box is merged with the old one so a single repaint clears the old area and
        // draws the new one.
        int left = minX + dx;
        int top = minY + dy;
        int right = maxX + dx;
        int bottom = maxY + dy;

        minX = (left < minX) ? left : minX;
        minY = (top < minY) ? top : minY;
        maxX = (right > maxX) ? right : maxX;
        maxY = (bottom > maxY) ? bottom : maxY;

        canvas.repaint(minX, minY, maxX - minX, maxY - minY);
      }


      ////////// TRACE ////////////
      // Log that the components selected when the drag began have been moved.
      int translatedX = startX - originX + dx;
      int translatedY = startY - originY + dy; 
      String description = "The following component/s: ";
      String parameters = "<workbench_move_operation workbench='' desktop_components_ids='";

      for(int i=0; i< this.selection.size(); i++){
          DesktopComponent dc=(DesktopComponent) this.selection.elementAt(i);
          parameters += dc.getComponentId() + ",";
          // Flasks are named by their solvent, and burners and scales by kind; other components
          // appear only in the id list.
          if(dc instanceof GraphicalFlask){
               GraphicalFlask flask=((GraphicalFlask)dc);
               description+=flask.getFlask().getSolvent().getName()+" (ID"+flask.getComponentId()+"),";
          } 
          else if(dc instanceof BurnerControl) {
              description+= "Burner (ID"+dc.getComponentId()+"),";
          }
          else if(dc instanceof ScaleWidget) {
              description+= "Scale (ID"+dc.getComponentId()+"),";
          }
      }

      description += " is/are moved being the translation: "+translatedX+","+translatedY+".";
      // Drops the comma that follows the last id.
      parameters = parameters.substring(0,parameters.length()-1);
      parameters += "' x='"+Integer.toString(translatedX)+"' y='"+Integer.toString(translatedY)+"'"+" time_ms='"+System.currentTimeMillis()+"'"+" />";
      TraceLogger.log(new TraceEvent("WORKBENCH_MOVE_OBJECT", description, parameters, "", System.currentTimeMillis() ) );
    ////////// TRACE //////////////

      SizeEvent event = new SizeEvent(canvas, startX, startY);
      // Notify all interdependant panels that the selection has been moved
      Vector panels = canvas.getWorkbenchPanels();
      // The event carries the last drag position, not the corrected one.
      for (int i = 0; i < panels.size(); i++) {
        WorkbenchPanel panel = (WorkbenchPanel) panels.elementAt(i);
        panel.validateConnections(event);
      }
    }

  }


  public final void mouseDragged(MouseEvent e) {
    int x = e.getX(), y = e.getY();

    SizeEvent event = new SizeEvent(canvas, x, y);
    // Notify all interdependant panels that the selection is being moved
    Vector panels = canvas.getWorkbenchPanels();
    for (int i = 0; i < panels.size(); i++) {
      WorkbenchPanel panel = (WorkbenchPanel) panels.elementAt(i);
      // updateSelection is called only once per drag, at the first event, because moved is set
      // right after it.
      if (!moved) {
        panel.updateSelection(new SizeEvent(canvas, startX, startY));
        moved = true;
      }
      panel.updateDropTarget(event);
    }

    // The delta is measured from the previous event, which works because startX and startY are
    // advanced at the end of this method.
    int deltaX = x - startX;
    int deltaY = y - startY;

    int minX = canvas.getWidth(),
        minY = canvas.getHeight(),
        maxX = 0,
        maxY = 0;


    Vector selection = canvas.getSelection();

    // The box is widened by each component's old and new extents, so the repaint below covers both
    // where the selection was and where it is now.
    for (int i = selection.size() - 1; i > -1; i--) {
      DesktopComponent dc = (DesktopComponent) selection.elementAt(i);
      int left = dc.getX();
      int top = dc.getY();
      int right = left + dc.getWidth2();
      int bottom = top + dc.getHeight2();

      minX = (left < minX) ? left : minX;
      minY = (top < minY) ? top : minY;
      maxX = (right > maxX) ? right : maxX;
      maxY = (bottom > maxY) ? bottom : maxY;

      // setX and setY each go through setBounds, which either repaints or runs the parent's
      // layout.
      dc.setX(left + deltaX);
      dc.setY(top + deltaY);

      left = left + deltaX;
      top = top + deltaY;
      right = right + deltaX;
      bottom = bottom + deltaY;

      minX = (left < minX) ? left : minX;
      minY = (top < minY) ? top : minY;
      maxX = (right > maxX) ? right : maxX;
      maxY = (bottom > maxY) ? bottom : maxY;
    }

    canvas.repaint(minX, minY, maxX - minX, maxY - minY);

    startX = x;
    startY = y;
  }

}
