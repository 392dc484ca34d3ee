/*
 * Paints a polygon through its points, filled by default, and hit-tests clicks against small
 * squares around each point. containsPoint stores the index of the point it hit, and getHitIndex
 * returns it, so the index reflects only the latest hit test. Bounds are recomputed from the
 * points on every call rather than taken from a stored rectangle.
 */
package org.zendarex.ui.chart.chart.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class MarkerPolygon extends Polygon
{
	private static final short MARKER_HALF_SIZE = 4;
	private static final int HIT_TOLERANCE = 4;
	
	private String name;
	private boolean highlighted = false;
	private boolean interactive = true;
	private short markerType = 0;
  
	public MarkerPolygon(String name) {
		super();
		
		this.name = name;		
		setFill(true);
	}
	
	public String getName() { return name; }

	public boolean isHighlighted() { 
		return highlighted;
	}
	public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
	
	public boolean isInteractive() { return interactive; }
	public void setInteractive(boolean interactive) { this.interactive = interactive; }
	
	public int getMarkerType() { return markerType; }
	public void setMarkerType(short markerType) { this.markerType = markerType; }
  
	protected void outlineShape(Graphics g) {
		g.drawPolygon(getPoints());
	}
	
	protected void fillShape(Graphics g) {
		Color oldBackground = g.getBackgroundColor();
		// When highlighted, the foreground and background both switch to the system gray before
		// filling. Otherwise the fill uses this figure's own background color.
		if(highlighted) {
			g.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
			g.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
		}
		else {
			g.setBackgroundColor(getBackgroundColor());
		}
		g.fillPolygon(getPoints());
		g.setBackgroundColor(oldBackground);
	}
	
	
	private int hitIndex = -1;
	public int getHitIndex() {
		return hitIndex;	
	}
    
	/**
	 * Builds the box around all points, then grows it by the marker half-size. Points (10,20) and
	 * (30,5) give (10,5,20,15), which expands to (6,1,28,23). With no points the result is
	 * (-4,-4,8,8).
	 */
	public Rectangle getBounds() {
		Rectangle bounds = new Rectangle();
		if (getPoints().size() > 0) {
			bounds.setLocation(getPoints().getPoint(0));
			for (int i = 0; i < getPoints().size(); i++)
				bounds.union(getPoints().getPoint(i));
		}
		
		bounds.expand(MARKER_HALF_SIZE, MARKER_HALF_SIZE);
		
		return bounds;
	}
	
	/**
	 * This is one shared static rectangle that each hit test overwrites, so its contents are only
	 * meaningful during a single call.
	 */
	private static final Rectangle hitArea = Rectangle.SINGLETON;
	public boolean containsPoint(int x, int y) {
		int halfLineWidth = (lineWidth / 2) > HIT_TOLERANCE ? (lineWidth / 2) : HIT_TOLERANCE;
		hitArea.setBounds(getBounds());
		hitArea.expand(halfLineWidth, halfLineWidth);

		if (!hitArea.contains(x, y)) {
			hitIndex = -1;
			return false;
		}

		PointList points = getPoints();
		for (int i = 0; i < points.size(); i++) {
			Point p = points.getPoint(i);
			// A point matches when the click lies within 4 pixels of it on both axes, inclusive.
			// Point (10,20) accepts (14,16) but not (15,20), and the first matching point in list
			// order wins.
			if (p.x - MARKER_HALF_SIZE <= x && p.y - MARKER_HALF_SIZE <= y && 
						x <= p.x + MARKER_HALF_SIZE && y <= p.y + MARKER_HALF_SIZE) {
				hitIndex = i;
				return true;				
			}
		}
		
		hitIndex = -1;
		return false;
	}		

	private boolean isNearSegment(int sx, int sy, int ex, int ey, int px, int py, int tolerance) {		                  
		hitArea.setSize(0, 0);
		hitArea.setLocation(sx, sy);
		hitArea.union(ex, ey);
		hitArea.expand(tolerance, tolerance);

		if (!hitArea.contains(px, py))
			return false;

		int distanceSq = 0;
		// For a horizontal or vertical segment, the box test above already bounds the distance, so
		// the distance stays 0.
		if (sx == ex || sy == ey) {
			// do nothing
		}
		else {
			int dx = ex - sx;
			int dy = ey - sy;
			// The squared cross product divided by the squared length gives the squared
			// perpendicular distance. Segment (0,0)-(10,10) with point (10,0) gives 100 squared
			// over 200, which is 50 and exceeds a tolerance of 4 squared (16).
			long numerator = dy * (px - sx) - dx * (py - sy);
			numerator *= numerator;

			distanceSq = (int)((numerator) / (dx * dx + dy * dy));
		}

		if (distanceSq <= tolerance * tolerance)
			return true;
		else
			return false;
	}
}
