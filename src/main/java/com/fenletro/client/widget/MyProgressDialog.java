/*
 * Dialog with a custom style and progress layout that stays open when the user touches outside it.
 */
package com.fenletro.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenletro.client.R;

public class MyProgressDialog extends Dialog {
	public MyProgressDialog(Context context) {
		super(context, R.style.iphone_progress_dialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lewan_myprogressbar);
		setCanceledOnTouchOutside(false);
	}
}
