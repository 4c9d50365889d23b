/*
 * Shows the login form inside UserActivity. It pre-fills the fields from the stored user and keeps
 * the auto-login checkbox in the "isAutoLogin" preference. Tapping login validates both fields
 * before sending the request through UserLoginEngine. Tapping the register text switches
 * UserActivity to its register fragment.
 */
package com.fenletro.client.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.domain.UserInfo;
import com.fenletro.client.engine.UserLoginEngine;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginFragment extends BaseFragment implements View.OnClickListener
{

	@ViewInject(R.id.edt_username)
	private EditText m_edt_username;

	@ViewInject(R.id.edt_userpwd)
	private EditText m_edt_userpwd;
	
	@ViewInject(R.id.remember_checkbox)
	private CheckBox m_remember_checkbox;

	@ViewInject(R.id.register_txt)
	private TextView m_register_txt;
	
	@ViewInject(R.id.v_login)
	private TextView m_v_login;

	@Override
	protected int getContextView()
	{
		return R.layout.layout_fragment_login;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		((UserActivity) getActivity()).setTitle("登录");
		// Binds the @ViewInject fields; they stay null until this runs, so it must come before the
		// setText calls below.
		x.view().inject(this, getView());
		UserInfo userInfo = getCurrentUser();
		if (userInfo != null)
		{
			m_edt_username.setText(userInfo.code);
			m_edt_userpwd.setText(userInfo.password);
		}
		// Defaults to checked when the preference has never been saved.
		m_remember_checkbox.setChecked(sp.getBoolean("isAutoLogin", true));
		setListener();
	}

	private void setListener()
	{
		m_register_txt.setOnClickListener(this);
		m_v_login.setOnClickListener(this);
		m_remember_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Saved here only while a user is stored; otherwise the choice is saved when login
				// is tapped.
				if(getCurrentUser() != null)sp.edit().putBoolean("isAutoLogin", isChecked).commit();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if (v == m_register_txt)
		{
			((UserActivity) getActivity()).switchFragment(UserActivity.FRAGMENT_REGISTER);
		}else if(v == m_v_login)
		{
			String userName = m_edt_username.getText().toString().trim();
			String password = m_edt_userpwd.getText().toString().trim();
			if(checkInfo(userName , password))
			{
				new UserLoginEngine(getActivity()).sendLoginRequest(userName, password, true);
				// Saved as soon as the request is sent, whatever its outcome.
				sp.edit().putBoolean("isAutoLogin", m_remember_checkbox.isChecked()).commit();
			}
		}
	}
	
	/**
	 * Returns true only when both trimmed values are non-empty. The username is checked first, so
	 * only one toast shows, for the first empty field.
	 */
	public boolean checkInfo(String userName,String password)
	{
		boolean result = false;
		if(TextUtils.isEmpty(userName))
		{
			showToast("用户名不能为空");
		}
		else if(TextUtils.isEmpty(password))
		{
			showToast("密码不能为空");
		}
		else result = true;
		
		return result;
	}

}
