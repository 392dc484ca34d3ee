/*
 * Holds no state; callers tell sets apart only by object identity.
 */
package org.zendarex.develop.plugin.sync;

/**
 * Opaque value a caller stores in a chart model and gets back through ISyncWidgetListener when
 * the element it belongs to is clicked.
 */
public class SyncValueSet {
	public SyncValueSet() {
	}
}
