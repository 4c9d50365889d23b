/*
 * Shows the details of one app. It reads the app id from the fragment arguments, fetches the app's
 * record over HTTP with xUtils, and fills the description, language, size and version text views
 * plus a row of screenshot thumbnails. Views are injected in onActivityCreated before loadData
 * runs, so the response callback can write to them. fullData only runs while the fragment is still
 * attached. Each thumbnail's tag holds its index in imageUrls, and a click passes that index with
 * the whole list to ImagePagerActivity.
 */
package com.fenletro.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.activity.ImagePagerActivity;
import com.fenletro.client.common.ConstantValue;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.AppDetail;
import com.fenletro.client.utils.OrientationBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AppDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Base endpoint; loadData appends the app id as the id query parameter.
	 */
	public String appDetailUrl = "http://api.apps.example/api.aspx?iszip=1&m=s";
	/**
	 * Refreshed from the arguments in loadData before each request.
	 */
	private String id;
	@ViewInject(R.id.tv_description)
	private TextView m_tv_description;
	@ViewInject(R.id.appinfo_language)
	private TextView m_appinfo_language;
	@ViewInject(R.id.appinfo_version)
	private TextView m_appinfo_version;
	@ViewInject(R.id.appinfo_size)
	private TextView m_appinfo_size;
	@ViewInject(R.id.images)
	private LinearLayout m_images;

	public static AppDetailFragment newInstance(String id) {
		AppDetailFragment fragment = new AppDetailFragment();
		fragment.id = id;
		Bundle args = new Bundle(); // kept, unlike the field, when the system recreates the fragment
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binds the @ViewInject fields to the inflated layout; it must run before loadData so the
		// callback finds the views set.
		x.view().inject(this, getView());
		loadData();
	}

	private void loadData() {
		id = getArguments().getString("id");
		RequestParams params = new RequestParams(appDetailUrl);
		params.addQueryStringParameter("id", id);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// The detail record arrives as the first element of the array under key b,
					// read as a JSON string and mapped by Gson onto AppDetail.
					JSONArray array = json.getJSONArray("b");
					String obj = array.getString(0);
					AppDetail appDetail = gson.fromJson(obj,
							AppDetail.class);
					// The request finishes asynchronously; if the fragment was detached meanwhile,
					// getActivity is null and fullData is skipped, since fullData needs the
					// activity for resources and new views.
					if (AppDetailFragment.this.getActivity() != null) {
						fullData(appDetail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙,请稍后重试...");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

		});
	}

	private void fullData(AppDetail appDetail) {
		m_tv_description.setText(appDetail.aq);
		// An ai of 0 selects the English language label; any other value selects the Chinese one.
		if (appDetail.ai == 0) {
			m_appinfo_language.setText("语言：英文");
		} else {
			m_appinfo_language.setText("语言：中文");
		}
		// am goes through Long.valueOf and is rendered by Formatter.formatFileSize as a
		// human-readable size for the current locale.
		m_appinfo_size.setText("大小：" + Formatter.formatFileSize(getActivity(), Long.valueOf(appDetail.am)));
		m_appinfo_version.setText("版本：" + appDetail.ab);

		Resources resources = getActivity().getResources();
		int detailPaddingHorizontal = resources.getDimensionPixelOffset(R.dimen.detail_padding_horizontal);
		int margin = resources.getDimensionPixelOffset(R.dimen.view_default_margin);
		// windowWidthPx / 屏幕拥有的imageView个数 - 所有左右的边距
		int width = (GlobleParams.windowWidthPx / 2) - (margin * 2) - detailPaddingHorizontal;
		// Two thumbnails fit across the screen: width is half the window minus both margins and
		// the detail padding, and height keeps an 800:480 ratio. With windowWidthPx 1080, margin 8
		// and padding 16, width is 540 - 16 - 16 = 508 and height is 508 * 800 / 480 = 846 after
		// integer division.
		int height = width * 800 / 480;
		// One LayoutParams instance is shared by every thumbnail, so all get the same size and
		// side margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.leftMargin = margin;
		params.rightMargin = margin;
		// img_default_01 covers loading, an empty URI and failure. EXACTLY_STRETCHED with RGB_565
		// decodes to the target size at two bytes per pixel, and images are cached both in memory
		// and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default_01) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_default_01) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_default_01) // 设置图片加载/解码过程中错误时候显示的图片
				.considerExifParams(true) // 是否考虑图片的EXIF参数（旋转、翻转）
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				 // 设置图片的解码类型 
				.displayer(new OrientationBitmapDisplayer())
				.build();
		// Rebuilt on every fullData call; the click handlers read this field when clicked, so they
		// send the latest list.
		imageUrls = new ArrayList<String>();
		for (AppDetail.Attachment module : appDetail.av) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			imageUrls.add(module.b3);
			ImageLoader.getInstance().displayImage(module.b3, imageView, options);
			m_images.addView(imageView);
			// The tag is this image's index in imageUrls, set after the add so that size() - 1
			// points at the entry just appended. The click handler reads it back as the pager's
			// start position.
			imageView.setTag(imageUrls.size() - 1);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
					intent.putExtra(ConstantValue.Extra.IMAGES, imageUrls);
					intent.putExtra(ConstantValue.Extra.IMAGE_POSITION, position);
					startActivity(intent);
				}
			});
		}
	}

	private ArrayList<String> imageUrls;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getContextView() {
		return R.layout.layout_app_detail_app;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		
	}
}
