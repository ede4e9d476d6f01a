/*
 * Draws a small flask gauge with AWT line calls in two pixel geometries: mode 1 uses a 52x52
 * canvas, and every other mode uses the 41x51 upright outline. The constructor fills the per-mode
 * size and anchor tables. setMode rebuilds the clickable rectangle region so that it matches the
 * boxes that hitTest accepts. drawLevel reads the solution model's volume, capacity and solute
 * masses, turns them into 0–100 percentages, and paints them through paintScale (a solid block of
 * rows) and paintFillLine (one row per call). Every drawing method branches on getMode() == 1, so
 * the mode chosen last decides which coordinate set each call uses.
 */
package syrodor.workbench.flasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.widgets.RectRegion;

/**
 *  Conical flask; mode 1 draws it tilted on a larger canvas.
 *
 */
public final class FlaskGauge4 extends FlaskBase {

  /**
   * Sets up the per-mode tables after the superclass constructor has taken the model, then sizes
   * the component to mode 0's frame.
   */
  public FlaskGauge4( syrodor.chemistry.Solution model ) {
    super( model );
    enabledBits.clear( 3 );

    // Modes 0, 2 and 4 share this one Dimension object. Mode 1 gets 52x52 because its hit boxes
    // and frame reach coordinate 51 on both axes. Entry 3 is not assigned here.
    Dimension framsiz = new Dimension( 41, 51 );
    Dimension fillsiz = new Dimension( 52, 52 );
    modeSizes[0] = framsiz;
    modeSizes[2] = framsiz;
    modeSizes[4] = framsiz;
    modeSizes[1] = fillsiz;
    this.setSize( modeSizes[0] );
    modeStyles[4] = syrodor.widgets.desktop.Anchor.TOP_CENTER;
    modeStyles[2] = syrodor.widgets.desktop.Anchor.TOP_CENTER;
    modeStyles[1] = syrodor.widgets.desktop.Anchor.TOP_LEFT;
    // Only mode 1 receives offset and adjust values here; the other modes keep their existing
    // entries.
    modeOffsets[1] = -2;
    modeAdjusts[1] = 13;
  }

  /**
   * Coordinates are local to the component. Mode 1 uses inclusive bounds and the other modes use
   * strict bounds, and both agree pixel for pixel with the rectangles built in setMode. For
   * example, x > 12 && x < 28 and y > 0 && y < 6 cover x 13..27 and y 1..5, exactly Rectangle(13,
   * 1, 15, 5). In mode 1, x 0..10 and y 0..10 is Rectangle(0, 0, 11, 11). Changing a box in one
   * place needs the same change in the other.
   */
  public final boolean hitTest( int x, int y ) {
    if ( getMode() == 1 ) {
      return ( x >= 0 && x <= 10 && y >= 0 && y <= 10 ) ||
          ( x >= 5 && x <= 10 && y >= 11 && y <= 19 ) ||
          ( x >= 11 && x <= 19 && y >= 5 && y <= 10 ) ||
          ( x >= 11 && x <= 28 && y >= 11 && y <= 51 ) ||
          ( x >= 28 && x <= 51 && y >= 14 && y <= 27 ) ||
          ( x >= 29 && x <= 40 && y >= 28 && y <= 51 ) ||
          ( x >= 41 && x <= 51 && y >= 28 && y <= 39 );
    } else {
      return ( x > 12 && x < 28 && y > 0 && y < 6 ) ||
          ( x > 14 && x < 26 && y > 5 && y < 13 ) ||
          ( x > 10 && x < 30 && y > 12 && y < 23 ) ||
          ( x > 5 && x < 35 && y > 22 && y < 33 ) ||
          ( x > 0 && x < 40 && y > 32 && y < 43 ) ||
          ( x > -1 && x < 41 && y > 42 && y < 51 );
    }
  }

  /**
   * super.setMode runs first so that getMode() already returns the new mode when the branch below
   * picks the rectangle set. A fresh RectRegion replaces the previous one, so no rectangles from
   * the old mode remain.
   */
  public final void setMode( int mode ) {
    super.setMode( mode );
    state = new RectRegion();
    if ( getMode() == 1 ) {
      state.add( new Rectangle( 0, 0, 11, 11 ) );
      state.add( new Rectangle( 5, 11, 6, 9 ) );
      state.add( new Rectangle( 11, 5, 9, 6 ) );
      state.add( new Rectangle( 11, 11, 18, 41 ) );
      state.add( new Rectangle( 28, 14, 24, 14 ) );
      state.add( new Rectangle( 29, 28, 12, 24 ) );
      state.add( new Rectangle( 41, 28, 11, 12 ) );
    } else {
      state.add( new Rectangle( 13, 1, 15, 5 ) );
      state.add( new Rectangle( 15, 6, 11, 7 ) );
      state.add( new Rectangle( 11, 13, 19, 10 ) );
      state.add( new Rectangle( 6, 23, 29, 10 ) );
      state.add( new Rectangle( 1, 33, 39, 10 ) );
      state.add( new Rectangle( 0, 43, 41, 8 ) );
    }
    // The rectangles are built in local coordinates and then shifted by the component's position
    // at the time of this call.
    state.setOffset( getX(), getY() );
  }

  public final boolean isSelectable() {
    return false;
  }

  /**
   * Works in two passes: solvent rows in the caller's current color, then solute rows in the
   * model's apparent color, after which the previous color is restored. Both heights are
   * percentages of the solvent capacity.
   */
  public final void drawLevel( Graphics g ) {

    //draw solvent level
    double solventVol = getModel().getSolventVolume();
    // A solvent volume at or below 0.0002 draws no solvent rows at all.
    if ( solventVol > 0.0002 ) {
      // The level uses the model's total volume over the solvent capacity. For example, volume 0.5
      // and capacity 2.0 give 25. With a zero capacity and a positive volume the ratio is
      // infinite, and Math.round of that cast to int gives -1, which paintScale draws nothing for.
      int level =
          (int) Math.round(
          ( 100.0 * getModel().getVolume() ) / getModel().getSolventCapacity() );
      // In mode 1 the bottom row is drawn here unconditionally, so a level that rounds to 0 still
      // shows that row. paintScale draws nothing for level 0 in mode 1.
      if ( getMode() == 1 ) {
        g.drawLine( 22, 50, 27, 50 );
      } else {
        // In the other modes a level of 0 is raised to 1, so visible solvent always produces at
        // least the bottom row (y 49).
        if ( level == 0 ) {
          level = 1;
        }
      }
      // Only the upper end is clamped; a negative level reaches paintScale, which ignores anything
      // outside 1..100.
      paintScale( g, level > 100 ? 100 : level );
    }

    //count total solute
    double quantity = 0.0;
    // Total moles decide whether any solute is drawn, while total mass sets its height. A model
    // with no solutes leaves both sums at 0 and skips the solute pass.
    double mass = 0.0;
    for ( int i = 0; i < getModel().countSolutes(); i++ ) {
      syrodor.chemistry.Component solute = getModel().getSolute( i );
      quantity += solute.getMoles();
      mass += solute.getMass();
    }

    //draw solutes
    if ( quantity > 0.0 ) {
      Color prev = g.getColor();
      g.setColor( getModel().getApparentColor() );

      // The solute mass is scaled against the same solvent capacity as the solvent level and
      // capped at 100.
      int amount =
          (int) Math.round( ( 100.0 * mass ) / getModel().getSolventCapacity() );
      amount = amount > 100 ? 100 : amount;
      // The step sizes differ per geometry: mode 1 uses 4 percent for the solid block and 1
      // percent between heap rows, while the upright shape uses 7 and 2 because its rows cover
      // more percent each.
      int stepS = 4;
      int stepC = 1;
      if ( getMode() != 1 ) {
        stepS = 7;
        stepC = 2;
      }

      // Half a solid step is added, so the solid block ends about half a step below the nominal
      // amount and the heap rows straddle it. An amount of 0 gets no bump, so paintScale receives
      // a negative value and the loop does not run; nothing is drawn even though moles are
      // positive.
      if ( amount > 0 ) {
        amount += stepS / 2;
      }
      // Worked upright case: amount 20 becomes 23. paintScale(16) fills rows 45 to 49, then the
      // loop calls paintFillLine with 23, 21, 19 and 17 for j = 1..4. That draws row 43 at 17..25
      // and 13..29, and row 44 at 9..33 and 5..37, a heap widening downward.
      paintScale( g, amount - stepS );
      int j = 1;
      // At most four heap rows are drawn (j = 1..4). The loop also stops once the amount is 0 or
      // below. Amounts above 80 fall into paintFillLine's default branch and draw nothing.
      for ( ; amount > 0 && j < 5; amount -= stepC, j++ ) {
        paintFillLine( g, amount, j );
      }
      g.setColor( prev );
    }
  }

  /**
   * Relies on switch fall-through: entering at the case for level draws that row and every row
   * beneath it down to the bottom of the flask. Several consecutive percentages are grouped onto
   * one pixel row. In mode 1, level 3 draws rows 44 to 47 and then the three shared bottom rows.
   * Any level outside 1..100 hits default and returns with nothing drawn.
   */
  public final void paintScale( Graphics g, int level ) {
    if ( getMode() == 1 ) {
      switch ( level ) {
        case 100:
          g.drawLine( 5, 10, 17, 10 );
        case 99:
          g.drawLine( 6, 11, 19, 11 );
          g.drawLine( 7, 12, 21, 12 );
        case 98:
          g.drawLine( 8, 13, 24, 13 );
        case 97:
          g.drawLine( 9, 14, 26, 14 );
        case 96:
        case 95:
          g.drawLine( 9, 15, 29, 15 );
        case 94:
        case 93:
          g.drawLine( 10, 16, 33, 16 );
        case 92:
        case 91:
        case 90:
          g.drawLine( 10, 17, 40, 17 );
        case 89:
        case 88:
        case 87:
        case 86:
          g.drawLine( 11, 18, 45, 18 );
        case 85:
        case 84:
        case 83:
        case 82:
        case 81:
          g.drawLine( 11, 19, 47, 19 );
        case 80:
        case 79:
        case 78:
        case 77:
        case 76:
          g.drawLine( 12, 20, 48, 20 );
        case 75:
        case 74:
        case 73:
        case 72:
        case 71:
          g.drawLine( 12, 21, 49, 21 );
        case 70:
        case 69:
        case 68:
        case 67:
          g.drawLine( 13, 22, 50, 22 );
        case 66:
        case 65:
        case 64:
        case 63:
        case 62:
          g.drawLine( 13, 23, 50, 23 );
        case 61:
        case 60:
        case 59:
        case 58:
        case 57:
          g.drawLine( 13, 24, 50, 24 );
        case 56:
        case 55:
        case 54:
        case 53:
        case 52:
          g.drawLine( 14, 25, 50, 25 );
        case 51:
        case 50:
        case 49:
        case 48:
        case 47:
          g.drawLine( 14, 26, 50, 26 );
        case 46:
        case 45:
        case 44:
        case 43:
          g.drawLine( 15, 27, 50, 27 );
        case 42:
        case 41:
        case 40:
        case 39:
          g.drawLine( 15, 28, 49, 28 );
        case 38:
        case 37:
        case 36:
        case 35:
          g.drawLine( 15, 29, 48, 29 );
        case 34:
        case 33:
        case 32:
        case 31:
          g.drawLine( 16, 30, 47, 30 );
        case 30:
        case 29:
        case 28:
          g.drawLine( 16, 31, 46, 31 );
        case 27:
        case 26:
        case 25:
          g.drawLine( 16, 32, 45, 32 );
        case 24:
        case 23:
        case 22:
          g.drawLine( 16, 33, 44, 33 );
        case 21:
        case 20:
        case 19:
          g.drawLine( 17, 34, 43, 34 );
        case 18:
        case 17:
          g.drawLine( 17, 35, 42, 35 );
        case 16:
        case 15:
          g.drawLine( 17, 36, 41, 36 );
        case 14:
        case 13:
          g.drawLine( 17, 37, 40, 37 );
        case 12:
        case 11:
          g.drawLine( 17, 38, 39, 38 );
        case 10:
        case 9:
          g.drawLine( 17, 39, 38, 39 );
        case 8:
          g.drawLine( 17, 40, 37, 40 );
        case 7:
          g.drawLine( 18, 41, 36, 41 );
        case 6:
        case 5:
          g.drawLine( 18, 42, 35, 42 );
        case 4:
          g.drawLine( 18, 43, 34, 43 );
        case 3:
          g.drawLine( 18, 44, 33, 44 );
          g.drawLine( 18, 45, 32, 45 );
        case 2:
          g.drawLine( 19, 46, 31, 46 );
          g.drawLine( 19, 47, 30, 47 );
        // Level 1 skips every case row and goes straight to the shared bottom rows below the
        // switch.
        case 1:
          break;
        default:
          return;
      }
      //bottom rows, drawn for every level from 1 up
      g.drawLine( 20, 48, 29, 48 );
      g.drawLine( 21, 49, 28, 49 );
      g.drawLine( 22, 50, 27, 50 );
    } else {
      // The upright shape spans rows 10 (level 100) to 49, narrowing toward the neck. Levels 1 to
      // 3 share row 49, and a level of 0 or below, or above 100, draws nothing.
      switch ( level ) {
        case 100:
          g.drawLine( 16, 10, 24, 10 );
          g.drawLine( 16, 11, 24, 11 );

        case 99:
          g.drawLine( 16, 12, 24, 12 );
        case 98:
        case 97:
          g.drawLine( 15, 13, 25, 13 );
        case 96:
        case 95:
          g.drawLine( 15, 14, 25, 14 );
        case 94:
        case 93:
          g.drawLine( 15, 15, 25, 15 );
        case 92:
        case 91:
          g.drawLine( 15, 16, 25, 16 );
        case 90:
        case 89:
          g.drawLine( 14, 17, 26, 17 );
        case 88:
        case 87:
          g.drawLine( 14, 18, 26, 18 );
        case 86:
        case 85:
          g.drawLine( 14, 19, 26, 19 );
        case 84:
        case 83:
          g.drawLine( 13, 20, 27, 20 );
        case 82:
        case 81:
          g.drawLine( 13, 21, 27, 21 );
        case 80:
        case 79:
          g.drawLine( 13, 22, 27, 22 );
        case 78:
        case 77:
          g.drawLine( 12, 23, 28, 23 );
        case 76:
        case 75:
          g.drawLine( 12, 24, 28, 24 );
        case 74:
        case 73:
          g.drawLine( 11, 25, 29, 25 );
        case 72:
        case 71:
        case 70:
          g.drawLine( 11, 26, 29, 26 );
        case 69:
        case 68:
          g.drawLine( 10, 27, 30, 27 );
        case 67:
        case 66:
          g.drawLine( 10, 28, 30, 28 );
        case 65:
        case 64:
        case 63:
          g.drawLine( 9, 29, 31, 29 );
        case 62:
        case 61:
        case 60:
          g.drawLine( 9, 30, 31, 30 );
        case 59:
        case 58:
          g.drawLine( 8, 31, 32, 31 );
        case 57:
        case 56:
          g.drawLine( 8, 32, 32, 32 );
        case 55:
        case 54:
        case 53:
          g.drawLine( 7, 33, 33, 33 );
        case 52:
        case 51:
        case 50:
          g.drawLine( 7, 34, 33, 34 );
        case 49:
        case 48:
        case 47:
          g.drawLine( 6, 35, 34, 35 );
        case 46:
        case 45:
        case 44:
          g.drawLine( 5, 36, 35, 36 );
        case 43:
        case 42:
        case 41:
        case 40:
          g.drawLine( 5, 37, 35, 37 );
        case 39:
        case 38:
        case 37:
          g.drawLine( 4, 38, 36, 38 );
        case 36:
        case 35:
        case 34:
          g.drawLine( 3, 39, 37, 39 );
        case 33:
        case 32:
        case 31:
        case 30:
          g.drawLine( 3, 40, 37, 40 );
        case 29:
        case 28:
        case 27:
          g.drawLine( 2, 41, 38, 41 );
        case 26:
        case 25:
        case 24:
          g.drawLine( 2, 42, 38, 42 );
        case 23:
        case 22:
        case 21:
          g.drawLine( 1, 43, 39, 43 );
        case 20:
        case 19:
        case 18:
        case 17:
          g.drawLine( 1, 44, 39, 44 );
        case 16:
        case 15:
        case 14:
        case 13:
          g.drawLine( 1, 45, 39, 45 );
        case 12:
        case 11:
        case 10:
          g.drawLine( 1, 46, 39, 46 );
        case 9:
        case 8:
        case 7:
          g.drawLine( 2, 47, 38, 47 );
        case 6:
        case 5:
        case 4:
          g.drawLine( 3, 48, 37, 48 );
        case 3:
        case 2:
        case 1:
          g.drawLine( 4, 49, 36, 49 );
          break;
        default:
          break;
      }
    }
  }

  /**
   * Draws a single row of the solute heap for one percentage. j widens the row symmetrically: 4 *
   * j pixels per side in most upright rows, and 2 to 4 per side in mode 1 depending on how narrow
   * the flask is there. Unlike paintScale, most cases draw one row and stop.
   */
  private void paintFillLine( Graphics g, int level, int j ) {
    if ( getMode() == 1 ) {
      // In mode 1 only levels 1..80 draw. Cases from 10 upward return after one row. Level 9 draws
      // rows 40 and 41 and returns. Levels 7 to 2 fall through every lower case and then the
      // shared bottom rows. Level 1 draws only the bottom rows.
      switch ( level ) {
        case 80:
        case 79:
        case 78:
        case 77:
        case 76:
          g.drawLine( 30 - 4 * j, 20, 30 + 4 * j, 20 );
          return;
        case 75:
        case 74:
        case 73:
        case 72:
        case 71:
          g.drawLine( 30 - 4 * j, 21, 31 + 4 * j, 21 );
          return;
        case 70:
        case 69:
        case 68:
        case 67:
          g.drawLine( 32 - 4 * j, 22, 32 + 4 * j, 22 );
          return;
        case 66:
        case 65:
        case 64:
        case 63:
        case 62:
          g.drawLine( 32 - 4 * j, 23, 32 + 4 * j, 23 );
          return;
        case 61:
        case 60:
        case 59:
        case 58:
        case 57:
          g.drawLine( 32 - 4 * j, 24, 32 + 4 * j, 24 );
          return;
        case 56:
        case 55:
        case 54:
        case 53:
        case 52:
          g.drawLine( 32 - 4 * j, 25, 32 + 4 * j, 25 );
          return;
        case 51:
        case 50:
        case 49:
        case 48:
        case 47:
          g.drawLine( 32 - 4 * j, 26, 32 + 4 * j, 26 );
          return;
        case 46:
        case 45:
        case 44:
        case 43:
          g.drawLine( 33 - 4 * j, 27, 33 + 4 * j, 27 );
          return;
        case 42:
        case 41:
        case 40:
        case 39:
          g.drawLine( 32 - 4 * j, 28, 32 + 4 * j, 28 );
          return;
        case 38:
        case 37:
        case 36:
        case 35:
          g.drawLine( 32 - 4 * j, 29, 32 + 4 * j, 29 );
          return;
        case 34:
        case 33:
        case 32:
        case 31:
          g.drawLine( 34 - 4 * j, 30, 30 + 4 * j, 30 );
          return;
        case 30:
        case 29:
        case 28:
          g.drawLine( 34 - 4 * j, 31, 30 + 4 * j, 31 );
          return;
        case 27:
        case 26:
        case 25:
          g.drawLine( 30 - 3 * j, 32, 32 + 3 * j, 32 );
          return;
        case 24:
        case 23:
        case 22:
          g.drawLine( 28 - 3 * j, 33, 32 + 3 * j, 33 );
          return;
        case 21:
        case 20:
        case 19:
          g.drawLine( 28 - 3 * j, 34, 32 + 3 * j, 34 );
          return;
        case 18:
        case 17:
          g.drawLine( 28 - 3 * j, 35, 32 + 3 * j, 35 );
          return;
        case 16:
        case 15:
          g.drawLine( 27 - 2 * j, 36, 31 + 2 * j, 36 );
          return;
        case 14:
        case 13:
          g.drawLine( 27 - 2 * j, 37, 30 + 2 * j, 37 );
          return;
        case 12:
        case 11:
          g.drawLine( 27 - 2 * j, 38, 30 + 2 * j, 38 );
          return;
        case 10:
          g.drawLine( 26 - 2 * j, 39, 29 + 2 * j, 39 );
          return;
        case 9:
          g.drawLine( 25 - 2 * j, 40, 29 + 2 * j, 40 );
        case 8:
          g.drawLine( 26 - 2 * j, 41, 28 + 2 * j, 41 );
          return;
        case 7:
          g.drawLine( 26 - 2 * j, 42, 27 + 2 * j, 42 );
        case 6:
          g.drawLine( 26 - 2 * j, 43, 26 + 2 * j, 43 );
        case 5:
          g.drawLine( 26 - 2 * j, 44, 25 + 2 * j, 44 );
        case 4:
          g.drawLine( 26 - 2 * j, 45, 24 + 2 * j, 45 );
        case 3:
          g.drawLine( 23 - j, 46, 27 + j, 46 );
        case 2:
          g.drawLine( 23 - j, 47, 26 + j, 47 );
          break;
        case 1:
          break;
        default:
          return;
      }
      //bottom rows for the lowest levels
      g.drawLine( 20, 48, 25 + j, 48 );
      g.drawLine( 21, 49, 28, 49 );
      g.drawLine( 22, 50, 27, 50 );
    } else {
      // The upright branch draws exactly one row for levels 1 to 80 and nothing for any other
      // value; every case ends with break rather than falling through.
      switch ( level ) {
        case 80:
        case 79:
          // Near the neck the upright shape is narrow, so these levels widen by only one pixel per
          // side for each j.
          g.drawLine( 19 - j, 22, 21 + j, 22 );
          break;
        case 78:
        case 77:
          g.drawLine( 20 - 2 * j, 23, 20 + 2 * j, 23 );
          break;
        case 76:
        case 75:
          g.drawLine( 20 - 2 * j, 24, 20 + 2 * j, 24 );
          break;
        case 74:
        case 73:
          g.drawLine( 20 - 2 * j, 25, 20 + 2 * j, 25 );
          break;
        case 72:
        case 71:
        case 70:
          g.drawLine( 20 - 2 * j, 26, 20 + 2 * j, 26 );
          break;
        case 69:
        case 68:
          g.drawLine( 20 - 2 * j, 27, 20 + 2 * j, 27 );
          break;
        case 67:
        case 66:
          g.drawLine( 20 - 2 * j, 28, 20 + 2 * j, 28 );
          break;
        case 65:
        case 64:
        case 63:
          g.drawLine( 19 - 2 * j, 29, 21 + 2 * j, 29 );
          break;
        case 62:
        case 61:
        case 60:
          g.drawLine( 19 - 2 * j, 30, 21 + 2 * j, 30 );
          break;
        case 59:
        case 58:
          g.drawLine( 20 - 3 * j, 31, 20 + 3 * j, 31 );
          break;
        case 57:
        case 56:
          g.drawLine( 20 - 3 * j, 32, 20 + 3 * j, 32 );
          break;
        case 55:
        case 54:
        case 53:
          g.drawLine( 20 - 3 * j, 33, 20 + 3 * j, 33 );
          break;
        case 52:
        case 51:
        case 50:
          g.drawLine( 20 - 3 * j, 34, 20 + 3 * j, 34 );
          break;
        case 49:
        case 48:
        case 47:
          g.drawLine( 20 - 3 * j, 35, 20 + 3 * j, 35 );
          break;
        case 46:
        case 45:
        case 44:
          g.drawLine( 19 - 3 * j, 36, 21 + 3 * j, 36 );
          break;
        case 43:
        case 42:
        case 41:
        case 40:
          g.drawLine( 19 - 3 * j, 37, 21 + 3 * j, 37 );
          break;
        case 39:
        case 38:
        case 37:
          g.drawLine( 20 - 4 * j, 38, 20 + 4 * j, 38 );
          break;
        case 36:
        case 35:
        case 34:
          g.drawLine( 20 - 4 * j, 39, 20 + 4 * j, 39 );
          break;
        case 33:
        case 32:
        case 31:
        case 30:
          g.drawLine( 20 - 4 * j, 40, 20 + 4 * j, 40 );
          break;
        case 29:
        case 28:
        case 27:
          g.drawLine( 20 - 4 * j, 41, 20 + 4 * j, 41 );
          break;
        case 26:
        case 25:
        case 24:
          g.drawLine( 20 - 4 * j, 42, 20 + 4 * j, 42 );
          break;
        case 23:
        case 22:
        case 21:
          g.drawLine( 21 - 4 * j, 43, 21 + 4 * j, 43 );
          break;
        case 20:
        case 19:
        case 18:
        case 17:
          g.drawLine( 21 - 4 * j, 44, 21 + 4 * j, 44 );
          break;
        case 16:
        case 15:
        case 14:
        case 13:
          g.drawLine( 21 - 4 * j, 45, 21 + 4 * j, 45 );
          break;
        case 12:
        case 11:
        case 10:
          g.drawLine( 21 - 4 * j, 46, 21 + 4 * j, 46 );
          break;
        case 9:
        case 8:
        case 7:
          g.drawLine( 20 - 4 * j, 47, 20 + 4 * j, 47 );
          break;
        case 6:
        case 5:
        case 4:
          g.drawLine( 21 - 4 * j, 48, 21 + 4 * j, 48 );
          break;
        case 3:
        case 2:
        case 1:
          g.drawLine( 20 - 4 * j, 49, 20 + 4 * j, 49 );
          break;
        default:
          break;
      }
    }
  }

  /**
   * Draws nine graduation marks that do not depend on the model, alternating longer and shorter
   * strokes. In mode 1 each stroke runs diagonally with equal x and y spans, for example (37,33)
   * to (34,36). In the other modes the marks are horizontal and end at x 23, with the long ones
   * starting at 19 and the short ones at 21.
   */
  public final void drawTicks( Graphics g ) {
    if ( getMode() == 1 ) {
      g.drawLine( 37, 33, 34, 36 );
      g.drawLine( 35, 31, 34, 32 );
      g.drawLine( 33, 29, 30, 32 );
      g.drawLine( 31, 27, 30, 28 );
      g.drawLine( 28, 24, 25, 27 );
      g.drawLine( 25, 21, 24, 22 );
      g.drawLine( 22, 18, 19, 21 );
      g.drawLine( 18, 14, 17, 15 );
      g.drawLine( 14, 10, 11, 13 );
    } else {
      g.drawLine( 19, 44, 23, 44 );
      g.drawLine( 21, 41, 23, 41 );
      g.drawLine( 19, 38, 23, 38 );
      g.drawLine( 21, 35, 23, 35 );
      g.drawLine( 19, 31, 23, 31 );
      g.drawLine( 21, 27, 23, 27 );
      g.drawLine( 19, 23, 23, 23 );
      g.drawLine( 21, 18, 23, 18 );
      g.drawLine( 19, 13, 23, 13 );
    }
  }

  /**
   * Draws the flask outline in the frame color. In mode 1 it is traced as one chain around the
   * perimeter, each segment starting one pixel after the previous one ended, for example
   * (1,7)-(7,1) followed by (8,0)-(9,0). The chain stays within 0..51 on both axes, matching the
   * 52x52 size.
   */
  public final void drawFrame( Graphics g ) {
    if ( getMode() == 1 ) {
      g.drawLine( 1, 7, 7, 1 );

      g.drawLine( 8, 0, 9, 0 );
      g.drawLine( 10, 1, 10, 4 );
      g.drawLine( 11, 5, 13, 7 );
      g.drawLine( 14, 8, 15, 8 );
      g.drawLine( 16, 9, 17, 9 );
      g.drawLine( 18, 10, 19, 10 );
      g.drawLine( 20, 11, 21, 11 );
      g.drawLine( 22, 12, 24, 12 );
      g.drawLine( 25, 13, 26, 13 );
      g.drawLine( 27, 14, 29, 14 );
      g.drawLine( 30, 15, 33, 15 );
      g.drawLine( 34, 16, 40, 16 );
      g.drawLine( 41, 17, 45, 17 );
      g.drawLine( 46, 18, 47, 18 );
      g.drawLine( 48, 19, 50, 21 );
      g.drawLine( 51, 22, 51, 27 );
      g.drawLine( 50, 28, 28, 50 );
      g.drawLine( 27, 51, 22, 51 );
      g.drawLine( 21, 50, 19, 48 );
      g.drawLine( 18, 47, 18, 46 );
      g.drawLine( 17, 45, 17, 41 );
      g.drawLine( 16, 40, 16, 34 );
      g.drawLine( 15, 33, 15, 30 );
      g.drawLine( 14, 29, 14, 27 );
      g.drawLine( 13, 26, 13, 25 );
      g.drawLine( 12, 24, 12, 22 );
      g.drawLine( 11, 21, 11, 20 );
      g.drawLine( 10, 19, 10, 18 );
      g.drawLine( 9, 17, 9, 16 );
      g.drawLine( 8, 15, 8, 14 );
      g.drawLine( 7, 13, 5, 11 );
      g.drawLine( 4, 10, 1, 10 );
      g.drawLine( 0, 9, 0, 8 );
    } else {
      // Left and right walls are drawn in mirrored pairs about x = 20 (13 with 27, 14 with 26, 0
      // with 40). The outline stays within x 0..40 and y 0..50, which is the 41x51 size set for
      // these modes.
      g.drawLine( 13, 0, 13, 3 );
      g.drawLine( 14, 0, 26, 0 );
      g.drawLine( 27, 0, 27, 3 );
      g.drawLine( 14, 3, 14, 4 );
      g.drawLine( 26, 3, 26, 4 );
      g.drawLine( 15, 4, 15, 12 );
      g.drawLine( 25, 4, 25, 12 );
      g.drawLine( 14, 12, 14, 16 );
      g.drawLine( 26, 12, 26, 16 );
      g.drawLine( 13, 16, 13, 19 );
      g.drawLine( 27, 16, 27, 19 );
      g.drawLine( 12, 19, 12, 22 );
      g.drawLine( 28, 19, 28, 22 );
      g.drawLine( 11, 22, 11, 24 );
      g.drawLine( 29, 22, 29, 24 );
      g.drawLine( 10, 24, 10, 26 );
      g.drawLine( 30, 24, 30, 26 );
      g.drawLine( 9, 26, 9, 28 );
      g.drawLine( 31, 26, 31, 28 );
      g.drawLine( 8, 28, 8, 30 );
      g.drawLine( 32, 28, 32, 30 );
      g.drawLine( 7, 30, 7, 32 );
      g.drawLine( 33, 30, 33, 32 );
      g.drawLine( 6, 32, 6, 34 );
      g.drawLine( 34, 32, 34, 34 );
      g.drawLine( 5, 34, 5, 35 );
      g.drawLine( 35, 34, 35, 35 );
      g.drawLine( 4, 35, 4, 37 );
      g.drawLine( 36, 35, 36, 37 );
      g.drawLine( 3, 37, 3, 38 );
      g.drawLine( 37, 37, 37, 38 );
      g.drawLine( 2, 38, 2, 40 );
      g.drawLine( 38, 38, 38, 40 );
      g.drawLine( 1, 40, 1, 42 );
      g.drawLine( 39, 40, 39, 42 );
      g.drawLine( 0, 42, 0, 47 );
      g.drawLine( 40, 42, 40, 47 );
      g.drawLine( 1, 47, 1, 48 );
      g.drawLine( 39, 47, 39, 48 );
      g.drawLine( 2, 48, 2, 49 );
      g.drawLine( 38, 48, 38, 49 );
      g.drawLine( 3, 49, 3, 50 );
      g.drawLine( 37, 49, 37, 50 );
      g.drawLine( 4, 50, 36, 50 );
    }
  }
}
