/*
 * Paints the Y-axis unit string from the chart's category plot model, left-aligned or
 * right-aligned in its client area according to the side given at construction.
 */
package org.zendarex.ui.chart.chart.overlay;

import org.zendarex.ui.chart.chart.Chart;
import org.zendarex.ui.chart.chart.model.CategoryPlotModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;

/**
 * Draws the unit string of either the left or the right Y axis.
 */
public class AxisUnitLabel extends Figure {
	private int side = SWT.LEFT;
	private Chart chart = null;

	/**
	 * Constructor.
	 */
	public AxisUnitLabel(Chart chart, int side) {
		super();

		this.side = side;
		this.chart = chart;
	}

	protected void paintFigure(Graphics canvas) {
		// The model is read on every paint, so a changed unit string shows on the next repaint; a
		// model that is not a CategoryPlotModel throws ClassCastException.
		CategoryPlotModel model = (CategoryPlotModel) chart.getModel();
		// A side value other than LEFT or RIGHT paints nothing.
		switch (side) {
		case SWT.LEFT:
			Dimension leftSize = FigureUtilities.getStringExtents(model
					.getYLeftUnitString(), this.getFont());
			canvas.drawString(model.getYLeftUnitString(),
					this.getClientArea().x,
					this.getClientArea().y );
			break;
		case SWT.RIGHT:
			String text = model.getYRightUnitString();
			Dimension size = FigureUtilities.getStringExtents(text, this.getFont());
			// Right-aligns the text: with a client area at x 0, 100 wide, and text 30 wide,
			// drawing starts at x 70.
			canvas.drawString(text, this.getClientArea().x
					+ this.getClientArea().width - size.width, this
					.getClientArea().y);
			break;
		}

	}
}
