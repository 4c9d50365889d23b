/*
 * Binds game records to list rows: each row shows an icon loaded through Universal Image Loader,
 * the name, the package size in a readable form, the download count and a star rating taken from
 * the score. The display options are built once in the constructor and shared by every row.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.domain.GameInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 游戏列表适配器
 */
public class GameListAdapter extends MyBaseAdapter<GameInfo> {

	/**
	 * One set of options for all rows: placeholders for empty or failed URIs, a reset before
	 * loading so a reused row does not show a stale icon, disk caching, and exact scaling.
	 */
	private DisplayImageOptions options;
	
	
	public GameListAdapter(Context context, List<GameInfo> data) {
		super(context, data);
		initOptions();
	}
	

	@Override
	protected int getLayoutid() {
		return R.layout.item_game;
	}

	@Override
	protected void bindView(View v, GameInfo item) {
		ImageView iv_icon = ViewHolder.get(v, R.id.lw_game_icon);
		RatingBar ratingBar = ViewHolder.get(v, R.id.lw_game_ratingbar);
		TextView tv_name = ViewHolder.get(v, R.id.lw_game__name);
		TextView tv_size = ViewHolder.get(v, R.id.lw_game_size);
		TextView download_count = ViewHolder.get(v, R.id.lw_game_count);
		
		if(item!=null){
			ImageLoader.getInstance().displayImage("http://www.gamehub.example"+item.game.picture, iv_icon,options);
			
			tv_name.setText(item.game.name);
			// packetSize is a byte count, which formatFileSize turns into text with a unit, such
			// as megabytes.
			tv_size.setText(Formatter.formatFileSize(context, item.packetSize));
			 
			
			download_count.setText("下载次数:"+item.game.downAmount);
			// The score is halved to fit the star bar, so "8" shows as 4 stars. A null score
			// throws and is caught by the broad catch, as is unreadable text, so the rating stays
			// at 4.
			float rating = 4f;
			try {
				rating = Float.parseFloat(item.game.score)/2;
			} catch (Exception e) {
			}
			ratingBar.setRating(rating);
			
		}
	}
	
	
	
	/**
	 * RGB_565 uses two bytes per pixel and has no alpha channel, which halves the memory of the
	 * default ARGB_8888.
	 */
	private void initOptions(){
		if(options==null){
			options=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_default_01)
			.showImageOnFail(R.drawable.img_default_01)
			.resetViewBeforeLoading()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		
	}

   

}
