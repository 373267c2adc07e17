/*
 * Runs the game's only activity. onCreate builds a full-screen portrait frame layout holding the
 * cocos2d GL view and a hidden web view, loads sound, sets the design scale, starts the title
 * scene and creates the logging system and ad controller. A handler reposted every second drives
 * ad processing and shows or hides the web view from the showwebView flag, which setWebView sets
 * and the back key clears. Lifecycle callbacks pause and resume the director, music and ad
 * preloading, and onDestroy releases the static audio kept in Global. Other classes reach the
 * activity through the static instance stored in onCreate.
 */
package com.galridex.knockandrun;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galridex.knockandrun.loggingsystem.LoggingSystem;
import com.galridex.knockandrun.scene.TitleScene;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import jp.live_aid.aid.AdController;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class KnockAndRun extends Activity {
	private static final String APP_TAG = "Knock And Run";
	public static final int LoggingSystem_DIALOG_ID = 5;
	public long m_startAdTime;
	
	/**
	 * Read by the refresh handler on each tick, so the web view's visibility follows it within
	 * about a second.
	 */
	public boolean showwebView = false;
	public WebView webView;
	public int m_adType = 1;
	
	private static final String _MEDIA_CODE = "YOUR_MEDIA_CODE";
	private final String         _LOG_TAG = this.getClass().getPackage().getName();
    private AdController         _adController;
	
	public Handler mTransactionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
        }
    };

	/**
	 * Set in onCreate and not cleared here, so getInstance returns null only before the first
	 * onCreate.
	 */
	private static KnockAndRun _instance = null;
	public static KnockAndRun getInstance() {
		return _instance;
	}	
	
	private static DisplayMetrics m_displaymetrics = new DisplayMetrics();
	public LoggingSystem m_loggingSystem = null;
	/**
	 * Icon ad position in 640-wide design units; onCreate scales it to pixels and measures Y up
	 * from the bottom of the display.
	 */
	private static int ICONADS_X = 470;
	private static int ICONADS_Y = 340;
	
	/**
     * Display metrices
     *   displayWidth : Display Width
     *   displayHeight : Display Height
     */
    private int displayWidth;
    private int displayHeight;
    
	/** The cocos2d surface view instance. */
	protected CCGLSurfaceView mGLSurfaceView;
	
	/**
	 * Drives the one-second refresh loop started at the end of onCreate.
	 */
	private KnockAndRunRefreshHandler mRedrawHandler =
    	new KnockAndRunRefreshHandler();
	
	/**
	 * Called when the activity is first created.
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//タイトルバーなし
		super.onCreate(savedInstanceState);
		
		// 画面サイズを取得する
        this.getWindowManager().getDefaultDisplay().getMetrics(m_displaymetrics);
        // Pixel size of the display, kept for placing the icon ad below.
        displayWidth = m_displaymetrics.widthPixels;
        displayHeight = m_displaymetrics.heightPixels;
		
		_instance = this;
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mGLSurfaceView = new CCGLSurfaceView(this);
		// On GLES 2.0 devices or emulator builds, request an RGBA 8-8-8-8 surface with a 16-bit
		// depth buffer and no stencil.
		if (detectOpenGLES20()) {
			mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		}
		
		// Must run before any scene calls the Global play methods.
		Global.loadSound(this);
		// A locale such as ja_JP selects the Japanese flag; every other locale clears it.
		if (Locale.getDefault().toString().startsWith("ja")) {
			MainData.UseJapan = true;
		} else {
			MainData.UseJapan = false;
		}
		
		fLayout = new FrameLayout(this);
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		flParams.gravity = Gravity.FILL;
		
		fLayout.setLayoutParams(flParams);
		mGLSurfaceView.setLayoutParams(flParams);
		fLayout.addView(mGLSurfaceView);
		setContentView(fLayout);
		// The director has to be attached to the view before its window size is meaningful, so
		// Util.setDefinition comes after this.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		// portrait
		CCDirector.sharedDirector().setDeviceOrientation(1);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		
		// Util's static fields also read the window size when the class is first used here, after
		// the attach above.
		Util.setDefinition();
		
        // The scene is built now but only started with runWithScene once the layout, ads and web
        // view are in place.
        CCScene scene = TitleScene.scene();
        m_loggingSystem = new LoggingSystem();
        m_loggingSystem.init(fLayout, this);
        
        // Example: a 720-pixel-wide window gives scale 1.125, so X is 528; with a 1280-pixel
        // display, Y is 1280 - 382.5 = 897.5, truncated to 897.
        int tmpX = (int)(Util.scaleX * ICONADS_X);
        int tmpY = (int)(displayHeight - Util.scaleY * ICONADS_Y);
        m_loggingSystem.m_advertisementManager.setIconAdsPositionTo(tmpX, tmpY);
        
        // Added over the GL view but kept invisible until showwebView turns true.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
		fLayout.addView(webView, flParams);
		webView.setVisibility(View.INVISIBLE);
        
        // The first refresh tick arrives one second from now.
        mRedrawHandler.sleep(1000);
		CCDirector.sharedDirector().runWithScene(scene);
		
		// onResume and onPause call into _adController, so it is created here, before them.
		setUpAidAdController();
	}
	
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the logging-system ID builds a dialog, from the stored ad text and link; any other
		// ID gets null.
		switch (id) {
        case LoggingSystem_DIALOG_ID:
        	return m_loggingSystem.setbuilder(m_loggingSystem.m_dialogadtext, m_loggingSystem.m_dialogadlink, this).create();
        default:
            return null;
        }
	}

	public void setWebView() {
		// Both query values are URL-encoded as UTF-8, a charset every Java runtime must support.
		try {
			webView.loadUrl("http://apps.example/app/apps.php?pn="
					+ URLEncoder.encode(LoggingSystem.getAppName(this), "UTF-8")
        			+ "&l="
        			+ URLEncoder.encode(LoggingSystem.getLang(), "UTF-8")
        			+ "&os=android");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
				
		// The banner and icon ads are hidden while the page is open; the web view itself appears
		// on the next refresh tick.
		m_loggingSystem.m_advertisementManager.hideAds();
		m_loggingSystem.m_advertisementManager.hideIconAds();
		showwebView = true;
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the web page if it is showing. On the title scene it shows the ad
		// controller's exit dialog. Elsewhere it asks whether to return to the title. In each case
		// the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// バックボタン押下時呼ばれるメソッドです。
			if (webView.getVisibility() == View.VISIBLE) {
				// The web view is hidden on the next refresh tick rather than here, and the ads
				// are brought back.
				showwebView = false;
				m_loggingSystem.m_advertisementManager.showAds();
				m_loggingSystem.m_advertisementManager.showIconAds();

				return true;

			} else {
					if(CCDirector.sharedDirector().getRunningScene() == TitleScene.getScene()) {
						_adController.showDialog(AdController.DialogType.ON_EXIT);
					} else {
						AlertDialog.Builder exitAlert = new AlertDialog.Builder(this);
						exitAlert.setMessage("Do you go back to the Top?").setTitle("Notice")
							.setCancelable(true)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Free users get house ads allowed again before the title
									// scene returns.
									if (!MainData.shareInstance().isPaidVersion()) {
										KnockAndRun.getInstance().m_loggingSystem.setcanshowHouseAds();
									}
									// BGM2 is paused before the title scene replaces the current
									// one.
									Global.BGM2.pause();
									CCDirector.sharedDirector().replaceScene(TitleScene.scene());
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
						AlertDialog alert = exitAlert.create();
						alert.show();
					}
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Preloading is stopped here and restarted in onResume.
		_adController.stopPreloading();
		super.onPause();
		// Music is paused only when the stored sound setting is on; it is read straight from
		// preferences rather than from MainData.
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
		boolean FlagSound = sharedpref.getBoolean(MainData.KEY_SOUND, true);
		if(FlagSound){
			Global.BGM1.pause();
			Global.BGM2.pause();
		}
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Logs in on every resume, passing the display metrics filled in onCreate.
        m_loggingSystem.login(this, m_displaymetrics);
        
		CCDirector.sharedDirector().onResume();
		_adController.startPreloading();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The director is paused here as well as in onPause.
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The director is ended before the audio it may still trigger is released below.
		CCDirector.sharedDirector().end();
		// Stops the refresh loop, which would otherwise repost itself on the dead activity.
		mRedrawHandler.removeMessages(0);
		mGLSurfaceView.destroyDrawingCache();
		// The BGM players are static, so each one is checked, stopped if playing, then released.
		// The sound pool is static too; the next onCreate loads a new one.
		if (Global.BGM1 != null) {
			if (Global.BGM1.isPlaying()) {
				Global.BGM1.stop();
			}
			Global.BGM1.release();
		}
		if (Global.BGM2 != null) {
			if (Global.BGM2.isPlaying()) {
				Global.BGM2.stop();
			}
			Global.BGM2.release();
		}
		Global.m_soundPool.release();
	}
	
	/**
	 * Handler for redraw Canvas
	 */
    class KnockAndRunRefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			m_loggingSystem.showDialog();
			
			// プレミアムユーザーなら広告を非表示
	        if (MainData.shareInstance().isPaidVersion()) {
	        	m_loggingSystem.m_advertisementManager.disableAds();
	        } else {
	        	// 1000 is passed as the time elapsed since the last tick, matching the one-second
	        	// repost.
	        	m_loggingSystem.m_advertisementManager.process(1000.0f);
	        	m_loggingSystem.m_advertisementManager.processIcon(1000);
	        	
	        	m_loggingSystem.processShowHouseAds();
	        	m_loggingSystem.processDetectHouseAds();	        	
	        	// Main menu touches are turned off while a house ad is showing, so taps do not
	        	// reach the menu behind it.
	        	if(TitleScene.getInstance() != null && TitleScene.getInstance().MAINMENU != null){
	        		if(m_loggingSystem.isShowingHouseAds()){
	        			TitleScene.getInstance().MAINMENU.setIsTouchEnabled(false);
	        		} else {
	        			TitleScene.getInstance().MAINMENU.setIsTouchEnabled(true);
	        		}
	        	}
	        }
			
			if (showwebView) {
				webView.setVisibility(View.VISIBLE);
			} else {

				webView.setVisibility(View.INVISIBLE);
			}

			sleep(1000);
		}

		/**
		 * Removes any queued tick first, so at most one refresh message is pending.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			this.sendMessageDelayed(obtainMessage(0),
					delayMillis);
		}
		
		
	};

	public void RemoveAd() {
		// Does nothing before the title scene exists.
		if (TitleScene.getInstance() != null) {
			TitleScene.getInstance().hideAds();
		}

	}
	
	/**
	 * Joins the text and the link with a space, percent-encodes them into the tweet intent URL,
	 * and ignores the case where no app can open it.
	 */
	public void TwitterProc(String text_tw, String addr_url){
		String url1 = "https://twitter.com/intent/tweet?text=%s";
        String formatURL = String.format(url1, Uri.encode(text_tw + " " + addr_url));
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData (Uri.parse(formatURL));
        
        try{
            startActivity(i);
        }catch(ActivityNotFoundException e){
        }
	}
	
	/**
	 * Unlike TwitterProc, this lets ActivityNotFoundException reach the caller when no app handles
	 * the URL.
	 */
	public void openUrl(String urlstr){
		Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData (Uri.parse(urlstr));
	    startActivity(i);
	}
	
	public void purchaseProc(){
	}
	
	public void restoreProcs(){
	}
	
	/**
	 * True when the device reports GLES 2.0 or higher, 0x20000 holding the major version in its
	 * upper 16 bits, or when the build fingerprint starts with "generic", as emulator builds do.
	 */
	private boolean detectOpenGLES20() {
		ActivityManager am =
				(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return (info.reqGlEsVersion >= 0x20000 || Build.FINGERPRINT.startsWith("generic"));
	}
	
	/**
	 * Ad機能の設定処理
	 *   - AdControllerの作成
	 * 
	 */
	protected void setUpAidAdController() {

		// The controller is created only once. If construction throws, the error is logged and the
		// field stays null.
		if (_adController == null) {

			try {
				_adController = new AdController(_MEDIA_CODE, this);
				Log.v(_LOG_TAG, "_adController: " + _adController);
			} catch (Exception e) {
				// Exception処理
				Log.w(_LOG_TAG, "Exception in creation");
				e.printStackTrace();
			}

		}
	}
	/**
	 * Root layout holding the GL view and the web view; it is also passed to the logging system's
	 * init.
	 */
	FrameLayout fLayout;
	ImageView houseView;
}
