/*
 * Draws one legend entry: a ThemeColors color band beside a text label, laid out in a two-column
 * grid. setLegendItem fills the label and tool tip from a RangeData and then lays the entry out
 * again. The color accessors forward straight to the label or the band. Size queries try an
 * explicitly set size first, then the grid layout's answer.
 */
package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.bar.ThemeColors;
import org.zendarex.ui.chart.widget.model.RangeData;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;

public class ChartSource extends Figure implements MouseMotionListener {
	
	// Variables
	private ThemeColors colorBand;
	private Label label;
	/**
	 * Set by setLegendItem and returned by getLegendItem; it stays null until the first
	 * setLegendItem call.
	 */
	private RangeData legendItem;
	
	// Methods
	public ChartSource(int labelWidth) {
		// Use a grid layout
		GridLayout layout = new GridLayout(2, false);
		// The two columns are not forced to equal width, and one-pixel spacing and margins keep
		// the band and label close together.
		layout.verticalSpacing = 1;
		layout.horizontalSpacing = 1;
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		setLayoutManager(layout);
		
		// Create colored band
		colorBand = new ThemeColors(this);
		
		// Create text label
		label = new Label();
		label.setTextAlignment(PositionConstants.LEFT);

		// Add color band to figure
		GridData gridData = new GridData(GridData.FILL,
				GridData.FILL, true, true);
		// The band fills its cell and grabs spare width and height, so it absorbs any resizing of
		// the entry.
		add(colorBand, gridData);
		
		// Add label to figure
		GridData gridData2 = new GridData(GridData.BEGINNING,
				GridData.FILL, false, true);
		// The label column does not grab extra width, and labelWidth is its width hint, so the
		// label keeps a steady width while the band stretches.
		gridData2.widthHint = labelWidth;
		add(label, gridData2);
		// As a mouse target the entry is the hover source of its tool tip.
		addMouseMotionListener(this);
	}
	
	@Override
	public Dimension getMinimumSize(int wHint, int hHint) {
		// Minimum size falls back in order: a size set on the figure, then the grid layout's
		// minimum, then the preferred size.
		if (minSize != null)
			return minSize; 
		if (getLayoutManager() != null) {
			Dimension dim = getLayoutManager().getMinimumSize(this, wHint, hHint);
			if (dim != null) {
				return dim;
			}
		} 
		return getPreferredSize(wHint, hHint);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		// Preferred size uses the same chain, ending at the figure's current size when no layout
		// answers.
		if (prefSize != null)
			return prefSize; 
		if (getLayoutManager() != null) {
			Dimension dim = getLayoutManager().getPreferredSize(this, wHint, hHint);
			if (dim != null) {
				return dim;
			}
		} 
		return getSize();
	}


	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseHover(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
	}

	public void setLegendItem(RangeData legendItem) {
		this.legendItem = legendItem;
		// Set label text
		label.setText(legendItem.getTitle());
		colorBand.updateText();
		// Set tool tip text
		Label toolTip = new Label(legendItem.getCaption());
		toolTip.setFont(getFont());
		setToolTip(toolTip);
		layout();		
	}

	public RangeData getLegendItem() {
		return this.legendItem;
	}
	
	/**
	 * Only the text label is recolored; the band keeps its own colors.
	 */
	public void setLabelColor(Color color) {
		// Set text color
		label.setForegroundColor(color);
	}
	
	public Color getLabelColor() {
		return label.getForegroundColor();
	}
	
	public void setBandBorder(Color color) {
		colorBand.setBorderColor(color);
	}
	
	public Color getBandBorder() {
		return colorBand.getBorderColor();
	}
	
	public void setBandFill(Color color) {
		colorBand.setFillColor(color);
	}
	
	public Color getBandFill() {
		return colorBand.getFillColor();
	}
	
	public void setBandNeedle(Color color) {
		colorBand.setTextColor(color);
	}
	
	public Color getBandNeedle() {
		return colorBand.getTextColor();
	}
	
	/**
	 * The arguments map in order onto the band's grid, axis, highlight, shadow and line colors,
	 * not onto setters of the same names.
	 */
	public void setUpperColors(Color labelColor, Color tickColor, Color selectionColor, Color hoverColor, Color textColor) {
		// Set theme colors
		colorBand.setGridColor(labelColor);
		colorBand.setAxisColor(tickColor);
		colorBand.setHighlightColor(selectionColor);
		colorBand.setShadowColor(hoverColor);
		colorBand.setLineColor(textColor);
	}
	
	/**
	 * Only the first argument maps to a same-named setter. The rest go to the band's back, tick,
	 * selection and hover colors in that order.
	 */
	public void setLowerColors(Color labelColor, Color tickColor, Color selectionColor, Color hoverColor, Color textColor) {
		// Set theme colors
		colorBand.setLabelColor(labelColor);
		colorBand.setBackColor(tickColor);
		colorBand.setTickColor(selectionColor);
		colorBand.setSelectionColor(hoverColor);
		colorBand.setHoverColor(textColor);
	}

}
