package syrodor.vlab;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.TextNode;
import syrodor.storage.text.xml.XmlDocument;
import syrodor.storage.text.xml.XmlWriter;
import syrodor.widgets.HtmlDocument;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Saving the loaded assignment: the assignment file, and the filesystem of each of its realms as
 * the stockroom now stands, in the format that loading reads.
 */
public final class FileActions {
    /** Writes the assignment where it was loaded from. */
    public ToolAction saveAction = new ToolAction(Translator.translate("Save")) {
        public final void actionPerformed(ActionEvent e) {
            save(viewer.getFilePath());
        }
    };

    /** Writes the assignment, with a copy of its data, under a new name. */
    public ToolAction saveAsAction = new ToolAction(Translator.translate("Save As...")) {
        public final void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser(new File(viewer.getFilePath()).getParentFile());
            if (chooser.showSaveDialog(viewer) == JFileChooser.APPROVE_OPTION) {
                save(chooser.getSelectedFile().getPath());
            }
        }
    };

    private DocumentViewer viewer;

    FileActions(DocumentViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Writes the assignment to the given path. Saved elsewhere, it takes its data along into a
     * folder named after it (Acid.xml keeps it in acid/), and is the loaded assignment from then
     * on. A failure is reported.
     */
    final void save(String path) {
        XmlDocument document = viewer.getDocument();
        if (document == null || path == null) {
            return;
        }
        Vector undo = new Vector();
        try {
            Element root = document.getRootElement();
            path = path.replace('\\', '/');
            String dataFolder = null;
            if (!path.equals(viewer.getFilePath())) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (name.toLowerCase().endsWith(".xml")) {
                    name = name.substring(0, name.length() - 4);
                }
                dataFolder = name.toLowerCase() + "/";
                new File(path.substring(0, path.lastIndexOf('/') + 1) + dataFolder).mkdirs();
            }
            for (Enumeration en = root.getElementsByName("KNOWLEDGEBASE"); en.hasMoreElements(); ) {
                Element kb = (Element)en.nextElement();
                remember(undo, kb, "species");
                remember(undo, kb, "reactions");
                copy(kb, "species", dataFolder, path);
                copy(kb, "reactions", dataFolder, path);
            }
            for (Enumeration en = root.getElementsByName("REALM"); en.hasMoreElements(); ) {
                Element realm = (Element)en.nextElement();
                String target = viewer.resolve(realm.getAttribute("filesystem"));
                if (dataFolder != null) {
                    remember(undo, realm, "filesystem");
                    realm.setAttribute("filesystem", dataFolder + "filesystem.xml");
                    target = resolve(dataFolder + "filesystem.xml", path);
                }
                CabinetEntry fsRoot = RealmManager.getRealm(realm.getAttribute("name"))
                    .getTextRealm().findEntry("/");
                XmlDocument fs = new XmlDocument();
                fs.getDocument().addChild(writeNode(fsRoot, target.substring(0, target.lastIndexOf('/') + 1)));
                write(target, XmlWriter.write(fs, true));
            }
            // Only the root element is written, after the declaration that the writer adds; the
            // root stays in the lab's document for the next save.
            write(path, XmlWriter.write(new XmlDocument(), true) + "\r\n"
                + XmlWriter.writeNode(root, "", true));
            viewer.setFilePath(path);
        } catch (Exception e) {
            for (int i = undo.size() - 1; i >= 0; i--) {
                Object[] old = (Object[])undo.elementAt(i);
                ((Element)old[0]).setAttribute((String)old[1], (String)old[2]);
            }
            e.printStackTrace();
            viewer.getInternalFrame().showFrame(new MessageDialog(
                Translator.translate("Could not save") + " " + path,
                Translator.translate("Saving Error")), true);
        }
    }

    /** Copies a data file of the knowledge base into the new data folder. */
    private void copy(Element kb, String attribute, String dataFolder, String path)
        throws Exception {
        String source = kb.getAttribute(attribute);
        if (dataFolder == null || source == null) {
            return;
        }
        String name = dataFolder + source.substring(source.replace('\\', '/').lastIndexOf('/') + 1);
        write(resolve(name, path), TextLoader.readText(viewer.resolve(source)));
        kb.setAttribute(attribute, name);
    }

    /** Keeps the present value of an attribute, so that it can be set back. */
    private static void remember(Vector undo, Element element, String attribute) {
        if (element.getAttribute(attribute) != null) {
            undo.addElement(new Object[] {element, attribute, element.getAttribute(attribute)});
        }
    }

    /** A path relative to the folder of the assignment at the given path. */
    private static String resolve(String name, String path) {
        return path.substring(0, path.lastIndexOf('/') + 1) + name;
    }

    private static void write(String path, String text) throws Exception {
        FileWriter writer = new FileWriter(path);
        writer.write(text);
        writer.close();
    }

    /**
     * An entry of the filesystem as the realm reads it: a folder, a solution or a file. A file's
     * page is written beside the filesystem when it stands elsewhere.
     */
    private static Element writeNode(CabinetEntry entry, String folder) throws Exception {
        Element element;
        if (entry.isFolder()) {
            if (entry.getParent() == null) {
                element = new Element("FILESYSTEM");
            } else {
                element = new Element("DIRECTORY");
                element.setAttribute("name", entry.getName());
            }
            for (Enumeration en = entry.children(); en.hasMoreElements(); ) {
                element.addChild(writeNode((CabinetEntry)en.nextElement(), folder));
            }
        } else if (entry.getContent() instanceof Solution) {
            Solution solution = (Solution)entry.getContent();
            element = new Element("SOLUTION");
            element.setAttribute("name", entry.getName());
            element.setAttribute("description", entry.getDescription());
            element.setAttribute("volume", Double.toString(solution.getSolventVolume()));
            element.setAttribute("temperature", Double.toString(solution.getTemperature()));
            element.setAttribute("vessel", entry.getType().substring(entry.getType().indexOf('/') + 1));
            for (int i = 0; i < solution.getSpeciesCount(); i++) {
                Component species = solution.getSpecies(i);
                Element ref = new Element("SPECIES_REF");
                ref.setAttribute("id", Integer.toString(species.getSpecies().getId()));
                if (!species.hasUndefinedConcentration()) {
                    ref.setAttribute("amount", Double.toString(species.getConcentration()));
                }
                element.addChild(ref);
            }
        } else {
            element = new Element("FILE");
            element.setAttribute("description", entry.getDescription());
            String page = ((HtmlDocument)entry.getContent()).getPath().replace('\\', '/');
            String href = page.substring(page.lastIndexOf('/') + 1);
            if (!page.equals(folder + href)) {
                write(folder + href, TextLoader.readText(page));
            }
            element.setAttribute("href", href);
            element.addChild(new TextNode(entry.getName()));
        }
        return element;
    }
}
