/*
 * Draws one vertical gauge bar: an outline frame, a body bar whose top follows the series' minimum
 * value, an optional second bar for the maximum value, an indicator strip at the bar top and one
 * or two value labels. figureMoved is the single layout routine: it runs on every move or resize
 * through the figure listener and again from update(), and it writes XYLayout constraints for the
 * children from the shared TubeGaugeData. setSeries hands that same data object to the frame, the
 * bars and the indicator, so figureMoved needs a series before the figure is first moved or
 * resized. Mouse motion shows a tooltip with the title and the value, at display coordinates
 * mapped from the host control.
 */
package org.zendarex.ui.chart.widget.bar;

import java.text.DecimalFormat;

import org.zendarex.develop.plugin.draw2d.figures.DosomeLabel;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.widget.model.TubeGaugeData;
import org.zendarex.ui.chart.widget.indicator.BarBodyFigure;
import org.zendarex.ui.chart.widget.indicator.FrameFigure;
import org.zendarex.ui.chart.widget.indicator.IndicatorFigure;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class BarFigure extends Figure implements FigureListener, MouseMotionListener {
	private FrameFigure frame = new FrameFigure();
	private BarBodyFigure barBody = new BarBodyFigure();
	/**
	 * Second bar for the maximum value; it starts hidden and gets a constraint only when the
	 * series shows values.
	 */
	private BarBodyFigure highlightBar = new BarBodyFigure();
	private IndicatorFigure indicator = null;
	private DosomeLabel valueLabel = null;
	private DosomeLabel highlightLabel = null;
	private TubeGaugeData series = null;
	private String label = null;
	private String title = null;
	private DosomeLabel titleLabel = null;
	
	private ChartTooltip tooltip = null;
	private TooltipFigure tooltipText = null;
	private org.eclipse.swt.widgets.Control host = null; // host 用来坐标转换
	/**
	 * Rounds to a whole number with at least one digit, e.g. 42.6 becomes "43" and 0.4 becomes
	 * "0".
	 */
	private static DecimalFormat integerFormat = new DecimalFormat("##0");
	
	/**
	 * The tooltip is created on the host control, and mouseMoved maps points from it; the
	 * no-argument constructor leaves tooltip and host null, which turns tooltips off.
	 */
	public BarFigure(String title, String label, Control host) {
		this();
		this.title = title;
		setLabel(label);
		this.host = host;
		tooltip = new ChartTooltip(this.host);
		tooltipText = new TooltipFigure("");
	}

	public BarFigure() {
		highlightBar.setHidden(true);
		indicator = new IndicatorFigure();
		valueLabel = new DosomeLabel();
		valueLabel.setStrokeDraw(true);
		highlightLabel = new DosomeLabel(true);
		highlightLabel.setStrokeDraw(true);
		
		// Children paint in the order added, so the highlight bar and the indicator draw over the
		// body and the frame, and the two labels draw on top.
		add(barBody);
		add(frame);
		add(highlightBar);
		add(indicator);
		add(valueLabel);
		add(highlightLabel);
		
		setLayoutManager(new XYLayout());
		addFigureListener(this);
		addMouseMotionListener(this);
	}
	
	public void removeNotify() {
		// Releases the tooltip only when this figure was built with a host.
		if (this.tooltip != null)
			this.tooltip.dispose();
		super.removeNotify();
	}

	public String getTitle() {
		return title;
	}

	public void figureMoved(IFigure source) {
		Insets insets = new Insets(7, 4, 8, 4);
		// Each getClientArea call returns a new rectangle, and crop shrinks it in place, so the
		// two crops are independent: the frame gets 7/4/8/4 pixels of margin (top, left, bottom,
		// right) and the body 9/6/9/6, 2 pixels inside the frame.
		Rectangle barRect = getClientArea().crop(insets);
		insets = new Insets(9, 6, 9, 6);
		Rectangle barBodyRect = getClientArea().crop(insets);
		
		// 活动部分 矩形坐标 , 确定位置 和大小
		Rectangle highlightBarRect = barBodyRect.getCopy();
		Rectangle labelRect = getClientArea();
		Rectangle valueLabelRect = new Rectangle();
		String valueText = "";
		String highlightValueText = "";
		
		// 1.画外框
		double frameWidth = barRect.width;
		double indicatorHeight = 0.33 * barRect.width; // 指示器高度根据框宽自适应，并设高不大于25
		if (25 < indicatorHeight)
			indicatorHeight = 25;
		double barHeight = barRect.height - indicatorHeight;  // 条高 = 总高 - 指示器高

		double maxScale = 0;
		double minScale = 0;
		if (series != null) {
		    boolean isShowHighlight = series.isShowValue();
			
			if (!isShowHighlight) {
			    // 2.画前景条 ，Height 上移坐标
			    minScale = series.getFullScale() - series.getThreshold();
			    // Scales (value - threshold) by barHeight over the span fullScale - threshold;
			    // e.g. a 60x200 client area gives barRect 52x185, indicatorHeight 17.16 and
			    // barHeight 167.84, and with fullScale 100, threshold 0 and minValue 50 this is
			    // 83.92, so the body top becomes (int)(9 + 167.84 - 83.92) = 92 and its height
			    // (int)(83.92 + 17.16) = 101.
			    maxScale = barHeight / minScale * (series.getMinValue() - series.getThreshold());
			    barBodyRect.y = (int)(barBodyRect.y + barHeight - maxScale);
			    // Adding the indicator height keeps the bottom edge near the same spot, the
			    // original top plus barHeight + indicatorHeight, for any value.
			    barBodyRect.height = (int)(maxScale + indicatorHeight);
			    
			    // 5.画值
			    labelRect.y = (int)(barBodyRect.y + (indicatorHeight - 15) / 2);
			    labelRect.height = 15;
			} else {
			    // 2.画前景条
			    minScale = series.getFullScale() - series.getThreshold();
			    maxScale = barHeight / minScale * (series.getMinValue() - series.getThreshold());
			    barBodyRect.y = (int)(barBodyRect.y + barHeight - maxScale);
			    barBodyRect.height = (int)(maxScale + indicatorHeight);
			    
			    // 3.画活动部分
			    minScale = series.getFullScale() - series.getThreshold();
			    maxScale = barHeight / minScale * (series.getMaxValue() - series.getThreshold());
			    highlightBarRect.y = (int)(highlightBarRect.y + barHeight - maxScale);
			    highlightBarRect.height = (int)(maxScale + indicatorHeight);
			    
		   	    // 5.画值
			    labelRect.y = (int)(highlightBarRect.y + (indicatorHeight  - 15) / 2);
			    labelRect.height = 15;
			}
		}

		// 6.显示值
		// 如果值是 NaN，则显示 "N/A"
		if (series.getMinValue().equals(Double.NaN)) {
			valueText = "N/A";
			highlightValueText = "N/A";
		} else {
			DecimalFormat df = new DecimalFormat("##0");
			// isShowTicks turns both texts into percentages, e.g. 42.6 formats as "43%".
			if (series.isShowTicks())
				valueText = df.format(series.getMinValue()) + "%";
			else
				valueText = df.format(series.getMinValue());
			if (series.isShowValue()) {
				if (series.isShowTicks())
					highlightValueText = df.format(series.getMaxValue()) + "%";
				else
					highlightValueText = df.format(series.getMaxValue());
			}
		}
		// One extent sizes and centres both labels: the maximum text when values are shown,
		// otherwise the minimum text.
		Dimension extent = FigureUtilities.getTextExtents(valueText, getFont());
		if (series.isShowValue()) {
			extent = FigureUtilities.getTextExtents(highlightValueText, getFont());
		}
		Rectangle highlightLabelRect = labelRect.getCopy();
		// Centres the label over the frame and in the 15-pixel row; e.g. a 20-pixel text over a
		// 52-pixel frame at x 4 starts at 4 + 16 = 20.
		highlightLabelRect.x = barRect.x + (barRect.width - extent.width) / 2;

		highlightLabelRect.y = (int)(highlightLabelRect.y + (highlightLabelRect.height - extent.height) / 2);
		highlightLabelRect.width = extent.width;
		highlightLabelRect.height = extent.height;
		
		if (series.isShowValue()) {
			// When minValue is above half the span (50 for fullScale 100, threshold 0), the labels
			// move below the indicator row, otherwise above it; the value label sits one text
			// height plus 3 pixels above the highlight label.
			if ((series.getFullScale() - series.getThreshold()) / 2.0 < series.getMinValue()) { 
				highlightLabelRect.y = highlightLabelRect.y + highlightLabelRect.height + labelRect.height;
				valueLabelRect = highlightLabelRect.getCopy();
                valueLabelRect.y -= highlightLabelRect.height + 3;	
			} else {
				highlightLabelRect.y = highlightLabelRect.y - labelRect.height;
				valueLabelRect = highlightLabelRect.getCopy();
                valueLabelRect.y -= highlightLabelRect.height + 3;
			}
		} else {
			// Only one label is placed here, one row below or above the indicator by the same
			// half-span test.
			if ((series.getFullScale() - series.getThreshold()) / 2.0 < series.getMinValue()) {
				highlightLabelRect.y = highlightLabelRect.y + labelRect.height;
			}
			else {
				highlightLabelRect.y = highlightLabelRect.y - labelRect.height;
			}
		}
		
		// 7 将显示内容放到 Label 中
		if (!series.isShowValue()) {
			valueLabel.setText(valueText);
		} else {
			valueLabel.setText(highlightValueText);
			highlightLabel.setText(valueText);
		}
		
		// 开始进行布局 
		setConstraint(frame, barRect);
		setConstraint(barBody, barBodyRect);
		if (series != null && series.isShowValue()) {
			setConstraint(highlightBar, highlightBarRect);
		}
		
		if (!series.isShowValue()) {
			setConstraint(indicator, labelRect);
			setConstraint(valueLabel, highlightLabelRect);
		} else {
			setConstraint(indicator, labelRect);
			setConstraint(valueLabel, valueLabelRect);
			setConstraint(highlightLabel, highlightLabelRect);	
		}
	}

	/**
	 * Lays out again only when a series with a non-null minimum is set; otherwise the last layout
	 * stays.
	 */
	private void refresh() {
		if (series == null)
			return;
		
		if (series.getMinValue() != null) {
			figureMoved(this);
		}
	}

	public void update() {
		refresh();
	}

	/**
	 * Cached in draw2d's minSize until invalidate clears it: the layout minimum, grown to at least
	 * 35x50 plus the insets.
	 */
	public Dimension getMinimumSize(int wHint, int hHint) {
		if (minSize != null)
			return minSize;
		
		minSize = new Dimension();
		if (getLayoutManager() != null)
			minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));
		
		Dimension customMin = new Dimension(35, 50);  // 最小尺寸 35, 50
		Insets insets = getInsets();
		customMin.expand(insets.getWidth(), insets.getHeight());
		minSize.union(customMin);
		return minSize;
	}

	/**
	 * 35x50 plus insets, grown to the layout's preference and cached; a smaller width hint narrows
	 * the result but never below the minimum width, so with zero insets a hint of 20 still gives
	 * 35.
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			// Do nothing
		} else {
			prefSize = new Dimension(35, 50);
			Insets insets = getInsets();
			prefSize.expand(insets.getWidth(), insets.getHeight());
			if (getLayoutManager() != null)
				prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
		}

		if (wHint >= 0 && wHint < prefSize.width) {
			Dimension min = getMinimumSize(wHint, hHint);
			Dimension result = prefSize.getCopy();
			result.width = Math.min(result.width, wHint);
			result.width = Math.max(min.width, result.width);
			return result;
		}
		
		return prefSize;
	}

	/**
	 * Constraints are relative to the client area, which is why figureMoved works from the client
	 * area rather than the figure's place in its parent.
	 */
	protected boolean useLocalCoordinates() {
		return true;
	}

	public TubeGaugeData getSeries() {
		return series;
	}
	
	/**
	 * Shares the data but does not lay out again; call update() afterwards to apply it.
	 */
	public void setSeries(TubeGaugeData series) {
		this.series = series;
		frame.setThresholds(series);
		barBody.setThresholds(series);
		highlightBar.setThresholds(series);
		indicator.setThresholds(series);
	}
	
	public Color getFrameColor() {
		return frame.getOutlineColor();
	}

	public void setFrameColor(Color frameColor) {
		frame.setOutlineColor(frameColor);
	}

	public Color getBarColor() {
		return barBody.getOutlineColor();
	}
	
	public void setBarColor(Color barColor) {
		barBody.setOutlineColor(barColor);
	}

	/**
	 * The border and highlight colours map onto the body's highlight and shadow colours, and the
	 * indicator ones onto its line and fill colours.
	 */
	public Color getBarBorderColor() {
		return barBody.getHighlightColor();
	}

	public void setBarBorderColor(Color color) {
		barBody.setHighlightColor(color);
	}
	
	public Color getBarHighlightColor() {
		return barBody.getShadowColor();
	}

	public void setBarHighlightColor(Color highlightBarColor) {
		barBody.setShadowColor(highlightBarColor);
	}
	
	public Color getIndicatorColor() {
		return indicator.getLineColor();
	}

	public void setIndicatorColor(Color indicatorColor) {
		indicator.setLineColor(indicatorColor);
	}

	public Color getIndicatorBorderColor() {
		return indicator.getFillForegroundColor();
	}

	public void setIndicatorBorderColor(Color color) {
		indicator.setFillForegroundColor(color);
	}
	
	public Color getIndicatorHighlightColor() {
		return indicator.getFillBackgroundColor();
	}

	public void setIndicatorHighlightColor(Color highlightBarColor) {
		indicator.setFillBackgroundColor(highlightBarColor);
	}
	
	public short getIndicatorWidth() {
		return indicator.getPosition();
	}
	
	public void setIndicatorWidth(short width) {
		indicator.setPosition(width);
	}
	
	public void mouseDragged(MouseEvent me) {}
	public void mouseEntered(MouseEvent me) {}
	/**
	 * Hides the tooltip when the pointer leaves; dragging, entering and hovering do nothing.
	 */
	public void mouseExited(MouseEvent me) {
		if (this.tooltip != null)
			this.tooltip.hideTooltip();
	}
	public void mouseHover(MouseEvent me) {}
	/**
	 * Works only with a host and an animated series: Display.map turns the event point from host
	 * into display coordinates, and the tooltip is raised by twice the text height so it sits
	 * above the pointer.
	 */
	public void mouseMoved(MouseEvent me) {
		if (this.host != null && this.tooltip != null 
				&& series.isAnimated()) {
			org.eclipse.swt.graphics.Point hostPoint = 
				Display.getDefault().map(this.host, null, me.getLocation().getSWTPoint());
			String txt = "";
			
			if (series.isShowTicks()) {
				txt = " "+ title + " \n" + " " + integerFormat.format(series.getMinValue()) + " % ";
			} else {
				txt = " "+ title + " \n" + " " + integerFormat.format(series.getMinValue());
			}
			tooltipText.setText(txt);
			Dimension txtDim = FigureUtilities.getTextExtents(txt, getFont());
			this.tooltip.replaceTooltip(this, this.tooltipText, hostPoint.x, hostPoint.y - txtDim.height * 2);
		}
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}

	/**
	 * Only stores the label; this figure neither adds it as a child nor lays it out.
	 */
	public void setTitleLabel(DosomeLabel valueBoard) {
		this.titleLabel = valueBoard;
	}

	public DosomeLabel getTitleLabel() {
		return this.titleLabel;
	}

}
