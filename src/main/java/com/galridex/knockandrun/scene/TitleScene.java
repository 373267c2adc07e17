/*
 * Builds and runs the game's title screen as a cocos2d layer. The static scene() method creates
 * the scene and the layer, and records both in static fields so other code can reach them.
 * onEnter() then builds everything the screen shows: the background, the logo (animated when
 * MainData.UseJapan is set), a six-item menu whose sound toggle follows the saved sound flag, and
 * the ad banners. Each menu callback does nothing while the logging system's m_canTouchAds flag is
 * false. Otherwise it plays the button sound if sound is enabled and then switches scene, toggles
 * sound or opens an external page.
 */
package com.galridex.knockandrun.scene;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;

import com.galridex.knockandrun.Global;
import com.galridex.knockandrun.KnockAndRun;
import com.galridex.knockandrun.MainData;
import com.galridex.knockandrun.Util;

import java.util.Locale;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class TitleScene extends CCLayer {
	
	public static CCScene getScene(){
		return _scene;
	}
	/**
	 * Set by scene() before the layer is constructed, so it holds the most recently created title
	 * scene.
	 */
	public static CCScene _scene = null;
    
    /**
     * Z-orders passed to addChild; higher values draw on top, so the logo and menu at 100 cover
     * the background at 0.
     */
    private final int BG_LAYER = 0;
	private final int OBJ_LAYER = 100;
	private final int UI_LAYER = 200;
	
	public static TitleScene getInstance(){
		return _instance;
	}
	
    /**
     * Calling this again replaces both _scene and _instance with the new scene and layer.
     */
    public static CCScene scene() {
		CCScene scene = CCScene.node();
		_scene = scene;
		TitleScene layer = new TitleScene();
		
		scene.addChild(layer);
		// return the scene
		return scene;
	}
	
	public static TitleScene _instance = null;
	
	
	
	public TitleScene(){
		Util.setScaleNode(this);
		Util.setBottomAlignNode(this);
		// Cleared only by onStartButton; the other ways of leaving the screen keep this reference.
		_instance = this;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
			if(MainData.getFlagSound()){
				Global.BGM1.start();
			}
			CCSprite Background = 
			CCSprite.sprite("home/bg_home-hd.png");
			Background.setPosition(Util.pos(Util.g_fBaseImageWidth*0.5f, 0));
			// Anchoring at bottom-centre with x at half the base width and y at 0 pins the
			// background's bottom edge to the layer's bottom.
			Background.setAnchorPoint(0.5f, 0);
			this.addChild(Background,BG_LAYER);
		
		CCRepeatForever repeat;
		if(MainData.UseJapan){
			// There are 14 frames at 0.1 s each, so one loop of the logo takes 1.4 s and
			// CCRepeatForever replays it until the sprite is removed.
			CCAnimation LogoAnimation = CCAnimation.animation(null, 0.1f);
			LogoAnimation.addFrame("home/obj_logo_1-hd.png");
			LogoAnimation.addFrame("home/obj_logo_2-hd.png");
			LogoAnimation.addFrame("home/obj_logo_3-hd.png");
			LogoAnimation.addFrame("home/obj_logo_4-hd.png");
			LogoAnimation.addFrame("home/obj_logo_5-hd.png");
			LogoAnimation.addFrame("home/obj_logo_6-hd.png");
			LogoAnimation.addFrame("home/obj_logo_7-hd.png");
			LogoAnimation.addFrame("home/obj_logo_8-hd.png");
			LogoAnimation.addFrame("home/obj_logo_9-hd.png");
			LogoAnimation.addFrame("home/obj_logo_10-hd.png");
			LogoAnimation.addFrame("home/obj_logo_11-hd.png");
			LogoAnimation.addFrame("home/obj_logo_12-hd.png");
			LogoAnimation.addFrame("home/obj_logo_13-hd.png");
			LogoAnimation.addFrame("home/obj_logo_14-hd.png");
			// And create the action with the animation
			CCAnimate LogoAnimate = 
			CCAnimate.action(LogoAnimation);
			
			repeat = CCRepeatForever.action(LogoAnimate);
			TitleLogo = 
			CCSprite.sprite("home/obj_logo_1-hd.png");
			TitleLogo.runAction(repeat);

		}else{
			TitleLogo = 
			CCSprite.sprite("home/obj_logo_en-hd.png");

		}
		
		
		
		StartButton = 
		CCMenuItemImage.item("home/btn_start_off-hd.png",
				"home/btn_start_on-hd.png",
				this,"onStartButton");
		StartButton.setPosition(Util.pos(
				Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2));

		RankingButton = 
		CCMenuItemImage.item("home/btn_ranking_off-hd.png",
				"home/btn_ranking_on-hd.png",
				this,"onRankingButton");
		RankingButton.setPosition(Util.pos(120,460));

		SoundOnButton = 
		CCMenuItemImage.item("home/btn_sound_off-hd.png",
				"home/btn_sound_on-hd.png",
				this,"onSoundOnButton");
		// The sound and mute buttons share the point (520,460). Only one of them is made visible,
		// further down, so they act as a single toggle.
		SoundOnButton.setPosition(Util.pos(520,460));

		SoundOffButton = 
		CCMenuItemImage.item("home/btn_mute_off-hd.png",
				"home/btn_mute_on-hd.png",
				this,"onSoundOffButton");
		SoundOffButton.setPosition(Util.pos(520,460));

		MoreAppsButton = 
		CCMenuItemImage.item("home/btn_moreapps_off-hd.png",
				"home/btn_moreapps_on-hd.png",
				this,"onMoreAppsButton");
		MoreAppsButton.setPosition(Util.pos(120,300));

		HelpButton = 
		CCMenuItemImage.item("home/btn_help_off-hd.png",
				"home/btn_help_on-hd.png",
				this,"onHelpButton");
		HelpButton.setPosition(Util.pos(Util.g_fBaseImageWidth/2,300));

		MAINMENU = 
		CCMenu.menu(StartButton,RankingButton,SoundOnButton,SoundOffButton,MoreAppsButton,HelpButton);
		
		TitleLogo.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 700));
		
		this.addChild(TitleLogo, OBJ_LAYER);
		
		
		this.addChild(MAINMENU, OBJ_LAYER);
		// Placing the menu at (0,0) makes each item's Util.pos coordinates act as layer
		// coordinates rather than offsets from the menu's default centred position.
		MAINMENU.setPosition(0, 0);
		
		
		if(MainData.getFlagSound()){
			SoundOffButton.setVisible(false);
		}else{
			SoundOnButton.setVisible(false);
		}
		
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.
		setGravity(Gravity.BOTTOM);
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.showAds();
		// Icon ads are requested only when house ads are not showing. A paid version then hides
		// both kinds straight away.
		if(!KnockAndRun.getInstance().m_loggingSystem.isShowingHouseAds()){
			KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.showIconAds();
		}

		if(MainData.shareInstance().isPaidVersion()){
			hideAds();
		}

		
		
		setIsTouchEnabled(true);
		
	}
	
	private CCSprite TitleLogo;
	private CCMenuItemImage StartButton;
	private CCMenuItemImage RankingButton;
	private CCMenuItemImage SoundOnButton;
	private CCMenuItemImage SoundOffButton;
	private CCMenuItemImage MoreAppsButton;
	private CCMenuItemImage HelpButton;
	private CCMenuItemImage GameCenterButton;
	
	public CCMenu MAINMENU;

	public void onStartButton(Object Sender){
		// This guard, repeated in each menu callback except onGameCenterButton, ignores taps while
		// m_canTouchAds is false.
		if(!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds){
			return;
		}
		if(MainData.getFlagSound()){
			Global.PlayEffButton();
		}
		
		CCDirector.sharedDirector().
		replaceScene(ModeSelectScene.scene());
		_instance = null;
		
		
	}
	public void onRankingButton(Object Sender){
		if(!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds){
			return;
		}

		if(MainData.getFlagSound()){
			Global.PlayEffButton();
		}
		CCDirector.sharedDirector().replaceScene( RankingScene.scene() );
		// Icon ads are hidden only on the way to rankings; the start and help transitions leave
		// them as they are.
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.hideIconAds();
	}
	public void onSoundOnButton(Object Sender){
		if(!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds){
			return;
		}
		// The flag is still on here, because setSoundOff runs afterwards, so the click sound plays
		// before the music pauses.
		if(MainData.getFlagSound()){
			Global.PlayEffButton();
		}
		MainData.setSoundOff();
		Global.BGM1.pause();

		SoundOnButton.setVisible(false);
		SoundOffButton.setVisible(true);

	}
	public void onSoundOffButton(Object Sender){
		if(!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds){
			return;
		}
		// This reads the setting from before setSoundOn, so the click sound depends on the prior
		// state rather than the new one.
		if(MainData.getFlagSound()){
			Global.PlayEffButton();
		}

		MainData.setSoundOn();
		Global.BGM1.start();

		SoundOnButton.setVisible(true);
		SoundOffButton.setVisible(false);
	}
	public void onMoreAppsButton(Object Sender){
		if(!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds){
			return;
		}
		if(MainData.getFlagSound()){
			Global.PlayEffButton();
		}
		
		// The default locale string, for example "ja_JP", decides the listing language: anything
		// starting with "ja" gets the Japanese page, and every other locale gets English.
		String locale = Locale.getDefault().toString();
		String url;
		if(locale.startsWith("ja")) {
			url = "http://apps.example/app/apps.php?os=android&l=ja&pn=com.galridex.knockandrun";
		} else {
			url = "http://apps.example/app/apps.php?os=android&l=en&pn=com.galridex.knockandrun";
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// The view intent is launched from the main activity instance, so the page opens in
		// whatever app handles the URL.
		KnockAndRun.getInstance().startActivity(i);
		
		
	}
	public void onHelpButton(Object Sender){
		if(!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds){
			return;
		}
		if(MainData.getFlagSound()){
			Global.PlayEffButton();
		}
		CCDirector.sharedDirector().
		replaceScene(HelpScene.scene());
	}

	public void onGameCenterButton(Object Sender){
		if(MainData.getFlagSound()){
			Global.PlayEffButton();
		}
	}



	
	
	// タッチされた際の処理
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		// When touch on ads is blocked, any finished touch switches menu touch back on. The method
		// always returns true, so the touch counts as handled.
		if (!KnockAndRun.getInstance().m_loggingSystem.m_canTouchAds) {
			MAINMENU.setIsTouchEnabled(true);
		}
		return true;
	}

	public void hideAds()
	{
		// Removes both the banner and the icon ads; onEnter calls this for paid versions right
		// after showing them.
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.hideAds();
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.hideIconAds();
	}


}
