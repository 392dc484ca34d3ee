/*
 * Keeps an integer range of minimum, maximum, extent and value, and reports each real change to
 * listeners as a named property change. Every setter that changes a bound fires its own event. It
 * then passes the current value back through setValue, which clamps it into the new bounds and
 * fires "value" only if clamping moved it.
 */
package org.zendarex.ui.chart.chart.tooltip;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.draw2d.RangeModel;

public class ChartRange implements RangeModel {

    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private int minimum = 0;
    private int maximum = 100;
    private int extent = 20;
    private int value = 0;
    
    public void addPropertyChangeListener(PropertyChangeListener list) {
    	changeSupport.addPropertyChangeListener(list);
    }
    
    protected void firePropertyChange(String prop, int oldValue, int newValue) {
        changeSupport.firePropertyChange(prop, oldValue, newValue);
    }

    public int getExtent() {
        return extent;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getValue() {
    	return value;
    }

    public boolean isEnabled() {
    	// Enabled only when the span strictly exceeds the extent: with the defaults the span is
    	// 100 and the extent is 20, so it is enabled; an extent of 100 would disable it.
    	if ((getMaximum() - getMinimum()) > getExtent()) {
    		return true;
    	}
    	return false;
    }

    public void removePropertyChangeListener(PropertyChangeListener listen) {
    	changeSupport.removePropertyChangeListener(listen);
    }
    
    public void setAll(int minimum, int extent, int maximum) {
        int oldMin = this.minimum;
        int oldVal = this.extent;
        int oldMax = this.maximum;
        this.maximum = maximum;
        this.minimum = minimum;
        this.extent = extent;
        // All three fields are assigned before any event fires, so a listener reading the model
        // during the "maximum" event already sees the new minimum and extent.
        if (oldMax != maximum) {
            firePropertyChange("maximum", oldMax, maximum);
        }
        if (oldVal != extent) {
            firePropertyChange("extent", oldVal, extent);
        }
        if (oldMin != minimum) {
            firePropertyChange("minimum", oldMin, minimum);
        }
        setValue(getValue());
    }

    public void setExtent(int extent) {
    	if (this.extent == extent) {
            return;
    	}
    	int oldValue = this.extent;
        this.extent = extent;
        firePropertyChange("extent", oldValue, extent);
        setValue(getValue());
    }

    public void setMaximum(int maximum) {
        if (this.maximum == maximum) {
            return;
        }
        int oldValue = this.maximum;
        this.maximum = maximum;
        firePropertyChange("maximum", oldValue, maximum);
        setValue(getValue());
    }

    public void setMinimum(int minimum) {
        if (this.minimum == minimum) {
            return;
        }
        int oldValue = this.minimum;
        this.minimum = minimum;
        firePropertyChange("minimum", oldValue, minimum);
        setValue(getValue());
    }

    public void setValue(int value) {
    	// Clamps to [minimum, maximum - extent]. With 0, 100 and 20, a request of 95 becomes 80
    	// and -5 becomes 0. If the extent exceeds the span, the outer max applies last, so the
    	// value sits at minimum.
    	value = Math.max(getMinimum(), Math.min(getMaximum() - getExtent(), value));
    	if (this.value == value) {
            return;
    	}
    	int oldValue = this.value;
    	this.value = value;
    	firePropertyChange("value", oldValue, value);
    }

    /**
     * Same clamp as setValue, but listeners are not told of the new value.
     */
    public void setValueSilently(int value) {
        value = Math.max(getMinimum(), Math.min(getMaximum() - getExtent(), value));
        if (this.value == value) {
            return;
        }
        this.value = value;
    }

    public String toString() {
        return super.toString() + " (" + minimum + ", " + maximum + ", " + extent + ", " + value + ")";
    }

}
