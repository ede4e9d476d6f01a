package syrodor.unknown;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;

/**
 * This class is  used to manage the unknowns that can
 * be calculated at runtime.  It is important that access
 * to the unknowns be done through this class so that we
 * maintain consistency.
 */
public final class UnknownManager {

  /**
   * This is our private Unknown data in one large string
   * of CSV data
   */
  private static String data = null;

  /**
   * This is our cache to ensure consistency
   */
  private static Vector cache = null;

  /**
   * Private to prevent creation
   */
  private UnknownManager() {
  }

  /**
   * Methods should go through this static method to get the value of
   * a desired unknown.  The value is retrieved as a String.  Most
   * people will probably know whether this unknown is an int or
   * a double and can cast it as they like
   * @param spec is the CSV specification for this Unknown with the
   * format of:<br>
   *   name, type, rangeLow, rangeHigh, distribution
   *     <br>or<br>
   *   name
   * @return the value of this unknown
   */
  public final static String getUnknownValue(String spec) {

    String result = null;
    UnknownValue unknownValue = null;
    int posComma = spec.indexOf(',');
    // always look for unknown in the cache; a spec without a comma is only a name
    String name = (posComma == -1) ? spec : spec.substring(0,posComma);
    boolean found = false;

    if (spec != null) {

      if (cache != null) {
        for (Enumeration e = cache.elements(); e.hasMoreElements();) {
          UnknownValue possible = (UnknownValue) e.nextElement();
          if (possible.getName().equals(name)) {
            unknownValue = possible;
            found = true;
          }
        }
      }

      // a value that the data gives stands; otherwise the cached value stays
      UnknownValue given = (data != null) ? findCachedUnknown(name) : null;
      if (given != null) unknownValue = given;

      if (unknownValue == null) {
        unknownValue = new UnknownValue(spec);		  // throw in spec first and generate a new value
        String message = new StringBuffer("The unknown(")
                         .append(unknownValue.getName())
                         .append(") is created with a value of ")
                         .append(unknownValue.getValue())
                         .append(".").toString();
        String xml = new StringBuffer("<unknownmanager_create_unknown_operation name='")
                     .append(unknownValue.getName())
                     .append("' value='")
                     .append(unknownValue.getValue())
                     .append("' time_ms='")
                     .append(System.currentTimeMillis())
                     .append("' />").toString();
          TraceLogger.log(new TraceEvent("UNKNOWNMANAGER_CREATE_UNKNOWN", 
                  message, 
                  xml, 
                  "", 
                  System.currentTimeMillis()));
      }

      // only place in our cache if it ain't already
      if (!found) {
        if (cache == null) cache = new Vector();
        cache.add(unknownValue);
      }

      // Finally, we return the desired value
      result = unknownValue.getValue();

    }

    return result;

  }

  private static UnknownValue findCachedUnknown(String name) {
    
    UnknownValue value = null;

    // we may need to decrypt here if the string is not pre-prepared decrypted before calling this method
    if (!data.startsWith("u") && !data.startsWith("U")) {
      BlowfishDecryptor bfd = new BlowfishDecryptor();
      data = bfd.decrypt(data);
    }

    if (data != null) {

      StringTokenizer st = new StringTokenizer(data, ",");
      
      while (st.hasMoreTokens()) {
        String mName = st.nextToken();
        if (mName.equals (name)) {
          // here we start creating and returning our value
          value = new UnknownValue(name);
          if (st.hasMoreTokens()) value.setValue(st.nextToken());
        }
      }
    }

    return value;

  }

  /**
   * Clears the cache of unknowns.  The unknowns are still
   * created on the fly when they are next requested.
   */
  public final static void clearCache() {
    cache = null;
  }

  /**
   * Sets the CSV data that unknown values are looked up in.  All
   * spaces are removed from the data; null clears it.
   */
  public final static void setData(String csvBlob) {
    
    if (csvBlob == null) {
      data = null;
      return;
    }
    
    // Strip all spaces from the data.
    while (csvBlob.indexOf(' ') != -1) {
      int pos = csvBlob.indexOf(' ');
      csvBlob = new StringBuffer(csvBlob.substring (0,pos))
                .append(csvBlob.substring (pos+1)).toString();
    }
    
    data = csvBlob;
    String message = new StringBuffer("The given unknowns data are set to: ")
                     .append(csvBlob).toString();
  String xml = new StringBuffer("<unknownmanager_set_data_operation data='")
               .append(csvBlob)
               .append("' time_ms='")
               .append(System.currentTimeMillis())
               .append("' />").toString();
    TraceLogger.log(new TraceEvent("UNKNOWNMANAGER_SET_DATA", 
          message, 
          xml, 
          "", 
          System.currentTimeMillis()));
    
  }

}
