package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.widget.figure.section.BaseFigure;
import org.zendarex.ui.chart.widget.model.Model;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represents base class of moster gauge.
 * 
 * This class is based on SWT Canvas. 
 *
 */

public class Gauge extends Canvas
{
	protected LightweightSystem lws = null;
	protected BaseFigure fgBase = null;
	protected Model model = null;
	
	public Gauge( Composite parent, int style )
	{
		// Double buffering is always added to whatever style the caller passes.
		super( parent, SWT.DOUBLE_BUFFERED | style );
		init( style );
	}
	
	protected void init( int nStyle )
	{
		// Failures are only printed. lws and fgBase can then stay null, and later calls such as
		// setLegendVisible throw a NullPointerException.
		try
		{
			lws = new LightweightSystem( this );
			fgBase = new BaseFigure( this );
			
			// style bit 0x01 shows the main title
			if( (nStyle & IChartConstants.STYLE_MAIN_TITLE) != 0 )
				fgBase.setMainTitleVisible( true );
			
			// style bit 0x10 shows the legend
			if( (nStyle & IChartConstants.STYLE_LEGEND) != 0 )
				fgBase.setLegendVisible( true );
			
			// The root figure is installed only after its title and legend flags are set.
			lws.setContents( fgBase );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public void setLegendVisible( boolean bVisible )
	{
		fgBase.setLegendVisible( bVisible );
	}
	
	public void setMainTitleVisible( boolean bVisible )
	{
		fgBase.setMainTitleVisible( bVisible );
	}

	public Model getModel()
	{
		return model;
	}
	
	/**
	 * Only stores the model. Subclasses override this to pass it on to their figures.
	 */
	public void setModel( Model model )
	{
		this.model = model;
	}
}
