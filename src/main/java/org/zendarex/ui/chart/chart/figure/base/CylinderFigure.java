/*
 * Paints a value as a shaded 3D cylinder inside the figure bounds and shows its key and value in a
 * tooltip while the mouse moves over it. The width used is the bounds width capped at 70 pixels,
 * centred and inset by HORIZONTAL_SPACING on each side, and the top and bottom ellipses are 0.155
 * of that width tall. Painting and the hit test each recompute this same geometry from
 * getBounds(). paintFigure draws the bottom, then the trunk, then the top, and colours are kept as
 * keys that are looked up through the plugin's ResourceUtils on every paint.
 */
package org.zendarex.ui.chart.chart.figure.base;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.Chart;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

// ----------------------------------------------------------------------------------
// 설 명 : 값을 입체 원통형 영역으로 표현하기 위한 클래스
// ----------------------------------------------------------------------------------
public class CylinderFigure extends Figure implements MouseMotionListener {
	private String 	strKey;				// Figure Key
	private String	strTitle;			// 헤더 타이틀 텍스트
	/**
	 * Defaults to an empty string, which paintTop measures and draws and mouseMoved puts into the
	 * tooltip.
	 */
	private String	strValue = "";		// Figure의 실제 수치 텍스트
	/**
	 * These hold keys, not Color objects; each is looked up through ResourceUtils whenever the
	 * cylinder is painted.
	 */
	private String							strTopColorKey;				// 상단 도형색상 키값
	private String							strBottomColorKey;			// 하단 도형색상 키값
	/**
	 * The trunk uses both gradient keys, with their roles swapped between its left and right
	 * strips.
	 */
	private String							strGradientForeColorKey;	// 그라디언트색상 키값
	private String							strGradientBackColorKey;	// 그라디언트색상 키값
	/**
	 * Both tooltip fields are created in initFigure; mouseMoved fills toolTip with text and the
	 * helper places it on screen.
	 */
	protected ChartTooltip 			tooltipHelper;				// ToolTip Helper
	protected TooltipFigure 						toolTip;					// ToolTip 관리자
	// ----------------------------------------------------------------------------------
	protected Chart							chartCtrl = null;
	// ----------------------------------------------------------------------------------
	private static final int HORIZONTAL_SPACING = 4;		// 좌우 간격
	
	/**
	 * chartCtrl must not be null, because initFigure takes its shell for the tooltip helper.
	 */
	public CylinderFigure(Chart chartCtrl, String strKey) {
		this.strKey = strKey;
		this.chartCtrl = chartCtrl;

		initFigure();
	}

	public void initFigure() {
		tooltipHelper = new ChartTooltip(chartCtrl.getShell());
		toolTip = new TooltipFigure("");

		// The figure listens to its own motion events to drive the tooltip.
		addMouseMotionListener(this);
	}
	
	public void setTopColorKey(String strColorKey) {
		this.strTopColorKey = strColorKey;
	}
	
	public void setBottomColorKey(String strColorKey) {
		this.strBottomColorKey = strColorKey;
	}
	
	public void setGradientForeColorKey(String strColorKey) {
		this.strGradientForeColorKey = strColorKey;
	}
	
	public void setGradientBackColorKey(String strColorKey) {
		this.strGradientBackColorKey = strColorKey;
	}
	
	/**
	 * bounds 영역에 원통을 그린다.
	 */
	protected void paintFigure(Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		// The order matters because later calls paint over earlier ones, so the top ellipse hides
		// the trunk's flat upper end.
		paintBottom(graphics);
		paintTrunk(graphics);
		paintTop(graphics);
		graphics.setAntialias(SWT.OFF);
	}

	private void paintTop(Graphics graphics) {
		Color colorFGOld = graphics.getForegroundColor();
		Color colorBGOld = graphics.getBackgroundColor();
		Rectangle rect = getBounds().getCopy();
		Dimension dim = null;
		// Example: bounds 100 wide give nWidth 70 and nHeight (int)10.85 = 10, so the ellipse
		// starts 15 + 4 = 19 pixels right of rect.x and is 70 - 8 = 62 wide.
		int nWidth = 70 < rect.width ? 70 : rect.width;
		int nHeight = (int)(nWidth * 0.155); // cylinder's TOP == Ellipse
		Rectangle drawRect = null;

		PluginInstance		plugInst = PluginInstance.getInstance();
		ResourceUtils 		resUtil = plugInst.getResourceUtils();
		
		graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
		graphics.setBackgroundColor(resUtil.getColor(strTopColorKey));
		drawRect = new Rectangle(rect.x + ((rect.width - nWidth) / 2) + HORIZONTAL_SPACING, 
													rect.y, 
													nWidth - (HORIZONTAL_SPACING * 2), 
													nHeight);
		// Unlike the bottom and the trunk, the top ellipse is painted even when the bounds are
		// shorter than nHeight.
		graphics.drawArc(drawRect, 0, 360);
		graphics.fillArc(drawRect, 0, 360);
		
		// Value 텍스트 그리기
		dim = FigureUtilities.getStringExtents(strValue, getFont());
		graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		// The value is drawn only when it fits strictly inside the ellipse box; because nWidth is
		// capped at 70, that box is at most 10 pixels tall, so a font 10 or more pixels high hides
		// the value.
		if(dim.width < drawRect.width && dim.height < drawRect.height) {
			graphics.drawString(strValue, drawRect.x + ((drawRect.width - dim.width) / 2) , drawRect.y);
		}
		
		graphics.setForegroundColor(colorFGOld);
		graphics.setBackgroundColor(colorBGOld);
	}
	
	private void paintBottom(Graphics graphics) {
		Rectangle rect = getBounds().getCopy();
		int nWidth = 70 < rect.width ? 70 : rect.width;
		int nHeight = (int)(nWidth * 0.155); // cylinder's TOP == Ellipse
		
		// Bounds shorter than one ellipse height leave no room for a body, so the bottom and the
		// trunk are skipped and only the top is painted.
		if(rect.height < nHeight) {
			return;
		}
	
		Color colorFGOld = graphics.getForegroundColor();
		Color colorBGOld = graphics.getBackgroundColor();

		PluginInstance		plugInst = PluginInstance.getInstance();
		ResourceUtils 		resUtil = plugInst.getResourceUtils();
		
		graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		graphics.setBackgroundColor(resUtil.getColor(strBottomColorKey));
		// The whole bottom ellipse is filled, but only its lower half (180 to 360 degrees) is
		// outlined; its upper half is covered by the trunk, which is painted next.
		graphics.fillArc(rect.x + ((rect.width - nWidth) / 2) + HORIZONTAL_SPACING, rect.y + rect.height - nHeight - 1, nWidth - (HORIZONTAL_SPACING * 2), nHeight, 0, 360);
		graphics.drawArc(rect.x + ((rect.width - nWidth) / 2) + HORIZONTAL_SPACING, rect.y + rect.height - nHeight - 1, nWidth - (HORIZONTAL_SPACING * 2), nHeight, 180, 180);
	
		graphics.setForegroundColor(colorFGOld);
		graphics.setBackgroundColor(colorBGOld);
	}

	private void paintTrunk(Graphics graphics) {
		Rectangle rect = getBounds().getCopy();
		Rectangle rectTemp_1 = new Rectangle();
		Rectangle rectTemp_2 = new Rectangle();
		int nWidth = 70 < rect.width ? 70 : rect.width;
		int nHeight = (int)(nWidth * 0.155); // cylinder's TOP == Ellipse
		
		if(rect.height < nHeight) {
			return;
		}

		Color colorFGOld = graphics.getForegroundColor();
		Color colorBGOld = graphics.getBackgroundColor();

		rectTemp_1.x = rect.x + ((rect.width - nWidth) / 2) + HORIZONTAL_SPACING;
		// The trunk is split into a left strip 30% of nWidth wide and a right strip with the rest;
		// with nWidth 70 these are 21 and 70 - 21 - 8 = 41 pixels, together matching the 62-pixel
		// ellipses.
		rectTemp_1.width = (int)(nWidth * 0.3);
		// The trunk starts nHeight/2 below rect.y and is rect.height - nHeight tall, so it runs
		// from the middle of the top ellipse to about the middle of the bottom one.
		rectTemp_1.y = rect.y + (nHeight / 2);
		rectTemp_1.height = rect.height - nHeight;
		
		rectTemp_2.x = rectTemp_1.x + rectTemp_1.width;
		rectTemp_2.width = nWidth - rectTemp_1.width - (HORIZONTAL_SPACING * 2);
		rectTemp_2.y = rectTemp_1.y;
		rectTemp_2.height = rectTemp_1.height;

		PluginInstance		  plugInst = PluginInstance.getInstance();
		ResourceUtils 		resUtil = plugInst.getResourceUtils();

		// gradation
		graphics.setForegroundColor(resUtil.getColor(strGradientBackColorKey));
		graphics.setBackgroundColor(resUtil.getColor(strGradientForeColorKey));
		// fillGradient with false blends left to right from the foreground colour to the
		// background colour, so swapping the two keys for the right strip mirrors the shading
		// about the seam between the strips.
		graphics.fillGradient(rectTemp_1, false);
	
		graphics.setForegroundColor(resUtil.getColor(strGradientForeColorKey));
		graphics.setBackgroundColor(resUtil.getColor(strGradientBackColorKey));
		graphics.fillGradient(rectTemp_2, false);

		// lines
		graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
		// Only the two outer sides get edge lines, since the top and bottom edges come from the
		// ellipses.
		graphics.drawLine(rectTemp_1.x, rectTemp_1.y, rectTemp_1.x, rectTemp_1.y + rectTemp_1.height);
		graphics.drawLine(rectTemp_2.x + rectTemp_2.width, rectTemp_2.y, rectTemp_2.x + rectTemp_2.width, rectTemp_2.y + rectTemp_2.height);

		graphics.setForegroundColor(colorFGOld);
		graphics.setBackgroundColor(colorBGOld);
	}
	
	/**
	 * Figure의 실제 수치값을 반환한다.
	 */
	public String getValue() {
		return strValue;
	}
	
	/**
	 * Figure의 실제 수치값을 설정한다.
	 */
	public void setValue(String strText) {
		this.strValue = strText;
	}
	
	/**
	 * Figure의 Title을 설정한다.
	 * 
	 * @param strText
	 */
	public void setTitle(String strText) {
		this.strTitle = strText;
	}
	
	/**
	 * Figure의 Title을 반환한다.
	 */
	public String getTitle() {
		return this.strTitle;
	}

	public String getKey() {
		return strKey;
	}
	
	/**
	 * The hit test follows the cylinder outline rather than the rectangular bounds, using the same
	 * geometry as painting.
	 */
	public boolean containsPoint(int x, int y) {
		boolean bContain = false;
		
		try {
			Path path = new Path(Display.getDefault());
			Rectangle rect = getBounds().getCopy();
			
			// A zero width or height would make the Image constructor below fail, so false is
			// returned first.
			if(rect.width == 0 || rect.height == 0) {
				path.dispose();
				return false;
			}

			// setting temp GC
			Image img = new Image(Display.getDefault(), rect.width, rect.height);
			GC gc = new GC(img);
			
			// draw shape
			int nWidth = 70 < rect.width ? 70 : rect.width;
			int nHeight = (int)(nWidth * 0.155); // cylinder's TOP == Ellipse

			Rectangle drawTop = new Rectangle(rect.x + ((rect.width - nWidth) / 2) + HORIZONTAL_SPACING, 
																rect.y, 
																nWidth - (HORIZONTAL_SPACING * 2), 
																nHeight);
	
			Rectangle drawBottom = new Rectangle(rect.x + ((rect.width - nWidth) / 2) + HORIZONTAL_SPACING,
																rect.y + rect.height - nHeight - 1,
																nWidth - (HORIZONTAL_SPACING * 2), 
																nHeight);
			
			Rectangle rectTemp_1 = new Rectangle();
			Rectangle rectTemp_2 = new Rectangle();
	
			rectTemp_1.x = rect.x + ((rect.width - nWidth) / 2) + HORIZONTAL_SPACING;
			rectTemp_1.width = (int)(nWidth * 0.3);
			rectTemp_1.y = rect.y + (nHeight / 2);
			rectTemp_1.height = rect.height - nHeight;
			
			rectTemp_2.x = rectTemp_1.x + rectTemp_1.width;
			rectTemp_2.width = nWidth - rectTemp_1.width - (HORIZONTAL_SPACING * 2);
			rectTemp_2.y = rectTemp_1.y;
			rectTemp_2.height = rectTemp_1.height;
			
			// Top 둥근부분
			path.addArc(drawTop.x, drawTop.y, drawTop.width, drawTop.height, 0, 180);
			// 중간 직선부분
			path.lineTo(rectTemp_1.x, rectTemp_1.y + rectTemp_1.height);
			// After the upper half of the top ellipse and the line down the left side, this lower
			// half of the bottom ellipse and the line up the right side close the outline, so the
			// body between the ellipses counts as inside.
			path.addArc(drawBottom.x, drawBottom.y, drawBottom.width, drawBottom.height, 180, 180);
			path.lineTo(rectTemp_2.x + rectTemp_2.width, rectTemp_2.y);
			path.close();

			// 해당 좌표가 원통 영역에 포함되는지 확인
			bContain = path.contains(x, y, gc, false);
			
			// dispose
			img.dispose();
			gc.dispose();
			path.dispose();
		} catch (Exception e) {
			// Any failure is printed and reported as no hit, since bContain stays false.
			e.printStackTrace();
		}
		
		return bContain;
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
		// Hides the tooltip that mouseMoved shows once the pointer leaves the figure.
		tooltipHelper.hideTooltip();
	}

	public void mouseHover(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
		 // Maps from chart coordinates to the display, since the tooltip is positioned on screen;
		 // the -5/-45 offset, less the height of its two lines, places it above and left of the
		 // cursor: a tooltip over the cursor would take the mouse from this figure and be hidden
		 // at once by mouseExited.
		 Point newPt = Display.getDefault().map(chartCtrl, null, me.getLocation().getSWTPoint());
		 // The tooltip text has two lines, key then value, joined by CRLF; its measured height
		 // feeds the y offset below.
		 StringBuilder sb = new StringBuilder("key : ");
		 sb.append(strKey).append("\r\n").append("value : ").append(strValue);
		
		 toolTip.setText(sb.toString());
		 tooltipHelper.replaceTooltip(this, toolTip, newPt.x - 5, newPt.y - 45 - FigureUtilities.getTextExtents(sb.toString(), getFont()).height);
	}
}
