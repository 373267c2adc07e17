/*
 * Shows two top-ten tables read from the app's SharedPreferences: normal-mode hit counts and
 * time-attack times. onEnter builds the background, two overlapping tab images, a three-button
 * menu and ten rows of rank, score and date labels. It then loads every stored value once into
 * four arrays and shows the normal table. The mode buttons play the button sound, swap which tab
 * and which switch button are visible, and rewrite the same thirty labels from those arrays, so
 * nothing is reread after entry. A row turns yellow when its value equals MainData.KnockScore or
 * MainData.TimeScore.
 */
package com.galridex.knockandrun.scene;

import android.app.Activity;
import android.content.SharedPreferences;

import com.galridex.knockandrun.Global;
import com.galridex.knockandrun.MainData;
import com.galridex.knockandrun.Util;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class RankingScene extends CCLayer{

	public static RankingScene _instance = null;

	public RankingScene() {

		Util.setScaleNode(this);
		
		Util.setBottomAlignNode(this);
		
		_instance = this;

	}

	public static RankingScene getInstance() {

		return _instance;

	}

	public static CCScene scene()

	{
		CCScene scene = CCScene.node();
		RankingScene layer = new RankingScene();

		scene.addChild(layer);

		return scene;
	}

	public CGPoint HomeButtonPos = Util.pos(Util.g_fBaseImageWidth / 2, 170);
	public CGPoint NormalButtonPos = Util.pos(200, 840);
	public CGPoint TimeAttackButtonPos = Util.pos(420, 840);
	public CGPoint RankingBackgroundPos = Util
			.pos(Util.g_fBaseImageWidth / 2, 620);
	/**
	 * Both tabs share one point, and only one is visible at a time, so they swap in place.
	 */
	public CGPoint NormalTabPos = Util.pos(Util.g_fBaseImageWidth / 2, 600);
	public CGPoint TimeAttackTabPos = Util.pos(Util.g_fBaseImageWidth / 2,
			600);

	/**
	 * Row 0 sits at these points, and each later row is RowGap lower. The gap is subtracted after
	 * Util.pos, so row 9 is 360 below row 0.
	 */
	public CGPoint RankNumberPos = Util.pos(110, 720);
	public CGPoint RankScorePos = Util.pos(310, 720);
	public CGPoint RankDatePos = Util.pos(330, 720);

	public CCLabel[] Rank = new CCLabel[10];
	public CCLabel[] Score = new CCLabel[10];
	public CCLabel[] Date = new CCLabel[10];

	public int RowGap = 40;

	public CCSprite RankingBackground;
	public CCSprite NormalTab;
	public CCSprite TimeAttackTab;
	public CCSprite Background;

	public CCMenuItemImage ButtonNormal, ButtonTimeAttack, ButtonHome;
	public CCMenu RankingMenu;

	@Override
	public void onEnter() {

		super.onEnter();

		Background = CCSprite.sprite("game/bg_game-hd.png");

		Background.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 0));

		Background.setAnchorPoint(0.5f, 0.0f);

		addChild(Background, 0);

		RankingBackground = CCSprite.sprite("ranking/bg_ranking-hd.png");
		RankingBackground.setPosition(RankingBackgroundPos);
		addChild(RankingBackground, 10);

		if (MainData.UseJapan)

		{

			NormalTab = CCSprite.sprite("ranking/tab_ranking_normal-hd.png");

			TimeAttackTab = CCSprite
					.sprite("ranking/tab_ranking_attack-hd.png");
			ButtonNormal = CCMenuItemImage.item(
					"ranking/btn_ranking_normal_off-hd.png",
					"ranking/btn_ranking_normal_on-hd.png", this,
					"ButtonNormalClicked");

			ButtonTimeAttack = CCMenuItemImage.item(
					"ranking/btn_ranking_attack_off-hd.png",
					"ranking/btn_ranking_attack_on-hd.png", this,
					"ButtonTimeAttackClicked");

		} else {

			NormalTab = CCSprite
					.sprite("ranking/tab_ranking_normal_en-hd.png");

			TimeAttackTab = CCSprite
					.sprite("ranking/tab_ranking_attack_en-hd.png");

			ButtonNormal = CCMenuItemImage.item(
					"ranking/btn_ranking_normal_en_off-hd.png",
					"ranking/btn_ranking_normal_en_on-hd.png", this,
					"ButtonNormalClicked");

			ButtonTimeAttack = CCMenuItemImage.item(
					"ranking/btn_ranking_attack_en_off-hd.png",
					"ranking/btn_ranking_attack_en_on-hd.png", this,
					"ButtonTimeAttackClicked");
		}

		NormalTab.setPosition(NormalTabPos);
		addChild(NormalTab, 100);

		TimeAttackTab.setPosition(TimeAttackTabPos);
		addChild(TimeAttackTab, 100);

		ButtonHome = CCMenuItemImage.item("game/btn_home_off-hd.png",
				"game/btn_home_on-hd.png", this, "ButtonHomeClicked");
		ButtonHome.setPosition(HomeButtonPos);

		ButtonNormal.setPosition(NormalButtonPos);
		ButtonTimeAttack.setPosition(TimeAttackButtonPos);

		RankingMenu = CCMenu.menu(ButtonHome, ButtonNormal, ButtonTimeAttack);
		addChild(RankingMenu, 1000);
		RankingMenu.setPosition(0, 0);

		// The screen starts on the normal table: its tab shows, and only the button that switches
		// to time attack is visible.
		ButtonNormal.setVisible(false);
		TimeAttackTab.setVisible(false);

		for (int i = 0; i < 10; i++) {

			Rank[i] = CCLabel.makeLabel(" ", "DroidSans", 38);
			Rank[i].setAnchorPoint(0.0f, 0.5f);
			Rank[i].setPosition(RankNumberPos.x, RankNumberPos.y - (RowGap * i));

			addChild(Rank[i], 1000);

			Score[i] = CCLabel.makeLabel(" ", "DroidSans", 38);
			// Scores are right-anchored at RankScorePos.x so that numbers of any width end at one
			// edge, while ranks and dates start at their x.
			Score[i].setAnchorPoint(1.0f, 0.5f);
			Score[i].setPosition(RankScorePos.x, RankScorePos.y - (RowGap * i));

			addChild(Score[i], 1000);

			Date[i] = CCLabel.makeLabel(" ", "DroidSans", 38);
			Date[i].setAnchorPoint(0.0f, 0.5f);
			Date[i].setPosition(RankDatePos.x, RankDatePos.y - (RowGap * i));
			addChild(Date[i], 1000);
		}

		loadRankingData();
		showNormalRanking();

	}

	/**
	 * Filled by loadRankingData; index i holds rank i + 1, in the order stored under the indexed
	 * keys.
	 */
	public int[] NormalModeHits = new int[10];
	public float[] TimeAttackTimes = new float[10];
	public String[] NormalModeDateTime = new String[10];
	public String[] TimeAttackModeDateTime = new String[10];

	public void loadRankingData() {

		// Each call rereads all forty keys. A missing key gives 0 for the score and the text
		// "0000/00/00" for the date, so empty slots still show a full row.
		SharedPreferences sharedpref = CCDirector.sharedDirector()
				.getActivity().getSharedPreferences("Preference",
						Activity.MODE_PRIVATE);
		for (int i = 0; i < 10; i++) {
			NormalModeHits[i] = sharedpref.getInt(
					String.format("HISCOREHIT%d", i), 0);
			NormalModeDateTime[i] = sharedpref.getString(
					String.format("DATETIMEHIT%d", i), "0000/00/00");

			TimeAttackTimes[i] = sharedpref.getFloat(
					String.format("HISCORETIME%d", i), 0);
			TimeAttackModeDateTime[i] = sharedpref.getString(
					String.format("DATETIMETIME%d", i), "0000/00/00");

		}
	}

	public void showNormalRanking() {

		for (int i = 0; i < 10; i++) {
			// Every row goes back to white first, so a highlight left by the other table does not
			// carry over.
			Rank[i].setColor(ccColor3B.ccWHITE);
			Score[i].setColor(ccColor3B.ccWHITE);
			Date[i].setColor(ccColor3B.ccWHITE);
		}
		for (int i = 0; i < 10; i++) {
			Rank[i].setString(String.format("%d", i + 1));
			// A stored 25 shows as 25Hits.
			Score[i].setString(String.format("%dHits", NormalModeHits[i]));
			Date[i].setString(NormalModeDateTime[i]);
		}

		// A KnockScore of 0 highlights nothing, which also keeps the empty 0 rows from turning
		// yellow.
		if (MainData.KnockScore == 0) {
			return;
		}

		// Every row equal to KnockScore is highlighted, so tied entries are all marked.
		for (int i = 0; i < 10; i++) {
			if (MainData.KnockScore == NormalModeHits[i]) {
				Rank[i].setColor(ccColor3B.ccYELLOW);
				Score[i].setColor(ccColor3B.ccYELLOW);
				Date[i].setColor(ccColor3B.ccYELLOW);
			}
		}
	}

	public void showTimeAttackRanking() {
		for (int i = 0; i < 10; i++) {
			Rank[i].setColor(ccColor3B.ccWHITE);
			Score[i].setColor(ccColor3B.ccWHITE);
			Date[i].setColor(ccColor3B.ccWHITE);
		}
		for (int i = 0; i < 10; i++) {
			Rank[i].setString(String.format("%d", i + 1));

			// For 12.345, Second is 12 and SubSecond is (int)(0.345 * 100) = 34, shown as 12:34.
			// The fraction truncates, and values of 1000 or more wrap, so 1012.5 shows as 12:50.
			int Second = (int) (TimeAttackTimes[i] % 1000);
			int SubSecond = (int) ((TimeAttackTimes[i] % 1000 - Second) * 100);

			Score[i].setString(String.format("%d:%02d", Second, SubSecond));

			Date[i].setString(TimeAttackModeDateTime[i]);
		}

		if (MainData.TimeScore == 0) {
			return;
		}

		for (int i = 0; i < 10; i++) {
			// This is float equality, so only a stored time exactly equal to TimeScore is marked.
			if (MainData.TimeScore == TimeAttackTimes[i]) {
				Rank[i].setColor(ccColor3B.ccYELLOW);
				Score[i].setColor(ccColor3B.ccYELLOW);
				Date[i].setColor(ccColor3B.ccYELLOW);
			}
		}
	}

	public void ButtonHomeClicked(Object Sender) {
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}

	public void ButtonNormalClicked(Object Sender) {
		// The handler hides its own button and shows the other one, so the visible switch leads to
		// the table not on screen.
		Global.PlayEffButton();
		ButtonNormal.setVisible(false);
		ButtonTimeAttack.setVisible(true);
		NormalTab.setVisible(true);
		TimeAttackTab.setVisible(false);
		showNormalRanking();
	}

	public void ButtonTimeAttackClicked(Object Sender) {
		Global.PlayEffButton();
		ButtonNormal.setVisible(true);
		ButtonTimeAttack.setVisible(false);
		NormalTab.setVisible(false);
		TimeAttackTab.setVisible(true);
		showTimeAttackRanking();
	}

}
