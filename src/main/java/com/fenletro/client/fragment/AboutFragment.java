/*
 * Shows an "about" screen with a fixed title and a label built from the app's own label and
 * version name, both read from the PackageManager for this package. Views are bound by xUtils
 * injection in onActivityCreated, after the fragment's view exists. The back arrow hands control
 * to the activity's back handling.
 */
package com.fenletro.client.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletro.client.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AboutFragment extends BaseFragment {
	@ViewInject(R.id.lewan_title_content)
	private TextView	m_lewan_title_content;
	@ViewInject(R.id.tv_name)
	private TextView	m_tv_name;
	@ViewInject(R.id.lewan_title_goback)
	private ImageView	m_lewan_title_goback;

	@Override
	protected int getContextView() {
		return R.layout.layout_fragment_about;
	}

	public AboutFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection has to come before any use of the m_ fields, which stay null until it runs.
		x.view().inject(this, getView());
		m_lewan_title_content.setText("关于我们");
		try {
			PackageManager pm = getActivity().getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(getActivity().getPackageName(), 0);
			String versionName = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			String appName = (String) pm.getApplicationLabel(appInfo);
			// The label and version are joined with no separator. If the package lookup fails, the
			// text view keeps whatever text the layout gave it.
			m_tv_name.setText(appName + versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		m_lewan_title_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}

}
