package gsl.sql.type;

import java.io.IOException;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.sql.SQLException;
import java.util.Vector;

// ARowSpec
//   The columns of a table: a name and a type for each.  Types are INTEGER (INT),
//   FLOAT (REAL, DOUBLE) and CHAR(n) / VARCHAR(n); values are kept as Integer,
//   Double and String, null where none was given.

public class ARowSpec implements Serializable {
	public static final int INTEGER=1;
	public static final int FLOAT=2;
	public static final int CHAR=3;

	public String[] names;
	public int[] types;
	public int[] sizes;	//  the length of a CHAR column

	public ARowSpec(String[] names, int[] types, int[] sizes) {
		this.names=names;
		this.types=types;
		this.sizes=sizes;
	}

	//  Reads "name type, name type, ...)" - the tokenizer stands on the left paren.
	public ARowSpec(StreamTokenizer st) throws SQLException, IOException {
		Vector vn=new Vector(), vt=new Vector(), vs=new Vector();
		do {
			st.nextToken();
			if (st.ttype!=StreamTokenizer.TT_WORD)
				throw new SQLException("column name expected");
			String cname=st.sval;
			for (int i=0;i<vn.size();i++)
				if (cname.equalsIgnoreCase((String)vn.elementAt(i)))
					throw new SQLException("column \""+cname+"\" is named twice");
			st.nextToken();
			if (st.ttype!=StreamTokenizer.TT_WORD)
				throw new SQLException("type expected after column \""+cname+"\"");
			String tname=st.sval.toUpperCase();
			int size=0;
			int type;
			if (tname.equals("INTEGER") || tname.equals("INT"))
				type=INTEGER;
			else if (tname.equals("FLOAT") || tname.equals("REAL") || tname.equals("DOUBLE"))
				type=FLOAT;
			else if (tname.equals("CHAR") || tname.equals("VARCHAR")) {
				type=CHAR;
				if (st.nextToken()!='(' || st.nextToken()!=StreamTokenizer.TT_NUMBER || st.nval<1)
					throw new SQLException(tname+"(n) expected for column \""+cname+"\"");
				size=(int)st.nval;
				if (st.nextToken()!=')')
					throw new SQLException("right paren expected after "+tname+"("+size);
			} else
				throw new SQLException("unknown type \""+st.sval+"\" for column \""+cname+"\"");
			vn.addElement(cname);
			vt.addElement(new Integer(type));
			vs.addElement(new Integer(size));
			st.nextToken();
			if (st.ttype!=',' && st.ttype!=')')
				throw new SQLException("comma or right paren expected after column \""+cname+"\"");
		} while (st.ttype!=')');
		names=new String[vn.size()];
		vn.copyInto(names);
		types=new int[names.length];
		sizes=new int[names.length];
		for (int i=0;i<names.length;i++) {
			types[i]=((Integer)vt.elementAt(i)).intValue();
			sizes[i]=((Integer)vs.elementAt(i)).intValue();
		}
	}

	public int size() { return names.length; }

	public String typeName(int col) {
		switch (types[col]) {
			case INTEGER: return "INTEGER";
			case FLOAT: return "FLOAT";
			default: return "CHAR("+sizes[col]+")";
		}
	}

	//  Turns a value (a String as typed, or a value of another row) into the
	//  value column col keeps; a value that does not fit is an SQLException.
	public Object convert(int col, Object v) throws SQLException {
		if (v==null)
			return null;
		try {
			switch (types[col]) {
				case INTEGER:
					double d=(v instanceof Number) ? ((Number)v).doubleValue() : Double.valueOf(v.toString().trim()).doubleValue();
					if (d!=Math.rint(d) || d>Integer.MAX_VALUE || d<Integer.MIN_VALUE)
						break;
					return new Integer((int)d);
				case FLOAT:
					return (v instanceof Number) ? new Double(((Number)v).doubleValue()) : Double.valueOf(v.toString().trim());
				default:
					String s=v.toString();
					if (s.length()<=sizes[col])
						return s;
			}
		} catch (NumberFormatException e) {}
		throw new SQLException("value '"+v+"' does not fit column \""+names[col]+"\" of type "+typeName(col));
	}
}
