/*
 * Contract for the application object that fills dependencies into a given object.
 */
package com.torrevio.mobile.android.injection;

public interface Injector {

    void inject(Object obj);
}
