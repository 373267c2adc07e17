/*
 * Works the title menu's items. Item 2 mutes and item 3 unmutes, and a new start must read the
 * setting stored under MainData.KEY_SOUND in "Preferences". Item 4 must start an activity for the
 * apps page, and item 5 opens help, whose first menu item returns to the title scene.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galridex.knockandrun.scene.HelpScene;
import com.galridex.knockandrun.scene.TitleScene;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class TitleMenuTest extends GameTestBase {
	@Test
	public void soundButtonMutesAndMuteButtonUnmutesAcrossStarts() {
		start();
		tap(item(TitleScene.getInstance().MAINMENU, 2));
		// The default passed is true, so reading false proves that muting wrote the setting.
		assertFalse(prefs("Preferences").getBoolean(MainData.KEY_SOUND, true));
		assertFalse(Global.BGM1.isPlaying());
		assertTrue(item(TitleScene.getInstance().MAINMENU, 3).getVisible());
		// Clears the sounds played so far, so the check below sees only the taps that follow.
		shadowOf(Global.m_soundPool).clearPlayed();
		tap(item(TitleScene.getInstance().MAINMENU, 5));
		tap(item(menuOf(layer()), 0));
		// While muted, the help scene's home button must not play the button sound.
		assertFalse(shadowOf(Global.m_soundPool).wasResourcePlayed(R.raw.button));
		// A new start reads the stored setting.
		controller.pause().stop().destroy();
		// Clearing the singleton keeps the second start from reusing the first run's MainData, so
		// the setting must come back from preferences.
		MainData._instance = null;
		start();
		assertFalse(Global.BGM1.isPlaying());
		assertFalse(item(TitleScene.getInstance().MAINMENU, 2).getVisible());
		tap(item(TitleScene.getInstance().MAINMENU, 3));
		// Here the default is false, so reading true proves that unmuting wrote the setting.
		assertTrue(prefs("Preferences").getBoolean(MainData.KEY_SOUND, false));
		assertTrue(Global.BGM1.isPlaying());
		assertTrue(item(TitleScene.getInstance().MAINMENU, 2).getVisible());
	}

	@Test
	public void moreAppsOpensTheEnglishAppsPage() {
		start();
		tap(item(TitleScene.getInstance().MAINMENU, 4));
		// The started intent's data must be exactly this page, which carries l=en and the package
		// name.
		assertEquals("http://apps.example/app/apps.php?os=android&l=en&pn=com.galridex.knockandrun",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpShowsTheEnglishImageAndHomeReturns() {
		start();
		tap(item(TitleScene.getInstance().MAINMENU, 5));
		HelpScene help = layer();
		// Help must show the _en variant of its text image.
		assertEquals("help/text_help_en-hd.png", help.HelpSprite.getImage());
		tap(item(menuOf(help), 0));
		assertSame(TitleScene.getScene(), CCDirector.sharedDirector().getRunningScene());
	}
}
