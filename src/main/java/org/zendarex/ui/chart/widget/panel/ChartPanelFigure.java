/*
 * Stacks a chart panel from top to bottom: an optional 20-pixel header strip, an optional 15-pixel
 * toolbar and a drawing area that fills the rest. figureMoved recomputes the XYLayout constraints
 * on every move or resize, and again whenever header or toolbar visibility changes. Only the
 * drawing area and the toolbar get constraints here; the background child gets none from this
 * class. Any exception in that layout is printed and swallowed.
 */
package org.zendarex.ui.chart.widget.panel;

import org.zendarex.ui.chart.widget.ChartView;
import org.zendarex.ui.chart.widget.figure.section.DrawingAreaFigure;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChartPanelFigure extends Figure implements FigureListener {

	private ChartView chart = null;
	private DrawingAreaFigure contentFigure = null;
	private ToolbarFigure toolbarFigure = null;
	private BackgroundFigure backgroundFigure = null;
	private boolean toolbarVisible = false;
	private short toolbarPosition = 0;  // 0 表示顶部，默认是 0
	private boolean headerVisible = false;
	
	
	public ChartPanelFigure(ChartView chart) {
		this.chart = chart;
		this.backgroundFigure = new BackgroundFigure();
		this.contentFigure = new DrawingAreaFigure(chart);
		this.toolbarFigure = new ToolbarFigure(chart);
		
		add(this.backgroundFigure);
		add(this.contentFigure);
		add(this.toolbarFigure);
		
		setLayoutManager(new XYLayout());
		addFigureListener(this);
	}

	public void figureMoved(IFigure source) {
		try {
			Rectangle headerBounds= new Rectangle();
			// Local coordinates: the children are placed from this panel's own origin.
			Rectangle contentBounds = ChartPanelFigure.this.getBounds().getCopy().setLocation(0, 0); 
			Rectangle toolbarBounds = new Rectangle();
			Rectangle bounds = ChartPanelFigure.this.getBounds().getCopy().setLocation(0, 0);
			
			// 1.设置header 位置
			// 2.设置工具条位置
			// 3.将剩下的都是内容
			
			if (ChartPanelFigure.this.isHeaderVisible()) {
				headerBounds.x = bounds.x;
				headerBounds.width = bounds.width;
				headerBounds.y = bounds.y;
				headerBounds.height = 20;
				contentBounds.y = contentBounds.y + 20;
				contentBounds.height = contentBounds.height - 20;
			} else {
				headerBounds.x = bounds.x;
				headerBounds.width = bounds.width;
				headerBounds.y = bounds.y;
				headerBounds.height = 0;
			}
			if (ChartPanelFigure.this.isToolbarVisible()) {
				// Only position 0 (top) reserves space; any other value leaves the toolbar an
				// empty rectangle and the content its full area.
				switch (ChartPanelFigure.this.getToolbarPosition()) {
				case 0:
					toolbarBounds.x = bounds.x;
					toolbarBounds.width = bounds.width;
					toolbarBounds.y = headerBounds.y + headerBounds.height;
					toolbarBounds.height = 15;
					
					contentBounds.y = contentBounds.y + 15;
					contentBounds.height = contentBounds.height - 15;
					break;
				default:
					break;
				}
			}
			
			setConstraint(contentFigure, contentBounds);
			setConstraint(toolbarFigure, toolbarBounds);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constraints are relative to this panel, matching the (0,0) origin used in figureMoved.
	 */
	protected boolean useLocalCoordinates() {
		return true;
	}
	
	/*************************
	 * 
	 *  Accessor and Mediator
	 *  
	 *************************/

	public BackgroundFigure getBackgroundFigure() {
		return this.backgroundFigure;
	}

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean headerVisible) {
		// Recomputes the constraints at once and lays out again, so the change shows without
		// waiting for a resize.
		this.headerVisible = headerVisible;
		figureMoved(this);
		this.layout();
	}

	public DrawingAreaFigure getContentFigure() {
		return this.contentFigure;
	}


	public ToolbarFigure getToolbarFigure() {
		return this.toolbarFigure;
	}
	
	public boolean isToolbarVisible() {
		return toolbarVisible;
	}

	public void setToolbarVisible(boolean toolbarVisible) {
		this.toolbarVisible = toolbarVisible;
		figureMoved(this);
		this.layout();
	}

	public short getToolbarPosition() {
		return toolbarPosition;
	}

	/**
	 * Does not lay out again, unlike the visibility setters; the new position applies on the next
	 * move, resize or visibility change.
	 */
	public void setToolbarPosition(short toolbarPosition) {
		this.toolbarPosition = toolbarPosition;
	}
	
}
