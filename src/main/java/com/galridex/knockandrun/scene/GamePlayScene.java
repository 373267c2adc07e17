/*
 * The play scene, where the player knocks on doors and runs on to the next house before a shadow's
 * door opens. In mode 0 there are ten houses whose waiting times sum to 30 seconds, and surviving
 * all ten records the knock count. In mode 1 the houses cycle and reaching 100 knocks records the
 * elapsed time. GameSchedule runs every frame as a phase machine: free time, shadow shown, shadow
 * hidden, door open, then a loss. The outcome is written to MainData for ResultScene, and isPause
 * freezes the machine both for the pause menu and while a house slides in.
 */
package com.galridex.knockandrun.scene;

import com.galridex.knockandrun.Global;
import com.galridex.knockandrun.KnockAndRun;
import com.galridex.knockandrun.MainData;
import com.galridex.knockandrun.Util;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.types.CGPoint;

public class GamePlayScene extends CCLayer {

	// [START] instance
	public static GamePlayScene _instance = null;

	// [START] StateVariable
	public boolean isPause = false;
	/**
	 * Seconds accumulated only in unpaused frames; it becomes the score in mode 1.
	 */
	public float TimeDuration = 0;
	/**
	 * Index of the house on screen, used with every per-house array; ButtonRunClicked keeps it
	 * between 0 and 9.
	 */
	public int CurrentScreen;
	public int KnockCount;
	/**
	 * Seconds spent in the current phase, reset when most phases change.
	 */
	public float TempCounter;
	public int TempRandom;
	public Random HouseRandom = new Random();

	public CCMenu GameMenu;
	public CCMenuItemImage ButtonKnock;
	public CCMenuItemImage ButtonRun;
	public CCMenuItemImage ButtonPause;
	public CCMenu PauseMenu;
	public CCMenuItemImage PauseHome;
	public CCMenuItemImage PauseResume;

	/**
	 * Z-orders: houses sit under doors, shadows and labels, which sit under the buttons; the pause
	 * overlay uses 3000 to cover them all.
	 */
	private final int LAYER_HOUSE = 800;
	private final int LAYER_DOOR = 850;
	private final int LAYER_BUTTON = 900;

	private final CGPoint HousePos = Util.pos(Util.g_fBaseImageWidth/2, 220);
	private final CGPoint DoorPos = Util.pos(192, 506);
	private final CGPoint KnockLabelPos = Util.pos(520, Util.ScreenHeight*Util.scaleY_reverse-87);
	private final CGPoint KnockLabelPos2 = Util.pos(Util.g_fBaseImageWidth-15, Util.ScreenHeight*Util.scaleY_reverse-174);
	private final CGPoint HitPos = Util.pos(580, Util.ScreenHeight*Util.scaleY_reverse-87);
	private final CGPoint ShadowPos = Util.pos(506, 592);
	private final CGPoint PauseBgPos = Util.pos(Util.g_fBaseImageWidth/2, 600);
	private final CGPoint PauseHomePos = Util.pos(Util.g_fBaseImageWidth/2, 170);
	private final CGPoint PauseResumePos = Util.pos(Util.g_fBaseImageWidth/2, 600);

	private CCSprite Blackout;
	private CCSprite PauseBG;
	private CCLabelAtlas KnockLabel; // KnockCount
	private CCLabelAtlas TimeLabel; // Time
	private CCSprite Hits;

	/**
	 * Sized 12, but CreateHouses fills only indices 0 to 9.
	 */
	private CCSprite House[] = new CCSprite[12]; // 房子
	private CCSprite Door[] = new CCSprite[12]; // 門
	private CCSprite Shadow[] = new CCSprite[12];
	/**
	 * Copied to MainData.GameOverType when the door opens on this house.
	 */
	private int ShadowNumber[] = new int[12]; // 0=girl, 1=man, 2=woman
	/**
	 * Safe seconds, 1 to 4, before the shadow appears at each house.
	 */
	private int HouseFreeTime[] = new int[12];
	/**
	 * The four phase flags are set so that at most one is true at a time; onEnter and each run
	 * start with only isFreeTime.
	 */
	public boolean isFadeIn;
	public boolean isFadeOut;
	public boolean isFreeTime;
	public boolean isDoorOpen;
	public boolean isPlayDoorSound;

	// [END] StateVariable

	public GamePlayScene() {
		// Scheduling from the constructor means GameSchedule runs every frame; onEnter builds the
		// nodes it reads.
		Util.setScaleNode(this);
		Util.setBottomAlignNode(this);
		_instance = this;
		this.schedule("GameSchedule");
	}

	// Getter
	public static GamePlayScene getInstance() {
		return _instance;
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		GamePlayScene layer = new GamePlayScene();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Resets all state and builds every node each time the scene is entered. The pause nodes must
	 * exist before hidePauseScene, and HouseFreeTime must be filled before the first frame.
	 */
	public void onEnter() {
		super.onEnter();
		TempCounter = 0;
		isFreeTime = true;
		isFadeIn = false;
		isFadeOut = false;
		isDoorOpen = false;
		isPlayDoorSound = false;
		CurrentScreen = 0;
		KnockCount = 0;
		if (MainData.getFlagSound())
			Global.BGM2.start();

		// BG
		CCSprite Background = CCSprite.sprite("game/bg_game-hd.png");
		Background.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 0));
		Background.setAnchorPoint(0.5f,0f);
		this.addChild(Background, -1);

		// Button
		if(MainData.UseJapan)
		{
			ButtonKnock = CCMenuItemImage.item("game/btn_knock_off-hd.png", "game/btn_knock_on-hd.png", this,"ButtonKnockClicked");
			ButtonRun = CCMenuItemImage.item("game/btn_run_off-hd.png", "game/btn_run_on-hd.png", this, "ButtonRunClicked");
		}
		else
		{
			ButtonKnock = CCMenuItemImage.item("game/btn_knock_en_off-hd.png", "game/btn_knock_en_on-hd.png", this,"ButtonKnockClicked");
			ButtonRun = CCMenuItemImage.item("game/btn_run_en_off-hd.png", "game/btn_run_en_on-hd.png", this, "ButtonRunClicked");
		}

		ButtonKnock.setPosition(Util.pos(160, 160));
		ButtonRun.setPosition(Util.pos(480, 160));

		ButtonPause = CCMenuItemImage.item("game/btn_pause_off-hd.png",
				"game/btn_pause_on-hd.png", this, "ButtonPauseClicked");
		ButtonPause.setPosition(Util.pos(50, Util.ScreenHeight*Util.scaleY_reverse-50));

		GameMenu = CCMenu.menu(ButtonKnock, ButtonRun, ButtonPause);
		this.addChild(GameMenu, LAYER_BUTTON);
		GameMenu.setPosition(0, 0);

		// Knock & Run
		KnockLabel = CCLabelAtlas.label("0123456789:", "game/obj_scorenum-hd.png", 52, 72, '0');
		KnockLabel.setAnchorPoint(1f, 0f);
		TimeLabel = CCLabelAtlas.label("00:00", "game/obj_scorenum-hd.png", 52, 72, '0');
		Hits = CCSprite.sprite("game/obj_hits-hd.png");
		Hits.setAnchorPoint(0.5f, 0f);
		// Mode 0 shows only the knock count; mode 1 also adds the time label and moves the
		// counters to a second row.
		if(MainData.GameMode == 0)
		{
			KnockLabel.setPosition(KnockLabelPos.x, KnockLabelPos.y);
			this.addChild(KnockLabel, LAYER_DOOR);
			Hits.setPosition(HitPos.x,HitPos.y);
			this.addChild(Hits, LAYER_DOOR);
		}
		else
		{

			KnockLabel.setPosition(KnockLabelPos.x, KnockLabelPos2.y);
			this.addChild(KnockLabel, LAYER_DOOR);
			Hits.setPosition(HitPos.x,KnockLabelPos2.y);
			this.addChild(Hits, LAYER_DOOR);			
			TimeLabel.setAnchorPoint(1f, 0f);
			TimeLabel.setPosition(KnockLabelPos2.x,KnockLabelPos.y);
			this.addChild(TimeLabel, LAYER_DOOR);
		}

		// Pause_Blackout
		Blackout = CCSprite.sprite("game/bg_blackout-hd.png");
		Blackout.setAnchorPoint(0.5f, 0f);
		Blackout.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 0));
		this.addChild(Blackout, 3000);
		// PauseBG
		PauseBG = CCSprite.sprite("game/bg_pause-hd.png");
		PauseBG.setPosition(PauseBgPos);
		this.addChild(PauseBG, 3000);
		// PauseMenu
		PauseHome = CCMenuItemImage.item("game/btn_home_off-hd.png",
				"game/btn_home_on-hd.png", this, "PauseHomeClicked");
		PauseHome.setPosition(PauseHomePos);

		PauseResume = CCMenuItemImage.item("game/btn_resume_home_off-hd.png",
				"game/btn_resume_home_on-hd.png", this, "PauseResumeClicked");
		PauseResume.setPosition(PauseResumePos);

		PauseMenu = CCMenu.menu(PauseHome, PauseResume);
		this.addChild(PauseMenu, 3000);
		PauseMenu.setPosition(0, 0);

		// House
		this.createGame();
		CreateHouses(CurrentScreen);
		House[CurrentScreen + 1].setVisible(false);
		hidePauseScene();
	}

	/**
	 * Mode 0 redraws all ten values from 1 to 4 until they sum to exactly 30. For example, a draw
	 * summing to 28 is discarded, while ten 3s are accepted. Mode 1 keeps its first draw.
	 */
	public void createGame() {
		if(MainData.GameMode == 0)
		{
			int Sum;
			do
			{
				Sum = 0;
				for (int i = 0; i < 10; i++) {
					HouseFreeTime[i] = HouseRandom.nextInt(4)+1;
					Sum += HouseFreeTime[i];
				}
			}while( Sum != 30 ); //total time is 30 sec
		}
		else
		{
			for (int i = 0; i < 10; i++) {
				HouseFreeTime[i] = HouseRandom.nextInt(4)+1;
			}

		}
	}

	/**
	 * Called by CCCallFuncN when a house finishes sliding in; it restores input and restarts the
	 * frame clock.
	 */
	public void endPause(Object Sender) {
		GameMenu.setIsTouchEnabled(true);
		isPause = false;
	}

	/**
	 * Builds ten houses, each with a random look, a hidden door and a hidden random shadow. Only
	 * house 0 is placed centred and visible; the others wait hidden one screen width to the right,
	 * ready to slide in.
	 */
	public void CreateHouses(int value) {
		for (int i = 0; i < 10; i++) {
			TempRandom = HouseRandom.nextInt(10);
			switch (TempRandom) {
			// Random value 0 uses the number 10 assets, so values 0 to 9 cover looks 1 to 10.
			case 0:
				House[i] = CCSprite.sprite("game/obj_house_10-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_10-hd.png");
				break;
			case 1:
				House[i] = CCSprite.sprite("game/obj_house_1-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_1-hd.png");
				break;
			case 2:
				House[i] = CCSprite.sprite("game/obj_house_2-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_2-hd.png");
				break;
			case 3:
				House[i] = CCSprite.sprite("game/obj_house_3-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_3-hd.png");
				break;
			case 4:
				House[i] = CCSprite.sprite("game/obj_house_4-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_4-hd.png");
				break;
			case 5:
				House[i] = CCSprite.sprite("game/obj_house_5-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_5-hd.png");
				break;
			case 6:
				House[i] = CCSprite.sprite("game/obj_house_6-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_6-hd.png");
				break;
			case 7:
				House[i] = CCSprite.sprite("game/obj_house_7-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_7-hd.png");
				break;
			case 8:
				House[i] = CCSprite.sprite("game/obj_house_8-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_8-hd.png");
				break;
			case 9:
				House[i] = CCSprite.sprite("game/obj_house_9-hd.png");
				Door[i] = CCSprite.sprite("game/obj_door_9-hd.png");
				break;
			}

			// 房子
			this.addChild(House[i], LAYER_HOUSE);
			if (i == 0) {
				House[i].setAnchorPoint(0.5f, 0f);
				House[i].setPosition(HousePos);
			} else {
				House[i].setAnchorPoint(0.5f, 0f);
				House[i].setPosition(HousePos.x + Util.g_fBaseImageWidth, HousePos.y);
				House[i].setVisible(false);
			}

			// 門
			this.addChild(Door[i], LAYER_DOOR);
			Door[i].setPosition(DoorPos);
			Door[i].setVisible(false);

			// Shadow
			TempRandom = HouseRandom.nextInt(3);
			switch (TempRandom) {
			case 0:
				Shadow[i] = CCSprite.sprite("game/obj_shadow_girl-hd.png");
				ShadowNumber[i] = 0;
				break;
			case 1:
				Shadow[i] = CCSprite.sprite("game/obj_shadow_man-hd.png");
				ShadowNumber[i] = 1;
				break;
			case 2:
				Shadow[i] = CCSprite.sprite("game/obj_shadow_woman-hd.png");
				ShadowNumber[i] = 2;
				break;
			}
			Shadow[i].setPosition(ShadowPos);
			this.addChild(Shadow[i], LAYER_DOOR);
			Shadow[i].setVisible(false);
		}
	}

	/**
	 * Setting isPause makes GameSchedule skip whole frames, so the timer and phases freeze while
	 * the menu is open.
	 */
	public void showPauseScene() {
		isPause = true;
		GameMenu.setIsTouchEnabled(false);
		Blackout.setVisible(true);
		PauseBG.setVisible(true);
		PauseMenu.setVisible(true);
	}

	public void hidePauseScene()
	{
		isPause = false;
		Blackout.setVisible(false);
		PauseBG.setVisible(false);
		PauseMenu.setVisible(false);
		GameMenu.setIsTouchEnabled(true);
	}

	// Click
	public void PauseHomeClicked(Object Sender) {
		Global.BGM2.pause();
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}

	public void PauseResumeClicked(Object Sender) {
		hidePauseScene();
	}

	public void ButtonPauseClicked(Object Sender) {
		showPauseScene();
	}

	/**
	 * In mode 1 the game ends on exactly the 100th knock with the elapsed time as score; in mode 0
	 * knocks are only counted.
	 */
	public void ButtonKnockClicked(Object Sender) {
		Global.PlayEffKnock();
		KnockCount++;
		if(MainData.GameMode == 1)
		{
			if(KnockCount == 100)
			{
				MainData.GameOverFlag = false;
				MainData.TimeScore = TimeDuration;
				Global.BGM2.pause();
				CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.5f,ResultScene.scene()));
			}
		}
	}

	/**
	 * Input is disabled and isPause is set so that neither time nor the phase clock advances
	 * during the 0.5 s slide; endPause undoes both once the next house arrives.
	 */
	public void ButtonRunClicked(Object Sender) {
		Global.PlayEffRun();
		GameMenu.setIsTouchEnabled(false);
		isPause = true;
		House[CurrentScreen].runAction(CCMoveTo.action(0.5f, CGPoint.ccp(
				HousePos.x - Util.g_fBaseImageWidth, HousePos.y)));
		Door[CurrentScreen].runAction(CCMoveTo.action(0.5f, CGPoint.ccp(
				DoorPos.x - Util.g_fBaseImageWidth, DoorPos.y)));
		Shadow[CurrentScreen].runAction(CCMoveTo.action(0.5f, CGPoint.ccp(
				ShadowPos.x - Util.g_fBaseImageWidth, ShadowPos.y)));
		CurrentScreen++;
		if(MainData.GameMode == 0)
		{
			// After the tenth run the result scene is requested, then the index is clamped to 9
			// because the rest of this method still indexes the arrays.
			if (CurrentScreen == 10) {// 撐過十間
				MainData.GameOverFlag = false;
				MainData.KnockScore = KnockCount;
				Global.BGM2.pause();
				CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.5f,ResultScene.scene()));
			}
			if (CurrentScreen > 9) // 撐過十間
				CurrentScreen = 9;
		}
		else
		{
			// On wrapping, the houses are rebuilt and play restarts at index 1, since the new
			// house 1 waits off-screen right while the new house 0 sits centred and is hidden.
			// HouseFreeTime is not redrawn, so the waiting times repeat.
			if(CurrentScreen >=10)
			{
				CurrentScreen = 1;
				CreateHouses(CurrentScreen);
				House[0].setVisible(false);
				House[CurrentScreen+1].setVisible(false);
			}
		}
		// The incoming house slides from the right to the centre; endPause fires only after it
		// arrives.
		House[CurrentScreen].setVisible(true);
		House[CurrentScreen].runAction(CCSequence.actions(
						CCMoveTo.action(0.5f, HousePos),
						CCCallFuncN.action(this, "endPause")
				));
		// Each new house starts again in free time with a zeroed phase clock.
		TempCounter = 0;
		isFadeIn = false;
		isFadeOut = false;
		isDoorOpen = false;
		isFreeTime = true;
	}

	/**
	 * Per-frame driver. The phase checks are separate ifs, so when one phase ends the next one
	 * begins in the same frame.
	 */
	public void GameSchedule(float dt) {

		if (!isPause) {

			TimeDuration += dt;
			if (MainData.GameMode == 1 && CurrentScreen >= 10) {
				CurrentScreen = 0;  
			}
			if (CurrentScreen < 10) {
				KnockLabel.setString(String.format("%d", KnockCount));
				// Second is the whole seconds modulo 1000 and SubSecond is the hundredths. For
				// example, 7.061 gives 7 and 6, and the zero-padding branch shows "7:06".
				int Second = (int)(TimeDuration%1000);
				int SubSecond = (int)((TimeDuration%1000-Second)*100); 
				
				if(SubSecond < 10 )
					TimeLabel.setString(String.format("%d:0%d",Second,SubSecond));
				else
					TimeLabel.setString(String.format("%d:%d",Second,SubSecond));
			}

			// Main Process
			if (isFreeTime) {
				// Waits this house's HouseFreeTime seconds, then starts showing the shadow.
				if (TempCounter < HouseFreeTime[CurrentScreen]) {
					if (!isPause)
						TempCounter += dt;
				}
				else {
					isFreeTime = false;
					isFadeIn = true;
					TempCounter = 0;
				}

			}
			if (isFadeIn) {
				// The shadow shows for 0.3 s, then stays hidden for 0.3 s before the door opens.
				Shadow[CurrentScreen].setVisible(true);
				if (TempCounter < 0.3) {
					if (!isPause)
						TempCounter += dt;
				} else {
					isFadeIn = false;
					isFadeOut = true;
					TempCounter = 0;
				}
			}
			if (isFadeOut) {
				Shadow[CurrentScreen].setVisible(false);
				if (TempCounter < 0.3) {
					if (!isPause)
						TempCounter += dt;
				} else {
					isFadeOut = false;
					isDoorOpen = true;
				}
			}
			// TempCounter is not reset on entering this phase, so it continues from about 0.3 and
			// the door stays open roughly 0.7 s before the loss.
			if (isDoorOpen) {
				if (!isPlayDoorSound) {
					Global.PlayEffDoor();
					isPlayDoorSound = true;
					Door[CurrentScreen].setVisible(true);
					// Buttons are disabled on the first door-open frame, so running can no longer
					// escape this house.
					GameMenu.setIsTouchEnabled(false);
				}
				if (TempCounter < 1) {
					if (!isPause)
						TempCounter += dt;
				} else {
					isDoorOpen = false;
					MainData.GameOverFlag = true;
					// The loss records which shadow opened the door, for ResultScene to read.
					MainData.GameOverType = ShadowNumber[CurrentScreen];
					// Send to transition
					Global.BGM2.pause();
					CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.5f,ResultScene.scene()));
					// Ads are hidden through the application-wide logging system once the result
					// scene is requested.
					KnockAndRun.getInstance().m_loggingSystem.m_advertisementManager.hideAds();
				}
			}
		}

	}
}
