/*
 * Plays normal mode and moves the activity through pause, resume and destroy. Pause stops the play
 * music and freezes the game clock, and resume lets the clock move again. Destroy leaves both
 * media players released, and the refresh loop stops, so a house ad allowed afterwards never
 * shows.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galridex.knockandrun.scene.GamePlayScene;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LifecycleTest extends GameTestBase {
	@Test
	public void pauseStopsMusicAndClockResumeGoesOnDestroyReleasesPlayers() {
		start();
		GamePlayScene play = play(0);
		controller.pause();
		assertFalse(Global.BGM2.isPlaying());
		float time = play.TimeDuration;
		idle(10000);
		// The delta of 0 requires TimeDuration to be unchanged after 10 seconds of looper time
		// while paused.
		assertEquals(time, play.TimeDuration, 0);
		controller.resume();
		idle(100);
		assertTrue(play.TimeDuration > time);
		controller.pause().stop().destroy();
		// END is the shadow player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Global.BGM1).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Global.BGM2).getState());
		// The refresh loop has stopped: a house ad allowed now never comes up.
		activity.m_loggingSystem.setcanshowHouseAds();
		// Two seconds would cover at least one once-per-second tick, so the loop would have shown
		// the ad by now if it were still running.
		idle(2000);
		assertFalse(activity.showwebView);
	}
}
