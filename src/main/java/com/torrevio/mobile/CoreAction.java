/*
 * A named action; Utils.createIntent turns one into an intent to start.
 */
package com.torrevio.mobile;

public interface CoreAction {

	String getName();

}
