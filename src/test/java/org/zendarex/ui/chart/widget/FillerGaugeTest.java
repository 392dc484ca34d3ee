/*
 * Checks two gauges: FillerGauge driven by a FillerGaugeModel, and ChartSource driven by
 * RangeData. Each must fill half of its inner figure in the fill colour, draw text over that
 * figure, and stay the mouse target over it. Each test hands show a set-up step; show lays the
 * gauge out alone in a new canvas and returns a snapshot, which a shared assertion then inspects.
 * The shell is kept in a field only so that close can dispose it after every test.
 */
package org.zendarex.ui.chart.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.widget.model.FillerGaugeModel;
import org.zendarex.ui.chart.widget.model.RangeData;

class FillerGaugeTest {

	private static final RGB FILL = new RGB(255, 0, 0);
	private static final RGB TEXT = new RGB(0, 0, 255);

	private Shell shell;

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void fillerGaugeFillsHalfInFillColorUnderItsText() {
		FillerGauge gauge = new FillerGauge(50);
		FillerGaugeModel model = new FillerGaugeModel();
		model.setTitle("half");
		model.setTextOverFigure("test over");
		model.setValue(50.0);
		model.setTotalValue(100.0);
		ImageData shot = show(gauge, () -> {
			gauge.setModel(model);
			gauge.setGaugeFillColor(color(FILL));
			gauge.setGaugeTextOverFigureColor(color(TEXT));
		});
		assertHalfFilledWithText(gauge, shot);
	}

	@Test
	void chartSourceFillsHalfInBlendColorsUnderItsText() {
		ChartSource source = new ChartSource(50);
		RangeData data = new RangeData();
		data.setTitle("half");
		data.setUnit("test over");
		// ChartSource reads this pair as 50 of 100, the half share the assertion expects, matching
		// value 50 over total 100 in the first test.
		data.setMinimum(50.0);
		data.setMaximum(100.0);
		ImageData shot = show(source, () -> {
			source.setLegendItem(data);
			Color fill = color(FILL);
			// All five colours are the same, so every filled pixel in the sampled row can match
			// FILL exactly.
			source.setUpperColors(fill, fill, fill, fill, fill);
			source.setBandNeedle(color(TEXT));
		});
		assertHalfFilledWithText(source, shot);
	}

	/** Shows the gauge alone, stretched over a canvas, set up as the demos do. */
	private ImageData show(Figure gauge, Runnable setUp) {
		shell = SwtTestSupport.shell(400, 120);
		FigureCanvas canvas = new FigureCanvas(shell);
		// Tracking both width and height stretches the contents over the viewport. The gauge then
		// fills the canvas through the grid cell rather than keeping its preferred size.
		canvas.getViewport().setContentsTracksWidth(true);
		canvas.getViewport().setContentsTracksHeight(true);
		Figure base = new Figure();
		base.setLayoutManager(new GridLayout(1, true));
		canvas.setContents(base);
		base.add(gauge, new GridData(GridData.FILL, GridData.FILL, true, true));
		// Set-up runs before the shell opens, so the first layout and paint already use the data
		// and colours.
		setUp.run();
		SwtTestSupport.open(shell);
		return SwtTestSupport.snapshot(canvas);
	}

	private static void assertHalfFilledWithText(Figure gauge, ImageData shot) {
		// The gauge's first child is the figure it draws into, and its bounds are used directly as
		// snapshot coordinates.
		IFigure figure = (IFigure) gauge.getChildren().get(0);
		Rectangle r = figure.getBounds();
		int filled = 0;
		// Counts FILL pixels along a row 4 px below the top. For a figure 300 px wide, about 150
		// must match, within 3.
		for (int x = r.x; x < r.right(); x++) {
			if (FILL.equals(SwtTestSupport.pixel(shot, x, r.y + 4)))
				filled++;
		}
		assertEquals(r.width / 2, filled, 3, "fill width of " + r);
		int text = 0;
		for (int y = r.y; y < r.bottom(); y++) {
			for (int x = r.x; x < r.right(); x++) {
				RGB p = SwtTestSupport.pixel(shot, x, y);
				// Any pixel clearly dominated by blue counts as text, since anti-aliasing blends
				// the TEXT colour with what lies under it. More than 10 such pixels show that text
				// was drawn.
				if (p.blue > 200 && p.red < 60 && p.green < 60)
					text++;
			}
		}
		assertTrue(text > 10, "text over the figure drawn");
		// The gauge is the mouse target over its figure, so hovering shows its tool tip.
		assertSame(gauge, gauge.findMouseEventTargetAt(r.getCenter().x, r.getCenter().y));
	}

	private static Color color(RGB rgb) {
		return new Color(Display.getDefault(), rgb);
	}
}
