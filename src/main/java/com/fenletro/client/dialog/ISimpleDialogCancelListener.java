/*
 * Callback for a cancelled dialog, given the request code that identifies which dialog it was.
 */
package com.fenletro.client.dialog;

public interface ISimpleDialogCancelListener {

	void onCancelled(int requestCode);

}
