package syrodor.vlab;

import syrodor.international.Translator;
import syrodor.realm.RealmManager;
import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.XmlDocument;
import syrodor.storage.text.xml.XmlParser;
import syrodor.textRealm.TextKnowledgebase;
import syrodor.vlab.chat.ChatConnection;
import syrodor.vlab.menu.MenuBar;
import syrodor.vlab.problems.LoadHomeworkDialog;
import syrodor.vlab.stockroom.Stockroom;
import syrodor.vlab.stockroom.StockroomExplorer;
import syrodor.vlab.transfer.TransferChooserPanel;
import syrodor.vlab.transfer.TransferPanel;
import syrodor.vlab.viewer.SolutionInfoMenu;
import syrodor.vlab.viewer.SpeciesViewer;
import syrodor.vlab.viewer.ViewerPanel;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.NamedMenu;
import syrodor.widgets.ProgressPanel;
import syrodor.widgets.ToolAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The laboratory: the stockroom on the left, the workspace of benches and help pages in the
 * middle, the transfer bar below and the menus above, among them the solution viewers. It shows
 * one assignment at a time; the assignment names the knowledge base, the realm, the stockroom's
 * mounts, the viewers and the transfer models.
 */
public final class DocumentViewer extends JPanel {
    /** Whether the bench offers the actions of the extended mode, such as evaporation. */
    public static boolean extendedMode = false;

    /** Version of the laboratory and of the assignments it writes. */
    private static final String VERSION = "2.1";

    /** Opens the Load Homework dialog. */
    public ToolAction openAction = new ToolAction(Translator.translate("Open...")) {
        public final void actionPerformed(ActionEvent e) {
            internalFrame.showFrame(new LoadHomeworkDialog(DocumentViewer.this), true);
        }
    };

    /** Closes the laboratory and the window that holds it. */
    public ToolAction exitAction = new ToolAction(Translator.translate("Exit")) {
        public final void actionPerformed(ActionEvent e) {
            Window window = SwingUtilities.getWindowAncestor(DocumentViewer.this);
            internalFrame.setClosed(true);
            if (window != null) {
                window.dispose();
            }
        }
    };

    /** Shows the version of the laboratory. */
    public ToolAction aboutAction = new ToolAction(Translator.translate("About")) {
        public final void actionPerformed(ActionEvent e) {
            internalFrame.showFrame(new MessageDialog(Translator.translate("Virtual Lab")
                + " " + getVersion(), Translator.translate("About"), 1, 1), true);
        }
    };

    /** The part of the laboratory in which the student works. */
    public JComponent editingPane;

    private ProgressPanel progress;
    private ManagedInternalFrame internalFrame;
    private String filePath = null;
    private XmlDocument document = null;
    private Workspace workspace;
    private StockroomExplorer explorer;
    private SolutionInfoMenu viewers = new SolutionInfoMenu();
    private TransferChooserPanel transferBars;
    private FileActions fileActions;
    private MenuBar menuBar = null;
    private ChatConnection chat = new ChatConnection(this);

    /**
     * Builds the laboratory in the given frame and loads the assignment at the given path.
     *
     * @param progress  shows how far a load has come.
     * @param frame     the internal frame whose content pane this viewer becomes.
     * @param path      the assignment to open.
     * @param extended  whether the extended mode is on.
     */
    public DocumentViewer(ProgressPanel progress, ManagedInternalFrame frame, String path,
                          boolean extended) {
        super(new BorderLayout());
        this.progress = progress;
        internalFrame = frame;
        extendedMode = extended;
        // The stockroom comes before the first bench, which binds its tool bar to it.
        workspace = new Workspace(this);
        editingPane = workspace;
        explorer = new StockroomExplorer(workspace);
        transferBars = new TransferChooserPanel(this);
        fileActions = new FileActions(this);
        workspace.addWidgetListener(viewers);
        workspace.addBenchListener(transferBars);
        workspace.addTab(true);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(transferBars, BorderLayout.CENTER);
        bottom.add(progress, BorderLayout.EAST);
        add(explorer, BorderLayout.WEST);
        add(workspace, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        loadDocument(path);
        // A first load that fails builds no menus; File > Open must still be there.
        if (menuBar == null) {
            buildMenuBar();
        }
    }

    /**
     * Loads the assignment at the given path; without a path nothing is loaded. A file that
     * cannot be read or parsed is reported and leaves the laboratory as it was.
     */
    public final void loadDocument(String path) {
        if (path == null) {
            return;
        }
        progress.setText(Translator.translate("Loading") + " " + path);
        XmlDocument doc;
        try {
            doc = XmlParser.parse(TextLoader.readText(path));
        } catch (Exception e) {
            e.printStackTrace();
            internalFrame.showFrame(new MessageDialog(Translator.translate("Could not open")
                + " " + path, Translator.translate("Loading Error")), true);
            return;
        }
        document = doc;
        filePath = path;
        Element root = doc.getRootElement();

        Element title = firstElement(root, "TITLE");
        internalFrame.setTitle(title == null ? path : title.getText());

        Element kb = firstElement(root, "KNOWLEDGEBASE");
        if (kb != null) {
            try {
                ((TextKnowledgebase)Class.forName(kb.getAttribute("driver")).newInstance())
                    .load(resolve(kb.getAttribute("species")), resolve(kb.getAttribute("reactions")));
            } catch (Exception e) {
                e.printStackTrace();
                internalFrame.showFrame(new MessageDialog(Translator.translate("Could not open")
                    + " " + kb.getAttribute("species") + ", " + kb.getAttribute("reactions"),
                    Translator.translate("Loading Error")), true);
            }
        }
        progress.step();

        Vector failedRealms = new Vector();
        for (Enumeration en = root.getElementsByName("REALM"); en.hasMoreElements(); ) {
            Element realm = (Element)en.nextElement();
            try {
                RealmManager.openRealm(realm.getAttribute("name"), realm.getAttribute("driver"),
                    resolve(realm.getAttribute("filesystem")));
            } catch (Exception e) {
                e.printStackTrace();
                failedRealms.addElement(realm.getAttribute("name"));
                internalFrame.showFrame(new MessageDialog(Translator.translate("Could not open")
                    + " " + realm.getAttribute("name"), Translator.translate("Loading Error")), true);
            }
        }
        progress.step();

        Stockroom stockroom = getStockroom();
        stockroom.clearEntries();
        Element mounts = firstElement(root, "STOCKROOM");
        if (mounts != null) {
            for (Enumeration en = mounts.getElementsByName("MOUNT"); en.hasMoreElements(); ) {
                Element mount = (Element)en.nextElement();
                if (failedRealms.contains(mount.getAttribute("realm"))) {
                    continue;
                }
                stockroom.addEntryFromRealm(mount.getAttribute("realm"),
                    mount.getAttribute("path"), mount.getText());
            }
        }

        viewers.clearViewers();
        Element viewerList = firstElement(root, "SOLUTION_VIEWERS");
        if (viewerList != null) {
            for (Enumeration en = viewerList.getElementsByName("VIEWER"); en.hasMoreElements(); ) {
                Element element = (Element)en.nextElement();
                ViewerPanel viewer = (ViewerPanel)create(element);
                if (viewer != null) {
                    viewer.applyProperties(element.getAttributes());
                    // The species graph and table take the height they are given; the menu
                    // gives them none beyond what the viewer asks for.
                    if (viewer instanceof SpeciesViewer) {
                        Dimension size = viewer.getPreferredSize();
                        viewer.setPreferredSize(new Dimension(size.width, size.height + 160));
                    }
                    viewers.addViewer(viewer);
                }
            }
        }
        // The viewers size their fields from their own width, so they are laid out before the
        // menu is first shown.
        viewers.getPopupMenu().setSize(viewers.getPopupMenu().getPreferredSize());
        viewers.getPopupMenu().doLayout();

        transferBars.clearPanels();
        Element models = firstElement(root, "TRANSFERBAR");
        if (models != null) {
            for (Enumeration en = models.getElementsByName("MODEL"); en.hasMoreElements(); ) {
                Element element = (Element)en.nextElement();
                TransferPanel model = (TransferPanel)create(element);
                if (model != null) {
                    model.configure(element.getAttributes());
                    transferBars.addPanel(model);
                }
            }
        }
        // The first model that the assignment leaves on is the one shown.
        for (int i = 0; i < transferBars.getPanelCount(); i++) {
            if (!transferBars.getPanel(i).isDisabled()) {
                transferBars.selectPanel(i);
                break;
            }
        }

        // The menus list the viewers and the transfer models, so they are built anew.
        buildMenuBar();
        progress.complete();
        progress.setText("");
    }

    private void buildMenuBar() {
        if (menuBar != null) {
            remove(menuBar);
        }
        menuBar = new MenuBar(this);
        menuBar.addMenu(viewers);
        NamedMenu chatMenu = new NamedMenu(Translator.getMenuText("&Chat"));
        chatMenu.addAction(chat.connectAction);
        chatMenu.addAction(chat.disconnectAction);
        menuBar.addMenu(chatMenu);
        add(menuBar, BorderLayout.NORTH);
        revalidate();
        repaint();
    }

    /**
     * Resolves a path of the assignment: one with no protocol and no leading '/' is relative to
     * the assignment's folder.
     */
    final String resolve(String path) {
        if (path == null || path.indexOf(':') >= 0 || path.startsWith("/")) {
            return path;
        }
        String base = filePath.replace('\\', '/');
        return base.substring(0, base.lastIndexOf('/') + 1) + path;
    }

    private static Element firstElement(Element parent, String name) {
        Enumeration en = parent.getElementsByName(name);
        return en.hasMoreElements() ? (Element)en.nextElement() : null;
    }

    /** Makes the viewer or transfer model that an element names in its class attribute. */
    private static Object create(Element element) {
        try {
            return Class.forName(element.getAttribute("class")).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ACCESSORS
    public static final String getVersion() {
        return VERSION;
    }

    public final String getFilePath() {
        return filePath;
    }

    /** The assignment as last loaded or saved. */
    final XmlDocument getDocument() {
        return document;
    }

    final void setFilePath(String path) {
        filePath = path;
    }

    public final Workspace getWorkspace() {
        return workspace;
    }

    public final Stockroom getStockroom() {
        return explorer.getTree();
    }

    public final ManagedInternalFrame getInternalFrame() {
        return internalFrame;
    }

    public final SolutionInfoMenu getViewers() {
        return viewers;
    }

    public final TransferChooserPanel getTransferBars() {
        return transferBars;
    }

    public final FileActions getFileActions() {
        return fileActions;
    }

    /** A host's own problem index, shown in place of the shipped one; none here. */
    public final String getLocalRepositoryIndex() {
        return null;
    }

    public final String getLocalRepositoryName() {
        return null;
    }
}
