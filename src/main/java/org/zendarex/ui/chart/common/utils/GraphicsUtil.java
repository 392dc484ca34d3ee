/*
 * Stateless static drawing helpers for charts, using SWT and Draw2D. They build small legend
 * images, find a point on an ellipse from an angle, pack colors and turn them gray, paint a
 * proportional filler gauge, and draw haloed text. Each method that creates an Image or Color
 * returns it to the caller, and under SWT rules the caller must dispose it. The painting methods
 * draw onto a GC or Graphics that the caller supplies.
 */
package org.zendarex.ui.chart.common.utils;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.zendarex.ui.chart.common.misc.IChartConstants;

public class GraphicsUtil {
	/**
	 * Legend icons are 10 by 10 pixels; the hard-coded symbol coordinates in makeLegendIcon assume
	 * this size.
	 */
	private static final int ICON_WIDTH = 10;
	private static final int ICON_HEIGHT = 10;

	/**
	 * Fills a plain swatch ICON_WIDTH wide and IChartConstants.LEGEND_IMAGE_HEIGHT tall. The GC is
	 * disposed before returning.
	 */
	public static Image makeLegendImage(Color color) {
		Image img = new Image(Display.getDefault(), ICON_WIDTH, IChartConstants.LEGEND_IMAGE_HEIGHT);
		GC gc = new GC(img);
		gc.setBackground(color);
		gc.fillRectangle(img.getBounds());
		gc.dispose();

		return img;
	}

	/**
	 * The angle is negated because screen y grows downward, so positive angles turn
	 * counterclockwise on screen. For example, with rect (0,0,100,50) and 90 degrees, cos is 0 and
	 * sin is -1, giving (50, 0), the top middle; 0 degrees gives (100, 25).
	 */
	public static Point getContactPointByEllpise(double dStartAngle,
			Rectangle rect) {
		double angle = Math.toRadians(-dStartAngle);

		double x = rect.x + ((0.5 * Math.cos(angle)) + 0.5) * rect.width;
		double y = rect.y + ((0.5 * Math.sin(angle)) + 0.5) * rect.height;

		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/**
	 * Packs the color into 0xRRGGBB; for example, (204, 96, 116) gives 0xCC6074.
	 */
	public static int getRGB(Color color) {
		return (0xFF & color.getRed()) << 16 | (0xFF & color.getGreen()) << 8
				| (0xFF & color.getBlue());
	}

	/**
	 * Luminance weights 0.30, 0.59 and 0.11, truncated. For example, (204, 96, 116) gives 61.2 +
	 * 56.64 + 12.76 = 130.6, which becomes gray 130. Returns null when device is null.
	 */
	public static Color colorToGrayScale(Device device, int nRed, int nGreen,
			int nBlue) {
		Color newColor = null;
		if (device != null) {
			int nGray = (int) (nRed * 0.30F + nGreen * 0.59F + nBlue * 0.11);
			newColor = new Color(device, nGray, nGray, nGray);
		}

		return newColor;
	}

	/**
	 * Same weighting, read from an existing Color; returns null if either argument is null.
	 */
	public static Color colorToGrayScale(Device device, Color color) {
		Color newColor = null;
		if (device != null && color != null) {
			int nGray = (int) (color.getRed() * 0.30F + color.getGreen()
					* 0.59F + color.getBlue() * 0.11F);
			newColor = new Color(device, nGray, nGray, nGray);
		}

		return newColor;
	}

	/**
	 * Draws a 10x10 icon in colorFG/colorBG, then returns a copy in which white is transparent.
	 */
	public static Image makeLegendIcon(int nSeriesType, int nSymbol,
			Color colorFG, Color colorBG) {
		Image img = new Image(Display.getDefault(), ICON_WIDTH, ICON_HEIGHT);
		GC gc = null;

		try {
			gc = new GC(img);
			gc.setForeground(colorFG);
			gc.setBackground(colorBG);

			// Line series draw the symbol plus a horizontal line through y = 5; an unknown symbol
			// leaves only the blank image.
			switch (nSeriesType) {
			case IChartConstants.SERIES_TYPE_LINE:
				switch (nSymbol) {
				case IChartConstants.LINE_SYMBOL_TRIANGLE:
					PointList ptListSpot = new PointList();
					ptListSpot.addPoint(5, 0);
					ptListSpot.addPoint(0, 10);
					ptListSpot.addPoint(10, 10);
					gc.fillPolygon(ptListSpot.toIntArray());
					gc.drawLine(0, 5, 10, 5);
					break;
				case IChartConstants.LINE_SYMBOL_CIRCLE:
					gc.drawOval(1, 1, 7, 8);
					gc.drawLine(0, 5, 10, 5);
					break;
				case IChartConstants.LINE_SYMBOL_CROSS_X:
					gc.drawLine(0, 0, 10, 10);
					gc.drawLine(9, 0, -1, 10);
					gc.drawLine(0, 5, 10, 5);
					break;
				case IChartConstants.LINE_SYMBOL_RECTANGLE:
					gc.drawRectangle(1, 1, 7, 7);
					gc.drawLine(0, 5, 10, 5);
					break;
				case IChartConstants.LINE_SYMBOL_INVERTED_TRIANGLE:
					ptListSpot = new PointList();
					ptListSpot.addPoint(0, 0);
					ptListSpot.addPoint(5, 10);
					ptListSpot.addPoint(10, 0);

					gc.fillPolygon(ptListSpot.toIntArray());
					gc.drawLine(0, 5, 10, 5);
					break;
				case IChartConstants.LINE_SYMBOL_DIAMOND:
					ptListSpot = new PointList();
					ptListSpot.addPoint(5, 0);
					ptListSpot.addPoint(0, 5);
					ptListSpot.addPoint(5, 10);
					ptListSpot.addPoint(10, 5);
					gc.fillPolygon(ptListSpot.toIntArray());
					gc.drawLine(0, 5, 10, 5);
					break;
				case IChartConstants.LINE_SYMBOL_CROSS:
					gc.drawLine(5, 0, 5, 10);
					gc.drawLine(0, 5, 10, 5);
					break;
				case IChartConstants.LINE_SYMBOL_DOUBLE_CIRCLE:
					gc.drawOval(1, 1, 7, 8);
					gc.drawOval(3, 3, 3, 4);
					gc.drawLine(0, 5, 10, 5);
					break;
				default:
					break;
				}
				break;
			// Bar, area, pie and cylinder series fill the whole icon with the background color.
			case IChartConstants.SERIES_TYPE_SOLID_BAR:
			case IChartConstants.SERIES_TYPE_STACKED_BAR:
			case IChartConstants.SERIES_TYPE_STACKED_AREA:
			case IChartConstants.SERIES_TYPE_AREA:
			case IChartConstants.SERIES_TYPE_PIE:
			case IChartConstants.SERIES_TYPE_CYLINDER:
				gc.setForeground(colorFG);
				gc.setBackground(colorBG);
				gc.fillRectangle(img.getBounds());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disposed in finally so the GC is released even when drawing throws.
			if (gc != null) {
				gc.dispose();
			}
		}

		// The palette pixel for white becomes the transparent pixel, so any white in colorFG or
		// colorBG also turns transparent. The original image is disposed and only the rebuilt copy
		// is returned.
		ImageData imgData = img.getImageData();
		imgData.transparentPixel = img.getImageData().palette
				.getPixel(new RGB(255, 255, 255));

		Image imgNew = new Image(Display.getDefault(), imgData);
		img.dispose();
		return imgNew;
	}

	/**
	 * Paints a filler gauge in rect: value / total of the width is filled (nothing for a zero
	 * total), the upper half as a gradient from blend[0] to blend[1] and the lower half from
	 * blend[2] to blend[3], outlined in blend[4] when set; without those four, in the fill color.
	 * Then the border in the border color and the text centred on the whole gauge in the text
	 * color, each falling back to the foreground color the Graphics had.
	 */
	public static void paintFiller(Graphics g, Rectangle rect, double value, double total, Color[] blend,
			Color fill, Color border, Color textColor, String text, Font font) {
		Color oldFg = g.getForegroundColor();
		Color oldBg = g.getBackgroundColor();
		Rectangle bar = rect.getCopy();
		// For example, width 200, value 30 and total 120 give a 50-pixel bar. A negative result
		// fails the check below and nothing is filled.
		bar.width = total == 0d ? 0 : (int) (rect.width * value / total);

		if (bar.width > 0) {
			// blend must be non-null with at least four entries, and a fifth is read once the
			// first four are set.
			if (blend[0] != null && blend[1] != null && blend[2] != null && blend[3] != null) {
				Rectangle upper = bar.getCopy();
				// For an odd height the lower half gets the extra pixel; for example, height 11
				// splits into an upper 5 and a lower 6 starting at y + 5.
				upper.height = bar.height / 2;
				Rectangle lower = bar.getCopy();
				lower.y = upper.bottom();
				lower.height = bar.height - upper.height;
				g.setForegroundColor(blend[0]);
				g.setBackgroundColor(blend[1]);
				g.fillGradient(upper, true);
				g.setForegroundColor(blend[2]);
				g.setBackgroundColor(blend[3]);
				g.fillGradient(lower, true);
				if (blend[4] != null) {
					g.setForegroundColor(blend[4]);
					g.drawRectangle(bar);
				}
			} else if (fill != null) {
				g.setBackgroundColor(fill);
				g.fillRectangle(bar);
			}
		}

		// The border is drawn after the fill so it sits on top of the bar.
		g.setForegroundColor(border != null ? border : oldFg);
		g.drawRectangle(rect);

		if (text != null) {
			// Centering uses the full rect, not the bar; text wider than rect gets a negative
			// offset and spills over both sides.
			Dimension extent = FigureUtilities.getStringExtents(text, font);
			g.setForegroundColor(textColor != null ? textColor : oldFg);
			g.drawString(text, rect.x + (rect.width - extent.width) / 2, rect.y + (rect.height - extent.height) / 2);
		}

		// Restoring both colors leaves the caller's Graphics as it was before the call.
		g.setForegroundColor(oldFg);
		g.setBackgroundColor(oldBg);
	}

	/**
	 * Draws the text in black with a white halo, centred on rect, only when it fits inside it.
	 */
	public static void drawCenteredHaloText(GC gc, String text, Rectangle rect) {
		org.eclipse.swt.graphics.Point extent = gc.textExtent(text);
		// Needs more than 2 pixels spare on each axis; for example, a width of 50 accepts text up
		// to 47 pixels wide.
		if (extent.x < rect.width - 2 && extent.y < rect.height - 2) {
			int x = rect.x + (rect.width - extent.x) / 2;
			int y = rect.y + (rect.height - extent.y) / 2;
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			// dx takes only -1 and +1 while dy takes -1, 0 and +1, giving six white copies around
			// the text.
			for (int dx = -1; dx <= 1; dx += 2) {
				for (int dy = -1; dy <= 1; dy++) {
					gc.drawText(text, x + dx, y + dy, true);
				}
			}
			// Black is drawn last so it lands on top of the halo, and the GC is left with a black
			// foreground.
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.drawText(text, x, y, true);
		}
	}
}
