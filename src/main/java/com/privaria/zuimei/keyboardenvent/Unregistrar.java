/*
 * Single-method handle whose unregister call undoes a registration.
 */
package com.privaria.zuimei.keyboardenvent;

public interface Unregistrar {
    void unregister();
}
