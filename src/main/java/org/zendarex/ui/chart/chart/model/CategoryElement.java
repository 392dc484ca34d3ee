/*
 * Pairs a category's display text with an optional object; both can be replaced through setters.
 */
package org.zendarex.ui.chart.chart.model;

public class CategoryElement
{
	private String text;
	private Object object;
	
	/**
	 * The attached object starts null, so getObject returns null until setObject is called.
	 */
	public CategoryElement(String text)
	{
		this.text=text;
		this.object=null;
	}

	public CategoryElement(String text,Object object)
	{
		this.text=text;
		this.object=object;
	}
	
	public String getText()
	{
		return this.text;
	}
	
	public void setText(String text)
	{
		this.text=text;
	}
	
	public Object getObject()
	{
		return this.object;
	}
	
	public void setObject(Object object)
	{
		this.object=object;
	}
}
