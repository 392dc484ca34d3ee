/*
 * Paints a rounded bar split into a "left" and a "right" cell of the ColorSeries, each as wide as
 * its share of the total and labelled with its value as a percentage. An IndicatorFigure child is
 * positioned under the bar at the series limit. Painting goes through an offscreen Image whose GC
 * is clipped to a rounded path from createBarPath, so the corners stay round, and the finished
 * image is then copied onto the figure. setData only stores the series; refresh repositions the
 * indicator through figureMoved and then repaints.
 */
package org.zendarex.ui.chart.widget.bar;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import java.text.DecimalFormat;

import org.zendarex.ui.chart.widget.indicator.IndicatorFigure;
import org.zendarex.ui.chart.widget.model.ColorItem;
import org.zendarex.ui.chart.widget.model.ColorSeries;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * 颜色比较条图形
 */
@Deprecated
public class PercentBar extends Figure implements FigureListener {

	/** 圆角半径 */
	private static final short BAR_RADIUS = 5;

	/** 图形数据源 */
	private ColorSeries data;

	/** 指示器 */
	private IndicatorFigure label = new IndicatorFigure();

	/** Outline color of the bar; null draws no outline. */
	private Color color;

	/**
	 * 构造函数
	 */
	public PercentBar() {
		// set layout
		this.add(this.label);
		// The XYLayout positions the indicator by the constraint that figureMoved computes.
		setLayoutManager(new XYLayout());
		addFigureListener(this);
	}

	/**
	 * 重新定位标签
	 */
	public void figureMoved(IFigure source) {
		// When there is no data, the indicator keeps this full client area as its constraint.
		Rectangle bounds = getClientArea().getCopy();

		if (this.data != null) {
			// A limit of -1 or null leaves the indicator where it was.
			if (this.data.getLimit() == null || this.data.getLimit().equals(-1D)) {
				return;
			}
			// Crops the same margins that paintFigure uses (6 on the left, 7 on the right, 1 at
			// the bottom) so the indicator lines up with the painted bar.
			Rectangle area = getClientArea().getCopy().crop(new Insets(0, 6, 1, 7));
			Rectangle barRect = new Rectangle(0, 0, area.width, area.height - BAR_RADIUS - 1);
			// step is the limit's x offset within the bar. For example, with a client width of 213
			// the area is 200 wide at x = 6; a total of 100 and a limit of 25 give a step of 50,
			// and the 12-pixel indicator starts at 6 + 44 = 50, which centres it on x = 56.
			double step = barRect.width / this.data.getTotal() * this.data.getLimit();

			bounds.x = (int) (area.x + (step - 6.0));
			bounds.width = 12;

			// The indicator takes the bottom 15 pixels of the area.
			bounds.y = area.y + area.height - 15;
			bounds.height = 15;

		}

		setConstraint(this.label, bounds);
	}

	private void updateBar() {
		if (data == null)
			return;

		if (data.getLimit() != null) {
			// The indicator is only repositioned when a limit is set; otherwise it stays where it
			// is.
			this.figureMoved(this);
		}
	}

	public void refresh() {
		this.updateBar();
		this.repaint();
	}

	protected void paintFigure(Graphics graphics) {
		Path path = null;
		Image image = null;
		GC gc = null;

		try {

			if (data == null) {
				return;
			}

			ColorItem left = data.getItem("left");
			ColorItem right = data.getItem("right");

			if (left == null || right == null) {
				return;
			}

			Rectangle area = getBounds().getCopy().crop(new Insets(0, 6, 1, 7));
			// An empty area returns before anything is allocated; this and the later returns all
			// pass through finally, which disposes whatever was created.
			if (area.width <= 0 || area.height <= 0) {
				return;
			}

			// The bar is 6 pixels shorter than the area (BAR_RADIUS + 1).
			Rectangle barRect = new Rectangle(0, 0, area.width, area.height - BAR_RADIUS - 1);
			path = createBarPath(graphics, barRect);

			// value is pixels per unit of the total; a scale of zero leaves nothing to draw.
			double value = barRect.width / this.data.getTotal();
			if (value == 0) {
				return;
			}
			Rectangle l = new Rectangle(0, 0, 0, 0);
			Rectangle r = new Rectangle(0, 0, 0, 0);
			l.x = 0;
			l.y = 0;
			// The right cell takes all the width the left one leaves, so together they fill the
			// bar exactly. For example, a width of 200, a total of 100 and a left value of 30 give
			// a left cell of 60 and a right cell starting at 60 and 140 wide.
			l.width = (int) (value * left.getValue());
			l.height = barRect.height;

			r.x = l.x + l.width;
			r.y = 0;

			r.width = barRect.width - l.width;
			r.height = barRect.height;

			image = new Image(Display.getDefault(), barRect.width, barRect.height);
			gc = new GC(image);
			// Advanced mode is what makes anti-aliasing and clipping to a Path take effect on this
			// GC.
			gc.setAdvanced(true);
			gc.setAntialias(SWT.ON);
			gc.setFont(this.getFont());
			// Corners outside the rounded path keep the figure background; both cells are clipped to it.
			gc.setBackground(this.getBackgroundColor());
			gc.fillRectangle(0, 0, barRect.width, barRect.height);
			if (path != null) {
				gc.setClipping(path);
			}

			// Two decimals always, for example 12.5 becomes "12.50%".
			DecimalFormat df = new DecimalFormat("##0.00");
			String leftText;
			// Double.equals treats NaN as equal to NaN, so this test matches a NaN value, which ==
			// would never do.
			if (left.getValue().equals(Double.NaN)) {
				leftText = "N/A";
			} else {
				leftText = new StringBuilder(df.format(left.getValue())).append("%").toString();
			}

			drawLeftLabel(gc, l, leftText);

			String rightText;
			if (right.getValue().equals(Double.NaN)) {
				rightText = "N/A";
			} else {
				rightText = new StringBuilder(df.format(right.getValue())).append("%").toString();
			}

			drawRightLabel(gc, r, rightText);

			// Outline of the whole bar, unclipped, when a color is set.
			gc.setClipping((Path) null);
			if (this.color != null && path != null) {
				gc.setForeground(this.color);
				gc.drawPath(path);
			}

			// The image is drawn 2 pixels below the top of the area.
			graphics.drawImage(image, area.x, area.y + 2);

		} catch (Exception ex) {
			// Errors are only printed; the finally block still releases the native resources,
			// disposing the GC before the image it draws on.
			ex.printStackTrace();
		} finally {
			if (gc != null) {
				gc.dispose();
			}
			gc = null;
			if (image != null) {
				image.dispose();
			}
			image = null;
			if (path != null) {
				path.dispose();
			}
			path = null;
		}
	}

	private void drawLeftLabel(GC gc, Rectangle cell, String sign) {
		drawCell(gc, cell, sign, data.getItem("left"));
	}

	private void drawRightLabel(GC gc, Rectangle cell, String sign) {
		drawCell(gc, cell, sign, data.getItem("right"));
	}

	/**
	 * Fills the cell with the item's fill color (the figure background when unset), outlines it
	 * with the item's border color when set, and centres the text with a white halo when it fits.
	 */
	private void drawCell(GC gc, Rectangle cell, String sign, ColorItem item) {
		gc.setBackground(item.getFillColor() != null ? item.getFillColor() : this.getBackgroundColor());
		gc.fillRectangle(cell.x, cell.y, cell.width, cell.height);
		if (item.getBorderColor() != null) {
			gc.setForeground(item.getBorderColor());
			gc.drawRectangle(cell.x, cell.y, cell.width - 1, cell.height - 1);
		}
		GraphicsUtil.drawCenteredHaloText(gc, sign, cell);
	}

	/**
	 * 创建路径
	 * 
	 * @param graphics
	 * @param rect
	 * @return
	 */
	private Path createBarPath(Graphics graphics, Rectangle rect) {
		Path path = null;
		try {
			// Traces a rounded rectangle with a corner radius of 5, going round from the top-left
			// corner: down the left side, along the bottom, up the right side and back along the
			// top. If this fails, it returns null, and paintFigure then draws unclipped and
			// without an outline.
			path = new Path(Display.getDefault());
			path.moveTo(rect.x + BAR_RADIUS, rect.y);
			path.addArc(rect.x, rect.y, BAR_RADIUS * 2, BAR_RADIUS * 2, 90, 90);

			path.lineTo(rect.x, rect.y + rect.height - BAR_RADIUS * 2);
			path.addArc(rect.x, rect.y + rect.height - BAR_RADIUS * 2, BAR_RADIUS * 2, BAR_RADIUS * 2, 180, 90);

			path.lineTo(rect.x + rect.width - BAR_RADIUS, rect.y + rect.height);
			path.addArc(rect.x + rect.width - BAR_RADIUS * 2, rect.y + rect.height - BAR_RADIUS * 2, BAR_RADIUS * 2, BAR_RADIUS * 2, 270, 90);

			path.lineTo(rect.x + rect.width, rect.y + BAR_RADIUS);
			path.addArc(rect.x + rect.width - BAR_RADIUS * 2, rect.y, BAR_RADIUS * 2, BAR_RADIUS * 2, 0, 90);

			path.lineTo(rect.x + BAR_RADIUS, rect.y);
			path.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (path != null) {
				path.dispose();
			}
			path = null;
		}
		return path;
	}

	public Dimension getMinimumSize(int wHint, int hHint) {
		if (minSize != null)
			return minSize;

		minSize = new Dimension();

		if (this.getLayoutManager() != null) {
			minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));
		}

		// "1234" is measured only for the font height; the minimum is 35 pixels wide and the text
		// height plus 20 tall, plus insets.
		Dimension str = FigureUtilities.getStringExtents("1234", getFont());
		Dimension myMin = new Dimension(35, str.height + 20);
		Insets insets = getInsets();
		myMin.expand(insets.getWidth(), insets.getHeight());

		minSize.union(myMin);
		return minSize;
	}

	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize == null) {
			Dimension str = FigureUtilities.getStringExtents("1234", getFont());
			prefSize = new Dimension(35, str.height + 20);
			Insets insets = getInsets();
			prefSize.expand(insets.getWidth(), insets.getHeight());
			if (this.getLayoutManager() != null)
				prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
		}

		// Like the minimum, the preference is cached; a narrower width hint returns a copy clamped
		// between the minimum width and the hint.
		if (wHint >= 0 && wHint < prefSize.width) {
			Dimension min = getMinimumSize(wHint, hHint);
			Dimension pref = prefSize.getCopy();

			pref.width = Math.min(pref.width, wHint);
			pref.width = Math.max(min.width, pref.width);
			return pref;
		}
		return prefSize;
	}

	public ColorSeries getData() {
		return data;
	}

	public void setData(ColorSeries data) {
		// Only stores the series; call refresh to reposition the indicator and repaint.
		this.data = data;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	protected boolean useLocalCoordinates() {
		return true;
	}

	public void setBarWidth(short width) {
		// Passes the width straight to the indicator's setPosition.
		this.label.setPosition(width);
	}

}
