/*
 * Holds the rows of one query answer and serves both the ResultSet and its ResultSetMetaData
 * through one invoke, so both share the cursor and the closed state. The cursor starts before the
 * first row. Getters read the current row by column number or name, converting values to strings
 * or numbers on request.
 */
package gsl.sql.driv;

import gsl.sql.serv.Table;
import gsl.sql.type.ARow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The rows of a query, as the server sent them; it also answers for their ResultSetMetaData.
 */
class DrivResultSet implements InvocationHandler
{
    Table table;
    Vector rows = new Vector();
    /**
     * Cursor into rows: -1 before the first row, rows.size() and beyond after the last.
     */
    int at = -1;
    boolean lastNull = false;
    boolean closed = false;

    DrivResultSet(Table table) {
        this.table = table;
        for (Enumeration e = table.getRows(); e.hasMoreElements(); )
            rows.addElement(e.nextElement());
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws SQLException {
        String name = m.getName();
        // Checked before the closed test, so closing twice is allowed.
        if (name.equals("close")) {
            closed = true;
            return null;
        }
        if (closed)
            throw new SQLException("the result set is closed");
        if (name.equals("next"))
            return Boolean.valueOf(++at < rows.size());
        if (name.equals("wasNull"))
            return Boolean.valueOf(lastNull);
        if (name.equals("getMetaData"))
            return Driver.proxy(ResultSetMetaData.class, this);
        if (name.equals("getColumnCount"))
            return new Integer(table.getSpec().size());
        // Columns are numbered from 1 here, as in JDBC; column turns them into indexes from 0.
        if (name.equals("getColumnName") || name.equals("getColumnLabel"))
            return table.getSpec().names[column(args[0])];
        if (name.equals("findColumn"))
            return new Integer(column(args[0]) + 1);
        if (m.getParameterCount() == 1 && (name.equals("getString") || name.equals("getInt")
                || name.equals("getDouble") || name.equals("getObject"))) {
            if (at < 0 || at >= rows.size())
                throw new SQLException("the result set is not on a row");
            Object v = ((ARow)rows.elementAt(at)).getValue(column(args[0]));
            lastNull = (v == null);
            if (name.equals("getObject"))
                return v;
            if (name.equals("getString"))
                return (v == null) ? null : v.toString();
            try {
                // NULL reads as 0 with wasNull true. Strings are parsed, so '3.9' gives 3.9, and
                // through getInt's cast it gives 3; '-3.9' gives -3.
                double d = (v == null) ? 0 : (v instanceof Number) ? ((Number)v).doubleValue() : Double.parseDouble(v.toString());
                return name.equals("getInt") ? (Object)new Integer((int)d) : (Object)new Double(d);
            } catch (NumberFormatException e) {
                throw new SQLException("'" + v + "' is not a number");
            }
        }
        return Driver.otherMethod(proxy, m, args);
    }

    /** The index, from 0, of a column given by its number (from 1) or its name. */
    int column(Object which) throws SQLException {
        if (which instanceof String)
            return table.findColumn((String)which);
        int i = ((Integer)which).intValue();
        // With three columns, 1 to 3 map to 0 to 2; 0 or 4 throws.
        if (i < 1 || i > table.getSpec().size())
            throw new SQLException("no column " + i);
        return i - 1;
    }
}
