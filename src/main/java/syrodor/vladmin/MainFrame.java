/*
 * Top-level window that hosts a DocumentViewer for a problem file inside a ToolFrame shell. It
 * sizes and centers itself on the screen, applies the Metal look and feel with the app theme, and
 * mirrors the shell's title onto its own.
 */
package syrodor.vladmin;

import syrodor.vlab.DocumentViewer;
import syrodor.vladmin.widgets.AppMetalTheme;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ProgressPanel;
import syrodor.widgets.ToolFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class MainFrame extends JFrame
{
	private DocumentViewer documentViewer;
    private ToolFrame shell = new ToolFrame();

    public MainFrame(ProblemModel problem)
    {
		// center the window on the screen.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension s = toolkit.getScreenSize();
		int windowWidth = 850;
		int windowHeight = 550;
		// If the screen is smaller than 850x550 in either dimension, both sides become six
		// sevenths of the screen; for an 800x600 screen that is 685x514, which the centering below
		// places at 57,43.
		if((s.width < windowWidth) || (s.height < windowHeight))
		{
			windowWidth = (s.width * 6) / 7;
			windowHeight = (s.height * 6) / 7;
		}
		setLocation((s.width - windowWidth) / 2,(s.height - windowHeight) / 2);
		setSize(windowWidth, windowHeight);

		ProgressPanel progressPanel = new ProgressPanel();

		documentViewer = new DocumentViewer(progressPanel, shell, problem.getPath(), false);
		documentViewer.setBorder(BorderFactory.createEmptyBorder(1, 1, 0, 0));

		try
		{
			// The Metal theme is set before the look and feel is installed so that installing it
			// picks the theme up. The shell already exists, so its component tree is updated to
			// match.
			ManagedInternalFrame.setDefaultActiveIcon((ImageIcon) null);
			ManagedInternalFrame.setDefaultInactiveIcon((ImageIcon) null);
			MetalLookAndFeel.setCurrentTheme(new AppMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			SwingUtilities.updateComponentTreeUI(shell);
		}
		catch(Exception e)
		{
		}

		shell.setContentPane(documentViewer);
		// Later title changes on the shell are copied to the frame; the setTitle call below copies
		// the title the shell has now.
		shell.addPropertyChangeListener(new PropertyChangeListener()
		{
			public final void propertyChange(PropertyChangeEvent e)
			{
				if(e.getPropertyName().equals("title")) setTitle((String) e.getNewValue());
			}
		});
		shell.setBorder(BorderFactory.createEmptyBorder());
		shell.setPreferredSize(getSize());
		shell.setSize(shell.getPreferredSize());
		setTitle(shell.getTitle());
		setIconImage(ImageLoader.loadImage("images/icon.gif"));
		setContentPane(shell);
		setVisible(true);
		shell.setVisible(true);
	}

	/**
	 * Loads the given problem's path into the existing viewer, then shows the window and restores
	 * it if it was minimized.
	 */
	public final void showDocument(ProblemModel document)
	{
		documentViewer.loadDocument(document.getPath());
		setVisible(true);
		if(getState() == ICONIFIED) setState(NORMAL);
	}
}
