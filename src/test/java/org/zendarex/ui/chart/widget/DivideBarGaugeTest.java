/*
 * Checks that the left/right split bar colours itself by the left value's share of the total and
 * puts its pointer at the limit. The bar is drawn either by DivideBarGauge from a
 * DivideBarGaugeModel or by BarCanvas from a ColorSeries. Each test builds its widget in a new
 * shell and fills the data. It then passes the bar figure to a shared assertion that opens the
 * shell, snapshots or resizes it, and disposes it. A shell is therefore never reused once an
 * assertion has run on it.
 */
package org.zendarex.ui.chart.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.model.ColorItem;
import org.zendarex.ui.chart.widget.model.ColorSeries;
import org.zendarex.ui.chart.widget.model.DivideBarGaugeDataElement;
import org.zendarex.ui.chart.widget.model.DivideBarGaugeModel;

/** Left/right bar: DivideBarGauge and its twin BarCanvas. */
public class DivideBarGaugeTest {

	/**
	 * Solid fill colours for the two sides. The snapshot pixels are compared with these exact
	 * values, so each element's start and end fill get the same colour and no gradient can blur
	 * the check.
	 */
	static final RGB LEFT = new RGB(200, 40, 40), RIGHT = new RGB(40, 80, 200);

	/**
	 * With left 30 and right 70 the bar turns from the left color to the right one at 30% of its
	 * width, its rounded corner is clipped off, and the pointer is centred on the limit 50.
	 */
	static void assertSplitAndPointer(Shell shell, Control widget, IFigure bar) {
		SwtTestSupport.open(shell);
		// The bounds are copied so that translateToAbsolute changes only the copy, never the
		// figure's own bounds.
		Rectangle area = bar.getBounds().getCopy();
		bar.translateToAbsolute(area);
		// Insets are top, left, bottom, right, so 6 px are trimmed on the left, 7 px on the right
		// and 1 px at the bottom. The 30% split and the pointer centre are then measured over this
		// trimmed width.
		area.crop(new Insets(0, 6, 1, 7));
		ImageData shot = SwtTestSupport.snapshot(widget);
		// Samples 10 px below the trimmed top, well below the rounded corner that the check
		// further down looks at.
		int y = area.y + 2 + 8;
		// Example: a trimmed area starting at x 20 with width 500 gives split 20 + 500 * 30 / 100
		// = 170. The pixels at 168 and 172 must then be exactly LEFT and RIGHT.
		int split = area.x + area.width * 30 / 100;
		assertEquals(LEFT, SwtTestSupport.pixel(shot, split - 2, y));
		assertEquals(RIGHT, SwtTestSupport.pixel(shot, split + 2, y));
		// The top-left corner pixel, 2 px down, lies in the clipped rounded corner, so it must not
		// show the left colour.
		assertNotEquals(LEFT, SwtTestSupport.pixel(shot, area.x, area.y + 2));

		// The bar's first child is taken as the pointer figure.
		IFigure pointer = (IFigure) bar.getChildren().get(0);
		Rectangle p = pointer.getBounds().getCopy();
		pointer.translateToAbsolute(p);
		// The limit 50 is half of the total 30 + 70, so the pointer's x plus 6 must land on the
		// middle of the trimmed area, within 1 px.
		assertEquals(area.x + area.width / 2, p.x + 6, 1);
		shell.dispose();
	}

	@Test
	public void divideBarGaugeSplitsAtLeftOverTotalWithThePointerAtTheLimit() {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(600, 200);
		DivideBarGauge gauge = new DivideBarGauge(shell, SWT.NONE);
		Color left = new Color(LEFT), right = new Color(RIGHT);
		DivideBarGaugeModel model = new DivideBarGaugeModel();
		DivideBarGaugeDataElement l = new DivideBarGaugeDataElement("left", "L", 30.0);
		l.setColorFillStart(left);
		l.setColorFillEnd(left);
		DivideBarGaugeDataElement r = new DivideBarGaugeDataElement("right", "R", 70.0);
		r.setColorFillStart(right);
		r.setColorFillEnd(right);
		// an element put again under its key counts only with its new value
		model.putDataElement("left", new DivideBarGaugeDataElement("left", "L", 90.0));
		// This put replaces the 90 under "left". If the 90 were kept, the split would fall at
		// 90/160 of the width, not at 30/100.
		model.putDataElement("left", l);
		model.putDataElement("right", r);
		model.setPointerValue(50.0);
		gauge.setModel(model);
		// The first child of the drawing area is the bar figure that the shared assertion samples
		// and searches for the pointer.
		assertSplitAndPointer(shell, gauge, (IFigure) gauge.fgBase.getDrawingAreaFigure().getChildren().get(0));
	}

	/** Without a pointer value the pointer keeps its place when the bar is resized. */
	static void assertPointerStays(Shell shell, IFigure bar, Runnable clearPointer) {
		SwtTestSupport.open(shell);
		IFigure pointer = (IFigure) bar.getChildren().get(0);
		// Read after the shell opens, when layout has already placed the pointer for the value 50.
		Rectangle before = pointer.getBounds().getCopy();
		// The pointer value is cleared before the resize, so the relayout that setSize triggers
		// runs with no value.
		clearPointer.run();
		shell.setSize(500, 150);
		SwtTestSupport.flush();
		// Comparing the whole rectangle shows that neither the position nor the size changed
		// across the resize from 600x200 to 500x150.
		assertEquals(before, pointer.getBounds());
		shell.dispose();
	}

	@Test
	public void aPointerWithoutValueKeepsItsPlaceInBothBars() {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(600, 200);
		DivideBarGauge gauge = new DivideBarGauge(shell, SWT.NONE);
		DivideBarGaugeModel model = new DivideBarGaugeModel();
		model.putDataElement("left", new DivideBarGaugeDataElement("left", "L", 30.0));
		model.putDataElement("right", new DivideBarGaugeDataElement("right", "R", 70.0));
		model.setPointerValue(50.0);
		gauge.setModel(model);
		assertPointerStays(shell, (IFigure) gauge.fgBase.getDrawingAreaFigure().getChildren().get(0),
				() -> model.setPointerValue(null));

		// Repeats the check on BarCanvas in a new shell. Here the ColorSeries limit plays the role
		// of the model's pointer value.
		shell = SwtTestSupport.shell(600, 200);
		BarCanvas canvas = new BarCanvas(shell, SWT.NONE);
		ColorSeries series = new ColorSeries();
		series.addItem("left", new ColorItem("left", "L", 30.0));
		series.addItem("right", new ColorItem("right", "R", 70.0));
		series.setLimit(50.0);
		canvas.setChartData(series);
		assertPointerStays(shell, (IFigure) canvas.rootFigure.getContentFigure().getChildren().get(0),
				() -> series.setLimit(null));
	}

	@Test
	public void barCanvasSplitsAtLeftOverTotalWithThePointerAtTheLimit() {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(600, 200);
		BarCanvas canvas = new BarCanvas(shell, SWT.NONE);
		ColorSeries series = new ColorSeries();
		ColorItem l = new ColorItem("left", "L", 30.0);
		l.setFillColor(new Color(LEFT));
		ColorItem r = new ColorItem("right", "R", 70.0);
		r.setFillColor(new Color(RIGHT));
		series.addItem("left", new ColorItem("left", "L", 90.0));
		// As in the first test, the item with 90 added first under "left" must be replaced by this
		// one for the split to land at 30%.
		series.addItem("left", l);
		series.addItem("right", r);
		series.setLimit(50.0);
		canvas.setChartData(series);
		assertSplitAndPointer(shell, canvas, (IFigure) canvas.rootFigure.getContentFigure().getChildren().get(0));
	}
}
