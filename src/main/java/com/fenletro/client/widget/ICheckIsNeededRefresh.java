/*
 * Declares a single no-argument callback, checkRefresh, with no return value.
 */
package com.fenletro.client.widget;

public interface ICheckIsNeededRefresh {
	public void checkRefresh();
}
