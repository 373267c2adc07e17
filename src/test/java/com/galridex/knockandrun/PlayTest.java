/*
 * Plays the game through touches on its buttons. Normal mode counts knocks and clears after ten
 * houses, storing the count and today's date as top score. Time attack clears at a hundred knocks;
 * the time taken is shown, tweeted and placed first in the time ranking. The pause menu freezes
 * knocks and the clock until Resume, and its Home returns to the title and stops the play music.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.galridex.knockandrun.scene.GamePlayScene;
import com.galridex.knockandrun.scene.RankingScene;
import com.galridex.knockandrun.scene.ResultScene;
import com.galridex.knockandrun.scene.TitleScene;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class PlayTest extends GameTestBase {
	@Test
	public void knocksCountAndTenHousesClearNormalModeIntoTheTopTen() {
		start();
		GamePlayScene play = play(0);
		for (int i = 0; i < 3; i++) {
			tap(play.ButtonKnock);
		}
		// Every CCLabelAtlas in the play layer must show the count of three knocks.
		for (CCNode node : play.getChildren()) {
			if (node instanceof CCLabelAtlas) {
				assertEquals("3", ((CCLabelAtlas) node).getString());
			}
		}
		ResultScene result = runPastTenHouses(play);
		assertFalse(MainData.GameOverFlag);
		assertEquals("3", result.Output.getString());
		// A clear writes its count to HISCOREHIT0 and the date as yyyy/MM/dd to DATETIMEHIT0,
		// which are slot 0 of the normal table.
		assertEquals(3, prefs("Preference").getInt("HISCOREHIT0", 0));
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), prefs("Preference").getString("DATETIMEHIT0", ""));
	}

	@Test
	public void aHundredKnocksClearTimeAttackWithTheTimeTaken() {
		start();
		GamePlayScene play = play(1);
		// press adds no looper time, so all 50 knocks land without the game clock moving.
		for (int i = 0; i < 50; i++) {
			press(play.ButtonKnock);
		}
		// 900 ms on the clock, then Run and 600 ms for the slide, then 50 more knocks make the
		// hundred that end time attack.
		idle(900);
		tap(play.ButtonRun);
		idle(600);
		for (int i = 0; i < 50; i++) {
			press(play.ButtonKnock);
		}
		idle(20);
		ResultScene result = layer();
		float time = MainData.TimeScore;
		// The clock stands while the house slides.
		assertTrue(String.valueOf(time), time > 1.0f && time < 1.1f);
		// Output is seconds, a colon and two digits of hundredths: a time of 1.05 gives 5 from
		// (time - 1) * 100 and reads 1:05. Because time is below 1.1, that value always has one
		// digit.
		assertEquals("1:0" + (int) ((time - 1) * 100), result.Output.getString());
		assertEquals(time, prefs("Preference").getFloat("HISCORETIME0", 0), 0);
		tap(result.TwitterButton);
		// The tweet's text parameter carries the shown time in the English phrase, followed by the
		// link.
		assertEquals("I use " + result.Output.getString() + " seconds to get 100 hits in『Knock and Run』!  http://app.example/r/pinpon/a/",
				Uri.parse(shadowOf(activity).getNextStartedActivity().getDataString()).getQueryParameter("text"));
		tap(result.RankingButton);
		RankingScene ranking = layer();
		tap(ranking.ButtonTimeAttack);
		assertEquals(result.Output.getString(), ranking.Score[0].getString());
		// An empty time slot shows as 0:00.
		assertEquals("0:00", ranking.Score[1].getString());
	}

	@Test
	public void pauseFreezesPlayUntilResumeAndHomeStopsTheMusic() {
		start();
		GamePlayScene play = play(0);
		assertTrue(Global.BGM2.isPlaying());
		tap(play.ButtonPause);
		assertTrue(play.PauseMenu.getVisible());
		float time = play.TimeDuration;
		// While the pause menu is up, 10 seconds pass and a knock is tapped. KnockCount stays 0,
		// TimeDuration does not move, and the scene stays the same.
		idle(10000);
		tap(play.ButtonKnock);
		assertSame(play, layer());
		assertEquals(0, play.KnockCount);
		assertEquals(time, play.TimeDuration, 0);
		tap(play.PauseResume);
		assertFalse(play.PauseMenu.getVisible());
		assertTrue(play.TimeDuration > time);
		tap(play.ButtonPause);
		// Home from the pause menu goes to the title and stops the play music.
		tap(play.PauseHome);
		assertTrue(layer() instanceof TitleScene);
		assertFalse(Global.BGM2.isPlaying());
	}
}
