/*
 * Builds a workbench burner from three drawn parts: a fixed pipe-and-valve body (meter), an
 * animated flame stacked on its top centre, and, while the burner is highlighted, a column of up
 * and down buttons linked to its right side. The power setting is the shared state. increasePower
 * and decreasePower keep it within minPower..maxPower (0 to 25). setPower makes the flame that
 * many pixels tall, logs a trace event and hands 0.4 kJ/s per step to the ThermalModel. Held
 * buttons repeat their step every 100 ms, and the flame redraws every 100 ms from a scrolling ring
 * of random brightness offsets. Field order matters because the flame and the connector read
 * power, maxPower and the buttons while they are being built.
 */
package syrodor.workbench.tools;

import syrodor.chemistry.thermal.ThermalModel;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;
import syrodor.widgets.desktop.CompositeWidget;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.widgets.desktop.LinkRecord;
import syrodor.widgets.desktop.SpacerWidget;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Timer;

/**
 * Its children are the meter and the flame, plus the connector while highlighted. The flask field
 * is separate from the child list: the drawing and power code never read it.
 */
public final class BurnerControl extends ToolBase {

	/**
	 * Stays null until setFlask is called; acceptsChild does not set it.
	 */
	private GraphicalFlask flask=null;
	/**
	 * setPower is the only code here that writes to it, through setHeatInput.
	 */
	private ThermalModel thermalModel=new ThermalModel(); // model for the thermodynamics of heat flow

	/* Power levels; each step adds 0.4 kJ/s of heat input. */
	private int minPower=0;
	/**
	 * Also sizes the flame's noise table (heatMap has maxPower ring entries), and maxPower-1 is
	 * the modulus of the flame's phase ring, so it must stay at least 2 or the modulo divides by
	 * zero.
	 */
	private int maxPower=25;
	/**
	 * Starts at 6 steps, so the constructor's setPower gives a 6-pixel flame and 2.4 kJ/s. It is
	 * declared before flame because FlameAnimation's constructor reads it through getPower;
	 * declared later, it would still hold 0 at that point.
	 */
	private int power=minPower+6; // current power setting
	private FlameAnimation flame=new FlameAnimation();
	/**
	 * Both buttons must be created before connector, whose initializer fetches them through
	 * getUpButton and getDownButton; declared after it, they would still be null there.
	 */
	private UpButton upButton=new UpButton();
	private DownButton downButton=new DownButton();
	/**
	 * Static body of the burner: a 48 by 61 component whose hit shape is three stacked bands (a
	 * narrow upright pipe, a full-width strip holding the valve, and a base). Its 35 tone fields
	 * are drawn by paintBody and switched between two palette sets by refreshTones.
	 */
	private DesktopComponent meter=new DesktopComponent() {
		// Initial tones are palette25 through palette59, the same set refreshTones picks when the
		// meter is neither visible nor enabled.
		private Color meterTone1=BurnerControl.getPalette25();
		private Color meterTone2=BurnerControl.getPalette26();
		private Color meterTone3=BurnerControl.getPalette27();
		private Color meterTone4=BurnerControl.getPalette28();
		private Color meterTone5=BurnerControl.getPalette29();
		private Color meterTone6=BurnerControl.getPalette30();
		private Color meterTone7=BurnerControl.getPalette31();
		private Color meterTone8=BurnerControl.getPalette32();
		private Color meterTone9=BurnerControl.getPalette33();
		private Color meterTone10=BurnerControl.getPalette34();
		private Color meterTone11=BurnerControl.getPalette35();
		private Color meterTone12=BurnerControl.getPalette36();
		private Color meterTone13=BurnerControl.getPalette37();
		private Color meterTone14=BurnerControl.getPalette38();
		private Color meterTone15=BurnerControl.getPalette39();
		private Color meterTone16=BurnerControl.getPalette40();
		private Color meterTone17=BurnerControl.getPalette41();
		private Color meterTone18=BurnerControl.getPalette42();
		private Color meterTone19=BurnerControl.getPalette43();
		private Color meterTone20=BurnerControl.getPalette44();
		private Color meterTone21=BurnerControl.getPalette45();
		private Color meterTone22=BurnerControl.getPalette46();
		private Color meterTone23=BurnerControl.getPalette47();
		private Color meterTone24=BurnerControl.getPalette48();
		private Color meterTone25=BurnerControl.getPalette49();
		private Color meterTone26=BurnerControl.getPalette50();
		private Color meterTone27=BurnerControl.getPalette51();
		private Color meterTone28=BurnerControl.getPalette52();
		private Color meterTone29=BurnerControl.getPalette53();
		private Color meterTone30=BurnerControl.getPalette54();
		private Color meterTone31=BurnerControl.getPalette55();
		private Color meterTone32=BurnerControl.getPalette56();
		private Color meterTone33=BurnerControl.getPalette57();
		private Color meterTone34=BurnerControl.getPalette58();
		private Color meterTone35=BurnerControl.getPalette59();

		{
			// The three rectangles cover exactly the pixels containsPoint tests: x 16-33 by y
			// 0-46, x 0-33 by y 47-54, and x 13-33 by y 55-61. getState hands out a translated
			// copy of this region.
			setSize(48,61);
			state.add(new Rectangle(16,0,18,47));
			state.add(new Rectangle(0,47,34,8));
			state.add(new Rectangle(13,55,21,7));
		}

		// Hover and press changes both re-pick the tones after the base class has handled the
		// change. refreshTones only reassigns fields, so the new tones appear at the next paint.
		public final void onHoverChanged(boolean needRedraw) {
			super.onHoverChanged(needRedraw);
			refreshTones();
		}

		public final void onPressedChanged(boolean needRedraw) {
			super.onPressedChanged(needRedraw);
			refreshTones();
		}

		// Mirrors the state rectangles with inclusive bounds: (33,46) is inside the pipe band,
		// while (34,46) and (15,10) fall outside every band.
		public final boolean containsPoint(int x, int y) {
			if ((x>=16 && x<=33 && y>=0 && y<47) ||
					(x>=0 && x<=33 && y>=47 && y<=54) ||
					(x>=13 && x<=33 && y>54 && y<62)) {
				return true;
			} else {
				return false;
			}
		}

		// Chooses the set from isVisible() and isEnabled(): palette25-59 when both are false,
		// palette60-94 in every other case. The second set mostly has higher channel values; tone
		// 1, for example, moves from (60,50,34) to (75,65,49).
		private final void refreshTones() {
			if (!isVisible() && !isEnabled()) {
				meterTone1=BurnerControl.getPalette25();
				meterTone2=BurnerControl.getPalette26();
				meterTone3=BurnerControl.getPalette27();
				meterTone4=BurnerControl.getPalette28();
				meterTone5=BurnerControl.getPalette29();
				meterTone6=BurnerControl.getPalette30();
				meterTone7=BurnerControl.getPalette31();
				meterTone8=BurnerControl.getPalette32();
				meterTone9=BurnerControl.getPalette33();
				meterTone10=BurnerControl.getPalette34();
				meterTone11=BurnerControl.getPalette35();
				meterTone12=BurnerControl.getPalette36();
				meterTone13=BurnerControl.getPalette37();
				meterTone14=BurnerControl.getPalette38();
				meterTone15=BurnerControl.getPalette39();
				meterTone16=BurnerControl.getPalette40();
				meterTone17=BurnerControl.getPalette41();
				meterTone18=BurnerControl.getPalette42();
				meterTone19=BurnerControl.getPalette43();
				meterTone20=BurnerControl.getPalette44();
				meterTone21=BurnerControl.getPalette45();
				meterTone22=BurnerControl.getPalette46();
				meterTone23=BurnerControl.getPalette47();
				meterTone24=BurnerControl.getPalette48();
				meterTone25=BurnerControl.getPalette49();
				meterTone26=BurnerControl.getPalette50();
				meterTone27=BurnerControl.getPalette51();
				meterTone28=BurnerControl.getPalette52();
				meterTone29=BurnerControl.getPalette53();
				meterTone30=BurnerControl.getPalette54();
				meterTone31=BurnerControl.getPalette55();
				meterTone32=BurnerControl.getPalette56();
				meterTone33=BurnerControl.getPalette57();
				meterTone34=BurnerControl.getPalette58();
				meterTone35=BurnerControl.getPalette59();
			} else {
				meterTone1=BurnerControl.getPalette60();
				meterTone2=BurnerControl.getPalette61();
				meterTone3=BurnerControl.getPalette62();
				meterTone4=BurnerControl.getPalette63();
				meterTone5=BurnerControl.getPalette64();
				meterTone6=BurnerControl.getPalette65();
				meterTone7=BurnerControl.getPalette66();
				meterTone8=BurnerControl.getPalette67();
				meterTone9=BurnerControl.getPalette68();
				meterTone10=BurnerControl.getPalette69();
				meterTone11=BurnerControl.getPalette70();
				meterTone12=BurnerControl.getPalette71();
				meterTone13=BurnerControl.getPalette72();
				meterTone14=BurnerControl.getPalette73();
				meterTone15=BurnerControl.getPalette74();
				meterTone16=BurnerControl.getPalette75();
				meterTone17=BurnerControl.getPalette76();
				meterTone18=BurnerControl.getPalette77();
				meterTone19=BurnerControl.getPalette78();
				meterTone20=BurnerControl.getPalette79();
				meterTone21=BurnerControl.getPalette80();
				meterTone22=BurnerControl.getPalette81();
				meterTone23=BurnerControl.getPalette82();
				meterTone24=BurnerControl.getPalette83();
				meterTone25=BurnerControl.getPalette84();
				meterTone26=BurnerControl.getPalette85();
				meterTone27=BurnerControl.getPalette86();
				meterTone28=BurnerControl.getPalette87();
				meterTone29=BurnerControl.getPalette88();
				meterTone30=BurnerControl.getPalette89();
				meterTone31=BurnerControl.getPalette90();
				meterTone32=BurnerControl.getPalette91();
				meterTone33=BurnerControl.getPalette92();
				meterTone34=BurnerControl.getPalette93();
				meterTone35=BurnerControl.getPalette94();
			}
		}

		// Paints back to front, so later lines overwrite earlier ones. In columns x 21-26, rows
		// 38-42 are first drawn with tones 9-14 and then redrawn with tones 15-20. The black
		// border and the gas valve are drawn last.
		public final void paintBody(Graphics g) {
			// Start with vertical pipe going up to the flame
			g.setColor(meterTone1);
			// Top cap: columns x 20-27 over rows 0-5, one tone per column, one column wider on
			// each side than the shaft below (x 21-26).
			g.drawLine(20,0,20,5);
			g.setColor(meterTone2);
			g.drawLine(21,0,21,5);
			g.setColor(meterTone3);
			g.drawLine(22,0,22,5);
			g.setColor(meterTone4);
			g.drawLine(23,0,23,5);
			g.setColor(meterTone5);
			g.drawLine(24,0,24,5);
			g.setColor(meterTone6);
			g.drawLine(25,0,25,5);
			g.setColor(meterTone7);
			g.drawLine(26,0,26,5);
			g.setColor(meterTone8);
			g.drawLine(27,0,27,5);
			g.setColor(meterTone9);
			g.drawLine(21,6,21,42);
			g.setColor(meterTone10);
			g.drawLine(22,6,22,42);
			g.setColor(meterTone11);
			g.drawLine(23,6,23,42);
			g.setColor(meterTone12);
			g.drawLine(24,6,24,42);
			g.setColor(meterTone13);
			g.drawLine(25,6,25,42);
			g.setColor(meterTone14);
			g.drawLine(26,6,26,42);
			g.setColor(meterTone15);
			g.drawLine(21,38,21,50);
			g.setColor(meterTone16);
			g.drawLine(22,38,22,50);
			g.setColor(meterTone17);
			g.drawLine(23,38,23,50);
			g.setColor(meterTone18);
			g.drawLine(24,38,24,50);
			g.setColor(meterTone19);
			g.drawLine(25,38,25,50);
			g.setColor(meterTone20);
			g.drawLine(26,38,26,50);
			// Base in tones 26-33: a sloped outline widening toward the bottom row from x 13 to x
			// 34. Columns x 20-27 are drawn in two pieces (rows 49-55 and 59-61), leaving a gap at
			// rows 56-58 in which tones 34 and 35 draw a short line on row 57.
			g.setColor(meterTone26);
			g.drawLine(13,61,13,61);
			g.drawLine(14,60,14,61);
			g.drawLine(15,59,15,61);
			g.drawLine(16,58,16,61);
			g.setColor(meterTone27);
			g.drawLine(17,57,17,61);
			g.drawLine(18,55,18,61);
			g.drawLine(19,50,19,61);
			g.drawLine(18,50,18,52);
			g.drawLine(17,50,17,52);
			g.drawLine(16,50,16,52);
			g.drawLine(15,50,15,52);
			g.setColor(meterTone28);
			g.drawLine(20,49,20,55);
			g.drawLine(20,59,20,61);
			g.drawLine(21,49,21,55);
			g.drawLine(21,59,21,61);
			g.setColor(meterTone29);
			g.drawLine(22,49,22,55);
			g.drawLine(22,59,22,61);
			g.drawLine(23,49,23,55);
			g.drawLine(23,59,23,61);
			g.setColor(meterTone30);
			g.drawLine(24,49,24,55);
			g.drawLine(24,59,24,61);
			g.drawLine(25,49,25,55);
			g.drawLine(25,59,25,61);
			g.setColor(meterTone31);
			g.drawLine(26,49,26,55);
			g.drawLine(26,59,26,61);
			g.drawLine(27,49,27,55);
			g.drawLine(27,59,27,61);
			g.drawLine(28,50,28,61);
			g.setColor(meterTone32);
			g.drawLine(29,54,29,61);
			g.drawLine(30,56,30,61);
			g.setColor(meterTone33);
			g.drawLine(31,58,31,61);
			g.drawLine(32,59,32,61);
			g.drawLine(33,60,33,61);
			g.drawLine(34,61,34,61);
			g.setColor(meterTone34);
			g.drawLine(22,57,24,57);
			g.drawLine(24,57,24,56);
			g.setColor(meterTone35);
			g.drawLine(25,57,26,57);
			// Outer border
			g.setColor(Color.black);
			g.drawLine(14,48,14,54);
			g.drawLine(13,48,13,54);
			// Gas valve
			g.setColor(meterTone21);
			g.drawLine(0,49,12,49);
			g.setColor(meterTone22);
			g.drawLine(0,50,12,50);
			g.setColor(meterTone23);
			g.drawLine(0,51,12,51);
			g.setColor(meterTone24);
			g.drawLine(0,52,12,52);
			g.setColor(meterTone25);
			g.drawLine(0,53,12,53);
		}
	};
	/**
	 * Button column used only while highlighted: up button, a 9 by 10 spacer, then the down
	 * button. Each is linked bottom-centre to the next one's top-centre with no offset, and the
	 * column is laid out once at construction.
	 */
	private CompositeWidget connector=new CompositeWidget() {
		{
			// Up button, a spacer and the down button, stacked vertically.
			SpacerWidget spacer=new SpacerWidget(9,10);

			addChild(getUpButton(BurnerControl.this));
			addChild(spacer);
			addChild(getDownButton(BurnerControl.this));

			Anchor bottom=Anchor.BOTTOM_CENTER;
			Anchor top=Anchor.TOP_CENTER;

			LinkRecord l1,l2;
			l1=new LinkRecord(getUpButton(BurnerControl.this),bottom,spacer,top,0,0);
			l2=new LinkRecord(spacer,bottom,getDownButton(BurnerControl.this),top,0,0);
			addLink(l1);
			addLink(l2);

			layoutChildren();
		}
	};

	/**
	 * Only the meter and flame are added here; the connector joins on highlight. setPower is
	 * called with the initial value so that flame height, trace log and ThermalModel heat input
	 * all match power from the start, not only after the first button press.
	 */
	public BurnerControl() {
		super();

		addChild(meter);
		addChild(flame);

		rebuildControls();

		setPivot(meter,Anchor.TOP_CENTER);
		setPower(power);
	}

	/**
	 * Rebuilds every link from scratch. The flame's bottom centre sits on the meter's top centre.
	 * While highlighted, the connector's right-middle is tied to the meter's right-middle with a
	 * -6 x offset. Callers add or remove the connector before calling this, so the links and the
	 * child list agree.
	 */
	protected final void rebuildControls() {
		clearLinks();

		addLink(new LinkRecord(meter,Anchor.TOP_CENTER,flame,Anchor.BOTTOM_CENTER,0,0));

		if (isHighlighted()) {
			addLink(new LinkRecord(meter,Anchor.RIGHT_MIDDLE,connector,Anchor.RIGHT_MIDDLE,-6,0));
		}

		layoutChildren();
	}

	/**
	 * Only a GraphicalFlask whose vessel reports isVolatile() true is accepted; every other
	 * component is refused.
	 */
	public final boolean acceptsChild(DesktopComponent component) {
		if (component instanceof GraphicalFlask) {
			GraphicalFlask graphicalFlask=(GraphicalFlask)component;
			return graphicalFlask.getFlask().getSolvent().isVolatile();
		} else {
			return false;
		}
	}

	/**
	 * Hit region in burner coordinates: a copy of the meter's region shifted by the meter's
	 * position, plus a strip as wide as the flame from y 0 down to power pixels. With power 6 that
	 * strip is 8 wide and 6 tall. Cloning keeps the translate from moving the meter's own region.
	 */
	public final RectRegion getState() {
		int mX=meter.getX();
		int mY=meter.getY();

		RectRegion state=meter.getState();
		RectRegion region=(RectRegion)state.clone();

		region.translate(mX,mY);
		region.add(new Rectangle(flame.getX(),0,flame.getWidth2(),
				power));

		return region;
	}

	/**
	 * The guard makes repeat calls no-ops, so the connector is never added twice. rebuildControls
	 * links the connector only when isHighlighted() is true, so it runs after super.highlight()
	 * and after the connector is already a child.
	 */
	public final void highlight() {
		if (!isHighlighted()) {
			super.highlight();
			addChild(connector);
			rebuildControls();
		}
	}

	/**
	 * Mirror of highlight: with the connector removed, rebuildControls sees isHighlighted() false
	 * and restores only the flame link.
	 */
	public final void unhighlight() {
		if (isHighlighted()) {
			super.unhighlight();
			removeChild(connector);
			rebuildControls();
		}
	}

	/**
	 * Steps up once unless already at maxPower, then syncs the buttons. At 24, a call sets 25 and
	 * disables the up button. At 25, it changes nothing but still calls setActive(false), which
	 * repaints. The down button is re-enabled when it was off, since power is then above minPower.
	 */
	public final void increasePower() {
		if (power<maxPower) {
			setPower(power+1);
		}

		if (power==maxPower) upButton.setActive(false);
		if (!downButton.isActive()) downButton.setActive(true);
	}

	/**
	 * Same pattern downwards. At 1, a call sets 0 and disables the down button, and the up button
	 * is re-enabled because power is then below maxPower. A held button keeps calling this every
	 * 100 ms, and the bound check holds power at minPower.
	 */
	public final void decreasePower() {
		if (power>minPower) {
			setPower(power-1);
		}

		if (power==minPower) downButton.setActive(false);
		if (!upButton.isActive()) upButton.setActive(true);
	}

	/**
	 * Accepts any int without clamping; the step methods are what keep it within 0..25. Flame
	 * height in pixels equals the step count, so 6 steps give a 6-pixel flame and 2.4 kJ/s. Every
	 * call logs a trace event, even when the value is unchanged.
	 */
	public final void setPower(int power) {
		this.power=power;

		flame.setHeight(power);

		/* Output a trace message that power has been changed */
		DecimalFormat fmt=new DecimalFormat("##.##");
		// The text form rounds to at most two decimals through the ##.## pattern, so 25 steps
		// print as 10 and 6 steps as 2.4. The XML form uses Double.toString of the same product
		// without that rounding.
		String traceString="The Burner (ID"+this.getComponentId()+") has been set to a power of "+
				fmt.format(this.power*0.4)+" kJ/s.";
		String xmlString="<burner_set_power_operation burner_id='"+this.getComponentId()+"' new_power='"+
				Double.toString(this.power*0.4)+"' time_ms='"+System.currentTimeMillis()+"' />";
		// The event's timestamp comes from its own currentTimeMillis call, separate from the one
		// embedded in the XML.
		TraceLogger.log(new TraceEvent("BURNER_SET_POWER",traceString,xmlString,"",
				System.currentTimeMillis()));

		// Each power step is worth 0.4 kJ/s of heat input for the ThermalModel.
		getThermalModel().setHeatInput(0.4*(double)this.power);
	}

	public final GraphicalFlask getFlask() {
		return flask;
	}

	/**
	 * Only stores the reference; this does not check the flask with acceptsChild or add it as a
	 * child.
	 */
	public final void setFlask(GraphicalFlask flask) {
		this.flask=flask;
	}

	public final ThermalModel getThermalModel() {
		return thermalModel;
	}

	/**
	 * The workbench stops the flame's timer when it takes the burner away, so that the timer no
	 * longer holds the burner, and starts it again when the burner is put back.
	 */
	public final void setAnimated(boolean animated) {
		if (animated) flame.timer.start(); else flame.timer.stop();
	}

	public final boolean isAnimated() {
		// FlameAnimation's constructor starts this timer, so a new burner reports true until
		// setAnimated(false) is called.
		return flame.timer.isRunning();
	}

	/*** FLAME ANIMATION ***/
	public final class FlameAnimation extends DesktopComponent
		implements ActionListener {
		private Color flameColor=new Color(10,240,240);
		/**
		 * First row drawn in each column; 4,3,2,0,0,2,3,4 leaves the outer columns' top pixels
		 * empty, giving a rounded top. Its 8 entries match the width of 8 set in the constructor,
		 * since paintBody indexes it by column.
		 */
		private int[] flameOffsets;
		/**
		 * Squared to 9, this sets how many rows below the tip are blended and the divisor for the
		 * blend step. It also narrows the unfaded centre through threshold = midPoint -
		 * glowRadius.
		 */
		private int glowRadius=3;
		/**
		 * Loss per channel for each pixel of distance beyond the threshold; column 0 loses
		 * (3.5-0.5)*15 = 45.
		 */
		private double channelGains[]={15.0,15.0,15.0};

		/**
		 * Noise table indexed [flame column][ring index]; paintBody reads ring index (phase+y) mod
		 * (maxPower-1).
		 */
		private double[][] heatMap;
		/**
		 * Ring position; actionPerformed keeps it in 0..maxPower-2, which is 0..23.
		 */
		private int phase=0;
		/**
		 * randomizeColumn spreads its values over amplitude+1 = 31, from -16 up to just under 15.
		 */
		private double amplitude=30;
		private Timer timer;

		private final BurnerControl owner=BurnerControl.this;

		/**
		 * The height comes from the owner's power at field-initialization time (6), and setPower
		 * keeps it equal to power afterwards. heatMap is 8 by 25, and every ring index is filled
		 * before the timer starts, so the first paint reads only random values.
		 */
		public FlameAnimation() {
			super();

			setSize(8,BurnerControl.getPower(BurnerControl.this));

			flameOffsets=new int[]{4,3,2,0,0,2,3,4};

			heatMap=new double[getWidth2()][BurnerControl.getMaxPower(BurnerControl.this)];

			for (int i=0;i<BurnerControl.getMaxPower(BurnerControl.this);i++)
				randomizeColumn(i);
			timer=new Timer(100,this);
			timer.start();
		}

		public final void paintBody(Graphics g) {
			double rPower=0;
			double gPower=0;
			double bPower=0;

			// With glowRadius 3: denominator is 9, midPoint is (8-1)/2 = 3.5 and threshold is 0.5,
			// so only columns 3 and 4 (distance 0.5) keep full colour.
			double denominator=(glowRadius*glowRadius);
			double midPoint=(getWidth2()-1)/2.0;
			double threshold=midPoint-glowRadius;

			for (int x=0;x<getWidth2();x++) {
				double r=(double)flameColor.getRed();
				double gr=(double)flameColor.getGreen();
				double b=(double)flameColor.getBlue();

				// Column 0 has distance 3.5, which is 3 past the threshold, so 45 comes off each
				// channel: red becomes -35 (clamped later), and green and blue become 195.
				double distance=Math.abs((double)x-midPoint);
				if (distance>threshold) {
					r=r-(distance-threshold)*channelGains[0];
					gr=gr-(distance-threshold)*channelGains[1];
					b=b-(distance-threshold)*channelGains[2];
				}

				// Each channel's step is a tenth (9+1) of its gap to the canvas background colour.
				Color c=getCanvas().getBackground();
				double rDiff=(double)c.getRed()-r;
				double gDiff=(double)c.getGreen()-gr;
				double bDiff=(double)c.getBlue()-b;
				double rStep=rDiff/(denominator+1);
				double gStep=gDiff/(denominator+1);
				double bStep=bDiff/(denominator+1);

				int anchor=flameOffsets[x];
				int distanceFromAnchor;

				for (int y=anchor;y<getHeight2();y++) {
					distanceFromAnchor=y-anchor;

					rPower=r;
					gPower=gr;
					bPower=b;

					// Only the first ten rows from the anchor (distance 0-9) are blended. At
					// distance 0 the colour moves 9 steps, 90% of the way to the background; at
					// distance 9 it is unchanged.
					if (distanceFromAnchor<=denominator) {
						rPower=rPower+rStep*(denominator-(double)distanceFromAnchor);
						gPower=gPower+gStep*(denominator-(double)distanceFromAnchor);
						bPower=bPower+bStep*(denominator-(double)distanceFromAnchor);
					}

					// The same offset goes to all three channels, so the noise changes brightness,
					// not hue. The index wraps at maxPower-1 (24), so ring index 24 is filled but
					// never read here.
					double offsetToAdd=heatMap[x][(phase+y)%(BurnerControl.getMaxPower(owner)-1)];

					rPower+=offsetToAdd;
					gPower+=offsetToAdd;
					bPower+=offsetToAdd;

					// Clamped to 0..255 because the side fade and the negative-leaning noise can
					// push channels out of range, and Color throws for components outside that
					// range.
					if (rPower<0) rPower=0;
					if (gPower<0) gPower=0;
					if (bPower<0) bPower=0;
					if (rPower>255) rPower=255;
					if (gPower>255) gPower=255;
					if (bPower>255) bPower=255;

					int roundR=(int)Math.round(rPower);
					int roundG=(int)Math.round(gPower);
					int roundB=(int)Math.round(bPower);

					g.setColor(new Color(roundR,roundG,roundB));
					// One 1x1 fill per pixel, at most 8 by 25 fills per repaint at full power.
					g.fillRect(x,y,1,1);
				}
			}
		}

		/**
		 * Fills ring index column for all 8 flame columns with 31*r - 0.5 - 15.5 = 31*r - 16,
		 * where Math.random() gives r in [0,1). Values therefore lie in [-16, 15); r = 0.5 gives
		 * -0.5.
		 */
		protected final void randomizeColumn(int column) {
			double b=amplitude+1;

			for (int i=0;i<getWidth2();i++) {
				double r=Math.random();
				double c=b*r-0.5;
				c-=b/2;

				heatMap[i][column]=c;
			}
		}

		public final boolean isDragRegion(int x, int y) {
			return false;
		}

		/**
		 * Runs on the Swing event thread every 100 ms. Advancing phase makes row y read what row
		 * y+1 read before, so the noise rises one row per tick. The refilled ring index is the one
		 * row 0 now reads, and row 24 too at full height.
		 */
		public final void actionPerformed(ActionEvent e) {
			int nextPhase=(phase+1)%(BurnerControl.getMaxPower(owner)-1);
			randomizeColumn(nextPhase);
			phase=nextPhase;

			repaint2();
		}
	}

	/**
	 * Up arrow, 9 by 9. A press steps power once and starts a 100 ms repeat timer, which keeps
	 * stepping until a drag or deselect stops it.
	 */
	public final class UpButton extends DesktopComponent
		implements ActionListener {

		/**
		 * Affects painting and is switched by BurnerControl. Stepping is bounded by the owner's
		 * power checks, not by this flag.
		 */
		private boolean active=true;
		private Timer repeatTimer=new Timer(100,this);

		private final BurnerControl owner=BurnerControl.this;

		public UpButton() {
			super();

			setSize(9,9);
		}

		public final boolean isDragRegion(int x, int y) {
			return false;
		}

		public final void pressAt(int x, int y) {
			repeatTimer.start();
			owner.increasePower();
		}

		/**
		 * Any drag cancels auto-repeat, leaving only the step already taken on press.
		 */
		public final void dragAt(int x, int y) {
			if (repeatTimer.isRunning()) repeatTimer.stop();
		}

		/**
		 * Releasing selection also ends auto-repeat, so power stops changing once the button is
		 * let go.
		 */
		public final void deselect() {
			super.deselect();
			if (repeatTimer.isRunning()) repeatTimer.stop();
		}

		public final void actionPerformed(ActionEvent e) {
			owner.increasePower();
		}

		/**
		 * Red arrow pointing up (widest at row 5, tip at row 0) when selected and active;
		 * otherwise the same shape in greys palette17-24.
		 */
		public final void paintBody(Graphics g) {
			if (isSelected() && isActive()) {
				g.setColor(BurnerControl.getPalette1());
				g.drawLine(4,0,5,0);
				g.setColor(BurnerControl.getPalette2());
				g.drawLine(3,1,6,1);
				g.setColor(BurnerControl.getPalette3());
				g.drawLine(3,2,6,2);
				g.setColor(BurnerControl.getPalette4());
				g.drawLine(2,3,7,3);
				g.setColor(BurnerControl.getPalette5());
				g.drawLine(2,4,7,4);
				g.setColor(BurnerControl.getPalette6());
				g.drawLine(1,5,8,5);
				g.setColor(BurnerControl.getPalette7());
				g.drawLine(1,6,3,6);
				g.drawLine(6,6,8,6);
				g.setColor(BurnerControl.getPalette8());
				g.drawLine(2,7,2,7);
				g.drawLine(7,7,7,7);
			} else {
				g.setColor(BurnerControl.getPalette17());
				g.drawLine(4,0,5,0);
				g.setColor(BurnerControl.getPalette18());
				g.drawLine(3,1,6,1);
				g.setColor(BurnerControl.getPalette19());
				g.drawLine(3,2,6,2);
				g.setColor(BurnerControl.getPalette20());
				g.drawLine(2,3,7,3);
				g.setColor(BurnerControl.getPalette21());
				g.drawLine(2,4,7,4);
				g.setColor(BurnerControl.getPalette22());
				g.drawLine(1,5,8,5);
				g.setColor(BurnerControl.getPalette23());
				g.drawLine(1,6,3,6);
				g.drawLine(6,6,8,6);
				g.setColor(BurnerControl.getPalette24());
				g.drawLine(2,7,2,7);
				g.drawLine(7,7,7,7);
			}
		}

		/**
		 * Always repaints, even when the state does not change, so repeated calls from a held
		 * button redraw each time.
		 */
		public final void setActive(boolean b) {
			if (b!=active) {
				active=b;
			}
			repaint2();
		}

		public final boolean isActive() {
			return active;
		}
	}

	/**
	 * Same behaviour as UpButton but calls decreasePower; 9 by 8.
	 */
	public final class DownButton extends DesktopComponent
		implements ActionListener {

		private boolean active=true;
		private Timer repeatTimer=new Timer(100,this);

		private final BurnerControl owner=BurnerControl.this;

		public DownButton() {
			super();

			setSize(9,8);
		}

		public final boolean isDragRegion(int x, int y) {
			return false;
		}

		/**
		 * Steps power down once immediately, then the repeat timer calls decreasePower every 100
		 * ms while held.
		 */
		public final void pressAt(int x, int y) {
			repeatTimer.start();
			owner.decreasePower();
		}

		public final void dragAt(int x, int y) {
			if (repeatTimer.isRunning()) repeatTimer.stop();
		}

		public final void deselect() {
			super.deselect();
			if (repeatTimer.isRunning()) repeatTimer.stop();
		}

		public final void actionPerformed(ActionEvent e) {
			owner.decreasePower();
		}

		/**
		 * Blue arrow pointing down (widest at row 2, tip at row 7) when selected and active;
		 * otherwise greys palette17-24 from top to bottom.
		 */
		public final void paintBody(Graphics g) {
			if (isSelected() && isActive()) {
				g.setColor(BurnerControl.getPalette9());
				g.drawLine(2,0,2,0);
				g.drawLine(7,0,7,0);
				g.setColor(BurnerControl.getPalette10());
				g.drawLine(1,1,3,1);
				g.drawLine(6,1,8,1);
				g.setColor(BurnerControl.getPalette11());
				g.drawLine(1,2,8,2);
				g.setColor(BurnerControl.getPalette12());
				g.drawLine(2,3,7,3);
				g.setColor(BurnerControl.getPalette13());
				g.drawLine(2,4,7,4);
				g.setColor(BurnerControl.getPalette14());
				g.drawLine(3,5,6,5);
				g.setColor(BurnerControl.getPalette15());
				g.drawLine(3,6,6,6);
				g.setColor(BurnerControl.getPalette16());
				g.drawLine(4,7,5,7);
			} else {
				g.setColor(BurnerControl.getPalette17());
				g.drawLine(2,0,2,0);
				g.drawLine(7,0,7,0);
				g.setColor(BurnerControl.getPalette18());
				g.drawLine(1,1,3,1);
				g.drawLine(6,1,8,1);
				g.setColor(BurnerControl.getPalette19());
				g.drawLine(1,2,8,2);
				g.setColor(BurnerControl.getPalette20());
				g.drawLine(2,3,7,3);
				g.setColor(BurnerControl.getPalette21());
				g.drawLine(2,4,7,4);
				g.setColor(BurnerControl.getPalette22());
				g.drawLine(3,5,6,5);
				g.setColor(BurnerControl.getPalette23());
				g.drawLine(3,6,6,6);
				g.setColor(BurnerControl.getPalette24());
				g.drawLine(4,7,5,7);
			}
		}

		/**
		 * Repaints on every call, changed or not, like UpButton.setActive.
		 */
		public final void setActive(boolean b) {
			if (b!=active) {
				active=b;
			}
			repaint2();
		}

		public final boolean isActive() {
			return active;
		}
	}

	/**
	 * Up-button colours when selected and active: red falling by 20 per row, from 255 down to 115.
	 */
	private static final Color palette1=new Color(255,0,0);
	private static final Color palette2=new Color(235,0,0);
	private static final Color palette3=new Color(215,0,0);
	private static final Color palette4=new Color(195,0,0);
	private static final Color palette5=new Color(175,0,0);
	private static final Color palette6=new Color(155,0,0);
	private static final Color palette7=new Color(135,0,0);
	private static final Color palette8=new Color(115,0,0);
	/**
	 * Down-button colours when selected and active: blue falling by 20 per row, from 255 down to
	 * 115.
	 */
	private static final Color palette9=new Color(0,0,255);
	private static final Color palette10=new Color(0,0,235);
	private static final Color palette11=new Color(0,0,215);
	private static final Color palette12=new Color(0,0,195);
	private static final Color palette13=new Color(0,0,175);
	private static final Color palette14=new Color(0,0,155);
	private static final Color palette15=new Color(0,0,135);
	private static final Color palette16=new Color(0,0,115);
	/**
	 * Greys used by both buttons when not both selected and active.
	 */
	private static final Color palette17=new Color(0,0,0);
	private static final Color palette18=new Color(24,24,24);
	private static final Color palette19=new Color(30,30,30);
	private static final Color palette20=new Color(41,41,41);
	private static final Color palette21=new Color(51,51,51);
	private static final Color palette22=new Color(62,62,62);
	private static final Color palette23=new Color(72,72,72);
	private static final Color palette24=new Color(82,82,82);
	/**
	 * First meter tone set (tones 1-35), used at creation and when the meter is neither visible
	 * nor enabled.
	 */
	private static final Color palette25=new Color(60,50,34);
	private static final Color palette26=new Color(83,69,47);
	private static final Color palette27=new Color(106,88,57);
	private static final Color palette28=new Color(111,94,65);
	private static final Color palette29=new Color(127,112,86);
	private static final Color palette30=new Color(142,122,88);
	private static final Color palette31=new Color(161,138,100);
	private static final Color palette32=new Color(164,144,112);
	private static final Color palette33=new Color(135,124,98);
	private static final Color palette34=new Color(157,144,113);
	private static final Color palette35=new Color(184,171,133);
	private static final Color palette36=new Color(212,201,158);
	private static final Color palette37=new Color(222,215,185);
	private static final Color palette38=new Color(232,229,195);
	private static final Color palette39=new Color(104,64,36);
	private static final Color palette40=new Color(136,82,43);
	private static final Color palette41=new Color(139,87,49);
	private static final Color palette42=new Color(144,92,52);
	private static final Color palette43=new Color(155,98,57);
	private static final Color palette44=new Color(194,116,59);
	private static final Color palette45=new Color(94,199,80);
	private static final Color palette46=new Color(80,173,68);
	private static final Color palette47=new Color(65,134,56);
	private static final Color palette48=new Color(61,121,53);
	private static final Color palette49=new Color(52,102,46);
	private static final Color palette50=new Color(51,43,30);
	private static final Color palette51=new Color(83,69,47);
	private static final Color palette52=new Color(106,88,57);
	private static final Color palette53=new Color(111,94,65);
	private static final Color palette54=new Color(118,104,80);
	private static final Color palette55=new Color(123,103,71);
	private static final Color palette56=new Color(134,114,81);
	private static final Color palette57=new Color(138,122,96);
	private static final Color palette58=new Color(71,59,40);
	private static final Color palette59=new Color(95,82,60);
	/**
	 * Second meter tone set, which refreshTones picks in every other case.
	 */
	private static final Color palette60=new Color(75,65,49);
	private static final Color palette61=new Color(98,84,62);
	private static final Color palette62=new Color(121,103,72);
	private static final Color palette63=new Color(126,109,81);
	private static final Color palette64=new Color(142,127,101);
	private static final Color palette65=new Color(157,137,103);
	private static final Color palette66=new Color(176,153,115);
	private static final Color palette67=new Color(179,159,127);
	private static final Color palette68=new Color(150,139,113);
	private static final Color palette69=new Color(172,159,128);
	private static final Color palette70=new Color(219,186,148);
	private static final Color palette71=new Color(247,216,175);
	private static final Color palette72=new Color(237,230,200);
	private static final Color palette73=new Color(247,244,210);
	private static final Color palette74=new Color(119,79,51);
	private static final Color palette75=new Color(151,98,58);
	private static final Color palette76=new Color(154,102,64);
	private static final Color palette77=new Color(159,107,67);
	private static final Color palette78=new Color(170,113,72);
	private static final Color palette79=new Color(209,131,74);
	private static final Color palette80=new Color(109,214,95);
	private static final Color palette81=new Color(95,187,83);
	private static final Color palette82=new Color(80,149,71);
	private static final Color palette83=new Color(76,136,68);
	private static final Color palette84=new Color(67,118,61);
	private static final Color palette85=new Color(66,58,45);
	private static final Color palette86=new Color(98,84,62);
	private static final Color palette87=new Color(121,103,72);
	private static final Color palette88=new Color(126,109,80);
	private static final Color palette89=new Color(133,119,95);
	private static final Color palette90=new Color(138,118,86);
	private static final Color palette91=new Color(149,129,96);
	private static final Color palette92=new Color(153,137,111);
	private static final Color palette93=new Color(86,74,55);
	private static final Color palette94=new Color(110,97,75);

	/**
	 * Package-level static accessors through which the meter and the button classes read the
	 * palette.
	 */
	static final Color getPalette1() { return palette1; }
	static final Color getPalette2() { return palette2; }
	static final Color getPalette3() { return palette3; }
	static final Color getPalette4() { return palette4; }
	static final Color getPalette5() { return palette5; }
	static final Color getPalette6() { return palette6; }
	static final Color getPalette7() { return palette7; }
	static final Color getPalette8() { return palette8; }

	static final Color getPalette9() { return palette9; }
	static final Color getPalette10() { return palette10; }
	static final Color getPalette11() { return palette11; }
	static final Color getPalette12() { return palette12; }
	static final Color getPalette13() { return palette13; }
	static final Color getPalette14() { return palette14; }
	static final Color getPalette15() { return palette15; }
	static final Color getPalette16() { return palette16; }

	static final Color getPalette17() { return palette17; }
	static final Color getPalette18() { return palette18; }
	static final Color getPalette19() { return palette19; }
	static final Color getPalette20() { return palette20; }
	static final Color getPalette21() { return palette21; }
	static final Color getPalette22() { return palette22; }
	static final Color getPalette23() { return palette23; }
	static final Color getPalette24() { return palette24; }

	static final Color getPalette25() { return palette25; }
	static final Color getPalette26() { return palette26; }
	static final Color getPalette27() { return palette27; }
	static final Color getPalette28() { return palette28; }
	static final Color getPalette29() { return palette29; }
	static final Color getPalette30() { return palette30; }
	static final Color getPalette31() { return palette31; }
	static final Color getPalette32() { return palette32; }
	static final Color getPalette33() { return palette33; }
	static final Color getPalette34() { return palette34; }
	static final Color getPalette35() { return palette35; }
	static final Color getPalette36() { return palette36; }
	static final Color getPalette37() { return palette37; }
	static final Color getPalette38() { return palette38; }
	static final Color getPalette39() { return palette39; }
	static final Color getPalette40() { return palette40; }
	static final Color getPalette41() { return palette41; }
	static final Color getPalette42() { return palette42; }
	static final Color getPalette43() { return palette43; }
	static final Color getPalette44() { return palette44; }
	static final Color getPalette45() { return palette45; }
	static final Color getPalette46() { return palette46; }
	static final Color getPalette47() { return palette47; }
	static final Color getPalette48() { return palette48; }
	static final Color getPalette49() { return palette49; }
	static final Color getPalette50() { return palette50; }
	static final Color getPalette51() { return palette51; }
	static final Color getPalette52() { return palette52; }
	static final Color getPalette53() { return palette53; }
	static final Color getPalette54() { return palette54; }
	static final Color getPalette55() { return palette55; }
	static final Color getPalette56() { return palette56; }
	static final Color getPalette57() { return palette57; }
	static final Color getPalette58() { return palette58; }
	static final Color getPalette59() { return palette59; }
	static final Color getPalette60() { return palette60; }
	static final Color getPalette61() { return palette61; }
	static final Color getPalette62() { return palette62; }
	static final Color getPalette63() { return palette63; }
	static final Color getPalette64() { return palette64; }
	static final Color getPalette65() { return palette65; }
	static final Color getPalette66() { return palette66; }
	static final Color getPalette67() { return palette67; }
	static final Color getPalette68() { return palette68; }
	static final Color getPalette69() { return palette69; }
	static final Color getPalette70() { return palette70; }
	static final Color getPalette71() { return palette71; }
	static final Color getPalette72() { return palette72; }
	static final Color getPalette73() { return palette73; }
	static final Color getPalette74() { return palette74; }
	static final Color getPalette75() { return palette75; }
	static final Color getPalette76() { return palette76; }
	static final Color getPalette77() { return palette77; }
	static final Color getPalette78() { return palette78; }
	static final Color getPalette79() { return palette79; }
	static final Color getPalette80() { return palette80; }
	static final Color getPalette81() { return palette81; }
	static final Color getPalette82() { return palette82; }
	static final Color getPalette83() { return palette83; }
	static final Color getPalette84() { return palette84; }
	static final Color getPalette85() { return palette85; }
	static final Color getPalette86() { return palette86; }
	static final Color getPalette87() { return palette87; }
	static final Color getPalette88() { return palette88; }
	static final Color getPalette89() { return palette89; }
	static final Color getPalette90() { return palette90; }
	static final Color getPalette91() { return palette91; }
	static final Color getPalette92() { return palette92; }
	static final Color getPalette93() { return palette93; }
	static final Color getPalette94() { return palette94; }

	/**
	 * Read by connector's initializer and FlameAnimation's constructor. They read the fields
	 * directly, so they return null or 0 if called before those fields are initialized.
	 */
	static final UpButton getUpButton(BurnerControl burnerCtrl) { return burnerCtrl.upButton; }
	static final DownButton getDownButton(BurnerControl burnerCtrl) { return burnerCtrl.downButton; }
	static final int getPower(BurnerControl burnerCtrl) { return burnerCtrl.power; }
	static final int getMaxPower(BurnerControl burnerCtrl) { return burnerCtrl.maxPower; }
}
