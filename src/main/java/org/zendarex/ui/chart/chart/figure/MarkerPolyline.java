/*
 * Draws a polyline through data points and, when filled is set, a marker symbol at every point,
 * with the shape chosen by markerType. Fading lowers the line and its markers to alpha 30.
 * containsPoint records the index of the first point whose small square holds the click, for
 * getHitIndex. Bounds are recomputed from the points with a margin so markers on edge points stay
 * inside. setLineWidth keeps the stroke width in its own field and also passes it to the
 * superclass.
 */
package org.zendarex.ui.chart.chart.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.zendarex.ui.chart.common.misc.IChartConstants;

public class MarkerPolyline extends Polyline
{  
  private static final short MARKER_HALF_SIZE = 4;
  private static final int HIT_TOLERANCE = 4;
	
  private String name;
  private boolean faded = false;
  /**
   * When false, outlineShape draws only the line, with no marker symbols of any kind, including
   * the outline-only circles and crosses.
   */
  private boolean filled = true;
  private short markerType = 0;

  public MarkerPolyline(String name) {
		super();
		
		this.name = name;
	}
	
	public String getName() { return name; }

	public boolean isFaded() { return faded; }
	public void setFaded(boolean faded) { this.faded = faded; }
	
	/**
	 * @return Returns the filled.
	 */
	public boolean isFilled() { return filled; }
	/**
	 * @param filled The filled to set.
	 */
	public void setFilled(boolean filled) { this.filled = filled; }
	
	public int getMarkerType() { return markerType; }
	public void setMarkerType(short markerType) { this.markerType = markerType; }
	
 
  /**
   * This width is used for the line and every marker stroke. getLineWidth returns this value
   * rather than the inherited width.
   */
  private int strokeWidth = 1;
  
  protected void outlineShape(Graphics g)
  {
    PointList polyLinePoints = getPoints();

		g.setLineWidth(strokeWidth);
		
	  if (!isFaded()) {
	  	g.setAlpha(255);
	  	g.drawPolyline(polyLinePoints);
	  }
	  else {
	  	// Alpha 30 of 255 keeps a faded series faintly visible. It stays in effect for the markers
	  	// drawn after the line.
	  	g.setAlpha(30);
	  	g.drawPolyline(polyLinePoints);
	  }

	  // Both are reused for every point. shape is emptied at the start of each iteration so
	  // earlier vertices don't join the next marker, and bounds is fully rewritten by each case
	  // that uses it.
	  Rectangle bounds = new Rectangle();
	  PointList shape = new PointList();
  
	  if (filled) {
	  	Color oldForeground = g.getForegroundColor();
	    Color oldBackground = g.getBackgroundColor();
		
	    	// Only the filled polygon symbols use this background. Ovals, lines and rectangles are
	    	// stroked in the current foreground color.
	    	g.setBackgroundColor(getBackgroundColor());
		
	    	for (int i = 0; i < polyLinePoints.size(); i++) {
	    		shape.removeAllPoints();
    		
    		switch (markerType) {
	    		
    			// case 0: a filled triangle
	    		case IChartConstants.LINE_SYMBOL_TRIANGLE:
	    			// For a point at (50,50), the vertices are (50,46), (46,54) and (54,54), with
	    			// the apex pointing up.
	    			shape.addPoint(polyLinePoints.getPoint(i).x,
	    				polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE);
    				shape.addPoint(polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE,
	    				polyLinePoints.getPoint(i).y + MARKER_HALF_SIZE);
    				shape.addPoint(polyLinePoints.getPoint(i).x + MARKER_HALF_SIZE,
	    				polyLinePoints.getPoint(i).y + MARKER_HALF_SIZE);
	    			g.fillPolygon(shape);
	    			break;


	    		// case 1: a circle

	    		case IChartConstants.LINE_SYMBOL_CIRCLE:
	    			// The circle is inscribed in an 8x8 box, which is (46,46,8,8) for a point at
	    			// (50,50).
	    			bounds.x = polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE;
	    			bounds.y = polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE;
	    			bounds.width = MARKER_HALF_SIZE * 2;
	    			bounds.height = MARKER_HALF_SIZE * 2;
	    			g.drawOval(bounds);
	    			break;

	    		// case 2: an x

	    		case IChartConstants.LINE_SYMBOL_CROSS_X:
	    			g.drawLine(polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE, polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE,
	    				polyLinePoints.getPoint(i).x + MARKER_HALF_SIZE, polyLinePoints.getPoint(i).y + MARKER_HALF_SIZE);
    				g.drawLine(polyLinePoints.getPoint(i).x + MARKER_HALF_SIZE, polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE,
	    				polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE, polyLinePoints.getPoint(i).y + MARKER_HALF_SIZE);
	    			break;


	    		// case 3: a square

	    		case IChartConstants.LINE_SYMBOL_RECTANGLE:
	    			g.drawRectangle(polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE, polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE,
	    				MARKER_HALF_SIZE * 2, MARKER_HALF_SIZE * 2);
    				break;


	    		// case 4: a filled triangle oriented downwards

	    		case IChartConstants.LINE_SYMBOL_INVERTED_TRIANGLE:
	    			// For (50,50), the vertices are (50,54), (46,50) and (54,50). The flat edge
	    			// sits on the point itself, so this triangle is half as tall as the upward
	    			// one.
	    			shape.addPoint(polyLinePoints.getPoint(i).x,
	    				polyLinePoints.getPoint(i).y + MARKER_HALF_SIZE);
    				shape.addPoint(polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE,
	    				polyLinePoints.getPoint(i).y);
    				shape.addPoint(polyLinePoints.getPoint(i).x + MARKER_HALF_SIZE,
	    				polyLinePoints.getPoint(i).y);
	    			g.fillPolygon(shape);
    				break;


	    		// case 5: a filled rhombus

    			case IChartConstants.LINE_SYMBOL_DIAMOND:
	    			// Uses half the marker half-size, 2 pixels. For (50,50) the vertices are
	    			// (50,48), (52,50), (50,52) and (48,50).
	    			shape.addPoint(polyLinePoints.getPoint(i).x,
	    					polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE/2);
    				shape.addPoint(polyLinePoints.getPoint(i).x + MARKER_HALF_SIZE/2,
	    					polyLinePoints.getPoint(i).y);
    				shape.addPoint(polyLinePoints.getPoint(i).x,
	    					polyLinePoints.getPoint(i).y + MARKER_HALF_SIZE/2);
    				shape.addPoint(polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE/2,
	    					polyLinePoints.getPoint(i).y);
    				g.fillPolygon(shape);
    				break;


    		// case 6: a +

    			case IChartConstants.LINE_SYMBOL_CROSS:
    				// The arms reach 2 pixels on each side, so this cross is smaller than the
    				// 4-pixel X.
    				g.drawLine(polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE/2, polyLinePoints.getPoint(i).y,
    					polyLinePoints.getPoint(i).x + MARKER_HALF_SIZE/2, polyLinePoints.getPoint(i).y);
    				g.drawLine(polyLinePoints.getPoint(i).x, polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE/2,
    					polyLinePoints.getPoint(i).x, polyLinePoints.getPoint(i).y + MARKER_HALF_SIZE/2);
    				break;

    		// case 7: a circle with center
	    			
    			case IChartConstants.LINE_SYMBOL_DOUBLE_CIRCLE:
		    			bounds.x = polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE;
		    			bounds.y = polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE;
		    			bounds.width = MARKER_HALF_SIZE * 2;
		    			bounds.height = MARKER_HALF_SIZE * 2;
		    			g.drawOval(bounds);
		    			// The inner circle sits in a 4x4 box. For (50,50) that is (48,48,4,4),
		    			// inside the outer (46,46,8,8).
		    			bounds.x = polyLinePoints.getPoint(i).x - MARKER_HALF_SIZE/2;
		    			bounds.y = polyLinePoints.getPoint(i).y - MARKER_HALF_SIZE/2;
		    			bounds.width = MARKER_HALF_SIZE;
		    			bounds.height = MARKER_HALF_SIZE;
		    			g.drawOval(bounds);
    					break;

	    		// no markerType

	    		default: break;
	    		}
	    	}
	    
    		g.setForegroundColor(oldForeground);
    		g.setBackgroundColor(oldBackground);
	    }
	}

  /**
   * Takes the union of all points and grows it by 4 pixels each way. With no points the result is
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
	
	private int hitIndex = -1;
  private static final Rectangle hitArea = Rectangle.SINGLETON;
  public boolean containsPoint(int x, int y) {
		// The tolerance for the quick reject is half the inherited line width, but never below 4.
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
			// The first point whose square, 4 pixels each way and inclusive, contains the click
			// wins. Any miss resets hitIndex to -1.
			if (p.x - MARKER_HALF_SIZE <= x && p.y - MARKER_HALF_SIZE <= y && 
				x <= p.x + MARKER_HALF_SIZE && y <= p.y + MARKER_HALF_SIZE) {
				hitIndex = i;
				return true;				
			}
		}
		
		hitIndex = -1;
		return false;
	}		

	public int getHitIndex() { return hitIndex;	}
	
	/**
	 * @return Returns the lineWidth.
	 */
	public int getLineWidth() { return strokeWidth;
	}
	
	/**
	 * @param lineWidth The lineWidth to set.
	 */
	public void setLineWidth(int lineWidth) { this.strokeWidth = lineWidth; super.setLineWidth(lineWidth);
	}
}
