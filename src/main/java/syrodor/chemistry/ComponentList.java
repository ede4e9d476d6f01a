package syrodor.chemistry;

import java.util.Vector;

/**
 *  The species of a knowledge base in id order (index 0 is the solvent), and its reactions.
 */
public final class ComponentList extends Vector<Species> {
  private Vector reactions = new Vector();

  public final void addReaction(Stoichiometry reaction) {
    reactions.addElement(reaction);
  }

  /** @return The species of that id, or null. */
  public final Species getById(int id) {
    for (int i = 0; i < size(); i++)
      if (get(i).getId() == id)
        return get(i);
    return null;
  }

  /** @return The Stoichiometry of every reaction in which the species takes part. */
  public final Vector getReactions(Species species) {
    Vector found = new Vector();
    for (int i = 0; i < reactions.size(); i++) {
      Stoichiometry reaction = (Stoichiometry) reactions.elementAt(i);
      if (reaction.indexOf(species) != -1)
        found.addElement(reaction);
    }
    return found;
  }
}
