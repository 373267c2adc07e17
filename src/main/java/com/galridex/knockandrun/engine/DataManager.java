/*
 * Stores and reads int and String values under string keys in the app's private preferences file
 * "Preferences". That file is reached through the activity held by the running cocos2d director.
 */
package com.galridex.knockandrun.engine;

import android.app.Activity;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

public class DataManager {
	public SharedPreferences sharedpref;
	DataManager _instance = null;

	public DataManager() {
		// The director must already hold its activity when this runs, because the preferences are
		// fetched from it at construction.
		sharedpref = CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences" , Activity.MODE_PRIVATE);
	}
	
	public DataManager shareInstance() {
		if (_instance == null) {
			_instance = new DataManager();
		}
		return _instance;
	}
	
	public void saveData(String key, int data) {
		// Each save opens its own editor and commits at once, so every call is a separate
		// synchronous write.
		sharedpref.edit().putInt(key, data).commit();
	}
	
	public void saveData(String key, String data) {
		sharedpref.edit().putString(key, data).commit();
	}

	public int getData(String key, int defValue) {
		return sharedpref.getInt(key, defValue);
	}
	
	public String getData(String key, String defValue) {
		return sharedpref.getString(key, defValue);
	}
}
