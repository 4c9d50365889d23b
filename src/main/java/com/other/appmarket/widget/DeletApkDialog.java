/*
 * Shows a centered, untitled confirmation dialog whose message is the text given to the
 * constructor, with OK and cancel buttons and a checkbox. Views are bound in onCreate, so
 * setOnclickListener and getCheckStatus work only after the dialog has been created or shown.
 */
package com.other.appmarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenletro.client.R;

public class DeletApkDialog extends Dialog {
	private Button mOkBtn, mCancelBtn;
	private CheckBox mCheckBox;
	private TextView message;
	private String tishiYu;

	public DeletApkDialog(Context context, String tishiYu) {
		super(context, R.style.AlertDlgStyle);
		this.tishiYu = tishiYu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.CENTER);

		// A tap outside dismisses the dialog without invoking either button listener.
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.dialog_layout);

		mOkBtn = (Button) findViewById(R.id.okbut);
		mCancelBtn = (Button) findViewById(R.id.cancelbut);
		mCheckBox = (CheckBox) findViewById(R.id.cbox);
		message = (TextView) findViewById(R.id.message);
		message.setText(tishiYu);

	}

	public boolean getCheckStatus() {
		return mCheckBox.isChecked();
	}

	/**
	 * 
	 * @param okbutListener
	 *            OK按钮 监听
	 * @param cancelbutListener
	 *            取消按钮监听
	 */
	public void setOnclickListener(View.OnClickListener okbutListener,
			View.OnClickListener cancelbutListener) {
		mCancelBtn.setOnClickListener(cancelbutListener);
		mOkBtn.setOnClickListener(okbutListener);
	}
}
