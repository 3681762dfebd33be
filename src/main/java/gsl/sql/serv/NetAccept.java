/*
 * Accepts TCP connections on port 6045 and serves each on its own ServConn thread, all sharing one
 * MetaCatalog. listen does the work; main calls it directly after loading or creating the catalog
 * set, and run calls it on whatever thread starts this Runnable.
 */
package gsl.sql.serv;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class NetAccept implements Runnable{
private MetaCatalog mc_saved;
public NetAccept(MetaCatalog mc) {
   mc_saved=mc;
 }
		
   public static void main(String[] args) throws IOException {


          MetaCatalog mc=null;
          if (args.length>0) {
                  FileInputStream fis=new FileInputStream(args[0]);
                  ObjectInputStream ois=new ObjectInputStream(fis);
                  try {
                          mc=(MetaCatalog)ois.readObject();
                  } catch (ClassNotFoundException e) {
                          System.out.println("ClassNotFoundException: "+e.getMessage());
                          System.out.println("[exiting]");
                          return ;
                  }
                  ois.close();
                  fis.close();
          }
          if (mc==null){
		try{ 
			/*
			 * Always start with at least one database.
			 */
                  	mc=new MetaCatalog();
			// Only a fresh catalog set gets 'bookdemo'; mc is assigned before newCatalog, so
			// listen still gets a non-null object if that call fails.
			mc.newCatalog("bookdemo");
		} catch (Exception e){
			System.out.println("Could not create MetaCalalog!");
		}
	}
          listen(mc);
   }

   public void run()
   {
	try{
          listen(mc_saved);
         } catch (IOException e){
		// A failure such as the port being taken ends only this thread, not the caller that
		// started it.
		System.out.println("IOexception caught in NetAccept: "+e.getMessage());
		e.printStackTrace(); 
	}
   }
	public static void listen(MetaCatalog mc) throws IOException{
		ServerSocket listen = new ServerSocket(6045);
		try {
			while(true)
			{
			Socket sock=listen.accept();
			ServConn conn=new ServConn(sock,mc);
			Thread t=new Thread(conn);
			t.start();
			}
		} finally {
			listen.close();	// the port is free again when accepting fails or the thread is stopped
		}
	}	
}
