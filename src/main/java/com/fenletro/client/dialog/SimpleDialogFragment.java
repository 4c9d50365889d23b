/*
 * Dialog with a title, message and up to two buttons, described through SimpleDialogBuilder. The
 * builder puts all text and the request code into an argument Bundle, so the framework can
 * recreate the fragment with the same content; show creates it with those arguments. When
 * displayed, build reads them back into the base Builder, and each button click reports the
 * request code to an ISimpleDialogListener, looked up on the target fragment first and then the
 * activity, before dismissing.
 */
package com.fenletro.client.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * 标题、内容和两个按钮的对话框, 按钮结果通过ISimpleDialogListener交给目标Fragment或Activity
 */
public class SimpleDialogFragment extends BaseDialogFragment {
	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "message";
	private static final String ARG_POSITIVE = "positive_button";
	private static final String ARG_NEGATIVE = "negative_button";
	private static final String ARG_REQUEST_CODE = "request_code";

	/**
	 * Read from the arguments in onCreate; stays 0 when no code was set.
	 */
	protected int mRequestCode;

	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// getInt gives 0 for a missing key.
			mRequestCode = getArguments().getInt(ARG_REQUEST_CODE);
		}
	}

	@Override
	public Builder build(Builder builder) {
		Bundle args = getArguments();
		// Expects arguments to exist; SimpleDialogBuilder.show always passes them.
		builder.setTitle(args.getCharSequence(ARG_TITLE)).setMessage(args.getCharSequence(ARG_MESSAGE));
		// A button is added only when its text was set, so a dialog built with neither text has no
		// buttons.
		if (args.getCharSequence(ARG_POSITIVE) != null) {
			builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE), buttonListener(true));
		}
		if (args.getCharSequence(ARG_NEGATIVE) != null) {
			builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), buttonListener(false));
		}
		return builder;
	}

	/**
	 * 把按钮结果和请求码交给监听, 然后关闭对话框
	 */
	private View.OnClickListener buttonListener(final boolean positive) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ISimpleDialogListener listener = getDialogListener();
				// With no listener found the click still dismisses the dialog.
				if (listener != null && positive) {
					listener.onPositiveButtonClicked(mRequestCode);
				} else if (listener != null) {
					listener.onNegativeButtonClicked(mRequestCode);
				}
				dismiss();
			}
		};
	}

	/**
	 * 目标Fragment实现了监听时用它, 否则用Activity
	 */
	protected ISimpleDialogListener getDialogListener() {
		// The target fragment wins over the activity when both implement the interface.
		Fragment target = getTargetFragment();
		if (target instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) target;
		}
		if (getActivity() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getActivity();
		}
		return null;
	}

	public static class SimpleDialogBuilder {
		private final Context context;
		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();
		/**
		 * Tag used with the FragmentManager when setTag is never called, so every such dialog
		 * shares it.
		 */
		private String tag = "simple_dialog";
		private boolean cancelable = true;

		SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}

		public SimpleDialogBuilder setTitle(CharSequence title) {
			args.putCharSequence(ARG_TITLE, title);
			return this;
		}

		public SimpleDialogBuilder setMessage(CharSequence message) {
			args.putCharSequence(ARG_MESSAGE, message);
			return this;
		}

		public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
			args.putCharSequence(ARG_POSITIVE, text);
			return this;
		}

		public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
			args.putCharSequence(ARG_NEGATIVE, text);
			return this;
		}

		public SimpleDialogBuilder setRequestCode(int requestCode) {
			args.putInt(ARG_REQUEST_CODE, requestCode);
			return this;
		}

		public SimpleDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public SimpleDialogBuilder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		/**
		 * Fragment.instantiate creates the fragment by class name and sets the Bundle as its
		 * arguments, the same path the framework takes when restoring it.
		 */
		public SimpleDialogFragment show() {
			SimpleDialogFragment fragment = (SimpleDialogFragment) Fragment.instantiate(context,
					SimpleDialogFragment.class.getName(), args);
			fragment.setCancelable(cancelable);
			fragment.show(fragmentManager, tag);
			return fragment;
		}
	}
}
