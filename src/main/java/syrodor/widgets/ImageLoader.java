/*
 * Loads images through the default AWT Toolkit, resolving a spec string against a base URL and
 * base path held in static fields shared by all callers. loadImage tries a chain of candidate
 * locations and keeps the first non-null image, printing and swallowing any exception raised while
 * building a URL. loadImageIcon wraps that result in an ImageIcon. The setters only store values,
 * so they affect later loads, not images already returned.
 */
package syrodor.widgets;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

public final class ImageLoader {
  /**
   * Null until setBaseUrl is called; while null, loadImage skips straight to the direct URL or
   * file-name attempts at the end.
   */
  private static URL baseUrl = null;
  private static String basePath = null;

  //------------------------------------------------------------------------------------------
  private ImageLoader() {
  }

  //------------------------------------------------------------------------------------------
  public static final Image loadImage(String spec) {

    if (spec == null) {
      return null;
    }

    Image image = null;
    Toolkit toolkit = Toolkit.getDefaultToolkit();

    if (baseUrl != null) {
      if (spec.toLowerCase().startsWith("http://")) {
        // Try with base path inserted.
        if (basePath != null) {
          try {
            // spec is resolved against baseUrl plus basePath, so an absolute spec stands as it is.
            image = toolkit.getImage(new URL(new URL(baseUrl, basePath), spec));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Try as full URL.
        if (image == null) {
          try {
            image = toolkit.getImage(new URL(spec));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      else if ("file".equals(baseUrl.getProtocol())) {
        // Try as a file name.
        try {
          // Converts the resolved URL to a local file name.
          image = toolkit.getImage(new File(new URL(baseUrl, spec).toURI()).getPath());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Try as relative path.
      if (image == null) {
        // Reached whenever a base URL is set and earlier attempts gave null, including after the
        // file branch; a base ending in app/ turns icons/a.png into app/icons/a.png.
        try {
          image = toolkit.getImage(new URL(baseUrl, spec));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // Fallback with no usable base: an http spec is opened as a URL. Any other spec is handed to
    // the Toolkit as a file name, retried with forward slashes turned into backslashes and then
    // back into forward slashes.
    if (image == null) {
      if (spec.startsWith("http://")) {
        // Try as full URL.
        try {
          image = toolkit.getImage(new URL(spec));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        // Try as a file.
        image = toolkit.getImage(spec);
        if (image == null) {
          spec = spec.replace('/', '\\');
          image = toolkit.getImage(spec);
        }
        if (image == null) {
          spec = spec.replace('\\', '/');
          image = toolkit.getImage(spec);
        }
      }
    }

    return image;
  } //-----------------------------------------------------------------------------------------

  public static final ImageIcon loadImageIcon(String spec) {
    Image image = loadImage(spec);
    // Returns null rather than an empty icon when loadImage finds nothing, so callers can test for
    // a missing image.
    if (image == null) return null;
    return new ImageIcon(image);
  } //-----------------------------------------------------------------------------------------

  public static final void setBaseUrl(URL url) {
    baseUrl = url;
  } //-----------------------------------------------------------------------------------------

  public static final void setBasePath(String path) {
    basePath = path;
  } //-----------------------------------------------------------------------------------------

} //=====================================================================================================
