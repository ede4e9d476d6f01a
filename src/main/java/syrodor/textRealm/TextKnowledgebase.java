package syrodor.textRealm;

import syrodor.chemistry.ChemistryContext;
import syrodor.chemistry.ComponentList;
import syrodor.chemistry.Species;
import syrodor.chemistry.Stoichiometry;
import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.XmlParser;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  The knowledge base of a problem, read from the species and reactions files that the
 *  problem's KNOWLEDGEBASE element names, and made current in ChemistryContext.
 */
public final class TextKnowledgebase {

  public TextKnowledgebase() {
  }

  /**
   *  Reads both files (through TextLoader, so a path is relative to the working directory) and
   *  makes them the current knowledge base.
   *
   *  @param species A SPECIES_LIST file of SPECIES elements.
   *  @param reactions A REACTIONS file of REACTION elements holding SPECIES_REF elements.
   *  @return The species and reactions read.
   *  @throws Exception if a file cannot be read or parsed.
   */
  public final ComponentList load(String species, String reactions) throws Exception {
    ComponentList list = new ComponentList();

    Element root = XmlParser.parse(TextLoader.readText(species)).getRootElement();
    Enumeration e = root.getElementsByName("SPECIES");
    while (e.hasMoreElements()) {
      Element s = (Element) e.nextElement();
      list.addElement(new Species(Integer.parseInt(s.getAttribute("id")),
          s.getAttributeOrDefault("name", ""),
          s.getAttributeOrDefault("state", "aq"),
          Integer.parseInt(s.getAttributeOrDefault("charge", "0")),
          number(s, "molecularWeight", "0"),
          number(s, "density", "1"),
          number(s, "enthalpy", "0"),
          number(s, "entropy", "0"),
          number(s, "specificHeat", "0"),
          Integer.parseInt(s.getAttributeOrDefault("hue", "0")),
          Integer.parseInt(s.getAttributeOrDefault("saturation", "0")),
          Integer.parseInt(s.getAttributeOrDefault("value", "0")),
          number(s, "colorConcentration", "0")));
    }

    root = XmlParser.parse(TextLoader.readText(reactions)).getRootElement();
    e = root.getElementsByName("REACTION");
    while (e.hasMoreElements()) {
      Vector terms = new Vector();
      Vector coefficients = new Vector();
      Enumeration refs = ((Element) e.nextElement()).getElementsByName("SPECIES_REF");
      while (refs.hasMoreElements()) {
        Element ref = (Element) refs.nextElement();
        terms.addElement(list.getById(Integer.parseInt(ref.getAttribute("id"))));
        coefficients.addElement(Double.valueOf(ref.getAttribute("coefficient")));
      }
      list.addReaction(new Stoichiometry(terms, coefficients));
    }

    ChemistryContext.setComponentList(list);
    return list;
  }

  private static double number(Element e, String name, String defaultValue) {
    return Double.parseDouble(e.getAttributeOrDefault(name, defaultValue));
  }
}
