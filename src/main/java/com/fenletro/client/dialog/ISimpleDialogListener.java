/*
 * Callback for the three dialog buttons. Each gets the request code, so one listener can tell its
 * dialogs apart.
 */
package com.fenletro.client.dialog;

/**
 * 
 * Dialog监听接口
 *
 */
public interface ISimpleDialogListener {
	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);

	void onNeutralButtonClicked(int requestCode);
}
