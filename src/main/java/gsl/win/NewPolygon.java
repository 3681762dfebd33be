/*
 * Polygon whose points can be shifted in place, by an offset or so the first point lands on a
 * given location.
 */
package gsl.win;

import java.awt.Polygon;

public class NewPolygon extends Polygon{

public NewPolygon( int[] xpoints, int[] ypoints, int npoints ) {
	super( xpoints,ypoints,npoints );
}

public void translate( int dx, int dy ) {
	for( int i=0; i<npoints; ++i ) {
		xpoints[i] += dx;
		ypoints[i] += dy;
	}
	invalidate();	// the cached bounds are worked out again
}

public void setLocation( int nx, int ny ) {
	translate( nx-xpoints[0], ny-ypoints[0] );
}

}
