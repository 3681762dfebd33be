/*
 * Runs the network listener under the applet lifecycle: init builds a catalog set holding
 * 'bookdemo' and an unstarted thread, start starts it the first time and resumes it afterwards,
 * stop suspends it and destroy stops it.
 */
package gsl.sql.serv;

import java.applet.Applet;

public class NetAcceptApplet extends Applet{

   private Thread netthread;
   private boolean started=false;

   public NetAcceptApplet() { 
	super();
	}

   public void init(){

	MetaCatalog mc=null;
		try{ 
                  	mc=new MetaCatalog();
			mc.newCatalog("bookdemo");
		} catch (Exception e){
			System.out.println("Could not create MetaCalalog!");
		}
	
      	NetAccept na = new NetAccept(mc);
	netthread = new Thread(na);
	started=false;
	}
	
   public void start()
   {
	if(started == true)
		netthread.resume();
	else
		netthread.start();
	started = true;
	}

   public void stop(){
	
	netthread.suspend();
	}

   public void destroy(){
	netthread.stop();
	netthread = null;
	started = false;
	}
		  
	
      
}
