/*
 * Lays out a row of gauge bars, each with a caption under it, by treating the children as pairs: a
 * BarFigure at each even index and its DosomeLabel at the next index. On every move or resize it
 * rewrites in place the rectangles held by the XYLayout, so the caller must install an XYLayout
 * and give each child a Rectangle constraint first. Each pair gets an equal share of the width,
 * and each bar is capped at 75 pixels and centred in its share.
 */
package org.zendarex.ui.chart.widget.bar;

import java.util.List;

import org.zendarex.develop.plugin.draw2d.figures.DosomeLabel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class BarGroupFigure extends Figure implements FigureListener {

	public BarGroupFigure() {
		addFigureListener(this);
	}

	public void figureMoved(IFigure source) {
		int activityBoardWidth;
		int labelMarginLR = 0;
		int barMaxWidth = 75;
		Rectangle rect = getClientArea();
		List children = getChildren();
		XYLayout layout = (XYLayout) getLayoutManager();
		int childCount = children.size() == 0 ? 1 : children.size();

		Insets insets = new Insets(5, 5, 5, 5);
		// crop shrinks rect itself, so rect and clientRect are the same 5-pixel-inset area used
		// below.
		Rectangle clientRect = rect.crop(insets);
		// 如果每项活动版的宽度，等于 客户区宽度/项数
		if (childCount / 2 == 0)
			activityBoardWidth = clientRect.width;
		else
			activityBoardWidth = clientRect.width / (childCount / 2);
		// 计算出来的项宽，大于最大宽度设定
		if (barMaxWidth < activityBoardWidth) {
			// 计算 labelMarginWidth，保证 每项宽度=项长度
			labelMarginLR = (activityBoardWidth - barMaxWidth) / 2;
			// 同时把活动项宽度设为最大宽度
			activityBoardWidth = barMaxWidth;
		}

		// 标签的文字高度
		Dimension extent = FigureUtilities.getStringExtents("test", getFont());

		// bar 在前，label 在后，所以分别将 奇-偶 放入相应的Rectangle
		for (int index = 0; index < children.size(); index += 2) {
			// Example: a 400-wide area cropped to 390 with four children gives two slots of 195,
			// and the bar is capped at 75 with 60 pixels each side, so bar 0 starts at x+60 and
			// bar 2 at x+255, while the labels are 195 wide from x and x+195.
			Rectangle barRect = null;
			Rectangle labelRect = null;
			Figure barFig = (Figure) children.get(index);
			if (barFig instanceof BarFigure) {
				barRect = (Rectangle) layout.getConstraint(barFig);
				barRect.x = rect.x + labelMarginLR + (activityBoardWidth + labelMarginLR * 2) * index / 2;
				barRect.width = activityBoardWidth;
				// 将高度设为客户区高度 - 文字高度
				barRect.y = rect.y;
				// Leaves room below the bar for one line of caption, its height measured from the
				// string "test".
				barRect.height = rect.height - extent.height;
			}

			Figure labelFig = (Figure) children.get(index + 1);
			if (labelFig instanceof DosomeLabel) {
				labelRect = (Rectangle) layout.getConstraint(labelFig);
				// x = 图形起点 + 图形项宽 * n
				labelRect.x = rect.x + (activityBoardWidth + labelMarginLR * 2) * index / 2;
				// label width = 图形项宽
				labelRect.width = activityBoardWidth + (labelMarginLR * 2);
				labelRect.y = rect.y + rect.height - extent.height;
				// label 高度 = 文字高度
				labelRect.height = extent.height;
			}
		}

	}
}
