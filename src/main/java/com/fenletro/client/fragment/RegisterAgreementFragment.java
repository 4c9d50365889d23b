/*
 * Shows the registration agreement layout and sets the title. The host must be a UserActivity,
 * because of the unchecked cast.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;

import com.fenletro.client.R;
import com.fenletro.client.activity.UserActivity;

/**
 * 注册协议
 */
public class RegisterAgreementFragment extends BaseFragment {

	@Override
	protected int getContextView() {
		return R.layout.layout_fragment_register_args;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((UserActivity) getActivity()).setTitle("注册协议");
	}
}
