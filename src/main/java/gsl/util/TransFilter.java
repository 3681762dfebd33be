package gsl.util;

import gsl.engine.EngineManager;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

/**
 * Makes pixels of a solid background color
 * _appear_ to be transparent.
 **/
public final class TransFilter extends RGBImageFilter
{
	/**
	 * trans is the color returned for background pixels; it has an alpha value of 0.
	 **/
	private static int trans;
	// The background color to make transparent.
	private int bg;

	/**
	 * @param bg the value of the background color, which will be
	 *        made transparent.
	 **/
	public TransFilter (int bg)
	{
		canFilterIndexColorModel = true;
		this.bg = bg;
	}

	/**
	 * Default: the background color is 0x00ffffff.
	 **/
	public TransFilter ()
	{
		this (0x00ffffff);
	}

	/**
	 * Automatically determines the transparency color by
	 * making a throwaway image.
	 **/
	public TransFilter (Component c)
	{
		this ();
		Image i = c.createImage (2, 2);
		int pixelArray[] = new int[1];
		PixelGrabber igrabber = new PixelGrabber (i, 0, 0, 1, 1, pixelArray, 0, 1);
		boolean grabbed = false;
		for (int tries = 0; grabbed == false && tries < 4; tries++) {
			grabbed = true;
			try {
				igrabber.grabPixels ();
			} catch (InterruptedException e) {
				grabbed = false;
			}
		}
		if (grabbed) {
			this.bg = pixelArray[0];
			EngineManager.debugPrintln ("bg color is: a=" + ((this.bg >> 24) & 0xff) + ", r=" +
										((this.bg >> 16) & 0xff) + ", g=" + ((this.bg >> 8) & 0xff) + ", b=" +
										(this.bg & 0xff));
		}
	}

	/**
	 * @param x      the x-value of the sample pixel.
	 * @param y      the y-value of the sample pixel.
	 * @param rgb    the rgb color - in the default sRGB ColorModel -
	 *               of the sample pixel.
	 * @returns      a transparent color if, and only if, rgb is the same
	 *               as the background color. Otherwise,
	 *               returns rgb.
	 **/
	public int filterRGB (int x, int y, int rgb)
	{
		if (rgb == this.bg) {
			return TransFilter.trans;
		} else {
			return rgb;
		}
	}

	/**
	 * convenience method to make transparent image from image-implementing object.
	 * Calls Java's `createImage' from a Component.
	 *
	 * @param c Component from which to createImage (Not the BitMap object itself).
	 **/
	public Image transImage (Image b, Component c)
	{
		return c.createImage (new FilteredImageSource (b.getSource (), this));
	}
}
