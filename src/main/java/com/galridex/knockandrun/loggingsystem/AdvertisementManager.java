package com.galridex.knockandrun.loggingsystem;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner and icon ad slots. The ad network is not available here: its banner and icon views are
 * plain views standing in for the network's. The scenes call the show and hide methods from the
 * engine's thread, where views may not be touched, so those only record what is wanted;
 * process and processIcon apply it on the UI thread.
 */
public class AdvertisementManager {
	private View m_bannerView;
	private View m_iconView;
	private boolean m_showBanner = false;
	private boolean m_showIcon = false;
	private boolean m_disabled = false;
	private int m_gravity = Gravity.BOTTOM;
	private int m_iconX = 0;
	private int m_iconY = 0;

	public AdvertisementManager(Activity activity, FrameLayout layout) {
		m_bannerView = makeAdView(activity, "Ad", Color.rgb(40, 116, 166));
		m_iconView = makeAdView(activity, "Apps", Color.rgb(136, 78, 160));
		layout.addView(m_bannerView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, m_gravity));
		layout.addView(m_iconView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.LEFT));
	}

	private static View makeAdView(Activity activity, String text, int color) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(color);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(View.GONE);
		return view;
	}

	public void showAds() {
		m_showBanner = true;
	}

	public void hideAds() {
		m_showBanner = false;
	}

	public void showIconAds() {
		m_showIcon = true;
	}

	public void hideIconAds() {
		m_showIcon = false;
	}

	// アイコン広告を表示しない
	public void setHideIconAds() {
		m_showIcon = false;
	}

	public void setGravity(int gravity) {
		m_gravity = gravity;
	}

	public void setIconAdsPositionTo(int x, int y) {
		m_iconX = x;
		m_iconY = y;
	}

	/**
	 * Called every second on the UI thread; ms is the time since the last call.
	 */
	public void process(float ms) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_bannerView.getLayoutParams();
		params.gravity = m_gravity;
		m_bannerView.setLayoutParams(params);
		m_bannerView.setVisibility(m_showBanner && !m_disabled ? View.VISIBLE : View.GONE);
	}

	public void processIcon(int ms) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_iconView.getLayoutParams();
		params.leftMargin = m_iconX;
		params.topMargin = m_iconY;
		m_iconView.setLayoutParams(params);
		m_iconView.setVisibility(m_showIcon && !m_disabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * For a paid copy: both slots hidden for good. Called on the UI thread.
	 */
	public void disableAds() {
		m_disabled = true;
		m_bannerView.setVisibility(View.GONE);
		m_iconView.setVisibility(View.GONE);
	}
}
