/*
 * Places a chart's drawing area, and a scroll pane holding its legend, inside this figure with an
 * XY layout. The figure listens to itself, so every move or resize recomputes both rectangles from
 * the current bounds, the legend's preferred size, its position and its alignment. Setters for
 * legend visibility, position, alignment and the title flags call layout() afterwards. The title
 * and grab-excess flags are only stored and returned here.
 */
package org.zendarex.ui.chart.chart.figure.section;

import org.zendarex.ui.chart.chart.Chart;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class BaseFigure extends Figure implements FigureListener {
	private Chart chart = null;
	private DrawingAreaFigure fgDrawingArea = null;
	private LegendFigure fgLegend = null;
	private boolean bLegendVisible = false;// 是否显示图例
	private short nLegnedPos = IChartConstants.LEGEND_POS_TOP;// 图例位置
	private short nLegnedAlign = IChartConstants.LEGEND_ALIGN_CENTER;// 图例垂直对齐方式
	private boolean bMainTitleVisible = false;
	private boolean bYLeftTitleVisible = false;
	private boolean bYRightTitleVisible = false;
	private boolean bXTitleVisible = false;
	private boolean bGrabExcessHorizontalSpace = true;
	private boolean bGrabExcessVerticalSpace = true;
	private ScrollPane scrollPane ;
	
	/**
	 * The legend is not a direct child: it sits inside the scroll pane, which is what gets a
	 * layout constraint.
	 */
	public BaseFigure(Chart chart) {
		this.chart = chart;
		fgDrawingArea = new DrawingAreaFigure(chart);
		fgLegend = new LegendFigure();
		add(fgDrawingArea);
		scrollPane = new ScrollPane();
		add(scrollPane);
		scrollPane.setContents(fgLegend);
		setLayoutManager(new XYLayout());
		addFigureListener(this);
	}

	public void figureMoved(IFigure source) {
		try {
			Rectangle rectDrawingArea = getBounds().getCopy();
			Rectangle rectLegend = new Rectangle();
			Rectangle rectClientArea = getBounds().getCopy();
			// Position 0 puts the legend on top, 1 below, 2 on the left and 3 on the right; any
			// other position leaves the legend rectangle empty and gives the drawing area the full
			// bounds.
			if(getLegendVisible()){
				switch(getLegendPos()){
					case IChartConstants.LEGEND_POS_TOP:{
						Dimension dim = fgLegend.getPreferredSize(-1, -1);
						// The top legend is right-aligned with an 80-pixel gap: client x 0, width
						// 600 and legend width 120 give x 400. The drawing area moves down by the
						// legend height and loses that much height.
						rectLegend.x = rectClientArea.x+rectClientArea.width-dim.width-80;
						rectLegend.width = dim.width;
						rectLegend.y = rectClientArea.y;
						rectLegend.height = dim.height;
						rectDrawingArea.y+=dim.height;
						rectDrawingArea.height-=dim.height;
						break;
					}
					case IChartConstants.LEGEND_POS_BOTTOM:{
						Dimension dimLegend = scrollPane.getPreferredSize(-1, -1);
						// The drawing area asks for its size in the space left above the legend,
						// is widened to at least 200 and is centred. With client 0,0 600x400,
						// legend 300x40 and drawing 500x300 this gives drawing x 50 and y
						// (400-300-40)/2 = 30. The legend then gets x 150, width 300, y 330 and
						// height 400-300 = 100, filling everything below the drawing area.
						Dimension dimDrawingArea = fgDrawingArea.getPreferredSize(rectClientArea.width, rectClientArea.height-dimLegend.height);
						rectDrawingArea.width = dimDrawingArea.width;
						if(rectDrawingArea.width<200){
							rectDrawingArea.width = 200;
						}
						rectDrawingArea.x = (rectClientArea.width-rectDrawingArea.width)/2+rectClientArea.x;
						rectDrawingArea.y = (rectClientArea.height-dimDrawingArea.height-dimLegend.height)/2+rectClientArea.y;
						rectDrawingArea.height = dimDrawingArea.height;
						// 作图区高度小于80像素后其位置始终为顶部
						if(rectDrawingArea.height<80){
							rectDrawingArea.y=rectClientArea.y;
							rectDrawingArea.height=80;
						}

						// A legend at least as wide as the client area is given exactly the client
						// width, starting at its left edge, and the scroll pane shows the rest.
						if(rectClientArea.width<=dimLegend.width){
							rectLegend.x = rectClientArea.x;
							rectLegend.width = rectClientArea.width;
						}
						else{
							rectLegend.x = (rectClientArea.width-dimLegend.width)/2+rectClientArea.x;
							rectLegend.width = rectClientArea.width<dimLegend.width?rectClientArea.width:dimLegend.width;
						}
						rectLegend.y = rectDrawingArea.y+rectDrawingArea.height;
						rectLegend.height = rectClientArea.height-rectDrawingArea.height;
						break;
					}
					case IChartConstants.LEGEND_POS_LEFT:
					case IChartConstants.LEGEND_POS_RIGHT:{
						// The legend sits at the right edge with 10 extra pixels on its left:
						// width 600 and legend width 100 give x 490 and width 110, and the drawing
						// area shrinks to 490.
						Dimension dim = fgLegend.getPreferredSize(-1, -1);
						rectLegend.x = rectClientArea.x+rectClientArea.width - dim.width;
						rectLegend.width = dim.width;
						rectLegend.x -= 10;
						rectLegend.width += 10;
						// A legend shorter than the client area is placed by nLegnedAlign; centre
						// alignment with heights 400 and 100 gives y 150, and an unknown alignment
						// leaves y at 0. A taller legend gets the full client height.
						if(dim.height<rectClientArea.height){
							switch(nLegnedAlign){
								case IChartConstants.LEGEND_ALIGN_BEGIN:{
									rectLegend.y = rectClientArea.y;
									break;
								}
								case IChartConstants.LEGEND_ALIGN_CENTER:{
									rectLegend.y = rectClientArea.y+(rectClientArea.height-dim.height)/2;
									break;
								}
								case IChartConstants.LEGEND_ALIGN_END:{
									rectLegend.y = rectClientArea.y+(rectClientArea.height-dim.height);
									break;
								}
							}
							rectLegend.height = dim.height;
						}
						else{
							rectLegend.y = rectClientArea.y;
							rectLegend.height = rectClientArea.height;
						}
						// On the left the legend starts at the left edge, its padding now on the
						// drawing area's side, and pushes the drawing area right.
						if(getLegendPos() == IChartConstants.LEGEND_POS_LEFT){
							rectLegend.x = rectClientArea.x;
							rectDrawingArea.x += rectLegend.width;
						}
						rectDrawingArea.width -= rectLegend.width;
					}
				}
			}
			else{
				// With no legend the drawing area is only inset 15 pixels from the top, and the
				// scroll pane is constrained to an empty rectangle.
				rectDrawingArea.y+=15;
				rectDrawingArea.height -= 15;
			}
			setConstraint(fgDrawingArea, rectDrawingArea);
			setConstraint(scrollPane, rectLegend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning true makes draw2d treat child constraints as relative to this figure rather than
	 * to its parent.
	 */
	protected boolean useLocalCoordinates() {
		return true;
	}

	public boolean getMainTitleVisible() {
		return bMainTitleVisible;
	}

	public void setMainTitleVisible(boolean bVisible) {
		bMainTitleVisible = bVisible;
		layout();
	}

	public DrawingAreaFigure getDrawingAreaFigure() {
		return fgDrawingArea;
	}

	public LegendFigure getLegendFigure() {
		return fgLegend;
	}

	public boolean getLegendVisible() {
		return bLegendVisible;
	}

	public void setLegendVisible(boolean bVisible) {
		bLegendVisible = bVisible;
		layout();
	}

	public short getLegendPos() {
		return nLegnedPos;
	}

	/**
	 * Changing the position also replaces the legend's grid layout with one using the given column
	 * count.
	 */
	public void setLegendPos(short nPos,short nColumn) {
		nLegnedPos = nPos;
		fgLegend.setColumnCount(nColumn);
		layout();
	}

	public void setLegendAlign(short nAlignMode) {
		nLegnedAlign = nAlignMode;
		layout();
	}
	public void setLegendCheckVisible(boolean bVisible){
		fgLegend.setCheckVisible(bVisible);
	}

	public boolean getYLeftTitleVisible() {
		return bYLeftTitleVisible;
	}

	public void setYLeftTitleVisible(boolean bVisible) {
		bYLeftTitleVisible = bVisible;
		layout();
	}

	public boolean getYRightTitleVisible() {
		return bYRightTitleVisible;
	}

	public void setYRightTitleVisible(boolean bVisible) {
		bYRightTitleVisible = bVisible;
		layout();
	}

	public boolean getXTitleVisible() {
		return bXTitleVisible;
	}

	/**
	 * Takes a boxed Boolean, so null fails when it is unboxed.
	 */
	public void setXTitleVisible(Boolean bVisible) {
		bXTitleVisible = bVisible;
		layout();
	}

	public boolean isGrabExcessHorizontalSpace() {
		return bGrabExcessHorizontalSpace;
	}

	/**
	 * Unlike the visibility setters, the grab-excess setters do not trigger a relayout.
	 */
	public void setGrabExcessHorizontalSpace(boolean bGrabExcess) {
		bGrabExcessHorizontalSpace = bGrabExcess;
	}

	public boolean isGrabExcessVerticalSpace() {
		return bGrabExcessVerticalSpace;
	}

	public void setGrabExcessVerticalSpace(boolean bGrabExcess) {
		bGrabExcessVerticalSpace = bGrabExcess;
	}
}
