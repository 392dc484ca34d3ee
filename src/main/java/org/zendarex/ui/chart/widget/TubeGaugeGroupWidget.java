/*
 * Canvas widget that holds tube gauges, each found by a string key, on one group figure with an XY
 * layout and a white opaque background. Each gauge is added as two sibling children, the gauge
 * figure and its external name label. Lookups therefore skip children that are not
 * TubeGaugeFigure, and removal takes both children. After each change to the children,
 * figureMoved(null) is called on the group figure, and redraw refreshes every gauge from its model
 * before repainting.
 */
package org.zendarex.ui.chart.widget;

import java.util.List;

import org.zendarex.develop.plugin.draw2d.figures.DosomeLabel;
import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.ui.chart.widget.figure.renderer.TubeGaugeFigure;
import org.zendarex.ui.chart.widget.figure.renderer.TubeGaugeGroupFigure;
import org.zendarex.ui.chart.widget.model.ThresholdElement;
import org.zendarex.ui.chart.widget.model.TubeGaugeModel;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * This class represents TubeGaugeGroupWidget.
 */
public class TubeGaugeGroupWidget extends Canvas
{
	protected LightweightSystem lws = null;
	protected TubeGaugeGroupFigure fgBase;
	
	public TubeGaugeGroupWidget( Composite parent, int style )
	{
		// Double buffering and a border are always added to the caller's style bits.
		super( parent, SWT.DOUBLE_BUFFERED | SWT.BORDER | style );
		init( style );
	}
	
	protected void init( int nStyle )
	{
		lws = new LightweightSystem( this );
		fgBase = new TubeGaugeGroupFigure();	
		
		lws.setContents( fgBase );
		// XYLayout places children by the rectangle given to add, and both children in
		// addTubeGauge start with an empty Rectangle.
		fgBase.setLayoutManager( new XYLayout() );
		fgBase.setBackgroundColor( Display.getDefault().getSystemColor(SWT.COLOR_WHITE) );
		fgBase.setOpaque( true );
	}
	
	public void removeAllTubeGauge()
	{
		fgBase.removeAll();
	}

	/**
	 * Only the first gauge whose key equals the given one is removed, together with its label; an
	 * unknown key leaves the children unchanged. The break right after removal keeps the loop from
	 * walking the shortened list.
	 */
	public void removeTubeGauge( String key )
	{
		List list = fgBase.getChildren();
		
		for( int i = 0; i < list.size(); i++ )
		{
			if( list.get( i ) instanceof TubeGaugeFigure )
			{
				TubeGaugeFigure tubeGaugeFigure = ( TubeGaugeFigure ) list.get( i );
				if( tubeGaugeFigure.getKey().equals( key ) )
				{
					fgBase.remove( tubeGaugeFigure.getExternalLabelFigure() );
					fgBase.remove( tubeGaugeFigure );
					break;
				}
			}
		}	
		
		fgBase.figureMoved( null );
	}
	
	/**
	 * Scans the children in order and returns true on the first TubeGaugeFigure whose key matches,
	 * or false when none does or there are no children.
	 */
	public boolean isExist( String key )
	{
		boolean exist = false;
		List list = fgBase.getChildren();
		
		for( int i = 0; i < list.size(); i++ )
		{
			if( list.get( i ) instanceof TubeGaugeFigure )
			{
				TubeGaugeFigure tubeGaugeFigure = ( TubeGaugeFigure ) list.get( i );
				if( tubeGaugeFigure.getKey().equals( key ) )
				{
					exist = true;
					break;
				}
			}
		}
		
		return exist;
	}
	
	/**
	 * Builds a gauge with default colors and a new model with three threshold bands: Critical 80
	 * to 100, Warning 60 to 80 and Normal 0 to 60, so a value of 70 lies within Warning's limits.
	 * A duplicate key adds a second gauge, and lookups and removal then reach only the first one
	 * in child order.
	 */
	public void addTubeGauge( String key, String name  )
	{
		TubeGaugeFigure fgTubeGauge = new TubeGaugeFigure( key, name, this );
		TubeGaugeModel model = new TubeGaugeModel();
		
		ColorFactory colorFactory = ColorFactory.getInstance();
		fgTubeGauge.setTubeBorderColor( colorFactory.getColor( "ColorTubeGaugeBorder" ) );
		fgTubeGauge.setTubeValueBorderColor( colorFactory.getColor( "ColorTubeGaugeBorder" ) );
		fgTubeGauge.setPointerBorderColor( colorFactory.getColor( "ColorTubeGaugePointerBorder" ) );
		fgTubeGauge.setPointerFillStartColor( colorFactory.getColor( "ColorTubeGaugePointerFillStart" ) );
		fgTubeGauge.setPointerFillEndColor( colorFactory.getColor( "ColorTubeGaugePointerFillStart" ) );
 
		ThresholdElement tmCritical = new ThresholdElement( "Critical" );
		tmCritical.setStartColor( colorFactory.getColor( "ColorGaugeThresholdCriticalStart" ) );
		tmCritical.setEndColor( colorFactory.getColor( "ColorGaugeThresholdCriticalMiddle" ) );
		model.putThresholdElement( tmCritical );
		tmCritical.setUpperLimitValue( 100.0 );
		tmCritical.setLowerLimitValue( 80.0 );
		
		ThresholdElement tmWarning = new ThresholdElement( "Warning" );
		tmWarning.setStartColor( colorFactory.getColor( "ColorGaugeThresholdWarningStart" ) );
		tmWarning.setEndColor( colorFactory.getColor( "ColorGaugeThresholdWarningMiddle" ) );
		model.putThresholdElement( tmWarning );
		tmWarning.setUpperLimitValue( 80.0 );
		tmWarning.setLowerLimitValue( 60.0 );		
		
		ThresholdElement tmNormal = new ThresholdElement( "Normal" );
		tmNormal.setStartColor( colorFactory.getColor( "ColorTubeGaugeFillStartBlue" ) );
		tmNormal.setEndColor( colorFactory.getColor( "ColorTubeGaugeFillEndBlue" ) );
		model.putThresholdElement( tmNormal );
		tmNormal.setUpperLimitValue( 60.0 );	
		tmNormal.setLowerLimitValue( 0.0 );
		
		fgBase.add( fgTubeGauge, new Rectangle() );
		
		// The name label is a child of the group figure, not of the gauge, and is linked to the
		// gauge so that removeTubeGauge can remove it too.
		DosomeLabel label = new DosomeLabel();
		label.setText( name );
		fgBase.add( label, new Rectangle() );
		fgTubeGauge.setExternalLabelFigure( label );
		
		fgTubeGauge.setModel( model );
		fgBase.figureMoved( null );
	}
	
	public TubeGaugeModel getTubeGaugeModel( String key )
	{
		TubeGaugeModel model = null;
		List list = fgBase.getChildren();
		
		for( int i = 0; i < list.size(); i++ )
		{
			// the children also hold the external labels of the gauges
			if( !( list.get( i ) instanceof TubeGaugeFigure ) )
				continue;
			
			TubeGaugeFigure fgTubeGauge = ( TubeGaugeFigure ) list.get( i );
			if( fgTubeGauge.getKey().equals( key ) )
			{
				model = fgTubeGauge.getModel();
				break;
			}
		}
		
		// Stays null when no gauge has the key.
		return model;
	}
	
	/**
	 * get all child figures, the TubeGaugeFigures and their labels
	 * @return  List of child figures
	 */
	public List getTubeGaugeFigures()
	{
		// This is the group figure's own child list, labels included, not only the gauges.
		return fgBase.getChildren();
	}
	
	/**
	 * Lays every gauge out again from its model, then repaints the canvas.
	 */
	public void redraw()
	{
		List list = fgBase.getChildren();
		// Each gauge recomputes its figures before figureMoved and the canvas repaint.
		for( int i = 0; i < list.size(); i++ )
			if( list.get( i ) instanceof TubeGaugeFigure )
				( ( TubeGaugeFigure ) list.get( i ) ).updateFigures();
		fgBase.figureMoved( null );	
		super.redraw();
	}
}
