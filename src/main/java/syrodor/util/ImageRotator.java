package syrodor.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Rotates an image by 90 degrees.
 */
public final class ImageRotator {

  private ImageRotator() {}

  // Rotates the given image 90 degrees counter-clockwise; returns null
  // if the pixels could not be grabbed.
  public final static Image rotate(Image image,
                                          int imgW,
                                          int imgH) {

    Image result = null;

    try {

      int[] pix = new int[imgW * imgH];
      PixelGrabber pg = new PixelGrabber(image, 0, 0, imgW, imgH,
                                         pix, 0, imgW);
      pg.grabPixels();

      if ((pg.getStatus() & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0) {

        int[] pix2 = new int[imgW * imgH];
        int k = 0;
        for(int i=imgW-1; i>=0; i--) {
          for(int j=0; j<imgH; j++) {
            pix2[k++]=pix[i+imgW*j];
          }
        }
        
        // Create an image with the Toolkit. Simply make an image 90
        // degrees counter-clockwise with same number of pixels just rotated.
        Toolkit tk = Toolkit.getDefaultToolkit();
        result = tk.createImage(new MemoryImageSource(imgH, imgW,
                                                      pix2, 0, imgH));
        
      } else {
        System.err.println ("Didn't grab all of the pixels.");
      }

    } catch (Exception e) {
      System.err.println (e);
    }

    return result;

  }

}
