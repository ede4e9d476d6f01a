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
        double saturation;
        double hueBrightness;
        double ndCyan = (double) (1.0 - (double) rgb.getRed() / 255.0);
        double ndMagenta = (double) (1.0 - (double) rgb.getGreen() / 255.0);
        double ndYellow = (double) (1.0 - (double) rgb.getBlue() / 255.0);
        double ndMax = max(ndCyan, ndMagenta, ndYellow);
        double ndMin = min(ndCyan, ndMagenta, ndYellow);
        double ndRange = ndMax - ndMin;

        // saturation is the range relative to the maximum
        if (ndMax != 0) {
            saturation = ndRange/ndMax;
        } else {
            saturation = (double) 0.0;
        }
        
        if (saturation == (double) 0.0) {
            hueBrightness = (double) 0.0;
        } else if (ndCyan == ndMax) {
            // YELLOW MAGENTA
            hueBrightness = (ndMagenta - ndYellow) / ndRange;
        } else if (ndMagenta == ndMax) {
            // CYAN YELLOW
            hueBrightness = 2 + ((ndYellow - ndCyan) / ndRange);
        } else {
            //  MAGENTA CYAN
            hueBrightness = 4 + ((ndCyan - ndMagenta) / ndRange);
        }
        
        if (hueBrightness < (double) 0.0) {
          this.hue = (int) ((hueBrightness * 60.0 + 360.0) / 360.0 * 240.0);
        } else {
          this.hue = (int) (hueBrightness * 60.0 / 360.0 * 240.0);
        }
        
        this.saturation = (int) (saturation * 240.0);
        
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
        h = (double) this.hue / (double) 240.0;
        v = (double) this.brightness / (double) 240.0;
        s = (double) this.saturation / (double) 240.0;

        if (s == 0.0) {
            cyan    = (double) 1.0 - v;
            magenta = (double) 1.0 - v;
            yellow  = (double) 1.0 - v;
        } else {
            h *= 6.0;
            iGroup = (int) h;
            f = h - (double) iGroup;
            p = ((double) 1.0 - v) * ((double) 1.0 - s);
            q = ((double) 1.0 - v) * ((double) 1.0 - (s * f));
            t = ((double) 1.0 - v) * ((double) 1.0 - (s * (1.0 - f)));
            
            switch (iGroup) {
              case 0:
                cyan    = (double) 1.0 - v;
                magenta = t;
                yellow  = p;
                break;
              case 1:
                cyan    = q;
                magenta = (double) 1.0 - v;
                yellow  = p;
                break;
              case 2:
                cyan    = p;
                magenta = (double) 1.0 - v;
                yellow  = t;
                break;
              case 3:
                cyan    = p;
                magenta = q;
                yellow  = (double) 1.0 - v;
                break;
              case 4:
                cyan    = t;
                magenta = p;
                yellow  = (double) 1.0 - v;
                break;
              default:
                cyan    = (double) 1.0 - v;
                magenta = p;
                yellow  = q;
                break;
            }
        }
        
        answer = new Color((int) ((1.0 - cyan) * 255.0),
                                  (int) ((1.0 - magenta) * 255.0),
                                  (int) ((1.0 - yellow) * 255.0));
        
        return answer;
        
    }

    /**
     * <p>Returns the maximum.</p>
     */
    private double max(double a, double b, double c) {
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
