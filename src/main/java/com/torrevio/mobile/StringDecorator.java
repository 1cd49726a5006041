/*
 * Contract for turning one input string into a decorated output string.
 */
package com.torrevio.mobile;

public interface StringDecorator {
	public String decorate(String input);
}
