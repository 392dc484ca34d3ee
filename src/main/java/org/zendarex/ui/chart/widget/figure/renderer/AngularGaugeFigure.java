/*
 * Draws an angular gauge by stacking up to three child figures, a threshold ring, an optional
 * value ring and a dial, each laid out over the whole client area by an XYLayout. Whenever this
 * figure moves or resizes, figureMoved derives the ring radii from the smaller side and reassigns
 * the constraints. setModel, the angle setters and the dial colour accessors forward to the
 * children, so they share one model and one angular range, and updateFigures turns the model value
 * into the dial angle.
 */
package org.zendarex.ui.chart.widget.figure.renderer;

import org.zendarex.ui.chart.widget.figure.base.AngularThresholdFigure;
import org.zendarex.ui.chart.widget.figure.base.AngularValueFigure;
import org.zendarex.ui.chart.widget.figure.base.DialFigure;
import org.zendarex.ui.chart.widget.model.AngularGaugeModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class AngularGaugeFigure extends Figure implements FigureListener {
	private AngularValueFigure fgValue;
	private AngularThresholdFigure fgThreshold;
	private DialFigure fgDial;
	
	private AngularGaugeModel model;
	/**
	 * Fixed in the constructor; when false, fgValue is never created, so each use of fgValue
	 * checks this flag first.
	 */
	private boolean bValueFigureVisible = true;
	
	public AngularGaugeFigure( boolean bValueFigureVisible ) {
		this.bValueFigureVisible = bValueFigureVisible;
		
		// Figure 생성
		this.fgThreshold = new AngularThresholdFigure(this.model);
		this.fgDial = new DialFigure(this.model);
		
		// Children paint in the order they are added, so the dial is drawn over the threshold and
		// value rings.
		add(this.fgThreshold);
		if( bValueFigureVisible ) {			
			this.fgValue = new AngularValueFigure(this.model);
			add(this.fgValue);			
		}
		add(this.fgDial); 
		
		setLayoutManager(new XYLayout());
		// Listening to itself makes every move or resize of this figure rerun figureMoved.
		addFigureListener(this);		
	}
	
	/**
	 * Copies the model value to the dial as its angle; with no model, or a null value, the dial
	 * keeps its current angle.
	 */
	private void initialize() {
		// Model으로 부터 Angular Figure 들을 초기화 한다. 
		if( model == null ) {
			return;
		}
		
		// Pointer Dial
		if( model.getValue() != null ) {
			fgDial.setAngle(model.getValue());
		}
	}
	
	public void updateFigures() {
		// Model 값으로 Dial 각도를 업데이트 함. 
		initialize();
	}
	
	/**
	 * 각각의 figure의 bounds를 정의한다.
	 */
	@Override
	public void figureMoved(IFigure source) {
		Rectangle rect = getClientArea();
		
		// Half the smaller side is the outer radius: for a 200 by 150 client area nMax is 75,
		// which gives a value ring of 75 to 63, a threshold ring of 65 to 49 and a dial radius of
		// 43.
		int nMax = (rect.width<rect.height)?rect.width:rect.height; 
		
		nMax = nMax/2;
		
		// Below 20, meaning a smaller side under 40, the radii and constraints stay as they were
		// and no repaint is requested.
		if( nMax < 20 ) {
			// 너무 작으면 그리지 않음. 
			return;
		}
		
		if( bValueFigureVisible ) {
			fgValue.setOuterCircleRadius(Double.valueOf(nMax));
			fgValue.setInnerCircleRadius(nMax-12.0);
			
			fgThreshold.setOuterCircleRadius(nMax-10.0);
			fgThreshold.setInnerCircleRadius(nMax-26.0);
		} else {
			fgThreshold.setOuterCircleRadius(Double.valueOf(nMax));
			fgThreshold.setInnerCircleRadius(nMax-26.0);
		}
		
		fgDial.setInnerCircleRadius(nMax-32.0);
		
		if( bValueFigureVisible ) {
			setConstraint(fgValue, rect);
		}
		setConstraint(fgThreshold, rect);
		setConstraint(fgDial, rect);
		
		// Figure 이동시 다시 그려지도록 함. 
		repaint();
	}
	
	/**
	 * 주어진 너비와 높이 기준에 해당하는 Minimum Size 를 정수로 반환함
	 * @see org.eclipse.draw2d.IFigure#getMinimumSize(int, int)
	 */
	@Override
	public Dimension getMinimumSize(int wHint, int hHint) {
	      // The result is cached in minSize and returned unchanged on later calls, whatever the
	      // hints; it is at least 100 by 100 plus the insets.
	      if (minSize != null)
	        return minSize;
	      minSize = new Dimension();
	      if (getLayoutManager() != null)
	        minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));
	      Dimension dimSize = new Dimension(100,100);
	      Insets insets = getInsets();
	      dimSize.expand(insets.getWidth(), insets.getHeight());
	      minSize.union(dimSize);
	      
		return minSize;
	}

	
	/**
	 * 주어진 너비와 높이 기준에 해당하는 Preferred Size 를 정수로 반환함.
	 */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
	    if (prefSize == null) {
	    	prefSize = new Dimension(100,100);
	    	Insets insets = getInsets();
	    	prefSize.expand(insets.getWidth(), insets.getHeight());  	
	    	if (getLayoutManager() != null) {
	    		prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
	    	}
	    }
	    // A width hint narrower than the cached size narrows a copy of it, but never below the
	    // minimum width: with a cached width of 110, a minimum of 100 and a hint of 80, the width
	    // returned is 100.
	    if (wHint >= 0 && wHint < prefSize.width) {
	    	Dimension minSize = getMinimumSize(wHint, hHint);
	    	Dimension result = prefSize.getCopy();
	    	result.width = Math.min(result.width, wHint);
	    	result.width = Math.max(minSize.width, result.width);
	    	return result;
	    }
	    return prefSize;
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
	 * 그리기 
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
	}
	
	/**
	 * 시작값을 설정한다. 
	 * @param dStartAngle
	 */
	public void setStartAngle( double dStartAngle ) {
		try {
			fgThreshold.setStartAngle(dStartAngle);
			fgDial.setStartAngle(dStartAngle);
			if( bValueFigureVisible ) {
				fgValue.setStartAngle(dStartAngle);
			}
		} catch( Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 끝나는 각도를 설정 
	 * @param dEndAngle
	 */
	public void setEndAngle( double dEndAngle ) {
		fgThreshold.setEndAngle(dEndAngle);
		fgDial.setEndAngle(dEndAngle);
		if( bValueFigureVisible ) {			
			fgValue.setEndAngle(dEndAngle);
		}
	}
	
	public AngularGaugeModel getModel() {
		return model;
	}

	public void setModel(AngularGaugeModel model) {
		this.model = model;
		if( bValueFigureVisible ) {			
			fgValue.setModel(model);
		}
		
		fgThreshold.setModel(model);
		fgDial.setModel(model);
	}
	
	public Color getDialBorderColor() {
		return fgDial.getBorderColor();
	}
	
	public void setDialBorderColor(Color color) {
		fgDial.setBorderColor(color);
	}

	public Color getDialFillColor() {
		return fgDial.getFillColor();
	}
	
	public void setDialFillColor(Color color) {
		fgDial.setFillColor(color);
	}
	
	public Color getDialTextColor() {
		return fgDial.getTextColor();
	}
	
	public void setDialTextColor(Color color) {
		fgDial.setTextColor(color);
	}
}
