/*
 * Describes a point on a rectangle as fractions of its width and height, where 0.0 is the left or
 * top edge and 1.0 the right or bottom edge; the constants cover the four corners, the four edge
 * midpoints and the center.
 */
package syrodor.widgets.desktop;

/**
 * Anchor represents a predefined anchoring point on a rectangle.
 *
 */
public final class Anchor {

  // Anchor instances
  public static final Anchor CENTER         = new Anchor( 0.5, 0.5 );
  public static final Anchor RIGHT_MIDDLE   = new Anchor( 1.0, 0.5 );
  public static final Anchor TOP_RIGHT      = new Anchor( 1.0, 0.0 );
  public static final Anchor TOP_CENTER     = new Anchor( 0.5, 0.0 );
  public static final Anchor TOP_LEFT       = new Anchor( 0.0, 0.0 );
  public static final Anchor LEFT_MIDDLE    = new Anchor( 0.0, 0.5 );
  public static final Anchor BOTTOM_LEFT    = new Anchor( 0.0, 1.0 );
  public static final Anchor BOTTOM_CENTER  = new Anchor( 0.5, 1.0 );
  public static final Anchor BOTTOM_RIGHT   = new Anchor( 1.0, 1.0 );


  // Fields
  private double fractionX = 0.0;
  private double fractionY = 0.0;

  // Constructors
  public Anchor(double xfrac, double yfrac) {
    fractionX = xfrac;
    fractionY = yfrac;
  }

  // Methods
  public final Anchor opposite() {
    // Mirrors the point through the center. For example, TOP_LEFT (0,0) gives (1,1), but as a new
    // object, so comparing it with BOTTOM_RIGHT by == or by the inherited equals does not match.
    return new Anchor(1.0 - getFractionX(), 1.0 - getFractionY());
  }

  // Accessors
  public final double getFractionX() {
    return fractionX;
  }

  public final double getFractionY() {
    return fractionY;
  }
}
