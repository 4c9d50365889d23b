/*
 * Compound row that inflates an image-and-text layout into itself and binds its two child views
 * through xUtils injection. The XML constructors then read a title, an image resource and a
 * background resource from custom attributes in the app's own namespace. setContent and
 * setImageRes change the text and the image later.
 */
package com.fenletro.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenletro.client.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyItemView extends RelativeLayout {
	
	/**
	 * Filled by x.view().inject in init and null until then.
	 */
	@ViewInject(R.id.img)
	private ImageView m_img;
	@ViewInject(R.id.tv)
	private TextView m_tv;
	
	private String namespace = "http://schemas.android.com/apk/res/com.fenletro.client";

	public MyItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		
		// Reads attributes by raw name in the given namespace; -1 marks an absent resource, so the
		// image and background are then left unchanged.
		final String title = attrs.getAttributeValue(namespace, "item_title");
		final int image_src = attrs.getAttributeResourceValue(namespace, "item_image", -1);
        final int item_backgrand = attrs.getAttributeResourceValue(namespace, "item_backgrand", -1);
        
        m_tv.setText(title);
        if(image_src != -1)
             m_img.setImageResource(image_src);
        if(item_backgrand != -1)
             this.setBackgroundResource(item_backgrand);
	}

	/**
	 * Repeats the three-argument constructor's attribute handling, so any change must be made in
	 * both.
	 */
	public MyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
		final String title = attrs.getAttributeValue(namespace, "item_title");
		final int image_src = attrs.getAttributeResourceValue(namespace, "item_image", -1);
        final int item_backgrand = attrs.getAttributeResourceValue(namespace, "item_backgrand", -1);
        
        m_tv.setText(title);
        if(image_src != -1)
             m_img.setImageResource(image_src);
        if(item_backgrand != -1)
             this.setBackgroundResource(item_backgrand);
	}

	/**
	 * Code-only constructor that reads no attributes, so the title and image come only from
	 * setContent and setImageRes.
	 */
	public MyItemView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// Inflation must come before injection, since inject looks up R.id.img and R.id.tv among
		// the inflated children.
		View.inflate(context, R.layout.layout_person_item, this);
		x.view().inject(this);
	}
	
	public void setContent(String content){
		m_tv.setText(content);
	}
	
	public void setImageRes(int res){
		m_img.setImageResource(res);
	}

}
