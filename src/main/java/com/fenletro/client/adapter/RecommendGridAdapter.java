/*
 * Fills the tiles of the recommended-games grid with a square icon sized to a fifth of the window
 * width, the game name, and a star rating taken from the game's score.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.GameInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐游戏页面adapter
 * 
 */
public class RecommendGridAdapter extends MyBaseAdapter<GameInfo> {

	public RecommendGridAdapter(Context context, List<GameInfo> data) {
		super(context, data);
	}

	@Override
	protected int getLayoutid() {
		return R.layout.lewan_recommend_item;
	}

	@Override
	protected void bindView(View v, GameInfo item) {
		ImageView image=ViewHolder.get(v, R.id.iv_img);
		TextView gameName=ViewHolder.get(v, R.id.tv_name);
		RatingBar ratingBar=ViewHolder.get(v, R.id.ratingbar);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
		// Width and height are equal, so the icon is square; a window 1080 px wide gives a 216 px
		// icon.
		layoutParams.height=GlobleParams.windowWidthPx/5;
		layoutParams.width=GlobleParams.windowWidthPx/5;
		image.setLayoutParams(layoutParams);
		
		if(item!=null){
			gameName.setText(item.game.name);
			ImageLoader.getInstance().displayImage("http://www.gamehub.example"+item.game.picture, image);
		}
		
		// Scores are halved onto the star bar, so 7 shows as 3.5. A missing or unreadable score
		// keeps the 4.0 default.
		float rating = 4.0f;
		try {
			// For a null item or a null score, no parsing is done and the default rating of 4 is
			// kept.
			if (item != null && item.game.score != null) {
				rating = Float.parseFloat(item.game.score)/2.0f;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		ratingBar.setRating(rating);
	}

}
