/*
 * Lays out a set of bar gauges on a white, opaque BarGroupFigure panel that uses an XY layout,
 * drawn through a draw2d lightweight system on a double-buffered, bordered canvas. Each entry is
 * two panel children, a BarFigure and a separate title label. addEntry creates them together and
 * removeEntry removes them together. Lookups scan the children, skip anything that is not a
 * BarFigure, match on the bar's title and stop at the first hit. After children or their data
 * change, panel.figureMoved(null) is called so the panel can place them again.
 */
package org.zendarex.ui.chart.widget;

import java.util.List;

import org.zendarex.develop.plugin.draw2d.figures.DosomeLabel;
import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.ui.chart.widget.bar.BarFigure;
import org.zendarex.ui.chart.widget.bar.BarGroupFigure;
import org.zendarex.ui.chart.widget.model.Pointer;
import org.zendarex.ui.chart.widget.model.TubeGaugeData;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class GaugeChartCanvas extends Canvas {

	// Variables
	protected LightweightSystem lightweightSystem = null;
	protected BarGroupFigure panel;
	
	// Methods
	public GaugeChartCanvas(Composite parent, int style) {
		super(parent, SWT.DOUBLE_BUFFERED | SWT.BORDER | style);
		
		// Init drawing environment
		init(style);
	}
	
	protected void init(int style) {
		// Create an light weight system on canvas
		lightweightSystem = new LightweightSystem(this);
		panel = new BarGroupFigure();
		lightweightSystem.setContents(panel);
		panel.setLayoutManager(new XYLayout());
		panel.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		panel.setOpaque(true);
	}
	
	public void clear() {
		// Removes bars and labels alike, without the figureMoved call that removeEntry, addEntry
		// and redraw make.
		panel.removeAll();
	}
	
	public void removeEntry(String label) {
		List children = panel.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof BarFigure) {
				BarFigure bar = (BarFigure)children.get(i);
				// Only the first bar with this title is removed, together with its linked title
				// label. Any later bar with the same title stays.
				if (bar.getTitle().equals(label)) {
					panel.remove(bar.getTitleLabel());
					panel.remove(bar);
					break;
				}
			}
		}
		// This runs even when no bar matched.
		panel.figureMoved(null);
		
	}
	
	public boolean hasEntry(String label) {
		boolean result = false;
		List children = panel.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof BarFigure) {
				BarFigure bar = (BarFigure)children.get(i);
				if (bar.getTitle().equals(label)) {
					result = true; 
					break;
				}
			}
		}
		return result;
	}
	
	public void addEntry(String name, String label) {
		// Each bar gets its own TubeGaugeData, holding the three threshold bands built below.
		BarFigure bar = new BarFigure(name, label, this);
		TubeGaugeData model = new TubeGaugeData();
		
		// Set colors
        ColorFactory cF = ColorFactory.getInstance();	
        bar.setFrameColor(cF.getColor("ColorTubeGaugeBorder"));
        bar.setBarColor(cF.getColor("ColorTubeGaugeBorder"));
		bar.setIndicatorColor(cF.getColor("ColorTubeGaugePointerBorder"));
		bar.setIndicatorBorderColor(cF.getColor("ColorTubeGaugePointerFillStart"));
		bar.setIndicatorHighlightColor(cF.getColor("ColorTubeGaugePointerFillStart"));
		
		// Set pointer properties
		Pointer danger = new Pointer("Critical");
		danger.setBorderColor(cF.getColor("ColorGaugeThresholdCriticalStart"));
		danger.setFillEndColor(cF.getColor("ColorGaugeThresholdCriticalMiddle"));
        model.addPointer(danger);
        // A Pointer's min value holds the upper limit of its band and its max value the lower
        // limit: Critical covers 100 down to 80, Warning 80 to 60, and Normal 60 to 0.
        danger.setMinValue(new Double(100));
        danger.setMaxValue(new Double(80));
		Pointer alert = new Pointer("Warning");
		alert.setBorderColor(cF.getColor("ColorGaugeThresholdWarningStart"));
		alert.setFillEndColor(cF.getColor("ColorGaugeThresholdWarningMiddle"));
        model.addPointer(alert);
        alert.setMinValue(new Double(80));
        alert.setMaxValue(new Double(60));
		Pointer good = new Pointer("Normal");
		good.setBorderColor(cF.getColor("ColorTubeGaugeFillStartBlue"));
		good.setFillEndColor(cF.getColor("ColorTubeGaugeFillEndBlue"));		
        model.addPointer(good);
        good.setMinValue(new Double(60));
        good.setMaxValue(new Double(0));

        // Add bar to panel
        panel.add(bar, new Rectangle());

        // Add label to panel
        DosomeLabel label2 = new DosomeLabel();
        label2.setText(label);
        panel.add(label2, new Rectangle());
        // The title label is the bar's sibling in the panel, not its child. This link lets
        // removeEntry take both out.
        bar.setTitleLabel(label2);

        // Set bar model
        bar.setSeries(model);
        
        // Redraw the panel
        panel.figureMoved(null);
        
	}
	
	/**
	 * Returns null when no bar has this title.
	 */
	public TubeGaugeData getThresholds(String name) {
		TubeGaugeData result = null;
		List children = panel.getChildren();
		for (int i = 0; i < children.size(); i++) {
			// The panel also holds the title labels of the bars
			if (children.get(i) instanceof BarFigure) {
				BarFigure bar = (BarFigure)children.get(i);
				if (bar.getTitle().equals(name)) {
					result = bar.getSeries();
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * The list holds the title labels as well as the bars.
	 */
	public List getEntries() {
		return panel.getChildren();
	}
	
	/**
	 * Lays every bar out again from its data, then repaints the canvas.
	 */
	@Override
	public void redraw() {
		// Bars update before figureMoved places them and before the canvas repaints.
		List children = panel.getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.get(i) instanceof BarFigure)
				((BarFigure)children.get(i)).update();
		panel.figureMoved(null);
		super.redraw();
	}
        

}
