/*
 * Parses a SELECT from the tokenizer into column names, table names and an optional WHERE
 * condition, then evaluates it against a catalog. Evaluation resolves the tables and columns,
 * builds the result's spec from the source columns, and binds the condition's names. It then walks
 * every combination of one row per table, keeping those the condition holds for.
 */
package gsl.sql.serv;

import gsl.sql.type.ARow;
import gsl.sql.type.ARowSpec;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

// NodeSelect
//   "SELECT * FROM t1, t2, ... [WHERE cond]"
//   "SELECT c1, t2.c2, ... FROM t1, t2, ... [WHERE cond]"
//   gives the rows of the tables (every combination, where several are named)
//   that the condition holds for.

public class NodeSelect extends ParsedCommand {
	private Vector colnames;	//  null for *
	private Vector tnames=new Vector();
	private Op whop;

	public NodeSelect(StreamTokenizer st) throws SQLException, IOException {
		st.nextToken();
		// For anything but *, the token is pushed back so that the loop's first nextToken rereads
		// it as the first column.
		if (st.ttype!='*') {
			colnames=new Vector();
			st.pushBack();
			do {
				st.nextToken();
				if (st.ttype!=StreamTokenizer.TT_WORD || st.sval.equalsIgnoreCase("FROM"))
					throw new SQLException("column name expected after SELECT");
				colnames.addElement(st.sval);
				st.nextToken();
			} while (st.ttype==',');
			// Returns the token that ended the column list, which must be FROM.
			st.pushBack();
		}
		st.nextToken();
		if (st.ttype!=StreamTokenizer.TT_WORD || !st.sval.equalsIgnoreCase("FROM"))
			throw new SQLException("FROM expected after the columns of SELECT");
		do {
			st.nextToken();
			if (st.ttype!=StreamTokenizer.TT_WORD)
				throw new SQLException("SELECT ... FROM what?");
			tnames.addElement(st.sval);
			st.nextToken();
		} while (st.ttype==',');
		// Without WHERE, the token after the tables is pushed back for whatever reads the command
		// next; Op.parseOp requires the condition to run to the end of the command.
		if (st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("WHERE"))
			whop=Op.parseOp(st,true);
		else
			st.pushBack();
	}

	public boolean evalsToTable() { return true; }

	public Table evalTable(Catalog cat) throws SQLException {
		if (cat==null)
			throw new SQLException("Can't SELECT because no Catalog has been selected.");
		int nt=tnames.size();
		String[] header=new String[nt];
		tnames.copyInto(header);
		Table[] tables=new Table[nt];
		for (int t=0;t<nt;t++) {
			tables[t]=cat.getTable(header[t]);
			if (tables[t]==null)
				throw new SQLException("no such table \""+header[t]+"\"");
		}
		//  the columns of the result: {table, column} each
		Vector cols=new Vector();
		// * takes every column of each table, in FROM order.
		if (colnames==null) {
			for (int t=0;t<nt;t++)
				for (int c=0;c<tables[t].getSpec().size();c++)
					cols.addElement(new int[] { t, c });
		} else {
			for (int i=0;i<colnames.size();i++)
				cols.addElement(Op.findColumn((String)colnames.elementAt(i),header,tables));
		}
		int nc=cols.size();
		String[] names=new String[nc];
		int[] types=new int[nc], sizes=new int[nc];
		for (int i=0;i<nc;i++) {
			int[] tc=(int[])cols.elementAt(i);
			ARowSpec spec=tables[tc[0]].getSpec();
			names[i]=spec.names[tc[1]];
			types[i]=spec.types[tc[1]];
			sizes[i]=spec.sizes[tc[1]];
		}
		// Binds the condition's column names to table and column indexes; eval needs this before
		// any row is tested.
		if (whop!=null)
			whop.fitNames(header,tables);
		Table result=new Table("result",new ARowSpec(names,types,sizes));
		//  every combination of one row of each table
		ARow[][] all=new ARow[nt][];
		for (int t=0;t<nt;t++) {
			Vector v=new Vector();
			for (Enumeration e=tables[t].getRows();e.hasMoreElements();)
				v.addElement(e.nextElement());
			all[t]=new ARow[v.size()];
			v.copyInto(all[t]);
			// One empty table leaves no combinations, so the result has its columns but no rows.
			if (all[t].length==0)
				return result;
		}
		int[] at=new int[nt];
		ARow[] current=new ARow[nt];
		while (true) {
			for (int t=0;t<nt;t++)
				current[t]=all[t][at[t]];
			if (whop==null || whop.eval(current)) {
				Object[] rv=new Object[nc];
				for (int i=0;i<nc;i++) {
					int[] tc=(int[])cols.elementAt(i);
					rv[i]=current[tc[0]].values[tc[1]];
				}
				result.insertRow(new Row(rv));
			}
			// Steps at like an odometer, last table fastest. With 2 and 3 rows it runs {0,0},
			// {0,1}, {0,2}, {1,0} up to {1,2}. Then at[1] wraps to 0, at[0] reaches 2 and wraps, t
			// becomes -1, and all 6 combinations are done.
			int t=nt-1;
			while (t>=0 && ++at[t]==all[t].length)
				at[t--]=0;
			if (t<0)
				return result;
		}
	}
}
