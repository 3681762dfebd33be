package gsl.sql.serv;

import gsl.sql.type.ARow;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;

// Op
//   A WHERE condition: comparisons (=, <>, <, >, <=, >=) between columns and
//   literals, joined by NOT, AND and OR (in that order of binding) and parentheses.
//   It is evaluated over one row of each table the command names.

public class Op {
	private static final int OR=1, AND=2, NOT=3, CMP=4, COLUMN=5, LITERAL=6;
	private int kind;
	private String cmp;		//  CMP: the operator
	private Op left, right;	//  OR, AND, CMP: both; NOT: left
	private String cname;	//  COLUMN: the name as written
	private int tindex, cindex;	//  COLUMN: where fitNames found it
	private Object value;	//  LITERAL: a Double or a String

	private Op(int kind) { this.kind=kind; }

	//  Reads the condition after WHERE to the end of the command.  qualified tells
	//  whether column names may be qualified as table.col: true where the command
	//  names several tables (SELECT), false for DELETE, which names one.
	public static Op parseOp(StreamTokenizer st, boolean qualified) throws SQLException, IOException {
		st.nextToken();
		Op op=parseOr(st,qualified);
		if (st.ttype!=StreamTokenizer.TT_EOF)
			throw new SQLException("unexpected "+describe(st)+" in WHERE condition");
		return op;
	}

	//  Each parse method starts on its first token and leaves the token after it read.
	private static Op parseOr(StreamTokenizer st, boolean q) throws SQLException, IOException {
		Op op=parseAnd(st,q);
		while (isWord(st,"OR"))
			op=join(OR,op,parseAnd(nextOf(st),q));
		return op;
	}

	private static Op parseAnd(StreamTokenizer st, boolean q) throws SQLException, IOException {
		Op op=parseNot(st,q);
		while (isWord(st,"AND"))
			op=join(AND,op,parseNot(nextOf(st),q));
		return op;
	}

	private static Op parseNot(StreamTokenizer st, boolean q) throws SQLException, IOException {
		if (isWord(st,"NOT"))
			return join(NOT,parseNot(nextOf(st),q),null);
		if (st.ttype=='(') {
			Op op=parseOr(nextOf(st),q);
			if (st.ttype!=')')
				throw new SQLException("right paren expected in WHERE condition, found "+describe(st));
			st.nextToken();
			return op;
		}
		Op op=new Op(CMP);
		op.left=parseOperand(st,q);
		st.nextToken();
		if (st.ttype=='=')
			op.cmp="=";
		else if (st.ttype=='<' || st.ttype=='>') {
			op.cmp=String.valueOf((char)st.ttype);
			st.nextToken();
			if (st.ttype=='=' || (op.cmp.equals("<") && st.ttype=='>'))
				op.cmp+=(char)st.ttype;
			else
				st.pushBack();
		} else
			throw new SQLException("comparison expected in WHERE condition, found "+describe(st));
		op.right=parseOperand(nextOf(st),q);
		st.nextToken();
		return op;
	}

	private static Op parseOperand(StreamTokenizer st, boolean q) throws SQLException {
		Op op;
		if (st.ttype==StreamTokenizer.TT_WORD) {
			if (!q && st.sval.indexOf('.')>=0)
				throw new SQLException("column \""+st.sval+"\" may not be qualified here");
			op=new Op(COLUMN);
			op.cname=st.sval;
		} else if (st.ttype==StreamTokenizer.TT_NUMBER) {
			op=new Op(LITERAL);
			op.value=new Double(st.nval);
		} else if (st.ttype=='\'') {
			op=new Op(LITERAL);
			op.value=ParsedCommand.svalEscaped(st);
		} else
			throw new SQLException("column or value expected in WHERE condition, found "+describe(st));
		return op;
	}

	private static StreamTokenizer nextOf(StreamTokenizer st) throws IOException {
		st.nextToken();
		return st;
	}

	private static boolean isWord(StreamTokenizer st, String w) {
		return st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase(w);
	}

	private static Op join(int kind, Op l, Op r) {
		Op op=new Op(kind);
		op.left=l;
		op.right=r;
		return op;
	}

	static String describe(StreamTokenizer st) {
		switch (st.ttype) {
			case StreamTokenizer.TT_EOF: return "end of command";
			case StreamTokenizer.TT_WORD: return "\""+st.sval+"\"";
			case StreamTokenizer.TT_NUMBER: return String.valueOf(st.nval);
			case '\'': return "'"+st.sval+"'";
			default: return "'"+(char)st.ttype+"'";
		}
	}

	//  Binds each column name to its table and column.
	public void fitNames(String[] tableNames, Table[] tables) throws SQLException {
		if (kind==COLUMN) {
			int[] tc=findColumn(cname,tableNames,tables);
			tindex=tc[0];
			cindex=tc[1];
		}
		if (left!=null) left.fitNames(tableNames,tables);
		if (right!=null) right.fitNames(tableNames,tables);
	}

	//  Finds a column, written as col or table.col, among the tables: {table, column}.
	static int[] findColumn(String name, String[] tableNames, Table[] tables) throws SQLException {
		int dot=name.lastIndexOf('.');
		if (dot>=0) {
			String tname=name.substring(0,dot);
			for (int t=0;t<tables.length;t++)
				if (tableNames[t].equals(tname))
					return new int[] { t, tables[t].findColumn(name.substring(dot+1)) };
			throw new SQLException("no table \""+tname+"\" in this command");
		}
		int[] found=null;
		for (int t=0;t<tables.length;t++) {
			int c;
			try {
				c=tables[t].findColumn(name);
			} catch (SQLException e) {
				continue;
			}
			if (found!=null)
				throw new SQLException("column \""+name+"\" is ambiguous; qualify it as table."+name);
			found=new int[] { t, c };
		}
		if (found==null)
			throw new SQLException("no column \""+name+"\" in "+(tables.length==1 ? "table \""+tableNames[0]+"\"" : "these tables"));
		return found;
	}

	//  Whether the condition holds for these rows, one of each table.  A comparison
	//  with a NULL value does not hold.
	public boolean eval(ARow[] rows) {
		switch (kind) {
			case OR: return left.eval(rows) || right.eval(rows);
			case AND: return left.eval(rows) && right.eval(rows);
			case NOT: return !left.eval(rows);
		}
		Object a=left.valueIn(rows), b=right.valueIn(rows);
		if (a==null || b==null)
			return false;
		int c;
		if (a instanceof Number && b instanceof Number)
			c=Double.compare(((Number)a).doubleValue(),((Number)b).doubleValue());
		else
			c=a.toString().compareTo(b.toString());
		if (cmp.equals("=")) return c==0;
		if (cmp.equals("<>")) return c!=0;
		if (cmp.equals("<")) return c<0;
		if (cmp.equals(">")) return c>0;
		if (cmp.equals("<=")) return c<=0;
		return c>=0;
	}

	private Object valueIn(ARow[] rows) {
		return (kind==COLUMN) ? rows[tindex].values[cindex] : value;
	}
}
