package gsl.util;

import java.awt.Image;
import java.net.URL;

public class Token
{
	public String svalue;
	public double nvalue;
	public Image ivalue;
	public URL uvalue;
	public int type;

	public Token (String svalue, int type)
	{
		this.svalue = svalue;
		this.type = type;
	}

	public Token (double nvalue, int type)
	{
		svalue = String.valueOf (nvalue);
		this.nvalue = nvalue;
		this.type = type;
	}

	public Token (Image image, int type)
	{
		svalue = "img";
		this.ivalue = image;
		this.type = type;
	}

	public Token (URL url, int type)
	{
		svalue = "anchor";
		this.uvalue = url;
		this.type = type;
	}
}
