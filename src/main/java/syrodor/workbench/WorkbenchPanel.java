package syrodor.workbench;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.chemistry.solutionmodeler.SolventKind;
import syrodor.international.Translator;
import syrodor.realm.RealmException;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.storage.text.xml.XmlWriter;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.util.ColorTools;
import syrodor.util.TextFormat;
import syrodor.vlab.DocumentViewer;
import syrodor.vlab.stubs.VLabStub;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.ActionPopupMenu;
import syrodor.widgets.BoundCheckBoxMenuItem;
import syrodor.widgets.DesktopPanel;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.RectRegion;
import syrodor.widgets.ToolAction;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.widgets.event.SizeEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.event.MixtureChangeEvent;
import syrodor.workbench.event.MixtureListener;
import syrodor.workbench.flasks.FlaskView;
import syrodor.workbench.flasks.FlaskGauge3;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleWidget;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The WorkbenchPanel displays the virtual laboratory workbench.
 */
public final class WorkbenchPanel extends DesktopPanel {

	/** The tool for adding a bunsen burner to the workbench. */
	public ToolAction addBurnerAction = new AddBurnerAction(this);

	/** The tool for adding a scale to the workbench. */
	public ToolAction addScaleAction = new AddScaleAction(this);

	// Tools for adding empty flasks of the given types.

	public ToolAction addEmptyFlask1Action = new EmptyFlaskAction(this,1);

	/**
	 * The type number goes to EmptyFlaskAction, which uses SolutionTemplates.forType for both the
	 * tool's label and the vessel of every flask it adds.
	 */
	public ToolAction addEmptyFlask2Action = new EmptyFlaskAction(this,2);

	public ToolAction addEmptyFlask5Action = new EmptyFlaskAction(this,5);

	public ToolAction addEmptyFlask7Action;

	public ToolAction addEmptyFlask8Action;

	public ToolAction addEmptyFlask9Action;

	public ToolAction addEmptyFlask10Action;

	public ToolAction addEmptyFlask11Action;

	public ToolAction addEmptyFlask12Action;

	public ToolAction addEmptyFlask13Action;

	public ToolAction addEmptyFlask14Action;

	public ToolAction addEmptyFlask15Action;

	public ToolAction addEmptyFlask17Action;

	public ToolAction addEmptyFlask18Action;

	public ToolAction addEmptyFlask19Action;

	public ToolAction addEmptyFlask20Action;

	public ToolAction addEmptyFlask21Action;

	public ToolAction addEmptyFlask22Action;

	// Other tools

	/**
	 * The tool for specifying the currently selected flask as the source of a
	 * new transfer.
	 */
	public ToolAction setSourceAction;

	/**
	 * The tool for specifying the currently selected flask as the recipient of a
	 * new transfer.
	 */
	public ToolAction setRecipientAction;

	/** The tool for relabeling the currently selected flask. */
	public ToolAction renameAction;

	/** The tool for displaying the detail view of the selected flask. */
	public ToolAction detailViewAction;

	/** The tool for displaying the thermal properties of the selected flask. */
	public ToolAction thermalPropertiesAction;

	/** The tool for filtrating the solid fraction */
	public ToolAction filterSolidAction;

	/** The tool for filtrating the liquid fraction */
	public ToolAction filterLiquidAction;

	/** The tool for evaporating the solvent to dryness. */
	public ToolAction evaporateAction;
  /** Tools shared through the editor registry. */
  public ToolAction zoomInAction, zoomOutAction, fitAction, gridAction;

	/**
	 * A set of tracked connections (relationships) between desktop objects.
	 */
	private ConnectionSet connections;

	/**
	 * The listener that is registered with the connection set.
	 */
	private ConnectionLayoutManager connectionHandler;

	/**
	 * Handles dropping one workbench item onto another.
	 */
	private TransferTracker transferTracker;

	/**
	 * The single selected component.
	 */
	protected DesktopComponent selectedComponent;

	/**
	 * The component that is the current drop target for the selected component.
	 */
	protected DesktopComponent dropTarget;

	/** A vector that holds all objects listening for changes. */
	private Vector listeners;

	/** The flask that contains the source solution. */
	private GraphicalFlask sourceFlask;

	/** The flask that is the current recipient of a mixing operation. */
	private GraphicalFlask recipientFlask;

	/** Refreshes the selection when the solution of the recipient changes. */
	private SolutionListener solutionListener;

	/**
	 * Instantiates a new workbench panel.
	 */
	public WorkbenchPanel() {
		// Setup the tools for flask; the actions for types 6 and 16 are not kept.
		new EmptyFlaskAction(this,6);
		// Every EmptyFlaskAction reads its label from SolutionTemplates when it is constructed, so
		// each type listed here must have a template by the time the panel is created.
		addEmptyFlask7Action = new EmptyFlaskAction(this,7);
		addEmptyFlask8Action = new EmptyFlaskAction(this,8);
		addEmptyFlask9Action = new EmptyFlaskAction(this,9);
		addEmptyFlask10Action = new EmptyFlaskAction(this,10);
		addEmptyFlask11Action = new EmptyFlaskAction(this,11);
		addEmptyFlask12Action = new EmptyFlaskAction(this,12);
		addEmptyFlask13Action = new EmptyFlaskAction(this,13);
		addEmptyFlask14Action = new EmptyFlaskAction(this,14);
		addEmptyFlask15Action = new EmptyFlaskAction(this,15);
		new EmptyFlaskAction(this,16);
		addEmptyFlask17Action = new EmptyFlaskAction(this,17);
		addEmptyFlask18Action = new EmptyFlaskAction(this,18);
		addEmptyFlask19Action = new EmptyFlaskAction(this,19);
		addEmptyFlask20Action = new EmptyFlaskAction(this,20);
		addEmptyFlask21Action = new EmptyFlaskAction(this,21);
		addEmptyFlask22Action = new EmptyFlaskAction(this,22);

		// Setup the other tools
		setSourceAction = new SetSourceAction(this);
		setRecipientAction = new SetRecipientAction(this);
		renameAction = new RenameAction(this);
		detailViewAction = new DetailViewAction(this);
		thermalPropertiesAction = new ThermalPropertiesAction(this);
		filterSolidAction = new FilterSolidAction(this);
		filterLiquidAction = new FilterLiquidAction(this);
		evaporateAction = new EvaporateAction(this);
		// The zoom, fit and grid tools are the shared instances from EditorRegistry, so enabling
		// or disabling them here changes them everywhere they are bound.
		zoomInAction = EditorRegistry.getInstance().zoomInAction;
		zoomOutAction = EditorRegistry.getInstance().zoomOutAction;
    fitAction = EditorRegistry.getInstance().fitAction;
    gridAction = EditorRegistry.getInstance().gridAction;

		// Instantiate the connection set, its listener and the transfer tracker.
		connections = new ConnectionSet(this);
		// The connection set is created before any component is added, because addComponent and
		// the attach methods register listeners and connections on it.
		connectionHandler = new ConnectionLayoutManager(this);
		transferTracker = new TransferTracker(this);

		// Initialise all other variables.
		selectedComponent = null;
		dropTarget = null;
		listeners = new Vector();
		sourceFlask = null;
		recipientFlask = null;
		// One solution listener is created here and moved from one recipient's solution to the
		// next by setRecipientFlask.
		solutionListener = new SolutionListener(this);

		// Register a mouse adapter.
		new WorkbenchMouseAdapter(this);

		// Listen for drag events.
		super.addDragListener(this);

		// Register the connection handler with the connection set.
		connections.addConnectionListener(connectionHandler);

		// Setup the keyboard actions.
		KeyStroke renameKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F2,0);
		// These bindings fire only while the panel itself has focus; the actions also set the same
		// keys as their own accelerators.
		registerKeyboardAction(renameAction,renameAction.getName(),
			renameKeyStroke,JComponent.WHEN_FOCUSED);

		KeyStroke r_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_R,0);
		registerKeyboardAction(setRecipientAction,setRecipientAction.getName(),
			r_KeyStroke,JComponent.WHEN_FOCUSED);

		KeyStroke s_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S,0);
		registerKeyboardAction(setSourceAction,setSourceAction.getName(),
			s_KeyStroke,JComponent.WHEN_FOCUSED);
	}

	/** Update the ui on all renderers and flasks. */
	public final void updateUI() {
		// The theme is reapplied to every component, so a look-and-feel change recolours existing
		// flasks and tools as well as the panel background.
		super.updateUI();

		this.setBackground(MetalLookAndFeel.getPrimaryControlShadow());

		for (int i=0; i<getDesktopComponentCount(); i++)
			applyTheme(getDesktopComponent(i));
	}

	/**
	 * Adds a desktop component to this panel.
	 */
	public final void addComponent(DesktopComponent comp) {
		// Add the component to the set(s).
		super.addComponent(comp);

		// Register widgets and flasks with the connection set manager.
		if (comp instanceof ScaleWidget || comp instanceof GraphicalFlask)
			connections.addConnectionListener( (ConnectionListener) comp);

		// Only scales and flasks were registered for connection events above; burners are not. The
		// theme is applied on every add so that a new component matches the current look and feel.
		applyTheme(comp);
		if (comp instanceof BurnerControl) ((BurnerControl) comp).setAnimated(true);

		// notifyWorkbench casts the parent to WorkbenchTab, so components may only be added
		// once the panel sits in such a window.
		notifyWorkbench();
	}

	/**
	 * This method must be called to add a flask from outside the workbench panel
	 * to the desktop panel. The purpose of this method is to block the user from
	 * specifying poor values for the flask. The optional argument is of the type
	 * <code>Integer</code>, <code>CabinetEntry</code> or <code>VLabStub</code>
	 * and will be used for logging (tracing) the event.
	 */
	public final void addFlask(Solution solution,Object target) {
		// Contents larger than the vessel are trimmed before the flask is built. A volume exactly
		// equal to the capacity is kept as it is.
		double solventCapacity = solution.getSolvent().getCapacity();

		// Reduce the contents if they do not fit into the vessel.
		if (solution.getVolume() > solventCapacity) {
			// Example: a capacity of 0.25 L holding 0.30 L gives 0.05 L too many. With 0.08 L of
			// solvent, the solvent drops to 0.03 L and no component changes.
			double liters_too_many = solution.getVolume() - solventCapacity;
			// Subtract simple volume:
			if (solution.getSolventVolume() >= liters_too_many)
				solution.setSolventVolume(solution.getSolventVolume() - liters_too_many);
			// Subtract volumes taken from the solute:
			else {
				// When the solvent cannot take up the whole excess, all solvent is removed first,
				// and the excess is then measured again against the lower volume.
				solution.setSolventVolume(0.0);
				liters_too_many = solution.getVolume() - solventCapacity;
				double totalVolume = solution.getVolume();
				for (int index=0; index<solution.countSolutes(); index++) {
					Component solute = solution.getSolute(index);
					double volumeFraction = solute.getVolume() / totalVolume;
					// The excess in liters times 1000 gives millilitres, and times density over
					// molar mass gives an amount. Example: 0.03 L with density 2.0 and molar mass
					// 60 gives 30 × 2.0 / 60 = 1.0. Each component then loses its volume fraction
					// of that.
					double amount_too_many = liters_too_many * 1000.0 *
						solute.getDensity() / solute.getMolarMass();
					solute.setAmount(solute.getAmount() - volumeFraction * amount_too_many);
				}
			}
		}

		// Create a new flask for the solution.
		GraphicalFlask flask = new GraphicalFlask(solution);
		// Volumes are logged in mL with up to four decimals; temperatures are logged in K with up
		// to two.
		DecimalFormat preciseFormat = new DecimalFormat("#####.####");
		DecimalFormat comparisonFormat = new DecimalFormat("###.##");

		// Initialize the data string.
		String titleString = "";
		// For a target that is none of the three types, both strings stay empty and the event is
		// still logged.
		String dataString = "";

		// Check the type of the target/source of the component: the root desktop,
		// the stockroom or an external source.
		if (target instanceof Integer) {
			titleString = new StringBuffer()
				.append("An empty ")
				.append(solution.getSolvent().getName())
				.append(" (ID")
				.append(flask.getComponentId())
				.append(") is added to the workbench.")
				.toString();
			// The Integer target is the flask type passed by EmptyFlaskAction, and it is recorded
			// as flask_type.
			dataString = new StringBuffer()
				.append("<workbench_add_empty_flask_operation workbench='")
				.append(((WorkbenchTab) getParent()).getWorkbenchId())
				.append("' flask_type='")
				.append(target.toString())
				.append("' time_ms='")
				.append(System.currentTimeMillis())
				.append("' />")
				.toString();
		}
		else if (target instanceof CabinetEntry) {
			titleString = new StringBuffer()
				.append("A ")
				.append(solution.getSolvent().getName())
				.append(" (ID")
				.append(flask.getComponentId())
				.append(") is added to the workbench.")
				.append(" The contained solution is: ")
				.append(TextFormat.stripSubSup(solution.getFormula()))
				.append(" (")
				.append(solution.describeComposition())
				.append("; V=")
				.append(preciseFormat.format(solution.getVolume()*1000.0))
				.append(" mL, T=")
				.append(comparisonFormat.format(solution.getTemperature()))
				.append("K).")
				.toString();

			try {
				// If the realm lookup throws RealmException, the data string stays empty but the
				// event is still logged. The solution text is escaped because it sits inside a
				// single-quoted XML attribute.
				dataString = new StringBuffer()
					.append("<workbench_add_flask_from_stockroom_operation workbench='")
					.append(((WorkbenchTab) getParent()).getWorkbenchId())
					.append("' realm='")
					.append( ((CabinetEntry) target).getRealm().getName())
					.append("' solution='")
					.append(XmlWriter.escape( ((CabinetEntry) target).getPath()))
					.append("' time_ms='")
					.append(System.currentTimeMillis())
					.append("' />")
					.toString();
			}
			catch (RealmException exception) {}
		}
		else if (target instanceof VLabStub) {
			// An external solution gets a title only; its data string stays empty.
			titleString = new StringBuffer()
				.append("An external solution has been added to the workbench. It is in a ")
				.append(solution.getSolvent().getName())
				.append(" (ID")
				.append(flask.getComponentId())
				.append(") and ")
				.append("The contained solution is: ")
				.append(TextFormat.stripSubSup(solution.getFormula()))
				.append(" (")
				.append(solution.describeComposition())
				.append("; V=")
				.append(preciseFormat.format(solution.getVolume()*1000.0))
				.append(" mL, T=")
				.append(comparisonFormat.format(solution.getTemperature()))
				.append("K).")
				.toString();
		}

		// The event is logged after the trimming above, so the trace shows the contents the flask
		// actually receives.
		TraceLogger.log(new TraceEvent("WORKBENCH_ADD_FLASK",
			titleString,dataString,"",System.currentTimeMillis()));

		addComponent( (DesktopComponent) flask);
	}

	/**
	 * Logs the removal of a component from the desktop panel and breaks its
	 * connections. This method is a utility method for
	 * <code>onComponentsRemoved(Vector desktopComponents)</code>.
	 */
	public final void removeComponent(DesktopComponent dComp) {
		// Useful format objects.
		DecimalFormat preciseFormat = new DecimalFormat("#####.####");
		DecimalFormat comparisonFormat = new DecimalFormat("###.##");

		// Variables needed for tracing.
		String titleString = new StringBuffer()
			.append("Something (ID")
			.append(dComp.getComponentId())
			.append(") is removed from the workbench.")
			.toString();

		// Initialize the solution.
		Solution solution;

		// Try to be specific for the component.
		if (dComp instanceof ScaleWidget) {
			// Each later type check overwrites the title. A component of none of these types keeps
			// the generic "Something" text.
			titleString = new StringBuffer()
				.append("A Scale (ID")
				.append(dComp.getComponentId())
				.append(") is removed from the workbench.")
				.toString();
		}

		if (dComp instanceof GraphicalFlask) {
			solution = ( (GraphicalFlask) dComp).getFlask();
			titleString = new StringBuffer()
				.append("A ")
				.append(solution.getSolvent().getName())
				.append(" (ID")
				.append(dComp.getComponentId())
				.append(") is removed from the workbench.")
				.append(" The contained solution is: ")
				.append(TextFormat.stripSubSup(solution.getFormula()))
				.append(" (")
				.append(solution.describeComposition())
				.append("; V=")
				.append(preciseFormat.format(solution.getVolume()*1000.0))
				.append(" mL, T=")
				.append(comparisonFormat.format(solution.getTemperature()))
				.append("K).")
				.toString();
		}

		if (dComp instanceof BurnerControl) {
			titleString = new StringBuffer()
				.append("A Burner (ID")
				.append(dComp.getComponentId())
				.append(") is removed from the workbench.")
				.toString();
			((BurnerControl) dComp).setAnimated(false);
		}

		// The data string records only the component ID, whatever the component's type.
		String dataString = new StringBuffer()
			.append("<workbench_remove_operation workbench='")
			.append(((WorkbenchTab) getParent()).getWorkbenchId())
			.append("' desktop_component_id='")
			.append(dComp.getComponentId())
			.append("' time_ms='")
			.append(System.currentTimeMillis())
			.append("' />")
			.toString();

		// Finally, log the remove operation.
		TraceLogger.log(new TraceEvent("WORKBENCH_REMOVE",
			titleString,dataString,"",System.currentTimeMillis()));

		// Break all the connections with the item.
		if (dComp instanceof AbstractWorkbenchItem) {
			// Connections are broken only after the removal is logged, and only workbench items
			// have connections in the set.
			connections.removeConnections((AbstractWorkbenchItem) dComp);
		}
	}

	/**
	 * This method listens for removing all selected components.
	 */
	public final void onComponentsRemoved(Vector desktopComponents) {
		// The superclass removal runs first. Each removed component is then logged and
		// disconnected, in selection order.
		super.onComponentsRemoved(desktopComponents);
		for (int index=0; index<desktopComponents.size(); index++)
			removeComponent( (DesktopComponent) desktopComponents.elementAt(index));
	}

	/**
	 * Clears the source and recipient flasks if they are selected.
	 */
	public final void clearFlaskReferences() {
		// Only a source or recipient that is selected, and so about to be removed, is cleared. An
		// unselected one stays set.
		if (recipientFlask != null &&
			recipientFlask.isSelected())
			setRecipientFlask(null);

		if (sourceFlask != null &&
			sourceFlask.isSelected())
			setSourceFlask(null);

		super.clearFlaskReferences();
	}

	/**
	 * Returns, in pairs, each flask and the burner or scale it stands on where either of them is
	 * among the given components, so that undoing their removal stands the flask there again.
	 */
	protected final Vector getLinks(Vector components) {
		Vector links = new Vector();
		for (int i=0; i<getDesktopComponentCount(); i++) {
			if (getDesktopComponent(i) instanceof GraphicalFlask) {
				GraphicalFlask flask = (GraphicalFlask) getDesktopComponent(i);
				// A flask keeps its scale when the scale is removed; only the scale forgets it.
				ScaleWidget scale = flask.getAltTool();
				if (scale != null && scale.getConnected() != flask)
					scale = null;
				AbstractWorkbenchItem[] tools = { flask.getBurner(), scale };
				for (int t=0; t<tools.length; t++) {
					if (tools[t] != null &&
						(components.contains(flask) || components.contains(tools[t]))) {
						links.addElement(flask);
						links.addElement(tools[t]);
					}
				}
			}
		}
		return links;
	}

	/**
	 * Stands each flask of the pairs from getLinks on its burner or scale again, as a drop does.
	 */
	protected final void restoreLinks(Vector links) {
		for (int i=0; i<links.size(); i+=2) {
			GraphicalFlask flask = (GraphicalFlask) links.elementAt(i);
			// The scale a flask still names would make attaching it again change nothing.
			flask.setAltTool(null);
			transferTracker.transfer(flask,(AbstractWorkbenchItem) links.elementAt(i+1));
		}
	}

	/**
	 * Notifies the parent workbench window.
	 */
	public final void notifyWorkbench() {
		((WorkbenchTab) getParent()).refresh();
	}

	/**
	 * Applies the given components as the selection again, which updates the
	 * tools for the selection.
	 */
	public final void reselectComponents(Vector components) {
		selectComponents(components,true,false);
	}

	/**
	 * This method will be called when a selection changes. The method first calls
	 * the super method, allowing the underlying set of components to update the
	 * set of selections. Then it will do specific tasks to the toolbar.
	 */
	public final void selectComponents(Vector dComps,
		boolean blanket,boolean toggle) {

		// Default tasks.
		super.selectComponents(dComps,blanket,toggle);

		// First, check whether all selected components are desktop renderers.
		boolean selectingRenderers = true;
		// Selecting a scale also adds its connected component to the selection, so both end up
		// selected together. Any component that is not a flask turns selectingRenderers off.
		for (int i=0; i<dComps.size(); i++) {
			if (dComps.elementAt(i) instanceof GraphicalFlask == false) {
				selectingRenderers = false;
				if (dComps.elementAt(i) instanceof ScaleWidget) {
					ScaleWidget scaleWidget = (ScaleWidget) dComps.elementAt(i);
					if (scaleWidget.getConnected() !=
						null &&
						scaleWidget.getConnected().isSelected() == false) {
						super.addToSelection(scaleWidget.getConnected());
					}
				}
			}
		}

		// Zoom and grid are enabled only when at least one component is selected and every
		// selected component is a flask.
		if (selectingRenderers == true &&
			dComps.size() > 0) {
			zoomInAction.setEnabled(true);
			zoomOutAction.setEnabled(true);
			gridAction.setEnabled(true);
		}
		else {
			zoomInAction.setEnabled(false);
			zoomOutAction.setEnabled(false);
			gridAction.setEnabled(false);
		}

		// The flask tools require exactly one selected flask. Their actions read element 0 of the
		// selection and cast it to GraphicalFlask with no check of their own.
		if (dComps.size() == 1 &&
			dComps.elementAt(0) instanceof GraphicalFlask) {
			GraphicalFlask flaskDesktopRenderer = (GraphicalFlask) dComps.elementAt(0);

			// Update tools for a mixture.
			setSourceAction.setEnabled(true);
			// The source and recipient toggles show whether this flask already holds that role.
			setSourceAction.setSelected(flaskDesktopRenderer.equals(sourceFlask));
			setRecipientAction.setEnabled(true);
			setRecipientAction.setSelected(flaskDesktopRenderer.equals(recipientFlask));
			renameAction.setEnabled(true);
			thermalPropertiesAction.setEnabled(true);
			filterSolidAction.setEnabled(true);
			filterLiquidAction.setEnabled(true);
			// Evaporate is enabled only in extended mode and when SolventKind.getSolventKind() is not
			// 2.
			if (DocumentViewer.extendedMode &&
				SolventKind.getSolventKind() != 2)
				evaporateAction.setEnabled(true);

			// Update the DetailViewAction.
			if (flaskDesktopRenderer.hasDetailView()) {
				detailViewAction.setSelected(flaskDesktopRenderer.isDetailViewShown());
				detailViewAction.setEnabled(true);
			}
			else {
				detailViewAction.setEnabled(false);
				detailViewAction.setSelected(false);
			}
		}
		else { // Disable tools for a mixture.
			setRecipientAction.setSelected(false);
			setRecipientAction.setEnabled(false);
			setSourceAction.setSelected(false);
			setSourceAction.setEnabled(false);
			renameAction.setEnabled(false);
			detailViewAction.setEnabled(false);
			detailViewAction.setSelected(false);
			thermalPropertiesAction.setEnabled(false);
			filterSolidAction.setEnabled(false);
			filterLiquidAction.setEnabled(false);
			evaporateAction.setEnabled(false);
		}
	}

	/** 
	 * This method listens for a popup menu event and either displays the default
	 * popup menu for this desktop panel or a specialised popup for a selected
	 * renderer.
	 */
	protected final void showContextMenu(int x, int y) {
		// When the single selected component is not a flask, no menu is built and nothing is
		// shown.
		ActionPopupMenu actionPopupMenu = null;
		JMenu arrange;
		JMenuItem lineUp, refresh, undo, name, type, auto;

		// This reads the superclass's selection field directly.
		// Check whether anything is selected.
		if (selection.size() == 0) {
			actionPopupMenu = new ActionPopupMenu(Translator.translate("Workbench Menu"));

			arrange = new JMenu(Translator.translate("Arrange"));
			actionPopupMenu.add(arrange);
			arrange.add(name = new JMenuItem(Translator.translate("by Name")));
			name.setEnabled(false);
			arrange.add(type = new JMenuItem(Translator.translate("by Type")));
			type.setEnabled(false);
			arrange.addSeparator();
			arrange.add(auto = new JMenuItem(Translator.translate("Auto Arrange")));
			auto.setEnabled(false);
			actionPopupMenu.add(lineUp = new JMenuItem(
				Translator.translate("Line Up Components")));
			lineUp.setEnabled(false);
			actionPopupMenu.add(refresh = new JMenuItem(Translator.translate("Refresh")));
			refresh.setEnabled(false);
			actionPopupMenu.addSeparator();
			actionPopupMenu.addAction(selectAllAction);
			actionPopupMenu.addSeparator();
			actionPopupMenu.addAction(fitAction);
			actionPopupMenu.add(undo = new JMenuItem(Translator.translate("Undo")));
			undo.setEnabled(false);
		}
		else if (selection.size() == 1) { 
			// Display the object depended popup menu.

			// There's only one object selected.
			DesktopComponent selectedShape = (DesktopComponent) selection.elementAt(0);

			if (selectedShape instanceof GraphicalFlask) {
				actionPopupMenu = new ActionPopupMenu(Translator.translate("Component Menu"));

				actionPopupMenu.add(new BoundCheckBoxMenuItem(setSourceAction));
				actionPopupMenu.add(new BoundCheckBoxMenuItem(setRecipientAction));

				actionPopupMenu.addSeparator();

				actionPopupMenu.addAction(filterSolidAction);
				actionPopupMenu.addAction(filterLiquidAction);
				actionPopupMenu.addAction(evaporateAction);

				actionPopupMenu.addSeparator();

				actionPopupMenu.add(new BoundCheckBoxMenuItem(detailViewAction));

				actionPopupMenu.addSeparator();

				actionPopupMenu.addAction(zoomInAction);
				actionPopupMenu.addAction(zoomOutAction);
				actionPopupMenu.addAction(fitAction);

				actionPopupMenu.addSeparator();
				
				actionPopupMenu.addAction(gridAction);

				actionPopupMenu.addSeparator();

				actionPopupMenu.addAction(thermalPropertiesAction);

				actionPopupMenu.addSeparator();

				actionPopupMenu.addAction(renameAction);
		
				actionPopupMenu.addAction(deleteAction);
			}
		}
		else { // Else, display the default popup menu.
			actionPopupMenu = new ActionPopupMenu(Translator.translate("Workbench Menu"));

			actionPopupMenu.addAction(zoomInAction);
			actionPopupMenu.addAction(zoomOutAction);

			actionPopupMenu.addSeparator();

			actionPopupMenu.addAction(gridAction);

			actionPopupMenu.addSeparator();

			actionPopupMenu.addAction(deleteAction);
		}

		// Show the popup menu, but only if the object is instantiated.
		if (actionPopupMenu != null)
			actionPopupMenu.show(this,x,y);
	}

	/**
	 * This method will be called whenever the user is dragging the mouse
	 * of this panel. The method stores the single selected component, if any.
	 */
	public final void updateSelection(SizeEvent sizeEvent) {
		// Only a single selected component is tracked for dropping. A multiple selection clears
		// it, so no drop target can be found.
		if (selection.size() == 1)
			selectedComponent = (DesktopComponent) selection.elementAt(0);
		else
			selectedComponent = null;
	}

	/**
	 * This method is called to update the drop target of the currently selected
	 * drag component. A component becomes the drop target if it is not selected,
	 * overlaps the dragged component and accepts it.
	 */
	public final void updateDropTarget(SizeEvent sizeEvent) {
		// Clear the previous drop target.
		dropTarget = null;

		// Loop through all components, including the single selected.
		if (selectedComponent != null) {
			// Search for a possible drop target.
			for (int i=0; i<getDesktopComponentCount(); i++) {
				// The first unselected component, in desktop order, that overlaps the dragged one
				// and accepts it becomes the drop target; later matches are ignored. When nothing
				// matches, a null target is passed to highlight, which clears the earlier
				// highlight.
				DesktopComponent desktopComponent = getDesktopComponent(i);
				if (desktopComponent.isSelected() == false) {
					// Get the relative location for the dragging objects to see whether
					// the selected object is inside another object.
					int relativeX = desktopComponent.getX() - selectedComponent.getX();
					// The offset between the two positions lets the intersection test compare both
					// regions in one coordinate frame.
					int relativeY = desktopComponent.getY() - selectedComponent.getY();
					RectRegion region = desktopComponent.getState();
					RectRegion bounds = selectedComponent.getState();
					if (bounds.intersects(region,relativeX,relativeY)) {
						if (desktopComponent.acceptsChild(selectedComponent)) {
							dropTarget = desktopComponent;
							break;
						}
					}
				}
			}
		}

    // Update the component, causing an extra redraw to highlight the drop target.
		getCanvas().highlight(dropTarget);
	}

	/**
	 * Check whether the connections (or other relationships) of the desktop
	 * objects are valid.
	 */
	public final void validateConnections(SizeEvent sizeEvent) {
		// A link is broken only when one end is in the selection and the other is not, so items
		// dragged together stay attached.
		Vector components = selection;

		boolean setSourceToNull = false;
		boolean setRecipientToNull = false;

		// Loop through all components, including the single selected.
		for (int i=0; i<components.size(); i++) {
			DesktopComponent desktopComponent =
				(DesktopComponent) components.elementAt(i);

			if (desktopComponent instanceof GraphicalFlask) {
				GraphicalFlask flask = (GraphicalFlask) desktopComponent;
				BurnerControl burnerControl = flask.getBurner();
				ScaleWidget scaleWidget = flask.getAltTool();
				if (burnerControl != null &&
					components.contains(burnerControl) == false) {
					// Both sides are cleared: the flask's side through attachBurnerToFlask, then
					// the burner's own reference.
					attachBurnerToFlask(null,flask);
					burnerControl.setFlask(null);
				}

				if (scaleWidget != null &&
					components.contains(scaleWidget) == false) {
					attachScaleToFlask(null,flask);
					scaleWidget.setConnected(null);
				}

			}
			else if (desktopComponent instanceof BurnerControl) {
				BurnerControl burnerControl = (BurnerControl) desktopComponent;
				GraphicalFlask flask = burnerControl.getFlask();
				if (flask != null &&
					components.contains(flask) == false) {
					attachBurnerToFlask(null,flask);
					burnerControl.setFlask(null);
				}
			}
			else if (desktopComponent instanceof ScaleWidget) {
				ScaleWidget scaleWidget = (ScaleWidget) desktopComponent;
				// The cast assumes a scale found here is connected to a flask.
				GraphicalFlask flask = (GraphicalFlask) scaleWidget.getConnected();
				if (flask != null &&
					components.contains(flask) == false) {
					attachScaleToFlask(null,flask);
					scaleWidget.setConnected(null);
				}
			}
		}

		// Check the source flask and recipient flask.
		if (sourceFlask != null &&
			recipientFlask != null) {

			// Source and recipient are both cleared when exactly one of them is in the selection.
			// If both or neither are selected, the pair is kept.
			boolean sContained = components.contains(sourceFlask);
			boolean rContained = components.contains(recipientFlask);

			if ( (sContained ||
				rContained) && 
				(sContained &&
				rContained) == false) {
				setSourceFlask(null);
				setRecipientFlask(null);
			}

		}

		// Check the transfer if this is an active transfer.
		if (selectedComponent != null &&
			dropTarget != null) {

			// A pending drop starts a transfer. Both ends must be workbench items for these casts
			// to succeed.
			AbstractWorkbenchItem source = (AbstractWorkbenchItem) selectedComponent;
			AbstractWorkbenchItem recipient = (AbstractWorkbenchItem) dropTarget;
			transferTracker.transfer(source,recipient);

		}

	}

	/** Returns whether these two flasks can be connected. */
	public final boolean canConnect(GraphicalFlask s1,GraphicalFlask s2) {
		// s1 is the source and s2 the recipient, as the set actions call it. The first test
		// accepts source 1 with recipient 4, or source 2 with recipient 3.
		boolean canConnect = false;

		// Check for matching sides.
		if (s2 != null && s1 != null) {
			if (s2.supportsMode(4)) {
				if (s1.supportsMode(1))
					canConnect = true;
			}

			if (canConnect == false &&
				s2.supportsMode(3)) {
				if (s1.supportsMode(2))
					canConnect = true;
			}
		}

		// Check vessels of special connection sizes.
		if (canConnect) {		
			// If either vessel has a special connection, the pairing is tested again with the
			// roles reversed: source 4 with recipient 1, or source 3 with recipient 2. Only that
			// second result counts.
			if (s1.getFlask().getSolvent().isMassBased() ||
				s2.getFlask().getSolvent().isMassBased()) {

				canConnect = false;

				if (s1.supportsMode(4) &&
					s2.supportsMode(1)) {
					canConnect = true;
				}

				if (canConnect == false &&
					s1.supportsMode(3) &&
					s2.supportsMode(2)) {
					canConnect = true;
				}
			}
		}
		
		// These view rules override every test above. An Erlenmeyer (FlaskView) recipient accepts
		// only a FlaskGauge3 source, and a FlaskGauge3 recipient is always refused.
		if (canConnect &&
			s2.getFlaskView() instanceof FlaskView &&
			s1.getFlaskView() instanceof FlaskGauge3 == false) {
			canConnect = false;
		}
				
		if (canConnect && s2.getFlaskView() instanceof FlaskGauge3)
			canConnect = false;			

		return canConnect;
	}

	/**
	 * Brings the flask into view: when the zoomed bench shows only part of it, the bench is
	 * fitted to its items.
	 */
	public final void revealFlask(GraphicalFlask flask) {
		if (!new java.awt.Rectangle(0, 0, (int) (getWidth() / getScale()),
				(int) (getHeight() / getScale())).contains(flask.getBounds())) {
			fit();
		}
	}

	/** Returns the contents of the currently selected flask. */
	public final Solution getSelectedContents() {
		// Initialize the solution.
		Solution solution = null;

		// Returns null unless exactly one component is selected and that component is a flask.
		Vector selectedComponents = getSelection();

		// We can only add to selection for a flask.
		if (selectedComponents.size() == 1) {
			Object selectedComponent = selectedComponents.elementAt(0);
			if (selectedComponent instanceof GraphicalFlask)
				solution = ( (GraphicalFlask) selectedComponent).getFlask();
		}

		return solution;
	}

	/** Adds a Mixture Listener to the workbench panel. */
	public final void addWorkbenchListener(MixtureListener mixtureListener) {
		// Listeners are notified in the order they were added. A listener added twice is notified
		// twice, and one removal drops only one of the copies.
		listeners.addElement(mixtureListener);
	}

	/** Removes a Mixture Listener from the workbench panel. */
	public final void removeWorkbenchListener(MixtureListener mixtureListener) {
		listeners.removeElement(mixtureListener);
	}

	/**
	 * Returns the contents of the source flask. The contents is null if no
	 * source flask is specified.
	 */
	public final Solution getSourceContents() {
		// Initialize the solution.
		Solution solution = null;

		if (sourceFlask != null)
			solution = sourceFlask.getFlask();

		return solution;
	}

	/** Returns the source flask. */
	public final GraphicalFlask getSourceFlask() {
		return sourceFlask;
	}

	/** Specifies the source flask (may be null). */
	public final void setSourceFlask(GraphicalFlask graphicalFlask) {
		// Ignore this change if the source flask is already specified.
		if (graphicalFlask !=
			sourceFlask) {
			// Reset the connection state of the existing source flask if the source
			// flask is not null.
			if (sourceFlask !=
				null) {
				sourceFlask.setMode(0);

				// Remove the connection between the source and recipient flask.
				if (recipientFlask !=
					null) {
					connections.disconnectTransfer();
				}
			}

			// Store the new source flask.
			sourceFlask = graphicalFlask;

			// Update the connection states if the new source flask is not null.
			if (sourceFlask !=
				null) {

				// syncFlaskStates reads the fields, so the new source must be stored before it
				// runs.
				syncFlaskStates();

				// With both flasks set, the source loses its burner before the transfer link is
				// made, and the recipient is then raised above it.
				if (sourceFlask !=
					null &&
					recipientFlask !=
					null) {
					// Remove the burner from the source. Its link is broken directly, since
					// attachBurnerToFlask would clear the source and the recipient just set.
					connections.removeConnections(sourceFlask.getBurner());
					// Add the connection between the source and recipient flask.
					connections.connectTransfer();

					// Move the recipient to the top.
					moveToTop(recipientFlask);
				}
			}

			// Notify all listeners about the new source.
			MixtureChangeEvent mixtureChangeEvent = new MixtureChangeEvent(this);
			// Listeners are told only when the source really changed. A new source sends
			// onMixtureChanged, while setRecipientFlask sends onMixtureReplaced.
			Enumeration enumeration = listeners.elements();
			while (enumeration.hasMoreElements()) {
				MixtureListener mixtureListener = (MixtureListener) enumeration
					.nextElement();
				mixtureListener.onMixtureChanged(mixtureChangeEvent);
			}

		}

		// This toolbar sync runs even when the flask did not change, and it looks only at the
		// first selected component.
		Vector selectedComponents = getSelection();
		if (selectedComponents.size() > 0) {
			Object c = selectedComponents.elementAt(0);
			if (c instanceof GraphicalFlask) {
				GraphicalFlask selectedDesktopRenderer = (GraphicalFlask) c;
				detailViewAction.setEnabled(selectedDesktopRenderer.hasDetailView());
				detailViewAction.setSelected(selectedDesktopRenderer.isDetailViewShown());
				setSourceAction.setSelected(selectedDesktopRenderer ==
					sourceFlask);
			}
		}
	}

	/**
	 * Returns the contents of the recipient flask. The contents is null if no
	 * recipient flask is specified.
	 */
	public final Solution getRecipientContents() {
		// Initialize the solution.
		Solution solution = null;

		if (recipientFlask != null)
			solution = recipientFlask.getFlask();

		return solution;
	}

	/**
	 * Returns a reference to the flask that is the recipient, or null if not
	 * existing.
	 */
	public final GraphicalFlask getRecipientFlask() {
		return recipientFlask;
	}

	/**
	 * Specifies the flask that will function as the recipient. The argument may
	 * be null if no recipient should be specified.
	 */
	public final void setRecipientFlask(GraphicalFlask graphicalFlask) {
		// Ignore this change if the recipient flask is already specified.
		if (graphicalFlask !=
			recipientFlask) {
			// Remove the listener from the existing recipient flask if the recipient
			// flask is not null.
			if (recipientFlask !=
				null) {
				// Remove the listener for the changes.
				recipientFlask.getFlask().removeListener(solutionListener);

				// With the listener detached above, changes in the old recipient's solution no
				// longer refresh the selection. Its connection also returns to 0.
				recipientFlask.setMode(0);

				// Remove the connection between the source and recipient flask.
				if (sourceFlask !=
					null) {
					// A recipient change resets the source to connection 0 as well, before the
					// transfer link is removed.
					sourceFlask.setMode(0);
					connections.disconnectTransfer();
				}
			}

			// Store the new recipient flask.
			recipientFlask = graphicalFlask;

			// Add the listener on the new recipient flask if this is not null.
			if (recipientFlask !=
				null) {

				// The new recipient must be stored before syncFlaskStates reads it, and its
				// solution listener is attached right after.
				syncFlaskStates();

				// Add the listener for the changes.
				graphicalFlask.getFlask().addListener(solutionListener);

				// Add the connection between the source and recipient flask.
				if (sourceFlask !=
					null &&
					recipientFlask !=
					null) {

					// Move the recipient to the top.
					moveToTop(recipientFlask);

					// Remove the burner from the source. Its link is broken directly, since
					// attachBurnerToFlask would clear the source and the recipient just set.
					connections.removeConnections(sourceFlask.getBurner());
					// Add the connection between the source and recipient flask.
					connections.connectTransfer();
				}
			}

			// Notify all listeners about the new recipient.
			MixtureChangeEvent mixtureChangeEvent = new MixtureChangeEvent(this);
			Enumeration enumeration = listeners.elements();
			while (enumeration.hasMoreElements()) {
				MixtureListener mixtureListener = (MixtureListener) enumeration
					.nextElement();
				// A recipient change sends onMixtureReplaced, where a source change sends
				// onMixtureChanged.
				mixtureListener.onMixtureReplaced(mixtureChangeEvent);
			}

		}

		Vector selectedComponents = getSelection();
		if (selectedComponents.size() > 0) {
			Object c = selectedComponents.elementAt(0);
			if (c instanceof GraphicalFlask) {
				GraphicalFlask selectedDesktopRenderer = (GraphicalFlask) c;
				detailViewAction.setEnabled(selectedDesktopRenderer.hasDetailView());
				detailViewAction.setSelected(selectedDesktopRenderer.isDetailViewShown());
				setRecipientAction.setSelected(selectedDesktopRenderer ==
					recipientFlask);
			}
		}
	}

	/**
	 * Connects the scale to the given flask. The current scale of the flask is
	 * disconnected; the first argument may be null.
	 */
	public final void attachScaleToFlask(ScaleWidget scaleWidget,
		GraphicalFlask flask) {
		// Store the original scale.
		ScaleWidget originalScaleWidget = flask.getAltTool();

		// Reset the burner from the flask in the case that is had a burner.
		if (flask.getBurner() !=
			null) {
			// Attaching a scale, even a null one, first removes any burner. The call into
			// attachBurnerToFlask returns only because the flask does not hold a scale and a
			// burner at the same time; if it did, the two methods would keep calling each other.
			flask.getBurner().setFlask(null);

			// Remove the burner from the flask.
			attachBurnerToFlask(null,flask);

			// Reset the recipient if the flask was a recipient.
			if (flask ==
				recipientFlask) {
				// When a recipient loses its burner, both roles are cleared, the source included.
				setRecipientFlask(null);
				setSourceFlask(null);
			}
		}

		// Execute this operation only if something has changed.
		if (scaleWidget != originalScaleWidget) {
			// Break the current connection if exists.
			connections.removeConnections((AbstractWorkbenchItem) originalScaleWidget);

			// Detach the new scale from the item it is currently connected to.
			if (scaleWidget != null && scaleWidget.getConnected() != null) {
				// A scale serves one flask, so it is taken off its previous flask and out of its
				// connections before joining this one.
				if (scaleWidget.getConnected() instanceof GraphicalFlask) {
					GraphicalFlask connectedFlask = (GraphicalFlask) scaleWidget.getConnected();
					connectedFlask.setAltTool(null);
				}
				scaleWidget.setConnected(null);
				connections.removeConnections((AbstractWorkbenchItem) scaleWidget);
			}

			// Reset the source if the flask was a source.
			if (flask ==
				sourceFlask) {
				// The transfer is disconnected and the source reset to 0 before both roles are
				// cleared.
				connections.disconnectTransfer();
				sourceFlask.setMode(0);
				setSourceFlask(null);
				setRecipientFlask(null);
			}

			// Add the scale to the flask.
			flask.setAltTool(scaleWidget);

			if (scaleWidget != null) {
				// Create a new connection set.
				connections.addConnection(flask,scaleWidget);

				// Make sure that this scale lies on top.
				moveToTop(scaleWidget);
			}
		}
	}

	/**
	 * Connects the burner to the given flask. All existing burner connections
	 * to this flask will be removed. The connection will also be removed if the
	 * first argument is null.
	 */
	public final void attachBurnerToFlask(BurnerControl burnerControl,
		GraphicalFlask flask) {
		// Store the original burner.
		BurnerControl originalBurnerControl = flask.getBurner();

		// Reset the scale from the flask in the case that it had a scale attached.
		if (flask.getAltTool() !=
			null) {
			// This mirrors attachScaleToFlask: any scale is removed first, and a recipient that
			// loses its scale clears both roles.
			flask.getAltTool().setConnected(null);

			// Remove the scale from the flask.
			attachScaleToFlask(null,flask);

			// Reset the recipient if the flask was a recipient.
			if (flask ==
				recipientFlask) {
				setRecipientFlask(null);
				setSourceFlask(null);
			}
		}

		// Execute this operation only if something has changed.
		if (burnerControl != originalBurnerControl) {
			// Break the connection with the original burner control.
			connections.removeConnections(originalBurnerControl);

			// Reset the source if the flask was a source.
			if (flask ==
				sourceFlask) {
				connections.disconnectTransfer();
				sourceFlask.setMode(0);
				setSourceFlask(null);
				setRecipientFlask(null);
			}

			// Attach the desktop object.
			flask.setBurner(burnerControl);

			// Here the flask is raised to the top, whereas attachScaleToFlask raises the scale.
			if (burnerControl != null) {
				// Create a new connection set.
				connections.addConnection(flask,burnerControl);

				// Make sure that this flask lies on top.
				moveToTop(flask);
			}
		}
	}

	/**
	 * Adjusts the connection states of the source and recipient flasks.
	 */
	private void syncFlaskStates() {
		// With both flasks set, source 1 with recipient 4 is preferred, then source 2 with
		// recipient 3; statesUpdated stops the second pairing from replacing the first. If neither
		// pairing fits, both states stay as they were.
		boolean statesUpdated = false;

		// Depending on the current state, select the appropriate state.
		if (recipientFlask != null &&
			sourceFlask != null) {
			if (recipientFlask.supportsMode(4) &&
				sourceFlask.supportsMode(1)) {
				// Update the source.
				sourceFlask.setMode(1);

				// Update the recipient.
				recipientFlask.setMode(4);

				statesUpdated = true;
			}

			if (statesUpdated == false &&
				recipientFlask.supportsMode(3) &&
				sourceFlask.supportsMode(2)) {
				// Update the source.
				sourceFlask.setMode(2);

				// Update the recipient.
				recipientFlask.setMode(3);

				return;
			}
		}
		else if (recipientFlask != null) {
			// A lone recipient prefers connection 4 over 3, and a lone source prefers 2 over 1.
			// With neither flask set, nothing changes.
			if (recipientFlask.supportsMode(4)) {
				recipientFlask.setMode(4);
				return;
			}
			if (recipientFlask.supportsMode(3)) {
				recipientFlask.setMode(3);
				return;
			}
		}
		else if (sourceFlask != null) {
			if (sourceFlask.supportsMode(2)) {
				sourceFlask.setMode(2);
				return;
			}
			if (sourceFlask.supportsMode(1)) {
				sourceFlask.setMode(1);
				return;
			}
		}
	}

	/**
	 * Applies the look and feel colours and font to a component.
	 */
	protected final void applyTheme(DesktopComponent component) {
		// Every colour and the font come from the current look and feel, so calling this again
		// after a theme change updates the component. Fill and shadow both start from the system
		// text colour and pass through adjustSaturation.
		component.setBorderColor(MetalLookAndFeel.getTextHighlightColor());
		Color systemTextColor = MetalLookAndFeel.getSystemTextColor();
		component.setForegroundColor(systemTextColor.darker());
		component.setBackgroundColor(ColorTools.adjustSaturation(systemTextColor.brighter(), 0.75F));
		component.setShadowColor(ColorTools.adjustSaturation(systemTextColor, 0.2F));
		component.setFont(MetalLookAndFeel.getSystemTextFont());
	}

	/**
	 * Returns the collection of connections from a particular workbench item
	 * that has the argument as an endpoint.
	 */
	public final Vector getConnectionsFor(AbstractWorkbenchItem workbenchItem) {
		return connections.getConnections(workbenchItem);
	}

}
