package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.figure.renderer.AngularGaugeFigure;
import org.zendarex.ui.chart.widget.model.AngularGaugeModel;
import org.zendarex.ui.chart.widget.model.Model;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

/**
 * This is a class for implement of angular gauge.
 */

public class AngularGauge extends Gauge implements MouseListener
{
    /**
     * Field initializers run after the Gauge constructor returns, so this figure does not exist
     * yet while Gauge.init runs. It is attached to the drawing area in the constructor body below.
     */
    private AngularGaugeFigure fgAngularGauge = new AngularGaugeFigure( true );

    public AngularGauge( Composite parent, int style )
    {
        super( parent, style );

        // add drawing area.
        GridData gridData = new GridData( GridData.FILL_BOTH );
        // fgBase is set by Gauge.init. If init caught an exception before setting it, this line
        // throws a NullPointerException.
        fgBase.getDrawingAreaFigure().add( fgAngularGauge, gridData );

        addMouseListener( this );
    }

    /**
     * Return an angular gauge figure.
     * 
     * @return
     */
    public AngularGaugeFigure getAngularGaugeFigure()
    {
        return fgAngularGauge;
    }

    /**
     * Set an angular gauge model and update an angular gauge figure.
     * 
     * @param model
     */
    public void setModel( Model model )
    {
        super.setModel( model );
        // The model must be an AngularGaugeModel, or a ClassCastException is thrown.
        // super.setModel has already stored the model by then, so getModel returns it even when
        // the cast fails.
        fgAngularGauge.setModel( (AngularGaugeModel) model );
        // Runs only after the figure holds the new model.
        fgAngularGauge.updateFigures();
    }

    /**
     * Set start angle value.
     * 
     * @param dStartAngle
     */
    public void setStartAngle( double dStartAngle )
    {
        fgAngularGauge.setStartAngle( dStartAngle );
    }

    /**
     * Set end angle value.
     * 
     * @param dEndAngle
     */
    public void setEndAngle( double dEndAngle )
    {
        fgAngularGauge.setEndAngle( dEndAngle );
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

    /**
     * Return a dial border color.
     * 
     * @return
     */
    public Color getDialBorderColor()
    {
        return fgAngularGauge.getDialBorderColor();
    }

    /**
     * Set a dial border color.
     * 
     * @param color
     */
    public void setDialBorderColor( Color color )
    {
        fgAngularGauge.setDialBorderColor( color );
    }

    /**
     * Return a dial fill color.
     * 
     * @return
     */
    public Color getDialFillColor()
    {
        return fgAngularGauge.getDialFillColor();
    }

    /**
     * Set a dial fill color.
     * 
     * @param color
     */
    public void setDialFillColor( Color color )
    {
        fgAngularGauge.setDialFillColor( color );
    }

    /**
     * Return a dial text color.
     * 
     * @return
     */
    public Color getDialTextColor()
    {
        return fgAngularGauge.getDialTextColor();
    }

    /**
     * Set a dial text color.
     * 
     * @param color
     */
    public void setDialTextColor( Color color )
    {
        fgAngularGauge.setDialTextColor( color );
    }
}
