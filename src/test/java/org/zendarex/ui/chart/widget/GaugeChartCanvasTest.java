/*
 * Checks GaugeChartCanvas: a tube's bar body rises with its value and takes the colour of the band
 * the value falls in. A band whose lower end is removed still lets the tube paint, and removing an
 * entry drops its tube. Bars are found through getEntries. That list holds one figure more than
 * the two added entries, and index 2 serves as the bar left at zero.
 */
package org.zendarex.ui.chart.widget;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;

public class GaugeChartCanvasTest {

	/** The bar body of the tube at the given child index, in canvas coordinates. */
	static Rectangle fill(GaugeChartCanvas widget, int index) {
		// An entry's first child is its bar body. The bounds are copied before translateToAbsolute
		// so the figure itself is not moved.
		IFigure fill = (IFigure) ((IFigure) widget.getEntries().get(index)).getChildren().get(0);
		Rectangle r = fill.getBounds().getCopy();
		fill.translateToAbsolute(r);
		return r;
	}

	@Test
	public void fillFollowsTheValueAndItsBandAndRemoveDropsTheTube() {
		Shell shell = SwtTestSupport.shell(300, 400);
		GaugeChartCanvas widget = new GaugeChartCanvas(shell, SWT.NONE);
		widget.addEntry("a", "A");
		widget.addEntry("b", "B");
		SwtTestSupport.open(shell);

		// The thresholds' min value is the value the tube shows.
		widget.getThresholds("a").setMinValue(90.0);
		widget.redraw();
		SwtTestSupport.flush();
		Rectangle high = fill(widget, 0);
		Rectangle zero = fill(widget, 2);
		// Painting the entries' common parent renders every tube into one image, in the same
		// coordinates that fill returns.
		ImageData shot = SwtTestSupport.paint(((IFigure) widget.getEntries().get(0)).getParent());
		RGB critical = SwtTestSupport.pixel(shot, high.getCenter().x, high.getCenter().y);
		// Uses the zero bar's x with the high bar's centre y. That spot is below the high fill's
		// top but above the empty bar's, so it must stay white.
		RGB empty = SwtTestSupport.pixel(shot, zero.getCenter().x, high.getCenter().y);
		assertTrue(critical.red > critical.green + 50 && critical.red > critical.blue + 50, critical.toString());
		assertEquals(new RGB(255, 255, 255), empty);

		widget.getThresholds("a").setMinValue(30.0);
		widget.redraw();
		SwtTestSupport.flush();
		Rectangle low = fill(widget, 0);
		// 90 -> 30 drops the top by two thirds of what 0 -> 90 raised it.
		assertEquals(2 / 3d, (double) (high.height - low.height) / (high.height - zero.height), 0.02);
		shot = SwtTestSupport.paint(((IFigure) widget.getEntries().get(0)).getParent());
		RGB normal = SwtTestSupport.pixel(shot, low.getCenter().x, low.getCenter().y);
		assertTrue(normal.blue > normal.red + 50, normal.toString());

		// a band without its lower end leaves its ring out and draws the rest
		widget.getThresholds("a").getPointer("Warning").setMaxValue(null);
		assertDoesNotThrow(() -> SwtTestSupport.paint(((IFigure) widget.getEntries().get(0)).getParent()));

		widget.removeEntry("b");
		assertFalse(widget.hasEntry("b"));
		// After "b" is removed two figures remain, which is "a" plus the extra figure the list
		// held from the start.
		assertEquals(2, widget.getEntries().size());
		assertTrue(widget.hasEntry("a"));
		shell.dispose();
	}
}
