/*
 * Starts the same server as FrontEnd with the roles swapped: main loads or creates the
 * MetaCatalog, runs the console loop on a new thread through run, then blocks in NetAccept.listen
 * on the main thread.
 */
package gsl.sql.serv;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Runs the command-line interface on its own thread while the main
 * thread listens for network connections.
 **/

public class FrontEnd2 implements Runnable{

public static final char CL_TERM=';';
/**
 * The catalog set shared by the console thread and the listener.
 */
private MetaCatalog saved_mc;
public FrontEnd2(MetaCatalog mc)
{
  saved_mc=mc;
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
          if (mc==null)
                  mc=new MetaCatalog();
	   FrontEnd2 fe=new FrontEnd2(mc);
	   Thread t=new Thread(fe);
	   t.start();
	   System.out.println("About to start listening...");
          // Does not return while the listener keeps accepting; the console thread runs beside it.
          NetAccept.listen(mc);
   }

   public void run()
   {
	  FrontEnd.commandLine(saved_mc,System.in,System.out);
	}	
}
