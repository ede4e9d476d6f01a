/*
 * Reads and writes VirtualLab problems as a main .xml file plus a data directory holding
 * species.xml, reactions.xml, filesystem.xml and problem_description<n>.html files. load parses
 * the main file and follows its KNOWLEDGEBASE and REALM paths relative to the main file's
 * directory. It builds species first, so that reactions and the filesystem tree (through the
 * recursive readNode) can refer to them by integer id, then applies STOCKROOM renames and
 * transfer-bar templates. save walks the same structure in reverse: it numbers species by position
 * into a source-to-index table that reactions and writeNode use for ids. It also collects
 * description documents from writeNode so their HTML files can be written and linked by href, and
 * both methods end by marking the problem unmodified.
 */
package syrodor.vladmin;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.CabinetItem;
import syrodor.realm.filesystem.ChildAccessException;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.FileEntry;
import syrodor.realm.filesystem.FilesystemException;
import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.CommentNode;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.TextNode;
import syrodor.storage.text.xml.XmlDocument;
import syrodor.storage.text.xml.XmlParser;
import syrodor.storage.text.xml.XmlWriter;
import syrodor.util.ObservableProperties;
import syrodor.util.ObservableVector;
import syrodor.util.TextFormat;
import syrodor.vlab.DocumentViewer;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * File format handler for loading/saving .xml VirtualLab problems.
 */
final class VirtualLabFileHandler extends FormatHandler
{

	/**
	 * Handles files ending in .xml.
	 */
	public final boolean canHandle(String filePath)
	{
		// The match ignores case, so "Lab.XML" is accepted, whereas save's own extension stripping
		// is case-sensitive.
		return filePath.toLowerCase().endsWith(".xml");
	}

	/**
	 * Can only save ProblemModels
	 */
	public final boolean canHandle(Document2 document)
	{
		// Only ProblemModel instances are accepted, the same check save repeats before casting.
		return (document instanceof ProblemModel);
	}

	/**
	 * Loads a VirtualLab problem from a .xml file.
	 *
	 */
	public final Document2 load(String path)
		throws Exception
	{
		ProblemModel problem = new ProblemModel();
		XmlDocument doc = null;
		String basePath = "";

		// get base path for files
		String problemPath = path.replace('\\','/');
		// Backslashes are turned into slashes first so one rule finds the directory:
		// "C:\labs\acid.xml" gives basePath "C:/labs/", while a bare "acid.xml" leaves basePath
		// empty so relative references stay relative.
		if (problemPath.indexOf("/") > -1) {
			basePath = problemPath.substring(0, problemPath.lastIndexOf("/") + 1);
		}
		// tell problem where it came from.
		problem.setPath(problemPath);

		// Get root element of problem
		String text		= TextLoader.readText(path);
		doc				= XmlParser.parse(text);
		Element root 	= doc.getRootElement();
		// A missing version attribute is stored as an empty string.
		problem.setVersion(root.getAttributeOrDefault("version", ""));

		// TITLE, AUTHOR and DESCRIPTION each default to an empty string when absent, and only the
		// first element of each name is used.
		String title		= "";
		String author		= "";
		String description	= "";
		Element element;

		// get title
		Enumeration e = root.getElementsByName("TITLE");
		if (e.hasMoreElements()) {
			element = (Element)e.nextElement();
			title	= element.getText();
		}
		problem.setTitle(title);

		// get author
		e = root.getElementsByName("AUTHOR");
		if (e.hasMoreElements()) {
			element = (Element)e.nextElement();
			author = element.getText();
		}
		problem.setAuthor(author);

		// get description
		e = root.getElementsByName("DESCRIPTION");
		if (e.hasMoreElements()) {
			element = (Element)e.nextElement();
			description	= element.getText();
		}
		problem.setDescription(description);

		// Load solution viewers
		String species  = null;
		String reactions = null;
		e = root.getElementsByName("SOLUTION_VIEWERS");
		// Only the first SOLUTION_VIEWERS block is read; each VIEWER's attributes become one
		// SettingsProperties.
		element = e.hasMoreElements() ? (Element)e.nextElement() : null;
		if (element != null) {
			e = element.getElementsByName("VIEWER");
			while (e.hasMoreElements()) {
				element = (Element)e.nextElement();
				ObservableProperties op = element.getAttributes();
				// Attributes arrive as strings, so "enabled" is turned into a Boolean, defaulting
				// to true when absent; save converts it back to a string on a copy.
				Boolean enabled = Boolean.valueOf((String)op.getWithDefault("enabled", "true"));
				op.put("enabled", enabled);
				problem.addSetting(new SettingsProperties(op));
			}
		}
		// Get Knowledgebase
		e = root.getElementsByName("KNOWLEDGEBASE");
		element = e.hasMoreElements() ? (Element)e.nextElement() : null;
		if (element != null) {
			ObservableProperties op = element.getAttributes();
			// Either path may be absent, in which case that part is skipped and the problem gets
			// no sources or no reaction files.
			species  = (String)op.get("species");
			reactions = (String)op.get("reactions");
		}
		// Load species
		Hashtable speciesById = new Hashtable();
		if (species != null) {
			// A path without a ':' protocol marker and not starting with '/' is relative to the
			// main file: "acid/species.xml" under basePath "C:/labs/" becomes
			// "C:/labs/acid/species.xml".
			if (species.indexOf(":") < 0 && species.charAt(0) != '/') species = basePath + species;
			String speciesText = TextLoader.readText(species);
			XmlDocument sdoc  = XmlParser.parse(speciesText);
			Element sroot 	= sdoc.getRootElement();
			Enumeration se = sroot.getElementsByName("SPECIES");
			ObservableProperties sdata;
			Element se_elem;
			while(se.hasMoreElements()) {
				se_elem = (Element)se.nextElement();
				sdata = se_elem.getAttributes();
				// The id is only used to key speciesById and is not kept as a source property.
				// Save assigns new ids by position.
				Integer speciesId = Integer.valueOf((String)sdata.get("id"));
				sdata.remove("id");
				// set defaults
				sdata.put("enthalpy", Double.valueOf((String)sdata.getWithDefault("enthalpy", "0.0")));
				sdata.put("entropy", Double.valueOf((String)sdata.getWithDefault("entropy", "0.0")));
				sdata.put("specificHeat", Double.valueOf((String)sdata.getWithDefault("specificHeat", "0.0")));
				sdata.put("charge", Integer.valueOf((String)sdata.getWithDefault("charge", "0")));
				sdata.put("molecularWeight", Double.valueOf((String)sdata.getWithDefault("molecularWeight", "0")));
				sdata.put("hue", Integer.valueOf((String)sdata.getWithDefault("hue", "0")));
				sdata.put("saturation", Integer.valueOf((String)sdata.getWithDefault("saturation", "0")));
				sdata.put("value", Integer.valueOf((String)sdata.getWithDefault("value", "0")));
				sdata.put("colorConcentration", Double.valueOf((String)sdata.getWithDefault("colorConcentration", "0")));
				ProblemSource source = new ProblemSource(sdata);
				// A later species with the same id replaces the earlier one in the lookup, though
				// both are still added as sources.
				speciesById.put(speciesId, source);
				problem.addSource(source);
			}
		}
		// Load reactions
		if (reactions	!= null) {
			if (reactions.indexOf(":") < 0 && reactions.charAt(0) != '/') reactions = basePath + reactions;
			String rtext	= TextLoader.readText(reactions);
			XmlDocument rdoc	= XmlParser.parse(rtext);
			Element rroot 	= rdoc.getRootElement();

		 	Enumeration re = rroot.getElementsByName("REACTION");
		 	while(re.hasMoreElements()) {
				Element re_elem = (Element)re.nextElement();
				ObservableVector sv = new ObservableVector();
				ObservableVector cv = new ObservableVector();
				Enumeration srefs = re_elem.getElementsByName("SPECIES_REF");
				while(srefs.hasMoreElements()) {
					Element sref = (Element)srefs.nextElement();
					Integer id	= Integer.valueOf(sref.getAttribute("id"));
					Double amount = Double.valueOf(sref.getAttribute("coefficient"));
					// A SPECIES_REF whose id has no loaded species is skipped together with its
					// coefficient, keeping sv and cv aligned index for index.
					if (speciesById.get(id) == null) continue;
					sv.addElement(speciesById.get(id));
					cv.addElement(amount);
				}
				// Each REACTION becomes a ProblemFile whose species and speciesCoefficients
				// vectors are parallel lists.
				ProblemFile newfile = new ProblemFile();
				newfile.put("species", sv);
				newfile.put("speciesCoefficients", cv);
				problem.addFile(newfile);
			}
		}
		// Get Realm
		e = root.getElementsByName("REALM");
		element = e.hasMoreElements() ? (Element)e.nextElement() : null;
		String realmName = null;
		if (element != null) {
			ObservableProperties p = element.getAttributes();
			// only support TextRealm.
			if (p.get("driver").equals("syrodor.textRealm.TextRealm")) {
				realmName = (String)p.get("name");
				String filesystem = (String)p.get("filesystem");
				// After resolving, basePath moves to the filesystem file's own directory, where
				// FILE hrefs are resolved: with save's layout "acid/filesystem.xml" under
				// "C:/labs/" makes basePath "C:/labs/acid/", where the problem_description files
				// are written.
				if (filesystem.indexOf(":") == -1 && filesystem.charAt(0) != '/') filesystem = basePath + filesystem;
				if (filesystem.indexOf("/") != -1) {
					basePath = filesystem.substring(0, filesystem.lastIndexOf("/") + 1);
				}
				// recursivly descend into child elements to build filesystem
				String fsText	= TextLoader.readText(filesystem);
				XmlDocument fsDoc	= XmlParser.parse(fsText);
				problem.setRoot((Directory)readNode(fsDoc.getRootElement(), speciesById, basePath));
			}
		}
		// speciesById must stay filled until readNode has finished, since SOLUTION nodes look up
		// species by id through it.
		speciesById.clear();
		// Update Stockroom with names.
		e = root.getElementsByName("STOCKROOM");
		if (e.hasMoreElements()) {
			element = (Element)e.nextElement();
			Enumeration mounts = element.getElementsByName("MOUNT");
			while(mounts.hasMoreElements()) {
				element = (Element)mounts.nextElement();
				String realm  = element.getAttribute("realm");
				String mountPath = element.getAttribute("path");
				String name   = element.getText();
				// Mounts for another realm or with a relative path are ignored.
				if (realm == null || !realm.equals(realmName)) continue;
				if (mountPath.charAt(0) != '/') continue;
				mountPath = mountPath.substring(1);
				// Any exception, such as a missing child or a file where a directory is expected,
				// drops only this mount and leaves the tree as read.
				try {
					Directory dir = problem.getRoot();
					CabinetEntry obj = null;
					// The path is walked one directory per slash: "/Acids/HCl" descends into
					// "Acids" and leaves "HCl" as the entry to rename, while a trailing slash as
					// in "/Acids/" leaves an empty rest, so the directory itself is renamed and
					// its parent becomes the container.
					while (mountPath.indexOf("/") > -1) {
						dir = (Directory)dir.getChild(mountPath.substring(0, mountPath.indexOf("/")));
						mountPath = mountPath.substring(mountPath.indexOf("/") + 1);
					}
					if (mountPath.length() > 0) {
						obj = dir.getChild(mountPath);
					} else {
						obj = dir;
						dir = (Directory)dir.getParent();
					}
					// The entry is detached, renamed and reattached to the same parent rather than
					// renamed in place.
					dir.removeChild(obj);
					obj.setName(name);
					dir.addChild(obj);
				} catch (Exception ex) {
				}
			}
		}
		// Load Transferbar
		e = root.getElementsByName("TRANSFERBAR");
		element = e.hasMoreElements() ? (Element)e.nextElement() : null;
		if (element != null) {
			e = element.getElementsByName("MODEL");
			while (e.hasMoreElements()) {
				element = (Element)e.nextElement();
				ObservableProperties op = element.getAttributes();
				// Transfer-bar MODEL entries get the same string-to-Boolean "enabled" handling as
				// viewers and are stored as Settings templates.
				Boolean enabled = Boolean.valueOf((String)op.getWithDefault("enabled", "true"));
				op.put("enabled", enabled);
				problem.addTemplate(new Settings(op));
			}
		}
		// set as unmodified
		problem.setModified(false);
		// we're done.
		return problem;
	}

	/**
	 * Saves a ProblemModel to a .xml file.
	 *
	 */
	public final void save(Document2 document)
		throws Exception
	{
		// Any other document type is rejected before anything is written.
		if (!(document instanceof ProblemModel)) {
			throw new IllegalArgumentException("This FileHandler does not support the specified File!");
		} else {
			// set document to ProblemModel instance
			ProblemModel problem = (ProblemModel)document;

			// set root element
			Element doc = new Element("VIRTUALLAB");

			// return only the version number.
			String version = DocumentViewer.getVersion();
			// Only the leading version number is kept: "2.1.3-beta build 7" is cut at the space to
			// "2.1.3-beta" and then at the hyphen to "2.1.3".
			int i = version.indexOf(" ");
			if (i > -1) version = version.substring(0, i);
			i = version.indexOf("-");
			if (i > -1) version = version.substring(0, i);
			// add problem version number.
			doc.setAttribute("version", version);

			// add title element
			Element el_title = new Element("TITLE");
			// The title is taken from getName, while load stores it through setTitle.
			el_title.addChild(new TextNode(problem.getName()));
			doc.addChild(el_title);

			// add author element
			Element el_author = new Element("AUTHOR");
			el_author.addChild(new TextNode(problem.getAuthor()));
			doc.addChild(el_author);

			// add description element
			Element el_description = new Element("DESCRIPTION");
			el_description.addChild(new TextNode(problem.getDescription()));
			doc.addChild(el_description);

			// write viewer settings
			Element el_viewers = new Element("SOLUTION_VIEWERS");
			doc.addChild(el_viewers);
			for (int i2 = 0; i2 < problem.getSettingCount(); i2++) {
				// get viewer preferences
				SettingsProperties settings = problem.getSetting(i2);
				// The settings are cloned and "enabled" is converted to a string on the clone, not
				// on the live settings that hold a Boolean.
				ObservableProperties op = (ObservableProperties)settings.clone();
				// convert "enabled" to string.
				Boolean enabled = (Boolean)op.getWithDefault("enabled", Boolean.TRUE);
				op.put("enabled", enabled.toString());
				// create Viewer element, with above attributes
				Element el_viewer = new Element("VIEWER");
				el_viewer.setAttributes(op);
				el_viewers.addChild(el_viewer);
			}
			//write transferbar settings
			Element el_transferbar = new Element("TRANSFERBAR");
			doc.addChild(el_transferbar);
			for(int i2 = 0; i2 < problem.getTemplateCount(); i2++) {
				// get template preferences
				Settings settings = problem.getTemplate(i2);
				ObservableProperties op = (ObservableProperties)settings.clone();
				// convert "enabled" to string
				Boolean enabled = (Boolean)op.getWithDefault("enabled", Boolean.TRUE);
				op.put("enabled", enabled.toString());
				// create template element, with above attributes
				Element el_template = new Element("MODEL");
				el_template.setAttributes(op);
				el_transferbar.addChild(el_template);
			}

			// Create data paths for current document.
			/*
				path representation in this document:
				- forward slashes indicate paths.
				- colons indicate protocol indicators.

				 'file.xml'			ie, the current directory.
				 'dir/file.xml'		ie, the dir subdirectory underneath the curr dir.
				 '/dir/file.xml'	ie, dir in the root directory.
			*/
			String path		  = problem.getPath().replace('\\', '/');
			// The data directory is the main path without a lowercase ".xml" suffix, or with
			// "-data" appended when nothing was stripped: "C:/labs/Acid.xml" gives "C:/labs/Acid",
			// while "labs/Acid.XML" keeps its name and becomes "labs/Acid.XML-data".
			if (path.endsWith(".xml")) path = path.substring(0, path.length()-4);
			if (path.equals(problem.getPath().replace('\\','/'))) path += "-data";
			String basePath	  = path;
			String indexPath = path;
			// Only the last segment is lowercased and used as indexPath, so "C:/labs/Acid" gives
			// path "C:/labs/acid" and indexPath "acid"; the references written below are relative
			// to the main file's directory, which is how load resolves them.
			if (path.lastIndexOf("/") != -1) {
				i		  = path.lastIndexOf("/") + 1;
				basePath  = path.substring(0, i);
				indexPath = path.substring(i).toLowerCase();
				path	  = basePath + indexPath;
			}

			// Write Knowledgebase element
			Element kb = new Element("KNOWLEDGEBASE");
			doc.addChild(kb);
			kb.setAttribute("driver", "syrodor.textRealm.TextKnowledgebase");
			kb.setAttribute("species", indexPath + "/species.xml");
			kb.setAttribute("reactions", indexPath + "/reactions.xml");

			// Write Realm element
			Element realm = new Element("REALM");
			doc.addChild(realm);
			// The realm name equals indexPath and every MOUNT's realm attribute uses the same
			// value, which load requires when matching mounts to the realm.
			realm.setAttribute("name", indexPath);
			realm.setAttribute("driver", "syrodor.textRealm.TextRealm");
			realm.setAttribute("filesystem", indexPath + "/filesystem.xml");

			// Write Stockroom element
			Element stockroom = new Element("STOCKROOM");
			doc.addChild(stockroom);
			Directory root = problem.getRoot();
			// Each top-level entry of the root gets a MOUNT recording its path and display name,
			// which load uses to rename the entry after rebuilding the tree.
			Enumeration roote = root.children();
			while(roote.hasMoreElements()) {
				CabinetEntry obj = (CabinetEntry)roote.nextElement();
				Element mount = new Element("MOUNT");
				stockroom.addChild(mount);
				mount.setAttribute("realm", indexPath);
				mount.setAttribute("path", obj.getPath());
				mount.addChild(new TextNode(obj.getName()));
			}
			XmlDocument el_doc = new XmlDocument();
			el_doc.getDocument().addChild(doc);
			String content = XmlWriter.write(el_doc);

			// write data to document path
			FileWriter doc_writer = new FileWriter(document.getPath());
			try {
				doc_writer.write(content, 0, content.length());
			} finally {
				doc_writer.close();
			}

			// create dir if necessary
			File dir = new File(path);
			// A plain file occupying the data directory's name is deleted; mkdir creates only the
			// last level, so a missing parent directory ends in the exception below.
			if (dir.exists() && !dir.isDirectory()) dir.delete();
			if (!dir.exists()) dir.mkdir();
			if (!dir.exists()) throw(new Exception("Could not create data dir."));

			// write species
			Element el_species = new Element("SPECIES_LIST");
			// Build a table of species -> index
			Hashtable sourceIndex = new Hashtable();
			// Ids are positions in the source list, so they are renumbered on every save;
			// sourceIndex maps each source object to its id for the reaction and solution
			// references written afterwards.
			for(int i2 = 0; i2 < problem.getSourceCount(); i2++) {
				ProblemSource source = problem.getSource(i2);
				ObservableProperties op = (ObservableProperties)source.clone();
				op.put("id", new Integer(i2).toString());
				op.put("enthalpy", source.getEnthalpy().toString());
				op.put("entropy", source.getEntropy().toString());
				if (source.getSpecificHeat().equals(new Double(0))) {
					op.remove("specificHeat");
				} else {
					op.put("specificHeat", source.getSpecificHeat().toString());
				}
				if (source.getCharge().equals(new Integer(0))) {
					op.remove("charge");
				} else {
					op.put("charge", source.getCharge().toString());
				}
				if (source.getMolecularWeight().equals(new Double(0))) {
					op.remove("molecularWeight");
				} else {
					op.put("molecularWeight", source.getMolecularWeight().toString());
				}
				Integer[] hsv = new Integer[3];
				hsv[0] = source.getHue();
				hsv[1] = source.getSaturation();
				hsv[2] = source.getValue();
				double cc = source.getColorConcentration();
				float hsb[] = {(float) hsv[0].intValue() / 360, (float) hsv[1].intValue() / 100, (float) hsv[2].intValue() / 100};
				// Colour attributes are dropped when hue, saturation, value and colour
				// concentration are all zero, or when saturation is 0 and value is 100, giving hsb
				// values 0 and 1.0; load then restores all four as zero.
				if ( (hsb[0] == 0 && hsb[1] == 0 && hsb[2] == 0 && cc == 0) || (hsb[1] == 0 && hsb[2] == 1)) {
					op.remove("hue");
					op.remove("saturation");
					op.remove("value");
					op.remove("colorConcentration");
				} else {
					op.put("hue", hsv[0].toString());
					op.put("saturation", hsv[1].toString());
					op.put("value", hsv[2].toString());
					op.put("colorConcentration", source.getColorConcentration().toString());
				}
				Element el_species_i = new Element("SPECIES");
				el_species_i.setAttributes(op);
				el_species.addChild(el_species_i);
				sourceIndex.put(source, new Integer(i2));
			}
			// write content out
			el_doc = new XmlDocument();
			el_doc.getDocument().addChild(el_species);
			content = XmlWriter.write(el_doc, true);
			FileWriter species_writer = new FileWriter(path + "/species.xml");
			try {
				species_writer.write(content, 0, content.length());
			} finally {
				species_writer.close();
			}

			// write reactions
			Element el_reactions = new Element("REACTIONS");

			for (int i2 = 0; i2 < problem.getFileCount(); i2++) {
				ProblemFile file = problem.getFile(i2);
				Vector sv = file.getSpecies();
				Vector cv = file.getSpeciesCoefficients();
				Element el_reaction = new Element("REACTION");
				// Each reaction starts with a comment holding its text with sub- and superscript
				// markup stripped; load reads only the SPECIES_REF elements.
				String title = TextFormat.stripSubSup( file.toString() );
				el_reaction.addChild(new CommentNode( title ));
				for (int s = 0; s < sv.size(); s++) {
					Element elS = new Element("SPECIES_REF");
					// References to species not in the source list are skipped, so such a species
					// drops out of the saved reaction.
					Integer sourceIndex_s = (Integer)sourceIndex.get(sv.elementAt(s));
					if (sourceIndex_s == null) continue;
					Double c = (Double) cv.elementAt(s);
					elS.setAttribute("id", sourceIndex_s.toString());
					elS.setAttribute("coefficient", c.toString());
					el_reaction.addChild(elS);
				}
				el_reactions.addChild(el_reaction);
			}
			el_doc = new XmlDocument();
			el_doc.getDocument().addChild(el_reactions);
			content = XmlWriter.write(el_doc);
			FileWriter ref_writer = new FileWriter(path + "/reactions.xml");
			try {
				ref_writer.write(content, 0, content.length());
			} finally {
				ref_writer.close();
			}

			// build filesystem, descending recursively.
			Hashtable documentElement = new Hashtable();
			// writeNode fills documentElement with each DescriptionDocument and its FILE element,
			// which still lacks an href until the loop below.
			Element fsRoot = writeNode(problem.getRoot(), sourceIndex, documentElement);
			// write documents by descending Hashtable of vObjects->Elements
			Enumeration e = documentElement.keys();
			FileWriter writer;
			i = 0;
			// Documents are numbered in the Hashtable's enumeration order, not tree order, so a
			// given problem_description file name can belong to different documents between saves;
			// the href is relative to the data directory, where load's basePath points when
			// reading FILE nodes.
			while(e.hasMoreElements()) {
				DescriptionDocument descriptionDocument = (DescriptionDocument)e.nextElement();
				String documentPath = "problem_description" + i + ".html";
				Element fileElement = (Element)documentElement.get(descriptionDocument);
				fileElement.setAttribute("href", documentPath);
				writer = new FileWriter(path + "/" + documentPath);
				content = descriptionDocument.getPlainText();
				try {
					writer.write(content, 0, content.length());
				} finally {
					writer.close();
				}
				descriptionDocument.setTitle(path+"/");
				i++;
			}
			// write filesystem
			el_doc = new XmlDocument();
			el_doc.getDocument().addChild(fsRoot);
			content = XmlWriter.write(el_doc);
			writer = new FileWriter(path + "/filesystem.xml");
			try {
				writer.write(content, 0, content.length());
			} finally {
				writer.close();
			}

			// mark as unmodified.
			problem.setModified(false);
		}
	}

	/**
	 * Rebuilds one filesystem entry from an XML node, recursing into directories; sourceIndex here
	 * maps integer ids to loaded species, and basePath is the directory FILE hrefs are resolved
	 * against. Returns null for unrecognised element names and for FILE nodes whose document
	 * cannot be read, and the calling directory then skips that child.
	 */
	protected final CabinetEntry readNode(Element node, Hashtable sourceIndex, String basePath)
		throws FilesystemException
	{
		CabinetItem retval = null;
		// Read Node
		String nodeType = node.getName();

		// Read filesystem node into vObject
		if (nodeType.equals("DIRECTORY") || nodeType.equals("FILESYSTEM")) {
			String dirName = "";
			if (nodeType.equals("DIRECTORY")) {
				dirName = node.getAttribute("name");
			}
			// Only the root FILESYSTEM may lack a name and gets an empty one; a DIRECTORY without
			// a name attribute aborts the whole load.
			if (dirName == null) throw new FilesystemException("No Directory Name specified!");
			Directory dir = new Directory(dirName);
			Enumeration childNodes = node.getChildren();
			while(childNodes.hasMoreElements()) {
				Element cNode = (Element)childNodes.nextElement();
				CabinetEntry child = readNode(cNode, sourceIndex, basePath);
				if (child != null) dir.addChild(child);
			}
			retval = dir;
		}
		else
		if (nodeType.equals("SOLUTION")) {
			ObservableProperties op = node.getAttributes();
			String name = (String)op.get("name");
			// name and description are taken out of the attributes so the remaining ones become
			// the Solution's properties.
			op.remove("name");
			String description = (String)op.getWithDefault("description", "");
			op.remove("description");
			String volField = "volume";
			String temperatureField = "temperature";
			// Missing volume defaults to 0.1 and missing temperature to 298.15, both converted
			// from strings to Doubles.
			op.put(volField, Double.valueOf((String)op.getWithDefault(volField, ".1")));
			op.put(temperatureField, Double.valueOf((String)op.getWithDefault(temperatureField, "298.15")));
			ObservableVector species = new ObservableVector();
			ObservableVector conc	   = new ObservableVector();
			Enumeration children = node.getElementsByName("SPECIES_REF");
			while(children.hasMoreElements()) {
				Element child = (Element)children.nextElement();
				Integer id = Integer.valueOf(child.getAttribute("id"));
				// A missing amount becomes -1; writeNode writes amount only when it is positive,
				// so a zero or negative amount comes back as -1.
				Double amount = Double.valueOf(child.getAttributeOrDefault("amount", "-1"));
				Object s = sourceIndex.get(id);
				// Unlike an unknown id in a reaction, an unknown species id in a solution fails
				// the whole load.
				if (s == null) throw new FilesystemException("Species referred to in solution " + name + " could not be found!");
				species.addElement(s);
				conc.addElement(amount);
			}
			op.put("species", species);
			op.put("speciesConcentrations", conc);
			Solution solution = new Solution(op);
			// The vessel defaults to 250mlErlenmeyer, which writeNode omits, and forms the entry's
			// type as "solution/" plus the vessel name.
			String v = node.getAttributeOrDefault("vessel", "250mlErlenmeyer");
			FileEntry file = new FileEntry(name, "solution/" + v);
			file.setDescription(description);
			file.setContent(solution);
			retval = file;
		}
		else
		if (nodeType.equals("FILE")) {
			// The element text is the entry's name, and href points to the HTML description,
			// resolved against basePath like other relative paths.
			String name = node.getText();
			String description = node.getAttributeOrDefault("description", "");
			String path = node.getAttribute("href");
			if (path.indexOf(":") < 0 && path.charAt(0) != '/') path = basePath + path;
			FileEntry file = new FileEntry(name, "file");
			file.setDescription(description);

			// load document
			try {
				String fileText = TextLoader.readText(path);
				file.setContent(new DescriptionDocument(fileText, basePath));
				retval = file;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return retval;
	}

	/**
	 * Turns one entry into XML for filesystem.xml, recursing into folders. Species are written by
	 * their sourceIndex position, and each description document is registered in documentElement
	 * with its FILE element so save can write the HTML and set href later. Entries with any other
	 * content produce null and are left out.
	 */
	protected final Element writeNode(CabinetEntry node, Hashtable sourceIndex, Hashtable documentElement)
	{
		Element retval = null;

		// vObject is directory
		if (node.isFolder()) {
			// distinguish between root directory and others
			if (node.getParent() == null) {
				retval = new Element("FILESYSTEM");
			} else {
				retval = new Element("DIRECTORY")	;
				retval.setAttribute("name", node.getName());
			}
			// A folder whose children cannot be accessed is dropped entirely, along with any child
			// elements already built for it.
			try {
				Enumeration dir = node.children();
				while(dir.hasMoreElements()) {
					Element child = writeNode((CabinetEntry)dir.nextElement(), sourceIndex, documentElement);
					if (child != null) retval.addChild(child);
				}
			} catch (ChildAccessException ex) {
				// skip this directory
				return null;
			}
		} else
		if (node.getContent() instanceof Solution) {
			retval = new Element("SOLUTION");
			retval.setAttribute("name", node.getName());
			retval.setAttribute("description", node.getDescription());
			Solution solution = (Solution) node.getContent();
			retval.setAttribute("volume", solution.getVolume().toString());
			// Temperature is written only when present in the solution's properties, while volume
			// is always written.
			if (solution.get("temperature") != null) retval.setAttribute("temperature", solution.get("temperature").toString());
			String v = solution.getVessel();
			if (!v.equals("250mlErlenmeyer")) retval.setAttribute("vessel", v);
			Vector species = solution.getSpecies();
			Vector conc    = solution.getSpeciesConcentrations();
			for(int i = 0; i < species.size(); i++) {
				Element child = new Element("SPECIES_REF");
				Integer idval = (Integer)sourceIndex.get(species.elementAt(i));
				// Species missing from sourceIndex are skipped along with their concentration.
				if (idval == null) continue;
				Double c = (Double)conc.elementAt(i);
				child.setAttribute("id", idval.toString());
				if (c > 0) child.setAttribute("amount", c.toString());
				retval.addChild(child);
			}
		} else
		if (node.getContent() instanceof DescriptionDocument) {
			retval = new Element("FILE");
			retval.setAttribute("description", node.getDescription());
			retval.addChild(new TextNode(node.getName()));
			// The FILE element gets no href here; save assigns it once it knows the HTML file's
			// name.
			documentElement.put(node.getContent(), retval);
		}
		return retval;
	}
}
