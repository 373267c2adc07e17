/*
 * Drives the game through its scenes with screen touches, menu taps and idling, and checks after
 * each step which scene is running or which layer is on top. The first test goes from the title's
 * start button to the mode-select layer, back to the title, and then into both play modes,
 * checking MainData.GameMode each time. The second test starts mode 0, taps Run twice while the
 * house slides, then polls until the result layer appears. It checks that the game-over picture
 * belongs to the last visible shadow.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galridex.knockandrun.scene.GamePlayScene;
import com.galridex.knockandrun.scene.ModeSelectScene;
import com.galridex.knockandrun.scene.ResultScene;
import com.galridex.knockandrun.scene.TitleScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class SceneFlowTest extends GameTestBase {
	@Test
	public void startButtonOpensModeSelectWhoseButtonsStartEachModeOrGoHome() {
		start();
		// Start sits at design (320, 480): on 720x1280 that is screen (360, 1280 - 540).
		touch(360, 740);
		idle(20);
		assertTrue(layer() instanceof ModeSelectScene);
		idle(1000);
		assertEquals(View.VISIBLE, activity.fLayout.getChildAt(1).getVisibility());
		assertEquals(View.GONE, activity.fLayout.getChildAt(2).getVisibility());
		// Item 2 of the mode-select menu goes back: the title scene must be the running scene
		// again.
		tap(item(menuOf(layer()), 2));
		assertSame(TitleScene.getScene(), CCDirector.sharedDirector().getRunningScene());
		assertTrue(play(1) instanceof GamePlayScene);
		assertEquals(1, MainData.GameMode);
		GamePlayScene timeAttack = layer();
		// Pause, then its home button, leaves this mode so that play(0) can start the other one.
		tap(timeAttack.ButtonPause);
		tap(timeAttack.PauseHome);
		play(0);
		assertEquals(0, MainData.GameMode);
	}

	@Test
	public void runIsIgnoredWhileTheHouseSlidesAndAnOpenDoorEndsTheGame() {
		start();
		GamePlayScene play = play(0);
		tap(play.ButtonRun);
		// The second tap comes while the house is still sliding, so CurrentScreen must stay at 1,
		// as after a single tap.
		tap(play.ButtonRun);
		assertEquals(1, play.CurrentScreen);
		idle(600);
		String shadow = null;
		// Polls at most 200 times, idling 50 between polls, until the result layer is on top. Each
		// pass keeps the name of the last visible shadow sprite.
		for (int i = 0; i < 200 && !(layer() instanceof ResultScene); i++) {
			for (CCNode node : play.getChildren()) {
				String image = node instanceof CCSprite ? ((CCSprite) node).getImage() : "";
				if (node.getVisible() && image.startsWith("game/obj_shadow_")) {
					// Strips the 16-character prefix and the 7-character suffix:
					// "game/obj_shadow_cat-hd.png" gives "cat".
					shadow = image.substring(16, image.length() - 7);
				}
			}
			idle(50);
		}
		assertTrue(MainData.GameOverFlag);
		boolean shown = false;
		CCNode result = layer();
		for (CCNode node : result.getChildren()) {
			// Looks for a game-over sprite named after that shadow, as in
			// "gameover/gameover_cat_…".
			shown |= node instanceof CCSprite
					&& ((CCSprite) node).getImage().startsWith("gameover/gameover_" + shadow + "_");
		}
		// The shadow name is the failure message, so a failing run shows which shadow had no
		// matching game-over image.
		assertTrue(shadow, shown);
	}
}
