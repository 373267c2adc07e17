/*
 * Covers the two endings of a result. A time-attack run with no knocks ends in a game over, whose
 * Retry button appears only after about two seconds and starts play again in the same mode. A
 * normal clear's Twitter button opens a view intent with the score in English, and its Ranking
 * button opens RankingScene.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.galridex.knockandrun.scene.GamePlayScene;
import com.galridex.knockandrun.scene.RankingScene;
import com.galridex.knockandrun.scene.ResultScene;

import org.junit.Test;

public class ResultTest extends GameTestBase {
	@Test
	public void gameOverOffersRetryAfterTwoSecondsInTheSameMode() {
		start();
		play(1);
		// Polls 50 ms at a time, up to 10 seconds of looper time, until the unplayed time-attack
		// run becomes a ResultScene.
		for (int i = 0; i < 200 && !(layer() instanceof ResultScene); i++) {
			idle(50);
		}
		ResultScene result = layer();
		// RetryButton is still null right after the game over; after 2.1 more seconds it exists
		// and can be tapped.
		assertNull(result.RetryButton);
		idle(2100);
		tap(result.RetryButton);
		assertTrue(layer() instanceof GamePlayScene);
		// Retry keeps GameMode at 1, which is time attack.
		assertEquals(1, MainData.GameMode);
	}

	@Test
	public void aClearTweetsTheScoreAndOpensTheRanking() {
		start();
		ResultScene result = clearNormal(2);
		tap(result.TwitterButton);
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The text parameter of the view intent's data is the English phrase with the 2 hits.
		assertEquals("I get 2 hits in『Knock and Run』!  http://app.example/r/pinpon/a/",
				Uri.parse(tweet.getDataString()).getQueryParameter("text"));
		tap(result.RankingButton);
		assertTrue(layer() instanceof RankingScene);
	}
}
