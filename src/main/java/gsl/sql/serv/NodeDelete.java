/*
 * Parses 'DELETE FROM tname WHERE condition', with the WHERE clause required, and on eval deletes
 * the matching rows from that table in the given catalog, returning the count from deleteOp.
 */
package gsl.sql.serv;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;

public class NodeDelete extends ParsedCommand {
	private String tname;
	private Op whop;
	
	public NodeDelete(StreamTokenizer st) throws SQLException, IOException {
		st.nextToken();
		if (st.ttype!=StreamTokenizer.TT_WORD || !st.sval.equalsIgnoreCase("FROM"))
			throw new SQLException("DELETE what?  (DELETE FROM expected.)");
		st.nextToken();
		if (st.ttype!=StreamTokenizer.TT_WORD)
			throw new SQLException("DELETE FROM what?");
		tname=st.sval;
		//   check for "WHERE"
		st.nextToken();
		if (st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("WHERE"))
			whop=Op.parseOp(st,false);
		else
			throw new SQLException("Expected 'WHERE' after 'DELETE FROM "+tname+"'");
	}
	
	/**
	 * Makes the console print the result as a count of updated lines.
	 */
	public boolean evalsToCount() { return true; }
	
	public int eval(Catalog cat) throws SQLException {
		if (cat==null)
			throw new SQLException("Can't DELETE FROM a table because no Catalog has been selected.");
		if (!cat.existsTable(tname))
			throw new SQLException("no such table \""+tname+"\"");
		Table t=cat.getTable(tname);
		String[] header=new String[1];
		header[0]=tname;
		Table[] thetable=new Table[1];
		thetable[0]=t;
		// Binds the condition to this single table, with the table name as its only header, before
		// deleteOp uses it.
		whop.fitNames(header,thetable);
		return t.deleteOp(whop);
	}
}
