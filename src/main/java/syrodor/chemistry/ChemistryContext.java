package syrodor.chemistry;

/**
 *  Holds the knowledge base of the current problem.
 *
 *  @see syrodor.textRealm.TextKnowledgebase
 */
public final class ChemistryContext {
  private static ComponentList componentList = new ComponentList();

  private ChemistryContext() {}

  public static final ComponentList getComponentList() {
    return componentList;
  }

  public static final void setComponentList(ComponentList list) {
    componentList = list;
  }
}
