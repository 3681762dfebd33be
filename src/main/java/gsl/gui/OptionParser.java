package gsl.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * OptionParser contains code to parse command line or URL based parameter
 * lists.  It is typically used to customize the hook provided by the Starter
 * applet.  This class operates in two phases.  In the first phase, the
 * <code>parse()</code> routines load a list of parameters.  Once all parse
 * calls have been made, the second phase may start.  During phase 2,
 * parameters are retrieved and acted on.
 *
 */
public abstract class OptionParser {
    /**
     * The parsed options, exposed only through the accessor methods below.
     */
    private Hashtable options = new Hashtable();

    protected OptionParser() {}

    /**
     * Loads an array of options.  Every argument starting with "-" is stored
     * as a key, with the argument that follows it as its value, or "" when
     * it is the last.
     */
    public void parse(String[] load) {
	int i;

	for (i = 0; i < load.length; i++)
	    if (load[i].startsWith("-"))
		options.put(load[i], i + 1 < load.length ? load[++i] : "");
    }
    

    /**
     * Loads "option = value" lines from the given URL.  Lines starting with
     * ";" or "#" are ignored.  If <code>replace</code> is false, options that
     * are already set are kept.
     */
    public void parse(URL base, boolean replace) {
	try {
	    BufferedReader br = new BufferedReader(new InputStreamReader(base.openStream()));
	    String temp;
	    String option, value;
	    int equals;
    
	    temp = br.readLine();
	    while (temp != null) {
		if (!temp.startsWith(";") && !temp.startsWith("#")) {
		    if ((equals = temp.indexOf("=")) > 0) {
			option = temp.substring(0, equals).trim();
			value = temp.substring(equals+1).trim();
			if (replace)
			    options.put(option, value);
			else if (!options.containsKey(option))
			    options.put(option, value);
		    }
		}
		temp = br.readLine();
	    }
	    br.close();
	} catch (IOException ioe) {
	    System.out.println("Could not load option file.  Using defaults.");
	}
    }
    /**
     * Called after all parsing has been completed.  This is the user 
     * defined routine
     */
    public abstract void load(URL inifile);

    /**
     * Called after all parsing has been completed.  This is the user 
     * defined routine
     */
    public abstract void act();

    /**
     * @see java.util.Dictionary#contains(Object)
     */
    public boolean contains(Object value) {
	return options.contains(value);
    }

    /**
     * @see java.util.Dictionary#containsKey(Object)
     */
    public boolean containsKey(Object key) {
	return options.containsKey(key);
    }

    /**
     * @see java.util.Dictionary#isEmpty()
     */
    public boolean isEmpty() {
	return options.isEmpty();
    }

    /**
     * @see java.util.Dictionary#get(Object)
     */
    public Object get(Object key) {
	return options.get(key);
    }
}
