package org.zendarex.ui.chart.widget.figure.renderer;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import java.text.DecimalFormat;

import org.zendarex.ui.chart.widget.figure.base.TrianglePointerFigure;
import org.zendarex.ui.chart.widget.model.DivideBarGaugeDataElement;
import org.zendarex.ui.chart.widget.model.DivideBarGaugeModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * Gauge Widget Divide Bar Gauge Chart Figure 클래스
 * @deprecated
 */
@Deprecated
public class DivideBarGaugeFigure extends Figure implements FigureListener {
	/**
	 * Corner radius in pixels of the rounded bar outline; each corner arc uses a 10x10 box.
	 */
	private static final short RADIUS = 5;
	
	private DivideBarGaugeModel model;
	// Triangle
	private TrianglePointerFigure fgTrianglePointer = new TrianglePointerFigure();
	
	
	private Color colorBorder;

	
	public DivideBarGaugeFigure() {
		add(this.fgTrianglePointer);
		setLayoutManager(new XYLayout());
		addFigureListener(this);
	}

	@Override
	public void figureMoved(IFigure source) {
		// 포인터 위치를 설정한다. 	
		Rectangle rectPointer = getClientArea().getCopy();
		
		if( model != null ) {
			// A pointer value of -1 or null leaves the pointer constraint unchanged, so the pointer
			// stays where it was.
			if( model.getPointerValue() == null || model.getPointerValue().equals(-1D) ) {
				return;
			}

			// Insets are (top, left, bottom, right): 6 pixels are cut on the left and 7 on the
			// right. Because local coordinates are on, the client area starts at 0,0, so rect.x is
			// 6 here. paintFigure uses bounds.x + 6, which keeps the pointer aligned with the bar.
			Rectangle rect = getClientArea().getCopy()
				.crop(new Insets(0, 6, 1, 7));
			Rectangle rectImage = new Rectangle(0, 0, rect.width, rect.height - 6);

			// Pixels per unit of the total. For example, a width of 200 and a total of 100 give 2.
			// A pointer value of 30 then lies at 60, and the 12-pixel pointer is centred there by
			// starting 6 pixels to the left.
			double dStepWidth = rectImage.width	/ model.getTotalValue();
			double dPointerXPos = dStepWidth * model.getPointerValue();

			rectPointer.x = (int) (rect.x + (dPointerXPos - 6));
			rectPointer.width = 12; 
			rectPointer.y = rect.y + rect.height - 15;
			rectPointer.height = 15;
		}
		
		// Without a model, the pointer is constrained to the whole client area.
		setConstraint(fgTrianglePointer, rectPointer);
	}
	
	/**
	 * 각 figure의 데이터 정보를 초기화 한다.
	 */
	private void initialize() {
		if( model == null ) {
			return;
		}

		// 1. Pointer의 초기 위치를 결정함. 
		if( model.getPointerValue() != null ) {
			figureMoved(this);
		}
	}

	/**
	 * Model의 Pointer Value 값으로 포인터 위치를 갱신하고 다시 그림
	 */
	public void updateFigures() {
		initialize();
		repaint();
	}

	
	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void paintFigure(Graphics graphics) {
		
		
		Path path = null;
		Image image = null;
		GC gc = null;
		
		
		try {
			if( model == null ) {
				return;
			}
			
			DivideBarGaugeDataElement dtElemLeft = model.getDataElement("left");
			DivideBarGaugeDataElement dtElemRight = model.getDataElement("right");
				
			if( dtElemLeft == null || dtElemRight == null ) {
				return;
			}
			
			Rectangle rect = getBounds().getCopy()
				.crop(new Insets(0, 6, 1, 7));
			
			if( rect.width <= 0 || rect.height <= 0 ) return;
			
			Rectangle rectImage = new Rectangle(0, 0, rect.width, rect.height - 6);
			
			// The path is built before the early returns below, and the finally block disposes it.
			// It clips both parts to the rounded outline.
			path = makeClipPath(graphics, rectImage);
			
			double dStepWidth = rectImage.width	/ model.getTotalValue();
			
			// Nothing is drawn when the step width is zero.
			if( dStepWidth == 0 ) {
				return;
			}
			
			Rectangle rectLeft = new Rectangle(0, 0, 0, 0);
			Rectangle rectRight = new Rectangle(0, 0, 0, 0);
			rectLeft.x = 0;
			rectLeft.y = 0;
			// The left part is truncated to whole pixels, and the right part takes the remainder,
			// so the two always fill the image width exactly. For example, a step of 2 and a left
			// value of 37.5 give 75 and 125 out of 200.
			rectLeft.width = (int) (dStepWidth * dtElemLeft.getValue());
			rectLeft.height = rectImage.height;
			
			rectRight.x = rectLeft.x + rectLeft.width;
			rectRight.y = 0;
			rectRight.width = rectImage.width - rectLeft.width;
			rectRight.height = rectImage.height;

			image = new Image(Display.getDefault(), rectImage.width, rectImage.height);
			gc = new GC(image);
			gc.setAdvanced(true);
			gc.setAntialias(SWT.ON);
			gc.setFont(getFont());
			// The corners outside the rounded outline keep the figure background.
			gc.setBackground(getBackgroundColor());
			gc.fillRectangle(0, 0, rectImage.width, rectImage.height);
			if( path != null ) {
				gc.setClipping(path);
			}
			
			DecimalFormat format = new DecimalFormat("##0.00");

			String strTemp;
			
			// Double.equals treats NaN as equal to NaN, unlike ==, which is why this check can
			// detect NaN.
			if (dtElemLeft.getValue().equals(Double.NaN)) {
				strTemp = "N/A";
			} else {
				// This pattern gives two decimals. For example, 7.5 becomes "7.50%".
				strTemp = format.format(dtElemLeft.getValue())+"%";
			}
			
			paintLeft(gc, rectLeft, strTemp);
			
			// 오른쪽 Percentage 텍스트
			if (dtElemRight.getValue().equals(Double.NaN)) {
				strTemp = "N/A";
			} else {
				strTemp = format.format(dtElemRight.getValue())+"%";
			}
			
			paintRight(gc, rectRight, strTemp);
			
			// The outline is drawn over both parts, unclipped, when a border color is set.
			gc.setClipping((Path) null);
			if( colorBorder != null && path != null ) {
				gc.setForeground(colorBorder);
				gc.drawPath(path);
			}
			
			graphics.drawImage(image, rect.x, rect.y+2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// system resource disposing
			if (gc != null) {
				// The GC is disposed before the image it draws into.
				gc.dispose();
			}
			gc = null;

			if (image != null) {
				image.dispose();
			}
			image = null;

			if (path != null) {
				path.dispose();
			}
			path = null;
		}
	}

	private void paintLeft(GC gc, Rectangle rect, String strText) {
		paintPart(gc, rect, strText, model.getDataElement("left"));
	}
	
	private void paintRight(GC gc, Rectangle rect, String strText) {
		paintPart(gc, rect, strText, model.getDataElement("right"));
	}
	
	/**
	 * Fills one part with a vertical gradient from the element's fill start color (top) to its
	 * fill end color (bottom); an unset color falls back to the figure background.
	 * The text is centred on the part, with a white halo, only when it fits inside it.
	 */
	private void paintPart(GC gc, Rectangle rect, String strText, DivideBarGaugeDataElement dtElem) {
		gc.setForeground(dtElem.getColorFillStart() != null ? dtElem.getColorFillStart() : getBackgroundColor());
		gc.setBackground(dtElem.getColorFillEnd() != null ? dtElem.getColorFillEnd() : getBackgroundColor());
		gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);
		GraphicsUtil.drawCenteredHaloText(gc, strText, rect);
	}
	
	/**
	 * Builds a rounded rectangle over rect with corners of radius RADIUS. It returns null if
	 * building the path fails.
	 */
	private Path makeClipPath(Graphics graphics, Rectangle rect) {
		Path path = null;
		
		try {
			path = new Path(Display.getDefault());

			path.moveTo(rect.x + RADIUS, rect.y);
			
			// 좌측상
			path.addArc(rect.x, rect.y, RADIUS * 2, RADIUS * 2, 90, 90);
			// 좌측하
			path.lineTo(rect.x, rect.y + rect.height - RADIUS * 2);
			path.addArc(rect.x, rect.y + rect.height - RADIUS * 2, RADIUS * 2, RADIUS * 2, 180, 90);
			
			// 하단
			path.lineTo(rect.x + rect.width - RADIUS, rect.y + rect.height);
			path.addArc(rect.x + rect.width - RADIUS * 2, rect.y + rect.height - RADIUS * 2, RADIUS * 2, RADIUS * 2, 270, 90);
			
			// 우측상
			path.lineTo(rect.x + rect.width, rect.y + RADIUS);
			path.addArc(rect.x + rect.width - RADIUS * 2, rect.y, RADIUS * 2, RADIUS * 2, 0, 90);
			
			// 상단
			path.lineTo(rect.x + RADIUS, rect.y);
			path.close();
			
		} catch( Exception e ) {
			e.printStackTrace();
			if( path != null ) {
				path.dispose();
			}
			path = null;
		}
		
		return path;
	}
	
	@Override
	protected boolean useLocalCoordinates() {
		/*
		 * True이면 childfigure의 client area 기준으로 각각의 boundary가 적용됨.
		 * false 이면 IFigure의 client area기준으로 각각의 boundary가 적용됨.
		 */
		return true;
	}

	/**
	 * 주어진 너비와 높이 기준에 해당하는 Minimum Size 를 정수로 반환함
	 * @see org.eclipse.draw2d.IFigure#getMinimumSize(int, int)
	 */
	@Override
	public Dimension getMinimumSize(int wHint, int hHint) {
	      if (minSize != null)
	        return minSize;

	      minSize = new Dimension();
	      if (getLayoutManager() != null)
	        minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));
	      
	      // The minimum size is 35 pixels wide and the height of the text "1234" plus 20, both
	      // before insets.
	      Dimension dimFont =  FigureUtilities.getStringExtents("1234", getFont());
	      
	      Dimension dimSize = new Dimension(35, dimFont.height+20);
	      Insets insets = getInsets();
	      dimSize.expand(insets.getWidth(), insets.getHeight());
	      minSize.union(dimSize);
	      
		return minSize;
	}

	
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
	    if (prefSize == null) {
	    	Dimension dimFont = FigureUtilities.getStringExtents("1234", getFont());

	    	prefSize = new Dimension(35, dimFont.height+20);
	    	Insets insets = getInsets();
	    	prefSize.expand(insets.getWidth(), insets.getHeight());  	
	    	if (getLayoutManager() != null) {
	    		prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
	    	}
	    }
	    // This applies the same width-hint narrowing as getMinimumSize, bounded below by the
	    // minimum width.
	    if (wHint >= 0 && wHint < prefSize.width) {
	    	Dimension minSize = getMinimumSize(wHint, hHint);
	    	Dimension result = prefSize.getCopy();
	    	result.width = Math.min(result.width, wHint);
	    	result.width = Math.max(minSize.width, result.width);
	    	return result;
	    }
	    return prefSize;
	}

	public DivideBarGaugeModel getModel() {
		return model;
	}
	
	public void setModel(DivideBarGaugeModel model) {
		this.model = model;
	}
		
	public Color getBorderColor() {
		return colorBorder;
	}
	
	public void setBorderColor(Color color) {
		this.colorBorder = color;
	}

	/**
	 * 포인터의 방향을 설정함
	 */
	public void setPointerDirection(short nDirection) {
		this.fgTrianglePointer.setDirection(nDirection);
	}
}
