package org.zendarex.base.interfaces;

/**
 * Marker for the types that the library exports to its callers.
 */
public interface IExported {
}
