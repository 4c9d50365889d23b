/*
 * Base for dialog fragments: onCreateDialog hands a fresh Builder to the subclass's build, then
 * turns the filled Builder into an AlertDialog. Buttons take View.OnClickListener; create wraps
 * each in a DialogInterface listener that passes the dialog's own button view, so callers never
 * deal with dialog button indices.
 */
package com.fenletro.client.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 对话框基类: 子类在build中填写标题、内容和按钮
 */
public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return build(new Builder(getActivity())).create();
	}

	/**
	 * Meant to set fields on the given Builder and return it; onCreateDialog calls create on
	 * whatever comes back.
	 */
	protected abstract Builder build(Builder initialBuilder);

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private View view;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Package-private, so only code in this package builds the dialog. Buttons are added on
		 * the created AlertDialog through setButton.
		 */
		AlertDialog create() {
			final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setView(view).create();
			addButton(dialog, AlertDialog.BUTTON_POSITIVE, positiveText, positiveListener);
			addButton(dialog, AlertDialog.BUTTON_NEGATIVE, negativeText, negativeListener);
			return dialog;
		}

		private static void addButton(final AlertDialog dialog, final int which, CharSequence text,
				final View.OnClickListener listener) {
			// A null text means the button was never set: no button is added and its listener is
			// ignored.
			if (text == null) {
				return;
			}
			dialog.setButton(which, text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int w) {
					// A button with text but a null listener still shows; clicking it only closes
					// the dialog, as AlertDialog buttons do by default.
					if (listener != null) {
						listener.onClick(dialog.getButton(which));
					}
				}
			});
		}
	}
}
