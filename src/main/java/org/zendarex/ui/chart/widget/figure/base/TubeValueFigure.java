package org.zendarex.ui.chart.widget.figure.base;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.model.ThresholdElement;
import org.zendarex.ui.chart.widget.model.TubeGaugeModel;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * Gauge Widget Tube Chart의 Value 정보 Figure 클래스 
 */
public class TubeValueFigure extends Shape {
	private TubeGaugeModel model;

	// Custom Color
	private Color colorBorder = null;
	private Color colorFillStart = null;
	private Color colorFillEnd = null;
	
	/**
	 * 보조 전류값에 해당하는 Figure 인지 여부 
	 */
	private boolean secondary = false;
	
	private String strText = null;
	
	/**
	 * 생성자
	 */
	public TubeValueFigure() {
	}

	/**
	 * IFigure로부터 paint 될때, 이전 그래픽 정보를 보관하였다가 
	 * 다시 셋팅하여 그려주도록 수정. 
	 */
	@Override
	public void paintFigure(Graphics graphics) {
		// Shape.paintFigure runs fillShape, which sets threshold colors on the shared Graphics.
		// Both colors are saved here and restored afterwards so that figures painted later do not
		// inherit them.
		Color colorFGOld = graphics.getForegroundColor();
		Color colorBGOld = graphics.getBackgroundColor();
		
		super.paintFigure(graphics);

		graphics.setForegroundColor(colorFGOld);
		graphics.setBackgroundColor(colorBGOld);
	}

	/**
	 * Shap interface : fill
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void fillShape(Graphics graphics) {
		Path path = null;
		
		// The secondary figure gets no fill, only the outline.
		if( secondary ) return;
		
		try {
			ThresholdElement tmCritical = model.getThresholdElement("Critical");
			ThresholdElement tmWarning 	= model.getThresholdElement("Warning");
			ThresholdElement tmNormal 	= model.getThresholdElement("Normal");
			
			Double dValue = model.getValue();
			
			if( dValue == null ) return;
			
			// Without all three bands the fill takes the fill colours set on this figure.
			// Bands are checked in the order Normal, Warning, Critical, so where ranges overlap,
			// Normal wins. Normal and Warning exclude their upper limit, while Critical includes
			// it. A value outside all three bands leaves the tube unfilled.
			if( tmCritical == null || tmWarning == null || tmNormal == null ) {
				if( colorFillStart == null || colorFillEnd == null ) return;
				graphics.setForegroundColor(colorFillStart);
				graphics.setBackgroundColor(colorFillEnd);
			} else if( tmNormal.getLowerLimitValue() <= dValue && dValue < tmNormal.getUpperLimitValue() ) {
				graphics.setForegroundColor(tmNormal.getStartColor());
				graphics.setBackgroundColor(tmNormal.getEndColor());
			} else if( tmWarning.getLowerLimitValue() <= dValue && dValue < tmWarning.getUpperLimitValue() ) {
				graphics.setForegroundColor(tmWarning.getStartColor());
				graphics.setBackgroundColor(tmWarning.getEndColor());
			} else if( tmCritical.getLowerLimitValue() <= dValue && dValue <= tmCritical.getUpperLimitValue() ) {
				graphics.setForegroundColor(tmCritical.getStartColor());
				graphics.setBackgroundColor(tmCritical.getEndColor());
			} else {
				return;
			}
			
			
			// The SWT Path holds an OS resource and is created on every paint. The finally block
			// disposes it on every exit, including the early returns above.
			path = new Path(Display.getDefault());
			Rectangle rectTop = new Rectangle();
			Rectangle rectBottom = new Rectangle(); 
			// Insets are (top, left, bottom, right), so this trims 1 pixel from the right and
			// bottom edges only.
			Rectangle rect = getClientArea() 
							.crop(new Insets(0, 0, 1, 1));
			
			int width = rect.width;
			
			// The cap height is a third of the width, with no upper limit here. For example, a
			// width of 60 gives 19.8, which the int casts below truncate to 19.
			double dEllipseHeight = rect.width*0.33;
			
			rectTop.x = rect.x;
			rectTop.y = rect.y;
			rectTop.width = rect.width;
			rectTop.height = (int)(dEllipseHeight);
			
			rectBottom.x = rect.x;
			rectBottom.y = (int)(rect.y+rect.height-dEllipseHeight);
			rectBottom.width = rect.width;
			rectBottom.height = (int)(dEllipseHeight);
			
			// The outline is traced as: the upper half of the top ellipse, a line down the left
			// side to the bottom ellipse at 180 degrees, the lower half of the bottom ellipse,
			// then a line up the right side to the top ellipse at 0 degrees.
			path.addArc(rectTop.x, 
						rectTop.y, 
						rectTop.width, 
						rectTop.height, 
						0, 180);
			
			// 접점의 좌표를 찾는다. 
			Point pt = GraphicsUtil.getContactPointByEllpise(180, rectBottom);
			path.lineTo(pt.x, pt.y);
			
			path.addArc(rectBottom.x, 
						rectBottom.y, 
						rectBottom.width, 
						rectBottom.height, 
						180, 180);

			pt = GraphicsUtil.getContactPointByEllpise(0, rectTop);
			path.lineTo(pt.x, pt.y);

			path.close();
			
			// Only the tube outline receives paint. The gradient runs horizontally (vertical is
			// false), from the band start color at the left to its end color at the right.
			// The clip is kept to this fill alone, so the outline is drawn whole.
			graphics.pushState();
			graphics.setClip(path);
			graphics.fillGradient(getClientArea(), false);
			graphics.popState();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (path != null) {
				path.dispose();
			}
		}
	}

	/**
	 * Shap interface : outline
	 */
	@Override
	protected void outlineShape(Graphics graphics) {
		try {
			// Antialiasing is reset to DEFAULT at the end only if no exception occurs before that
			// point.
			graphics.setAntialias(SWT.ON);
			
			// With no border color set, the outline uses whatever foreground color the Graphics
			// currently has.
			if (this.colorBorder != null) {
				graphics.setForegroundColor(this.colorBorder);
			}
			
			Rectangle rect = getClientArea() 
				.crop(new Insets(0, 0, 1, 1));
			
			int width = rect.width;
			
			// Here the cap height is capped at 25 pixels. For example, a width of 100 gives 33,
			// which is capped to 25; a width of 60 gives 19.8.
			double dEllipseHeight = rect.width*0.33;
			
			if( 25 < dEllipseHeight ) {
				dEllipseHeight = 25;
			}
			
			Rectangle rectTop = new Rectangle();
			Rectangle rectBottom = new Rectangle(); 

			rectTop.x = rect.x;
			rectTop.y = rect.y;
			rectTop.width = rect.width;
			rectTop.height = (int)(dEllipseHeight);
			
			rectBottom.x = rect.x;
			rectBottom.y = (int)(rect.y+rect.height-dEllipseHeight);
			rectBottom.width = rect.width;
			rectBottom.height = (int)(dEllipseHeight);
			
			// The top ellipse is drawn whole, but only the lower half of the bottom one is drawn,
			// so the tube looks open from above.
			graphics.drawArc(rectTop, 0, 360);
			graphics.drawArc(rectBottom, 180, 180);
			
			// The side lines join the vertical middles of the two ellipses, at the left and right
			// edges.
			graphics.drawLine(rectTop.x, 
							(int)(rectTop.y+dEllipseHeight/2), 
							rectBottom.x,  
							(int)(rectBottom.y+dEllipseHeight/2));
				
			graphics.drawLine(rectTop.x+rectTop.width, 
					(int)(rectTop.y+dEllipseHeight/2), 
					rectBottom.x+rectBottom.width,  
					(int)(rectBottom.y+dEllipseHeight/2));
			graphics.setAntialias(SWT.DEFAULT);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}	

	/**
	 * Gauge Model setting
	 * @param model
	 */
	public void setModel(TubeGaugeModel model) {
		this.model = model;
	}
	
	public Color getBorderColor() {
		return colorBorder;
	}
	
	public void setBorderColor(Color color) {
		colorBorder = color;
	}
	
	public Color getFillStartColor() {
		return colorFillStart;
	}
	
	public void setFillStartColor(Color color) {
		this.colorFillStart = color;
	}
	
	public Color getFillEndColor() {
		return colorFillEnd;
	}
	
	public void setFillEndColor(Color color) {
		this.colorFillEnd = color;
	}
	
	public String getText() {
		return strText;
	}
	
	public void setText(String strText) {
		this.strText = strText;
	}
	
	/**
	 * 보조 전류값에 해당하는 Figure 인지 여부 설정
	 * @param secondary
	 */
	public void setSecondary( boolean secondary ) {
		this.secondary = secondary;
	}
	
	public boolean isSecondary() {
		return secondary;
	}
}
