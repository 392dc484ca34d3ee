/*
 * Draws one horizontal bar split into a colored segment per item of the chart's ValueSeries, each
 * as wide as its share of the series total, and shows a tooltip for the segment under the mouse.
 * rebuild allocates one Rectangle per item name and then calls figureMoved, which sets each
 * rectangle's position and width from the current client area. The figure also listens to its own
 * moves and resizes, so figureMoved runs again on layout changes. paintFigure and mouseMoved read
 * the rectangles by the same index as the item names, so rebuild has to run whenever the set of
 * names changes.
 */
package org.zendarex.ui.chart.widget.bar;

import java.util.ArrayList;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.ChartWidget;
import org.zendarex.ui.chart.widget.model.ValueItem;
import org.zendarex.ui.chart.widget.model.ValueSeries;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * 条形统计图
 */
public class BarChartFigure extends Figure implements FigureListener, MouseMotionListener {

	/** 父图表控件 */
	private ChartWidget chart;

	/** 色块 */
	private ArrayList rectangles;

	/** tooltip显示 */
	private ChartTooltip tooltipHelper;

	/** tooltip */
	private TooltipFigure tooltip;

	/** 颜色名称 */
	private String[] colorNames = { "COLOR_RED", "COLOR_LIGHT_GREEN", "COLOR_VIOLET", "COLOR_BLUE", "COLOR_ORANGE",
			"COLOR_LIGHT_BLUE", "COLOR_GREEN", "COLOR_GRAY" };

	/**
	 * 构造函数
	 * 
	 * @param chart
	 */
	public BarChartFigure(ChartWidget chart) {
		super();
		//处理参数
		this.chart = chart;

		//初始化数据并设置初始值
		this.rectangles = new ArrayList();
		// The tooltip helper is bound to the chart control's shell; one TooltipFigure is reused
		// and only its text changes per hover.
		tooltipHelper = new ChartTooltip(chart.getShell());
		tooltip = new TooltipFigure("");

		//设置为可响应鼠标事件
		addFigureListener(this);
		// Registering as its own figure listener makes every move or resize call figureMoved,
		// which keeps the segment rectangles in step with the client area.
		addMouseMotionListener(this);
	}

	/**
	 * 重新绘制
	 */
	public void rebuild() {
		// 清除
		this.rectangles.clear();

		if (this.chart != null) {
			// One empty rectangle per item name, in name order; figureMoved fills in the geometry,
			// and index i here matches index i in the name list everywhere else.
			ArrayList names = ((ValueSeries) this.chart.getChartData()).getItemNames();
			for (int i = 0; i < names.size(); i++) {
				Rectangle r = new Rectangle();
				this.rectangles.add(r);
			}
		}

		// Lays out the fresh rectangles at once instead of waiting for the next resize.
		this.figureMoved(null);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Color oldForeColor = graphics.getForegroundColor();
		Color oldBackColor = graphics.getBackgroundColor();

		ResourceUtils rs = PluginInstance.getInstance().getResourceUtils();

		ValueSeries data = (ValueSeries) this.chart.getChartData();
		ArrayList names = data.getItemNames();

		// With a zero total there are no proportions to draw, so only an outline is painted;
		// cropping 1 pixel off the right and bottom keeps that border inside the client area.
		if (data.getTotal().equals(0D)) {
			graphics.drawRectangle(getClientArea().crop(new Insets(0, 0, 1, 1)));
			return;
		}

		Point pos = new Point();

		for (int i = 0; i < rectangles.size(); i++) {
			Rectangle r = (Rectangle) rectangles.get(i);
			// Colors cycle through the eight names, so the ninth item reuses the first color.
			graphics.setBackgroundColor(rs.getColor(colorNames[i % 8]));

			graphics.drawRectangle(r);
			// The fill is inset by 1 pixel at the top and left so it does not paint over the
			// outline drawn just before.
			graphics.fillRectangle(r.getCropped(new Insets(1, 1, 0, 0)));

			ValueItem item = data.getItem(names.get(i).toString());
			// A missing item gets no label, as figureMoved skips it.
			if (item == null) {
				continue;
			}
			String lb = item.getLabel();
			Dimension s = FigureUtilities.getStringExtents(lb, this.getFont());
			pos.x = r.x + (r.width - s.width) / 2;
			pos.y = r.y + (r.height - s.height) / 2;

			// The label is drawn only when it fits inside the segment with a 2-pixel margin;
			// narrow segments stay unlabelled, and their text is still reachable through the
			// tooltip.
			if (s.width < r.width - 2 && s.height < r.height - 2) {
				// White copies at six offsets around the text form a halo, and the black copy
				// drawn last sits on top, so the label stays readable on any segment color.
				graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				graphics.drawString(lb, pos.x - 1, pos.y);
				graphics.drawString(lb, pos.x - 1, pos.y - 1);
				graphics.drawString(lb, pos.x - 1, pos.y + 1);

				graphics.drawString(lb, pos.x + 1, pos.y);
				graphics.drawString(lb, pos.x + 1, pos.y - 1);
				graphics.drawString(lb, pos.x + 1, pos.y + 1);

				graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				graphics.drawString(lb, pos.x, pos.y);
			}
		}

		graphics.setForegroundColor(oldForeColor);
		graphics.setBackgroundColor(oldBackColor);
	}

	/**
	 * 改变大小时调用
	 * 
	 * @param figure
	 */
	public void figureMoved(IFigure figure) {
		try {
			ValueSeries data = (ValueSeries) this.chart.getChartData();
			if (data == null) {
				return;
			}

			ArrayList names = data.getItemNames();
			if (names == null) {
				return;
			}

			Double s = data.getTotal();

			int cur = 0;
			double k;

			//获取客户区
			Rectangle clientArea = getClientArea();

			if (s.doubleValue() == 0D) {
				k = 0;
			} else {
				// k is pixels per unit of value; for example, a width of 400 and a total of 200
				// give k = 2.
				k = clientArea.width / s;
			}

			for (int i = 0; i < names.size(); i++) {
				Rectangle r = (Rectangle) rectangles.get(i);

				ValueItem item = data.getItem(names.get(i).toString());
				if (item == null) {
					continue;
				}

				r.x = cur;
				// The last non-zero segment takes whatever width is left, so truncation in earlier
				// segments never leaves a gap. For example, with width 400 and items 50 and 150:
				// the first gets 100, and the last gets 400 - 100 - 1 = 299 instead of 300, ending
				// 1 pixel inside the right edge.
				if (i == names.size() - 1 && !s.equals(0D) && !item.getValue().equals(0D)) {
					r.width = clientArea.width - cur - 1;
				} else {
					// The cast truncates, so each segment may lose up to a pixel; only the last
					// segment makes this up.
					r.width = (int) (item.getValue() * k);
				}

				r.y = clientArea.y;
				// One pixel less than the client height keeps the bottom edge of the outline
				// inside the area.
				r.height = clientArea.height - 1;

				cur += r.width;
			}
		} catch (Exception ex) {
			// Any failure is only printed, which can leave rectangles from an earlier layout in
			// place.
			ex.printStackTrace();
		}
	}

	protected boolean useLocalCoordinates() {
		return true;
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mouseHover(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
		Point mouse = me.getLocation();
		Point pos = new Point();

		boolean found = false;

		// Hiding first means the tooltip goes away as soon as the mouse leaves a segment or moves
		// onto another one.
		tooltipHelper.hideTooltip();

		for (int i = 0; i < rectangles.size(); i++) {
			Rectangle r = (Rectangle) rectangles.get(i);

			if (!r.contains(mouse)) {
				continue;
			}

			ValueSeries data = (ValueSeries) this.chart.getChartData();
			ValueItem item = data.getItem(data.getItemNames().get(i).toString());

			// Converts the point from the chart control's coordinates to display coordinates,
			// which the tooltip shell is placed in.
			org.eclipse.swt.graphics.Point p = Display.getDefault().map(this.chart, null, mouse.getSWTPoint());

			pos.x = p.x;
			pos.y = p.y;

			// The text has three lines: the label, the percentage of the total and the raw value;
			// for example, 50 of 200 reads "25.0 %".
			tooltip.setText(new StringBuilder(String.valueOf(item.getLabel())).append("\r\n")
					.append(item.getValue().doubleValue() * 100 / data.getTotal().doubleValue())
					.append(" % \r\n").append(item.getValue()).toString());
			// ChartTooltip puts it below the cursor; over the cursor it would hide itself at once.
			tooltipHelper.replaceTooltip(this, tooltip, p.x - 5, p.y);

			found = true;

			// Segments do not overlap, so the first rectangle containing the mouse is the only
			// one.
			break;
		}

		if (!found) {
			tooltipHelper.hideTooltip();
		}
	}

}
