/*
 * Holds a keyed list of draw2d figures in insertion order, plus show and transparent flags that
 * start false. Index-based get and remove pass straight to ArrayList, so an out-of-range index
 * throws there, and getFigure casts each entry back to Figure.
 */
package org.zendarex.ui.chart.chart.figure.series;

import java.util.ArrayList;

import org.eclipse.draw2d.Figure;

public class FigureSeries
{
	private String key;
	private ArrayList figures;
	private boolean show=false;
	private boolean transparent=false;
	/**
	 * Stays at -1 until setType is called, so -1 means no type has been set.
	 */
	private short type = -1;
	
	public FigureSeries(String key)
	{
		this.key=key;
		this.figures=new ArrayList();
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public short getType()
	{
	  return this.type;
	}

	public void setType(short type)
	{
	  this.type = type;
	}

	public int getFiguresCount()
	{
		return this.figures.size();
	}

	public Figure getFigure(int index)
	{
		return (Figure)this.figures.get(index);
	}

	public void addFigure(Figure figure)
	{
		this.figures.add(figure);
	}
	
	public void removeFigure(int index)
	{
		this.figures.remove(index);
	}
	
	public void removeAllFigure()
	{
		this.figures.clear();
	}
	
  public boolean isShow()
  {
    return this.show;
  }
  
  public void setShow(boolean show)
  {
    this.show = show;
  }
	
  public boolean isTransparent()
  {
    return this.transparent;
  }
  
  public void setTransparent(boolean transparent)
  {
    this.transparent = transparent;
  }
	
}
