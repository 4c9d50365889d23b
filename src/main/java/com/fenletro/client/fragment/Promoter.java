/*
 * Shows the promoter dashboard in PromoterActivity: user name, level, coin balance and download
 * link, all read from the GlobleParams singleton and coloured with HTML font tags. onClick
 * dispatches by view identity. The copy action extracts the link from the displayed text, puts it
 * on the clipboard and shares it. The QR action encodes the link as a PNG on external storage and
 * shares the image. The three menu rows switch PromoterActivity to its info, query and ranking
 * fragments.
 */
package com.fenletro.client.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.fenletro.client.R;
import com.fenletro.client.activity.PromoterActivity;
import com.fenletro.client.common.GlobleParams;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Promoter extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.promoter_level)
	private TextView m_level;
	@ViewInject(R.id.promoter_copy)
	private TextView m_copy;
	@ViewInject(R.id.promoter_zxing)
	private TextView m_zxing;
	@ViewInject(R.id.promoter_userName)
	private TextView m_userName;
	@ViewInject(R.id.promoter_gold)
	private TextView m_gold;
	@ViewInject(R.id.promoter_downlink)
	private TextView m_downlink;

	@ViewInject(R.id.promoter_menu1)
	private LinearLayout m_menu1;
	@ViewInject(R.id.promoter_menu2)
	private LinearLayout m_menu2;
	@ViewInject(R.id.promoter_menu3)
	private LinearLayout m_menu3;

	/**
	 * Obtained in onActivityCreated; it stays null if no activity is attached then.
	 */
	private ClipboardManager cmb;

	@Override
	protected int getContextView() {
		return R.layout.layout_promoter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection must run before init, which sets listeners on the injected views.
		x.view().inject(this, getView());
		((PromoterActivity) getActivity()).setTitle("我是推广员");
		init();

		m_userName.setText(Html.fromHtml("用户名:<font color=red>"
				+ GlobleParams.getInstance().USER_NAME + "</font>"));
		// The &#160; entities are non-breaking spaces that widen the two-character label.
		m_level.setText(Html.fromHtml("等&#160;&#160;&#160;&#160;级:<font color = red>"
				+ GlobleParams.getInstance().PROLEVEL + "</font>"));
		m_gold.setText(Html.fromHtml("乐玩币:<font color = red>"
				+ GlobleParams.getInstance().LEWANMONEY + "</font>"));
		// The <br/> puts the link on its own line after the slogan, and onClick later recovers it
		// from this text. For "slogan!<br/>link" the text splits at "!" into "slogan" and
		// "\nlink", and trim leaves "link".
		m_downlink
				.setText(Html
						.fromHtml("乐玩宝典,你值得拥有!<font color = blue><br/>"
								+ GlobleParams.getInstance().PRODOWNLINK
								+ "</font>"));

		if (getActivity() != null) {
			cmb = (ClipboardManager) getActivity().getSystemService(
					Context.CLIPBOARD_SERVICE);
		}
	}

	/**
	 * With no picture path, the plain-text content is shared. With a path, only an existing
	 * regular file is attached as an image stream; otherwise the chooser opens with an intent that
	 * has no type or extras.
	 */
	public void share(String content, String picPath) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (picPath == null || "".equals(picPath)) {
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
		} else {
			File file = new File(picPath);
			if (file != null && file.exists() && file.isFile()) {
				Uri u = Uri.fromFile(file);
				intent.setType("image/jpg");
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}

		startActivity(Intent.createChooser(intent, "乐玩游戏平台"));
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onClick(View v)

	{
		// Copies only the extracted link, but shares the whole displayed text, slogan included.
		if (v == m_copy) {
			// the download link follows the slogan's "!"
			String downLinkString = m_downlink.getText().toString().split("!")[1]
					.trim();
			if (downLinkString == null || "".equals(downLinkString)) {
				showToast("当前没有下载链接");
				return;
			}
			cmb.setText(downLinkString);
			if (getActivity() != null) {
				showToast("已复制到粘贴板");
				share(m_downlink.getText().toString(), null);
			}
		} else if (v == m_zxing) {
			// The QR image is written to external storage, so the action stops when it is not
			// mounted.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				showToast("没有找到SD卡");
				return;
			}
			String save_pic_path = Environment.getExternalStorageDirectory()
					+ "/lewan/pic/";
			File save_pic_file = new File(save_pic_path);
			if (!save_pic_file.exists()) {
				save_pic_file.mkdirs();
			}

			String downLinkString = m_downlink.getText().toString().split("!")[1]
					.trim();
			if (downLinkString == null || "".equals(downLinkString)) {
				showToast("当前没有下载链接");
				return;
			}
			// Each tap overwrites the same file.
			String pic_path = save_pic_path + "/lewan.png";
			Bitmap zxingBitmap;
			try {
				zxingBitmap = EncodingHandler.createQRCode(downLinkString, 200);
				FileOutputStream out;
				try {
					out = new FileOutputStream(pic_path);
					// The quality value 100 has no effect for lossless PNG.
					zxingBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (FileNotFoundException e) {
					// A file that cannot be opened ends the action without sharing. IOException
					// and WriterException are only logged, and the flow still reaches the share
					// step below.
					showToast("没有找到二维码");
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}

			if (getActivity() != null) {
				showToast("二维码已生成");
				share(null, pic_path);
			}
		} else if (v == m_menu1) {
			if (getActivity() != null) {
				((PromoterActivity) getActivity()).switchFragment(PromoterActivity.FRAGMENT_PROMOTER_INFO);
			}
		} else if (v == m_menu2) {
			((PromoterActivity) getActivity()).switchFragment(PromoterActivity.FRAGMENT_PROMOTER_QUERY);
		} else if (v == m_menu3) {
			((PromoterActivity) getActivity()).switchFragment(PromoterActivity.FRAGMENT_PROMOTER_RANKING);
		}
	}

	/**
	 * All five clickable views share this fragment as their listener; onClick tells them apart by
	 * reference.
	 */
	private void init() {
		m_copy.setOnClickListener(this);
		m_zxing.setOnClickListener(this);

		m_menu1.setOnClickListener(this);
		m_menu2.setOnClickListener(this);
		m_menu3.setOnClickListener(this);
	}
}
