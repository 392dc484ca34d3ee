package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.figure.renderer.LinearGaugeFigure;
import org.zendarex.ui.chart.widget.model.Model;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This is a class for implement of linear gauge.
 */

public class LinearGauge extends Gauge
{
    /**
     * Runs after the Gauge constructor, so fgBase already exists when this figure is built with
     * this widget.
     */
    private LinearGaugeFigure fgLinearGauge = new LinearGaugeFigure( this );

    public LinearGauge( Composite parent, int style )
    {
        super( parent, style );

        // add drawing area.
        GridData gridData = new GridData( GridData.FILL_BOTH );
        fgBase.getDrawingAreaFigure().add( fgLinearGauge, gridData );
    }

    /**
     * Return an linear gauge figure.
     * 
     * @return
     */
    public LinearGaugeFigure getLinearGaugeFigure()
    {
        return fgLinearGauge;
    }

    /**
     * Set an linear gauge model and update an linear gauge figure.
     * 
     * @param model
     */
    public void setModel( Model model )
    {
        super.setModel( model );
        // Unlike the other gauges there is no cast, so any Model is accepted. The figure is
        // updated only after the model is stored.
        fgLinearGauge.update();
    }
}
