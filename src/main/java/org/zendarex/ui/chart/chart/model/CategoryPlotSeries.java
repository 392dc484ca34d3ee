package org.zendarex.ui.chart.chart.model;

import java.util.ArrayList;

import org.zendarex.base.interfaces.IExported;

public class CategoryPlotSeries extends Series implements IExported 
{
	private ArrayList values=null;
	
	public CategoryPlotSeries(String key,String name)
	{
		super(key,name);
		if (this.values==null) this.values=new ArrayList();
	}

	
	public Double getValue(int index)
	{
		if (index<this.values.size())
		{
			// Parses the stored value's text back into a Double; past the end returns null.
			return Double.parseDouble(this.values.get(index).toString());
		}
		else
		{
			return null;
		}
	}
	
	public void insertValue(Double value)
	{
		this.values.add(value);		
		Double oldMax=this.getYMaxValue();
		Double oldMin=this.getYMinValue();
		Double max=null;
		Double min=null;
		
		// Naive implementation of updating YMin/YMax
		
		if (Double.compare(oldMin.doubleValue(),Double.NaN)==0)
		{
			setYMinValue(value);
		}
		else
		{
			if (oldMin.doubleValue()<value.doubleValue())
			{
				min=oldMin;
			}
			else
			{
				min=value;
			}
			setYMinValue(min);
		}
		
		if (Double.compare(oldMax.doubleValue(),Double.NaN)==0)
		{
			setYMaxValue(value);
		}
		else
		{
			if (oldMax.doubleValue()<value.doubleValue())
			{
				max=value;
			}
			else
			{
				max=oldMax;
			}
			setYMaxValue(max);
		}			
	}
	
	public void removeValue(int index)
	{
	  
	}
	
	public void removeAllValue()
	{
		this.values.clear();
		this.values.trimToSize();
		// After a reset the range is that of a new series again: no maximum (NaN) and a minimum of
		// 0, so the next values set the maximum.
		this.setYMaxValue(Double.NaN);
		this.setYMinValue(0.0d);
	}
	
	public int getValueCount()
	{
		return this.values.size();
	}
	
}
