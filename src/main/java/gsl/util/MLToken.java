package gsl.util;

import gsl.gml.GML_enum;

import java.io.PrintStream;

public class MLToken implements GML_enum {

    public static final int T_WHITE       = 9900;
    public static final int T_SCHAR       = 9901;
    public static final int T_NOTAG       = 9902;
	public static final int T_EOS         = 9903;
    public static final int T_FOREIGN     = 9905;
	public static final int T_COMPONENT   = 9906;
	public static final int T_CSIDECAR    = 9907;
	public static final int T_MYSTAG      = 9908;
	public static final int T_VOID        = 9909;


    public static final String NOT_FOUND    = null;
    public static final String FOUND_WITHOUT  = new String("");  // a static sentinel

    private int type;
    private String args[];
    private String vals[];

    // anomalous case: regular string datum - not really a tag 
    public MLToken(String datum, int type, int byteoffset) {
	this.type = type;
	args = new String[1];
	args[0] = datum;	
    }
    
    // generic tag
    public MLToken(String args[], String vals[], int type, int byteoffset) {
	this.type = type;
	this.args = args;
	this.vals = vals;
    }
	
    // strips off leading and trailing double quotes
    private String rq(String arg) {
	if (arg == null)
	    return arg;
	int n = arg.length();
	if ((n >=2) && (arg.charAt(0) == '"') && (arg.charAt(n -1) == '"')) 
	    return arg.substring(1,n -1); 
	return arg;
    }
	
    public String getDatum() {
	return args[0];
    }
    
    // this is case insensitive.
    // getValue(null) gets "value" of nil arg/att.
    public String getValue(String key) {
	if (key == null) 
	    if (vals != null)
		if ( (vals.length > 0) && (vals[0] != null) )
		    return rq(vals[0]);
		else
		    return FOUND_WITHOUT;
	    else
		return FOUND_WITHOUT;		
	for (int i = 1; i < args.length; i++)  // note start at one
	    if (args[i].equalsIgnoreCase(key))
		if (vals != null)  
		    if ( (vals.length > i) && (vals[i] != null) )
			return rq(vals[i]); // found with value, quotes stripped
		    else
			return FOUND_WITHOUT; // found without value  
		else
		    return FOUND_WITHOUT;       // found without value and vals[] is null
	return NOT_FOUND;
    }
	    
    // this is case sensitive!
    // getValueCase(null) gets "value" of nil arg/att.
    public String getValueCase(String key) {
	if (key == null) 
	    if ( (vals == null) || (vals.length <= 0) )
		return FOUND_WITHOUT;
	    else
		return rq(vals[0]);
	for (int i = 1; i < args.length; i++)  // note start at one
	    if (args[i].equals(key)) // equal(object)
		if ( (vals == null) || (vals.length <= i) )
		    return FOUND_WITHOUT; // found without value  
		else
		    return rq(vals[i]); // found with value, quotes stripped
	return NOT_FOUND;
    }

    public int getType() { return type; }
    public int getByteOffset() {return 0; }
    public void debug_println(PrintStream ps) {
	String sa, sb;
	boolean first = true;
	
	if (args == null) {
	    ps.println("  vamoose!");
	    return;
	}
	
	for ( int i = 0; i < args.length; i++) {
	    sa = "(null)";
		
	    if (args[i] != null)
		sa = new StringBuffer("|").append(args[i]).append("|").toString();

	    sb = "(vamoose)";
	    
	    if (vals != null) 
		if (i < vals.length) {
		    sb = "(null)";
		    if (vals[i] != null)
			sb = new StringBuffer("|").append(vals[i]).append("|").toString();
		} else
		    sb = "(not there)";
	    
	    if (type == T_WHITE)
		sa = "(WHITE)";
	    if (type == T_EOS)
		sa = "(EOS)";

	    if (first)
		ps.println(new StringBuffer("    [").append(type).append("]  ").append(sa).append(" -> ").append(sb).toString());
	    else
		ps.println(new StringBuffer("            ").append(sa).append(" -> ").append(sb).toString());

	    first = false;
	}
    }
	
}
