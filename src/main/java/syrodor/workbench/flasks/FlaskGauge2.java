/*
 * Draws and hit-tests a flask gauge for a Solution in two outlines: a tilted shape in a 72 by 72
 * box for mode 1, and an upright shape, a narrow neck over a wide rounded bulb in 36 by 86, for
 * every other mode. The constructor sets the per-mode sizes and anchors. hitTest and setMode
 * describe the same outline as bands of rectangles, and drawFrame, drawTicks and the level
 * painters draw inside it. drawLevel turns the model's volume and solute mass into percentages of
 * solvent capacity, then hands them to paintLevel, which fills whole rows, and to paintTick, which
 * draws single rows. drawOverlay separately draws a shaded liquid column from the model's volume
 * and colour.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Throughout, the test getMode()==1 selects the tilted geometry, and all other modes share the
 * upright geometry, so both branches of every method must change together with the outline.
 */
public final class FlaskGauge2 extends FlaskBase
{
    public FlaskGauge2(Solution model)
    {
        super(model);

        enabledBits.clear( 3 );

        // Modes 0, 2 and 4 share one Dimension instance, so changing it in place changes all
        // three. The sizes match the band extents in hitTest: x up to 35 and y up to 85 upright, x
        // and y up to 71 tilted.
        Dimension flat1=new Dimension(36,86);
        Dimension flat2=new Dimension(72,72);
        modeSizes[0]=flat1;
        modeSizes[2]=flat1;
        modeSizes[4]=flat1;
        modeSizes[1]=flat2;
        // The initial size is mode 0's, the upright outline.
        setSize( modeSizes[0] );

        // Modes 2 and 4 anchor at top centre and the tilted mode 1 at top left; array entries not
        // assigned here keep whatever values they already held.
        modeStyles[4]=Anchor.TOP_CENTER;
        modeStyles[2]=Anchor.TOP_CENTER;
        modeStyles[1]=Anchor.TOP_LEFT;

        modeOffsets[1]=(-2);
        modeAdjusts[1]=15;

        setPreferredSize(new Dimension(16,20));
        setSize2(new Dimension(60,80));
        setScaleHeight( 40 );
    }

    /**
     * Tests a point in the component's own coordinates against the outline for the current mode.
     * The outline is a union of rectangles with inclusive edges, the same bands setMode stores in
     * state. Upright example: (17, 30) falls in the neck band x 14..21, y 6..46 and hits, while
     * (5, 30) lies beside the neck and misses.
     */
    public final boolean hitTest(final int x,final int y)
    {
        if (getMode()==1)
        {
            // r is a zero origin that every tilted band is written against, so changing it shifts
            // the whole tilted outline at once.
            int r=0;
            return (x>=(r+3)&&x<=(r+10)&&y>=(r)&&y<=(r+3))
                    ||(x>=(r)&&x<=(r+15)&&y>=(r+4)&&y<=(r+10))
                    ||(x>=(r+6)&&x<=(r+22)&&y>=(r+11)&&y<=(r+17))
                    ||(x>=(r+13)&&x<=(r+29)&&y>=(r+18)&&y<=(r+24))
                    ||(x>=(r+20)&&x<=(r+36)&&y>=(r+25)&&y<=(r+31))
                    ||(x>=(r+27)&&x<=(r+46)&&y>=(r+32)&&y<=(r+34))
                    ||(x>=(r+30)&&x<=(r+63)&&y>=(r+35)&&y<=(r+38))
                    ||(x>=(r+33)&&x<=(r+69)&&y>=(r+39)&&y<=(r+44))
                    ||(x>=(r+34)&&x<=(r+71)&&y>=(r+45)&&y<=(r+55))
                    ||(x>=(r+36)&&x<=(r+69)&&y>=(r+56)&&y<=(r+63))
                    ||(x>=(r+39)&&x<=(r+61)&&y>=(r+64)&&y<=(r+68))
                    ||(x>=(r+44)&&x<=(r+56)&&y>=(r+69)&&y<=(r+71));
        }
        // In the upright outline the neck runs x 14..21 from y 6 to 46 under a slightly wider lip.
        // The bands then widen to the full 0..35 at y 68..75 and narrow again to the base at y 85.
        return (x>=13&&x<=22&&y>=0&&y<=5)
                ||(x>=14&&x<=21&&y>=6&&y<=46)
                ||(x>=9&&x<=26&&y>=47&&y<=54)
                ||(x>=4&&x<=31&&y>=55&&y<=60)
                ||(x>=1&&x<=34&&y>=61&&y<=67)
                ||(x>=0&&x<=35&&y>=68&&y<=75)
                ||(x>=1&&x<=34&&y>=76&&y<=80)
                ||(x>=3&&x<=32&&y>=81&&y<=85);
    }

    /**
     * Rebuilds state after the base class has switched mode, so getMode() below already reports
     * the new mode; running the branch before super.setMode would build the previous mode's
     * region.
     */
    public final void setMode(int newMode)
    {
        super.setMode(newMode);

        // A fresh region on every call keeps rectangles from the previous mode from accumulating.
        state = new RectRegion();
        if (getMode()==1)
        {
            // Each Rectangle(x, y, w, h) covers x..x+w-1 and y..y+h-1, matching one inclusive
            // hitTest band; for example (3,0,8,4) is x 3..10, y 0..3. A band changed here without
            // the matching change in hitTest makes clicks and region disagree.
            state.add(new Rectangle(3,0,8,4));
            state.add(new Rectangle(0,4,16,7));
            state.add(new Rectangle(6,11,17,7));
            state.add(new Rectangle(13,18,17,7));
            state.add(new Rectangle(20,25,17,7));
            state.add(new Rectangle(27,32,20,3));
            state.add(new Rectangle(30,35,34,4));
            state.add(new Rectangle(33,39,37,6));
            state.add(new Rectangle(34,45,38,11));
            state.add(new Rectangle(36,56,34,8));
            state.add(new Rectangle(39,64,23,5));
            state.add(new Rectangle(44,69,13,3));
        }
        else
        {
            state.add(new Rectangle(13,0,10,6));
            state.add(new Rectangle(14,6,8,41));
            state.add(new Rectangle(9,47,18,8));
            state.add(new Rectangle(4,55,28,6));
            state.add(new Rectangle(1,61,34,7));
            state.add(new Rectangle(0,68,36,8));
            state.add(new Rectangle(1,76,34,5));
            state.add(new Rectangle(3,81,30,5));
        }
        // The rectangles are built in local coordinates; the offset places the region at the
        // component's current position.
        state.setOffset(getX(),getY());
    }

    /**
     * A fixed value, independent of mode and model.
     */
    public final int getPosition()
    {
        return 25;
    }

    /**
     * Draws a shaded liquid column without branching on mode: walls at x 13 and 44, a graded band
     * between them, a liquid rectangle whose top follows the model volume, darker edge columns for
     * a curved surface, and one mark labelled 250.
     */
    public final void drawOverlay(final Graphics g)
    {
        // Enabled takes the shadow colour, disabled but visible takes the border colour, and
        // anything else takes the foreground colour.
        Color outline;
        if (isEnabled())
        {
            outline=getShadowColor();
        }
        else if (isVisible())
        {
            outline=getBorderColor();
        }
        else
        {
            outline=getForegroundColor();
        }

        // The canvas background supplies the base colour of the graded band, and the solution
        // colour supplies the base of the liquid shading.
        Color background=getCanvas().getBackground();
        int bred=background.getRed();
        int bgreen=background.getGreen();
        int bblue=background.getBlue();

        Color solutionColor=getModel().getColor();
        int lred=solutionColor.getRed();
        int lgreen=solutionColor.getGreen();
        int lblue=solutionColor.getBlue();

        g.setColor(outline);
        g.drawLine(13,0,13,77);
        g.drawLine(44,0,44,77);

        // Eleven column pairs step outward from x 24 and 33 to x 14 and 43, each 5 units per
        // channel darker than the background than the pair inside it, from 5 darker up to 55
        // darker.
        for (int i=1;i<=11;i++)
        {
            g.setColor(new Color(bred-i*5,bgreen-i*5,bblue-i*5));
            g.drawLine(25-i,0,25-i,77);
            g.drawLine(32+i,0,32+i,77);
        }

        g.setColor(new Color(lred,lgreen,lblue));
        // The volume is mapped linearly onto 78 pixels: levelD = (volume - 0.24718) / 0.00596 * 78
        // is the liquid height and level = 78 - levelD its top row. Example: a volume of 0.25016
        // gives 0.00298 / 0.00596 = 0.5, a height of 39 and a top at row 39.
        double levelD=getModel().getVolume();
        double min=0.24718;
        levelD-=min;
        levelD/=0.005959999999999965;
        levelD*=78.0;
        int level=(int)Math.round(78.0-levelD);
        // Upward offsets for the edge shading, indexed by i in the loop below. The innermost pair
        // (i = 0, x 24 and 33) starts at the liquid top, and the outermost (i = 10, x 14 and 43)
        // starts 6 rows higher, so the surface curves up toward the walls.
        int shape[]=
        {
            0,1,1,1,1,
            2,2,2,
            3,
            4,
            6
        };
        // The fill spans x 14..43, between the walls at 13 and 44, and ends at row 77 or 78
        // depending on rounding; in the 0.25016 example it covers rows 39..78.
        g.fillRect(14,level,30,(int)levelD+1);
        for (int i=0;i<=10;++i)
        {
            // Each pair is 5 units per channel darker than the one before, starting 5 below the
            // solution colour. Clamping at 0 keeps Color from receiving a negative component.
            int lred2=lred-5*(i+1);
            int lgreen2=lgreen-5*(i+1);
            int lblue2=lblue-5*(i+1);
            lred2=(lred2<0 ? 0 : lred2);
            lgreen2=(lgreen2<0 ? 0 : lgreen2);
            lblue2=(lblue2<0 ? 0 : lblue2);
            g.setColor(new Color(lred2,lgreen2,lblue2));
            // A column whose raised start would be at or below row 78 is skipped rather than drawn
            // as a point or upward line.
            if ((level-shape[i])<78)
            {
                g.drawLine(24-i,level-shape[i],24-i,78);
                g.drawLine(33+i,level-shape[i],33+i,78);
            }
        }
        g.setColor(outline);
        // The label sits just above the horizontal mark drawn across the column at row 40.
        g.setFont(new Font("Arial",Font.PLAIN,9));
        g.drawString("250",22,37);
        g.drawLine(14,40,43,40);
    }


    /**
     * Paints the solvent level, then the solute level. Solvent is drawn in whatever colour the
     * Graphics already holds; solutes use the model's apparent colour, after which the earlier
     * colour is restored.
     */
    public final void drawLevel(final Graphics g)
    {
        // Below 0.0002 of solvent volume no solvent level is drawn, and only the solute pass can
        // draw.
        if (getModel().getSolventVolume()>0.0002)
        {
            int l;
            // The level is a rounded percentage of solvent capacity; for example, a volume of
            // 0.125 with capacity 0.25 gives 50. paintLevel is never passed more than 100.
            l=(int)Math.round(getModel().getVolume()*100.0/getModel().getSolventCapacity());
            if (getMode()==1)
            {
                // In the tilted outline the bottom row is drawn even when the percentage rounds to
                // 0, which paintLevel's empty case 0 would leave blank.
                g.drawLine(48,70,54,70);
            }
            else
            {
                // The upright table's case 1 draws nothing, so raising the minimum to 2 always
                // fills at least the bottom row 84.
                l=(l<2 ? 2 : l);
            }
            paintLevel(g,(l>100 ? 100 : l));
        }

        // Now for solutes
        int n;
        Component solute;
        double moles=0.0;
        double grams=0.0;
        // Moles only decide whether the solute pass runs at all; mass sets its height.
        for (n=0;n<getModel().countSolutes();++n)
        {
            solute=getModel().getSolute(n);
            moles+=solute.getAmount();
            grams+=solute.getMass();
        }
        if (moles>0.0)
        {
            Color was=g.getColor();
            g.setColor(getModel().getApparentColor());

            // Solute height is mass as a percentage of solvent capacity, capped at 100. echelon
            // and fraction are 8 and 2 upright, 4 and 1 tilted. The solid part ends echelon below
            // the top, and up to four ticks step down from the top by fraction, each wider than
            // the last (mult 1 to 4).
            int li=(int)Math.round(100.0*grams/getModel().getSolventCapacity());
            li=(li>100 ? 100 : li);
            int echelon=8;
            int fraction=2;
            echelon=(getMode()==1 ? 4 : echelon);
            fraction=(getMode()==1 ? 1 : fraction);
            // Upright example: mass 0.05 with capacity 0.25 gives 20, raised by 4 to 24.
            // paintLevel fills from level 16 down, and ticks go at 24, 22, 20 and 18, rows 77, 78,
            // 78 and 79. A zero li stays 0, so paintLevel(-8) matches no case and the tick loop
            // does not run.
            li=(li>0 ? li+(echelon/2) : li);
            paintLevel(g,li-echelon);
            for (int n3=1;(li>0&&n3<5);++n3,li-=fraction)
            {
                paintTick(g,li,n3);
            }

            g.setColor(was);
        }
    } // drawLevel

    /**
     * Fills the outline from the row matching percentage li down to the bottom. Each switch relies
     * on fall-through: entering at li draws that row and then every lower row, so a larger li
     * gives a taller fill, and several percentages share one row where the outline is wide.
     * Negative values match no case and draw nothing.
     */
    public final void paintLevel(final Graphics g,int li)
    {
        double baseLevel=getModel().getVolume();
        double baseCap=getModel().getSolventCapacity();
        if (getMode()==1)
        {
            // Above 93 the tilted bulb is full. Rows 34 and 35 are drawn, the neck is filled
            // diagonally in proportion to how far the volume exceeds 0.24121 on the way to
            // capacity, scaled to 23 steps, and the bulb is then filled from its top row.
            if (li>93)
            {
                // Above the bulb, fill the neck in proportion to the volume
                g.drawLine(30,34,40,34);
                g.drawLine(31,35,46,35);
                // Example: a volume halfway between 0.24121 and capacity gives x2 = round(11.5) =
                // 12, so 13 diagonal rows run from y 33 up to y 21, each shifted one pixel left
                // per row. A volume below 0.24121 makes x2 negative and draws no neck rows.
                int x2=(int)Math.round((baseLevel-0.24121)/(baseCap-0.24121)*23.0);
                for (int y2=0;y2<=x2;y2++)
                {
                    g.drawLine(29-y2,33-y2,37-y2,33-y2);
                }
                li=93;
            }

            // Example: li = 50 enters at row 50 and falls through every case down to case 1,
            // drawing rows 50 to 70, 21 rows in all.
            switch (li)
            {
                case 93:
                    g.drawLine(32,36,55,36);
                case 92:
                case 91:
                    g.drawLine(33,37,59,37);
                case 90:
                case 89:
                    g.drawLine(34,38,61,38);
                case 88:
                case 87:
                case 86:
                    g.drawLine(34,39,63,39);
                case 85:
                case 84:
                case 83:
                    g.drawLine(34,40,64,40);
                case 82:
                case 81:
                case 80:
                    g.drawLine(35,41,65,41);
                case 79:
                case 78:
                case 77:
                    g.drawLine(35,42,66,42);
                case 76:
                case 75:
                case 74:
                    g.drawLine(35,43,67,43);
                case 73:
                case 72:
                case 71:
                    g.drawLine(35,44,68,44);
                case 70:
                case 69:
                case 68:
                case 67:
                    g.drawLine(35,45,68,45);
                case 66:
                case 65:
                case 64:
                case 63:
                    g.drawLine(35,46,69,46);
                case 62:
                case 61:
                case 60:
                case 59:
                    g.drawLine(36,47,69,47);
                case 58:
                case 57:
                case 56:
                    g.drawLine(36,48,70,48);
                case 55:
                case 54:
                case 53:
                case 52:
                    g.drawLine(36,49,70,49);
                case 51:
                case 50:
                case 49:
                case 48:
                    g.drawLine(36,50,70,50);
                case 47:
                case 46:
                case 45:
                case 44:
                    g.drawLine(36,51,70,51);
                case 43:
                case 42:
                case 41:
                case 40:
                    g.drawLine(36,52,70,52);
                case 39:
                case 38:
                case 37:
                case 36:
                    g.drawLine(36,53,70,53);
                case 35:
                case 34:
                case 33:
                case 32:
                    g.drawLine(36,54,70,54);
                case 31:
                case 30:
                case 29:
                    g.drawLine(36,55,69,55);
                case 28:
                case 27:
                case 26:
                case 25:
                    g.drawLine(37,56,68,56);
                case 24:
                case 23:
                case 22:
                    g.drawLine(37,57,67,57);
                case 21:
                case 20:
                case 19:
                    g.drawLine(37,58,66,58);
                case 18:
                case 17:
                case 16:
                    g.drawLine(37,59,65,59);
                case 15:
                case 14:
                case 13:
                    g.drawLine(38,60,64,60);
                case 12:
                case 11:
                    g.drawLine(38,61,63,61);
                case 10:
                case 9:
                    g.drawLine(39,62,62,62);
                case 8:
                case 7:
                    g.drawLine(39,63,61,63);
                case 6:
                case 5:
                    g.drawLine(40,64,60,64);
                case 4:
                    g.drawLine(41,65,59,65);
                case 3:
                    g.drawLine(42,66,58,66);
                case 2:
                    g.drawLine(43,67,57,67);
                case 1:
                    g.drawLine(44,68,56,68);
                    g.drawLine(46,69,55,69);
                    g.drawLine(48,70,54,70);
                case 0:
            }
            // Returning here keeps the upright table below from also drawing into the tilted
            // outline.
            return;
        }

        // Above 94 the upright bulb is full. The rows where the neck joins the bulb are drawn,
        // then a rectangle rises up the neck in proportion to how far the volume exceeds 0.24372
        // toward capacity, over 40 rows, with single pixels one row higher at its two edges.
        if (li>94)
        {
            g.drawLine(14,47,21,47);
            g.drawLine(14,48,21,48);
            g.drawLine(13,49,22,49);
            // Example: a volume halfway between 0.24372 and capacity gives amp 20, a top at row 27
            // and a fill of rows 27..47, with points at (15, 26) and (20, 26).
            double amp=(baseLevel-0.24372)/(baseCap-0.24372)*40.0;
            int yfloat2=(int)Math.round(47.0-amp);
            g.fillRect(15,yfloat2,6,(int)amp+1);
            g.drawLine(15,yfloat2-1,15,yfloat2-1);
            g.drawLine(20,yfloat2-1,20,yfloat2-1);
            li=94;
        }
        // Rows run from 50 at li 94 down to 84 at li 2; case 1 is empty, which is why drawLevel
        // clamps upright solvent levels to at least 2.
        switch (li)
        {
            case 94:
                g.drawLine(13,50,22,50);
                g.drawLine(12,51,23,51);
                g.drawLine(11,52,24,52);
            case 93:
                g.drawLine(10,53,25,53);
            case 92:
                g.drawLine(10,54,25,54);
            case 91:
                g.drawLine(9,55,26,55);
            case 90:
                g.drawLine(8,56,27,56);
            case 89:
                g.drawLine(7,57,28,57);
            case 88:
            case 87:
                g.drawLine(6,58,29,58);
            case 86:
            case 85:
                g.drawLine(5,59,30,59);
            case 84:
            case 83:
                g.drawLine(5,60,30,60);
            case 82:
            case 81:
                g.drawLine(4,61,31,61);
            case 80:
            case 79:
            case 78:
                g.drawLine(3,62,32,62);
            case 77:
            case 76:
            case 75:
                g.drawLine(3,63,32,63);
            case 74:
            case 73:
            case 72:
                g.drawLine(2,64,33,64);
            case 71:
            case 70:
            case 69:
            case 68:
                g.drawLine(2,65,33,65);
            case 67:
            case 66:
            case 65:
                g.drawLine(2,66,33,66);
            case 64:
            case 63:
            case 62:
            case 61:
                g.drawLine(2,67,33,67);
            case 60:
            case 59:
            case 58:
                g.drawLine(1,68,34,68);
            case 57:
            case 56:
            case 55:
            case 54:
                g.drawLine(1,69,34,69);
            case 53:
            case 52:
            case 51:
            case 50:
                g.drawLine(1,70,34,70);
            case 49:
            case 48:
            case 47:
            case 46:
                g.drawLine(1,71,34,71);
            case 45:
            case 44:
            case 43:
            case 42:
                g.drawLine(1,72,34,72);
            case 41:
            case 40:
            case 39:
            case 38:
                g.drawLine(1,73,34,73);
            case 37:
            case 36:
            case 35:
            case 34:
                g.drawLine(1,74,34,74);
            case 33:
            case 32:
            case 31:
            case 30:
                g.drawLine(1,75,34,75);
            case 29:
            case 28:
            case 27:
            case 26:
                g.drawLine(2,76,33,76);
            case 25:
            case 24:
            case 23:
                g.drawLine(2,77,33,77);
            case 22:
            case 21:
            case 20:
            case 19:
                g.drawLine(2,78,33,78);
            case 18:
            case 17:
            case 16:
                g.drawLine(3,79,32,79);
            case 15:
            case 14:
            case 13:
                g.drawLine(3,80,32,80);
            case 12:
            case 11:
            case 10:
                g.drawLine(4,81,31,81);
            case 9:
            case 8:
            case 7:
                g.drawLine(4,82,31,82);
            case 6:
            case 5:
            case 4:
                g.drawLine(5,83,30,83);
            case 3:
            case 2:
                g.drawLine(6,84,29,84);
            case 1:
        }
    } // paintLevel

    /**
     * Draws a single row, not a fill, since every case ends in break. li chooses the row as in
     * paintLevel, and mult widens it by 1 to 4 pixels per side per step, depending on how wide the
     * outline is there. Upright example: li 24 with mult 1 draws x 12..23 on row 77, and with mult
     * 4 draws x 3..32. Values above 80 have no case and draw nothing.
     */
    public final void paintTick(final Graphics g,int li,int mult)
    {
        if (getMode()==1)
        {
            switch (li)
            {
                case 80:
                    g.drawLine(47-3*mult,41,51+3*mult,41);
                    break;
                case 79:
                case 78:
                case 77:
                    g.drawLine(47-3*mult,42,54+3*mult,42);
                    break;
                case 76:
                case 75:
                case 74:
                    g.drawLine(51-4*mult,43,49+4*mult,43);
                    break;
                case 73:
                case 72:
                case 71:
                    g.drawLine(52-4*mult,44,51+4*mult,44);
                    break;
                case 70:
                case 69:
                case 68:
                case 67:
                    g.drawLine(52-4*mult,45,52+4*mult,45);
                    break;
                case 66:
                case 65:
                case 64:
                case 63:
                    g.drawLine(51-4*mult,46,53+4*mult,46);
                    break;
                case 62:
                case 61:
                case 60:
                case 59:
                    g.drawLine(53-4*mult,47,52+4*mult,47);
                    break;
                case 58:
                case 57:
                case 56:
                    g.drawLine(52-4*mult,48,54+4*mult,48);
                    break;
                case 55:
                case 54:
                case 53:
                case 52:
                    g.drawLine(53-4*mult,49,54+4*mult,49);
                    break;
                case 51:
                case 50:
                case 49:
                case 48:
                    g.drawLine(52-4*mult,50,54+4*mult,50);
                    break;
                case 47:
                case 46:
                case 45:
                case 44:
                    g.drawLine(52-4*mult,51,53+4*mult,51);
                    break;
                case 43:
                case 42:
                case 41:
                case 40:
                    g.drawLine(52-4*mult,52,52+4*mult,52);
                    break;
                case 39:
                case 38:
                case 37:
                case 36:
                    g.drawLine(54-4*mult,53,52+4*mult,53);
                    break;
                case 35:
                case 34:
                case 33:
                case 32:
                    g.drawLine(53-4*mult,54,53+4*mult,54);
                    break;
                case 31:
                case 30:
                case 29:
                    g.drawLine(52-4*mult,55,52+4*mult,55);
                    break;
                case 28:
                case 27:
                case 26:
                case 25:
                    g.drawLine(49-3*mult,56,54+3*mult,56);
                    break;
                case 24:
                case 23:
                case 22:
                    g.drawLine(51-3*mult,57,55+3*mult,57);
                    break;
                case 21:
                case 20:
                case 19:
                    g.drawLine(49-3*mult,58,54+3*mult,58);
                    break;
                case 18:
                case 17:
                case 16:
                    g.drawLine(48-3*mult,59,53+3*mult,59);
                    break;
                case 15:
                case 14:
                case 13:
                    g.drawLine(49-3*mult,60,52+3*mult,60);
                    break;
                case 12:
                case 11:
                    g.drawLine(49-3*mult,61,50+3*mult,61);
                    break;
                case 10:
                case 9:
                    g.drawLine(48-2*mult,62,53+2*mult,62);
                    break;
                case 8:
                case 7:
                    g.drawLine(47-2*mult,63,53+2*mult,63);
                    break;
                case 6:
                case 5:
                    g.drawLine(48-2*mult,64,50+2*mult,64);
                    break;
                case 4:
                    g.drawLine(50-2*mult,65,50+2*mult,65);
                    break;
                case 3:
                    g.drawLine(51-2*mult,66,50+2*mult,66);
                    break;
                case 2:
                    g.drawLine(52-2*mult,67,49+2*mult,67);
                    break;
                // At the bottom of the tilted bulb the tick also redraws the fixed bottom rows 69
                // and 70.
                case 1:
                    g.drawLine(48-mult,68,52+mult,68);
                    g.drawLine(46,69,55,69);
                    g.drawLine(48,70,54,70);
                    break;
                case 0:
            }
            return;
        }

        // Upright ticks cover li 2 to 80; outside that range nothing is drawn.
        switch (li)
        {
            case 80:
            case 79:
            case 78:
                g.drawLine(15-3*mult,62,20+3*mult,62);
                break;
            case 77:
            case 76:
            case 75:
                g.drawLine(16-3*mult,63,19+3*mult,63);
                break;
            case 74:
            case 73:
            case 72:
                g.drawLine(15-3*mult,64,21+3*mult,64);
                break;
            case 71:
            case 70:
            case 69:
            case 68:
                g.drawLine(14-3*mult,65,20+3*mult,65);
                break;
            case 67:
            case 66:
            case 65:
                g.drawLine(15-3*mult,66,20+3*mult,66);
                break;
            case 64:
            case 63:
            case 62:
            case 61:
                g.drawLine(14-3*mult,67,19+3*mult,67);
                break;
            case 60:
            case 59:
            case 58:
                g.drawLine(18-4*mult,68,17+4*mult,68);
                break;
            case 57:
            case 56:
            case 55:
            case 54:
                g.drawLine(17-4*mult,69,18+4*mult,69);
                break;
            case 53:
            case 52:
            case 51:
            case 50:
                g.drawLine(17-4*mult,70,18+4*mult,70);
                break;
            case 49:
            case 48:
            case 47:
            case 46:
                g.drawLine(19-4*mult,71,18+4*mult,71);
                break;
            case 45:
            case 44:
            case 43:
            case 42:
                g.drawLine(18-4*mult,72,18+4*mult,72);
                break;
            case 41:
            case 40:
            case 39:
            case 38:
                g.drawLine(18-4*mult,73,17+4*mult,73);
                break;
            case 37:
            case 36:
            case 35:
            case 34:
                g.drawLine(17-4*mult,74,17+4*mult,74);
                break;
            case 33:
            case 32:
            case 31:
            case 30:
                g.drawLine(17-4*mult,75,17+4*mult,75);
                break;
            case 29:
            case 28:
            case 27:
            case 26:
                g.drawLine(14-3*mult,76,20+3*mult,76);
                break;
            case 25:
            case 24:
            case 23:
                g.drawLine(15-3*mult,77,20+3*mult,77);
                break;
            case 22:
            case 21:
            case 20:
            case 19:
                g.drawLine(15-3*mult,78,21+3*mult,78);
                break;
            case 18:
            case 17:
            case 16:
                g.drawLine(16-3*mult,79,20+3*mult,79);
                break;
            case 15:
            case 14:
            case 13:
                g.drawLine(15-3*mult,80,19+3*mult,80);
                break;
            case 12:
            case 11:
            case 10:
                g.drawLine(16-3*mult,81,19+3*mult,81);
                break;
            case 9:
            case 8:
            case 7:
                g.drawLine(17-3*mult,82,18+3*mult,82);
                break;
            case 6:
            case 5:
            case 4:
                g.drawLine(18-3*mult,83,18+3*mult,83);
                break;
            case 3:
            case 2:
                g.drawLine(18-3*mult,84,17+3*mult,84);
                break;
        }
    } // paintTick

    /**
     * Draws one short mark on the neck in the current colour: a diagonal for the tilted outline,
     * or a horizontal line at row 26 for the upright one.
     */
    public final void drawTicks(final Graphics g)
    {
        if (getMode()==1)
        {
            g.drawLine(19,22,22,19);
            return;
        }

        g.drawLine(15,26,20,26);
    }

    /**
     * Outlines the flask edge in the current colour, tracing the same shape as the hitTest bands.
     * For mode 1 this is a chain of segments from the tilted neck's mouth around the bulb and
     * back. Otherwise the left and right walls of the upright shape are drawn in pairs from the
     * lip down to the base at row 85.
     */
    public final void drawFrame(final Graphics g)
    {
        if (getMode()==1)
        {
            g.drawLine(1,5,5,1);
            g.drawLine(6,0,7,0);
            g.drawLine(8,1,10,3);

            g.drawLine(10,5,38,33);
            g.drawLine(39,33,40,33);
            g.drawLine(41,34,46,34);
            g.drawLine(47,35,55,35);
            g.drawLine(56,36,59,36);
            g.drawLine(60,37,61,37);
            g.drawLine(62,38,63,38);
            g.drawLine(64,39,68,43);
            g.drawLine(69,44,69,45);
            g.drawLine(70,46,70,47);
            g.drawLine(71,48,71,54);
            g.drawLine(70,55,55,70);
            g.drawLine(54,71,48,71);
            g.drawLine(47,70,46,70);
            g.drawLine(45,69,44,69);
            g.drawLine(43,68,39,64);
            g.drawLine(38,63,38,62);
            g.drawLine(37,61,37,60);
            g.drawLine(36,59,36,56);
            g.drawLine(35,55,35,47);
            g.drawLine(34,46,34,41);
            g.drawLine(33,40,33,38);
            g.drawLine(32,37,5,10);
            g.drawLine(3,10,1,8);
            g.drawLine(0,7,0,6);

            return;
        }
        g.drawLine(14,0,21,0);
        g.drawLine(13,1,13,5);
        g.drawLine(22,1,22,5);
        g.drawLine(14,6,14,46);
        g.drawLine(21,6,21,46);
        g.drawLine(13,47,13,48);
        g.drawLine(22,47,22,48);
        g.drawLine(12,49,12,50);
        g.drawLine(23,49,23,50);
        g.drawLine(11,51,10,52);
        g.drawLine(24,51,25,52);
        g.drawLine(9,53,9,54);
        g.drawLine(26,53,26,54);
        g.drawLine(8,55,5,58);
        g.drawLine(27,55,30,58);
        g.drawLine(4,59,4,60);
        g.drawLine(31,59,31,60);
        g.drawLine(3,61,3,61);
        g.drawLine(32,61,32,61);
        g.drawLine(2,62,2,63);
        g.drawLine(33,62,33,63);
        g.drawLine(1,64,1,67);
        g.drawLine(34,64,34,67);
        g.drawLine(0,68,0,75);
        g.drawLine(35,68,35,75);
        g.drawLine(1,76,1,78);
        g.drawLine(34,76,34,78);
        g.drawLine(2,79,2,80);
        g.drawLine(33,79,33,80);
        g.drawLine(3,81,3,82);
        g.drawLine(32,81,32,82);
        g.drawLine(4,83,5,84);
        g.drawLine(31,83,30,84);
        g.drawLine(6,85,29,85);
    } // drawFrame
}
