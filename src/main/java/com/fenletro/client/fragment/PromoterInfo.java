/*
 * Shows the promoter's name, phone number, QQ and mailbox, read from the GlobleParams singleton,
 * after setting the host PromoterActivity's title.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.activity.PromoterActivity;
import com.fenletro.client.common.GlobleParams;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PromoterInfo extends BaseFragment{
	
	
	@ViewInject(R.id.info_name)
	private TextView m_userName;
	
	@ViewInject(R.id.info_phonenum)
	private TextView m_phoneNum;
	
	@ViewInject(R.id.info_qq)
	private TextView m_QQ;
	
	@ViewInject(R.id.info_mailbox)
	private TextView m_MailBox;
	
	@Override
	protected int getContextView() {
		return R.layout.layout_promoter_info;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PromoterActivity) getActivity()).setTitle("个人信息");
		// The TextView fields stay null until this injection, so it must precede the setText
		// calls.
		x.view().inject(this, getView());
		m_userName.setText(GlobleParams.getInstance().USER_NAME);
		m_phoneNum.setText(GlobleParams.getInstance().PRONUM);
		m_QQ.setText(GlobleParams.getInstance().PROQQ);
		m_MailBox.setText(GlobleParams.getInstance().PROMAIL);
	}
}
