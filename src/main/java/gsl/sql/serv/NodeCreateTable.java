package gsl.sql.serv;

import gsl.sql.type.ARowSpec;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;

// NodeCreateTable
//  The command "CREATE TABLE tname(...)" - allows you to specify tname and
//  the row format of the new table.

public class NodeCreateTable extends ParsedCommand {
	private String tname;
	private ARowSpec rs;
	
	public NodeCreateTable(StreamTokenizer st) throws SQLException, IOException {
		st.nextToken();	//  get the name of the table
		if (st.ttype==StreamTokenizer.TT_WORD)
			this.tname=st.sval;
		else
			throw new SQLException("CREATE TABLE what?  (A table name must be specified.)");
		st.nextToken();
		if (st.ttype!='(')
			throw new SQLException("left paren expected after token \""+tname+"\"");
		rs=new ARowSpec(st);
	}
	
	public int eval(Catalog cat) throws SQLException {
		if (cat==null)
			throw new SQLException("Can't create a table because no Catalog has been selected.");
		if (cat.existsTable(tname))
			throw new SQLException("A table named \""+tname+"\" already exists.");
		Table t=new Table(tname,rs);
		cat.addTable(t);
		return 0;
	}
}
