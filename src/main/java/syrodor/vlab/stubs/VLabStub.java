/*
 * Embeds a virtual lab document viewer in one internal frame on this layer and lets outside
 * callers drive its workbench through string IDs. Callers can load assignment documents and place
 * solutions taken from realm stock rooms or serialized text. They can also add flasks, scales and
 * burners, move, copy, cut and paste components, and mix, heat, rename, connect and weigh flasks.
 * Every constructor sets labView, and every later call reaches the workspace through it. Component
 * IDs are parsed with Integer.valueOf and looked up in ComponentRegistry. Most operations then act
 * on the selected tab only if it is a WorkbenchTab. Solutions go out as strings produced by
 * SolutionSerializer.
 */
package syrodor.vlab.stubs;

import syrodor.realm.Realm;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.textRealm.TextRealm;
import syrodor.util.Assertions;
import syrodor.vlab.DocumentViewer;
import syrodor.vlab.ViewFactory;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.FrameLayer;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ProgressPanel;
import syrodor.widgets.ToolFrame;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.ComponentRegistry;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleWidget;
import syrodor.chemistry.Contents;
import syrodor.chemistry.PhysicalConstants;
import syrodor.chemistry.Solution;
import syrodor.chemistry.ContentsFactory;

import java.util.Vector;

import javax.swing.JApplet;

/**
 * Each constructor puts a DocumentViewer into a single frame, adds that frame to this layer, then
 * maximizes and shows it.
 */
public class VLabStub extends FrameLayer
{

    /** 
     * Virtual Lab as a simple FrameLayer
     */

    /** viewer pane for the XML-based document
     */
    private DocumentViewer labView;

    /**
     * True for "assignments/Default.xml" only.
     */
    private boolean editable = false;


    /**
     * isExternal true gives a plain ManagedInternalFrame. False gives a ToolFrame, cast so both
     * branches of the conditional share one type. The factory is built from the applet and no
     * assignment path is given, so editable stays false.
     */
    public VLabStub(JApplet parentApplet, boolean isExternal)
    {
	ProgressPanel progressBar    = new ProgressPanel();
	ManagedInternalFrame vLabWin = isExternal? new ManagedInternalFrame()
					         : (ManagedInternalFrame) new ToolFrame();

	labView = new ViewFactory(parentApplet).create(progressBar, vLabWin, false);

	vLabWin.setContentPane(labView);
	add(vLabWin);
	vLabWin.setMaximum(true);
	vLabWin.setVisible(true); 
    }

///////////////////////////////////////////////////////////////////////////////

    public VLabStub(String[] args, boolean isExternal)
    {
	ProgressPanel progressBar    = new ProgressPanel();
	ManagedInternalFrame vLabWin = isExternal ? new ManagedInternalFrame()
					         : (ManagedInternalFrame) new ToolFrame();

	labView = new ViewFactory(args).create(progressBar, vLabWin, false);

	vLabWin.setContentPane(labView);
	add(vLabWin);
	vLabWin.setMaximum(true);
	vLabWin.setVisible(true); 
    }

///////////////////////////////////////////////////////////////////////////////

    public VLabStub()
    {
	// Chain: this(true), then this("assignments/Default.xml", true), so this form ends up with an
	// external frame and editable set to true.
	this(true);
    }

///////////////////////////////////////////////////////////////////////////////

    public VLabStub(boolean isExternal)
    {
	// Uses the default assignment, so the editing pane is enabled whichever frame kind isExternal
	// picks.
	this("assignments/Default.xml", isExternal);
    }

///////////////////////////////////////////////////////////////////////////////

    public VLabStub(String problemSpecification)
    {
	// Always uses an external frame.
	this(problemSpecification, true);
    }

///////////////////////////////////////////////////////////////////////////////

    public VLabStub(String problemSpecification, boolean isExternal)
    {
	String path1        = null;
	String path2        = null;

	// A null spec falls back to the default assignment and therefore makes the view editable. For
	// example, VLabStub(null) can edit Default.xml.
	if (problemSpecification == null)
	    problemSpecification = "assignments/Default.xml";

	// Exact string match: a different spelling of the same file, such as
	// "./assignments/Default.xml", leaves editable false.
	editable = problemSpecification.equals("assignments/Default.xml");

	/* First, display the assignment spec */

	ProgressPanel progressBar    = new ProgressPanel();
	ManagedInternalFrame vLabWin = isExternal ? new ManagedInternalFrame()
					          : (ManagedInternalFrame) new ToolFrame();

	// Only this constructor passes an assignment path to create. The editing pane is enabled or
	// disabled right after, to match editable.
	labView = new ViewFactory().create(progressBar, vLabWin, problemSpecification, false);
	labView.editingPane.setEnabled(editable);

	vLabWin.setContentPane(labView);
	add(vLabWin);
	vLabWin.setMaximum(true);
	vLabWin.setVisible(true); 
    }

///////////////////////////////////////////////////////////////////////////////

    public void loadProblemSpecification(String problemConfig)
    { 
	// The assertion fails on null before the viewer is touched; otherwise problemConfig goes
	// straight to loadDocument.
	Assertions.assertTrue(problemConfig != null);

	labView.loadDocument(problemConfig);
    }

///////////////////////////////////////////////////////////////////////////////

    public void loadSolution(String realmName, String solName)
    {
	// realmName picks the realm and solName the cabinet entry. Around the work, the root frame's
	// crosshair flag is set and then cleared, and with no root frame this step is skipped.
	Assertions.assertTrue(realmName != null);
	Assertions.assertTrue(solName   != null);

	Solution pattern = null;
	ManagedInternalFrame window = EditorRegistry.findRootFrame(labView);

	if (window != null)
	    window.setCrosshair(true);
	
	// Nothing is placed when the lookup returns null. Otherwise the bench receives the object
	// returned by clone(), not the realm's own Solution instance.
	if ( (pattern = findSolutionInRealm(realmName, solName)) != null)
	    placeSolution( (Solution) pattern.clone() );

	if (window != null)
	    window.setCrosshair(false);
    }

///////////////////////////////////////////////////////////////////////////////

    public void loadSolution(String serializedSolution)
    {
	// Same sequence as the realm overload. Here the Solution comes from SolutionSerializer and is
	// placed as returned, without cloning.
	Assertions.assertTrue(serializedSolution != null);

	Solution pattern = null;
	ManagedInternalFrame window = EditorRegistry.findRootFrame(labView);

	if (window != null)
	    window.setCrosshair(true);
	
	if ( (pattern = SolutionSerializer.deserializeSolution(serializedSolution)) != null)
	    placeSolution(pattern);

	if (window != null)
	    window.setCrosshair(false);
    }

///////////////////////////////////////////////////////////////////////////////

    static final Solution findSolutionInRealm(String fullRealmName, String cabinetEntry)
    {
	// Returns null in these cases: the realm is missing or closed, the entry is missing, its type
	// does not start with "solution", or the lookup throws. Any exception in the try block is
	// swallowed, so callers only ever see null.
	Realm stockRoom = null;
	CabinetEntry entry = null;

	try
	{
	    // Thanks to &&, isOpen is called only after getRealm has returned a non-null realm.
	    if ((stockRoom = RealmManager.getRealm(fullRealmName)) != null && stockRoom.isOpen())
	    {
		TextRealm solRealm = stockRoom.getTextRealm();

		entry = solRealm.findEntry(cabinetEntry);
	    }
	}
	catch(Exception exception)
	{
	}

	// The type test is a prefix match: any type whose text begins with "solution" is accepted.
	if (entry != null && entry.getType().startsWith("solution"))
	    return (Solution) entry.getContent();

	return null;
    }

///////////////////////////////////////////////////////////////////////////////

    final void placeSolution(Solution prototype)
    {
	// A null prototype does nothing. Otherwise a bench is chosen in this order: the selected tab
	// if it is a workbench, then the first workbench tab (which also gets selected), and finally a
	// newly added tab.
	if (prototype != null)
	{
	    Workspace ws      = labView.getWorkspace();
	    WorkbenchTab vp = null;
	    WorkbenchTab wp = null;
	    Tab tab  = null;
	    Tab tab2 = null;

	    syrodor.workbench.WorkbenchPanel activeBench = null;

	    // The scan starts at index 0. With tabs [document, bench, bench] and the document
	    // selected, index 1 is chosen and selected.
	    if (! ((tab = ws.getSelectedTab()) instanceof WorkbenchTab) )
	    {
		for (int i = 0; i < ws.getTabCount(); i++)
		{
		    if ( (tab2 = ws.getTab(i)) instanceof WorkbenchTab)
		    {
			vp = (WorkbenchTab) tab2;

			activeBench = vp.getBench();
			ws.selectTab(i);
			break;
		    }
		}
	    }
	    else
	    {
		vp = (WorkbenchTab) tab;

		activeBench = vp.getBench();
	    }

	    // activeBench is still null if no tab is a workbench, or if the chosen tab's getBench
	    // returned null. Either case leads to a new tab.
	    if (activeBench == null)
	    {
		ws.addTab(true);

		// The cast assumes addTab(true) appends a WorkbenchTab as the last tab. Any other tab
		// type there would throw ClassCastException.
		wp = (WorkbenchTab) ws.getTab(ws.getTabCount() - 1);
		activeBench = wp.getBench();
	    }

	    activeBench.addFlask(prototype, this);

	    // The new flask, the bench's last component, comes selected, as getSelectedSolution
	    // reads it.
	    activeBench.select(activeBench.getDesktopComponent(activeBench.getDesktopComponentCount() - 1));
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public String getSelectedSolution()
    {
	// Returns the serialized contents selected on the current bench. It returns null when the
	// selected tab is not a workbench or when getSelectedContents gives null.
	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();

	    Solution solution = wb.getSelectedContents();

	    if (solution != null)
		return SolutionSerializer.serialize(solution);
	}

	return null;
    }

///////////////////////////////////////////////////////////////////////////////

    public String getSolutionByID(String flaskID)
    {
	// flaskID must be decimal integer text. For example, "42" looks up component 42, while "f42"
	// makes Integer.valueOf throw NumberFormatException. The result is null when no component has
	// that id, the component is not a GraphicalFlask, or the flask holds no Solution.
	DesktopComponent dc = null;
	Solution solution   = null;

	if ( (dc = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID))) != null)
	    if (dc instanceof GraphicalFlask)
	    {
		GraphicalFlask gf = (GraphicalFlask) dc;

		if ( (solution = gf.getFlask()) != null)
		   return SolutionSerializer.serialize(solution);
	    }

	return null;
    }

///////////////////////////////////////////////////////////////////////////////

    public String getFileName()
    { 
	// Reports whatever path the viewer's getFilePath gives for its current document.
	return labView.getFilePath();
    }

///////////////////////////////////////////////////////////////////////////////

    public void addSolutionfromStockroom(String solName, String stockRoom, String cabinetEntry)
    {
	// stockRoom is passed as the realm name and cabinetEntry as the entry name, in that order, to
	// loadSolution.
	loadSolution(stockRoom, cabinetEntry);
    }

///////////////////////////////////////////////////////////////////////////////

    public void addNewFlask(String solName, int speciesIndex)
    {
	// Works only when the selected tab is a workbench; otherwise ContentsFactory is never called.
	// The new Solution is named after the species and set at standard temperature, with 0.0 and an
	// empty Vector as its fourth and fifth arguments. It goes to addFlask with the species index
	// as an Integer, where placeSolution passes this stub instead.
	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();
	    Contents species = ContentsFactory.create(speciesIndex);

	    Solution flask = new Solution(species.getName(), "", PhysicalConstants.STANDARD_TEMPERATURE, 0.0, new Vector(), species);
	    wb.addFlask(flask, new Integer(speciesIndex));
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void addScale(String flaskID)
    {
	// Adds a new ScaleWidget to the selected bench and does nothing when another kind of tab is
	// selected. The new scale is not connected to any flask.
	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();
	    wb.addComponent( (DesktopComponent) new ScaleWidget());
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void addBurner(String flaskID)
    {
	// Adds a new BurnerControl to the selected bench and does nothing when another kind of tab is
	// selected. The new burner is not connected to any flask.
	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();
	    wb.addComponent( (DesktopComponent) new BurnerControl());
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void removeIDesktopComponent(String flaskID, String itemID)
    {
	// itemID is parsed only after the selected tab is known to be a workbench. On any other tab
	// the text is never read, so even non-numeric text causes no exception.
	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();

	    DesktopComponent item = (DesktopComponent) ComponentRegistry.findComponent(Integer.valueOf(itemID) );

	    if ( (item) != null)
	    {
		// The item is removed as the bench's delete removes it: selected, then deleted.
		wb.select(item);
		wb.delete();
		wb.refresh();
	    }
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void copyFromWorkbench(String flaskID, Vector itemIDs)
    {
	// IDs are parsed and looked up before the tab check. Each element must therefore be a String
	// holding an integer, whatever tab is shown; a non-String element throws ClassCastException.
	// Unknown IDs are dropped, and if none are left, nothing is selected or copied.
	Vector items = new Vector();

	for (int i = 0; i < itemIDs.size(); i++)
	{
	    DesktopComponent item = (DesktopComponent) ComponentRegistry.findComponent(Integer.valueOf((String) itemIDs.elementAt(i)) );

	    if ( (item) != null)
		items.add(item);
	}

	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab && items.size() > 0)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();

	    // The items are selected before copy, which takes no argument and works on the bench's
	    // current state.
	    wb.refresh();
	    wb.selectComponents(items);
	    wb.copy();
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void cutFromWorkbench(String flaskID, Vector itemIDs)
    {
	// Same lookup and selection steps as copyFromWorkbench, ending with cut instead of copy.
	Vector items = new Vector();

	for (int i = 0; i < itemIDs.size(); i++)
	{
	    DesktopComponent item = (DesktopComponent) ComponentRegistry.findComponent(Integer.valueOf((String) itemIDs.elementAt(i)) );

	    if ( (item) != null)
		items.add(item);
	}

	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab && items.size() > 0)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();

	    wb.refresh();

	    wb.selectComponents(items);
	    wb.cut();
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void pasteToWorkbench(String flaskID)
    {
	// Pairs with copyFromWorkbench and cutFromWorkbench: paste is called on the selected bench
	// with no items named, and nothing happens on other tabs.
	Workspace ws = labView.getWorkspace();
	Tab sel = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();
	    wb.paste();
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void setSolutionThermalProperties(String flaskID, double temperature, boolean fixed)
    {
	// The fixed flag is set before the temperature, so equilibration already sees the new flag. An
	// exception from equilibrating is dropped without printing, but the flag change stays. The
	// flask is redrawn only when the selected tab is a workbench.
	DesktopComponent dc = null;

	if ( (dc = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID))) != null)
	    if (dc instanceof GraphicalFlask)
	    {
		GraphicalFlask gf = (GraphicalFlask) dc;

		Workspace ws      = labView.getWorkspace();
		WorkbenchTab vp = null;
		Tab   sel         = ws.getSelectedTab();
		syrodor.workbench.WorkbenchPanel activeBench = null;

		gf.getFlask().setTemperatureFixed(fixed);

		try
		{
		    gf.getFlask().setTemperatureAndEquilibrate(temperature);
		}
		catch(Exception ex)	{ }

		if (sel instanceof WorkbenchTab)
		{
		    vp = (WorkbenchTab) sel;

		    activeBench = vp.getBench();
		    activeBench.refreshComponent(dc);
		}
	    }
    }

///////////////////////////////////////////////////////////////////////////////

    public void mixSolutions(String aID, String bID, double amount_mL) // amount_mL from aFlask added to bFlask
    {
	// Both IDs are parsed before any check, so each must be integer text. Nothing happens unless
	// both resolve to GraphicalFlask instances.
	DesktopComponent aComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(aID));
	DesktopComponent bComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(bID));

	if (aComp != null && aComp instanceof GraphicalFlask
	 && bComp != null && bComp instanceof GraphicalFlask)
	{
	    GraphicalFlask af = (GraphicalFlask) aComp;
	    GraphicalFlask bf = (GraphicalFlask) bComp;

	    Workspace ws      = labView.getWorkspace();
	    WorkbenchTab vp = null;
	    Tab   sel         = ws.getSelectedTab();

	    syrodor.workbench.WorkbenchPanel activeBench = null;

	    if (sel instanceof WorkbenchTab)
	    {
		vp = (WorkbenchTab) sel;

		activeBench = vp.getBench();
		// Source and recipient are marked on the bench before mixing, and the mix only happens
		// when the selected tab is a workbench. Failures inside mix are printed, not thrown.
		activeBench.setSourceFlask(af);
		activeBench.setRecipientFlask(bf);

		// The division is done in double. For example, amount_mL = 250 passes 0.25 to mix, and 5
		// mL passes 0.005.
		try
		{
		    // amount_mL is drawn from flask a and added to flask b; mix takes litres.
		    bf.getFlask().mix(af.getFlask(), amount_mL / 1000);
		}
		catch(Exception exc)	{ exc.printStackTrace(); }
	    }
	}
    }

////////////////////////////////////////////////////////////////////////////////

    public void setSolutionTemperature(String flaskID, double newTemperature)
    {
	// Unlike setSolutionThermalProperties, this keeps the fixed flag as it is and does no bench
	// refresh; a failure is printed with its stack trace.
	DesktopComponent comp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID));

	if (comp != null && comp instanceof GraphicalFlask)
	{
	    GraphicalFlask flask = (GraphicalFlask) comp;

	    try
	    {
		flask.getFlask().setTemperatureAndEquilibrate(newTemperature);
	    }
	    catch (Exception exc) { exc.printStackTrace(); }
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void moveInWorkbench(String flaskID, Vector itemIDs, int dx, int dy)
    {
	// Positions shift as soon as each item is found, before the tab check, so items move even when
	// no workbench is selected. For example, an item at (100, 40) with dx = 10 and dy = -5 ends at
	// (110, 35). The detaching and reselection below need a workbench.
	Vector items = new Vector();

	for (int i = 0; i < itemIDs.size(); i++)
	{
	    String targetID = (String) itemIDs.elementAt(i);
	    DesktopComponent item = (DesktopComponent) ComponentRegistry.findComponent(Integer.valueOf(targetID));

	    if ( (item) != null)
	    {
		items.add(item);

		item.setX(item.getX() + dx);
		item.setY(item.getY() + dy);
	    }
	}

	Workspace ws      = labView.getWorkspace();
	Tab sel           = ws.getSelectedTab();
	WorkbenchTab wp = null;
	syrodor.workbench.WorkbenchPanel wb = null;

	if (sel instanceof WorkbenchTab && items.size() > 0)
	{
	    wp = (WorkbenchTab) sel;
	    wb = wp.getBench();

	    // A tool link survives only if both ends moved together. A moved flask loses a burner or
	    // scale that stayed behind, and a moved burner or scale loses a flask that stayed.
	    for (int i = 0; i < items.size(); i++)
	    {
		DesktopComponent item = (DesktopComponent) items.elementAt(i);

		if (item instanceof GraphicalFlask)
		{
		    GraphicalFlask gf = (GraphicalFlask) item;
		    BurnerControl bc = gf.getBurner();
		    ScaleWidget   sc = gf.getAltTool();

		    if (bc != null && ! items.contains(bc))
		    {
			// Both sides of each link are cleared: the bench's record through
			// attachBurnerToFlask(null, gf) or attachScaleToFlask(null, gf), and the tool's own
			// reference.
			wb.attachBurnerToFlask(null, gf);
			bc.setFlask(null);
		    }

		    if (sc != null && ! items.contains(sc))
		    {
			wb.attachScaleToFlask(null, gf);
			sc.setConnected(null);
		    }
		}
		else if (item instanceof BurnerControl)
		{
		    BurnerControl bc = (BurnerControl) item;
		    GraphicalFlask gf = bc.getFlask();

		    if (gf != null && ! items.contains(gf))
		    {
			wb.attachBurnerToFlask(null, gf);
			bc.setFlask(null);
		    }
		}
		else if (item instanceof ScaleWidget)
		{
		    ScaleWidget sc = (ScaleWidget) item;
		    GraphicalFlask gf = (GraphicalFlask) sc.getConnected();

		    if (gf != null && ! items.contains(gf))
		    {
			wb.attachScaleToFlask(null, gf);
			sc.setConnected(null);
		    }
		}
	    }

	    // The source/recipient pairing is dropped when exactly one of its two flasks moved. Moving
	    // only the source clears both ends, while moving both, or neither, keeps the pairing.
	    if (wb.getSourceFlask() != null && wb.getRecipientFlask() != null)
	    {
		boolean srcSelected  = items.contains(wb.getSourceFlask());
		boolean recSelected  = items.contains(wb.getRecipientFlask());

		if ( (srcSelected || recSelected) && ! (srcSelected && recSelected))
		{
		    wb.setSourceFlask(null);
		    wb.setRecipientFlask(null);
		}
	    }

	    // The bench is refreshed, the moved items are selected again, and then it is repainted.
	    wb.refresh();
	    wb.selectComponents(items);
	    wb.repaint();
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void connectFlaskToBurner(String benchID, String flaskID, String burnerID)
    {
	// instanceof is false for null, so an unknown ID changes nothing. The link is made, on both
	// the bench and the burner, only when the flask's solvent reports isVolatile. On a workbench
	// tab, the bench is refreshed and the flask revealed whether or not the link was made.
	DesktopComponent gfComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID));
	DesktopComponent bcComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(burnerID));

	if (gfComp instanceof GraphicalFlask && bcComp instanceof BurnerControl)
	{
	    GraphicalFlask gf = (GraphicalFlask) gfComp;
	    BurnerControl bc  = (BurnerControl) bcComp;

	    Workspace ws      = labView.getWorkspace();
	    WorkbenchTab vp = null;
	    Tab   sel         = ws.getSelectedTab();

	    syrodor.workbench.WorkbenchPanel activeBench = null;

	    if (sel instanceof WorkbenchTab)
	    {
		vp = (WorkbenchTab) sel;

		activeBench = vp.getBench();
		if (gf.getFlask().getSolvent().isVolatile())
		{
		    activeBench.attachBurnerToFlask(bc, gf);
		    bc.setFlask(gf);
		}

		activeBench.refresh();
		activeBench.revealFlask(gf);
	    }
	}
    }

///////////////////////////////////////////////////////////////////////////////

    public void connectFlaskToScale(String benchID, String flaskID, String scaleID)
    {
	// The link needs a solvent that reports isStandalone. A scale has one connected flask: the
	// flask it held before has its alt tool cleared first, so that flask no longer refers to this
	// scale. Then the bench and scale record the new flask.
	DesktopComponent gfComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID));
	DesktopComponent scComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(scaleID));

	if (gfComp instanceof GraphicalFlask && scComp instanceof ScaleWidget)
	{
	    GraphicalFlask gf = (GraphicalFlask) gfComp;
	    ScaleWidget   sc  = (ScaleWidget) scComp;

	    Workspace ws      = labView.getWorkspace();
	    WorkbenchTab vp = null;
	    Tab   sel         = ws.getSelectedTab();

	    syrodor.workbench.WorkbenchPanel activeBench = null;

	    if (sel instanceof WorkbenchTab)
	    {
		vp = (WorkbenchTab) sel;

		activeBench = vp.getBench();
		if (gf.getFlask().getSolvent().isStandalone())
		{
		    GraphicalFlask oldFlask = null;

		    if (sc.getConnected() instanceof GraphicalFlask)
			oldFlask = (GraphicalFlask) sc.getConnected();

		    if (oldFlask != null)
			oldFlask.setAltTool(null);

		    activeBench.attachScaleToFlask(sc, gf);
		    sc.setConnected(gf);
		}

		activeBench.refresh();
		activeBench.revealFlask(gf);
	    }
	}
    }

////////////////////////////////////////////////////////////////////////////////

    public void connectFlasks(String benchID, String flaskID_A, String flaskID_B)
    {
	// When canConnect allows it, the old pairing is cleared to null before the new one is set:
	// flask A becomes source and flask B recipient, the same direction mixSolutions uses.
	// Otherwise the old pairing stays. Flask B is revealed either way.
	DesktopComponent aComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID_A));
	DesktopComponent bComp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID_B));

	if (aComp != null && aComp instanceof GraphicalFlask
	 && bComp != null && bComp instanceof GraphicalFlask)
	{
	    GraphicalFlask af = (GraphicalFlask) aComp;
	    GraphicalFlask bf = (GraphicalFlask) bComp;

	    Workspace ws      = labView.getWorkspace();
	    WorkbenchTab vp = null;
	    Tab   sel         = ws.getSelectedTab();

	    syrodor.workbench.WorkbenchPanel activeBench = null;

	    if (sel instanceof WorkbenchTab)
	    {
		vp = (WorkbenchTab) sel;
		activeBench = vp.getBench();

		if (activeBench.canConnect(af, bf))
		{
		    activeBench.setSourceFlask(null);
		    activeBench.setRecipientFlask(null);

		    activeBench.setSourceFlask(af);
		    activeBench.setRecipientFlask(bf);
		}

		activeBench.refresh();
		activeBench.revealFlask(bf);
	    }
	}
    }

////////////////////////////////////////////////////////////////////////////////

    public void renameSolution(String flaskID, String newName)
    {
	// The name changes on the Solution whatever tab is shown; only the redraw needs the selected
	// tab to be a workbench.
	DesktopComponent comp = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(flaskID));

	if (comp != null && comp instanceof GraphicalFlask)
	{
	    GraphicalFlask gf   = (GraphicalFlask) comp;

	    Workspace ws        = labView.getWorkspace();
	    WorkbenchTab benchTab = null;
	    Tab sel             = ws.getSelectedTab();
	    syrodor.workbench.WorkbenchPanel activeBench = null;

	    gf.getFlask().setName(newName);

	    if (sel instanceof WorkbenchTab)
	    {
		benchTab = (WorkbenchTab) sel;

		activeBench = benchTab.getBench();
		activeBench.refreshComponent(comp);
	    }
	}
    }

///////////////////////////////////////////////////////////////////////////////

   public void setBurnerPower(String bcID, double newPowerLevel_W)
   {
       // The wattage is narrowed to float, divided by 0.4 and rounded. For example, 10 W gives
       // setpoint 25, and 1.3 W gives about 3.25, which rounds to 3.
       DesktopComponent component = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(bcID));

       if (component != null && component instanceof BurnerControl)
       {
	   BurnerControl bc = (BurnerControl) component;

	   bc.setPower( (int) Math.round( ((float) newPowerLevel_W) / 0.4 )); // 0.4 W for each setpoint increment

	   Workspace ws        = labView.getWorkspace();
	   WorkbenchTab benchTab = null;
	   Tab sel             = ws.getSelectedTab();

	   syrodor.workbench.WorkbenchPanel activeBench = null;

	   if (sel instanceof WorkbenchTab)
	   {
	       benchTab = (WorkbenchTab) sel;

	       activeBench = benchTab.getBench();
	       activeBench.refreshComponent(component);
	   }
       }
   }

///////////////////////////////////////////////////////////////////////////////

   public void tareScale(String scID)
   {
       // The scale is tared whatever tab is shown; it is redrawn only when the selected tab is a
       // workbench.
       DesktopComponent component = (DesktopComponent) ComponentRegistry.findComponent( Integer.valueOf(scID));

       if (component != null && component instanceof ScaleWidget)
       {
	   ScaleWidget sc = (ScaleWidget) component;

	   sc.tare();

	   Workspace ws        = labView.getWorkspace();
	   WorkbenchTab benchTab = null;
	   Tab sel             = ws.getSelectedTab();

	   syrodor.workbench.WorkbenchPanel activeBench = null;

	   if (sel instanceof WorkbenchTab)
	   {
	       benchTab = (WorkbenchTab) sel;

	       activeBench = benchTab.getBench();
	       activeBench.refreshComponent(component);
	   }
       }
   }

///////////////////////////////////////////////////////////////////////////////

}
