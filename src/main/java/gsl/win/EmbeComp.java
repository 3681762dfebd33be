/*
 * Wraps an embedded MLToken and passes value and type lookups on to it. It also holds an optional
 * bounding rectangle and the Component the token was turned into. Sidecar tokens collect in a
 * Vector that is created on the first add and can be read back whole or filtered by type.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.util.MLToken;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An EmbeComp wraps an embedded MLToken, together with an optional
 * location, the Component it was converted to, and its sidecar tokens.
 */
public class EmbeComp
	{
	public Component comp;		// if this has been converted to a Component
	private MLToken token;
	private Vector sidecars;
	private Rectangle location;
	
	public EmbeComp(MLToken token)
		{
		this.token = token;
		comp = null;
		sidecars = null;
		}
		
	public EmbeComp(MLToken token, int x, int y, int w, int h)
		{
		this(token);
		location = new Rectangle(x,y,w,h);
		}
	
	public void setLocation(int x, int y, int w, int h)
		{
		// The old location is still replaced; the warning only goes to the debug output.
		if(location != null)
			EngineManager.debugPrintln("warning: overwriting an EmbeComp location");
		location = new Rectangle(x,y,w,h);
		}
	public Rectangle getLocation()
		{
		return location;
		}
		
	public String getValue(String attr)
		{
		return token.getValue(attr);
		}
		
	public int getType()
		{
		return token.getType();
		}
		
	public void add_sidecar(MLToken side)
		{
		if(sidecars == null)
			{
			sidecars = new Vector();
			}
		sidecars.addElement(side);
		}
		
	public MLToken[] get_sidecars()
		{
		// Needs at least one earlier add_sidecar call, because the Vector is only created there.
		MLToken[] s_list = new MLToken[sidecars.size()];
		sidecars.copyInto(s_list);
		return s_list;
		}

	/**
	 * Makes two passes: it first counts the matches to size the array exactly, then fills it in
	 * Vector order. For example, sidecar types [3,5,3] with type 3 give an array of the two type-3
	 * tokens. It returns null, not an empty array, when there are no sidecars or no matches.
	 */
	public MLToken[] get_sidecars(int type)
		{
		Enumeration en;
		int num;
		int i;
		
		if(sidecars == null)
			return null;
		
		num = 0;
		for(en = sidecars.elements(); en.hasMoreElements(); )
			if( ((MLToken)en.nextElement()).getType() == type )
				++num;
		
		if(num <= 0)
			return null;   // bail if we'll return nothing...
			
		MLToken[] s_list = new MLToken[num];
		
		i = 0;
		for(en = sidecars.elements(); en.hasMoreElements(); )
			{
			MLToken temp = (MLToken)en.nextElement();
			if( temp.getType() == type )
				s_list[i++] = temp;
			}
		return s_list;
		}

		
	public void debug_println(PrintStream o)
		{
		o.println("@@@@ EmbeComp token:");
		token.debug_println(o);
		// The count stays 0 when no sidecar was ever added.
		int num_sc = 0;
		if(sidecars != null)
			num_sc = sidecars.size();
		o.println("@ there are " + num_sc + " sidecars.");
		for(int i=0; i < num_sc; ++i)
			{
			o.println("@ sidecar " + i);
			((MLToken)sidecars.elementAt(i)).debug_println(o);
			}
		}
	}
