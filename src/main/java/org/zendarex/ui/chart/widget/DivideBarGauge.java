/*
 * Gauge canvas that shows a divide bar figure. The constructor places the figure in the base
 * figure's drawing area, filling both directions, and registers the widget as its own mouse
 * listener. setModel passes the model on to the figure.
 */
package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.figure.renderer.DivideBarGaugeFigure;
import org.zendarex.ui.chart.widget.model.DivideBarGaugeModel;
import org.zendarex.ui.chart.widget.model.Model;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;

/**
 * This is a class for implement of divide bar gauge.
 */

public class DivideBarGauge extends Gauge implements MouseListener
{
    private DivideBarGaugeFigure fgDivideBarGague = new DivideBarGaugeFigure();

    public DivideBarGauge( Composite parent, int style )
    {
        super( parent, style );

        // add drawing area.
        GridData gridData = new GridData( GridData.FILL_BOTH );
        fgBase.getDrawingAreaFigure().add( fgDivideBarGague, gridData );

        addMouseListener( this );
    }

    @Override
    public void setModel( Model model )
    {
        super.setModel( model );
        // A model that is not a DivideBarGaugeModel throws ClassCastException here, after the base
        // class has already stored it; updateFigures runs only once the figure holds the new
        // model.
        fgDivideBarGague.setModel( (DivideBarGaugeModel) model );
        fgDivideBarGague.updateFigures();
    }

    @Override
    public void mouseDoubleClick( MouseEvent e )
    {

    }

    @Override
    public void mouseDown( MouseEvent e )
    {

    }

    @Override
    public void mouseUp( MouseEvent e )
    {

    }
}
