/*
 * Shows search results for the "key" string extra in two tabs, games and gifts, by pairing a
 * ViewPager with a PagerSlidingTabStrip. The inner adapter builds each tab's fragment once,
 * passing it the keyword, and keeps it in the outer fields.
 */
package com.fenletro.client.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.fragment.BaseFragment;
import com.fenletro.client.fragment.SearchGameFragment;
import com.fenletro.client.fragment.SearchGiftFragment;
import com.fenletro.client.widget.PagerSlidingTabStrip;

public class SearchResultActivity extends BaseActivity {

	private ViewPager mViewpager;
	private SearchAdapter adapter;
	/**
	 * These are the tab titles. The array length sets the page count, and the index order must
	 * match the cases in getItem.
	 */
	private static final String[] CONTENT = new String[] { "游戏", "礼包" };
	private String keyValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lewan_search_result);
		super.onCreate(savedInstanceState);
		mViewpager = (ViewPager) findViewById(R.id.pager);
		((TextView) findViewById(R.id.lewan_title_content)).setText("搜索结果");
		keyValue = getIntent().getStringExtra("key");
		// A missing extra becomes an empty string, so the fragments always receive a non-null
		// keyword.
		if (keyValue == null) {
			keyValue = "";
		}
		adapter = new SearchAdapter(getSupportFragmentManager());
		mViewpager.setAdapter(adapter);
		PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		// The strip reads its titles and count from the pager's adapter, so the adapter must be
		// set before this call.
		indicator.setViewPager(mViewpager);
		indicator.setIndicatorColor(0xFF2691E9);
		indicator.setUnderlineColor(0xFF2691E9);
		mViewpager.setCurrentItem(0, true);
	}

	private SearchGameFragment searchGameFragment;
	private SearchGiftFragment searchGiftFragment;

	@SuppressLint("DefaultLocale")
	class SearchAdapter extends FragmentPagerAdapter {

		public SearchAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment baseFragment = null;
			switch (position) {
			case 0:
				// FragmentPagerAdapter calls getItem only when the manager holds no fragment for
				// that position; the cache still keeps one instance per tab.
				if (searchGameFragment == null) {
					searchGameFragment = SearchGameFragment.newInstance(keyValue);
				}
				baseFragment = searchGameFragment;
				break;

			case 1:
				if (searchGiftFragment == null) {
					searchGiftFragment = SearchGiftFragment.newInstance(keyValue);
				}
				baseFragment = searchGiftFragment;
				break;
			// Any other position returns null, but getCount keeps the pager within 0 and 1.
			default:
				break;
			}
			return baseFragment;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public String getPageTitle(int position) {
			// The modulo keeps the index in range. toLowerCase uses the default locale, which the
			// SuppressLint annotation accepts, and it leaves these titles unchanged.
			return CONTENT[position % CONTENT.length].toLowerCase();
		}
	}
}
