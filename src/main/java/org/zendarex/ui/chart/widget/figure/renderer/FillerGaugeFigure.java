/*
 * Paints a filler gauge for a FillerGauge whose model is read on each paint. The value and total,
 * together with the colour fields and the text last fetched by update, go to
 * GraphicsUtil.paintFiller, which does the drawing. An enabled figure passes its five blend
 * colours and a disabled one its five disable colours, in order from 1 to 5. The accessors only
 * store and return colours, so a changed colour shows on the next paint.
 */
package org.zendarex.ui.chart.widget.figure.renderer;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.FillerGauge;
import org.zendarex.ui.chart.widget.model.FillerGaugeModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Gauge Widget Filler Gauge Chart Figure WRAPPER 클래스
 * @deprecated
 */ 
@Deprecated
public class FillerGaugeFigure extends Figure {
	/**
	 * Default preferred size used when none is cached, grown to the width and height hints.
	 */
	private static final int WIDTH = 40;
	private static final int HEIGHT = 20;
	
	/**
	 * Supplies the model; getModel is called again at each update and paint, so a model swapped on
	 * the gauge is picked up without notifying this figure.
	 */
	private FillerGauge gauge;
	
	/**
	 * Only update refreshes this copy, so text changed in the model does not show until update
	 * runs.
	 */
	private String strTextOverFigure;

	// Custom Color
	private Color colorText = null;
	private Color colorBorder = null;
	private Color colorFill = null;
	
	/**
	 * Blend colours for the enabled state, passed to paintFiller as a five-element array in this
	 * order; unset entries are passed as null.
	 */
	private Color colorBlend_1 = null;
	private Color colorBlend_2 = null;
	private Color colorBlend_3 = null;
	private Color colorBlend_4 = null;
	private Color colorBlend_5 = null;
	
	/**
	 * The same five positions, used instead when isEnabled is false.
	 */
	private Color colorBlendDisable_1 = null;
	private Color colorBlendDisable_2 = null;
	private Color colorBlendDisable_3 = null;
	private Color colorBlendDisable_4 = null;
	private Color colorBlendDisable_5 = null;
	

	/**
	 * 생성자
	 */
	public FillerGaugeFigure(FillerGauge gauge) {
		this.gauge = gauge;
	}

	/**
	 * FillerGaugeFigure에 필요한 데이터를 업데이트 한다. 
	 * 외곽 Text 정보가 들어 있는 데이터 정보
	 */
	public void update() {
		// Unlike paintFigure, this reads the model with no null check, so the gauge must have a
		// model before update is called.
		FillerGaugeModel model = gauge.getModel(); 
		strTextOverFigure = model.getTextOverFigure();
		repaint();
	}

	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void paintFigure(Graphics graphics) {
		FillerGaugeModel model = gauge.getModel();
		if( model == null ) {
			return;
		}
		// The crop of 1 on the right and bottom keeps the border stroke inside the client area.
		Rectangle rect = getClientArea().getCopy().crop(new Insets(0, 0, 1, 1));
		// A disabled gauge takes the disabled blend set.
		Color[] blend = isEnabled()
				? new Color[] { colorBlend_1, colorBlend_2, colorBlend_3, colorBlend_4, colorBlend_5 }
				: new Color[] { colorBlendDisable_1, colorBlendDisable_2, colorBlendDisable_3, colorBlendDisable_4, colorBlendDisable_5 };
		// Value and total come from the model at paint time; only the overlay text is cached.
		GraphicsUtil.paintFiller(graphics, rect, model.getValue(), model.getTotalValue(), blend, colorFill, colorBorder,
				colorText, strTextOverFigure, getFont());
	}
	
	/**
	 * 기본 크기와 주어진 너비, 높이 기준치 중 큰 값을 Preferred Size 로 반환함
	 * @see org.eclipse.draw2d.IFigure#getPreferredSize(int, int)
	 */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		// A cached size, for instance one set through setPreferredSize, takes precedence over the
		// hints; otherwise a new size is built on each call and is not cached.
		if( prefSize != null ) {
			return prefSize;
		}
		Dimension dim = new Dimension(WIDTH, HEIGHT); 
		
		// Negative hints leave the defaults: hints of 100 and -1 give 100 by 20, while hints of 30
		// and 10 give 40 by 20.
		if( dim.width < wHint ) {
			dim.width = wHint;
		}
		if( dim.height < hHint ) {
			dim.height = hHint;
		}
		return dim;
	}
	
	public Color getTextColor() {
		return colorText;
	}
	
	public void setTextColor(Color colorText) {
		this.colorText = colorText;
	}	
	
	public Color getBorderColor() {
		return colorBorder;
	}
	
	public void setBorderColor(Color color) {
		this.colorBorder = color;
	}
	
	public Color getFillColor() {
		return colorFill;
	}
	
	public void setFillColor(Color color) {
		this.colorFill = color;
	}
	
	public Color getBlendColor_1() {
		return colorBlend_1;
	}
	
	public void setBlendColor_1(Color color) {
		this.colorBlend_1 = color;
	}
	
	public Color getBlendColor_2() {
		return colorBlend_2;
	}
	
	public void setBlendColor_2(Color color) {
		this.colorBlend_2 = color;
	}

	public Color getBlendColor_3() {
		return colorBlend_3;
	}
	
	public void setBlendColor_3(Color color) {
		this.colorBlend_3 = color;
	}
	
	public Color getBlendColor_4() {
		return colorBlend_4;
	}
	
	public void setBlendColor_4(Color color) {
		this.colorBlend_4 = color;
	}
	
	public Color getBlendColor_5() {
		return colorBlend_5;
	}
	
	public void setBlendColor_5(Color color) {
		this.colorBlend_5 = color;
	}	

	public Color getBlendColorDisable_1() {
		return colorBlendDisable_1;
	}
	
	public void setBlendColorDisable_1(Color color) {
		this.colorBlendDisable_1 = color;
	}
	
	public Color getBlendColorDisable_2() {
		return colorBlendDisable_2;
	}
	
	public void setBlendColorDisable_2(Color color) {
		this.colorBlendDisable_2 = color;
	}

	public Color getBlendColorDisable_3() {
		return colorBlendDisable_3;
	}
	
	public void setBlendColorDisable_3(Color color) {
		this.colorBlendDisable_3 = color;
	}
	
	public Color getBlendColorDisable_4() {
		return colorBlendDisable_4;
	}
	
	public void setBlendColorDisable_4(Color color) {
		this.colorBlendDisable_4 = color;
	}
	
	public Color getBlendColorDisable_5() {
		return colorBlendDisable_5;
	}
	
	public void setBlendColorDisable_5(Color color) {
		this.colorBlendDisable_5 = color;
	}		

}
