/*
 * Sets the default locale to Japan before the activity starts. It then checks that the title logo
 * animates, that the apps button's link carries the Japanese language, and that the help and
 * mode-select screens use their Japanese images. A second case checks that a normal clear's tweet
 * is Japanese and carries the knock count.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.galridex.knockandrun.scene.HelpScene;
import com.galridex.knockandrun.scene.TitleScene;

import java.util.Locale;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class JapaneseLocaleTest extends GameTestBase {
	/**
	 * Returns the image name of the first title sprite whose image starts with the logo prefix, or
	 * null if there is none.
	 */
	private String logo() {
		for (CCNode node : TitleScene.getInstance().getChildren()) {
			if (node instanceof CCSprite && ((CCSprite) node).getImage().startsWith("home/obj_logo_")) {
				return ((CCSprite) node).getImage();
			}
		}
		return null;
	}

	@Test
	public void japaneseLocaleAnimatesTheLogoAndShowsJapaneseButtonsHelpAndApps() {
		Locale.setDefault(Locale.JAPAN);
		start();
		String frame = logo();
		// 150 ms of looper time is enough for the logo to change frame, so reading the image name
		// again gives a different value.
		idle(150);
		assertTrue(frame.matches("home/obj_logo_\\d+-hd.png"));
		assertNotEquals(frame, logo());
		tap(item(TitleScene.getInstance().MAINMENU, 4));
		// Item 4 of the title menu starts an activity whose data string carries the language as
		// l=ja.
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("&l=ja&"));
		tap(item(TitleScene.getInstance().MAINMENU, 5));
		HelpScene help = layer();
		assertEquals("help/text_help-hd.png", help.HelpSprite.getImage());
		tap(item(menuOf(help), 0));
		tap(item(TitleScene.getInstance().MAINMENU, 0));
		assertEquals("modeselect/btn_normal_off-hd.png", item(menuOf(layer()), 0).getImage());
	}

	@Test
	public void japaneseTweetCarriesTheScore() {
		Locale.setDefault(Locale.JAPAN);
		start();
		// clearNormal(4) knocks four times and then runs past ten houses, so the tweet's text
		// parameter begins with the Japanese phrase and the count 4.
		tap(clearNormal(4).TwitterButton);
		assertTrue(Uri.parse(shadowOf(activity).getNextStartedActivity().getDataString())
				.getQueryParameter("text").startsWith("『ピンポンダッシュ』で 4 回連打！"));
	}
}
