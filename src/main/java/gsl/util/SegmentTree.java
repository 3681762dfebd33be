package gsl.util;

import java.util.Enumeration;
import java.util.Vector;

/* 
 * A simplified segment tree implementation.
 *
 * Intervals [a,b] are stored as instances (a, b, elt).
 *
 * For documentation on segment trees, see `Computational Geometry: Algorithms and
 * Applications', Mark de Berg, Marc van Kreveld, Mark Overmars, and Otfried Schwarzkopf.
 * Specifically, the sections on segment trees and intervals are useful.
 *
 *
 * As noted in the book, "[t]he definitions of left and right are somewhat
 * arbitrary: an interval I between them is classified either left or right."
 *
 **/

public class SegmentTree implements Cloneable
{
	/** Left border **/
	private int xl;
	/** Right border **/
	private int xr;
	/** pl and pr are the left and right subtrees **/
	private SegmentTree pl, pr;
	/** v stores the `canonical' elements of the tree. **/
	private Vector v;

	// declarations for infinity.
	public static final int ST_INFINITE = -32000;

	// route flags
	private static final int R_LEFT = 1;
	private static final int R_RIGHT = 2;

	/**
	 * Create a tree without a default value
	 **/
	public SegmentTree (int leftBorder, int rightBorder)
	{
		this (leftBorder, rightBorder, false, null);
	}

	/**
	 * Create a tree over [0, rightBorder].
	 **/
	public SegmentTree (int rightBorder)
	{
		this (0, rightBorder);
	}

	/**
	 * Create a tree with a default value.
	 **/
	public SegmentTree (int leftBorder, int rightBorder, Object defaultValue)
	{
		this (leftBorder, rightBorder, false, new Vector ());
		v.addElement (defaultValue);
	}

	/**
	 * Used by the other constructors and by clone().
	 **/
	private SegmentTree (int leftBorder, int rightBorder, boolean dummyArg, Vector v)
	{
		if (rightBorder < leftBorder) rightBorder = leftBorder;
		this.xl = leftBorder;
		this.xr = rightBorder;
		this.pl = null;
		this.pr = null;
		this.v = v;
	}

	/**
	 * The segment tree is one of the more difficult data structures for which
	 * to generate clones. Just use the covenient constructors.
	 **/
	public Object clone ()
	{
		SegmentTree st2 = new SegmentTree (this.xl, this.xr, false, this.v == null ? null : (Vector) this.v.clone ());
		if (this.pl != null) st2.pl = (SegmentTree) this.pl.clone ();
		if (this.pr != null) st2.pr = (SegmentTree) this.pr.clone ();
		return st2;
	}

	private final int midpoint ()
	{
		return (xl + xr) >> 1;
	}

	/**
	 * routes indicates whether defined interval [l, r]
	 * goes to the `left' part of the node (this), the
	 * `right' part, or to both.
	 **/
	private final int routes (int l, int r)
	{
		// initial `return 0;' checks for othogonality.
		// INFINITE < value < INFINITE.
		// we don't double-check.
		if ((l <= xl || l == ST_INFINITE) && (r >= xr || r == ST_INFINITE)) return 0;
		int midpoint = midpoint ();
		int route = 0;
		if (l <= midpoint || l == ST_INFINITE) route |= R_LEFT;
		if (r > midpoint || r == ST_INFINITE) route |= R_RIGHT;
		return route;
	}

	/**
	 * insert the element.
	 **/
	public void addElement (int l, int r, Object e)
	{
		// invalid interval, deal silently
		if (r < l) return;
		int route = routes (l, r);
		// canonical?
		if (route == 0) {
			if (v == null) v = new Vector ();
			v.addElement (e);
		}
		if ((route & R_LEFT) != 0) {
			if (pl == null) pl = new SegmentTree (xl, midpoint ());
			pl.addElement (l, r, e);
		}
		if ((route & R_RIGHT) != 0) {
			if (pr == null) pr = new SegmentTree (midpoint () + 1, xr);
			pr.addElement (l, r, e);
		}
	}

	/**
	 * Remove Element e with the interval [l,r]
	 **/
	public void removeElement (int l, int r, Object e)
	{
		int route = routes (l, r);
		// canonical?
		if (route == 0) {
			if (v == null) v = new Vector ();
			v.removeElement (e);
		}
		if ((route & R_LEFT) != 0 && pl != null) {
			pl.removeElement (l, r, e);
		}
		if ((route & R_RIGHT) != 0 && pr != null) {
			pr.removeElement (l, r, e);
		}
	}

	/**
	 * Find all elements covered by position p
	 **/
	public Vector elementsAt (int p)
	{
		if (p == ST_INFINITE || p < xl || p > xr) return null;
		Vector rv = new Vector ();
		vectorize (p, p, rv);
		return rv;
	}

	/**
	 * Find all intervals that intersect with [l, r].
	 **/
	public Vector elementsIntersecting (int l, int r)
	{
		if ((l > xr && l != ST_INFINITE) || (r < xl && r != ST_INFINITE)) return null;
		Vector rv = new Vector ();
		vectorize (l, r, rv);
		return rv;
	}

	private void vectorize (int l, int r, Vector rv)
	{
		int route = routes (l, r);
		// [l, r] covers this node, so it meets every interval stored below it too.
		if (route == 0) route = R_LEFT | R_RIGHT;
		if (v != null) {
			for (Enumeration e = v.elements (); e.hasMoreElements ();) {
				Object o = e.nextElement ();
				rv.addElement (o);
			}
		}
		if ((route & R_LEFT) != 0 && pl != null) {
			pl.vectorize (l, r, rv);
		}
		if ((route & R_RIGHT) != 0 && pr != null) {
			pr.vectorize (l, r, rv);
		}
	}
}
