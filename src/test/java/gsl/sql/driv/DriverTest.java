/*
 * Runs the catalog server on a background thread and talks to it through JDBC. DriverManager hands
 * jdbc:gsl URLs to Driver, which connects over a socket on port 6045 to the catalog named in the
 * URL. The server and its bookdemo catalog are started once for the class, so tables made by one
 * test stay for the others, and each test uses its own table names.
 */
package gsl.sql.driv;

import static org.junit.jupiter.api.Assertions.*;

import gsl.sql.serv.MetaCatalog;
import gsl.sql.serv.NetAccept;

import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DriverTest {
    /**
     * The part after the host names the catalog, and it must exist in the server's MetaCatalog.
     */
    static final String URL = "jdbc:gsl://localhost/bookdemo";

    @BeforeAll
    static void startServer() throws Exception {
        MetaCatalog mc = new MetaCatalog();
        mc.newCatalog("bookdemo");
        Thread t = new Thread(new NetAccept(mc));
        // A daemon thread lets the JVM end when the tests are done, though the server never
        // returns.
        t.setDaemon(true);
        t.start();
        // Waits for the server to listen, with up to 100 tries 50 ms apart (about five seconds);
        // if none connects, the loop just ends and the tests fail on connect.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("localhost", 6045).close();
                break;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        // The DriverManager.getConnection calls below rely on a Driver having been made here.
        new Driver();
    }

    @Test
    void createInsertAndSelectThroughDriverManager() throws Exception {
        Connection c = DriverManager.getConnection(URL);
        Statement s = c.createStatement();
        assertEquals(0, s.executeUpdate("CREATE TABLE marks(id INT, name CHAR(8), mark FLOAT)"));
        assertEquals(1, s.executeUpdate("INSERT INTO marks VALUES (1, 'Ann', 2.5)"));
        assertEquals(1, s.executeUpdate("INSERT INTO marks(id) VALUES (2)"));
        ResultSet r = s.executeQuery("SELECT * FROM marks");
        assertEquals(3, r.getMetaData().getColumnCount());
        assertEquals("name", r.getMetaData().getColumnName(2));
        assertTrue(r.next());
        assertEquals(1, r.getInt("id"));
        assertEquals("Ann", r.getString(2));
        assertEquals(2.5, r.getDouble("mark"));
        assertEquals(Double.valueOf(2.5), r.getObject(3));
        assertTrue(r.next());
        // The second row set only id, so name and mark are SQL NULL: getString gives null, wasNull
        // is true, and getDouble gives 0.0.
        assertNull(r.getString("name"));
        assertTrue(r.wasNull());
        assertEquals(0.0, r.getDouble(3));
        assertFalse(r.next());
        c.close();
    }

    @Test
    void twoClientsAndOneThatGoesAway() throws Exception {
        Connection a = DriverManager.getConnection(URL);
        Connection b = DriverManager.getConnection(URL);
        a.createStatement().executeUpdate("CREATE TABLE shared(n INT)");
        b.createStatement().executeUpdate("INSERT INTO shared VALUES (7)");
        // A client that connects and leaves without a word must not stop the server from serving a
        // and b.
        new Socket("localhost", 6045).close();
        ResultSet r = a.createStatement().executeQuery("SELECT n FROM shared");
        assertTrue(r.next());
        assertEquals(7, r.getInt(1));
        // Closing b leaves a's connection working, as the DELETE below shows.
        b.close();
        assertEquals(1, a.createStatement().executeUpdate("DELETE FROM shared WHERE n = 7"));
        a.close();
    }

    @Test
    void errorPaths() throws Exception {
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:gsl:nohost"));
        assertTrue(e.getMessage().startsWith("bad URL"));
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:gsl://localhost/nocat"));
        assertEquals("catalog 'nocat' not found", e.getMessage());
        // A URL for another subprotocol gets null rather than an exception, so DriverManager can
        // try other drivers.
        assertNull(new Driver().connect("jdbc:other://localhost/x", null));

        Connection c = DriverManager.getConnection(URL);
        Statement s = c.createStatement();
        e = assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM missing"));
        assertEquals("no such table \"missing\"", e.getMessage());
        assertThrows(SQLException.class, () -> s.executeUpdate("SELECT * FROM missing2"));
        s.executeUpdate("CREATE TABLE empty(id INT)");
        ResultSet r = s.executeQuery("SELECT * FROM empty");
        // The table is empty, so there is no current row to read.
        assertThrows(SQLException.class, () -> r.getInt(1), "not on a row");
        assertThrows(SQLFeatureNotSupportedException.class, () -> c.prepareStatement("SELECT * FROM empty"));
        c.close();
        e = assertThrows(SQLException.class, () -> s.executeUpdate("DROP TABLE empty"));
        assertEquals("the connection is closed", e.getMessage());
    }
}
