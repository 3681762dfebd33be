package gsl.sql.serv;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.sql.SQLException;

// ParsedCommand
//   The base of the parsed SQL commands (the Node* classes).  parse reads the
//   command word and hands the tokenizer on to the node that reads the rest.

public abstract class ParsedCommand {
	public static ParsedCommand parse(String s) throws SQLException {
		StreamTokenizer st=new StreamTokenizer(new StringReader(s));
		st.ordinaryChar('/');
		st.wordChars('_','_');
		st.quoteChar('\'');
		try {
			ParsedCommand pc=parse(st);
			if (st.nextToken()!=StreamTokenizer.TT_EOF)
				throw new SQLException("unexpected "+Op.describe(st)+" after the command");
			return pc;
		} catch (IOException e) {
			throw new SQLException("IOException while parsing: "+e.getMessage());
		}
	}

	public static ParsedCommand parse(StreamTokenizer st) throws SQLException, IOException {
		st.nextToken();
		if (st.ttype==StreamTokenizer.TT_WORD) {
			String w=st.sval;
			if (w.equalsIgnoreCase("SELECT"))
				return new NodeSelect(st);
			if (w.equalsIgnoreCase("INSERT"))
				return new NodeInsert(st);
			if (w.equalsIgnoreCase("DELETE"))
				return new NodeDelete(st);
			if (w.equalsIgnoreCase("CREATE") || w.equalsIgnoreCase("DROP")) {
				st.nextToken();
				if (st.ttype!=StreamTokenizer.TT_WORD || !st.sval.equalsIgnoreCase("TABLE"))
					throw new SQLException(w.toUpperCase()+" what?  ("+w.toUpperCase()+" TABLE expected.)");
				if (w.equalsIgnoreCase("CREATE"))
					return new NodeCreateTable(st);
				return new NodeDropTable(st);
			}
		}
		throw new SQLException("SELECT, INSERT, DELETE, CREATE TABLE or DROP TABLE expected, found "+Op.describe(st));
	}

	//  The value of the quoted string just read.
	public static String svalEscaped(StreamTokenizer st) {
		return st.sval;
	}

	//  Runs a command that changes the catalog; returns the lines changed.
	public int eval(Catalog cat) throws SQLException {
		throw new SQLException("this command gives a table");
	}

	public Table evalTable(Catalog cat) throws SQLException {
		throw new SQLException("this command gives no table");
	}

	public boolean evalsToTable() { return false; }

	public boolean evalsToCount() { return false; }
}
