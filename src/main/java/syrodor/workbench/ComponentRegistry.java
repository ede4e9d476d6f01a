package syrodor.workbench;

import java.util.Hashtable;

/**
 * Hands out the ids of the workbench items and finds an item by its id. Ids are sequential and
 * unique in the process, so a clone gets an id of its own.
 */
public final class ComponentRegistry {

  private static int lastId = 0;
  private static Hashtable components = new Hashtable();

  private ComponentRegistry() {
  }

  /** Registers the item under a new id and returns that id. */
  public static synchronized final int nextId(Object component) {
    lastId++;
    components.put(new Integer(lastId), component);
    return lastId;
  }

  /** Returns the item of the given id, or null if there is none. */
  public static synchronized final Object findComponent(Integer id) {
    return components.get(id);
  }
}
