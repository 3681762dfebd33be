/*
 * Passes the SQL text of executeQuery and executeUpdate to its connection's send and checks the
 * kind of answer: a Table becomes a ResultSet proxy, and an Integer is the update count.
 */
package gsl.sql.driv;

import gsl.sql.serv.Table;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A statement of a DrivConnection: each command goes to the server as it is written.
 */
class DrivStatement implements InvocationHandler
{
    DrivConnection conn;
    boolean closed = false;

    DrivStatement(DrivConnection conn) {
        this.conn = conn;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws SQLException {
        String name = m.getName();
        if (name.equals("close")) {
            // Closing the statement leaves the connection and any result sets open.
            closed = true;
            return null;
        }
        // Only the one-argument forms are handled; execute and the other overloads are
        // unsupported.
        if ((name.equals("executeQuery") || name.equals("executeUpdate")) && m.getParameterCount() == 1) {
            if (closed)
                throw new SQLException("the statement is closed");
            Object answer = conn.send((String)args[0]);
            if (name.equals("executeQuery")) {
                // The server has already run the command by the time a wrong kind of answer is
                // reported here.
                if (!(answer instanceof Table))
                    throw new SQLException("the command gives no result set: " + args[0]);
                return Driver.proxy(ResultSet.class, new DrivResultSet((Table)answer));
            }
            if (!(answer instanceof Integer))
                throw new SQLException("a query gives no update count: " + args[0]);
            return answer;
        }
        return Driver.otherMethod(proxy, m, args);
    }
}
