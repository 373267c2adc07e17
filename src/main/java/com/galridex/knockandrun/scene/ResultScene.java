/*
 * Shows the screen after a round and records the result. onEnter may start the music, then
 * branches on MainData.GameOverFlag. On a game over, a timed action sequence shows a random
 * character picture and, two seconds later, covers it with a blackout, a banner, three buttons and
 * ads. On a clear, it saves the score into a ten-entry best list in SharedPreferences and then
 * draws the score, an icon and four buttons. Button callbacks are looked up by method name and
 * replace the running scene.
 */
package com.galridex.knockandrun.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galridex.knockandrun.Global;
import com.galridex.knockandrun.KnockAndRun;
import com.galridex.knockandrun.MainData;
import com.galridex.knockandrun.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

@SuppressLint("SimpleDateFormat")
public class ResultScene extends CCLayer{
	
	
//	スプライト
	CCSprite ShadowSprite;
	public CCSprite Icon;
	
	public CCMenu ResultMenu;
	
	public CCMenuItemImage RetryButton;
	public CCMenuItemImage HomeButton;
	public CCMenuItemImage RankingButton;
	public CCMenuItemImage TwitterButton;
	
	public CCLabelAtlas Output;
	
	/**
	 * Layout points in base-image coordinates, converted by Util.pos. The clear screen draws the
	 * retry button 120 units below RetryButtonPos and moves the time label 60 units right of
	 * OutputPos.
	 */
	public CGPoint GameOverPos=Util.pos((Util.g_fBaseImageWidth / 2.0f), 560.0f);
	public CGPoint GameClearPos=Util.pos((Util.g_fBaseImageWidth / 2.0f), 560.0f);
	public CGPoint RetryButtonPos=Util.pos((Util.g_fBaseImageWidth / 2.0f), 540.0f);
	public CGPoint HomeButtonPos=Util.pos(220.0f, 170.0f);
	public CGPoint RankingButtonPos=Util.pos(440.0f, 170.0f);
	public CGPoint TwitterButtonPos=Util.pos(480.0f, 700.0f);
	public CGPoint OutputPos=Util.pos(420.0f,540.0f);
	public CGPoint HitPos=Util.pos(480.0f,540.0f);
	public CGPoint IconPos=Util.pos(150.0f,640.0f);
	
	
	public ResultScene(){
		Util.setScaleNode(this);
		Util.setBottomAlignNode(this);
		// Each construction overwrites the static reference, so getInstance returns the most
		// recently built layer, or null before the first one.
		_instance = this;
	}
	
	@Override
	public void onEnter(){
		super.onEnter();
		// The music starts only when sound is on; RetryButtonClicked pauses it before leaving,
		// while the home and ranking buttons leave it running.
		if(MainData.getFlagSound())
		{
			Global.BGM1.start();
		}
		
		if(MainData.GameOverFlag){
			GameOverScreen();
		}else{
			GameFinishScreen();
		}
	}
	
	
	/**  
     * インスタンス取得
     * @return インスタンス 
     */
    public static ResultScene getInstance() {
        
        return _instance;
    }
    
    public static CCScene scene() {
        
    	CCScene scene = CCScene.node();
        ResultScene layer = new ResultScene();
        
        scene.addChild(layer);
        return scene;
    }
    
    
    // --------------------------------------------------
    // Public
    // --------------------------------------------------
	
	/**
	 * ゲームオーバー画面
	 */
	public void GameOverScreen() {

		// CCCallFuncN finds initSprite and showGameOver by name and calls them with one Object
		// argument, so renaming either method or changing its signature breaks this sequence. The
		// character appears at once and the overlay follows after 2 seconds.
		this.runAction(CCSequence.actions(
				CCCallFuncN.action(this, "initSprite"), //キャラ
				CCDelayTime.action(2),
				CCCallFuncN.action(this, "showGameOver") //画面
				));
	}

	/**
	 * キャラ初期化
	 */
	public void initSprite(Object Sender) {
		int TempRandom;
		Random rnd = new Random();
		// nextInt(4) yields 0 to 3, choosing one of the four picture variants for the chosen
		// character set.
		TempRandom=rnd.nextInt(4);
		
		
		// Expects GameOverType 0, 1 or 2, selecting the girl, man or woman picture set; any other
		// value assigns no new sprite here.
		switch(MainData.GameOverType){
		case 0:
			switch(TempRandom){
			case 0:
				ShadowSprite=CCSprite.sprite("gameover/gameover_girl_1-hd.png");
				break;
			case 1:
				ShadowSprite=CCSprite.sprite("gameover/gameover_girl_2-hd.png");
				break;
			case 2:
				ShadowSprite=CCSprite.sprite("gameover/gameover_girl_3-hd.png");
				break;
			case 3:
				ShadowSprite=CCSprite.sprite("gameover/gameover_girl_4-hd.png");
				break;
			}
			break;
		case 1:
			switch(TempRandom){
			case 0:
				ShadowSprite=CCSprite.sprite("gameover/gameover_man_1-hd.png");
				break;
			case 1:
				ShadowSprite=CCSprite.sprite("gameover/gameover_man_2-hd.png");
				break;
			case 2:
				ShadowSprite=CCSprite.sprite("gameover/gameover_man_3-hd.png");
				break;
			case 3:
				ShadowSprite=CCSprite.sprite("gameover/gameover_man_4-hd.png");
				break;
			}
			break;
		case 2:
			switch(TempRandom){
			case 0:
				ShadowSprite=CCSprite.sprite("gameover/gameover_woman_1-hd.png");
				break;
			case 1:
				ShadowSprite=CCSprite.sprite("gameover/gameover_woman_2-hd.png");
				break;
			case 2:
				ShadowSprite=CCSprite.sprite("gameover/gameover_woman_3-hd.png");
				break;
			case 3:
				ShadowSprite=CCSprite.sprite("gameover/gameover_woman_4-hd.png");
				break;
			}
			break;			
		}		
		
		// A bottom-centre anchor at x = half the base width keeps the picture centred and standing
		// on the bottom edge. Z 0 keeps it under the blackout (10), the banner (100) and the menu
		// (500).
		ShadowSprite.setAnchorPoint(0.5f, 0);
		ShadowSprite.setPosition(Util.pos((Util.g_fBaseImageWidth / 2.0f),0));
		this.addChild(ShadowSprite, 0);
	}

	/**
	 * ゲームオーバー画面登場
	 */
	public void showGameOver(Object Sender) {
		//背景
		
		CCSprite Blackout = CCSprite.sprite("game/bg_blackout-hd.png");
		Blackout.setAnchorPoint(0.5f, 0);
		Blackout.setPosition(Util.pos((Util.g_fBaseImageWidth / 2.0f), 0));
		this.addChild(Blackout, 10);
		

		
		CCSprite GameOver = CCSprite.sprite("gameover/bg_gameover-hd.png");
		GameOver.setPosition(GameOverPos);
		this.addChild(GameOver, 100);

		// The last argument names the public callback that CCMenuItemImage invokes on this layer,
		// so it must match a method name exactly.
		RetryButton = CCMenuItemImage.item("gameover/btn_retry_off-hd.png",
				"gameover/btn_retry_on-hd.png", this, "RetryButtonClicked");

		HomeButton = CCMenuItemImage.item("game/btn_home_off-hd.png",
				"game/btn_home_on-hd.png", this, "HomeButtonClicked");

		RankingButton = CCMenuItemImage.item("home/btn_ranking_off-hd.png",
				"home/btn_ranking_on-hd.png", this, "RankingButtonClicked");
		
		RetryButton.setPosition(RetryButtonPos);
		HomeButton.setPosition(HomeButtonPos);
		RankingButton.setPosition(RankingButtonPos);
		
		ResultMenu = CCMenu.menu(RetryButton, HomeButton, RankingButton);
		this.addChild(ResultMenu,500);
		// Placing the menu at the origin makes each item's own position count from the layer's
		// origin rather than from the menu's default placement.
		ResultMenu.setPosition(0, 0);
		
		// Ads are requested only on the game-over path, not on the clear screen.
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.showAds();
	}
	
	//ゲームクリア画面
	public void GameFinishScreen() {
		//背景
		CCSprite Background = CCSprite.sprite("game/bg_game-hd.png");
		Background.setAnchorPoint(0.5f, 0);
		Background.setPosition(Util.pos((Util.g_fBaseImageWidth / 2.0f), 0));
		this.addChild(Background, 0);
		
		CCSprite GameClear = CCSprite.sprite("gameover/bg_clear-hd.png");
		GameClear.setPosition(GameClearPos);
		this.addChild(GameClear, 1);

		RetryButton = CCMenuItemImage.item("gameover/btn_retry_off-hd.png",
				"gameover/btn_retry_on-hd.png", this, "RetryButtonClicked");
		RetryButton.setPosition(RetryButtonPos.x, RetryButtonPos.y - 120.0f);

		HomeButton = CCMenuItemImage.item("game/btn_home_off-hd.png",
				"game/btn_home_on-hd.png", this, "HomeButtonClicked");
		HomeButton.setPosition(HomeButtonPos.x, HomeButtonPos.y);

		RankingButton = CCMenuItemImage.item("home/btn_ranking_off-hd.png",
				"home/btn_ranking_on-hd.png", this, "RankingButtonClicked");
		RankingButton.setPosition(RankingButtonPos.x, RankingButtonPos.y);
		
		TwitterButton = CCMenuItemImage.item("gameover/btn_tweet_off-hd.png",
				"gameover/btn_tweet_on-hd.png", this, "TwitterButtonClicked");
		TwitterButton.setPosition(TwitterButtonPos);

		ResultMenu = CCMenu.menu(RetryButton, HomeButton, RankingButton,TwitterButton);
		this.addChild(ResultMenu,500);
		ResultMenu.setPosition(0, 0);
        
        // The atlas maps the characters starting at '0' onto 52×72 glyph cells in order. ':' comes
        // right after '9' in ASCII, so it uses the eleventh cell (index 10), which the time format
        // needs.
        Output = CCLabelAtlas.label("0123456789:","game/obj_scorenum-hd.png", 52,72,'0');		
        // A bottom-right anchor makes the digits grow leftward from OutputPos as the number gets
        // longer.
        Output.setAnchorPoint(1, 0);
        Output.setPosition(OutputPos);
        // GameMode 0 shows and saves a hit count; any other mode shows and saves an elapsed time.
        if(MainData.GameMode==0){
        	// The score is written to the best list every time this clear screen is built, before
        	// the label is drawn.
        	SaveDataNormal();
        	Icon=CCSprite.sprite("gameover/obj_bell-hd.png");
        	Output.setString(String.format("%d", MainData.KnockScore));
        	
        	CCSprite Hits = CCSprite.sprite("gameover/text_hits-hd.png");
    		Hits.setAnchorPoint(0.5f, 0);
    		Hits.setPosition(HitPos);
    		this.addChild(Hits, 500);
    		
        }else{
        	SaveDataTimeAttack();
        	Icon=CCSprite.sprite("gameover/obj_time-hd.png");
        // Second is the whole part of TimeScore modulo 1000, and SubSecond is the truncated
        // hundredths. For example, 12.345 gives 12 and (0.345×100 = 34.5) 34, so the label shows
        // "12:34". Times of 1000 or more wrap around.
        int Second = (int) (MainData.TimeScore % 1000.0F);
		int SubSecond = (int) ((MainData.TimeScore % 1000.0F - Second) * 100.0F);
		Output.setString(String.format("%d:%02d", Second, SubSecond));
		Output.setPosition(OutputPos.x+60.0f, OutputPos.y);
        }
        Icon.setPosition(IconPos);
        this.addChild(Icon, 500);
        this.addChild(Output,500);
	}
	
	/**
	 * リトライ
	 * @param Sender
	 */
	
	public void RetryButtonClicked(Object Sender) {
		if (MainData.getFlagSound()) {
			Global.PlayEffButton();
		}
		// Pausing before the new game scene keeps the result music from overlapping the next
		// round.
		Global.BGM1.pause();
		CCDirector.sharedDirector().replaceScene(GamePlayScene.scene());
	}
	
	/**
	 * タイトルに戻る
	 * @param Sender
	 */
	public void HomeButtonClicked(Object Sender) {
		// The house-ad flag is set only when the app is not the paid version.
		if(!MainData.shareInstance().isPaidVersion()){
			KnockAndRun.getInstance().m_loggingSystem.setcanshowHouseAds();
		}
		if (MainData.getFlagSound()) {
			Global.PlayEffButton();
		}
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}
	
	public void RankingButtonClicked(Object Sender) {
		if (MainData.getFlagSound()) {
			Global.PlayEffButton();
		}
		CCDirector.sharedDirector().replaceScene(RankingScene.scene());
	}
	
	public void TwitterButtonClicked(Object Sender){
		// When ads cannot be touched, the tap does nothing at all: it plays no sound and posts
		// nothing.
		if(!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds){
			return;
		}
		String Text;
		int Second;
		int SubSecond;
		
		if (MainData.getFlagSound()) {
			Global.PlayEffButton();
		}		
		
		// UseJapan picks Japanese or English text. The time is split into seconds and hundredths
		// the same way as the on-screen label.
		if(MainData.UseJapan)
		{
			if(MainData.GameMode==0){
				Text = String
						.format("『ピンポンダッシュ』で %d 回連打！おススメです！ ",
								MainData.KnockScore);
			}else{
				Second = (int) (MainData.TimeScore % 1000.0F);// 秒
				SubSecond = (int) ((MainData.TimeScore % 1000.0F - Second) * 100.0F);
				Text = String
						.format("『ピンポンダッシュ』で　%d:%02d　秒で100回連打！おススメです！",
								Second, SubSecond);
			}
		}else{
			if(MainData.GameMode==0){
				Text = String
						.format("I get %d hits in『Knock and Run』! ",
								MainData.KnockScore);
			}else{
				Second = (int) (MainData.TimeScore % 1000.0F);// 秒
				SubSecond = (int) ((MainData.TimeScore % 1000.0F - Second) * 100.0F);
				Text = String
						.format("I use %d:%02d seconds to get 100 hits in『Knock and Run』! ",
								Second, SubSecond);
			}
		}
		
		// TwitterProc receives the composed message together with a fixed link.
		KnockAndRun.getInstance().TwitterProc(Text, "http://app.example/r/pinpon/a/");
		
    }
	
    public void SaveDataNormal(){
    	// Hit rankings live under the keys HISCOREHIT0–9, with their dates under DATETIMEHIT0–9,
    	// in the private "Preference" file.
    	SharedPreferences sharedpref= CCDirector.sharedDirector().getActivity().getSharedPreferences("Preference", Activity.MODE_PRIVATE);
    	Editor editor;
    	int TempHit;
    	String TempDateTime;
    	String TempStringSwap;
    	int TempSwap;
    	
    	editor=sharedpref.edit();
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String CurrentDateTime = sdf.format(new Date());
    	
    	int[] hitScore = new int[10];
		String[] DateTime = new String[10];
		
		int i;
		for (i = 0; i < 10; i++) {
			// Unused slots read as 0 hits with the date "0000/00/00".
			hitScore[i] = sharedpref.getInt(String.format("HISCOREHIT%d", i), 0);
			DateTime[i] = sharedpref.getString(
					String.format("DATETIMEHIT%d", i), "0000/00/00");
		}
		
		TempHit=MainData.KnockScore;
		TempDateTime=CurrentDateTime;
		
		// The loop inserts into a list sorted from highest to lowest. The new score is carried
		// down, swapping with each smaller entry. For example, with [50, 30, 0, …] and a score of
		// 40: index 1 swaps and carries 30, index 2 swaps and carries 0, and later zeros do not
		// swap. The result is [50, 40, 30, 0, …]. A tie does not displace an equal entry, and
		// whatever is still carried after index 9 is dropped.
		for(i=0;i<10;i++){
			if(hitScore[i]<TempHit){
				TempSwap=hitScore[i];
				hitScore[i]=TempHit;
				TempHit=TempSwap;
				
				TempStringSwap=DateTime[i];
				DateTime[i]=TempDateTime;
				TempDateTime=TempStringSwap;
			}
		}
		
		for (i = 0; i < 10; i++) {
			editor.putInt(String.format("HISCOREHIT%d", i), hitScore[i]);
			editor.putString(String.format("DATETIMEHIT%d", i), DateTime[i]);
		}
		
		// commit writes all twenty keys together and blocks until the write finishes.
		editor.commit();
    }
    
    @SuppressLint("SimpleDateFormat")
    public void SaveDataTimeAttack(){
    	SharedPreferences sharedpref= CCDirector.sharedDirector().getActivity().getSharedPreferences("Preference", Activity.MODE_PRIVATE);
    	Editor editor;
    	float TempTime;
    	String TempDateTime;
    	String TempStringSwap;
    	float TempSwap;
    	
    	editor=sharedpref.edit();
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String CurrentDateTime = sdf.format(new Date());
    	
		float[] TimeScore = new float[10];
		String[] DateTime = new String[10];
		
		int i;
		for (i = 0; i < 10; i++) {
			// Unfilled slots read as 0, the free-slot mark below and the ranking's default.
			TimeScore[i] = sharedpref.getFloat(String.format("HISCORETIME%d", i), 0);
			DateTime[i] = sharedpref.getString(
					String.format("DATETIMETIME%d", i), "0000/00/00");
		}
		
		// Time rankings are sorted from fastest to slowest, and a 0 value marks the first free
		// slot.
		TempTime=MainData.TimeScore;
		TempDateTime=CurrentDateTime;
		
		// The new time is carried down, swapping with each slower entry, until it reaches a free
		// slot, where it is placed and the loop stops. For example, with [10.5, 12.0, 0, …] and a
		// time of 11.0: index 1 swaps and carries 12.0, then index 2 is free and receives it. The
		// result is [10.5, 11.0, 12.0, 0, …]. If all ten slots are full and faster, nothing
		// changes.
		for(i=0;i<10;i++){
			if(TimeScore[i]==0.0f){
				TimeScore[i]=TempTime;
				DateTime[i]=TempDateTime;
				break;
			}else if(TimeScore[i]>TempTime){
				TempSwap=TimeScore[i];
				TimeScore[i]=TempTime;
				TempTime=TempSwap;
				
				TempStringSwap=DateTime[i];
				DateTime[i]=TempDateTime;
				TempDateTime=TempStringSwap;
			}
		}
		
		for (i = 0; i < 10; i++) {
			// All ten slots are rewritten each time, including unchanged ones and free slots that
			// stay 0.
			editor.putFloat(String.format("HISCORETIME%d", i), TimeScore[i]);
			editor.putString(String.format("DATETIMETIME%d", i), DateTime[i]);
		}
		
		editor.commit();
    }
    
    // --------------------------------------------------
    // Instance
    // --------------------------------------------------

    public static ResultScene _instance = null;
}
