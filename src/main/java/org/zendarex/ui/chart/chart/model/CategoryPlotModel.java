/*
 * Keeps a category plot's elements in a list that starts empty, and a list of SyncValueSet entries
 * that stays null until a list is set. Lookup and clear allow for the missing list by returning
 * null or doing nothing.
 */
package org.zendarex.ui.chart.chart.model;

import java.util.ArrayList;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.develop.plugin.sync.SyncValueSet;

public class CategoryPlotModel extends Model implements IExported
{
	private ArrayList categoryElements=new ArrayList();
    private ArrayList categorySyncValueSets=null;
	
	public ArrayList getCategoryElements()
	{
		return this.categoryElements;
	}
	
	public void setCategoryElements(ArrayList categoryElements)
	{
		this.categoryElements=categoryElements;
	}
	
	public void clearAllCategoryElements()
	{
	  // setCategoryElements can store null, so clearing checks for it first.
	  if (this.categoryElements!=null)
		this.categoryElements.clear();
	}
	
	public SyncValueSet getCategorySyncValueSet(int index)
	{
	    if (this.categorySyncValueSets!=null)
	    {
	        // With three sets, index 2 passes (2>=2) and index 3 returns null; a negative index
	        // also passes and reaches ArrayList.get, which throws.
	        if (this.categorySyncValueSets.size()-1>=index)
	        {
	            return (SyncValueSet)this.categorySyncValueSets.get(index);
	        }
	        else
	        {
	            return null;
	        }
	    }
	    else
	    {
	        return null;
	    }
	}
	
	public void clearAllCategorySyncValueSet()
	{
	    if (this.categorySyncValueSets!=null)
	    {
	    	this.categorySyncValueSets.clear();
	    }
	}
	
	/**
	 * The caller's list is stored as is, so clearAllCategorySyncValueSet empties that same list.
	 */
	public void setCategorySyncValueSetList(ArrayList syncValueSetList)
	{
	    this.categorySyncValueSets=syncValueSetList;
	}
}
