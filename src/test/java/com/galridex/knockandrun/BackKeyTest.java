/*
 * Checks the Back key through GameTestBase's helpers. During play it opens a confirm dialog: No
 * keeps the GamePlayScene, and Yes returns to the title scene and swaps the play music for the
 * title music. On the title, Back opens a dialog whose Yes finishes the activity. A third case
 * re-enters the title after SetPayedVersion and checks that both ad slots stay hidden.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.galridex.knockandrun.loggingsystem.AdvertisementManager;
import com.galridex.knockandrun.scene.GamePlayScene;
import com.galridex.knockandrun.scene.HelpScene;
import com.galridex.knockandrun.scene.TitleScene;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BackKeyTest extends GameTestBase {
	@Test
	public void backDuringPlayAsksAndOnlyYesReturnsToTheTitle() {
		start();
		play(0);
		back();
		assertFalse(activity.isFinishing());
		// getLatestAlertDialog is the dialog shown most recently, and its shadow exposes the
		// message text.
		assertEquals("Do you go back to the Top?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(layer() instanceof GamePlayScene);
		back();
		// The second Back asks again, and the play music keeps running while the dialog is up.
		assertTrue(Global.BGM2.isPlaying());
		click(DialogInterface.BUTTON_POSITIVE);
		assertSame(TitleScene.getScene(), CCDirector.sharedDirector().getRunningScene());
		assertFalse(activity.isFinishing());
		assertFalse(Global.BGM2.isPlaying());
		assertTrue(Global.BGM1.isPlaying());
	}

	@Test
	public void backOnTheTitleShowsTheAdSdkExitDialogWhoseYesFinishes() {
		start();
		back();
		assertFalse(activity.isFinishing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPaidCopysTitleEndsWithItsAdsHidden() {
		start();
		MainData.SetPayedVersion();
		// Item 5 of the title menu opens HelpScene, and item 0 of the help menu leads back, so the
		// title is entered again with the paid flag already set.
		tap(item(TitleScene.getInstance().MAINMENU, 5));
		HelpScene help = layer();
		tap(item(menuOf(help), 0));
		// Before the refresh tick disables the slots, what the title recorded is applied.
		AdvertisementManager ads = activity.m_loggingSystem.m_advertisementManager;
		ads.process(1000);
		ads.processIcon(1000);
		// Children 1 and 2 of fLayout are the banner and icon slots, in the order
		// AdvertisementManager's constructor adds them. GONE from both means that the wants
		// recorded by the title, applied by the two calls above, show neither slot.
		assertEquals(View.GONE, activity.fLayout.getChildAt(1).getVisibility());
		assertEquals(View.GONE, activity.fLayout.getChildAt(2).getVisibility());
	}
}
