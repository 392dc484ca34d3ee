/*
 * Checks TubeGaugeGroupWidget: a tube's value fill rises with its model value, and its colour
 * changes from the high band's to the low band's as the value drops. Removing a tube drops its
 * figure while the other tube stays. Figures are found through getTubeGaugeFigures. That list
 * holds one figure more than the two added tubes, and index 2 serves as the fill left at zero.
 */
package org.zendarex.ui.chart.widget;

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

public class TubeGaugeGroupWidgetTest {

	/** The value fill of the tube at the given child index, in canvas coordinates. */
	static Rectangle fill(TubeGaugeGroupWidget widget, int index) {
		// A tube's first child is its value fill. Copying the bounds keeps translateToAbsolute
		// from moving the figure.
		IFigure fill = (IFigure) ((IFigure) widget.getTubeGaugeFigures().get(index)).getChildren().get(0);
		Rectangle r = fill.getBounds().getCopy();
		fill.translateToAbsolute(r);
		return r;
	}

	@Test
	public void fillFollowsTheValueAndItsBandAndRemoveDropsTheTube() {
		Shell shell = SwtTestSupport.shell(300, 400);
		TubeGaugeGroupWidget widget = new TubeGaugeGroupWidget(shell, SWT.NONE);
		widget.addTubeGauge("a", "A");
		widget.addTubeGauge("b", "B");
		SwtTestSupport.open(shell);

		widget.getTubeGaugeModel("a").setValue(90.0);
		widget.redraw();
		SwtTestSupport.flush();
		Rectangle high = fill(widget, 0);
		Rectangle zero = fill(widget, 2);
		// Painting the tubes' common parent puts every fill into one image, in the coordinates
		// that fill returns.
		ImageData shot = SwtTestSupport.paint(((IFigure) widget.getTubeGaugeFigures().get(0)).getParent());
		RGB critical = SwtTestSupport.pixel(shot, high.getCenter().x, high.getCenter().y);
		// Sampled at the zero fill's x and the high fill's centre y, a spot no fill reaches, so it
		// must be white.
		RGB empty = SwtTestSupport.pixel(shot, zero.getCenter().x, high.getCenter().y);
		assertTrue(critical.red > critical.green + 50 && critical.red > critical.blue + 50, critical.toString());
		assertEquals(new RGB(255, 255, 255), empty);

		widget.getTubeGaugeModel("a").setValue(30.0);
		widget.redraw();
		SwtTestSupport.flush();
		Rectangle low = fill(widget, 0);
		// 90 -> 30 drops the top by two thirds of what 0 -> 90 raised it.
		assertEquals(2 / 3d, (double) (high.height - low.height) / (high.height - zero.height), 0.02);
		shot = SwtTestSupport.paint(((IFigure) widget.getTubeGaugeFigures().get(0)).getParent());
		RGB normal = SwtTestSupport.pixel(shot, low.getCenter().x, low.getCenter().y);
		assertTrue(normal.blue > normal.red + 50, normal.toString());

		widget.removeTubeGauge("b");
		assertFalse(widget.isExist("b"));
		// Two figures remain after "b" is removed, which is "a" plus the extra figure the list
		// held from the start.
		assertEquals(2, widget.getTubeGaugeFigures().size());
		assertTrue(widget.isExist("a"));
		shell.dispose();
	}
}
