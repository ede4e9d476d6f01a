/*
 * Checks saving assignments on a temporary copy of assignments/Default.xml and its default data
 * folder. Each test stores a Titrant solution in the stockroom, saves with Save or Save As, and
 * checks that the solution comes back. Files are reopened both by loading them into the running
 * lab and by starting a new lab with the file as its argument.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import syrodor.chemistry.Solution;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.vlab.stockroom.Stockroom;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.MessageDialog;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class SaveTest {

    @Test
    public void savedAssignmentsOpenAgainWithTheStoredSolutions() throws Exception {
        // Working on a copy leaves the shared assignments folder unchanged for the other tests.
        final Path folder = copyDefault();
        final String path = folder.resolve("Default.xml").toString();

        Lab.run(new String[] { path }, new Lab.Job() {
            public void run(Lab lab) {
                storeTitrant(lab);

                // Save writes to the opened path, and loading that path again makes assertStored
                // check the realm as read back from the saved files.
                Lab.find(Lab.find(lab.viewer, JMenu.class, "File"), JMenuItem.class, "Save").doClick();
                lab.viewer.loadDocument(path);
                assertStored("/stockroom/Strong-acids/Titrant");

                // Save As takes the data along into a folder named after the file.
                String copy = folder.resolve("Copy.xml").toString();
                lab.viewer.getFileActions().save(copy);
                assertTrue(new File(folder.toFile(), "copy/species.xml").exists());
                lab.viewer.loadDocument(copy);
                assertEquals(copy, lab.viewer.getFilePath());
                assertStored("/stockroom/Strong-acids/Titrant");
                // Selecting a row after the reload throws AssertionError unless the stockroom view
                // still shows that row.
                StockroomTest.select(lab.viewer.getStockroom(), "About the stockroom");
            }
        });
    }

    @Test
    public void everySaveWritesTheAssignmentAsTheLabHoldsIt() throws Exception {
        final Path folder = copyDefault();
        final String path = folder.resolve("Default.xml").toString();
        final String copy = folder.resolve("Copy.xml").toString();

        Lab.run(new String[] { path }, new Lab.Job() {
            public void run(Lab lab) {
                JMenuItem save = Lab.find(Lab.find(lab.viewer, JMenu.class, "File"), JMenuItem.class, "Save");
                // The first Save runs before anything is stored. The later saves must therefore
                // write the Titrant added afterwards, not the state seen at the first save.
                save.doClick();
                storeTitrant(lab);

                save.doClick();
                lab.viewer.getFileActions().save(copy);
                // None of the three saves may leave a message dialog open in the lab.
                assertNull(lab.inDialogs(MessageDialog.class, null));
            }
        });
        // Each file opens again as the start argument, with what was stored after the first save.
        for (final String file : new String[] { path, copy }) {
            // A fresh lab starts on each saved file, so the Titrant can only come from that file.
            // The title is expected to be Default even for Copy.xml.
            Lab.run(new String[] { file }, new Lab.Job() {
                public void run(Lab lab) {
                    assertEquals(file, lab.viewer.getFilePath());
                    assertEquals("Default", lab.viewer.getInternalFrame().getTitle());
                    assertStored("/stockroom/Strong-acids/Titrant");
                }
            });
        }
    }

    /** Retrieves 3M HCl to the bench, names the flask Titrant and stores it in Strong-acids. */
    private static void storeTitrant(Lab lab) {
        // On a fresh lab the retrieved flask sits at bench index 0. Renaming it Titrant avoids a
        // name clash with 3M HCl in Strong-acids, and the flask must be selected on the bench
        // before store acts.
        Stockroom stockroom = lab.viewer.getStockroom();
        WorkbenchPanel bench = ((WorkbenchTab) lab.viewer.getWorkspace().getSelectedTab()).getBench();
        StockroomTest.select(stockroom, "3M HCl");
        stockroom.retrieveAction.actionPerformed(null);
        GraphicalFlask flask = (GraphicalFlask) bench.getDesktopComponent(0);
        flask.getFlask().setName("Titrant");
        bench.select(flask);
        StockroomTest.select(stockroom, "Strong-acids");
        stockroom.storeAction.actionPerformed(null);
    }

    /** A copy of the default assignment and its data in a new folder. */
    private static Path copyDefault() throws Exception {
        // Each call makes a new, uniquely named temporary folder, so tests never see each other's
        // saves.
        Path folder = Files.createTempDirectory("assignment");
        Files.copy(Paths.get("assignments/Default.xml"), folder.resolve("Default.xml"));
        Files.createDirectory(folder.resolve("default"));
        // Copies only the entries directly in assignments/default, without recursing; listFiles
        // returns null if that folder is missing, which fails with a NullPointerException.
        for (File f : new File("assignments/default").listFiles()) {
            Files.copy(f.toPath(), folder.resolve("default").resolve(f.getName()));
        }
        return folder;
    }

    private static void assertStored(String entryPath) {
        // Looks the entry up in the realm registered as "default", which is whichever assignment
        // was loaded last.
        CabinetEntry entry = RealmManager.getRealm("default").getTextRealm().findEntry(entryPath);
        assertNotNull(entry);
        Solution solution = (Solution) entry.getContent();
        // The stored 3M HCl must come back with volume 1.0 and a concentration of 3.0 for the
        // species at index 1.
        assertEquals(1.0, solution.getVolume(), 1e-6);
        assertEquals(3.0, solution.getSpecies(1).getConcentration(), 0.01);
    }
}
