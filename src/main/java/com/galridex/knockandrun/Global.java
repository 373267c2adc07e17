/*
 * Holds the app's audio as shared static state. loadSound creates two looping background players
 * and a sound pool of up to five streams, then stores the pool's sample IDs. Each PlayEff method
 * plays one sample, but only while MainData reports sound enabled. loadSound must run before any
 * play call, since the pool and IDs are unset until then.
 */
package com.galridex.knockandrun;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class Global {
	public static int EFF_KNOCK;
	public static int EFF_RUN;
	public static int EFF_DOOR;
	public static int EFF_BUTTON;
	public static MediaPlayer BGM1;
	public static MediaPlayer BGM2;
	public static SoundPool m_soundPool;
	
	
	//Sound関連の初期化
	public static void loadSound(Context c)
	{
		BGM1 = MediaPlayer.create(c, R.raw.bgm1);
		BGM1.setLooping(true);
		BGM2 = MediaPlayer.create(c, R.raw.bgm2);
		BGM2.setLooping(true);
		
		//効果音の読み出し
		m_soundPool = new SoundPool (5, AudioManager.STREAM_MUSIC, 0);
		// SoundPool.load returns an ID at once but decodes in the background, so a play call made
		// just after loading may be silent.
		EFF_BUTTON = m_soundPool.load(c, R.raw.button, 1);
		EFF_KNOCK = m_soundPool.load(c, R.raw.knock, 1);
		EFF_RUN = m_soundPool.load(c, R.raw.run, 1);
		EFF_DOOR = m_soundPool.load(c, R.raw.door, 1);
	}
	
	//効果音を鳴らす
	public static void PlayEffKnock()
	{
		//設定でON的OFF切り替え
		if(MainData.getFlagSound()){
			// Full volume on both channels, priority 0, no loop (0) and normal rate (1.0).
			m_soundPool.play(EFF_KNOCK, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}
	public static void PlayEffRun()
	{
		//設定でON的OFF切り替え
		if(MainData.getFlagSound()){
			m_soundPool.play(EFF_RUN, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}
	public static void PlayEffDoor()
	{
		//設定でON的OFF切り替え
		if(MainData.getFlagSound()){
			m_soundPool.play(EFF_DOOR, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}
	public static void PlayEffButton()
	{
		//設定でON的OFF切り替え
		if(MainData.getFlagSound()){
			m_soundPool.play(EFF_BUTTON, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}
}
