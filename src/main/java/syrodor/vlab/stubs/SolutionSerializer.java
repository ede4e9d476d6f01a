/*
 * Turns a Solution into a SOLUTION XML document and back. serialize writes NAME, DESCRIPTION,
 * TEMPERATURE, VOLUME, VESSEL and a SPECIES_LIST of SPECIES elements with an id and an optional
 * concentration attribute, then renders the document with XmlWriter. deserializeSolution parses
 * the text with XmlParser, reads the same elements with defaults for any that are absent, and
 * rebuilds the Solution. Species ids are resolved against the shared ComponentList from
 * ChemistryContext, so a round trip depends on the same ids existing there. Both methods are
 * static and the class cannot be instantiated.
 */
package syrodor.vlab.stubs;

import syrodor.chemistry.Component;
import syrodor.chemistry.ChemistryContext;
import syrodor.chemistry.ComponentList;
import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.chemistry.ContentsFactory;
import syrodor.storage.text.xml.XmlDocument;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.TextNode;
import syrodor.storage.text.xml.XmlParser;
import syrodor.storage.text.xml.XmlWriter;
import syrodor.util.ObservableProperties;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  Converts Solutions to and from XML text.
 */
public class SolutionSerializer {

    /** Private constructor. */
    private SolutionSerializer() { };


    /**
     *  Serialize a Solution to a text string.
     */
    static final String serialize(Solution sol) {
        Element rootElement = new Element("SOLUTION");

        // name node
        Element nameNode = new Element("NAME");
        nameNode.addChild(new TextNode(sol.getName()));
        rootElement.addChild(nameNode);

        // description node
        Element descNode = new Element("DESCRIPTION");
        // DESCRIPTION carries the formula rather than a separate description; deserializeSolution
        // passes it back as the constructor's second argument.
        descNode.addChild(new TextNode(sol.getFormula()));
        rootElement.addChild(descNode);

        // temperature node
        Element tempNode = new Element("TEMPERATURE");
        // Double.toString output parses back exactly with Double.valueOf, so numbers survive the
        // round trip; for example 298.15 is written as "298.15" and read back as 298.15.
        String tempValue = (new Double(sol.getTemperature())).toString();
        tempNode.addChild(new TextNode(tempValue));
        rootElement.addChild(tempNode);

        // volume node
        Element volNode = new Element("VOLUME");
        String volValue = (new Double(sol.getVolume())).toString();
        volNode.addChild(new TextNode(volValue));
        rootElement.addChild(volNode);

        // vessel node
        Element vesNode = new Element("VESSEL");
        // VESSEL stores the solvent's numeric id. The read side turns it back into a vessel with
        // ContentsFactory.create.
        String vesValue = new Integer(sol.getSolvent().getId()).toString();
        vesNode.addChild(new TextNode(vesValue));
        rootElement.addChild(vesNode);

        // species list node
        Element listNode = new Element("SPECIES_LIST");
        rootElement.addChild(listNode);
        for (int i = 0; i < sol.getSpeciesCount(); i++) {
            Component spec = sol.getSpecies(i);
            Element specNode = new Element("SPECIES");
            // Only the species id is stored, not its name; the reader looks the species up again
            // by this id.
            specNode.setAttribute("id", (new Integer(spec.getSpecies().getId())).toString());
            // An undefined concentration is written as a missing attribute. On reading, that
            // selects the one-argument Component constructor.
            if (!(spec.hasUndefinedConcentration()))
                specNode.setAttribute("concentration", (new Double(spec.getConcentration())).toString());
            listNode.addChild(specNode);
        }

        XmlDocument doc = new XmlDocument();
        doc.getDocument().addChild(rootElement);

        return XmlWriter.write(doc);
    }

    /**
     *  Deserialize a Solution from a text string.
     *  Returns null on any failure.
     */
    public static Solution deserializeSolution(String text) {
        try {
        XmlDocument doc = XmlParser.parse(text);
        if (doc == null)
            return null;
        Element rootElement = doc.getRootElement();
        if (rootElement == null)
            return null;

        // Each optional element falls back to a default when it is absent: an empty name and
        // description, temperature 298.15, volume 0.0, and the vessel id below. Only the first
        // matching element is read, so duplicates are ignored.
        String name = "";
        Enumeration nameEnum = rootElement.getElementsByName("NAME");
        if (nameEnum.hasMoreElements()) {
            Element nameElement = (Element) nameEnum.nextElement();
            name = nameElement.getText();
        }

        String desc = "";
        Enumeration descEnum = rootElement.getElementsByName("DESCRIPTION");
        if (descEnum.hasMoreElements()) {
            Element descElement = (Element) descEnum.nextElement();
            desc = descElement.getText();
        }

        String temp = "298.15";
        Enumeration tempEnum = rootElement.getElementsByName("TEMPERATURE");
        if (tempEnum.hasMoreElements()) {
            Element tempElement = (Element) tempEnum.nextElement();
            temp = tempElement.getText();
        }

        String vol = "0.0";
        Enumeration volEnum = rootElement.getElementsByName("VOLUME");
        if (volEnum.hasMoreElements()) {
            Element volElement = (Element) volEnum.nextElement();
            vol = volElement.getText();
        }

        String ves = (new Integer(7)).toString();
        Enumeration vesEnum = rootElement.getElementsByName("VESSEL");
        if (vesEnum.hasMoreElements()) {
            Element vesElement = (Element) vesEnum.nextElement();
            ves = vesElement.getText();
        }

        // Create the species list
        ComponentList complist = ChemistryContext.getComponentList();
        // A raw Vector is filled because the Solution constructor takes the species in a Vector.
        Vector specVec = new Vector();
        Enumeration specListEnum = rootElement.getElementsByName("SPECIES_LIST");
        if (specListEnum.hasMoreElements()) {
            Element specListElement = (Element) specListEnum.nextElement();
            Enumeration specEnum = specListElement.getElementsByName("SPECIES");
            String id = "";
            String conc = "";
            // Species keep the order of their SPECIES elements. An id unknown to the component
            // list is skipped without error, so the solution can come back with fewer species than
            // were written. A missing or non-numeric id throws, and the outer catch then makes the
            // whole call return null.
            while (specEnum.hasMoreElements()) {
                Element specElement = (Element) specEnum.nextElement();
                ObservableProperties attList = specElement.getAttributes();
                id = (String) attList.get("id");
                conc = (String) attList.get("concentration");
                Species species = complist.getById(Integer.valueOf(id).intValue());
                if (species != null) {
                    if (conc == null)
                        specVec.addElement(new Component(species));
                    else {
                        double concValue = (Double.valueOf(conc)).doubleValue();
                        specVec.addElement(new Component(species, concValue));
                    }
                }
            }
        }

        // The string values are parsed only here, so malformed temperature, volume or vessel text
        // throws inside the try and yields null rather than a partial Solution.
        Solution sol = new Solution(name, desc,
                                    (Double.valueOf(temp)).doubleValue(),
                                    (Double.valueOf(vol)).doubleValue(),
                                    specVec,
                                    ContentsFactory.create(Integer.valueOf(ves).intValue()));
        // Every solution returned from here has its temperature marked fixed, whatever the XML
        // held.
        sol.setTemperatureFixed(true);
        return sol;
        } catch (Exception e) {/* pass */}

        return null;
    }

}
