/*
 * Checks the Help menu and the help browser. Contents opens a browser tab whose title follows
 * navigation through back, forward, refresh and home. F1 reuses the open help tab, About shows the
 * version, and File Exit disposes the frame. A second test checks that an unreadable help page
 * yields null content and reports its path on standard error.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import syrodor.vlab.browser.BrowserFrame;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.HtmlDocument;
import syrodor.widgets.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.Test;

public class HelpTest {

    @Test
    public void contentsAboutAndExit() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                Workspace workspace = lab.viewer.getWorkspace();
                JMenu help = Lab.find(lab.viewer, JMenu.class, "Help");

                Lab.find(help, JMenuItem.class, "Contents...").doClick();
                BrowserFrame browser = (BrowserFrame) workspace.getSelectedTab();
                assertEquals("Virtual Lab Help", browser.getTitle());

                // The title comes from the loaded page, so it changes on navigation and returns to
                // the contents title on back and on home.
                browser.getView().navigateTo(new HtmlDocument("docs/Workbench.htm", browser.getView()));
                assertEquals("The Workbench", browser.getTitle());
                browser.getView().backAction.actionPerformed(null);
                assertEquals("Virtual Lab Help", browser.getTitle());
                browser.getView().forwardAction.actionPerformed(null);
                assertEquals("The Workbench", browser.getTitle());
                browser.getView().refreshAction.actionPerformed(null);
                assertEquals("The Workbench", browser.getTitle());
                browser.getView().homeAction.actionPerformed(null);
                assertEquals("Virtual Lab Help", browser.getTitle());

                // F1 finds the open help tab again and brings back its contents.
                browser.getView().navigateTo(new HtmlDocument("docs/Workbench.htm", browser.getView()));
                // With tab 0 (the workbench) selected, F1 has to find the help tab itself. The tab
                // count staying at 2 shows no second browser was opened.
                workspace.selectTab(0);
                lab.viewer.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
                    .actionPerformed(new ActionEvent(lab.viewer, 0, "Contents..."));
                assertEquals(2, workspace.getTabCount());
                assertEquals(browser, workspace.getSelectedTab());
                assertEquals("Virtual Lab Help", browser.getTitle());

                Lab.find(help, JMenuItem.class, "About").doClick();
                MessageDialog about = lab.inDialogs(MessageDialog.class, null);
                // The expected label is built from DocumentViewer.getVersion, so it follows
                // whatever version the viewer reports.
                assertNotNull(Lab.find(about, JLabel.class, "Virtual Lab " + DocumentViewer.getVersion()));

                Lab.find(Lab.find(lab.viewer, JMenu.class, "File"), JMenuItem.class, "Exit").doClick();
                assertFalse(lab.frame.isDisplayable());
            }
        });
    }

    @Test
    public void aHelpPageThatCannotBeReadIsReported() {
        // System.err is replaced by a buffer so the report can be read back. It is restored in
        // finally so a failed assertion cannot leave the buffer in place for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            assertNull(new HtmlDocument("docs/NoSuch.htm").getContent());
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("docs/NoSuch.htm"));
    }
}
