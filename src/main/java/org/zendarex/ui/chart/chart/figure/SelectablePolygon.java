/*
 * Polygon whose hit testing centres on its vertices. containsPoint first rejects points outside a
 * padded bounding box, then accepts only points within HIT_MARGIN pixels of a vertex, and records
 * that vertex's index for getHitIndex. Painting always fills the polygon in the figure's
 * background colour at alpha 50 and outlines it. Hit checks use draw2d's shared
 * Rectangle.SINGLETON as scratch space, so its values only mean something within one call. The
 * name, filled, selectable and level properties are stored but are not read by this class's
 * drawing or hit testing.
 */
package org.zendarex.ui.chart.chart.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Polygon that allows a larger area for selection
 */
public class SelectablePolygon extends Polygon {
	/**
	 * Half-size of the square around each vertex that counts as a hit; with 4 the square is 9 by 9
	 * pixels, edges included.
	 */
	private static final short HIT_MARGIN = 4;
	private static final int HIT_PADDING = 4;

    private String name;
    private boolean filled = false;
    private boolean selectable = true;
    private short level = 0;

	public SelectablePolygon(String name) {
		super();
		this.name = name;
		
		// Turns on draw2d's own fill so fillShape runs; this is separate from the filled property.
		setFill(true);
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isFilled() {
		return filled;
	}
	
	public void setFilled(boolean filled) {
		this.filled = filled;
	}
	
	public boolean isSelectable() {
		return selectable;
	}
	
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

    public int getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawPolygon(getPoints());
	}

	@Override
	protected void fillShape(Graphics graphics) {
		Color c = graphics.getBackgroundColor();
		int a = graphics.getAlpha();
		graphics.setBackgroundColor(getBackgroundColor());
		// Alpha 50 out of 255 keeps the fill mostly transparent; the caller's colour and alpha are
		// restored after filling.
		graphics.setAlpha(50);
		graphics.fillPolygon(getPoints());
		graphics.setBackgroundColor(c);
		graphics.setAlpha(a);
	}
	
	private static final Rectangle hitBounds = Rectangle.SINGLETON;
	
	private int hitIndex = -1;
	public int getHitIndex() {
		return hitIndex;
	}
	
	/**
	 * Computed from the points on every call rather than from stored bounds. Points (10,10) and
	 * (30,20) give a 20 by 10 box, expanded by 4 on each side to (6,6) with size 28 by 18; with no
	 * points the result is (-4,-4) with size 8 by 8.
	 */
	@Override
	public Rectangle getBounds() {
		Rectangle r = new Rectangle();
		if (getPoints().size()>0) {
			r.setLocation(getPoints().getPoint(0));
			for (int i=0;i<getPoints().size();i++)
				r.union(getPoints().getPoint(i));
		}
		return r.getExpanded(HIT_PADDING, HIT_PADDING);
	}
	
	
	@Override
	public boolean containsPoint(int x, int y) {
		// check bounding rect
		int lw = Math.max(lineWidth/2, HIT_MARGIN);
		hitBounds.setBounds(getBounds());
		hitBounds.expand(lw, lw);
		if (!hitBounds.contains(x, y)) {
			hitIndex = -1;
			return false;
		}
		PointList pl = getPoints();
		// check for proximity to points
		for (int i=0;i<pl.size();i++) {
			Point p = pl.getPoint(i);
			if (p.x-HIT_MARGIN<=x && p.y-HIT_MARGIN<=y && x<=p.x+HIT_MARGIN && y<=p.y+HIT_MARGIN) {
				hitIndex = i;
				return true;
			}
		}
		hitIndex = -1;
		return false;
	}
	
	/**
	 * Checks whether (x,y) lies within lw of the segment. A point outside the segment's box grown
	 * by lw fails at once. Otherwise the squared perpendicular distance to the line, cross product
	 * squared over length squared, is compared with lw squared.
	 */
	private boolean isNearSegment(int x1, int y1, int x2, int y2, int x, int y, int lw) {
		
		// The shared rectangle may still hold earlier values, so its size is cleared before it is
		// rebuilt from the two endpoints.
		hitBounds.setSize(0, 0);
		hitBounds.setLocation(x1, y1);
		hitBounds.union(x2, y2);
		hitBounds.expand(lw,lw);
		if (!hitBounds.contains(x, y)) return false;
		
		// check for proximity to line
		// horizontal and vertial are easy
		int d = 0;
		// For horizontal and vertical segments the expanded box already is the band within lw, so
		// passing the box check is enough.
		if (x1==x2 || y1==y2) {
			return true;
		}
		else {
			// formula for distance from a point to a line
			int dx = x2-x1;
			int dy = y2-y1;
			d = ((x-x1)*(dy)-(dx)*(y-y1));
			// The cross product is squared as a long so large coordinates do not overflow. For
			// segment (0,0)-(4,3) and point (0,5): d = -20, 400 / 25 = 16, a hit when lw is at
			// least 4.
			d=(int)((long)d*d/(dx*dx+dy*dy));
		}
		
		return d<=lw*lw;
	}
	
}
