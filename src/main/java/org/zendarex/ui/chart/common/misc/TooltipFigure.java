/*
 * A tooltip body: a FlowPage wrapping one TextFlow whose text is set in the constructor and
 * replaced by setMessage, painted opaque on the tooltip background colour with its top-right
 * corner cut off diagonally.
 */
package org.zendarex.ui.chart.common.misc;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.TextFlow;

public class TooltipFigure extends FlowPage {
	static class BubbleBorder extends AbstractBorder {
		/**
		 * Three units of inset on every side keep content clear of the outline that paint draws at
		 * the edge.
		 */
		private static final Insets INSETS = new Insets(3, 3, 3, 3);

		public Insets getInsets(IFigure fig) {
			return INSETS;
		}

		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			Rectangle r = getPaintRectangle(figure, insets);
			// Shrinking by one keeps the right and bottom lines inside the bounds, since a line at
			// x + width would fall one pixel outside.
			r.resize(-1, -1);
			PointList points = new PointList(new int[] { -5, 5, 0, 5, -5, 0 });
			points.translate(r.getTopRight());
			graphics.drawPolygon(points);
			graphics.drawLine(r.getTopLeft(), r.getTopRight().translate(-5, 0)); // Top
			graphics.drawLine(r.getTopLeft(), r.getTopLeft()); //Left Top
			graphics.drawLine(r.getBottomLeft(), r.getBottomRight()); // Bottom
			graphics.drawLine(r.getTopRight().translate(0, 5), r
					.getBottomRight()); // Right
			graphics.drawLine(r.getTopLeft(), r.getBottomLeft()); //Left
		}
	}

	private TextFlow label = new TextFlow();

	public TooltipFigure(String text) {
		setBorder(new MarginBorder(1, 1, 1, 1));
		add(label);
		label.setText(text);
		setBackgroundColor(ColorConstants.tooltipBackground);
		setOpaque(true);
	}

	public void setMessage(String text) {
		label.setText(text);
	}

	protected void paintFigure(Graphics graphics) {

		Rectangle r = getBounds();
		// Five points trace the bounds with the top-right corner swapped for a diagonal from 6
		// left of it to 6 below it, and fillPolygon fills that shape in the current background
		// colour.
		PointList points = new PointList(5);
		points.addPoint(r.getTopLeft()); //top left point
		points.addPoint(r.getTopRight().translate(-6, 0)); //top right point
		points.addPoint(r.getTopRight().translate(0, 6)); //for the pointed right angle shape of tooltip dialog
		points.addPoint(r.getBottomRight());//bottom right point
		points.addPoint(r.getBottomLeft());//bottom left point
		graphics.fillPolygon(points);
	}
}
