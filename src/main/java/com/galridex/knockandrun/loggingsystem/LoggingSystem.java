package com.galridex.knockandrun.loggingsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import com.galridex.knockandrun.KnockAndRun;
import com.galridex.knockandrun.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a log of each start to the logging server, keeps the dialog ad its answer may carry, and
 * runs the house ads (the apps page that KnockAndRun.setWebView shows).
 */
public class LoggingSystem implements ResponseListener {
	private static final String LOG_TAG = "LoggingSystem";

	public AdvertisementManager m_advertisementManager = null;
	// false while a house ad shows, so that the title's buttons ignore taps
	public boolean m_canTouchAds = true;
	public String m_dialogadtext = null;
	public String m_dialogadlink = null;

	private Activity m_activity = null;
	private boolean m_hasNewDialogAd = false;
	private boolean m_canShowHouseAds = false;
	private boolean m_isShowingHouseAds = false;

	public void init(FrameLayout layout, Activity activity) {
		m_activity = activity;
		m_advertisementManager = new AdvertisementManager(activity, layout);
	}

	/**
	 * Called on each resume, on the UI thread: the answer comes back on it too.
	 */
	public void login(Activity activity, DisplayMetrics metrics) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("app", getAppName(activity)));
		params.add(new BasicNameValuePair("lang", getLang()));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("width", String.valueOf(metrics.widthPixels)));
		params.add(new BasicNameValuePair("height", String.valueOf(metrics.heightPixels)));
		WebClient.sendPost("login", new UrlEncodedFormEntity(params, StandardCharsets.UTF_8), this);
	}

	/**
	 * The answer is a JSON object; a dialog ad comes as {"dialogad": {"text": ..., "link": ...}}.
	 */
	@Override
	public void onResponseReceived(HttpResponse response) {
		try {
			JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			JSONObject dialogad = json.optJSONObject("dialogad");
			if (dialogad != null) {
				m_dialogadtext = dialogad.getString("text");
				m_dialogadlink = dialogad.getString("link");
				m_hasNewDialogAd = true;
			}
		} catch (IOException | JSONException e) {
			onError(e.toString());
		}
	}

	@Override
	public void onError(String msg) {
		Log.w(LOG_TAG, "logging failed: " + msg);
	}

	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static String getLang() {
		return Locale.getDefault().toString().startsWith("ja") ? "ja" : "en";
	}

	/**
	 * Called every second: a dialog ad that has arrived shows once. The cached dialog is removed
	 * first, so that onCreateDialog builds it with the new text.
	 */
	public void showDialog() {
		if (m_hasNewDialogAd) {
			m_hasNewDialogAd = false;
			m_activity.removeDialog(KnockAndRun.LoggingSystem_DIALOG_ID);
			m_activity.showDialog(KnockAndRun.LoggingSystem_DIALOG_ID);
		}
	}

	public AlertDialog.Builder setbuilder(String text, final String link, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		});
		builder.setNegativeButton(R.string.no, null);
		return builder;
	}

	// ハウス広告を一回許可する
	public void setcanshowHouseAds() {
		m_canShowHouseAds = true;
	}

	public void processShowHouseAds() {
		if (m_canShowHouseAds) {
			m_canShowHouseAds = false;
			m_isShowingHouseAds = true;
			m_canTouchAds = false;
			KnockAndRun.getInstance().setWebView();
		}
	}

	public boolean isShowingHouseAds() {
		return m_isShowingHouseAds;
	}

	/**
	 * The house ad ends when the apps page has been closed (Back sets showwebView false).
	 */
	public void processDetectHouseAds() {
		if (m_isShowingHouseAds && !KnockAndRun.getInstance().showwebView) {
			m_isShowingHouseAds = false;
			m_canTouchAds = true;
		}
	}
}
