package gsl.sql.driv;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver of the gsl.sql server (gsl.sql.serv.NetAccept). It registers itself
 * with the DriverManager when it is loaded, and takes URLs of the form
 * <code>jdbc:gsl://host[:port]/catalog</code>, the port 6045 where none is given.
 * Its Connection, Statement and ResultSet do what course programs call; other
 * members throw SQLFeatureNotSupportedException.
 */
public class Driver implements java.sql.Driver
{
    public static final String PREFIX = "jdbc:gsl:";

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            System.err.println("Could not register the gsl.sql driver: " + e.getMessage());
        }
    }

    public Driver() {
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String host = null, catalog = "";
        int port = 6045;
        try {
            URI u = new URI(url.substring(5));
            host = u.getHost();
            if (u.getPort() >= 0)
                port = u.getPort();
            if (u.getPath() != null && u.getPath().startsWith("/"))
                catalog = u.getPath().substring(1);
        } catch (URISyntaxException e) {
        }
        if (host == null || catalog.length() == 0)
            throw new SQLException("bad URL " + url + "; jdbc:gsl://host[:port]/catalog expected");
        return DrivConnection.open(host, port, catalog);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() { return 1; }

    public int getMinorVersion() { return 0; }

    public boolean jdbcCompliant() { return false; }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("no logger");
    }

    /** Makes an object of the JDBC interface whose calls go to the handler. */
    static Object proxy(Class iface, InvocationHandler h) {
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class[] { iface }, h);
    }

    /** Answers the Object methods of a proxy; any other method is not supported. */
    static Object otherMethod(Object proxy, Method m, Object[] args) throws SQLException {
        String name = m.getName();
        if (name.equals("toString"))
            return m.getDeclaringClass().getName() + "@gsl";
        if (name.equals("hashCode"))
            return new Integer(System.identityHashCode(proxy));
        if (name.equals("equals"))
            return Boolean.valueOf(proxy == args[0]);
        throw new SQLFeatureNotSupportedException(m.getDeclaringClass().getSimpleName() + "." + name + " is not supported");
    }
}
