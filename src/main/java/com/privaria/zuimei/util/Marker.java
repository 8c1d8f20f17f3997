/*
 * Declares an empty interface with no methods or constants.
 */
package com.privaria.zuimei.util;

public interface Marker {
}
