/*
 * Seeds the stored scores and reads them back through RankingScene's two tabs: normal scores as
 * NHits, times as seconds:hundredths, with dates, and the latest result marked in yellow. A second
 * case calls ResultScene's save methods directly to check that the hit table stays descending and
 * the time table ascending, each with ten slots.
 */
package com.galridex.knockandrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galridex.knockandrun.scene.RankingScene;
import com.galridex.knockandrun.scene.ResultScene;
import com.galridex.knockandrun.scene.TitleScene;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2d.types.ccColor3B;
import org.junit.Test;

public class RankingTest extends GameTestBase {
	@Test
	public void rankingListsBothTablesWithTheLastScoreInYellow() {
		start();
		// Normal slots 0 and 1 hold 5 and 2 hits and time slot 0 holds 12.5, each with its own
		// date string.
		prefs("Preference").edit().putInt("HISCOREHIT0", 5).putString("DATETIMEHIT0", "2026/01/01")
				.putInt("HISCOREHIT1", 2).putString("DATETIMEHIT1", "2026/01/02")
				.putFloat("HISCORETIME0", 12.5f).putString("DATETIMETIME0", "2026/01/03").commit();
		// clearNormal(2) adds a 2-hit score, equal to the one stored in slot 1.
		tap(clearNormal(2).RankingButton);
		RankingScene ranking = layer();
		assertEquals("5Hits", ranking.Score[0].getString());
		assertSame(ccColor3B.ccWHITE, ranking.Score[0].getColor());
		// A tie goes below the stored score.
		assertEquals("2026/01/02", ranking.Date[1].getString());
		// Yellow is on Score[1], the stored row with the same 2 hits, and on Rank[2], the new row;
		// row 0 with 5 hits stays white.
		assertSame(ccColor3B.ccYELLOW, ranking.Score[1].getColor());
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), ranking.Date[2].getString());
		assertSame(ccColor3B.ccYELLOW, ranking.Rank[2].getColor());
		// Slot 3 was never written, so it shows 0Hits.
		assertEquals("0Hits", ranking.Score[3].getString());
		tap(ranking.ButtonTimeAttack);
		assertTrue(ranking.TimeAttackTab.getVisible());
		// 12.5 seconds is shown as 12:50, whole seconds, a colon and hundredths.
		assertEquals("12:50", ranking.Score[0].getString());
		assertEquals("2026/01/03", ranking.Date[0].getString());
		assertSame(ccColor3B.ccWHITE, ranking.Score[1].getColor());
		tap(ranking.ButtonNormal);
		assertEquals("5Hits", ranking.Score[0].getString());
		tap(ranking.ButtonHome);
		assertSame(TitleScene.getScene(), org.cocos2d.nodes.CCDirector.sharedDirector().getRunningScene());
	}

	@Test
	public void topTenKeepsHitsDescendingAndTimesAscending() {
		start();
		for (int i = 0; i < 10; i++) {
			// Fills all ten hit slots with 100, 90, and so on down to 10.
			prefs("Preference").edit().putInt("HISCOREHIT" + i, 100 - 10 * i).commit();
		}
		prefs("Preference").edit().putFloat("HISCORETIME0", 5f).putFloat("HISCORETIME1", 9f).commit();
		// A ResultScene is built directly, so its save methods run without playing a game.
		ResultScene result = new ResultScene();
		MainData.KnockScore = 0;
		result.SaveDataNormal();
		// A score of 0 does not enter the full table, so slot 9 keeps 10.
		assertEquals(10, prefs("Preference").getInt("HISCOREHIT9", 0));
		MainData.KnockScore = 55;
		result.SaveDataNormal();
		// 55 goes below 60 in slot 4 and takes slot 5. The scores 50, 40, 30 and 20 move down one
		// slot and 10 drops out, so slot 9 becomes 20.
		assertEquals(60, prefs("Preference").getInt("HISCOREHIT4", 0));
		assertEquals(55, prefs("Preference").getInt("HISCOREHIT5", 0));
		assertEquals(20, prefs("Preference").getInt("HISCOREHIT9", 0));
		MainData.TimeScore = 7f;
		result.SaveDataTimeAttack();
		assertEquals(5f, prefs("Preference").getFloat("HISCORETIME0", 0), 0);
		assertEquals(7f, prefs("Preference").getFloat("HISCORETIME1", 0), 0);
		// 7 lies between 5 and 9, so it takes slot 1 and pushes 9 to slot 2.
		assertEquals(9f, prefs("Preference").getFloat("HISCORETIME2", 0), 0);
		// A slot holding 0 is free: it takes the carried time and nothing after it moves.
		prefs("Preference").edit().putFloat("HISCORETIME1", 0f).commit();
		MainData.TimeScore = 3f;
		// 3 is below 5, so it takes slot 0, and the carried 5 fills the freed slot 1.
		result.SaveDataTimeAttack();
		assertEquals(3f, prefs("Preference").getFloat("HISCORETIME0", 0), 0);
		assertEquals(5f, prefs("Preference").getFloat("HISCORETIME1", 0), 0);
		assertEquals(9f, prefs("Preference").getFloat("HISCORETIME2", 0), 0);
	}
}
