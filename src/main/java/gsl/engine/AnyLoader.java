package gsl.engine;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Loads class bytes over a URL resolved against the engine's document base, with one loader kept
 * per directory path.
 */
public class AnyLoader extends ClassLoader {

    private URL baseURL;
    private static Hashtable loaders = new Hashtable();

    public static Class getClass(String path, String clazz) throws ClassNotFoundException {
	// needs to be the dir path the class is in, not just the base path
	if(path.endsWith("/") == false) {
	    path = path + "/";
	}
	// A new loader registers itself in the table from its constructor, so later calls for this
	// path reuse it.
	if(loaders.containsKey(path)) // already have this path for my loaders?
	    return ((AnyLoader)loaders.get(path)).loadClass(clazz);
	else // set up a loader for this path...
	    return (new AnyLoader(path)).loadClass(clazz, true);
    }

    public AnyLoader(String path) {
	if(path.endsWith("/") == false) {
	    path = path + "/";
	}
	// Registration happens even if the URL below is malformed; a later loader for the same path
	// replaces this one.
	loaders.put(path, this);
	try {
	    this.baseURL = new URL(EngineManager.getDocumentBase(),path);
	} catch(MalformedURLException mfe) {
	    // fall back to the document base
	    this.baseURL = EngineManager.getDocumentBase();
	}
    }

    public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
	try {
	    Class c = findLoadedClass(name);
	    if(c != null)
		return c;
	} catch(Exception e) {
	}
	// Names under "java." go to the system loader because defineClass refuses to define them, and
	// so do the other classes it has, the platform's and the engine's, so that they are shared.
	if(name.startsWith("java.") || ClassLoader.getSystemResource(properName(name)) != null) {
	    try {
		return 	findSystemClass(name);
	    } catch(ClassNotFoundException cnfe) {
		System.err.println("Failed to load a system class: " + name);
		throw cnfe;
	    }
	}
	try {
	    byte bytes[] = null;
	    boolean known = true;
	    int  len  = 0;
	    String fileName = properName(name);
	    URL url = new URL(baseURL, fileName);
	    URLConnection uc = url.openConnection();
	    len = uc.getContentLength();
	    // A missing or zero content length starts a 5 KB buffer that doubles whenever it fills,
	    // e.g. 5120, then 10240.
	    if(len <= 0) {
		len = 5*1024;
		known = false;
	    }
	    bytes = new byte[len];
	    InputStream is = uc.getInputStream();
	    int off = 0;
	    int nread = 0;
	    if(known) {
		off = is.read(bytes, 0, len);
		// With a known length, reading continues until exactly len bytes arrive; an early end of
		// stream fails the load.
		while(off != len) {
		    nread = is.read(bytes, off, len-off);
		    if(nread == -1) {
			throw new ClassNotFoundException("Failed to fully load " + name);
		    }
		    off += nread;
		}
	    } else {
		nread = is.read(bytes, off, len);
		while(true) {
		    if(nread == -1)  // eof
			break;
		    off += nread;
		    if(off == len) {
			len *= 2;
			byte[] newbytes = new byte[len];
			System.arraycopy(bytes, 0, newbytes, 0, off);
			bytes = newbytes;
		    }
		    nread = is.read(bytes, off, len-off);
		}
	    }
	    is.close();

	    // Only the first off bytes are class data; a grown buffer may be larger.
	    Class c = defineClass(name, bytes, 0, off);

	    if(resolve)
		resolveClass(c);

	    return c;
	} catch(Exception exc) {
	    System.err.println("Trials failed: " + exc.getMessage());
	    exc.printStackTrace();
	    // Every failure, I/O errors included, surfaces as ClassNotFoundException.
	    throw new ClassNotFoundException("Could not load content for " + name + " (" + exc.getMessage() + ")");
	}
    }

    public URL getCodeBase() {
	return baseURL;
    }

    /**
     * Cuts the name at the first ".class" and turns dots into slashes, so "a.b.C" and
     * "a.b.C.class" both give "a/b/C.class".
     */
    private String properName(String name) {
	int periodIndex = name.indexOf(".class");
	String path;
	if(periodIndex != -1) 
	    name = name.substring(0,periodIndex);
	path = name.replace('.','/') +  ".class";
	return path;
    }


}
