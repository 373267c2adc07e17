/*
 * Keeps game state in static fields and persists settings in the activity's "Preferences" store. A
 * lazily created singleton caches the sound flag, read in its constructor. Static methods write
 * the sound and paid flags back to preferences. Every preference access goes through the
 * director's activity, so the director must already be attached. setSoundOff and setSoundOn write
 * through _instance without creating it, so shareInstance or getFlagSound has to run first.
 */
package com.galridex.knockandrun;

import android.app.Activity;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

public class MainData {
	public static boolean GameOverFlag;		//ゲームオーバー状態かどうか
	public static int GameMode;			//ゲームモードの種類 (0 = normal, 1 = time attack)
	public static int GameOverType;	//ゲームオーバーの原因 (the shadow shown: 0 = girl, 1 = man, 2 = woman)
	public static int KnockScore;
	public static float TimeScore;
	public static final String KEY_INIT = "Knock_Init";
	public static final String KEY_SOUND = "Knock_Sound";
	public static final String KEY_PAID = "Knock_Paid";
	public static final String KEY_HIGHSCORE_NORMAL = "Knock_HighScore_Normal";
	public static final String KEY_HIGHSCORE_TIME = "Knock_HightScore_Time";
	public static boolean UseJapan;
	
	//設定保存
	static MainData _instance = null;
	
	public static MainData shareInstance() {
		if (_instance == null) {
			_instance = new MainData();
		}
		return _instance;
	}
	
	public boolean FlagSound;
	
	/**
	 * Creates the instance the same lazy way as shareInstance, so the first call reads
	 * preferences.
	 */
	public static boolean getFlagSound()
	{
		if (_instance == null) {
			_instance = new MainData();
		}
		return _instance.FlagSound;
	}
	
	public MainData()
	{
		//設定読み出し データ保持先 = Activity
        SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity()
        		.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
        
        FlagSound = sharedpref.getBoolean(KEY_SOUND, true);
        // Defaults to true when the key is absent, so the reset block below runs only when the key
        // is stored as false.
        boolean bInit = sharedpref.getBoolean(KEY_INIT, true);
        
        //"Knock_Init" setting data initialize 
        if (!bInit) {
        	SharedPreferences.Editor editor;
        	editor = sharedpref.edit();
        	editor.putBoolean(KEY_SOUND, true);
        	editor.putBoolean(KEY_PAID, false);
        	editor.putBoolean(KEY_INIT, true);
        	for (int i = 0; i < 10; i++)
        	{
	    		// Neither key holds a format specifier, so String.format returns it unchanged and
	    		// each pass writes the same two keys with 0.
	    		editor.putInt(String.format(KEY_HIGHSCORE_NORMAL, i+1), 0);
	    		editor.putInt(String.format(KEY_HIGHSCORE_TIME, i+1), 0);
        	}
        	editor.commit();
        	// Keeps the cached flag in line with the value just written.
        	FlagSound = true;
        }
	}
	
	public static void setSoundOff() {
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity()
        		.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedpref.edit();
    	editor.putBoolean(KEY_SOUND, false);
    	editor.commit();
    	_instance.FlagSound = false;
	}
	public static void setSoundOn() {
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity()
        		.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedpref.edit();
    	editor.putBoolean(KEY_SOUND, true);
    	editor.commit();
    	_instance.FlagSound = true;
	}
	
	/**
	 * Reads preferences on every call instead of caching, so SetPayedVersion takes effect at once.
	 */
	public boolean isPaidVersion() {
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity()
        		.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
		boolean isPaid = sharedpref.getBoolean(MainData.KEY_PAID, false);
		return isPaid;
	}
	
	public static void SetPayedVersion() {
		
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity()
        		.getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedpref.edit();
    	editor.putBoolean(KEY_PAID, true);
    	editor.commit();

	}
}
