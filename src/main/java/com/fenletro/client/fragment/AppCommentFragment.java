/*
 * Shows the app comment layout, with no behaviour beyond what BaseFragment supplies.
 */
package com.fenletro.client.fragment;

import com.fenletro.client.R;

/**
 * 应用点评类
 */
public class AppCommentFragment extends BaseFragment {
	
	@Override
	protected int getContextView() {
		return R.layout.layout_app_common;
	}
	
}
