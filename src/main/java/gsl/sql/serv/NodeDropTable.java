/*
 * Reads the next token as the table name and on eval removes that table from the given catalog,
 * failing if no catalog is selected or the name is absent.
 */
package gsl.sql.serv;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;

// NodeDropTable
//   Allows user to delete a table from the current catalog.
public class NodeDropTable extends ParsedCommand {
	private String tname;
	
	public NodeDropTable(StreamTokenizer st) throws SQLException, IOException {
		st.nextToken();
		if (st.ttype!=StreamTokenizer.TT_WORD)
			throw new SQLException("DROP TABLE what?");
		tname=st.sval;
	}
	
	public int eval(Catalog cat) throws SQLException {
		if (cat==null)
			throw new SQLException("Can't drop table because no Catalog has been selected.");
		if (!cat.existsTable(tname))
			throw new SQLException("no such table \""+tname+"\"");
		cat.removeTable(tname);
		return 0;
	}
}
