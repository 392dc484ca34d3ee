/*
 * Lazily created singleton with no state; getInstance is synchronized so concurrent first calls
 * get one instance.
 */
package org.zendarex.develop.plugin.factory.font;

/**
 * Shared font factory of the gauges.
 */
public class FontFactory {

	private static FontFactory instance = null;

	public static synchronized FontFactory getInstance() {
		if (instance == null) {
			instance = new FontFactory();
		}
		return instance;
	}
}
