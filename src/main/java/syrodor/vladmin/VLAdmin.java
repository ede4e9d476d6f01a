package syrodor.vladmin;

import syrodor.realm.filesystem.Directory;
import syrodor.storage.text.TextLoader;
import syrodor.vlab.DocumentViewer;
import syrodor.vladmin.event.AdminEvent;
import syrodor.vladmin.event.AdminEventListener;
import syrodor.vladmin.event.FrameEvent;
import syrodor.vladmin.event.FrameEventListener;
import syrodor.vladmin.menu.MenuBarPanel;
import syrodor.vladmin.widgets.AppMetalTheme;
import syrodor.widgets.HtmlDocument;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.ParentComponent;
import syrodor.widgets.ToolAction;
import syrodor.widgets.ToolFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The main window of the problem-authoring program. It owns the file and help actions, the menu
 * bar with its tool bar, and the desktop on which each open problem is shown in its own frame.
 * The list of recent problems is kept in the preferences file named by the system property
 * <code>syrodor.vladmin.preferences</code>, by default <code>.vladmin.xml</code> in the user's
 * home folder.
 */
public final class VLAdmin extends JFrame
{
	private static ProblemList homework = new ProblemList();

	private ToolFrame shell = new ToolFrame();
	private DesktopPane desktop = new DesktopPane();
	/**
	 * The selected document frame, or null; kept by the desktop's frameSelected events.
	 */
	private DocumentFrame selectedFrame = null;
	private MainFrame lab = null;
	private ManagedInternalFrame helpFrame = null;

	public ToolAction newAction = new ToolAction("New") {
		public final void actionPerformed(ActionEvent e) {
			ProblemModel model = new ProblemModel();
			model.setTitle("");
			model.setRoot(new Directory(""));
			model.setModified(false);
			try
			{
				addDocument(model);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};

	public ToolAction openAction = new ToolAction("Open...", ImageLoader.loadImageIcon("images/open16.gif")) {
		public final void actionPerformed(ActionEvent e) {
			shell.showFrame(new OpenDialog(VLAdmin.this), true);
		}
	};

	public ToolAction saveAction = new ToolAction("Save") {
		public final void actionPerformed(ActionEvent e) {
			saveDocument(selectedFrame.getDocument(), null);
		}
	};

	public ToolAction saveAsAction = new ToolAction("Save As...") {
		public final void actionPerformed(ActionEvent e) {
			shell.showFrame(new SaveAsDialog(VLAdmin.this, selectedFrame.getDocument(), null), true);
		}
	};

	/**
	 * Shows the selected problem, as last saved, in the lab. One lab window is reused.
	 */
	public ToolAction printAction = new ToolAction("Show in Lab") {
		public final void actionPerformed(ActionEvent e) {
			ProblemModel problem = (ProblemModel) selectedFrame.getDocument();
			if(problem.getPath() == null) return;
			if(lab == null) lab = new MainFrame(problem);
			else lab.showDocument(problem);
		}
	};

	public ToolAction exitAction = new ToolAction("Exit") {
		public final void actionPerformed(ActionEvent e) {
			new ShutdownThread(new DocumentHost(VLAdmin.this, null, null)).start();
		}
	};

	/**
	 * Shows the help pages in a window of the desktop; an open help window is brought forward.
	 */
	public ToolAction helpAction = new ToolAction("Help") {
		public final void actionPerformed(ActionEvent e) {
			if(helpFrame == null || helpFrame.isClosed()) {
				HtmlDocument page = new HtmlDocument("docs/Toc.htm");
				helpFrame = new ManagedInternalFrame(page.getTitle(), true, true, true, true);
				ParentComponent view = new ParentComponent(page);
				view.loadDocument(page);
				helpFrame.getContentPane().add(view.displayComponent);
				helpFrame.setSize(500, 400);
				desktop.add(helpFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
				helpFrame.setVisible(true);
			}
			helpFrame.moveToFront();
			helpFrame.setSelected(true);
		}
	};

	public ToolAction aboutAction = new ToolAction("About", ImageLoader.loadImageIcon("images/about16.gif")) {
		public final void actionPerformed(ActionEvent e) {
			shell.showFrame(new AboutDialog(), true);
		}
	};

	public VLAdmin()
	{
		super("VLAdmin");
		// The theme is installed before any component is built, as MainFrame does.
		try
		{
			MetalLookAndFeel.setCurrentTheme(new AppMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		}
		catch(Exception e)
		{
		}
		SwingUtilities.updateComponentTreeUI(shell);
		SwingUtilities.updateComponentTreeUI(desktop);
		homework = readRecentList();

		// Save, Save As and Show in Lab act on the selected frame, so they follow the selection.
		desktop.addListener(new FrameEventListener() {
			public final void frameOpened(FrameEvent e) {
			}
			public final void frameClosed(FrameEvent e) {
			}
			public final void frameSelected(FrameEvent e) {
				selectedFrame = e.getFrame();
				saveAction.setEnabled(selectedFrame != null);
				saveAsAction.setEnabled(selectedFrame != null);
				printAction.setEnabled(selectedFrame != null);
			}
		});
		saveAction.setEnabled(false);
		saveAsAction.setEnabled(false);
		printAction.setEnabled(false);

		JPanel content = new JPanel(new BorderLayout());
		content.add(new MenuBarPanel(this), BorderLayout.NORTH);
		content.add(desktop, BorderLayout.CENTER);
		shell.setContentPane(content);
		shell.setBorder(BorderFactory.createEmptyBorder());
		setContentPane(shell);
		setIconImage(ImageLoader.loadImage("images/icon.gif"));
		setSize(800, 600);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent e) {
				exitAction.actionPerformed(null);
			}
		});
		shell.setVisible(true);
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public final void run() {
				new VLAdmin().setVisible(true);
			}
		});
	}

	public static final String getVersion()
	{
		return DocumentViewer.getVersion();
	}

	/**
	 * The recent problems, read from the preferences file when the program starts.
	 */
	public static final ProblemList getHomework()
	{
		return homework;
	}

	public final DesktopPane getDesktopPane()
	{
		return desktop;
	}

	/**
	 * Loads the problem at path into a new frame on the desktop and puts it first in the recent
	 * list. A file that cannot be loaded is reported in a message.
	 */
	public final void open(String path)
	{
		try
		{
			addDocument(FormatHandler.forName(path).load(path));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			shell.showFrame(new MessageDialog("Could not open " + path + ": " + e, "Open"), true);
		}
	}

	/**
	 * Saves doc on a SaveThread. A document without a writable path is first given one through the
	 * Save As dialog. The callback, which may be null, hears adminRemoved once the document is
	 * saved and adminAdded when it is not.
	 */
	public final void saveDocument(Document2 doc, AdminEventListener callback)
	{
		if(doc.isReadOnly())
		{
			shell.showFrame(new SaveAsDialog(this, doc, callback), true);
			return;
		}
		DocumentFrame frame = null;
		for(int i = 0; i < desktop.getAllFrames().length; i++)
		{
			if(desktop.getAllFrames()[i] instanceof DocumentFrame
				&& ((DocumentFrame) desktop.getAllFrames()[i]).getDocument() == doc)
				frame = (DocumentFrame) desktop.getAllFrames()[i];
		}
		new SaveThread(new DocumentHost(this, frame, callback)).start();
	}

	/**
	 * Writes the recent list to the preferences file.
	 */
	public final void saveState()
	{
		Vector problems = homework.getProblems();
		for(int i = 0; i < problems.size(); i++) ((ProblemEntry) problems.elementAt(i)).refresh();
		try
		{
			FileWriter writer = new FileWriter(getPreferencesPath());
			try
			{
				writer.write(homework.toXml());
			}
			finally
			{
				writer.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called by SaveThread: saves doc and reports the result to the host's callback on the event
	 * thread.
	 */
	final void save(final Document2 doc, final DocumentHost host)
	{
		boolean saved = false;
		try
		{
			FormatHandler.forDocument(doc).save(doc);
			saved = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		final boolean done = saved;
		SwingUtilities.invokeLater(new Runnable() {
			public final void run() {
				if(done) addRecent((ProblemModel) doc);
				if(host.callback == null) return;
				if(done) host.callback.adminRemoved(new AdminEvent(doc));
				else host.callback.adminAdded(new AdminEvent(doc));
			}
		});
	}

	private void addDocument(Document2 doc) throws Exception
	{
		DocumentFrame frame = DocumentFactory.create(this, doc);
		desktop.addFrame(frame);
		if(doc.getPath() != null) addRecent((ProblemModel) doc);
	}

	/**
	 * Puts the problem first in the recent list, dropping an older entry with the same path.
	 */
	private void addRecent(ProblemModel problem)
	{
		Vector problems = homework.getProblems();
		for(int i = problems.size() - 1; i >= 0; i--)
		{
			if(problem.getPath().equals(((ProblemEntry) problems.elementAt(i)).getUrl()))
				problems.removeElementAt(i);
		}
		problems.insertElementAt(new ProblemEntry(problem), 0);
	}

	static final String getPreferencesPath()
	{
		return System.getProperty("syrodor.vladmin.preferences",
			System.getProperty("user.home") + File.separator + ".vladmin.xml");
	}

	private static ProblemList readRecentList()
	{
		try
		{
			if(new File(getPreferencesPath()).exists())
				return ProblemList.fromXml(TextLoader.readText(getPreferencesPath()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return new ProblemList();
	}

	/**
	 * Carries one job to ShutdownThread or SaveThread: the program to close, or the frame whose
	 * document is saved together with the listener that hears the result.
	 */
	static final class DocumentHost extends WindowAdapter
	{
		private final VLAdmin admin;
		private final DocumentFrame frame;
		private final AdminEventListener callback;

		DocumentHost(VLAdmin admin, DocumentFrame frame, AdminEventListener callback)
		{
			this.admin = admin;
			this.frame = frame;
			this.callback = callback;
		}

		/**
		 * Closes the main window; the program ends once no window is left.
		 */
		public final void windowClosing(WindowEvent e)
		{
			admin.dispose();
		}

		static final VLAdmin getAdmin(DocumentHost host)
		{
			return host.admin;
		}

		static final DocumentFrame getFrame(DocumentHost host)
		{
			return host.frame;
		}

		static final VLAdmin getSaver(DocumentHost host)
		{
			return host.admin;
		}
	}
}
