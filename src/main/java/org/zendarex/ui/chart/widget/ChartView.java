package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.panel.ChartPanelFigure;
import org.zendarex.ui.chart.widget.model.ChartModel;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Base canvas hosting a draw2d LightweightSystem whose root is a ChartPanelFigure. Subclasses add
 * their figure to rootFigure's content figure.
 */
public class ChartView extends Canvas {

	// Variables
	protected LightweightSystem lightweightSystem = null;
	protected ChartPanelFigure rootFigure = null;
	protected ChartModel data = null;
	
	// Methods
	public ChartView(Composite parent, int style) {
		// Double buffering is always on, whatever style is passed.
		super(parent, SWT.DOUBLE_BUFFERED | style);
		
		// Init drawing environment
		init(style);
	}
	
	/**
	 * Called from the constructor before subclass field initializers run. An override must not
	 * rely on subclass fields.
	 */
	protected void init(int style) { 
		// Create the draw environment
		try {
			// Create an light weight system on canvas
			lightweightSystem = new LightweightSystem(this);
			
			// Create root figure
			rootFigure = new ChartPanelFigure(this);
			// Style bit 0x1 shows the header, bit 0x10 the toolbar
			if ((style & 0x1) != 0)
				rootFigure.setHeaderVisible(true);
			if ((style & 0x10) != 0)
				rootFigure.setToolbarVisible(true);
			
			// Set root figure as content pane
			lightweightSystem.setContents(rootFigure);
		} catch (Exception ex) {
			// A failure is only printed. rootFigure may then stay null, and later uses of it throw
			// NullPointerException.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Filled drives toolbar visibility, the same flag as style bit 0x10.
	 */
	public void setFilled(boolean filled) {
		rootFigure.setToolbarVisible(filled);
	}
	
	/**
	 * Bordered drives header visibility, the same flag as style bit 0x1.
	 */
	public void setBordered(boolean bordered) {
		rootFigure.setHeaderVisible(bordered);
	}
	
	public ChartModel getChartData() {
		return data;
	}

	public void setChartData(ChartModel data) {
		this.data = data;
	}
	
}
