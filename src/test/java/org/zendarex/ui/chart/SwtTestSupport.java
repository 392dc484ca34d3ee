/*
 * Static helpers for SWT tests on the default display. shell builds an unopened host shell, open
 * shows it and flushes, and flush drains events and paints. snapshot and paint turn what a control
 * shows, or what a figure paints, into ImageData, and pixel reads one RGB from that data so tests
 * can assert on colours.
 */
package org.zendarex.ui.chart;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shared helpers of the SWT tests: a shell to host a widget, event flushing, and reading back what
 * a control or a figure painted.
 */
public final class SwtTestSupport {

	private SwtTestSupport() {
	}

	/** A shell with a fill layout, not yet opened. */
	public static Shell shell(int width, int height) {
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setSize(width, height);
		return shell;
	}

	/** Opens the shell and runs the event loop until it is idle. */
	public static void open(Shell shell) {
		shell.open();
		flush();
	}

	/** Runs pending events, layouts and paints. */
	public static void flush() {
		Display display = Display.getDefault();
		// Twenty rounds, because dispatching one batch can queue more work, such as layouts that
		// lead to paints; update then forces the paints already pending.
		for (int i = 0; i < 20; i++) {
			while (display.readAndDispatch()) {
			}
			display.update();
		}
	}

	/** The pixels the control shows now. */
	public static ImageData snapshot(Control control) {
		flush();
		org.eclipse.swt.graphics.Point size = control.getSize();
		Image image = new Image(control.getDisplay(), size.x, size.y);
		GC gc = new GC(control);
		try {
			gc.copyArea(image, 0, 0);
			// The data is taken out before the finally block disposes the image.
			return image.getImageData();
		} finally {
			gc.dispose();
			image.dispose();
		}
	}

	/** Paints the figure and its children into an image of its bounds. */
	public static ImageData paint(IFigure figure) {
		Rectangle bounds = figure.getBounds();
		// SWT rejects an image with zero width or height, so a figure with empty bounds still gets
		// a 1 x 1 image.
		Image image = new Image(Display.getDefault(), Math.max(1, bounds.width), Math.max(1, bounds.height));
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		try {
			// Shifts drawing so the figure's top-left corner lands at image pixel (0, 0).
			graphics.translate(-bounds.x, -bounds.y);
			figure.paint(graphics);
			return image.getImageData();
		} finally {
			// The Graphics wraps the GC, which draws on the image, so they are disposed in that
			// order.
			graphics.dispose();
			gc.dispose();
			image.dispose();
		}
	}

	public static RGB pixel(ImageData data, int x, int y) {
		// getPixel returns a raw value; the palette maps it to RGB for both indexed and direct
		// palettes.
		return data.palette.getRGB(data.getPixel(x, y));
	}
}
