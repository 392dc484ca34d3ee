/*
 * Lays out a chart's content figure and a scroll pane holding the legend inside one figure using
 * absolute XY constraints. The overlay listens to its own movement, so each bounds change runs
 * figureMoved, which splits the bounds between content and legend by the legend flag, position and
 * alignment. Most setters store a value and call layout() to apply the current constraints, which
 * are recomputed only in figureMoved.
 */
package org.zendarex.ui.chart.chart.overlay;

import org.zendarex.ui.chart.chart.Chart;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * 坐标建浮动层
 */
public class ChartOverlay extends Figure implements FigureListener {
	private Chart chart = null;

	private OverlayContent content = null;
	private LegendPanel legend = null;

	private boolean legendShown = false;
	// legend position codes: 0 top, 1 bottom, 3 right
	private short legendPosition = 0;
	// legend alignment codes: 4 top, 5 center, 6 bottom
	private short legendAlignment = 5;
	private boolean compact = false;

	private boolean axisLabelsShown = false;
	private boolean extraShown = false;

	private boolean fitToContent = false;
	private boolean rightAxisVisible = true;
	private boolean leftAxisVisible = true;
	private ScrollPane axisTitle;

	/**
	 * Constructor.
	 */
	public ChartOverlay(Chart chart) {
		super();

		this.chart = chart;

		// contents
		content = new OverlayContent(chart);
		legend = new LegendPanel();

		// add content
		add(content);
		// add overlay title
		axisTitle = new ScrollPane();
		// The scroll pane is added after the content, so it paints over the content where they
		// overlap.
		add(axisTitle);
		axisTitle.setContents(legend);

		// setup default layout
		this.setLayoutManager(new XYLayout());

		// attach listener
		this.addFigureListener(this);
	}

	/**
	 * Listens for movement of the figure and applies layout constraints to the
	 * content and title figures.
	 */
	public void figureMoved(IFigure source) {
		
		try {
			// Content starts with the full overlay bounds and is narrowed below; the title
			// rectangle stays empty unless a legend case fills it, so a hidden legend or unknown
			// position gives the scroll pane no space.
			Rectangle figureBounds = this.getBounds().getCopy();

			Rectangle titleRectangle = new Rectangle();
			Rectangle bounds = this.getBounds().getCopy();

			// revise size depending on legend setting
			if (isLegendShown()) {
				switch (getLegendPosition()) {
				case IChartConstants.LEGEND_POS_TOP: // top
					Dimension titelSize = legend.getPreferredSize(-1, -1);
					// Places the legend at the right edge with an 80 px gap: bounds x 0, width 500
					// and a legend 120 wide give x 300; the content then moves down by the legend
					// height.
					titleRectangle.x = bounds.x + bounds.width
							- titelSize.width - 80;
					titleRectangle.width = titelSize.width;
					titleRectangle.y = bounds.y;
					titleRectangle.height = titelSize.height;
					figureBounds.y += titelSize.height;
					figureBounds.height -= titelSize.height;
					break;
				case IChartConstants.LEGEND_POS_BOTTOM: // bottom
					Dimension extraSize = axisTitle.getPreferredSize(-1, -1);
					Dimension labelSize = content.getPreferredSize(
							bounds.width, bounds.height - extraSize.height);
					figureBounds.width =labelSize.width;
					if (figureBounds.width < 200) {
						figureBounds.width = 200;
					}
					// Content takes its preferred width, at least 200, centered, and the
					// content-plus-legend block is centered vertically: bounds 600x400 at 0,0, a
					// 100x30 pane and 300x200 content give content x 150, y 85, height 200.
					figureBounds.x = (bounds.width - figureBounds.width) / 2
							+ bounds.x;
					figureBounds.y = (bounds.height - labelSize.height - extraSize.height)
							/ 2 + bounds.y;
					figureBounds.height = labelSize.height;
					// Content shorter than 80 is pinned to the top with height 80.
					if (figureBounds.height < 80) {
						figureBounds.y = bounds.y;
						figureBounds.height = 80;
					}
					if (bounds.width <= extraSize.width) {
						titleRectangle.x = bounds.x;
						titleRectangle.width = bounds.width;
					} else {
						// A pane narrower than the overlay is centered; in the example it gets x
						// 250, y 285 and height 115.
						titleRectangle.x = (bounds.width - extraSize.width) / 2
								+ bounds.x;
						titleRectangle.width = (bounds.width < extraSize.width) ? bounds.width
								: extraSize.width;
					}
					titleRectangle.y = figureBounds.y + figureBounds.height;
					// The title fills the rest of the height, down to the overlay's bottom edge.
					titleRectangle.height = bounds.y + bounds.height - titleRectangle.y;
					break;
				case IChartConstants.LEGEND_POS_RIGHT: // right
					Dimension legendSize = legend.getPreferredSize(-1, -1);
					titleRectangle.x = bounds.x + bounds.width
							- legendSize.width;
					titleRectangle.width = legendSize.width;
					// Adds a 10 px gap on the legend's left: a 100-wide legend in a 500-wide
					// overlay gets x 390 and width 110, so content width drops to 390.
					titleRectangle.x -= 10;
					titleRectangle.width += 10;

					// y and height
					if (legendSize.height < bounds.height) {
						// Alignment applies only when the legend is shorter than the overlay; any
						// other alignment value leaves y at 0.
						switch (legendAlignment) {
						case IChartConstants.LEGEND_ALIGN_BEGIN: // top
							titleRectangle.y = bounds.y;
							break;
						case IChartConstants.LEGEND_ALIGN_CENTER: // center
							titleRectangle.y = bounds.y
									+ (bounds.height - legendSize.height) / 2;
							break;
						case IChartConstants.LEGEND_ALIGN_END: // bottom
							titleRectangle.y = bounds.y
									+ (bounds.height - legendSize.height);
							break;
						}
						titleRectangle.height = legendSize.height;
					} else {
						titleRectangle.y = bounds.y;
						titleRectangle.height = bounds.height;
					}
					figureBounds.width -= titleRectangle.width;
					break;
				}
			} else {
				// Without a legend the content only gives up a 15 px strip at the top.
				figureBounds.y += 15;
				figureBounds.height -= 15;
			}

			this.setConstraint(content, figureBounds);
			setConstraint(axisTitle, titleRectangle);
		} catch (Exception e) {
			// Any exception is printed and swallowed, and no new constraints are set.
			e.printStackTrace();
		}
	}

	/**
	 * Reference local coordinate system should be used while moving contents.
	 */
	protected boolean useLocalCoordinates() {
		return true;
	}

	public boolean isCompact() {
		return compact;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
		this.layout();
	}

	public OverlayContent getContent() {
		return content;
	}

	public LegendPanel getLegend() {
		return legend;
	}

	public boolean isLegendShown() {
		return legendShown;
	}

	public void setLegendShown(boolean shown) {
		this.legendShown = shown;
		this.layout();
	}

	public short getLegendPosition() {
		return legendPosition;
	}

	public void setLegendPosition(short legendPosition, short columns) {
		this.legendPosition = legendPosition;
		// Also rebuilds the legend's grid layout with the given column count before relayout.
		this.legend.setColumns(columns);
		this.layout();
	}

	public void setLegendAlignment(short legendAlignment) {
		this.legendAlignment = legendAlignment;
		this.layout();
	}

	public void setLegendCompact(boolean compact) {
		legend.setHighlighted(compact);
	}

	public boolean isAxisLabelsShown() {
		return axisLabelsShown;
	}

	public void setAxisLabelsShown(boolean axisLabelsShown) {
		this.axisLabelsShown = axisLabelsShown;
		this.layout();
	}

	public boolean isExtraShown() {
		return extraShown;
	}

	public void setExtraShown(boolean extraShown) {
		this.extraShown = extraShown;
		this.layout();
	}

	public boolean isFitToContent() {
		return this.fitToContent;
	}

	public void setFitToContent(Boolean b) {
		// A null Boolean throws NullPointerException when unboxed.
		this.fitToContent = b.booleanValue();
		this.layout();
	}

	public boolean isRightAxisVisible() {
		return rightAxisVisible;
	}

	public void setRightAxisVisible(boolean rightAxisVisible) {
		this.rightAxisVisible = rightAxisVisible;
	}

	public boolean isLeftAxisVisible() {
		return leftAxisVisible;
	}

	public void setLeftAxisVisible(boolean leftAxisVisible) {
		this.leftAxisVisible = leftAxisVisible;
	}
}
