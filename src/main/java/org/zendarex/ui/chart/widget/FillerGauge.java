/*
 * Draw2d figure that pairs a filler gauge figure with a title label in one grid row, for use in
 * place of an SWT progress bar. setModel copies the model's title into the label and its tooltip
 * text into a new tooltip, asks the gauge figure to update, and lays the row out again. The color
 * setters pass straight through to the label or the gauge figure, which receives this object when
 * it is built.
 */
package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.figure.renderer.FillerGaugeFigure;
import org.zendarex.ui.chart.widget.model.FillerGaugeModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;

/**
 * This class represents FillerGauge. you can use this class instead of
 * ProgressBar of SWT
 *
 */

public class FillerGauge extends Figure implements MouseMotionListener 
{
	private FillerGaugeFigure fgFillerGauge;
	private Label        fgLabel;
	private FillerGaugeModel model;
	
	public FillerGauge( int nWidthHint )
	{
		// Two columns put the gauge and the label side by side, with one pixel between and around
		// the cells.
		GridLayout gridLayout = new GridLayout( 2, false );
		gridLayout.verticalSpacing   = 1;
		gridLayout.horizontalSpacing = 1;
		gridLayout.marginWidth       = 1;
		gridLayout.marginHeight      = 1;
		setLayoutManager( gridLayout );
		
		fgFillerGauge = new FillerGaugeFigure( this );
		
		fgLabel = new Label();
		fgLabel.setTextAlignment( PositionConstants.LEFT );
		
		GridData gridData = new GridData( GridData.FILL, GridData.FILL, true, true );  
		add( fgFillerGauge, gridData );
		
		// The label column does not grow horizontally, so its width comes from nWidthHint: 80, for
		// example, gives the title 80 pixels and the gauge takes the rest of the row.
		gridData = new GridData( GridData.BEGINNING, GridData.FILL, false, true );     
		gridData.widthHint = nWidthHint;
		add( fgLabel, gridData );
		// As a mouse target the gauge is the hover source of its tooltip.
		addMouseMotionListener( this );
	}
	
	/**
	 * An explicitly set minimum size wins, then the grid layout's minimum for the hints; only if
	 * neither gives a value is the preferred size used.
	 */
	public Dimension getMinimumSize( int wHint, int hHint )
	{
		if(minSize != null )
		    return minSize;
		
		if( getLayoutManager() != null )
		{
			Dimension d =  getLayoutManager().getMinimumSize( this, wHint, hHint );
		    if (d != null) 
				return d;
		}
		return getPreferredSize( wHint, hHint );
	}
	
	public Dimension getPreferredSize( int wHint, int hHint ) 
	{
		if( prefSize != null ) 
			return prefSize;
		
		if( getLayoutManager() != null )
		{
			Dimension d = getLayoutManager().getPreferredSize( this, wHint, hHint );
			if( d != null ) 
				return d;
		}
	    // With no preferred size set and no layout result, the figure's current size is reported.
	    return getSize();
	}
	
	public void setModel( FillerGaugeModel model )
	{
		this.model = model;
		// A null model throws NullPointerException here, after the field has already been set.
		fgLabel.setText( model.getTitle() );
		fgFillerGauge.update();
		
		// Each call builds a fresh tooltip Label in the figure's current font, which replaces the
		// previous tooltip.
		Label toolTip = new Label( model.getToolTipText() );
		toolTip.setFont( getFont() );
		setToolTip( toolTip );

		// The grid layout is run again because the new title can change the label's size.
		layout();
	}
	
	public FillerGaugeModel getModel()
	{
		return model;
	}
	
	public void setGaugeTextColor( Color color )
	{
		// This colors the title label beside the gauge, while setGaugeTextOverFigureColor sets the
		// gauge figure's own text color.
		fgLabel.setForegroundColor( color );
	}
	
	public Color getGaugeTextColor()
	{
		return fgLabel.getForegroundColor();
	}
	
	public void setGaugeTextOverFigureColor( Color color )
	{
		fgFillerGauge.setTextColor( color );
	}
	
	public Color getGaugeTextOverFigureColor()
	{
		return fgFillerGauge.getTextColor();
	}

	public void setGaugeBorderColor( Color color )
	{
		fgFillerGauge.setBorderColor( color );
	}
	
	public Color getGaugeBorderColor()
	{
		return fgFillerGauge.getBorderColor();
	}
	
	public void setGaugeFillColor( Color color )
	{
		fgFillerGauge.setFillColor( color );
	}
	
	public Color getGaugeFillColor()
	{
		return fgFillerGauge.getFillColor();
	}
	
	public void setBlendColor( Color color_1
			                , Color color_2
			                , Color color_3
			                , Color color_4
			                , Color color_5  )
	{
		// The five colors go to the gauge figure's five blend slots in argument order, and
		// setBlendDisableColor fills its disabled slots the same way.
		fgFillerGauge.setBlendColor_1( color_1 );
		fgFillerGauge.setBlendColor_2( color_2 );
		fgFillerGauge.setBlendColor_3( color_3 );
		fgFillerGauge.setBlendColor_4( color_4 );
		fgFillerGauge.setBlendColor_5( color_5 );
	}
	
	public void setBlendDisableColor( Color color_1
			               , Color color_2
			               , Color color_3
			               , Color color_4
			               , Color color_5  )
	{
		fgFillerGauge.setBlendColorDisable_1( color_1 );
		fgFillerGauge.setBlendColorDisable_2( color_2 );
		fgFillerGauge.setBlendColorDisable_3( color_3 );
		fgFillerGauge.setBlendColorDisable_4( color_4 );
		fgFillerGauge.setBlendColorDisable_5( color_5 );
	}
	
	@Override
	public void mouseEntered(MouseEvent me) 
	{
		
	}

	public void mouseExited(MouseEvent me) 
	{
		
	}

	public void mouseDragged(MouseEvent me) 
	{
		
	}

	public void mouseHover(MouseEvent me) 
	{
		
	}

	public void mouseMoved(MouseEvent me) 
	{

	}
}
