package org.zendarex.ui.chart.widget.figure.section;

import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.widget.Gauge;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * members of base figure
 * - Drawing area
 * - Legend
 * - Main Title
 * 
 */
public class BaseFigure extends Figure implements FigureListener {
	
	private Gauge gauge 									= null;
	private DrawingAreaFigure fgDrawingArea 				= null;
	private LegendFigure fgLegend 							= null;
	private TitleFigure fgMainTitle 						= null;
	private boolean bLegendVisible							= false;
	private short nLegnedPos								= 0;
	private boolean bMainTitleVisible						= false;

	/**
	 * Constructor
	 * @param gauge
	 */
	public BaseFigure(Gauge gauge){
		
		super();
		
		this.gauge 					= gauge;
		this.fgMainTitle			= new TitleFigure();
		this.fgDrawingArea 			= new DrawingAreaFigure(this.gauge);
		this.fgLegend 				= new LegendFigure(this.gauge);

		// Add to figures
		this.add(this.fgMainTitle);
		this.add(this.fgDrawingArea);
		this.add(this.fgLegend);
		
		this.setLayoutManager(new XYLayout());
		
		this.addFigureListener(this);
	}
	
	/**
	 * Runs each time this figure's bounds change, because the constructor registers the figure as
	 * its own listener. It recomputes the XYLayout constraints of the drawing area and legend.
	 * Example: bounds (0,0,200,100) with the title and a position-0 legend visible give legend
	 * (0,20,200,15) and drawing area (0,35,200,65).
	 */
	public void figureMoved(IFigure source) {
		
		try{			
			Rectangle rectMainTitle		= new Rectangle();
			// Local coordinates: the children are placed from this figure's own origin.
			Rectangle rectDrawingArea 	= this.getBounds().getCopy().setLocation(0, 0);
			Rectangle rectLegend 		= new Rectangle();
			Rectangle rectClientArea	= this.getBounds().getCopy().setLocation(0, 0);
			
			// A visible title takes a fixed 20-pixel band at the top, and the drawing area shrinks
			// by the same amount.
			if(getMainTitleVisible()){
				rectMainTitle.x = rectClientArea.x;
				rectMainTitle.width = rectClientArea.width;
				rectMainTitle.y = rectClientArea.y;
				rectMainTitle.height = 20;
				
				rectDrawingArea.y = rectDrawingArea.y + 20;
				rectDrawingArea.height = rectDrawingArea.height - 20;
			}else{

				rectMainTitle.x = rectClientArea.x;
				rectMainTitle.width = rectClientArea.width;
				rectMainTitle.y = rectClientArea.y;
				rectMainTitle.height = 0;
			}
			
			// Only position 0 places the legend. Any other value leaves the legend an empty
			// rectangle and the drawing area unchanged.
			if(getLegendVisible()){
				switch(getLegendPos()){
				// legend placed below the main title
				case IChartConstants.LEGEND_POS_TOP:
					rectLegend.x = rectClientArea.x;
					rectLegend.width = rectClientArea.width;
					rectLegend.y = rectMainTitle.y + rectMainTitle.height;
					rectLegend.height = 15;
					
					rectDrawingArea.y += 15;
					rectDrawingArea.height -= 15;
					break;
				default:
					break;
				}
			}
			
			this.setConstraint(this.fgMainTitle, rectMainTitle);
			this.setConstraint(this.fgDrawingArea, rectDrawingArea);
			this.setConstraint(this.fgLegend, rectLegend);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returning true makes draw2d treat child coordinates as relative to this figure.
	 */
	protected boolean useLocalCoordinates(){
		
		return true;
	}
	
	/**
	 * get main title figure
	 * @return
	 */
	public TitleFigure getMainTitleFigure()
	{
		return this.fgMainTitle;
	}
	
	/**
	 * get boolean value for chart title visible
	 * @return
	 */
	public boolean getMainTitleVisible(){
		
		return bMainTitleVisible;
	}
	
	/**
	 * set boolean value for chart title visible
	 */
	public void setMainTitleVisible(boolean bVisible) {
		
		this.bMainTitleVisible = bVisible;
		// The constraints are computed again for the new flag before the layout.
		figureMoved(this);
		layout();
	}	

	/**
	 * get drawing area
	 * @return
	 */
	public DrawingAreaFigure getDrawingAreaFigure(){
		
		return fgDrawingArea;
	}
	
	/**
	 * get legend area
	 * @return
	 */
	public LegendFigure getLegendFigure()
	{
		return this.fgLegend;
	}
	
	/**
	 * get boolean value for legend visible
	 * @return
	 */
	public boolean getLegendVisible(){
		
		return this.bLegendVisible;
	}
	
	/**
	 * set boolean value for legend visible
	 */
	public void setLegendVisible(boolean bVisible) {
		
		this.bLegendVisible = bVisible;
		figureMoved(this);
		this.layout();
	}

	/**
	 * get the position of legend
	 * @return
	 */
	public short getLegendPos() {
		
		return this.nLegnedPos;
	}
	
	/**
	 * set the position of legend
	 * @param nPos	Legend position
	 */
	public void setLegendPos(short nPos) {
		
		// This does not trigger a layout. The value is read only in figureMoved.
		this.nLegnedPos = nPos;
	}
}
