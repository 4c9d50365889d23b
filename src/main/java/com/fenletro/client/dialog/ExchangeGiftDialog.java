/*
 * Shows a confirm/cancel prompt built with SimpleDialogFragment's Builder. Both buttons report the
 * dialog's request code to the listener from getDialogListener and then close the dialog. A view
 * passed through setView replaces the placeholder message, but only if it is set before build
 * runs.
 */
package com.fenletro.client.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 玩币兑换时的对话框
 */
public class ExchangeGiftDialog extends SimpleDialogFragment {
    public static String TAG="exchange_dialog";
    private View contentView;
    public static void show(FragmentActivity activity) {
        new ExchangeGiftDialog().show(activity.getSupportFragmentManager(), TAG);

    }

    @Override
    public Builder build(Builder builder) {
        builder.setTitle("温馨提示");

        // When contentView is null, a placeholder text is used instead, so the dialog still shows
        // a body.
        if (contentView!=null){
            builder.setView(contentView);
        }else{
            builder.setMessage("内容");
        }
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each click and may be absent; the dialog is
                // dismissed either way.
                ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    listener.onPositiveButtonClicked(mRequestCode);
                }
                dismiss();
            }
        });
        builder.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    listener.onNegativeButtonClicked(mRequestCode);
                }
                dismiss();
            }
        });

        return builder;
    }

    /**
     * The static show method creates a fresh instance, so a view set here only applies to an
     * instance the caller shows itself.
     */
    public void setView(View view){
        contentView=view;
    }
}
