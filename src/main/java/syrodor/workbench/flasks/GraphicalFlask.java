package syrodor.workbench.flasks;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Timer;
import syrodor.chemistry.FlowSource;
import syrodor.chemistry.Solution;
import syrodor.chemistry.event.ChemistryEvent;
import syrodor.chemistry.event.ChemistryListener;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.util.TextFormat;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.widgets.desktop.LinkRecord;
import syrodor.widgets.desktop.MarkupLabel;
import syrodor.widgets.desktop.SpacerWidget;
import syrodor.workbench.AbstractWorkbenchItem;
import syrodor.workbench.Connection;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.event.ModelEvent;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleHandle;
import syrodor.workbench.tools.ScaleWidget;

/** A glassware container on the workbench screen.  This frame view
    has a flask view behind it.
    <p>Each <code>GraphicalFlask</code> contains one and only one flask
     (<code>Solution</code> object), and may be stacked with other
     flask components.
   */
 public final class GraphicalFlask
                   extends AbstractWorkbenchItem
                   implements ChemistryListener,
                              ActionListener,
                              ConnectionListener {
   /** The flask. */
   protected Solution flask = null;

   /** Whether the flask is heating. */
   private boolean heating = false;

   /** Whether the flask was heating, before mode change. */
   private boolean wasActive = false;

   /** Whether the flask is stirring. */
   private boolean stirring = false;

   /** Whether the level indicator is shown. */
   private boolean sensorShown = true;

   /** Whether an item other than a scale or burner is connected
       to the flask.  While set, an attached scale or burner hides
       the level indicator. */
   private boolean otherConnected = false;

   /** The flame graphic, used when the heating effect is on. */
   private Heater heater = null;

   /** The stirring top, used when the stirring effect is on. */
   private ScaleHandle stirrer = null;

   /** The magnified scale beside the flask view, while it is shown. */
   private DesktopComponent detailView = null;

   /** The flask view (graphic). */
   private FlaskBase flaskView = null;

   /** The level indicator label. */
   private MarkupLabel liquidIndicator = null;

   /** Layout element (invisible). */
   private SpacerWidget layout = null;

   /** Timer to trigger periodic update of read-outs. */
   private Timer refreshTimer = null;

   /** A bunsen burner attached to the flask, for
       heating. */
   private BurnerControl burner = null;

   /** A scale attached to the flask. */
   private ScaleWidget altTool = null;

   /** Creates a new <code>GraphicalFlask</code>, to wrap a
       <code>Solution</code> object.  The new widget is added as a
       listener to the <code>Solution</code> object, and
       the <code>Solution</code> object also retains a reference to
       the new widget as "user data".
    */
   public GraphicalFlask(Solution flaskModel) {
     super();
     flask = flaskModel;
     // The widget registers as listener and user data before any view exists, so the Solution can
     // find this widget from then on.
     flask.addListener(this);
     flask.setUserData(this);
     flaskView = createView(flaskModel);
     // The spacer matches the view's width and is 2 high. The view must be built first.
     layout = new SpacerWidget(flaskView.getWidth2(),2);
     liquidIndicator = new MarkupLabel(flaskModel.getName());
     // Add interior widgets.
     addChild(getFlaskView());
     addChild(getLayout());
     addChild(getLevelIndicator());
     // Add the links in order.
     rebuildLayers();
     // Child placement.
     {
       setPivot(flaskView,flaskView.getStyle());
     }
   }

   public GraphicalFlask(GraphicalFlask original) {
     // The copy wraps a clone of the Solution. Burner, scale, heating, stirring and sensor state
     // start at their defaults rather than being copied.
     this((Solution) original.flask.clone());
   }

   public final Object clone() {
     return new GraphicalFlask(this);
   }

   // --- Event handling ---------------------------------------------------

   /** Prompts the flask to update its readings.
    */
   public final void actionPerformed(ActionEvent e) {
     // unhighlight may stop the timer and null the field while a tick is still queued. In that
     // case, and when no thermal model exists, the tick does nothing. The event argument is never
     // read, so highlight passes null.
     if ((getFlask() == null) ||
         (getFlask().getThermalModel() == null) ||
         (refreshTimer == null)) {
       // No thermal model or timer is stopped.  Do nothing.
       return;
     }
     // Any failure during equilibration is swallowed so that the timer keeps firing.
     try {
       getFlask().equilibrateAtCurrentTemp();
     } catch (Exception err) {
       // Exception.  No remedy.
     }
   }

   /** Responds to a new connection of this flask.
    */
   public final void connectionAdded(ModelEvent mevent) {
     Connection model = mevent.getModel();
     AbstractWorkbenchItem target = null;
     // Find the item on the other end of the connection.
     if (this == model.getSource()) {
       target = model.getRecipient();
     } else {
       target = model.getSource();
     }
     // The sensor is hidden only while both a scale or burner and some other item are connected.
     // Whichever kind arrives second triggers the hide.
     if ((target instanceof ScaleWidget) ||
         (target instanceof BurnerControl)) {
       // Hide the flask's sensor.
       if (otherConnected) { setSensorShown(false); return; }
     } else {
       // A different kind of attachment.
       otherConnected = true;
       if ((burner != null) || (altTool != null)) {
         // A tool is attached to the flask.  Hide
         // the sensor.
         setSensorShown(false);
       }
     }
   }

   /** Responds to a disconnection of this flask.
    */
   public final void connectionRemoved(ModelEvent mevent) {
     Connection model = mevent.getModel();
     AbstractWorkbenchItem target = null;
     // Find the item on the other end of the connection.
     if (this == model.getSource()) {
       target = model.getRecipient();
     } else {
       target = model.getSource();
     }
     // The comparison is by identity. Clearing the burner also clears the thermal model and logs
     // the disconnect.
     if (target == getBurner()) {
       // Burner is going.
       setBurner(null);
     }
     if ((target instanceof ScaleWidget) ||
         (target instanceof BurnerControl)) {
       // Ignore the presence or absence of the scale or burner.
     } else {
       // Any non-tool detach clears the flag, even if other non-tool items are still connected.
       otherConnected = false;
     }
     // Show the flask's sensor.
     setSensorShown(true);
   }

   // --------------------------------------------------------------------

   /** Calls the embedded flask view's <code>getState</code> method.
    */
   public final RectRegion getState() {
     return getFlaskView().getState();
   }

   /** Creates the flask model shell for the given flask model.
       This method reads off the flask type from the model and
       chooses the correct flask type for that value.
    */
   protected static final FlaskBase createView(Solution flaskModel) {
     FlaskBase view = null;
     // Kind 7, and any kind not listed, falls through to DefaultFlaskView.
     switch (flaskModel.getSolvent().getType()) {
       case 1:
         view = new FlaskGauge5(flaskModel);
         break;
       case 2:
         view = new FlaskMeter(flaskModel);
         break;
       case 3:
         view = new FlaskGauge7(flaskModel);
         break;
       case 4:
         view = new FlaskView(flaskModel);
         break;
       case 5:
         view = new WashBottleView(flaskModel);
         break;
       case 6:
         view = new TestTubeView(flaskModel);
         break;
       case 8:
         view = new TubeGauge5(flaskModel);
         break;
       case 9:
         view = new TubeGauge10(flaskModel);
         break;
       case 10:
         view = new TubeMeter(flaskModel);
         break;
       case 11:
         view = new BuretteView(flaskModel);
         break;
       case 12:
         view = new BuretteView2(flaskModel);
         break;
       case 13:
         view = new RoundFlaskGauge(flaskModel);
         break;
       case 14:
         view = new LevelGauge(flaskModel);
         break;
       case 15:
         view = new VolumeGauge(flaskModel);
         break;
       case 16:
         view = new FlaskGauge3(flaskModel);
         break;
       case 17:
         view = new FlaskGauge4(flaskModel);
         break;
       case 18:
         view = new FlaskGauge2(flaskModel);
         break;
       case 19:
         view = new FlaskGauge(flaskModel);
         break;
       case 20:
         view = new FlaskGauge6(flaskModel);
         break;
       case 21:
         view = new FlaskKind21View(flaskModel);
         break;
       case 22:
         view = new FlaskKind22View(flaskModel);
         break;
       default:
         view = new DefaultFlaskView(flaskModel);
         break;
     }
     return view;
   }

   /** Rebuilds links in the flask layout, according
       to the directions for relative placement of the
       component flasks.
    */
   public final void rebuildLayers() {
     Anchor style1,style2;
     // Links are cleared first so that repeated calls do not stack duplicate links.
     clearLinks();
     style1 = getFlaskView().getStyle();
     // Instead of using the style, we need to flip it
     // when using the base as the "baseline".
     style2 = style1.opposite();
     // The two anchors are swapped only when a burner or scale is attached and the view hangs from
     // its bottom edge (fractionY 1.0). setBurner and setAltTool rebuild only in that case.
     if (((burner != null) || (altTool != null)) &&
         (style1.getFractionY() == 1.0)) {
       Anchor swap = style2;
       style2 = style1;
       style1 = swap;
     }
     // Add the links in order.
     addLink(new LinkRecord(getFlaskView(),style1,
                            getLayout(),style2,0,0));
     // The label is linked only while shown, because setSensorShown removes it from the children
     // when hidden.
     if (isSensorShown()) {
       addLink(new LinkRecord(getLayout(),style1,
                              getLevelIndicator(),style2,0,0));
     }
     if (isHeating()) {
       addLink(new LinkRecord(getFlaskView(),Anchor.RIGHT_MIDDLE,
                              heater,Anchor.RIGHT_MIDDLE,0,0));
     }
     if (isStirring()) {
       addLink(new LinkRecord(getFlaskView(),Anchor.TOP_LEFT,
                              stirrer,Anchor.RIGHT_MIDDLE,2,2));
     }
     if (isDetailViewShown()) {
       addLink(new LinkRecord(getFlaskView(),Anchor.TOP_RIGHT,
                              detailView,Anchor.LEFT_MIDDLE,2,getFlaskView().getPosition()));
     }
     // Layout runs once, after every link is in place.
     layoutChildren();
   }

   /** Extends the method to also speed up the sensor refresh
       rate.
    */
   public final void highlight() {
     super.highlight();
     // Make sure the heartbeat timer is running.
     if (getFlask().getThermalModel() != null) {
       if (refreshTimer == null) {
         // The field must be set before the direct call below, because actionPerformed returns
         // early while refreshTimer is null. That call gives a reading at once instead of after
         // 500 ms.
         refreshTimer = new Timer(500,this);
         actionPerformed(null);
         refreshTimer.start();
       } else {
         // restart ensures the next tick comes 500 ms from now, instead of waiting out a pending
         // 3000 ms delay.
         refreshTimer.setDelay(500);
         refreshTimer.restart();
       }
     }
   }

   /** Extends the method to also wind down the sensor refresh
       rate.
    */
   public final void unhighlight() {
     super.unhighlight();
     // Slow the refresh rate, if a thermal model exists.
     // Otherwise kill the refresh timer.
     if (refreshTimer != null) {
       // With a thermal model the timer slows to 3000 ms. Without one it is stopped and dropped,
       // and any later tick is ignored.
       if (getFlask().getThermalModel() != null) {
         // Set the decay rate.
         refreshTimer.setDelay(3000);
       } else {
         // Stop the timer.
         refreshTimer.stop();
         refreshTimer = null;
       }
     }
   }

   /** Handler for flask change events.  We fire a change event
       to the parent canvas for external reporting.
    */
   public final void solutionChanged(ChemistryEvent evt) {
     // The timer is started lazily on the first change once a thermal model exists, and its delay
     // follows the highlight state as in highlight and unhighlight.
     if (getFlask().getThermalModel() != null) {
       if (refreshTimer == null) {
         if (isHighlighted()) {
           refreshTimer = new Timer(500,this);
         } else {
           refreshTimer = new Timer(3000,this);
         }
         refreshTimer.start();
       }
     }
     // Update level indicator.
     if (!liquidIndicator.getText().equals(getFlask().getName())) {

       // The text is only set when the name actually differs.
       liquidIndicator.setText(getFlask().getName());
     }
     if (isHighlighted()) {
       // Report to the canvas for external reporting.
       getCanvas().flaskChanged(this);
     }
     repaint2();
   }

   /** Returns whether the given component may be attached
       to this flask.
    */
   public final boolean acceptsChild(DesktopComponent child) {
     if (child instanceof GraphicalFlask) {
       GraphicalFlask childFlask = (GraphicalFlask) child;
       // We ask the canvas whether the two things can
       // be connected.
       WorkbenchPanel wb = (WorkbenchPanel) getCanvas();
       // This cast assumes the canvas is a WorkbenchPanel. Any other canvas throws
       // ClassCastException.
       return wb.canConnect(childFlask,this);
     } else if (child instanceof BurnerControl) {
       // Burner for volatile material only.
       return getFlask().getSolvent().isVolatile();
     } else if (child instanceof ScaleWidget) {
       // Alternative scale position.  Currently not allowed.
       return false;
     } else return false;
   }

   /** Attaches or detaches the given burner.
    */
   public final void setBurner(BurnerControl newBurner) {
     // The old burner is kept so the disconnect record can name it after the field is overwritten.
     BurnerControl oldBurner = getBurner();
     burner = newBurner;
     if (newBurner == null) {
       // Without a thermal model, timer ticks and unhighlight stop equilibrating.
       getFlask().setThermalModel((FlowSource) null);
       if ((refreshTimer != null) && !isHighlighted()) {
         refreshTimer.stop();
         refreshTimer = null;
       }
       rebuildLayers();
       // Report to the trace log.
       if (oldBurner != null) {
         Solution solution = getFlask();
         String burnerId = oldBurner.getComponentId();
         String flaskId = getComponentId();
         String vesselName = solution.getSolvent().getName();
         String flaskDesc = solution.getName();
         String compDesc = solution.describeComposition();
         // The volume is scaled by 1000 and reported in mL. For example, 0.0025 prints as "2.5",
         // since volumeFormat keeps up to four decimals and drops trailing zeros.
         double vol = 1000.0*solution.getVolume();
         double temp = solution.getTemperature();
         DecimalFormat volumeFormat = new DecimalFormat("#####.####");
         DecimalFormat temperatureFormat = new DecimalFormat("###.##");
         String msg = new StringBuffer()
            .append("The Burner (ID")
            .append(burnerId)
            .append(") is disconnected from the ")
            .append(vesselName)
            .append(" (ID")
            .append(flaskId)
            .append(").")
            .append(" The solution in the flask is: ")
            .append(TextFormat.stripSubSup(flaskDesc))
            .append(" (")
            .append(compDesc)
            .append("; V=")
            .append(volumeFormat.format(vol))
            .append(" mL, T=")
            .append(temperatureFormat.format(temp))
            .append("K).")
            .toString();
         TraceEvent evt = new TraceEvent("GRAPHICALFLASK_BURNER_DISCONNECT",
                msg,
                "",
                "",
                System.currentTimeMillis());
         TraceLogger.log(evt);
       }
     } else {
       // Connect the burner with this flask.
       getFlask().setThermalModel(burner.getThermalModel());
       // Need to reattach the tool.
       if (getFlaskView().getStyle().getFractionY() == 1.0) {
         rebuildLayers();
       }
       // A new timer runs at 500 ms whatever the highlight state. An existing timer keeps its
       // delay.
       if (refreshTimer == null) {
         refreshTimer = new Timer(500,this);
         refreshTimer.start();
       }
       //Report to the trace log.
       {
         Solution solution = getFlask();
         String burnerId = burner.getComponentId();
         String flaskId = getComponentId();
         String vesselName = solution.getSolvent().getName();
         String flaskDesc = solution.getName();
         String compDesc = solution.describeComposition();
         double vol = 1000.0*solution.getVolume();
         double temp = solution.getTemperature();
         DecimalFormat volumeFormat = new DecimalFormat("#####.####");
         DecimalFormat temperatureFormat = new DecimalFormat("###.##");
         String msg = new StringBuffer()
            .append("The Burner (ID")
            .append(burnerId)
            .append(") is connected to the ")
            .append(vesselName)
            .append(" (ID")
            .append(flaskId)
            .append(").")
            .append(" The solution in the flask is: ")
            .append(TextFormat.stripSubSup(flaskDesc))
            .append(" (")
            .append(compDesc)
            .append("; V=")
            .append(volumeFormat.format(vol))
            .append(" mL, T=")
            .append(temperatureFormat.format(temp))
            .append("K).")
            .toString();
         // Only the connect record carries an XML payload. The disconnect record passes an empty
         // string.
         StringBuffer xmlmsg = new StringBuffer();
         xmlmsg.append("<flask_connect_burner_operation");
         xmlmsg.append(" workbench='' flask_id='");
         xmlmsg.append(flaskId);
         xmlmsg.append("' burner_id='");
         xmlmsg.append(burnerId);
         xmlmsg.append("' time_ms='");
         xmlmsg.append(System.currentTimeMillis()+"'");
         xmlmsg.append(" />");
         TraceEvent evt = new TraceEvent("GRAPHICALFLASK_BURNER_CONNECT",
                msg,
                xmlmsg.toString(),
                "",
                System.currentTimeMillis());
         TraceLogger.log(evt);
       }
     }
   }

   /** Sets the alternative attached manipulative.
    */
   public final void setAltTool(ScaleWidget scaleWidget) {
     altTool = scaleWidget;
     if (getFlaskView().getStyle().getFractionY() == 1.0) {
       rebuildLayers();
     }
   }

   /** Returns the burner attached to this flask.  If
       no burner is currently attached, returns null.
    */
   public final BurnerControl getBurner() { return burner; }

   /** Returns the alternative attached manipulative.
    */
   public final ScaleWidget getAltTool() { return altTool; }

   /** Returns whether the flask view draws a magnified scale.
    */
   public final boolean hasDetailView() {
     return getFlaskView().getSize2() != null;
   }

   /** Returns whether the magnified scale is shown.
    */
   public final boolean isDetailViewShown() {
     return detailView != null;
   }

   /** Shows or hides the magnified scale beside the flask view, level with its mark.
    */
   public final void setDetailViewShown(boolean shown) {
     if (shown == isDetailViewShown() || (shown && !hasDetailView())) return;
     if (shown) {
       detailView = new DesktopComponent() {
         public void paintBody(Graphics g) {
           getFlaskView().drawOverlay(g);
         }
       };
       detailView.setSize(getFlaskView().getSize2());
       addChild(detailView);
     } else {
       removeChild(detailView);
       detailView = null;
     }
     rebuildLayers();
     repaint2();
   }

   /** Shows the solution again after it was changed: label, level and read-outs.
    */
   public final void update() {
     solutionChanged(null);
   }

   /** Returns the current mode of the flask view.
    */
   public final int getSlotCount() {
     // This returns the view's current mode.
     return flaskView.getMode();
   }

   /** Sets the mode (size, graduation).
     */
   public final void setMode(int mode) {
     FlaskBase fv = getFlaskView();
     Anchor oldstyle = fv.getStyle();
     Anchor newstyle = null;
     // The mode is set before newstyle is read, so the comparison sees the change.
     fv.setMode(mode);
     // Update heater and stirrer.
     if (mode != 0) {
       // In mode 0 the flame stays on only if setWasActive remembered it. In other modes it
       // follows whether the view is selectable.
       setHeating(isEnabled2());
     } else {
       setHeating(wasActive && isEnabled2());
     }
     if (mode == 1) {
       // Stirring is possible only in mode 1, and only while the view reports pressed.
       setStirring(isFull());
     } else {
       setStirring(false);
     }
     // Check whether we need to rebuild the layers.
     newstyle = fv.getStyle();
     // A rebuild is needed only for an anchor change. setHeating and setStirring already rebuild
     // whenever they change state.
     if (!newstyle.equals(oldstyle)) {
       rebuildLayers();
     }
   }

   /** Returns whether a flask mode is available.
    */
   public final boolean supportsMode(int mode) {
     return flaskView.isModeEnabled(mode);
   }

   /** Stores the remembered heating state and turns the flame
       on or off accordingly.
    */
   public final void setWasActive(boolean active) {
     wasActive = active;
     setHeating(active);
   }

   /** Turns the flame on or off, depending on the argument.
    */
   public final void setHeating(boolean on) {
     // An unchanged state returns early, so the heater is never added or removed twice.
     if (on == isHeating()) return;
     heating = on;
     if (on) {
       // Turning heater on.
       if (heater == null) {
         // The heater is created once and reused on later toggles.
         heater = new Heater(getFlaskView());
       }
       addChild(heater);
     } else {
       // Turning heater off.
       removeChild(heater);
     }
     rebuildLayers();
   }

   /** Adds or removes the level sensor tag.
    */
   public final void setSensorShown(boolean shown) {
     if (shown == isSensorShown()) return;
     sensorShown = shown;
     if (shown) {
       // A fresh label is made each time with the current name. getLevelIndicator then returns
       // this new instance.
       liquidIndicator = new MarkupLabel(flask.getName());
       addChild(liquidIndicator);
     } else {
       removeChild(liquidIndicator);
     }
     rebuildLayers();
   }

   /** Turns the stirrer on or off.
    */
   public final void setStirring(boolean on) {
     if (on == isStirring()) return;
     stirring = on;
     if (on) {
       // Turning stirrer on.
       if (stirrer == null) {
         // The stirrer is created once and reused on later toggles.
         stirrer = new ScaleHandle();
       }
       addChild(stirrer);
     } else {
       // Turning stirrer off.
       removeChild(stirrer);
     }
     rebuildLayers();
   }

   /** Returns whether the flask view is selectable.
    */
   public final boolean isEnabled2() {
     return flaskView.isSelectable();
   }

   public final boolean isFull() { return flaskView.isPressed(); }

   /** Returns the flask embedded in this frame.
    */
   public final FlaskBase getFlaskView() {
     return flaskView;
   }

   /** Returns the position and bounds of the flask base
       graphic, relative to the parent component.
    */
   public final Rectangle getBoundsInDesktop() {
     // The position combines this item's offset with the view's, but the size is the view's own.
     return new Rectangle(getX()+flaskView.getX(),
            getY()+flaskView.getY(),
            flaskView.getWidth2(),
            flaskView.getHeight2());
   }

   /** Returns the level indicator text label.
    */
   public final MarkupLabel getLevelIndicator() { return liquidIndicator; }

   /** Returns the layout element (invisible).
    */
   public final SpacerWidget getLayout() { return layout; }

   /** Returns the flask (solution) underlying this
       component.
    */
   public final Solution getFlask() {
     return flask;
   }

   /** Returns whether the heater behind the flask
       is turned on.
    */
   public final boolean isHeating() { return heating; }

   /** Returns whether the stirring control is attached
       to the flask.
    */
   public final boolean isStirring() { return stirring; }

   /** Returns whether the sensor for this flask is
       shown.
    */
   public final boolean isSensorShown() { return sensorShown; }

   /** Returns the flask's mass reading.
    */
   public final double getDefaultValue() {
     // This returns the noisy mass reading, so repeated calls may differ.
     return getFlask().getNoisyMass();
   }
 }; // End public final class GraphicalFlask
