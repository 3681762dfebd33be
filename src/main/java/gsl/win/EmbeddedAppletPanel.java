package gsl.win;

import gsl.util.MLToken;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * This is a container class for embedding exactly one
 * Applet component in a Panel. This assumes that an applet has only
 * one associated applet context and one applet stub.
 */
public class EmbeddedAppletPanel extends Panel
	implements AppletStub,AppletContext
	{
	/**
	 * owner supplies images, audio, status and fallback parameters; applet is the one embedded
	 * here.
	 */
	Applet owner;
	Applet applet;
	AppletContext ownerContext;
	boolean initialized = false;
	MLToken[] sc;
	Label statusbar;
	URL codeBase;
	
	/**
	 * Produces a new EmbeddedAppletPanel, to contain the applet "parent".
	 * @param parent is the applet that is creating and registering this panel
	 * @param width is the width (in pixels) of the panel
	 * @param height is the height (in pixels) of the panel
	 */
	public EmbeddedAppletPanel(Applet parent, int width, int height)
		{
		owner = parent;
		// Captured once, so the parent must already have its stub when this panel is built.
		ownerContext = parent.getAppletContext();
		setSize(width, height);
		}
	
	/**
	 * Produces a new EmbeddedAppletPanel, to contain the applet "a".
	 * Called when an EmbeComp has subobjects needed to setup the applet...
	 * @param a is the applet that is creating and registering this panel
	 * @param width is the width (in pixels) of the panel
	 * @param height is the height (in pixels) of the panel
	 * @param ec is the EmbeComp that contains the applet
	 * @param subobject_type the type of the sidecars used as parameters
	 */
	public EmbeddedAppletPanel(Applet a, int width, int height, EmbeComp ec, int subobject_type)
		{
		this(a,width,height);
		sc = ec.get_sidecars(subobject_type);
		}
	
	public void addNotify()
		{
		super.addNotify();
		// addNotify runs each time the panel joins a container; the applet is set up and init-ed
		// only once. The applet must be set by then.
		if(!initialized)
			{
			// The applet gets the panel height minus the status bar, e.g. 300 - 20 = 280. The
			// status bar must be set before adding.
			int statusheight = (statusbar == null) ? 0 : statusbar.getSize().height;
			applet.setSize(getSize().width, getSize().height - statusheight);
			// The stub must be set before init so the applet's getParameter and context calls
			// reach this panel.
			applet.setStub(this);
			applet.init();
			applet.doLayout();
			initialized = true;
			}
		}
	
	public void start()
		{
		applet.start();
		applet.doLayout();
		applet.validate();
		}
	
	public void stop()
		{
		applet.stop();
		}
	
	public void setApplet(Applet a)
		{
		applet = a;
		}

	///////////////////////////////////////////////////
	// AppletContext methods
	///////////////////////////////////////////////////
	
	public Applet getApplet(String name)
		{
		return ownerContext.getApplet(name);
		}
		
	public Enumeration getApplets()
		{
		return ownerContext.getApplets();
		}

	public AudioClip getAudioClip(URL url)
		{
		return owner.getAudioClip(url);
		}
		
	public Image getImage(URL url)
		{
		return owner.getImage(url);
		}
	
	public void showDocument(URL url)
		{
		ownerContext.showDocument(url);
		}
		
	public void showDocument(URL url, String frame)
		{
		ownerContext.showDocument(url, frame);
		}
	
	public void showStatus(String status)
		{
		if(statusbar != null)
			{
			// With a status bar the text shows locally; otherwise it goes to the owner's status
			// line.
			statusbar.setText(status);
			repaint();
			}
		else
			owner.showStatus(status);
		}
		
	public void setStatusbar(Label statusbar)
		{
		this.statusbar = statusbar;
		}

	public void setStream(String key, InputStream stream) throws IOException
		{
		ownerContext.setStream(key, stream);
		}

	public InputStream getStream(String key)
		{
		return ownerContext.getStream(key);
		}

	public Iterator<String> getStreamKeys()
		{
		return ownerContext.getStreamKeys();
		}

	///////////////////////////////////////////////////
	// AppletStub methods
	///////////////////////////////////////////////////
		
	public void appletResize(int width, int height)
		{
		// Resize requests from the applet are ignored.
		}
		
	public AppletContext getAppletContext()
		{
		// Returning this routes the embedded applet's context calls through this panel.
		return this;
		}
		
	public URL getCodeBase()
		{
		// A set codeBase overrides both the code base and the document base.
		return codeBase != null ? codeBase : owner.getCodeBase();
		}

	public void setCodeBase(URL url)
		{
		codeBase = url;
		}
	
	public URL getDocumentBase()
		{
		return codeBase != null ? codeBase : owner.getDocumentBase();
		}
		
	/**
	 * Sidecar "name" attributes match case-insensitively. Otherwise the owner is asked for the
	 * class-qualified name, e.g. "pkg.Clock.rate" for "rate".
	 */
	public String getParameter(String name)
		{
		if(sc != null)
			for(int i = 0; i < sc.length; i++)
				{
				String attr = sc[i].getValue("name");
				if(attr != null && attr.equalsIgnoreCase(name))
					{
					return sc[i].getValue("value");
					}
				}
		return applet == null ? null : owner.getParameter(applet.getClass().getName() +"." + name);
		}

	public boolean isActive()
		{
		return true;
		}
	
	// An added Applet becomes the embedded applet

	public Component add(String name, Component comp)
		{
		// Adding any Applet makes it the embedded applet, replacing the previous one.
		if(comp instanceof Applet)
			applet = (Applet)comp;
		super.add(name, comp);
		return comp;
		}
	}
