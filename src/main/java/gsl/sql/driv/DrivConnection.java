/*
 * Opens a socket to the server, sends the catalog's name as the first command, and wraps itself in
 * a java.sql.Connection proxy whose calls come back to invoke. Every command, from this connection
 * or its statements, goes through send, which writes one string and reads one answer object. Any
 * transport failure marks the connection closed for good.
 */
package gsl.sql.driv;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A connection to the gsl.sql server, speaking the protocol of gsl.sql.serv.ServConn:
 * the catalog's name first, then one command at a time, each answered with one object.
 */
class DrivConnection implements InvocationHandler
{
    Socket sock;
    ObjectOutputStream oos;
    ObjectInputStream ois;
    boolean closed = false;

    static Connection open(String host, int port, String catalog) throws SQLException {
        DrivConnection dc = new DrivConnection();
        try {
            dc.sock = new Socket(host, port);
            dc.oos = new ObjectOutputStream(dc.sock.getOutputStream());
            // The output stream's header is flushed before the input stream is made, because the
            // ObjectInputStream constructor blocks until it reads the peer's header; without the
            // flush both ends could wait forever.
            dc.oos.flush();
            dc.ois = new ObjectInputStream(dc.sock.getInputStream());
        } catch (IOException e) {
            throw new SQLException("cannot reach the server at " + host + ":" + port + ": " + e.getMessage());
        }
        try {
            dc.send(catalog);
        } catch (SQLException e) {
            // A refused catalog closes the socket before the error goes to the caller.
            dc.close();
            throw e;
        }
        return (Connection)Driver.proxy(Connection.class, dc);
    }

    /** Sends a command and returns the server's answer, throwing the errors it answers. */
    synchronized Object send(String command) throws SQLException {
        if (closed)
            throw new SQLException("the connection is closed");
        Object answer;
        // send is synchronized so the write and the read of one command stay paired when several
        // statements share this connection.
        try {
            oos.writeObject(command);
            oos.flush();
            answer = ois.readObject();
        } catch (Exception e) {
            // After a failed read or write the stream's position is unknown, so the connection is
            // not reused.
            close();
            throw new SQLException("the connection to the server is lost: " + e);
        }
        if (answer instanceof SQLException)
            throw new SQLException(((SQLException)answer).getMessage());
        return answer;
    }

    void close() {
        closed = true;
        try {
            sock.close();
        } catch (IOException e) {
        }
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws SQLException {
        String name = m.getName();
        // Only the no-argument createStatement is handled; other overloads fall to otherMethod and
        // are unsupported.
        if (name.equals("createStatement") && m.getParameterCount() == 0) {
            if (closed)
                throw new SQLException("the connection is closed");
            return Driver.proxy(Statement.class, new DrivStatement(this));
        }
        if (name.equals("close")) {
            close();
            return null;
        }
        return Driver.otherMethod(proxy, m, args);
    }
}
