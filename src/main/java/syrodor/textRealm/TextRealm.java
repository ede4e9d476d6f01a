package syrodor.textRealm;

import syrodor.chemistry.ChemistryContext;
import syrodor.chemistry.Component;
import syrodor.chemistry.ContentsFactory;
import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.realm.Realm;
import syrodor.realm.RealmException;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.FileEntry;
import syrodor.realm.filesystem.FilesystemException;
import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.XmlParser;
import syrodor.widgets.HtmlDocument;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>The realm driver that reads a realm's filesystem from a <code>filesystem.xml</code> file:
 * <code>FILESYSTEM</code> and <code>DIRECTORY</code> elements become directories,
 * <code>SOLUTION</code> elements solution entries, and <code>FILE</code> elements file entries
 * holding their HTML page. The species of the solutions are those of the knowledge base loaded
 * in <code>ChemistryContext</code>, which must therefore be loaded first.</p>
 */

public final class TextRealm
{
	private Directory root;
	
	
	public TextRealm() { }
	
	/**
	 * Reads the filesystem file at <code>path</code> (as <code>TextLoader</code> reads it); FILE
	 * hrefs are relative to its folder. The root then belongs to <code>realm</code>.
	 */
	public final void open(Realm realm, String path) throws RealmException
	{
		String basePath = path.substring(0, path.lastIndexOf('/') + 1);
		try {
			Element element = XmlParser.parse(TextLoader.readText(path)).getRootElement();
			root = (Directory)readNode(element, basePath);
		} catch (Exception e) {
			throw new RealmException("Cannot read the filesystem " + path + ": " + e);
		}
		root.setRealm(realm);
	}
	
	/**
	 * Returns the entry at an absolute path such as "/stockroom/Strong-bases/1M NaOH" ("/" is
	 * the root, a trailing "/" is allowed), or null when there is none.
	 */
	public final CabinetEntry findEntry(String path)
	{
		CabinetEntry entry = root;
		StringTokenizer names = new StringTokenizer(path, "/");
		while (entry != null && names.hasMoreTokens()) {
			if (!entry.isFolder()) {
				return null;
			}
			entry = ((Directory)entry).getChild(names.nextToken());
		}
		return entry;
	}
	
	
	private CabinetEntry readNode(Element node, String basePath) throws Exception
	{
		String nodeType = node.getName();
		
		if (nodeType.equals("DIRECTORY") || nodeType.equals("FILESYSTEM")) {
			String name = nodeType.equals("FILESYSTEM") ? "" : node.getAttribute("name");
			if (name == null) {
				throw new FilesystemException("A DIRECTORY has no name");
			}
			Directory dir = new Directory(name);
			for (Enumeration en = node.getChildren(); en.hasMoreElements(); ) {
				Object child = en.nextElement();
				if (child instanceof Element) {
					CabinetEntry entry = readNode((Element)child, basePath);
					if (entry != null) {
						dir.addChild(entry);
					}
				}
			}
			return dir;
		}
		
		if (nodeType.equals("SOLUTION")) {
			// An amount is a concentration in mol/L; without one the concentration is undefined.
			Vector species = new Vector();
			for (Enumeration en = node.getElementsByName("SPECIES_REF"); en.hasMoreElements(); ) {
				Element ref = (Element)en.nextElement();
				int id = Integer.parseInt(ref.getAttribute("id"));
				Species s = ChemistryContext.getComponentList().getById(id);
				if (s == null) {
					throw new FilesystemException("No species " + id + " for " + node.getAttribute("name"));
				}
				String amount = ref.getAttribute("amount");
				species.addElement(amount == null ? new Component(s) : new Component(s, Double.parseDouble(amount)));
			}
			String vessel = node.getAttributeOrDefault("vessel", "250mlErlenmeyer");
			String description = node.getAttributeOrDefault("description", "");
			Solution solution = new Solution(node.getAttribute("name"), description,
				Double.parseDouble(node.getAttributeOrDefault("temperature", "298.15")),
				Double.parseDouble(node.getAttributeOrDefault("volume", ".1")),
				species, ContentsFactory.create(vessel));
			FileEntry file = new FileEntry(node.getAttribute("name"), "solution/" + vessel);
			file.setDescription(description);
			file.setContent(solution);
			return file;
		}
		
		if (nodeType.equals("FILE")) {
			String href = node.getAttribute("href");
			if (href.indexOf(':') < 0 && !href.startsWith("/")) {
				href = basePath + href;
			}
			FileEntry file = new FileEntry(node.getText(), "file");
			file.setDescription(node.getAttributeOrDefault("description", ""));
			file.setContent(new HtmlDocument(href));
			return file;
		}
		
		// Other elements are no entries.
		return null;
	}
}
