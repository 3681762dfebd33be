package gsl.sql.serv;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.sql.SQLException;

// ServConn
//   Serves one client of NetAccept for as long as it stays connected.  The client
//   sends the name of its catalog, then one command (a String) at a time; each is
//   answered with one object: Boolean.TRUE for the catalog, a Table for SELECT,
//   an Integer (the lines changed) for other commands, or an SQLException.

public class ServConn implements Runnable {
	private Socket sock;
	private MetaCatalog mc;

	public ServConn(Socket sock, MetaCatalog mc) {
		this.sock=sock;
		this.mc=mc;
	}

	public void run() {
		try {
			ObjectOutputStream oos=new ObjectOutputStream(sock.getOutputStream());
			oos.flush();
			ObjectInputStream ois=new ObjectInputStream(sock.getInputStream());
			String catname=(String)ois.readObject();
			Catalog cat=mc.getCatalog(catname);
			if (cat==null) {
				oos.writeObject(new SQLException("catalog '"+catname+"' not found"));
				oos.flush();
				return;
			}
			oos.writeObject(Boolean.TRUE);
			oos.flush();
			while (true) {
				String scmd=(String)ois.readObject();
				Object answer;
				try {
					answer=run(cat,scmd);
				} catch (SQLException e) {
					answer=new SQLException(e.getMessage());
				}
				oos.writeObject(answer);
				oos.flush();
				oos.reset();
			}
		} catch (EOFException e) {
			//  the client has gone
		} catch (Exception e) {
			System.out.println("ServConn: "+e);
		} finally {
			try { sock.close(); } catch (IOException e) {}
		}
	}

	//  Runs one command as FrontEnd does: a Table for SELECT, else the lines changed.
	public static Object run(Catalog cat, String scmd) throws SQLException {
		ParsedCommand pc=ParsedCommand.parse(scmd);
		synchronized (cat) {
			if (pc.evalsToTable())
				return pc.evalTable(cat);
			return new Integer(pc.eval(cat));
		}
	}
}
