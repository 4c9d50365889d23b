/*
 * Shows the promoter loading layout inside PromoterActivity, with the activity title cleared.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;

import com.fenletro.client.R;
import com.fenletro.client.activity.PromoterActivity;

import org.xutils.x;

public class PromoterLoading extends BaseFragment {

	@Override
	protected int getContextView() {
		return R.layout.layout_promoter_loading;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PromoterActivity) getActivity()).setTitle("".trim());
		x.view().inject(this, getView());
	}
}
