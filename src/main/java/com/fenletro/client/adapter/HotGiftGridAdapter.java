/*
 * Fills the tiles of a grid of games that have gifts, showing the name and gift icon. Each icon's
 * height is set to a quarter of the window width, and images load through Universal Image Loader
 * with shared options built once in the constructor.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.GameInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HotGiftGridAdapter extends MyBaseAdapter<GameInfo> {

	private DisplayImageOptions options;
	
	public HotGiftGridAdapter(Context context, List<GameInfo> data) {
		super(context, data);
		initOptions();
	}

	@Override
	protected int getLayoutid() {
		return R.layout.lewan_grid_gift_item;
	}

	@Override
	protected void bindView(View v,GameInfo item) {
		TextView tv_itemName = ViewHolder.get(v, R.id.tv_name);
		ImageView iv_itemImg = ViewHolder.get(v, R.id.iv_img);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_itemImg.getLayoutParams();
		// The height is set on every bind, even for a null item; for example, a window 1080 px
		// wide gives icons 270 px high. The cast requires the icon's parent to be a LinearLayout.
		layoutParams.height = GlobleParams.windowWidthPx/4;
		iv_itemImg.setLayoutParams(layoutParams);
		
		if(item!=null){
			tv_itemName.setText(item.game.name);
			// The placeholder is shown first so that a reused tile does not show the previous
			// game's icon while the new one loads.
			iv_itemImg.setImageResource(R.drawable.img_default_04);
			ImageLoader.getInstance().displayImage("http://www.gamehub.example"+item.game.giftIcon, iv_itemImg, options);
		}
	}
	
	/**
	 * ARGB_4444 keeps an alpha channel at lower precision, using two bytes per pixel.
	 */
	private void initOptions(){
		if(options==null){
			options=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_default_01)
			.showImageOnFail(R.drawable.img_default_01)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.build();
		}
		
	}

}
