/*
 * Shows a static help screen. Entering the layer hides icon ads, then draws the shared game
 * background, one help-text image chosen by MainData.UseJapan, and a home button that goes back to
 * TitleScene. scene() wraps a new layer in a CCScene, and the constructor stores that layer for
 * getInstance().
 */
package com.galridex.knockandrun.scene;

import com.galridex.knockandrun.KnockAndRun;
import com.galridex.knockandrun.MainData;
import com.galridex.knockandrun.Util;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class HelpScene extends CCLayer{
	
	/**
	 * Holds the most recently constructed layer, and stays null until the constructor has run
	 * once.
	 */
	public static HelpScene _instance = null;
	public HelpScene()
	{
		Util.setScaleNode(this);
		
		Util.setBottomAlignNode(this);
		
		_instance = this;
	}
	
	public static HelpScene getInstance()
	{
		
		return _instance;
		
	}
	
	public static CCScene scene()
	
	{
		CCScene scene = CCScene.node();
		HelpScene layer = new HelpScene();
		
		scene.addChild(layer);
		
		return scene;
	}
	
	public CGPoint HelpPos = Util.pos(Util.g_fBaseImageWidth / 2, 620);
	public CGPoint HomeButtonPos = Util.pos(Util.g_fBaseImageWidth / 2, 170);
	
	@Override
	public void onEnter()
	{
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.setHideIconAds();
		
		KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.hideIconAds();
		
		super.onEnter();
		
		CCSprite Background;

		Background = CCSprite.sprite("game/bg_game-hd.png");
		
		Background.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 0));
		
		// With a bottom-centre anchor, the point above pins the image's bottom edge to the layer's
		// bottom, halfway across.
		Background.setAnchorPoint(0.5f, 0.0f);
		
		addChild(Background, 0);

		
		if (MainData.UseJapan){

			HelpSprite = CCSprite.sprite("help/text_help-hd.png");

		
		}
		else
		{

			HelpSprite = CCSprite.sprite("help/text_help_en-hd.png");
		}

		HelpSprite.setPosition(HelpPos);
		addChild(HelpSprite, 100);
		
		// The callback is looked up by name, so HomeButtonClicked must stay public, keep this
		// exact name and take one Object.
		CCMenuItemImage HomeButton = CCMenuItemImage.item("game/btn_home_off-hd.png", "game/btn_home_on-hd.png", this, "HomeButtonClicked");
		HomeButton.setPosition(HomeButtonPos);
		
		CCMenu HelpMenu = CCMenu.menu(HomeButton);
		addChild(HelpMenu, 200);
		// At (0, 0), the menu adds no offset, so HomeButtonPos counts from the layer's origin.
		HelpMenu.setPosition(0, 0);
		
	}
	
	
	public CCSprite HelpSprite;

	public void HomeButtonClicked(Object Sender){
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
		
	}
	
}
