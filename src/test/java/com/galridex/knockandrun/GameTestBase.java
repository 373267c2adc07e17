package com.galridex.knockandrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galridex.knockandrun.scene.GamePlayScene;
import com.galridex.knockandrun.scene.ResultScene;
import com.galridex.knockandrun.scene.TitleScene;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGAffineTransform;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts KnockAndRun as the launcher does and drives it with touches and the looper's clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<KnockAndRun> controller;
	protected KnockAndRun activity;

	@Before
	public void resetGame() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Locale.setDefault(Locale.US);
		// The game keeps its state in statics, which outlive one test's activity.
		MainData._instance = null;
		MainData.GameMode = 0;
		MainData.KnockScore = 0;
		MainData.TimeScore = 0;
		TitleScene._instance = null;
	}

	protected void start() {
		controller = Robolectric.buildActivity(KnockAndRun.class).setup();
		activity = controller.get();
		idle(100);
	}

	protected void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets real threads (the logging post) finish and their answers run on the main looper. */
	protected void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static SharedPreferences prefs(String name) {
		return CCDirector.sharedDirector().getActivity().getSharedPreferences(name, Activity.MODE_PRIVATE);
	}

	/** A finger down and up at a screen point, on the game's surface view. */
	protected void touch(float x, float y) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			activity.mGLSurfaceView.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Touches the middle of a node where the engine puts it on screen. */
	protected void press(CCNode node) {
		CGAffineTransform t = node.nodeToWorldTransform();
		CGPoint p = CGPoint.applyAffineTransform(CGPoint.make(
				node.getContentSize().width / 2, node.getContentSize().height / 2), t);
		touch(p.x, CCDirector.sharedDirector().winSize().height - p.y);
	}

	/** press, then a frame passes. */
	protected void tap(CCNode node) {
		press(node);
		idle(20);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(20);
	}

	protected void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(20);
	}

	/** From the title: Start, then Normal (0) or Time Attack (1). */
	protected GamePlayScene play(int mode) {
		tap(item(TitleScene.getInstance().MAINMENU, 0));
		tap(item(menuOf(layer()), mode));
		return layer();
	}

	/** Normal mode played to the clear: knocks, then Run past ten houses. */
	protected ResultScene clearNormal(int knocks) {
		GamePlayScene play = play(0);
		for (int i = 0; i < knocks; i++) {
			tap(play.ButtonKnock);
		}
		return runPastTenHouses(play);
	}

	/** Run past ten houses, each slide let finish: normal mode's clear. */
	protected ResultScene runPastTenHouses(GamePlayScene play) {
		for (int i = 0; i < 10; i++) {
			tap(play.ButtonRun);
			idle(600);
		}
		return layer();
	}

	/** The running scene's game layer. */
	@SuppressWarnings("unchecked")
	protected <T> T layer() {
		return (T) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	protected static CCMenu menuOf(CCNode layer) {
		CCMenu menu = null;
		for (CCNode child : layer.getChildren()) {
			if (child instanceof CCMenu) {
				menu = (CCMenu) child;
			}
		}
		return menu;
	}

	protected static CCMenuItemImage item(CCNode menu, int index) {
		return (CCMenuItemImage) menu.getChildren().get(index);
	}
}
