package syrodor.chemistry;

/**
 *  A vessel: the container that holds a Solution (the Solution calls it its solvent). Made
 *  by ContentsFactory from its table of vessel types.
 *
 *  @see ContentsFactory
 */
public final class Contents {
  private int id;
  private String name;
  private int type;
  private double capacity;
  private double mass;
  private boolean volatileContents;
  private boolean standalone;
  private boolean massBased;

  /**
   *  @param id The vessel type number (1-22) of ContentsFactory.
   *  @param type The kind of view that draws the vessel (GraphicalFlask.createView).
   *  @param capacity L
   *  @param mass The empty vessel's mass in g.
   *  @param volatileContents Whether it can be heated on a burner.
   *  @param standalone Whether it can stand on the scale.
   *  @param massBased Whether it draws up or dispenses a measured amount (pipets, solid
   *  dispensers): a transfer with it pours the other way and offers a withdrawal.
   */
  Contents(int id, String name, int type, double capacity, double mass,
           boolean volatileContents, boolean standalone, boolean massBased) {
    this.id = id;
    this.name = name;
    this.type = type;
    this.capacity = capacity;
    this.mass = mass;
    this.volatileContents = volatileContents;
    this.standalone = standalone;
    this.massBased = massBased;
  }

  /** @return The vessel type number, as given to ContentsFactory.create. */
  public final int getId() { return id; }

  public final String getName() { return name; }

  /** @return The kind of view that draws this vessel. */
  public final int getType() { return type; }

  /** @return The capacity in litres. */
  public final double getCapacity() { return capacity; }

  /** @return The mass of the empty vessel in grams. */
  public final double getMass() { return mass; }

  /** @return Whether the vessel can be heated on a burner. */
  public final boolean isVolatile() { return volatileContents; }

  /** @return Whether the vessel can stand on the scale. */
  public final boolean isStandalone() { return standalone; }

  public final boolean isMassBased() { return massBased; }

  // Realistic transfers: a held button fills the vessel over getDuration() ms on a
  // logarithmic scale, from getMinValue() to getMaxValue() litres, after getFillAmount() ms.

  public final boolean isFractional() { return massBased; }
  public final double getFillAmount() { return 300.0; }
  public final int getDuration() { return 3000; }
  public final double getMinValue() { return capacity / 100.0; }
  public final double getMaxValue() { return capacity; }
  public final double getLogBase() { return 10.0; }
  public final boolean isLogScale() { return true; }
}
