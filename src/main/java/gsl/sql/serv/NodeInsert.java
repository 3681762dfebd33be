/*
 * Parses the INSERT INTO forms listed below and inserts into a table of the given catalog. The
 * constructor records an optional column list, then either a VALUES list kept as strings or, when
 * VALUES is absent, a nested query parsed from the rest of the input. eval maps the column names
 * with findColumn, then builds one row from the strings or one row per result row of the query. It
 * returns the number inserted.
 */
package gsl.sql.serv;

import gsl.sql.type.ARow;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

// NodeInsert
//   Implements
//    "INSERT INTO tname SELECT ..."
//    "INSERT INTO tname(cname1,cname2,...,cnameN) SELECT ..."
//    "INSERT INTO tname(cname1,cname2,...,cnameN) VALUES (v1,v2,...,vN)"
//    "INSERT INTO tname VALUES (v1,v2,...,vN)"
// where vn is a value and cnameN is a column name.

public class NodeInsert extends ParsedCommand {
	private String tname;
	private Vector colnames;
	private String[] vstrings;
	private ParsedCommand vtable;	//  defined if values are taken from the output of a query
	
	public NodeInsert(StreamTokenizer st) throws SQLException, IOException {
		st.nextToken();
		if (st.ttype!=StreamTokenizer.TT_WORD || !st.sval.equalsIgnoreCase("INTO"))
			throw new SQLException("INSERT what?  (INSERT INTO expected.)");
		st.nextToken();
		if (st.ttype!=StreamTokenizer.TT_WORD)
			throw new SQLException("INSERT INTO what?");
		tname=st.sval;
		st.nextToken();
		// The column list ends at ')'; each name must be followed by ',' or ')', so '(a b)' fails.
		if (st.ttype=='(') {
			colnames=new Vector();
			do {
				st.nextToken();
				if (st.ttype==StreamTokenizer.TT_WORD)
					colnames.addElement(st.sval);
				else
					throw new SQLException("column name expected");
				st.nextToken();
				if (st.ttype!=',' && st.ttype!=')')
					throw new SQLException("comma or right paren expected after column name");
			} while (st.ttype!=')');
			st.nextToken();
		}
		if (st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("VALUES")) {
			//  get the value list case, return if no query is specified...
			st.nextToken();
			if (st.ttype!='(')
				throw new SQLException("left paren expected after keyword VALUES.");
			Vector vsv=new Vector();
			do {
				st.nextToken();
				if (st.ttype==StreamTokenizer.TT_WORD)
					vsv.addElement(st.sval);
				else if (st.ttype=='\'')
					vsv.addElement(ParsedCommand.svalEscaped(st));
				else if (st.ttype==StreamTokenizer.TT_NUMBER)
					vsv.addElement(String.valueOf(st.nval));
				else
					throw new SQLException("value expected in VALUES(...) list");
				st.nextToken();
				if (st.ttype!=',' && st.ttype!=')')
					throw new SQLException("comma or right paren expected after column value");
			} while (st.ttype!=')');
			// The count is checked only against an explicit column list; without one the strings
			// go to rowFromStrings unchecked.
			if (colnames!=null && colnames.size()!=vsv.size())
				throw new SQLException("number of VALUES must be the same as specified column names.");
			vstrings=new String[vsv.size()];
			vsv.copyInto(vstrings);
			return;
		} else st.pushBack();
		vtable=ParsedCommand.parse(st);
		return;
	}
	
	public boolean evalsToCount() { return true; }
	
	public int eval(Catalog cat) throws SQLException {
		if (cat==null)
			throw new SQLException("Can't INSERT INTO table because no Catalog has been selected.");
		if (!cat.existsTable(tname))
			throw new SQLException("no such table \""+tname+"\"");
		Table t=cat.getTable(tname);
		int[] cann=null;
		// cann holds the findColumn result for each listed name, in list order; it stays null when
		// no list was given.
		if (colnames!=null) {
			int tc=colnames.size();
			cann=new int[tc];
			for (int i=0;i<tc;i++)
				cann[i]=t.findColumn((String)colnames.elementAt(i));
		}
		int inserted=0;
		if (vstrings!=null) {
			Row rt=t.rowFromStrings(cann,vstrings);
			t.insertRow(rt);
			inserted++;
		} else {		//  assert (vtable!=null)
			// Each row of the query result is converted with the same column mapping and inserted
			// one by one, so the count equals the number of result rows.
			if (!vtable.evalsToTable())
				throw new SQLException("source of insert not a table");
			Table tselect=vtable.evalTable(cat);
			Enumeration erow=tselect.getRows();
			while (erow.hasMoreElements()) {
				ARow arr=(ARow)erow.nextElement();
				Row rt=t.rowFromARow(cann,arr);
				t.insertRow(rt);
				inserted++;
			}
		}
		return inserted;
	}
}
