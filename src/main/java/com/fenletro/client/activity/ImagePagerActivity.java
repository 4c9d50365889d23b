/*
 * Shows a list of image URLs from the launching Intent full screen in a ViewPager, opening at the
 * index passed with them. The anonymous PagerAdapter inflates one page per position, gives its
 * ImageView to the shared ImageLoader, and removes the page when the pager drops it. Because
 * instantiateItem returns the page view itself as the key object, isViewFromObject is a plain
 * identity check.
 */
package com.fenletro.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenletro.client.R;
import com.fenletro.client.common.ConstantValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏左右滑动查看截图
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		// A missing extra leaves images null; getCount then reports 0, so instantiateItem is never
		// called with it.
		final ArrayList<String> images = getIntent().getStringArrayListExtra(ConstantValue.Extra.IMAGES);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images == null ? 0 : images.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View imageLayout = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
				ImageLoader.getInstance().displayImage(images.get(position),
						(ImageView) imageLayout.findViewById(R.id.image));
				container.addView(imageLayout, 0);
				return imageLayout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// Opens on the first image when no position extra was passed.
		pager.setCurrentItem(getIntent().getIntExtra(ConstantValue.Extra.IMAGE_POSITION, 0));
	}
}
