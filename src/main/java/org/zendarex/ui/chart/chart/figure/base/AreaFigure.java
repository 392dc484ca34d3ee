package org.zendarex.ui.chart.chart.figure.base;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

// ----------------------------------------------------------------------------------
// 설 명 : 면적차트를 그리기위한 Figure 객체
// ----------------------------------------------------------------------------------
public class AreaFigure extends Polygon {
	/**
	 * Each data point is hit-tested as a square reaching 4 px either side of it, 9 px across
	 * including the point itself.
	 */
	private static final short DRAW_SPOT_RADIUS = 4;
	private static final int 			LINE_TOLERANCE = 4;		// Line Hit 허용 범위
	private String			strKey;					// Figure Key	
	private boolean			bTransparent = false;	// 투명도 설정 여부
	private boolean			bDrawSpot = true;		// 데이터 표시 여부
	private short			nLineSymbol = 0;		// 라인 심볼 정보
	private static final Rectangle LINEBOUNDS = Rectangle.SINGLETON;
	private int				nFindIndex = -1;		// 찾은 데이터 인덱스

	public AreaFigure(String strKey) {
		this.strKey = strKey;
		
		setFill(true);
	}
	
	public String getKey() {
		return strKey;
	}
	
	public boolean isTransparent() {
		return bTransparent;
	}

	public void setTransparent(boolean bTransparent) {
		this.bTransparent = bTransparent;
	}

	public boolean isDrawSpot() {
		return bDrawSpot;
	}

	public void setDrawSpot(boolean bDraw) {
		this.bDrawSpot = bDraw;
	}

	public int getLineSymbol() {
		return nLineSymbol;
	}

	public void setLineSymbol(short nLineSymbol) {
		this.nLineSymbol = nLineSymbol;
	}
		
	/**
	 * Outlines this Polygon using the foreground color.
	 * @param graphics  Graphics object used to paint
	 */
	protected void outlineShape(Graphics graphics) {
		// Draws the full closed outline through every point in order.
		graphics.drawPolygon(getPoints());
	}
	
	/**
	 * @see org.eclipse.draw2d.Polygon#fillShape(Graphics)
	 */
	protected void fillShape(Graphics graphics) {
		Color oldBGColor = graphics.getBackgroundColor();
		int   nOldAlpha = graphics.getAlpha();
		
		graphics.setBackgroundColor(getBackgroundColor());
		// Alpha 50 of 255 makes the fill translucent, so overlapping area series stay visible
		// through one another.
		graphics.setAlpha(50);
		graphics.fillPolygon(getPoints());

		// Restores the shared Graphics state so figures painted later are not tinted or faded.
		graphics.setBackgroundColor(oldBGColor);
		graphics.setAlpha(nOldAlpha);
	}
	
	/**
	 * containsPoint()에서 찾은 데이터 포인트의 인덱스를 반환한다.(찾지 못한 경우 -1)
	 * 
	 * @return 찾은 데이터 인덱스
	 */
	public int getFindIndex() {
		return nFindIndex;
	}

	/**
	 * 
	 * @see org.eclipse.draw2d.Figure#getBounds()
	 */
	public Rectangle getBounds() {
		Rectangle bounds = new Rectangle();
		
		// With no points the result is the empty rectangle at the origin grown to 8 by 8.
		if ( getPoints().size() > 0) {
			// Starts from the first point so the union does not also pull in the origin.
			bounds.setLocation(getPoints().getPoint(0));
			for(int i = 0; i < getPoints().size(); i++) {
				bounds.union(getPoints().getPoint(i));
			}
		}
		
		// Grows 4 px on every side so the spot squares around edge points stay inside the bounds;
		// a span 40 wide becomes 48 wide, starting 4 px further left.
		return bounds.getExpanded(DRAW_SPOT_RADIUS, DRAW_SPOT_RADIUS);
	}

	/**
	 * 선택한 마우스위치가 데이터 포인트의 Spot 영역을 포함하고 있는지 여부 확인
	 * @see org.eclipse.draw2d.Polygon#containsPoint(int, int)
	 */
	public boolean containsPoint(int x, int y) {
		// 포인트 주위 Spot을 그릴때 범위에 포함시켜야 한다. 그렇치 않으면 메우 힘듬.
		final int HIT_TOLERANCE = Math.max(lineWidth  / 2, LINE_TOLERANCE);
		Point 			ptTemp = null;	
		PointList 		ptList = getPoints();
		
		// Bounding Box를 이용하여 사건을 한번 체크해 본다.
		LINEBOUNDS.setBounds(getBounds());
		LINEBOUNDS.expand(HIT_TOLERANCE, HIT_TOLERANCE);
		// Cheap rejection before scanning every point; the index is reset so getFindIndex matches
		// this call.
		if ( !LINEBOUNDS.contains(x, y)) {
			nFindIndex = -1;
			return false;
		}
		
		// Spot이 위치하는 포인트좌표내에 위치하는지 여부를 확인한다.
		for(int i = 0; i < ptList.size(); i++) {
			ptTemp = ptList.getPoint(i);
			
			if ( (ptTemp.x - DRAW_SPOT_RADIUS) <= x && (ptTemp.y - DRAW_SPOT_RADIUS) <= y &&
				 x <= (ptTemp.x + DRAW_SPOT_RADIUS) && y <= (ptTemp.y + DRAW_SPOT_RADIUS) ) {
				nFindIndex = i;
				return true;
			}
		}
		
		nFindIndex = -1;
		return false;
	}
	
	private boolean lineContainsPoint(int x1, int y1, int x2, int y2,
										int px, int py, int tolerance) {
		// 주어진 포인트가 해당 라인 범위내에 존재하는지를 확인한다.
		LINEBOUNDS.setSize(0, 0);
		LINEBOUNDS.setLocation(x1, y1);
		LINEBOUNDS.union(x2, y2);
		LINEBOUNDS.expand(tolerance, tolerance);
		
		if( !LINEBOUNDS.contains(px, py)) {
			return false;
		}
		
		// 선분과 해당 포인트간의 거리를 구한다.
		int result = 0;
		
		if ( (x1 != x2) && (y1 != y2) ) {
			int v1x = x2 - x1;
			int v1y = y2 - y1;
			int v2x = px - x1;
			int v2y = py - y1;
			
			int u = (v2x * v1y - v1x * v2y);
			int d = (v1x * v1x + v1y * v1y);
			result = (int)(((long)u * (long)u) / d);
		}
		
		// 해당 포인트의 거리가 기준에 적합하면 true를 반환
		if ( result <= (tolerance * tolerance) ) {
			return true;
		}
		return false;
	}
}
