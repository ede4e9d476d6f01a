/*
 * Converts between java.awt.Color and a hue, saturation and brightness triple on a 0 to 240
 * integer scale, working through inverted RGB fractions (cyan, magenta, yellow). The constructor
 * derives all three public fields from a Color. toColor rebuilds a Color from whatever the fields
 * hold, so they may be set directly in between. For example, pure red (255,0,0) gives hue 120,
 * saturation 240 and brightness 0, and toColor turns that back into (255,0,0).
 */
package syrodor.util;

import java.awt.Color;

/**
 * <P>Provides a model/format for "HueB Saturation" colors, each
 * component on a 0 to 240 scale.</P>
 */
public final class HsbColor {
  
    /** Hue! */
    public  int hue;
    /** Brightness. */
    public  int brightness;
    /** Saturation. */
    public  int saturation;

    /**
     * <P>Creates a "HueB Saturation" color object from an RGB color.</P>
     */
    public HsbColor(Color rgb) {
        // These locals shadow the fields of the same name, so results reach the fields only
        // through this.
        double saturation;
        double hue;
        double ndCyan = (1.0 - (double) rgb.getRed() / 255.0);
        double ndMagenta = (1.0 - (double) rgb.getGreen() / 255.0);
        double ndYellow = (1.0 - (double) rgb.getBlue() / 255.0);
        double ndMax = max(ndCyan, ndMagenta, ndYellow);
        double ndMin = min(ndCyan, ndMagenta, ndYellow);
        double ndRange = ndMax - ndMin;

        // saturation is the range relative to the maximum
        if (ndMax != 0) {
            saturation = ndRange/ndMax;
        } else {
            // White has ndMax zero, so saturation is forced to 0 rather than dividing by zero.
            saturation = 0.0;
        }
        
        // Equal components give a zero range, so hue is fixed at 0 before any division by ndRange.
        if (saturation == 0.0) {
            hue = 0.0;
        } else if (ndCyan == ndMax) {
            // YELLOW MAGENTA
            hue = (ndMagenta - ndYellow) / ndRange;
        } else if (ndMagenta == ndMax) {
            // CYAN YELLOW
            hue = 2 + ((ndYellow - ndCyan) / ndRange);
        } else {
            //  MAGENTA CYAN
            hue = 4 + ((ndCyan - ndMagenta) / ndRange);
        }
        
        // Hue is in 60-degree sectors here; a negative sector wraps by adding 360 degrees, e.g.
        // -0.5 becomes (-30+360)/360*240 = 220.
        if (hue < 0.0) {
          this.hue = (int) ((hue * 60.0 + 360.0) / 360.0 * 240.0);
        } else {
          this.hue = (int) (hue * 60.0 / 360.0 * 240.0);
        }
        
        this.saturation = (int) (saturation * 240.0);
        
        // One minus the largest inverted component is the smallest RGB component over 255; the int
        // casts truncate toward zero.
        this.brightness = (int) ((1.0 - ndMax) * 240.0);

    }
  
    /**
     * <P>Returns a RGB (Java.awt.Color) representation of the
     * "HueB Saturation" object.</P>
     */
    public final Color toColor() {
        Color rgb = new Color(0,0,0);
        Color answer = null;

        double h, s, v;
        double cyan, magenta, yellow;
        double f, p, q, t;
        int iGroup;

        // Strategy:  need to convert from HSB (240 scale)
        // -->  CMY --> RGB
        h = (double) this.hue / 240.0;
        v = (double) this.brightness / 240.0;
        s = (double) this.saturation / 240.0;

        // Zero saturation yields a gray, with all three inverted components equal to 1 - v.
        if (s == 0.0) {
            cyan    = 1.0 - v;
            magenta = 1.0 - v;
            yellow  = 1.0 - v;
        } else {
            h *= 6.0;
            // Scaling by 6 takes the sector from the integer part and the blend fraction f from
            // the remainder; p, q and t are the levels mixed in that sector.
            iGroup = (int) h;
            f = h - (double) iGroup;
            p = (1.0 - v) * (1.0 - s);
            q = (1.0 - v) * (1.0 - (s * f));
            t = (1.0 - v) * (1.0 - (s * (1.0 - f)));
            
            switch (iGroup) {
              case 0:
                cyan    = 1.0 - v;
                magenta = t;
                yellow  = p;
                break;
              case 1:
                cyan    = q;
                magenta = 1.0 - v;
                yellow  = p;
                break;
              case 2:
                cyan    = p;
                magenta = 1.0 - v;
                yellow  = t;
                break;
              case 3:
                cyan    = p;
                magenta = q;
                yellow  = 1.0 - v;
                break;
              case 4:
                cyan    = t;
                magenta = p;
                yellow  = 1.0 - v;
                break;
              // Covers sector 5 and anything larger; e.g. hue 240 gives h = 6 and lands here with
              // f = 0.
              default:
                cyan    = 1.0 - v;
                magenta = p;
                yellow  = q;
                break;
            }
        }
        
        // Inverted components are turned back into 0 to 255 RGB values, truncated by the int
        // casts.
        answer = new Color((int) ((1.0 - cyan) * 255.0),
                                  (int) ((1.0 - magenta) * 255.0),
                                  (int) ((1.0 - yellow) * 255.0));
        
        return answer;
        
    }

    /**
     * <p>Returns the maximum.</p>
     */
    private double max(double a, double b, double c) {
        // On ties the earlier argument is kept, which still yields the largest value.
        double answer;
        if (b > a) {
            if (c > b) {
                answer = c;
            } else {
                answer = b;
            }
        } else {
            if (c > a) {
                answer = c;
            } else {
                answer = a;
            }
        }
        return answer;
    }
    
    /**
     * <p>Returns the minimum.</p>
     */
    private double min(double a, double b, double c) {
        double answer;
        if (b < a) {
            if (c < b) {
                answer = c;
            } else {
                answer = b;
            }
        } else {
            if (c < a) {
                answer = c;
            } else {
                answer = a;
            }
        }
        return answer;
    }

}
