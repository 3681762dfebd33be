/*
 * Keeps one table in memory as a column spec plus a vector of Row objects. New rows are built by
 * rowFromValues, which checks the number of values against the chosen columns (every column when
 * none are named) and converts each value through the spec, leaving unnamed columns null.
 * insertRow, getRows and deleteOp lock the table, and getRows enumerates a clone, so a reader
 * walks a fixed snapshot while others insert or delete. TextDisplay prints that snapshot as padded
 * text columns, then a row count.
 */
package gsl.sql.serv;

import gsl.sql.type.ARow;
import gsl.sql.type.ARowSpec;

import java.io.PrintStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

// Table
//   A named table: the spec of its columns and its rows, kept in memory.

public class Table implements Serializable {
	private String name;
	private ARowSpec spec;
	private Vector rows=new Vector();

	public Table(String name, ARowSpec spec) {
		this.name=name;
		this.spec=spec;
	}

	public String getName() { return name; }
	public ARowSpec getSpec() { return spec; }

	/**
	 * Names match without regard to case and the first match wins; an unknown name is an
	 * SQLException rather than -1.
	 */
	public int findColumn(String cname) throws SQLException {
		for (int i=0;i<spec.size();i++)
			if (spec.names[i].equalsIgnoreCase(cname))
				return i;
		throw new SQLException("no column \""+cname+"\" in table \""+name+"\"");
	}

	//  columns null means all columns, in order.
	public Row rowFromStrings(int[] columns, String[] values) throws SQLException {
		return rowFromValues(columns,values);
	}

	public Row rowFromARow(int[] columns, ARow row) throws SQLException {
		return rowFromValues(columns,row.values);
	}

	/**
	 * Example: with three columns, columns {2,0} and values {"x","5"} give rv[2]=convert(2,"x")
	 * and rv[0]=convert(0,"5"), and rv[1] stays null.
	 */
	private Row rowFromValues(int[] columns, Object[] values) throws SQLException {
		int n=(columns==null) ? spec.size() : columns.length;
		if (values.length!=n)
			throw new SQLException(values.length+" values given for "+n+" columns of table \""+name+"\"");
		Object[] rv=new Object[spec.size()];
		for (int i=0;i<n;i++) {
			int col=(columns==null) ? i : columns[i];
			rv[col]=spec.convert(col,values[i]);
		}
		return new Row(rv);
	}

	public synchronized void insertRow(Row r) {
		rows.addElement(r);
	}

	public synchronized Enumeration getRows() {
		// The clone is taken under the lock, so later inserts or deletes do not change what the
		// returned enumeration yields.
		return ((Vector)rows.clone()).elements();
	}

	public synchronized int deleteOp(Op op) throws SQLException {
		int n=0;
		// One slot, reused for each row, because op.eval takes an array of rows and the row under
		// test sits at index 0.
		ARow[] current=new ARow[1];
		// Walking from the end keeps the indexes of rows not yet visited valid while
		// removeElementAt shifts later rows down.
		for (int i=rows.size()-1;i>=0;i--) {
			current[0]=(ARow)rows.elementAt(i);
			if (op.eval(current)) {
				rows.removeElementAt(i);
				n++;
			}
		}
		return n;
	}

	public void TextDisplay(PrintStream ps) throws SQLException {
		int nc=spec.size();
		Vector lines=new Vector();
		String[] head=new String[nc];
		int[] width=new int[nc];
		for (int c=0;c<nc;c++) {
			head[c]=spec.names[c];
			width[c]=head[c].length();
		}
		lines.addElement(head);
		for (Enumeration e=getRows();e.hasMoreElements();) {
			ARow r=(ARow)e.nextElement();
			String[] line=new String[nc];
			for (int c=0;c<nc;c++) {
				line[c]=(r.values[c]==null) ? "NULL" : r.values[c].toString();
				width[c]=Math.max(width[c],line[c].length());
			}
			lines.addElement(line);
		}
		for (int l=0;l<lines.size();l++) {
			String[] line=(String[])lines.elementAt(l);
			StringBuffer sb=new StringBuffer();
			for (int c=0;c<nc;c++) {
				sb.append(line[c]);
				// Pads every column but the last to width+2 characters. Example: width 5 and "ab"
				// append spaces for k=2..6, five of them, giving 7 characters.
				for (int k=line[c].length();k<=width[c]+1 && c<nc-1;k++)
					sb.append(' ');
			}
			ps.println(sb.toString());
		}
		// The header is the first entry in lines, so one is subtracted.
		ps.println("("+(lines.size()-1)+" rows)");
	}
}
