/*
 * Draws a filled polygon for one stacked-area series and hit-tests positions against its vertices.
 * The constructor turns filling on, so the draw2d Shape painting calls fillShape, and outlineShape
 * strokes the same points. fillShape uses the figure's background colour, or system gray when the
 * series is transparent. Bounds are the points' box grown by the marker radius. A successful
 * containsPoint stores the vertex index that getFindIndex returns.
 */
package org.zendarex.ui.chart.chart.figure.base;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.zendarex.ui.chart.common.misc.IChartConstants;

public class StackedAreaFigure extends Polygon {
	private String strKey;
	private boolean bTransparent = false;
	private boolean bDrawSpot = true;
	private short nLineSymbol = IChartConstants.LINE_SYMBOL_TRIANGLE;
	private static final int LINE_TOLERANCE = 4;
	/**
	 * Shared draw2d scratch rectangle that containsPoint and lineContainsPoint overwrite on each
	 * call.
	 */
	private static final Rectangle LINEBOUNDS = Rectangle.SINGLETON;
	private static final short DRAW_SPOT_RADIUS = 4;
	private int nFindIndex = -1;

	public StackedAreaFigure(String strKey) {
		this.strKey = strKey;
		setFill(true); // 填充面
	}

	public String getKey() {
		return this.strKey;
	}

	public boolean isTransparent() {
		return this.bTransparent;
	}

	public void setTransparent(boolean bTransparent) {
		this.bTransparent = bTransparent;
	}

	public boolean isDrawSpot() {
		return this.bDrawSpot;
	}

	public void setDrawSpot(boolean bDraw) {
		this.bDrawSpot = bDraw;
	}

	public int getLineSymbol() {
		return this.nLineSymbol;
	}

	public void setLineSymbol(short nLineSymbol) {
		this.nLineSymbol = nLineSymbol;
	}

	protected void outlineShape(Graphics graphics) {
		graphics.drawPolygon(getPoints());
	}

	protected void fillShape(Graphics graphics) {
		Color oldBGColor = graphics.getBackgroundColor();
		// Opaque areas use the figure's own background colour. Transparent ones set both colours
		// to system gray instead of lowering alpha.
		if (bTransparent == false) {
			graphics.setBackgroundColor(getBackgroundColor());
		} else {
			graphics.setForegroundColor(Display.getDefault().getSystemColor(
					SWT.COLOR_GRAY));
			graphics.setBackgroundColor(Display.getDefault().getSystemColor(
					SWT.COLOR_GRAY));
		}
		graphics.fillPolygon(getPoints());
		// Restoring the background keeps later figures from inheriting this area's fill colour.
		graphics.setBackgroundColor(oldBGColor);
	}

	public int getFindIndex() {
		return nFindIndex;
	}

	// 重写getBounds()
	public Rectangle getBounds() {
		Rectangle bounds = new Rectangle();
		if (getPoints().size() > 0) {
			bounds.setLocation(getPoints().getPoint(0));
			for (int i = 0; i < getPoints().size(); i++)
				bounds.union(getPoints().getPoint(i));
		}
		return bounds.getExpanded(DRAW_SPOT_RADIUS,DRAW_SPOT_RADIUS);
	}

	public boolean containsPoint(int x, int y) {
		// The tolerance is at least 4 px. The vertex loop below then uses the closed 9 by 9 square
		// around each vertex, and the first match wins.
		int tolerance = Math.max(lineWidth / 2, LINE_TOLERANCE);
		LINEBOUNDS.setBounds(getBounds());
		LINEBOUNDS.expand(tolerance, tolerance);
		if (!LINEBOUNDS.contains(x, y)) {
			nFindIndex = -1;
			return false;
		}
		PointList ptList = getPoints();
		for (int i = 0; i < ptList.size(); i++) {
			Point ptTemp = ptList.getPoint(i);
			if (ptTemp.x - DRAW_SPOT_RADIUS <= x && ptTemp.y - DRAW_SPOT_RADIUS <= y
					&& x <= ptTemp.x + DRAW_SPOT_RADIUS && y <= ptTemp.y + DRAW_SPOT_RADIUS) {
				nFindIndex = i;
				return true;
			}
		}
		nFindIndex = -1;
		return false;
	}

	private boolean lineContainsPoint(int x1, int y1, int x2, int y2, int px,
			int py, int tolerance) {
		// Builds the segment's bounding box from a zero-size rectangle at (x1,y1) unioned with
		// (x2,y2). That box, grown by the tolerance, gives a quick rejection.
		LINEBOUNDS.setSize(0, 0);
		LINEBOUNDS.setLocation(x1, y1);
		LINEBOUNDS.union(x2, y2);
		LINEBOUNDS.expand(tolerance, tolerance);
		if (!LINEBOUNDS.contains(px, py))
			return false;
		int result = 0;
		// Horizontal or vertical segments skip the distance step and leave result at 0, so the box
		// test alone decides. For segment (0,0)-(10,10), point (5,6) and tolerance 4: the
		// numerator is 5*10-10*6 = -10 and the denominator is 200. Then 100/200 = 0, which is at
		// most 16, so the point hits.
		if (x1 != x2 && y1 != y2) {
			int v1x = x2 - x1;
			int v1y = y2 - y1;
			int v2x = px - x1;
			int v2y = py - y1;
			// squared distance from the point to the line: cross product squared over |v1|^2
			int numerator = v2x * v1y - v1x * v2y;
			int denominator = v1x * v1x + v1y * v1y;
			// The long cast stops the squared numerator from overflowing int before the division.
			result = (int) ((long) numerator * numerator / denominator);
		}
		if (result <= tolerance * tolerance)
			return true;
		return false;
	}
}
