/*
 * Single-method callback, so a method reference such as received::add can implement it.
 */
package org.zendarex.develop.plugin.sync;

/**
 * Told the SyncValueSet of the chart element the user selected.
 */
public interface ISyncWidgetListener {
	public void syncWidgetSelection(SyncValueSet syncValueSet);
}
