/*
 * Lets the player pick a game mode. Entering the layer hides icon ads, draws the shared background
 * and a mode window, then builds one menu of three image buttons; MainData.UseJapan picks which
 * image set they use. Both mode handlers pause Global.BGM1, store the choice in MainData.GameMode
 * (0 for normal, 1 for time attack) and replace the running scene with a new GamePlayScene. The
 * home handler returns to TitleScene. As in the other scenes, the static _instance keeps the
 * latest layer built.
 */
package com.galridex.knockandrun.scene;

import com.galridex.knockandrun.Global;
import com.galridex.knockandrun.KnockAndRun;
import com.galridex.knockandrun.MainData;
import com.galridex.knockandrun.Util;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class ModeSelectScene extends CCLayer{

	public static ModeSelectScene _instance = null;
	
	public ModeSelectScene(){

		Util.setScaleNode(this);
		
		Util.setBottomAlignNode(this);
		
		_instance = this;
		
	}
	
	public static ModeSelectScene getInstance(){
		
		return _instance;
		
	}
	
	public static CCScene scene()
	
	{
		CCScene scene = CCScene.node();
		ModeSelectScene layer = new ModeSelectScene();
		
		scene.addChild(layer);
		
		return scene;
		
	}
	
	private CCMenu ModeMenu;
	private CCMenuItemImage NormalModeButton;
	private CCMenuItemImage TimeAttackModeButton;
	private CCMenuItemImage HomeButton;
	
	@Override
	public void onEnter(){
		
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.hideIconAds();
		
		super.onEnter();
	
		CCSprite Background;
		Background = CCSprite.sprite("game/bg_game-hd.png");
		Background.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 0));
		Background.setAnchorPoint(0.5f, 0.0f);
		// A z-order of -1 keeps the background below the mode window at 0 and the menu at 500.
		addChild(Background, -1);
		
		CCSprite ModeWindow;
		
		ModeWindow = CCSprite.sprite("modeselect/bg_select-hd.png");
		ModeWindow.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 600));
		addChild(ModeWindow, 0);

		if (MainData.UseJapan)

		{
			
			// Each callback name must match a public method on this class that takes one Object,
			// because the menu item calls it by that name.
			NormalModeButton = CCMenuItemImage.item("modeselect/btn_normal_off-hd.png", "modeselect/btn_normal_on-hd.png", this, "NormalModeButtonClicked");
			TimeAttackModeButton = CCMenuItemImage.item("modeselect/btn_ta_off-hd.png", "modeselect/btn_ta_on-hd.png", this, "TimeAttackModeButtonClicked");
		}
		else
		{
			
			NormalModeButton = CCMenuItemImage.item("modeselect/btn_normal_en_off-hd.png", "modeselect/btn_normal_en_on-hd.png", this, "NormalModeButtonClicked");
			TimeAttackModeButton = CCMenuItemImage.item("modeselect/btn_ta_en_off-hd.png", "modeselect/btn_ta_en_on-hd.png", this, "TimeAttackModeButtonClicked");
		}

		HomeButton = CCMenuItemImage.item("game/btn_home_off-hd.png", "game/btn_home_on-hd.png", this, "HomeButtonClicked");
		
		NormalModeButton.setPosition(Util.pos(200, 580));
		TimeAttackModeButton.setPosition(Util.pos(440, 580));
		HomeButton.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 170));
		
		ModeMenu = CCMenu.menu(NormalModeButton, TimeAttackModeButton, HomeButton);
		addChild(ModeMenu, 500);
		// With the menu at (0, 0), the Util.pos points given to the items count in the layer's own
		// coordinates.
		ModeMenu.setPosition(0, 0);

	}
	
	public void NormalModeButtonClicked(Object Sender){
		
		Global.BGM1.pause();		
		// GameMode is written before GamePlayScene.scene() is called, so it already holds 0 while
		// the new scene is being built.
		MainData.GameMode = 0;
		CCDirector.sharedDirector().replaceScene(GamePlayScene.scene());
	
	}
	
	public void TimeAttackModeButtonClicked(Object Sender){
		
		Global.BGM1.pause();	
		MainData.GameMode = 1;
		CCDirector.sharedDirector().replaceScene(GamePlayScene.scene());
		
	}

	public void HomeButtonClicked(Object Sender){
		
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
		
	}
	
}
