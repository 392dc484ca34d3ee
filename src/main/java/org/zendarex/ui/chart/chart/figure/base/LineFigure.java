/*
 * Draws a chart data series as a polyline with an optional marker at each vertex, and hit-tests
 * mouse positions against those vertices. outlineShape draws the line at full or faint alpha,
 * then, when spots are on, draws the symbol chosen by nLineSymbol around every point. getBounds
 * wraps all points plus the marker radius. containsPoint first checks that box grown by a
 * tolerance, then tests the marker square around each vertex. containsPoint records the hit vertex
 * in a field, so getFindIndex only reports a result after containsPoint has run.
 */
package org.zendarex.ui.chart.chart.figure.base;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.zendarex.ui.chart.common.misc.IChartConstants;

public class LineFigure extends Polyline {
	/**
	 * Caller-supplied key that getKey returns unchanged; no painting or hit-testing code here
	 * reads it.
	 */
	private String strKey;
	private boolean bTransparent = false;
	private boolean bDrawSpot = true;
	private short nLineSymbol = IChartConstants.LINE_SYMBOL_TRIANGLE;
	private static final int LINE_TOLERANCE = 4;
	/**
	 * Rectangle.SINGLETON is draw2d's shared rectangle, and containsPoint overwrites it on every
	 * call, so its contents only mean something within a single call.
	 */
	private static final Rectangle LINEBOUNDS = Rectangle.SINGLETON;
	/**
	 * Half-size in pixels of each vertex marker. It is also the margin getBounds adds and the
	 * half-width of the hit square in containsPoint.
	 */
	private static final short DRAW_SPOT_RADIUS = 4;
	/**
	 * Index of the vertex hit by the last containsPoint call, or -1 when that call found none.
	 */
	private int nFindIndex = -1;
	private int nLineWidth = 1;

	public LineFigure(String strKey) {
		this.strKey = strKey;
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
		PointList ptList = getPoints();
		graphics.setLineWidth(nLineWidth);
		// Transparent series are drawn with alpha 30 of 255, so they stay visible but faint behind
		// opaque ones.
		if (!isTransparent()) {
			graphics.setAlpha(255);
			graphics.drawPolyline(ptList);
		} else {
			graphics.setAlpha(30);
			graphics.drawPolyline(ptList);
		}
		Rectangle rect = new Rectangle();
		PointList ptListSpot = new PointList();
		if (bDrawSpot == true) {
			Color colorFGOld = graphics.getForegroundColor();
			Color colorBGOld = graphics.getBackgroundColor();
			// Filled markers (the triangles and the diamond) use the figure's background colour,
			// while outline markers use the current graphics foreground colour.
			graphics.setBackgroundColor(getBackgroundColor());
			for (int i = 0; i < ptList.size(); i++) {
				ptListSpot.removeAllPoints();
				switch (nLineSymbol) {
				// Upright triangle: the apex sits 4 px above the point and an 8 px wide base sits
				// 4 px below it; for example point (50,50) gives (50,46), (46,54) and (54,54).
				case IChartConstants.LINE_SYMBOL_TRIANGLE:
					ptListSpot.addPoint(ptList.getPoint(i).x, ptList
							.getPoint(i).y
							- DRAW_SPOT_RADIUS);
					ptListSpot.addPoint(ptList.getPoint(i).x - DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y + DRAW_SPOT_RADIUS);
					ptListSpot.addPoint(ptList.getPoint(i).x + DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y + DRAW_SPOT_RADIUS);
					graphics.fillPolygon(ptListSpot);
					break;
				case IChartConstants.LINE_SYMBOL_CIRCLE:
					// Circle: an 8 by 8 outline centred on the point.
					rect.x = ptList.getPoint(i).x - DRAW_SPOT_RADIUS;
					rect.y = ptList.getPoint(i).y - DRAW_SPOT_RADIUS;
					rect.width = 2 * DRAW_SPOT_RADIUS;
					rect.height = 2 * DRAW_SPOT_RADIUS;
					graphics.drawOval(rect);
					break;
				case IChartConstants.LINE_SYMBOL_CROSS_X:
					graphics.drawLine(ptList.getPoint(i).x - DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y - DRAW_SPOT_RADIUS, ptList
									.getPoint(i).x
									+ DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y + DRAW_SPOT_RADIUS);
					graphics.drawLine(ptList.getPoint(i).x + DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y - DRAW_SPOT_RADIUS, ptList
									.getPoint(i).x
									- DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y + DRAW_SPOT_RADIUS);
					break;
				case IChartConstants.LINE_SYMBOL_RECTANGLE:
					graphics.drawRectangle(ptList.getPoint(i).x
							- DRAW_SPOT_RADIUS, ptList.getPoint(i).y
							- DRAW_SPOT_RADIUS, 2 * DRAW_SPOT_RADIUS,
							2 * DRAW_SPOT_RADIUS);
					break;
				// Inverted triangle: the apex sits 4 px below the point and the base runs through
				// the point itself, so it is half the height of the upright triangle.
				case IChartConstants.LINE_SYMBOL_INVERTED_TRIANGLE:
					ptListSpot.addPoint(ptList.getPoint(i).x, ptList
							.getPoint(i).y
							+ DRAW_SPOT_RADIUS);
					ptListSpot.addPoint(ptList.getPoint(i).x - DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y);
					ptListSpot.addPoint(ptList.getPoint(i).x + DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y);
					graphics.fillPolygon(ptListSpot);
					break;
				case IChartConstants.LINE_SYMBOL_DIAMOND:
					ptListSpot.addPoint(ptList.getPoint(i).x, ptList
							.getPoint(i).y
							- DRAW_SPOT_RADIUS / 2);
					ptListSpot.addPoint(ptList.getPoint(i).x + DRAW_SPOT_RADIUS
							/ 2, ptList.getPoint(i).y);
					ptListSpot.addPoint(ptList.getPoint(i).x + DRAW_SPOT_RADIUS,
							ptList.getPoint(i).y + DRAW_SPOT_RADIUS / 2);
					ptListSpot.addPoint(ptList.getPoint(i).x - DRAW_SPOT_RADIUS
							/ 2, ptList.getPoint(i).y);
					graphics.fillPolygon(ptListSpot);
					break;
				// Plus sign with arms of DRAW_SPOT_RADIUS / 2 = 2 px.
				case IChartConstants.LINE_SYMBOL_CROSS:
					graphics.drawLine(ptList.getPoint(i).x - DRAW_SPOT_RADIUS
							/ 2, ptList.getPoint(i).y, ptList.getPoint(i).x
							+ DRAW_SPOT_RADIUS / 2, ptList.getPoint(i).y);
					graphics.drawLine(ptList.getPoint(i).x, ptList.getPoint(i).y
							- DRAW_SPOT_RADIUS / 2, ptList.getPoint(i).x,
							ptList.getPoint(i).y + DRAW_SPOT_RADIUS / 2);
					break;
				// Outer 8 px circle plus an inner 4 px circle, both centred on the point.
				case IChartConstants.LINE_SYMBOL_DOUBLE_CIRCLE:
					rect.x = ptList.getPoint(i).x - DRAW_SPOT_RADIUS;
					rect.y = ptList.getPoint(i).y - DRAW_SPOT_RADIUS;
					rect.width = 2 * DRAW_SPOT_RADIUS;
					rect.height = 2 * DRAW_SPOT_RADIUS;
					graphics.drawOval(rect);
					rect.x = ptList.getPoint(i).x - DRAW_SPOT_RADIUS / 2;
					rect.y = ptList.getPoint(i).y - DRAW_SPOT_RADIUS / 2;
					rect.width = DRAW_SPOT_RADIUS;
					rect.height = DRAW_SPOT_RADIUS;
					graphics.drawOval(rect);
					break;
				// An unrecognised symbol value draws no marker, but the line itself has already
				// been drawn.
				default:
					break;
				}
			}
			// Restoring the saved colours keeps figures painted later with the same Graphics from
			// inheriting the marker fill colour.
			graphics.setForegroundColor(colorFGOld);
			graphics.setBackgroundColor(colorBGOld);
		}
	}

	// 重写getBounds()，包含所有点并向外扩展标记半径
	@Override
	public Rectangle getBounds() {
		// Starts as a zero-size rectangle at the first point and unions in every point. For
		// example, points (10,20) and (30,5) give (10,5,20,15), which expands to (6,1,28,23). With
		// no points the result is (-4,-4,8,8) around the origin.
		Rectangle bounds = new Rectangle();
		if (getPoints().size() > 0) {
			bounds.setLocation(getPoints().getPoint(0));
			for (int i = 0; i < getPoints().size(); i++)
				bounds.union(getPoints().getPoint(i));
		}
		return bounds.getExpanded(DRAW_SPOT_RADIUS, DRAW_SPOT_RADIUS);
	}

	public boolean containsPoint(int x, int y) {
		// Cheap rejection first: the point must lie in the bounds grown by at least LINE_TOLERANCE
		// (4 px), or by more for wide lines.
		int tolerance = Math.max(lineWidth / 2, LINE_TOLERANCE);
		LINEBOUNDS.setBounds(getBounds());
		LINEBOUNDS.expand(tolerance, tolerance);
		if (!LINEBOUNDS.contains(x, y)) {
			nFindIndex = -1;
			return false;
		}
		PointList ptList = getPoints();
		// Only vertices are hit targets. The point must fall in the closed 9 by 9 square around a
		// vertex, so vertex (100,50) matches (104,46) but not (105,50). The first matching vertex
		// in list order wins.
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

	public int getFindIndex() {
		return nFindIndex;
	}

	public int getLineWidth() {
		return nLineWidth;
	}

	public void setLineWidth(int nWidth) {
		nLineWidth = nWidth;
	}
}
