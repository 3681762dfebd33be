/*
 * Runs a console SQL interpreter over named catalogs while a network listener serves the same
 * data. main loads a serialized MetaCatalog from the file named by the first argument, or creates
 * an empty one, and hands it to a NetAccept thread. It then runs commandLine on standard input.
 * commandLine reads ';'-terminated commands through getCommand, handles '@' meta-commands itself,
 * and passes other text to ParsedCommand to evaluate against the catalog chosen with @catalog. The
 * one MetaCatalog object is shared by the console and every network thread.
 */
package gsl.sql.serv;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Enumeration;

/* FrontEnd
  A command-line interpreter for SQL over multiple databases (catalogs).
 */
public class FrontEnd {
	/**
	 * Ends every console command; getCommand stops reading at it and drops it, so one line may
	 * hold several commands or one command may span lines.
	 */
	public static final char CL_TERM=';';
	
	public static void main(String[] args) throws IOException {
		MetaCatalog mc=null;
		if (args.length>0) {
			FileInputStream fis=new FileInputStream(args[0]);
			ObjectInputStream ois=new ObjectInputStream(fis);
			try {
				mc=(MetaCatalog)ois.readObject();
			} catch (ClassNotFoundException e) {
				System.out.println("ClassNotFoundException: "+e.getMessage());
				System.out.println("[exiting]");
				return ;
			}
			ois.close();
			fis.close();
		}
		if (mc==null)
			mc=new MetaCatalog();
		// The listener thread gets the same MetaCatalog instance as the console, so each sees
		// catalogs the other creates.
		NetAccept na=new NetAccept(mc);
		Thread t=new Thread(na);
		t.start();
		commandLine(mc,System.in,System.out);
	}
	
	public static void help(PrintStream ps) {
		ps.println("available commands:");
		ps.println("  @help"+CL_TERM+"               display this message");
		ps.println("  @catalog catname"+CL_TERM+"    set 'catname' as the active catalog");
		ps.println("  @new catname"+CL_TERM+"        create a new catalog named 'catname'");
		ps.println("  @list"+CL_TERM+"               display a list of all catalogs");
		ps.println("  @list catname"+CL_TERM+"       list the tables in catalog 'catname'");
		ps.println("  @save [filename]"+CL_TERM+"    save all catalogs");
		ps.println("Commands that do not begin with an '@' character will be interpreted as SQL.");
		ps.println("For now, you must exit using ^C or your OS's equivalent.");
	}
	
	public static void commandLine(MetaCatalog mc, InputStream is, PrintStream ps) {
		Catalog curcat=null;
		String prompt="\n> ";
		ps.println("This is the command-line SQL interface.  (Type '@help"+CL_TERM+"' for help.)");
		ps.println("Commands are terminated by the '"+CL_TERM+"' character.");
		while (true) {
			ps.print(prompt);
			String scmd=getCommand(is,CL_TERM);
			if (scmd==null) return;	//  end of input
			int i=0;
			int imax=scmd.length();
			while (imax>i && Character.isSpace(scmd.charAt(i))) i++;	//  skip leading spaces before checking for '@'
			if (imax>i && scmd.charAt(i)=='@') {
				try {
					// Matching is case-insensitive and checks only the keyword's length, so
					// '@HELP' and '@helpful' both show help.
					if (scmd.regionMatches(true,i,"@help",0,5)) {
						help(ps);
					} else if (scmd.regionMatches(true,i,"@catalog",0,8)) {
						// Skips the keyword and any letters still attached to it, then spaces,
						// then takes the next word; for '  @catalog shop' i goes 2, 10, 11 and the
						// name is 'shop', while with no word the name is the empty string.
						i+=8;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						while (i<imax && Character.isSpace(scmd.charAt(i))) i++;
						int ichomp=i;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						String catname=scmd.substring(ichomp,i);
						Catalog innercat=mc.getCatalog(catname);
						if (innercat!=null) {
							curcat=innercat;
							prompt="\n"+catname+"> ";
						} else
							ps.println("error: catalog '"+catname+"' not found");
					} else if (scmd.regionMatches(true,i,"@new",0,4)) {
						i+=4;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						while (i<imax && Character.isSpace(scmd.charAt(i))) i++;
						int ichomp=i;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						String catname=scmd.substring(ichomp,i);
						// Checked here so a duplicate name gives a plain message; newCatalog's own
						// SQLException would otherwise reach the handler below.
						if (mc.getCatalog(catname)==null) {
							mc.newCatalog(catname);
							ps.println("Catalog '"+catname+"' has been created.");
						} else
							ps.println("error: A catalog named '"+catname+"' already exists.");
					} else if (scmd.regionMatches(true,i,"@list",0,5)) {
						i+=5;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						while (i<imax && Character.isSpace(scmd.charAt(i))) i++;
						int ichomp=i;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						// A word after @list means list that catalog's tables; otherwise all
						// catalog names are listed, in the unspecified order of the Hashtable
						// keys.
						if (ichomp<i) {
							String catname=scmd.substring(ichomp,i);
							Catalog catref=mc.getCatalog(catname);
							if (catref!=null) {
								ps.println("catalog '"+catname+"' contains these tables:");
								Enumeration enumTabnames=catref.getTableNames();
								boolean nonetoprint=true;
								while (enumTabnames.hasMoreElements()) {
									ps.println("  "+enumTabnames.nextElement());
									nonetoprint=false;
								}
								if (nonetoprint)
									ps.println("  none -- the catalog is empty");
							} else
								ps.println("error: catalog '"+catname+"' not found");
						} else {
							ps.println("These are the extant catalogs:");
							Enumeration enumCatnames=mc.getCatalogNames();
							boolean nonetoprint=true;
							while (enumCatnames.hasMoreElements()) {
								ps.println("  "+enumCatnames.nextElement());
								nonetoprint=false;
							}
							if (nonetoprint)
								ps.println("  none -- no catalogs have been created yet");
						}
					} else if (scmd.regionMatches(true,i,"@save",0,5)) {
						i+=5;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						while (i<imax && Character.isSpace(scmd.charAt(i))) i++;
						int ichomp=i;
						while (i<imax && !Character.isSpace(scmd.charAt(i))) i++;
						if (ichomp<i) {
							String fname=scmd.substring(ichomp,i);
							try {
								// Writes the whole MetaCatalog with Java serialization, the same
								// form main reads back when the file name is passed as the first
								// argument.
								FileOutputStream fos=new FileOutputStream(fname);
								ObjectOutput oo=new ObjectOutputStream(fos);
								oo.writeObject(mc);
								oo.flush();
								oo.close();
								fos.close();
							} catch (IOException e) {
								System.out.println("IOException caught during save: "+e.toString());
								System.out.println("The file '"+fname+"' may be corrupt!");
							}
						} else {
							System.out.println("no file name -- not saved");
						}
					} else
						ps.println("Unknown meta-command: "+scmd+"  (Type '@help"+CL_TERM+"' for help.)");
				} catch (SQLException e) {
					ps.println("error in meta-command: "+e.getMessage());
				}
			} else {
				//   interpret as sql...
				ParsedCommand pc=null;
				try {
					// On a parse error the loop returns to the prompt without evaluating anything.
					pc=ParsedCommand.parse(scmd);
				} catch (SQLException e) {
					ps.println("parse error: "+e.getMessage());
					continue;
				}
				// Commands that yield a table run through evalTable and are printed; the rest run
				// through eval, which returns a count.
				if (pc.evalsToTable()) {
					//   SELECT
					Table tret=null;
					try {
						tret=pc.evalTable(curcat);
					} catch (SQLException e) {
						ps.println("evaluation error: "+e.getMessage());
						continue;
					}
					try {
						tret.TextDisplay(ps);
					} catch (SQLException e) {
						ps.println("display error: "+e.getMessage());
						continue;
					}
				} else {
					//    not SELECT
					int nlines=0;
					try {
						nlines=pc.eval(curcat);
					} catch (SQLException e) {
						ps.println("error encountered: "+e.getMessage());
						continue;
					}
					// Only commands reporting evalsToCount, such as DELETE and INSERT, print the
					// count; the rest print 'ok.'.
					if (pc.evalsToCount()) {
						ps.println(nlines+" lines updated.");
					} else
						ps.println("ok.");
				}
			}
		}
	}

	/**
	 * Reads bytes one at a time up to the terminator, which is consumed and left out; each byte
	 * becomes one char, so multibyte text is not decoded. Text ending at end of stream without a
	 * terminator is still returned, e.g. 'abc' then EOF yields 'abc', and only whitespace before
	 * EOF yields null.
	 */
	public static String getCommand(InputStream is, char term) {
		StringBuffer sb=new StringBuffer(120);
		int c;
		try {
			while ((c=is.read())>=0 && c!=term)
				sb.append((char)c);
		} catch (IOException e) {
			throw new RuntimeException("something strange in getCommand()");
		}
		if (c<0 && sb.toString().trim().length()==0) return null;
		return sb.toString();
	}
}
