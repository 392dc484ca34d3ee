/*
 * Paints the unit string of the left or right Y axis at the top of its client area, reading it
 * from the chart's model on every paint.
 */
package org.zendarex.ui.chart.chart.figure.section;

import org.zendarex.ui.chart.chart.Chart;
import org.zendarex.ui.chart.chart.model.CategoryPlotModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;

public class UnitFigure extends Figure {
	private int nPosition = SWT.LEFT;// 单位位置
	private Chart chart = null;
	
	public UnitFigure(Chart chart,int nPosition) {
		this.nPosition = nPosition;
		this.chart = chart;
	}
	protected void paintFigure(Graphics graphics) {
		// The chart's model must be a CategoryPlotModel or the cast throws; positions other than
		// SWT.LEFT and SWT.RIGHT draw nothing.
		CategoryPlotModel model = (CategoryPlotModel) chart.getModel();
		switch(nPosition){
			case SWT.LEFT:{
				String strTemp = model.getYLeftUnitString();
				FigureUtilities.getStringExtents(strTemp, getFont());
				graphics.drawString(model.getYLeftUnitString(), getClientArea().x, getClientArea().y);
				break;
			}
			case SWT.RIGHT:{
				String strTemp = model.getYRightUnitString();
				Dimension dimFont = FigureUtilities.getStringExtents(strTemp, getFont());
				// The right unit is right-aligned, so a client width of 60 and a text width of 20
				// start it at x+40.
				graphics.drawString(strTemp, getClientArea().x+getClientArea().width-dimFont.width, getClientArea().y);
				break;
			}
		}
	}
}
