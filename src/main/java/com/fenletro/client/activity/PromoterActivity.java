/*
 * Hosts each step of the promoter flow as a fragment inside one container. The first fragment is
 * picked from an int TYPE extra on the launching Intent. Fragments are created lazily and cached
 * in fields, so returning to a type reuses the same instance. replaceFragment tracks
 * currentFragment: the first placement is a plain replace, and later ones animate, hide the
 * keyboard and go onto the back stack. The one exception is the loading fragment, which is not
 * added to the back stack. The back arrow calls onBackPressed, which pops that stack before the
 * activity finishes.
 */
package com.fenletro.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.fragment.Promoter;
import com.fenletro.client.fragment.PromoterInfo;
import com.fenletro.client.fragment.PromoterLoading;
import com.fenletro.client.fragment.PromoterProfitQuery;
import com.fenletro.client.fragment.PromoterRanking;
import com.fenletro.client.fragment.Registerpromoter;

public class PromoterActivity extends BaseActivity {
	
	/**
	 * This is the Intent extra key read in onCreate; its values are the FRAGMENT_ constants below.
	 */
	public static final String TYPE="PromoterActivity:Type";
	public static final int FRAGMENT_REGISTER_PROMOTER=1;//推广注册
	public static final int FRAGMENT_PROMOTER=2;//推广
	public static final int FRAGMENT_PROMOTER_LOADING=3;//查询推广者信息
	public static final int FRAGMENT_PROMOTER_INFO=4;//推广者信息
	public static final int FRAGMENT_PROMOTER_QUERY=5;//推广盈利查询
	public static final int FRAGMENT_PROMOTER_RANKING=6;//推广排行
	private ImageView goback;
	private TextView title_label;
	
	private Registerpromoter registerpromoter;
	private Promoter promoter;
	private PromoterLoading promoterloading;
	private PromoterInfo promoterInfo;
	private PromoterProfitQuery promoterQuery;
	private PromoterRanking promoterRanking;
	private Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promoter);
		
		goback = (ImageView) findViewById(R.id.lewan_title_goback);
		title_label = (TextView) findViewById(R.id.lewan_title_content);
		// If the extra is missing, the registration fragment is shown. A value outside 1–6 hits
		// the empty default case, and the container stays empty.
		int type = getIntent().getIntExtra(PromoterActivity.TYPE, PromoterActivity.FRAGMENT_REGISTER_PROMOTER);
		switchFragment(type);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onBackPressed pops a fragment back-stack entry first and finishes the activity
				// only when the stack is empty.
				onBackPressed();
			}
		});

	}

	/**
	 * A String argument binds to this overload rather than Activity.setTitle(CharSequence), so it
	 * writes the custom title bar. It must only be called after onCreate has assigned title_label.
	 */
	public void setTitle(String title) {
		title_label.setText(title);
	}

	// 切换fragment
	public void switchFragment(int type) {
		// Each case builds its fragment on first use and reuses it afterwards.
		switch (type) {
		case FRAGMENT_REGISTER_PROMOTER:
			if (registerpromoter == null)
				registerpromoter = new Registerpromoter();
			replaceFragment(currentFragment, registerpromoter);
			break;
		case FRAGMENT_PROMOTER:
			if (promoter == null)
				promoter = new Promoter();
			replaceFragment(currentFragment, promoter);
			break;
		case FRAGMENT_PROMOTER_LOADING:
			if (promoterloading == null)
				promoterloading = new PromoterLoading();
			replaceFragment(currentFragment, promoterloading);
			break;
		case FRAGMENT_PROMOTER_INFO:
			if (promoterInfo == null)
				promoterInfo = new PromoterInfo();
			replaceFragment(currentFragment, promoterInfo);
			break;
		case FRAGMENT_PROMOTER_QUERY:
			if (promoterQuery == null)
				promoterQuery = new PromoterProfitQuery();
			replaceFragment(currentFragment, promoterQuery);
			break;
		case FRAGMENT_PROMOTER_RANKING:
			if (promoterRanking == null)
				promoterRanking = new PromoterRanking();
			replaceFragment(currentFragment, promoterRanking);
			break;
		default:
			break;
		}
	}

	public void replaceFragment(Fragment from, Fragment to) {
		// This is recorded before commit so that the next switch passes this fragment as from.
		currentFragment = to;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// from is null only on the first switch after onCreate; that transaction has no animation
		// and no back-stack entry, so pressing back from it finishes the activity.
		if (from == null) {
			transaction.replace(R.id.promoter_content, to);
		} else {
			// The four animations are enter, exit, popEnter and popExit, so a back press reverses
			// the slide.
			transaction.setCustomAnimations(R.anim.lewan_view_right_in,
					R.anim.lewan_view_left_out, R.anim.lewan_view_left_in,
					R.anim.lewan_view_right_out);
			transaction.replace(R.id.promoter_content, to);
			// The transaction that shows the loading fragment is not recorded, so back cannot undo
			// that single step.
			if(to!=promoterloading){//加载中不添加进返回栈
				transaction.addToBackStack(null);
			}
			// This hides any keyboard left open by the outgoing fragment's input fields.
			closeInput();
		}
		transaction.commit();
	}
	
	/*
	 * 关闭输入框
	 */
	public void closeInput(){
		try {
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when no view has focus; the exception is caught and
			// printed, and the keyboard state is left as it was.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
