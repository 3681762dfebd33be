/*
 * Shows a save dialog, then copies each path from a semicolon-separated list, resolved against the
 * document base, into the chosen directory. Mode "text" copies line by line, "binary" byte by
 * byte, and "jar" copies the bytes, unpacks the archive beside the copy and deletes the archive
 * and its manifest; any other mode copies nothing. A failure on one path is printed and the loop
 * goes on to the next.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.util.UnJar;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class GSLCopyDialog {
	String mode;
	
    public GSLCopyDialog(String files, String type, Frame parent) {
    	EngineManager.debugPrintln("Copy dialog got " + files);
        mode = type;
		FileDialog fd = new FileDialog(parent, "Copy...", 
									   FileDialog.SAVE);
		// The suggested name is the last segment of the whole string, so "a/x.txt;b/y.txt"
		// suggests "y.txt".
		String fName = files.substring(files.lastIndexOf('/')+1);
		fd.setFile(fName);
		if (EngineManager.currentSaveDirectory != null)
			fd.setDirectory(EngineManager.currentSaveDirectory);
		fd.setVisible(true);
		String newDir = fd.getDirectory();
		// Stored even when the dialog was cancelled, so a cancel clears the remembered directory.
		EngineManager.currentSaveDirectory = newDir;
		if (newDir != null) {
			EngineManager.debugPrintln("Saving " + files + " to " + newDir + fName);

			StringTokenizer st = new StringTokenizer(files, ";");
			while (st.hasMoreTokens()) {
				String oldPath = st.nextToken();
				String oldFName = oldPath.substring(oldPath.lastIndexOf('/')+1);
				try {
					URL u = new URL(EngineManager.getDocumentBase(), oldPath);
					if (mode.equals("text")) {
						BufferedReader r = new BufferedReader(new InputStreamReader(u.openStream()));
						// Each file keeps its own last path segment as its name; the file name
						// typed in the dialog is not read.
						PrintWriter w = new PrintWriter(new FileWriter(newDir+File.separator+oldFName));
						String temp;
						// println ends every line, the last one included, with the platform line
						// separator.
						for (temp = r.readLine(); temp != null; temp = r.readLine())
							w.println(temp);
						w.close();
						r.close();
					}
					else if (mode.equals("binary") || mode.equals("jar")) {
					   BufferedInputStream r = new BufferedInputStream(u.openStream());
					   String saved = newDir+File.separator+oldFName;
					   FileOutputStream f = new FileOutputStream(saved);
					   BufferedOutputStream w = new BufferedOutputStream(f);
					   int temp;
					   for (temp = r.read(); temp != -1; temp = r.read())
					      w.write((byte)temp);
					   w.close();
					   f.close();
					   r.close();
					   if (mode.equals("jar")) {
					      File d = new File(saved);
					      UnJar.unpack(saved, d.getParent() + File.separator);
                          File d2 = new File(d.getParent(), "META-INF");
                          File d3 = new File(d2, "MANIFEST.MF");
					      // The manifest has to go before META-INF, because File.delete does not
					      // remove a directory that still holds files.
					      d.delete();
					      d3.delete();
					      d2.delete();
					   }
					}
				}
				catch (MalformedURLException e) {
					System.err.println("Copy failed: " + e.getMessage());
					e.printStackTrace(System.err);
				}
				catch (IOException e) {
					System.err.println("Copy failed: " + e.getMessage());
					e.printStackTrace(System.err);
				}
			}
		}
		else EngineManager.debugPrintln("Copy cancelled.");
    }
}
