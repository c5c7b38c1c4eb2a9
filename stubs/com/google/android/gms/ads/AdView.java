/*
 * Stand-in for Google Mobile Ads' AdView (an ad service that can't be had here): an empty banner
 * that shows no ad; a loaded request stays loading, as no ad server answers.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public boolean isLoading() {
		return request != null;
	}

	public void destroy() {
		request = null;
	}
}
