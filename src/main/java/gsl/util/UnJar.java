package gsl.util;

import gsl.engine.EngineManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>
 * This class will extract a Jar file into the current directory
 * (or under jarRoot) and execute a program named 'go.bat' or 'go.sh'.
 * </p>
 *
 * <p>
 * The main method looks like:
 * <pre>
 * java UnJar foo.jar
 * </pre>
 * </p>
 **/
public class UnJar
{
	protected static String jarRoot = null;

	/**
	 * Creates directories named in a filename.
	 **/
	public static void ensureDirectories (String name)
		throws IOException
	{
		int n = name.lastIndexOf ("/");
		if (n < 1) return;
		name = name.substring (0, n);
		if (jarRoot != null) name = jarRoot + name;
		char separator = System.getProperty ("file.separator").charAt (0);
		if (separator != '/') {
			name = name.replace ('/', separator);
		}
		EngineManager.debugPrintln ("creating directories for " + name);
		File dd = new File (name);
		if (dd.exists () == false) dd.mkdirs ();
		if (dd.exists () == false) System.err.println ("Failed to create directories for extraction.");
	}

	/**
	 * Writes the rest of the stream to the file called name
	 * (under jarRoot, if set).
	 **/
	public static void extract (String name, InputStream ze)
		throws IOException
	{
		if (jarRoot != null) name = jarRoot + name;
		FileOutputStream f = new FileOutputStream (name);
		byte b[] = new byte[16384];
		int n;
		do {
			n = ze.read (b, 0, b.length);
			if (n == -1) break;
			f.write (b, 0, n);
		} while (true);
		f.close ();
	}

	/**
	 * Tells whether an entry name denotes a file below the extraction folder.
	 **/
	private static boolean isInsideRoot (String name)
		throws IOException
	{
		if (name.startsWith ("/") || name.startsWith ("\\") || new File (name).isAbsolute ()) return false;
		File base = new File (jarRoot != null ? jarRoot : ".").getCanonicalFile ();
		String prefix = base.getPath ();
		if (!prefix.endsWith (File.separator)) prefix += File.separator;
		String target = new File (base, name).getCanonicalPath ();
		return target.startsWith (prefix);
	}

	public static boolean unpack (String url)
	{
		try {
			InputStream urlInputStream = null;
			if (url.startsWith ("file:") || url.startsWith ("http:")) {
				// normal jarfile specifications
				URL u = new URL (url);
				urlInputStream = u.openStream ();
			} else if (url.startsWith ("ism:")) {
				// relative to the applet's document base
				URL u = new URL (EngineManager.applet.getDocumentBase (), url.substring (4));
				urlInputStream = u.openStream ();
			} else {
				// local file reference
				urlInputStream = new FileInputStream (url);
			}
			InputStream inputStream = new BufferedInputStream (urlInputStream, 16384);
			ZipInputStream ze = new ZipInputStream (inputStream);
			ZipEntry e;
			while ((e = ze.getNextEntry ()) != null) {
				// although many zip files have a bunch of directories,
				// many don't. That's why we call `ensureDirectories' below.
				if (e.isDirectory ()) continue;
				String name = e.getName ();
				if (!isInsideRoot (name)) {
					System.err.println ("Skipping entry outside the extraction folder: " + name);
					continue;
				}
				ensureDirectories (name);
				extract (name, ze);
			}
			ze.close ();
			inputStream.close ();
			urlInputStream.close ();
			return true;
		} catch (Exception e) {
			System.err.println ("Could not extract jar file");
			e.printStackTrace ();
			return false;
		}
	}

	public static void unpack (String url, String jarRoot)
	{
		UnJar.jarRoot = jarRoot;
		unpack (url);
		UnJar.jarRoot = null;
	}

	/**
	 * execute go.bat or go.sh
	 **/
	public static void execute ()
	{
		try {
			String os_name = System.getProperty ("os.name");
			String exe = EngineManager.getAlias ("jarexe");
			if (os_name.startsWith ("Windows")) {
				Runtime.getRuntime ().exec (exe + " " + "go.bat");
			} else {
				// otherwise run go.sh
				Runtime.getRuntime ().exec (exe + " " + "go.sh");
			}
		} catch (Exception e) {
			System.err.println ("Could not run example.");
			e.printStackTrace ();
		}
	}

	public static void go (String jar_wwwfile)
	{
		if (UnJar.unpack (jar_wwwfile)) UnJar.execute ();
	}

	public static void main (String arg[])
	{
		if (arg.length != 1) {
			System.err.println ("Usage is: java UnJar zipOrJarFile");
			System.exit (1);
		}
		if (unpack (arg[0])) execute ();
	}
}
