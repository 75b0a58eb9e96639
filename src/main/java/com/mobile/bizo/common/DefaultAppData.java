package com.mobile.bizo.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * App data storing banner as Drawable resource instead of downloading it.
 * Text can optionally be given as a string resource.
 */
public class DefaultAppData extends AppData {
	
	private int bannerResId;
	
	private Integer textStringId;

	/**
	 * textStringId may be null, in which case the text from AppData is used.
	 */
	public DefaultAppData(int id, String bannerUrl, Type type, String link, int bannerResId, Integer textStringId) {
		super(id, bannerUrl, type, link);
		this.bannerResId = bannerResId;
		this.textStringId = textStringId;
	}
	
	public DefaultAppData(int id, String bannerUrl, Type type, String link, int bannerResId) {
		this(id, bannerUrl, type, link, bannerResId, null);
	}
	
	public int getBannerResId() {
		return bannerResId;
	}
	
	@Override
	public Drawable getBannerDrawable(Context context) {
		return context.getResources().getDrawable(bannerResId);
	}
	
	@Override
	public String getText(Context context) {
		return textStringId != null ? context.getString(textStringId) : super.getText(context);
	}
	
}
