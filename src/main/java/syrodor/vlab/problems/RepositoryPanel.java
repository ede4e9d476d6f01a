package syrodor.vlab.problems;

import syrodor.international.Translator;
import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.XmlDocument;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.XmlParser;
import syrodor.vlab.DocumentViewer;
import syrodor.widgets.Borders;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ThemedLabel;
import syrodor.widgets.TreeTable;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.treeTable.TreeTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Generic UI widget for loading repositories of problems, and walking them for the
 * purpose of selecting specific problems.
 */
public class RepositoryPanel extends JPanel {
    private DocumentViewer host = null;
    private TreeTable treePanel;
    private JTextArea titleArea;
    private ThemedLabel authorLabel = new ThemedLabel(Translator.translate("Author:"));
    private JTextArea authorArea;
    private ThemedLabel descriptionLabel = new ThemedLabel(Translator.translate("Description:"));
    private JTextArea descriptionArea;
    private String selectedUrl = null;
    private Vector listeners = new Vector();

    /**
     * Static, so every panel shares the first model built. The host given to the first panel
     * decides the tree for all later ones.
     */
    private static TreeTableModel treeModel;
    private static ImageIcon headerIcon = ImageLoader.loadImageIcon(
            "images/repositoryHeader.gif");

    /**
     * Constructor.
     *
     * @param app A reference to the main application.
     */
    public RepositoryPanel(DocumentViewer app) {
        super();

        /*[ Initialize properties. ]============================================*/

        host = app;
        // host must be assigned before this call, because createTreeModel checks it to choose
        // between the local index and the bundled one.
        treePanel = new TreeTable(createTreeModel());
        JTree tree = treePanel.getTree();
        ThemedLabel headerLabel = new ThemedLabel(headerIcon);
        titleArea = new JTextArea();
        authorArea = new JTextArea();
        descriptionArea = new JTextArea();
        JTextArea[] areas = { titleArea, authorArea, descriptionArea };

        for (int i = 0; i < areas.length; i++) {
            areas[i].setEditable(false);
            // Clicking a text area does not pull focus away from the tree.
            areas[i].setRequestFocusEnabled(false);
            areas[i].setLineWrap(true);
            areas[i].setWrapStyleWord(true);
        }

        /*[ Selection handler. ]================================================*/

        // Update the selected problem metadata pane when the selection changes.
        ListSelectionListener changeHandler = new ListSelectionListener() {
            private boolean swapped = false;
            private Color savedLabelColor = null, savedAreaColor = null;

            public final void valueChanged(ListSelectionEvent e) {
                TreePath path = null;
                Object selection = null;

                // No selected row (-1) gives a null path. The areas then keep showing the previous
                // entry, and selectedUrl and listeners are left unchanged.
                path = treePanel.getTree().getPathForRow(treePanel.getSelectedRow());
                if (path == null) return;
                selection = path.getLastPathComponent();

                // If a problem is selected, update the title, author and problem
                // statement areas.
                if (selection instanceof ProblemNode) {
                    ProblemNode node = (ProblemNode)selection;
                    String url = "";

                    // Undo the white colours set when a container was selected, using the colours
                    // saved at that time.
                    if (swapped) {
                        descriptionLabel.setForeground(savedLabelColor);
                        descriptionArea.setForeground(savedAreaColor);
                        swapped = false;
                    }

                    titleArea.setText(node.getTitle());
                    authorLabel.setText(Translator.translate("Author:"));
                    authorArea.setText(node.getAuthor());
                    descriptionArea.setText(node.getDescription());
                    repaint();

                    // Construct the document URI if it is a relative URI.
                    url = node.getUrl();
                    if (!(url.startsWith("http://")) && !(url.startsWith("https://"))) {
                        // Find the repository node associated with this leaf.
                        TreeNode cursor = node.getParent();
                        // Only a RepositoryNode ancestor supplies a base. Problems loaded straight
                        // from the top-level index keep their URL as written.
                        while ((cursor != null) &&
                                !(cursor instanceof RepositoryNode)) {
                            cursor = cursor.getParent();
                        }

                        // Prepend the repository node's base URI to this problem's URI.
                        if (cursor != null) {
                            RepositoryNode repository = (RepositoryNode)cursor;
                            String base = repository.getUrl();

                            // A base without '/' leaves the URL unchanged.
                            if (base.indexOf("/") > -1) {
                                // Keeps the base up to and including its last '/'. For example,
                                // base "sets/index.xml" and URL "p1.xml" give "sets/p1.xml".
                                String prefix = base.substring(0, base.lastIndexOf("/") + 1);
                                url = prefix + url;
                            }
                        }
                    }

                    selectedUrl = url;

                    // Inform all selection listeners.
                    PayloadEvent selectionEvent = new PayloadEvent(RepositoryPanel.this, url);
                    for (int i = 0; i < listeners.size(); i++) {
                        ((SelectionListener)listeners.elementAt(i)).onSelected(selectionEvent);
                    }
                } else {
                    // The swapped flag ensures the original colours are saved only once. A second
                    // container selection would otherwise save white as the colour to restore.
                    if (!swapped) {
                        savedLabelColor = descriptionLabel.getForeground();
                        savedAreaColor = descriptionArea.getForeground();
                        descriptionLabel.setForeground(Color.white);
                        descriptionArea.setForeground(Color.white);
                        swapped = true;
                    }

                    // Not a problem, therefore, update the area to show that it
                    // contains additional nodes.
                    String name = selection.toString();
                    titleArea.setText(name);
                    authorLabel.setText(Translator.translate("Contains:"));
                    TreeNode node = (TreeNode)selection;
                    // For a RepositoryNode this call loads its index on first use, so selecting an
                    // unopened repository fetches it.
                    int count = node.getChildCount();
                    String decoration = Translator.translate("items");
                    // Exactly one child uses the singular word. Zero or more than one use the
                    // plural.
                    if (count == 1) {
                        decoration = Translator.translate("item");
                    }
                    authorArea.setText(count + " " + decoration);
                    repaint();

                    // A null URL tells listeners that no problem is selected.
                    selectedUrl = null;

                    // Inform all selection listeners.
                    PayloadEvent selectionEvent = new PayloadEvent(RepositoryPanel.this, null);
                    for (int i = 0; i < listeners.size(); i++) {
                        ((SelectionListener)listeners.elementAt(i)).onSelected(selectionEvent);
                    }
                }
            }
        };

        treePanel.getSelectionModel().addListSelectionListener(changeHandler);

        /*[ Arrange the tree nodes. ]===========================================*/

        // Make the root node invisible, and expand the group nodes as well as
        // every row up to the first problem node.
        tree.setRootVisible(false);
        // getRowCount() is read on every pass because each expandRow adds rows below. Those new
        // rows are then visited in later passes.
        boolean problemFound = false;
        int problemNodeIndex = -1;

        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath path = tree.getPathForRow(i);
            Object userObject = path.getLastPathComponent();

            // Every row is expanded until the first problem is reached. After that, only group
            // rows are expanded. Expanding a RepositoryNode loads its index.
            if ((userObject instanceof GroupNode) || !problemFound) {
                tree.expandRow(i);
            }

            if ((userObject instanceof ProblemNode) && !problemFound) {
                problemNodeIndex = i;
                problemFound = true;
            }
        }

        // Pre-select the first problem node.
        if (problemFound) {
            // Listeners added later, after this constructor, never receive this first selection.
            treePanel.getTree().setSelectionRow(problemNodeIndex);
        }

        /*[ Arrange the layout. ]===============================================*/

        /*
         * Configure the tree widget.
         */

        setBackground(tree.getBackground());
        tree.setScrollsOnExpand(true);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setCellRenderer(new ProblemCellRenderer());

        /*
         * Wrap the tree widget inside a scrolling pane.
         */

        JScrollPane scrollPane = new JScrollPane(treePanel);
        scrollPane.setBorder(Borders.createEmptyBorder());
        // The scroll pane's viewport is the parent here, so it takes the table background. Rows
        // that do not fill the view then show no contrasting gap.
        treePanel.getParent().setBackground(treePanel.getBackground());

        /*
         * Configure the title/author/description text area and label.
         */

        Font f = headerLabel.getFont();
        f = new Font(f.getName(), Font.BOLD, f.getSize());
        titleArea.setFont(f);
        authorLabel.setFont(f);
        authorArea.setForeground(Color.gray);
        descriptionLabel.setFont(f);
        descriptionArea.setForeground(Color.gray);

        /*
         * Arrange the panel elements.
         */

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(layout);
        // Row 0 holds the header. The scroll pane then takes the next column and spans every
        // remaining row.
        c.gridy = 0; c.gridx = GridBagConstraints.RELATIVE;

        // Place the header icon.
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        layout.setConstraints(headerLabel, c);
        add(headerLabel);

        c.fill = GridBagConstraints.BOTH;
        // The tree column fills all rows beside the header and metadata column, and takes all
        // extra width through weightx.
        c.gridheight = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0, 3, 0, 0);
        c.weightx = 1.0;
        layout.setConstraints(scrollPane, c);
        add(scrollPane);

        c.gridy = 1; c.gridx = 0; c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridheight = 1; c.insets = new Insets(2, 3, 0, 3);
        c.weightx = 0.0; c.weighty = 0.0;
        layout.setConstraints(titleArea, c);
        add(titleArea);
        c.gridy = 2;
        layout.setConstraints(authorLabel, c);
        add(authorLabel);
        c.gridy = 3;
        c.insets = new Insets(0, 3, 0, 3);
        layout.setConstraints(authorArea, c);
        add(authorArea);
        c.gridy = 4;
        c.insets = new Insets(2, 3, 0, 3);
        layout.setConstraints(descriptionLabel, c);
        add(descriptionLabel);
        // Only the description row takes extra height, so the labels above it stay compact.
        c.gridy = 5; c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 3, 0, 3);
        layout.setConstraints(descriptionArea, c);
        add(descriptionArea);

        addFocusListener(new FocusAdapter() {
            public final void focusGained(FocusEvent fev) {
                // Focus given to the panel is passed on to the tree table, so requestFocus on the
                // panel lands on the tree.
                treePanel.grabFocus();
            }
        });
    }

    /**
     * Returns the currently selected problem's URI.
     *
     * @return The URI of the selected problem, or <b>null</b> if no problem has been selected.
     */
    public final String getSelectedUrl() { return selectedUrl; }

    /**
     * Adds a listener for capturing actions from the repository tree panel.
     *
     * @param l The action listener.
     */
    public final void addActionListener(ActionListener l) { treePanel.addActionListener(l); }

    /**
     * Adds a selection listener to this tree panel.
     *
     * @param l The selection listener.
     */
    public final void addSelectionListener(SelectionListener l) { listeners.addElement(l); }

    /**
     * The tree model shown by the repository tree.
     */
    public TreeTableModel getTreeModel() {
        return createTreeModel();
    }

    /**
     * Creates the tree model used inside the repository panel's tree widget.
     *
     * @return A tree model instance, or an existing instance that was created
     * by a previous call to this method.
     */
    protected final TreeTableModel createTreeModel() {
        // Reuse the tree model built by a previous call.
        if (treeModel != null) return treeModel;

        // Create the root node for the repository tree model.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");

        // A local repository index from the host replaces the bundled index entirely. Its name
        // falls back to a translated default.
        if ((host != null) && (host.getLocalRepositoryIndex() != null)) {
            // Place the elements of the problem directory as the root node's children.
            String name = host.getLocalRepositoryName();
            if (name == null) {
                name = Translator.translate("Local Problems");
            }
            RepositoryNode problemTree = new RepositoryNode(name, host.getLocalRepositoryIndex(), root);
            root.add(problemTree);
        } else {
            // Load the elements of the document repository as the root node's children.
            String repositoryName = "RepositoryIndex.xml";

            try {
                // Inserts the language code before the extension. For code "de",
                // "RepositoryIndex.xml" becomes "RepositoryIndex_de.xml".
                String repositoryNameLocalized = repositoryName.substring(0,
                        repositoryName.lastIndexOf('.')) + "_" + Translator.getLanguageCode() +
                        repositoryName.substring(repositoryName.lastIndexOf('.'),
                        repositoryName.length());
                // The localized index is used only if it can be read. Any failure while probing
                // keeps the plain name.
                if (TextLoader.readText(repositoryNameLocalized) != null) {
                    repositoryName = repositoryNameLocalized;
                }
            } catch (Exception e) {
                // Indicate that there is no localized repository index.
            }

            try {
                XmlDocument indexDocument = null;
                Element rootElement = null;

                // Any read or parse failure leaves the root with no children, so the tree shows
                // nothing.
                indexDocument = XmlParser.parse(TextLoader.readText(repositoryName));
                rootElement = indexDocument.getRootElement();

                RepositoryLoader loader = new RepositoryLoader();
                loader.loadNodes(rootElement, root, repositoryName);
            } catch (Exception e) {
                // If the repository can't be loaded don't add anything to the root node.
            }
        }

        // Create the tree model.
        treeModel = new ProblemTreeTableModel(root);

        return treeModel;
    }
}
