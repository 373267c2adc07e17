/*
 * Checks the state right after start. The title scene must be running, with six items in its main
 * menu and the start button first, showing its unselected image. Item 2 must be visible and item 3
 * hidden, and Global.BGM1 must be playing.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galridex.knockandrun.scene.TitleScene;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void startShowsTitleMenuWithMusicAndSoundButton() {
		start();
		assertSame(TitleScene.getScene(), CCDirector.sharedDirector().getRunningScene());
		TitleScene title = TitleScene.getInstance();
		assertEquals(6, title.MAINMENU.getChildren().size());
		assertEquals("home/btn_start_off-hd.png", item(title.MAINMENU, 0).getImage());
		assertTrue(item(title.MAINMENU, 2).getVisible());
		assertFalse(item(title.MAINMENU, 3).getVisible());
		assertTrue(Global.BGM1.isPlaying());
	}
}
