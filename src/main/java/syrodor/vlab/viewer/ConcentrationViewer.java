/*
 * Shows a two-column table of species names and amounts for the components of one phase of a
 * Solution. setPhase picks the phase, and setSolution rebuilds the rows. It leaves out other
 * phases and excluded species, and drops amounts below a per-species or default threshold unless
 * SpeciesViewer.isShowingBelowCutoff() is true. The aqueous value column cycles from molarity to
 * grams to moles and back through setSolutionWithUnit. A header click, once enabled by
 * setHeaderClickable, calls speciesViewer.updateUnits. Row selections go to registered
 * SelectionListeners as a PayloadEvent carrying the row index, and onSelected copies another
 * viewer's selection into this table.
 */
package syrodor.vlab.viewer;

import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.international.Translator;
import syrodor.util.TextFormat;
import syrodor.widgets.ColorPalette;
import syrodor.widgets.ScriptLabelUI;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ConcentrationViewer extends ViewerPanel implements SelectionListener {

    /**
     * The unit labels are translated once here, and unit is compared against these exact strings,
     * so setUnit and setSolutionWithUnit must be given the translated forms.
     */
    private String molarityUnit = Translator.translate("Molarity");

    private String gramsUnit = Translator.translate("grams");

    private String molesUnit = Translator.translate("moles");

    private String atmUnit = Translator.translate("atm");

    /**
     * SelectionListeners registered by addListener; every selection change in the table is sent to
     * each of them in registration order.
     */
    private Vector listeners = new Vector();

    /**
     * Phase code compared with each species' getPhase(); while it is null, setSolution skips every
     * component and the table stays empty.
     */
    protected String phase;

    /**
     * Default minimum concentration for a row, used for any species without an entry in
     * thresholds.
     */
    protected double threshold = 1.0e-20;

    /**
     * Optional map from Species to Double that overrides threshold for that one species.
     */
    protected Hashtable thresholds;

    /**
     * Used only through containsKey against each component's Species; matching components are left
     * out of the table.
     */
    protected Hashtable excludedSpecies;

    /**
     * A single-selection, non-focusable table backed by SpeciesTableModel, with names in column 0
     * and formatted amounts in column 1.
     */
    protected JTable table = new JTable() {

        {
            setModel(new SpeciesTableModel());
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ListSelectionModel listModel = getSelectionModel();
            listModel.addListSelectionListener( new ListSelectionListener(){
                    public final void valueChanged(ListSelectionEvent iEvt) {
                        // The row is -1 when the selection is cleared; listeners receive it boxed
                        // as the event value, with the table as the source.
                        Integer selRow = new Integer(getSelectedRow());
                        PayloadEvent event = new PayloadEvent( table, selRow );
                        for( int i=0; i<ConcentrationViewer.this.getListeners().size(); i++ ) {
                            SelectionListener listener = (SelectionListener)ConcentrationViewer.this.getListeners().elementAt(i);
                            listener.onSelected( event );
                        }
                    }
                });
        }

        public final boolean isFocusable() {
            return false;
        }
    };

    /**
     * The current aqueous display unit; it starts as molarity, and setSolutionWithUnit and setUnit
     * change it.
     */
    protected String unit = molarityUnit;

    /**
     * The solution last passed to setSolution, handed to speciesViewer when the header is clicked.
     */
    protected Solution currentSolution;

    protected SpeciesViewer speciesViewer;

    /**
     * Builds a viewer with no renderer, header sizing or scroll pane; only the other constructor
     * lays out the table and sets speciesViewer, which header clicks rely on.
     */
    public ConcentrationViewer() {
        Translator.translate("s");
        Translator.translate("aq");
        Translator.translate("g");
    }

    public ConcentrationViewer(SpeciesViewer speciesViewerPanel) {
        Translator.translate("s");
        Translator.translate("aq");
        Translator.translate("g");
        speciesViewer = speciesViewerPanel;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Each String cell gets a white background unless selected and a foreground picked by row
        // index through ColorPalette, so a row has one color across its String columns;
        // stringClass is loaded on first use.
        table.setDefaultRenderer(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, new DefaultTableCellRenderer() {
                public final Component getTableCellRendererComponent(
                                                                     JTable table,
                                                                     Object value,
                                                                     boolean isSelected,
                                                                     boolean hasFocus,
                                                                     int row,
                                                                     int column) {
                    Component returnValue = super.getTableCellRendererComponent(table,
                                                                                value,
                                                                                isSelected,
                                                                                hasFocus,
                                                                                row,
                                                                                column);
                    if (!isSelected) {
                        returnValue.setBackground(Color.white);
                    }
                    returnValue.setForeground(ColorPalette.colorFor(row));
                    return returnValue;
                }

                // Reinstalls ScriptLabelUI after each look-and-feel change, because super.updateUI
                // replaces it with the default label UI.
                public final void updateUI() {
                    super.updateUI();
                    this.setUI(new ScriptLabelUI());
                }
            });
        table.setRequestFocusEnabled(false);
        JTableHeader header = table.getTableHeader();
        // The header stays hidden until setSolution shows a solution, and its height is fixed to
        // one line of the sub-text font.
        header.setVisible(false);
        Font headerFont = MetalLookAndFeel.getSubTextFont();
        header.setFont(headerFont);
        FontMetrics fontMetrics = header.getFontMetrics(header.getFont());
        int height = fontMetrics.getHeight();
        Dimension dim = new Dimension(0, height);
        header.setPreferredSize(dim);
        TableColumnModel columnModel = table.getColumnModel();
        // Gives the value column a narrow preferred width next to the name column.
        columnModel.getColumn(1).setPreferredWidth(35);
        // A zero preferred viewport lets the scroll pane take its size from the surrounding layout
        // rather than from the table's row count.
        table.setPreferredScrollableViewportSize(new Dimension(0, 0));
        int vsbPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
        int hsbPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
        JScrollPane scrollPane = new JScrollPane(table, vsbPolicy, hsbPolicy);
        scrollPane.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getControlShadow()));
        add(scrollPane);
    }

    public final void updateUI() {
        super.updateUI();
        // Rebuilds the header font and height after a look-and-feel change; table is still null if
        // this runs before field initializers, such as from a superclass constructor.
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            Font headerFont = MetalLookAndFeel.getSubTextFont();
            header.setFont(new Font(headerFont.getName(), headerFont.getStyle(), headerFont.getSize()));
            FontMetrics fontMetrics = header.getFontMetrics(header.getFont());
            int height = fontMetrics.getHeight();
            Dimension dim = new Dimension(0, height);
            header.setPreferredSize(dim);
        }
    }

    /**
     * Rebuilds the rows from solution and restores the selection; getSolution() keeps returning
     * the previous solution until super.setSolution at the end, and the selection and viewport
     * checks depend on that.
     */
    public final void setSolution(Solution solution) {
        currentSolution = solution;
        Object[][] data = new Object[0][];
        Vector speciesVector = new Vector();
        Vector conVector = new Vector();
        // A null solution or a disabled viewer leaves data empty and hides the header.
        if (solution != null && isEnabled()) {
            JTableHeader header = table.getTableHeader();
            header.setVisible(true);

            for (int i = 0; i < solution.getSpeciesCount(); i++) {
                syrodor.chemistry.Component comp = solution.getSpecies(i);

                if (!comp.getSpecies().getPhase().equals(phase)) {
                    continue;
                }
                if ((excludedSpecies != null) && (excludedSpecies.containsKey(comp.getSpecies()))) {
                    continue;
                }

                // Example: with the default 1e-20, a concentration of 5e-21 is dropped unless
                // SpeciesViewer.isShowingBelowCutoff() is true, while a thresholds entry of 1e-22
                // for that species keeps it.
                double speciesThreshold = threshold;
                if (thresholds != null) {
                    Species species = comp.getSpecies();
                    Double threshObj = (Double)thresholds.get(species);
                    if (threshObj != null) {
                        speciesThreshold = threshObj.doubleValue();
                    }
                }
                // Stays "~0" for phases other than aq and s, such as g, and for an aq unit that
                // matches none of the three labels.
                String conStr = "~0";
                if ((comp.getConcentration() < speciesThreshold)
                    && (!SpeciesViewer.isShowingBelowCutoff()))
                    {
                        continue;
                    }

                // Aqueous values follow unit: concentration, mass or moles, each passed to
                // formatScientific with precision 4.
                if (phase.equals("aq")) {
                    if (unit.equals(molarityUnit)) {
                        conStr = TextFormat.formatScientific(comp.getConcentration(), 4);
                    }
                    else if (unit.equals(gramsUnit)) {
                        double grams = comp.getMass();
                        conStr = TextFormat.formatScientific(grams, 4);
                    }
                    else if (unit.equals(molesUnit)) {
                        conStr = TextFormat.formatScientific(comp.getMoles(), 4);
                    }
                }
                else if (phase.equals("s")) {
                    // Solids always show grams, computed as moles times molar mass with precision
                    // 5; for example, 0.5 mol at 58.44 g/mol gives 29.22.
                    double moles = comp.getMoles();
                    double molecularWeight = comp.getSpecies().getMolarMass();
                    conStr = TextFormat.formatScientific(moles * molecularWeight, 5);
                }

                speciesVector.add(comp.getSpecies().getName());
                conVector.add(conStr);
            }

            // Copies the parallel name and value vectors into the two-column row array the model
            // expects.
            data = new Object[speciesVector.size()][2];
            for (int i=0; i < speciesVector.size(); i++) {
                data[i][0] = speciesVector.elementAt(i);
                data[i][1] = conVector.elementAt(i);
            }
        }
        else {
            JTableHeader header = table.getTableHeader();
            header.setVisible(false);
        }
        // The selected row is read before setData, because the model's whole-table change event
        // clears the table's selection.
        int selectedRow = -1;
        // The selected row is kept only when the same solution object is shown again; a different
        // solution starts with nothing selected.
        if( solution == getSolution() ) {
            selectedRow = table.getSelectedRow();
        }

        SpeciesTableModel model = (SpeciesTableModel)table.getModel();
        model.setData(data);
        table.setModel(model);
        // If the rebuilt table is shorter, for example row 5 was selected but only 3 rows remain,
        // the selection is dropped instead of pointing past the end.
        if( selectedRow > table.getRowCount()-1) {
            selectedRow = -1;
        }
        if( selectedRow != -1 ) {
            table.setRowSelectionInterval(selectedRow,selectedRow);
        }
        // A different solution resets the preferred viewport to zero, so no size carries over from
        // the previous one.
        if (solution != getSolution()) {
            table.setPreferredScrollableViewportSize(new Dimension(0, 0));
        }
        super.setSolution(solution);            // updates solution in ViewerPanel parents
    }

    /**
     * Moves unit to the one after newUnit in the cycle molarity, grams, moles, then back to
     * molarity, then updates the header and redisplays. newUnit is the unit being left, and any
     * other string changes nothing.
     */
    public final void setSolutionWithUnit(Solution solution, String newUnit) {
        if (newUnit.equals(molarityUnit)) {
            unit = gramsUnit;
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(1).setHeaderValue(unit);
            setSolution(solution);
        }
        else if (newUnit.equals(gramsUnit)) {
            unit = molesUnit;
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(1).setHeaderValue(unit);
            setSolution(solution);
        }
        else if (newUnit.equals(molesUnit)) {
            unit = molarityUnit;
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(1).setHeaderValue(unit);
            setSolution(solution);
        }
    }

    /**
     * Redisplays before setting the header: solids are labelled grams, gases atm, and any other
     * phase the current unit; pPhase must not be null.
     */
    public final void setPhase(String pPhase) {
        phase = pPhase;
        setSolution(getSolution());
        String head = unit;
        if (pPhase.equals("s")) {
            head = gramsUnit;
        }
        else if (pPhase.equals("g")) {
            head = atmUnit;
        }
        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(1).setHeaderValue(head);
    }

    public final void setSolution(PayloadEvent event) {
    }

    /**
     * Copies a selection from another viewer: a row within range is selected and anything else,
     * including -1, clears the selection, which in turn notifies this table's own listeners.
     */
    public final void onSelected(PayloadEvent event) {
        int row = ((Integer)event.getValue()).intValue();
        if( row > -1 && row < table.getModel().getRowCount() ) {
            table.setRowSelectionInterval(row,row);
        } else {
            table.clearSelection();
        }
    }

    /**
     * Like setThresholds and setExcludedSpecies, this affects only rows built by later setSolution
     * calls.
     */
    public final void setThreshold(double pThreshold) {
        threshold = pThreshold;
    }

    public final void setThresholds(Hashtable pThresholds) {
        thresholds = pThresholds;
    }

    /**
     * Replaces any earlier exclusion set; each element is stored as both key and value, so
     * duplicates collapse into one entry.
     */
    public final void setExcludedSpecies(Vector pExcluded) {
        excludedSpecies = new Hashtable();
        for (int i = 0; i < pExcluded.size(); i++) {
            excludedSpecies.put(pExcluded.elementAt(i), pExcluded.elementAt(i));
        }
    }

    public final void addListener(SelectionListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Accepts only the grams or moles labels; any other string, molarity included, leaves unit
     * unchanged, but the header is refreshed either way.
     */
    public final void setUnit(String pUnit) {
        if (pUnit.equals(gramsUnit) || pUnit.equals(molesUnit)) {
            unit = pUnit;
        }
        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(1).setHeaderValue(unit);
    }

    /**
     * Only true installs anything. A click on column 1 while the phase is aq passes the current
     * solution and unit to speciesViewer. Each call with true adds one more mouse listener.
     */
    public final void setHeaderClickable(Boolean flag) {
        if (flag.booleanValue()) {
            JTableHeader header = table.getTableHeader();
            header.addMouseListener(new MouseAdapter() {
                    public final void mouseClicked(MouseEvent evt) {
                        TableColumnModel columnModel = table.getColumnModel();
                        int col = columnModel.getColumnIndexAtX(evt.getX());
                        if ((col == 1) && (phase.equals("aq"))) {
                            speciesViewer.updateUnits(currentSolution, unit);
                        }
                    }
                });
            // The tooltip is set only when the header's default renderer is a
            // DefaultTableCellRenderer.
            TableCellRenderer defRenderer = table.getTableHeader().getDefaultRenderer();
            if (defRenderer instanceof DefaultTableCellRenderer) {
                ((DefaultTableCellRenderer) defRenderer).setToolTipText(Translator.translate("Click to change units"));
            }
        }
    }

    /**
     * Filled lazily by loadClass on first use and then shared by all instances.
     */
    static Class stringClass;     // used in constructor

    /** Loads a class by name, turning a missing class into an error.*/
    static final Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

// -------------------------------------------------------------------------------

    private Vector getListeners() {
        return listeners;
    }

// -------------------------------------------------------------------------------

    private class SpeciesTableModel extends AbstractTableModel {

        /**
         * Starts empty and is replaced as a whole by setData.
         */
        private Object[][] data = new Object[0][];

        public final void setData(Object[][] pData) {
            data = pData;
            // Signals that every row changed without a structure change, so the table re-reads the
            // rows but keeps its column model and the header values set on it.
            fireTableChanged(new TableModelEvent(this));
        }

        public final int getColumnCount() {
            return 2;
        }

        public final int getRowCount() {
            if (data == null) {
                return 0;
            }
            return data.length;
        }

        /**
         * These are only the initial header texts; setUnit, setPhase and setSolutionWithUnit
         * overwrite column 1's header value.
         */
        public final String getColumnName(int columnIndex) {
            switch(columnIndex) {
            case 0:
                return Translator.translate("Species");
            default:
                return molarityUnit;
            }
        }

        public final Object getValueAt(int rowIndex, int columnIndex) {
            return data[rowIndex][columnIndex];
        }

        /**
         * Reports the class of row 0's value; every value-column entry built by setSolution is a
         * String, so that column uses the String renderer.
         */
        public final Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }
    }
}
