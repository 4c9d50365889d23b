/*
 * Shows a single message: the text from the launching intent's "content" extra appears under a
 * fixed title, and the title bar's back control finishes the activity.
 */
package com.fenletro.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenletro.client.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageDetail extends BaseActivity {
	@ViewInject(R.id.lewan_title_content)
	private TextView m_lewan_title_content;
	
	@ViewInject(R.id.content)
	private TextView m_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lewan_msg_detail);
		x.view().inject(this);
		// A missing extra gives null, which setText shows as empty text.
		String msg = getIntent().getStringExtra("content");
		m_lewan_title_content.setText("消息");
		m_content.setText(msg);
	}
	
	@Event(R.id.lewan_title_goback)
	private void goBack(View view) {
		finish();
	}
}
