/*
 * Parses and carries out navigation links written as short strings, where the first character
 * picks the kind of jump: page, section or chapter moves, history steps, popups, audio, web and
 * mail links, program launches and frame closing. getJumpType classifies the string, and the
 * number getters pull chapter, section and page values from the text after 'C', 'S' and 'P'.
 * makeJump then dispatches on that kind to drive an Actor, the EngineManager, dialogs or external
 * processes. A Jump built from coordinates also keeps a hit box for contains.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.engine.HistorySupplier;
import gsl.gml.GML_enum;
import gsl.gui.MyAudioClip;
import gsl.util.Dwindow;
import gsl.util.MLToken;
import gsl.util.UnJar;

import java.awt.Rectangle;
import java.net.URL;

public class Jump {

	public static final int JUMP_EVENT = 2000;
   
	// The kinds of links
	public static final int NONE=0;
	public static final int FIGURE=2;
	public static final int GOOD=3;
	public static final int BAD=4;
	public static final int TIP=5;
	public static final int CODE=6;
	public static final int APPLET=7;
	public static final int QUESTION=8;
	public static final int POPUP=9;
	public static final int AUDIO=10;


	/**
	 * Values from 100 up are navigation targets: PAGE, SECTION and CHAPTER act on the actor passed
	 * to makeJump, and the MAIN_ forms act on the main actor.
	 */
	public static final int PAGE=100;
	public static final int SECTION=101;
	public static final int CHAPTER=102;
	public static final int MAIN_PAGE=110;
	public static final int MAIN_SECTION=111;
	public static final int MAIN_CHAPTER=112;
	public static final int HISTORY=113;
	public static final int REAL_URL=200;
	public static final int EMAIL_URL=201;
	public static final int PROGRAM=300;
	public static final int CLOSE=400;
   
   // Indications of general (as opposed to specific) jumps.
	public static final int PREVIOUS=-1;
	public static final int NEXT=-2;
	public static final int PRIOR=-3;
	public static final int CURRENT=-4;
	public static final int EMBEDDED=-5;
   
	/**
	 * Returned by the number getters when the text after the marker letter can't be parsed.
	 */
	public static final int INVALID=-100;

	/**
	 * Hit area; only the coordinate constructor sets it, so contains needs an instance built that
	 * way.
	 */
	private Rectangle box;
	private String url;
	/**
	 * One of the kind constants; stays NONE (0) when the token constructor finds no target.
	 */
	private int type;
    
    /**
     * One-element argument array handed to UnJar.main for jarexe launches; its slot is overwritten
     * on each launch.
     */
    private String [] jarExeArgs = new String[1];
    
	/**
	 * Classifies by first character; callers pass the string upper-cased, so lowercase prefixes
	 * such as 'h' or 'e' match too. For '#' and '%' a 'C' anywhere wins over 'S', so "#C2S1P3" is
	 * CHAPTER and "#S1P3" is SECTION. An unknown first character gives NONE, and an empty string
	 * throws from charAt.
	 */
	public static int getJumpType(String j){
		switch(j.charAt(0)){
			case '#':   // Page within chapter / jump to new chapter
				if(j.indexOf("C")!=-1) return CHAPTER;
				if(j.indexOf("S")!=-1) return SECTION;
				return PAGE;
			case '%':   // Page within the whole book.
				if(j.indexOf("C")!=-1) return MAIN_CHAPTER;
				if(j.indexOf("S")!=-1) return MAIN_SECTION;
				return MAIN_PAGE;
			case 'H':   // History mode
				return HISTORY;
			case '@': 	// URL
				return REAL_URL;
			case 'E':	// E-Mail
				return EMAIL_URL;
			case '^':   // popup
				return POPUP;
			case '~':   // play audio
				return AUDIO;
			case '!': 	// program launch
				return PROGRAM;
			case ']':   // quit jump
				return CLOSE;
		}
		return NONE;
	}
	
	// Reads the jump target from an anchor token (href) or a foreign token (url).
	public static String token2url(MLToken token){
        String result = null;
        if( token.getType() == GML_enum.ANCHOR_BEGIN )
            result = token.getValue("href");
        else if( token.getType() == MLToken.T_FOREIGN )
            result = token.getValue("url");
        return result;
	}
    
	public Jump(int x, int y, int width, int height, String j){
		box=new Rectangle(x,y,width,height);
		url=j;
		type=getJumpType(url.toUpperCase());
	}

	public Jump(MLToken tok) {
        url = token2url(tok);
        if( url != null )
            type=getJumpType( url.toUpperCase() );
	}
    
	public Jump(String j){
		url=j;
		type=getJumpType(url.toUpperCase());
	}

	public String getJump(){
		return url;
	}
    
	public int getType(){
		return type;
	}
        
	public boolean contains(int x, int y){
		return box.contains(x,y);
	}
    
	/**
	 * Reads from after the last 'P' to the end, so "#C2S1P3" gives 3; a '-', '+' or '?' right
	 * after the 'P' gives PREVIOUS, NEXT or CURRENT. With no 'P', pLoc is 0 and the prefix
	 * character gets parsed, which fails; any failure prints a trace and returns INVALID.
	 */
	public int getPageNumber(){
		int pLoc = url.toUpperCase().lastIndexOf("P")+1;
		switch(url.charAt(pLoc)){
			case '-':
				return PREVIOUS;
			case '+':
				return NEXT;
			case '?':
				return CURRENT;
		}
		try{ 
		    return Integer.parseInt(url.substring(pLoc)); 
        }catch(Exception e){
            e.printStackTrace();
            return INVALID;
        }
	}

	/**
	 * Same parse as getPageNumber(), but '?' resolves to the template's current page index and '~'
	 * gives EMBEDDED, which PageActor.showPopup turns into a page read from the page contents.
	 */
	public int getPageNumber(Actor template){
		int pLoc = url.toUpperCase().lastIndexOf("P")+1;
		switch(url.charAt(pLoc)){
	   		case '-':
	   			return PREVIOUS;
	   		case '+':
	   			return NEXT;
	   		case '?':
	   			return template.getCurrentPageIndex();
	   		case '~':
	   		    return EMBEDDED;
		}
		try{ 
		    return(Integer.parseInt(url.substring(pLoc))); 
        }catch(Exception e){
            e.printStackTrace();
            return INVALID;
        }
	}

	/**
	 * Parses between the first 'S' and the first 'P', so "#C2S1P3" gives 1; only
	 * NumberFormatException is mapped to INVALID.
	 */
	public int getSectionNumber(){
		int hLoc = url.toUpperCase().indexOf("S")+1;
		switch(url.charAt(hLoc)){
			case '+':
				return NEXT;
			case '-':
				return PREVIOUS;
			case '?':
				return CURRENT;
		}
		try{ 
            return(Integer.parseInt(url.substring(hLoc,url.toUpperCase().indexOf("P")))); 
        }catch(NumberFormatException e){
            return INVALID;
        }
	}

	/**
	 * Searches from the end, so a 'c' or 's' earlier in the popup name is passed over: in
	 * "^disc:C3S0P2" the last 'C' and last 'S' bracket "3". No 'C' at all, or any parse error,
	 * gives INVALID.
	 */
	public int getPopupChapterNumber(){
		int cLoc = url.toUpperCase().lastIndexOf('C')+1;
		if ( cLoc <= 0 )
			return INVALID;
		switch(url.charAt(cLoc)){
			case '+':
				return NEXT;
			case '-':
				return PREVIOUS;
		}
		try{ 
            return(Integer.parseInt(url.substring(cLoc,url.toUpperCase().lastIndexOf("S")))); 
        }catch(Exception e){ 
            return INVALID; 
        }
	}

	/**
	 * Parses between the first 'C' and the first 'S', so a chapter link needs an 'S' after its
	 * number: "#C2S1P3" gives 2.
	 */
	public int getChapterNumber(){
		int cLoc = url.toUpperCase().indexOf("C")+1;
		switch(url.charAt(cLoc)){
			case '+':
				return NEXT;
			case '-':
				return PREVIOUS;
		}
		try{ 
           return(Integer.parseInt(url.substring(cLoc,url.toUpperCase().indexOf("S")))); 
        }catch(NumberFormatException e){
            return INVALID;
        }
	}

	/**
	 * Text between '^' and the first ':', e.g. "^disc:C3S0P2" gives "disc"; null for other kinds.
	 */
	public String getPopupName(){
		if(type!=POPUP)  return null;
		return url.substring(url.indexOf("^")+1,url.indexOf(":"));
	}

	/**
	 * Everything after '~'; makeJump treats "*" as a stop request rather than a file name.
	 */
	public String getAudioName(){
		if(type!=AUDIO)  return null;
		return url.substring(url.indexOf("~")+1);
	}
    
	/**
	 * Drops the leading '!'; the copy and jarexe commands keep their text as written, anything
	 * else goes through localizePaths.
	 */
	public String getProgram(){
		if(type!=PROGRAM)  return null;
		String program = url.substring(url.indexOf("!")+1);
		if( ! ( program.startsWith("jarexe") || program.startsWith("jcpy")|| program.startsWith("cpy")|| program.startsWith("bcpy") ) ) {
		    // Don't try to convert the program path if it's for a special command
		    program = localizePaths(program);
        }
		return program;
	}

	/**
	 * Splits at the first space, maps the executable through EngineManager.getAlias, then turns
	 * every '/', ':' and '\' in the arguments into this platform's file separator. With separator
	 * '/', "prog a:b\c" gets arguments "a/b/c". With no space the result ends in a trailing space.
	 */
	private String localizePaths(String entry){
		char separator = System.getProperty("file.separator").charAt(0);
		String executable = getExecutable(entry);
		String arguments = getArguments(entry);
		
		// First, resolve any path aliases
		executable = EngineManager.getAlias(executable);
		
		// Second, convert separator characters
		if( separator!='/' ) arguments = arguments.replace('/',separator);
		if( separator!=':' ) arguments = arguments.replace(':',separator);
		if( separator!='\\' ) arguments = arguments.replace('\\',separator);
		
		return executable+" "+arguments; 
	}
    
	/**
	 * Drops the first character, the '@' prefix.
	 */
	public String getRealURL(){
		return url.substring(1);
	}
    
	/**
	 * Text after the first 'E', used as the mail recipient; null for other kinds.
	 */
	public String getToField(){
		if(type!=EMAIL_URL)  return null;
		return url.substring(url.indexOf("E")+1);
	}


	/**
	 * Chapter, section and page are always set in that order, outermost first, whether on the main
	 * actor or the target actor.
	 */
	public void makeJump(Actor targetActor){
		EngineManager.debugPrintln("Jumping!: "+this);
		switch(type){
			case MAIN_PAGE:
				EngineManager.getMainActor().setPage(getPageNumber());
				break;
			case MAIN_SECTION:
				EngineManager.getMainActor().setSection(getSectionNumber());
				EngineManager.getMainActor().setPage(getPageNumber());
				break;
			case MAIN_CHAPTER:
				EngineManager.debugPrintln("Loading Chapter "+getChapterNumber());
				EngineManager.getMainActor().setChapter(getChapterNumber());
				EngineManager.getMainActor().setSection(getSectionNumber());
				EngineManager.getMainActor().setPage(getPageNumber());
				break;
			case PAGE:
				targetActor.setPage(getPageNumber());
				break;
			case SECTION:
				targetActor.setSection(getSectionNumber());
				targetActor.setPage(getPageNumber());
				break;
			case CHAPTER:
				EngineManager.debugPrintln("Loading Chapter "+getChapterNumber());
				targetActor.setChapter(getChapterNumber());
				targetActor.setSection(getSectionNumber());
				targetActor.setPage(getPageNumber());
				break;
            case HISTORY:
                // Sets the history index to this link's page value (which may be PREVIOUS, NEXT or
                // CURRENT), then replays the item now current as a new Jump; page storing on the
                // template is switched off first when the template supports it.
                HistoryMenu hm = EngineManager.getHistory();
                if( hm.getCurrentItem() != null ) {
                    if( targetActor.getTemplate() instanceof HistorySupplier )
                        ((HistorySupplier)targetActor.getTemplate()).setStorePage(false);
                    
                    hm.setCurrentIndex( getPageNumber() );
                    new Jump( hm .getCurrentItem() ) .makeJump( targetActor );
                }
                break;
			case AUDIO:
				String audioName=getAudioName();
				if(audioName==null){ EngineManager.debugPrintln("Bad audio name given."); return; }
				if(audioName.equals("*"))
					MyAudioClip.stopCurrentSound();
				else
					EngineManager.playFromAudioBase(audioName);
				break;
			case POPUP:
				// A popup naming a chapter other than the current one first loads that chapter at
				// section 0, page 0 in the main actor, then opens the popup there.
				int newChapter = getPopupChapterNumber();
				if ( newChapter != INVALID
					 && newChapter != EngineManager.currentChapterIndex ) {
					// エクスペディション外への別ファイルへのリンクの場合の処置
					EngineManager.getMainActor().setChapter(newChapter);
					EngineManager.getMainActor().setSection(0);
					EngineManager.getMainActor().setPage(0);
				}
				targetActor.showPopup(getPopupName(),getPageNumber(targetActor));
				break;
			case REAL_URL:
		        try {
                    String translatedURL = getRealURL();
                    URL exeURL = null;
                    // Strings starting with http:, file: or ftp: are used as absolute URLs;
                    // anything else is resolved against the document base before the applet
                    // context shows it.
                    if ( translatedURL.startsWith("http:") ||
                         translatedURL.startsWith("file:") ||
                         translatedURL.startsWith("ftp:") )
                        exeURL = new URL( translatedURL );
                    else
                        exeURL = new URL( EngineManager.getDocumentBase(), translatedURL );
                    EngineManager.applet.getAppletContext().showDocument( exeURL );
                    break;
				}catch(Exception eURL){ System.err.println("Could not switch URL: "+getRealURL()); break; }
			case EMAIL_URL:
				EMail toMail = new EMail();
				toMail.setToField(getToField());
				toMail.setVisible(true);
				break;
			case CLOSE:
				// Any text after the ']' is run as a follow-up jump once the frame is closed, e.g.
				// "]#P3" closes and then jumps to page 3.
				targetActor.closeFrame();
				if(url.length()>1)  new Jump(url.substring(1)).makeJump(targetActor);
				break;
			case PROGRAM:
				String realProgram = getProgram();
				// The command word is the text before the first space; the rest is the operand for
				// the copy dialog or launcher.
				if( realProgram.startsWith("cpy") ) {
				    new GSLCopyDialog( 
				       realProgram.substring( realProgram.indexOf(" ")+1 ),
				       "text",
				       targetActor.getFrame() );
				} else if( realProgram.startsWith("bcpy") ) {
				    new GSLCopyDialog( 
				       realProgram.substring( realProgram.indexOf(" ")+1 ),
				       "binary",
				       targetActor.getFrame() );
				} else if( realProgram.startsWith("jcpy") ) {
				    // A jardir value beginning "ism:" is taken relative to the document base,
				    // other values are used as a prefix, and without the parameter the document
				    // base is used.
				    String docBase = EngineManager.applet.getParameter("jardir");
				    if( docBase != null ) {
				        if( docBase.startsWith("ism:") ) {
				            docBase = EngineManager.getDocumentBase()+docBase.substring(4) + realProgram.substring( realProgram.indexOf(" ")+1 );
				        } else {
				            docBase += realProgram.substring( realProgram.indexOf(" ")+1 );
				        }
				    } else {
				        docBase = EngineManager.getDocumentBase()+realProgram.substring( realProgram.indexOf(" ")+1 );
				    }
				    
				    new GSLCopyDialog( 
				       docBase,
				       "jar",
				       targetActor.getFrame() );
				} else if( realProgram.startsWith("jarexe") ) {
				    String docBase = EngineManager.applet.getParameter("jardir");
				    if( docBase != null ) {
				        jarExeArgs[0] = docBase + realProgram.substring( realProgram.indexOf(" ")+1 );
				    } else {
				        jarExeArgs[0] = EngineManager.getDocumentBase()+realProgram.substring( realProgram.indexOf(" ")+1 );
				    }
				    
				    UnJar.main( jarExeArgs );
				} else if( realProgram.startsWith("japlic") ) {
			        // Splits the operand at its last '/' into the jar name and its directory.
			        String tempProgram = realProgram.substring( realProgram.indexOf(" ")+1 );
				    String jar = tempProgram.substring( tempProgram.lastIndexOf("/")+1 );
				    String tempPath = tempProgram.substring( 0, tempProgram.lastIndexOf("/") );
				    
			        // The document base string from its first '/' on, plus the directory without
			        // its first segment, gives a second class path entry; both come before the
			        // running class path.
			        String tempBase = String.valueOf( EngineManager.getDocumentBase() );
			        tempBase = tempBase.substring( tempBase.indexOf('/') );
			        tempBase += tempPath.substring( 1 + tempPath.indexOf('/') );
			          
			        String java_class_path = tempPath+System.getProperty("path.separator")+tempBase+System.getProperty("path.separator")+System.getProperty("java.class.path");

				    String java_call = EngineManager.getJavaCall();
            	    String java_key = "-classpath";
            	    // -cp is chosen only when "jre" occurs after the last '/' and '\' of the java
            	    // command, i.e. in its file name, so "/opt/jre/bin/java" still gets
            	    // -classpath.
            	    int is_jre = java_call.toLowerCase().indexOf("jre");
            	    if( ( is_jre >= 0 ) && ( java_call.lastIndexOf('/') < is_jre ) && ( java_call.lastIndexOf('\\') < is_jre ) )
            	        java_key = "-cp";
               	    // An argument list, so that a class path holding spaces stays one argument.
               	    String[] applicCall = { java_call, java_key, java_class_path, jar };
				    try{
               	    Dwindow.term(
               	        Runtime.getRuntime().exec( applicCall ),
               	        "java application",
               	        40, 40, 400, 300,
               	        true, true );
               	    } catch(Exception e) { System.err.println( "Dwindow failed: "+String.join( " ", applicCall ) ); }
				} else {
                    // Standard Program Exec
    				try{
    					// Any other command is run as a single command line.
    					EngineManager.debugPrintln("Exec'ing: "+realProgram);
    					Runtime.getRuntime().exec(realProgram);
                        break;
    				}catch(Exception e){ System.err.println("Could not run "+realProgram); }
                }
		}
	}
    
	/**
	 * Text before the first space, or the whole entry when there is none.
	 */
	String getExecutable(String entry){
		return( entry.indexOf(" ") < 0 ? entry : entry.substring( 0, entry.indexOf(" ") ) );
	}
    
	/**
	 * Text after the first space, or empty when there is none.
	 */
	String getArguments(String entry){
		return( entry.indexOf(" ") < 0 ? "" : entry.substring( entry.indexOf(" ")+1 ) );
	}
	
}
