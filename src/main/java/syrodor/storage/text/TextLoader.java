package syrodor.storage.text;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;

/**
 * A class to encapsulate some obtuse code used to read Text
 * data from the filesystem.
 */

public final class TextLoader
{
	/**
	 * Shared by every caller of readText in the JVM.
	 */
	private static URL baseUrl = null;
	private static String basePath = null;
	
	
	/**
	 * <p>Hideous file reading methods! Accepts a <code>String</code> URL and attempts
	 * to read the <code>String</code> Data using the following sequence:</p>
	 * <ul>
	 * <li>If a base URL is set, try to load the source relative to it,</li>
	 * <li>otherwise, or if that fails, try to load the source as an absolute URL or file.</li>
	 * </ul>
	 * <p>Behaviour may be changed by setting the <code>baseUrl</code> field to a valid base
	 * URL location, or by setting the <code>basePath</code> field to a valid base path.</p>
	 * 
     * @throws Exception	if reading a file fails
	 */
	
	public static final String readText(String source) throws Exception
	{
		// null in, null out.
		if (source == null) {
			return null;
		}
		
		String retVal = null;
		
		// First of all, if we have a base Url then try to combine it
		// with the source (i.e. it may refer to a file)
		if (baseUrl != null) {
            if (source.toLowerCase().startsWith("http://")) {
                // Try the secondary URL if applicable
                if (basePath != null)  {
                    String newSource = basePath + source;
                    retVal = readUrl(new URL(baseUrl, newSource));
                }
                if (retVal == null) {
                    retVal = readUrl(new URL(source));
                }
            } else {
                // Read file URLs directly from disk
                if ("file".equals(baseUrl.getProtocol())) {
                    try {
                        retVal = readFile(new File(new URL(baseUrl, source).toURI()).getPath());
                    } catch (Exception e) {
                        // Fall through to the URL and absolute path attempts below.
                        retVal = null;
                    }
                }
            }
            // Relative sources are resolved against baseUrl, so a source with a leading slash
            // replaces the base's whole path.
            if (retVal == null) {
                retVal = readUrl(new URL(baseUrl, source));
            }
        }
		
		// If no URL, try to treat as a file directly, assuming absolute path
		if (retVal == null) {
            // Reached when no base is set or every base attempt returned null.
            if (source.toLowerCase().startsWith("http://") || source.toLowerCase().startsWith("https://")) {
                retVal = readUrl(new URL(source));
            } else {
                try {
                    retVal = readFile(source);
                } catch (FileNotFoundException e) {
                    retVal = null;
                }
                
                // We are either on Windows or UNIX, so try the alternative
                // path reading to the one we had initially (if any)
                if (retVal == null) {
                    source = source.replace('/', '\\');
                    try {
                        retVal = readFile(source);
                    } catch (FileNotFoundException e) {
                        retVal = null;
                    }
                }
                // Try again...
                if (retVal == null) {
                    source = source.replace('\\', '/');
                    retVal = readFile(source);
                }
            }
		}
		
		return retVal;	
	}
	
	
	
	
	/**
	 * <p>A hideous method to encapsulate the hideous way to read a text file in Java!</p>
	 * @param f  The path to the file we are reading
	 * @return  The text of the <code>File</code>
	 */
	
	protected static final String readFile(String f) throws Exception
    {
        FileReader freader = null;
        
        // A missing or unreadable file throws rather than returning null.
        freader = new FileReader(f);
        
        BufferedReader reader = new BufferedReader(freader);
        
        // Each line gets '\n', so "\r\n" endings become '\n' and a final newline is always added;
        // an empty file gives "".
        StringBuffer buf = new StringBuffer();
        
        String strLine;
        while ((strLine = reader.readLine()) != null) { 
            buf.append(strLine); 
            buf.append('\n');
        }
        reader.close();
        freader.close();
        return buf.toString();
    }
	
	
	protected static final String readUrl(URL u) throws Exception
    {
        String retString = null;
        InputStream uis = null;
        try {
            uis = u.openStream();
            BufferedInputStream bis;
            bis = new BufferedInputStream(uis);
            // The whole resource is collected in 4096-byte chunks before decoding.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
            byte buffer[] = new byte[4096];
            int read;
            while ((read = bis.read(buffer)) != -1)
            {
                baos.write(buffer, 0, read);
                baos.flush();
            }

            // Decoded with the platform default charset.
            retString = baos.toString();

            // Cleanup
            bis.close();
            uis.close();
            baos.close();
                
        } catch (Exception e) {
            // Any failure, including a missing resource, is printed and becomes null, so readText
            // moves on to its next source.
            System.out.println(u.toString()+" not retrieved");
        } finally {
            if (uis != null) {
                try {
                    uis.close();
                } catch (Exception e) {
                    // Already closed or unclosable; nothing more to do.
                }
            }
        }
        return retString;
    }
	
	
	
	/**
	 * <p>Sets the base URL used by this class when <code>readText(String source)</code> is
	 * called. The behaviour of <code>readText(String)</code> is changed according to the value
	 * of this attribute.</p>
	 * @param u  The <code>URL</code> to set the base URL to. May be <code>null</code>.
	 */
	
	public static final void setBaseUrl(URL u)
	{
		// Takes effect on the next readText call.
		baseUrl = u;	
	}
	
	
	
	/**
	 * <p>Sets the base <code>String</code> path used when <code>readText(String source)</code> is
	 * called. Only makes a difference if a base URL is also set.</p>
	 * @param s  The <code>String</code> path used. May be <code>null</code>.
	 */
	
	public static final void setBasePath(String s)
	{
		basePath = s;	
	}
}
