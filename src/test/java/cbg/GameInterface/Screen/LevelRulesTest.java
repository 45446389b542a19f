/*
 * Opens levels through LevelTestBase and checks GameScreen's rules for measuring tower height,
 * restarting the countdown, adding medals and unlocks, and handling an unlock request when none is
 * left. The tests move Box2D bodies directly, then call the screen's check methods or draw frames.
 * Results are compared with private fields read by reflection.
 */
package cbg.GameInterface.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cbg.CrazyBuildingGame;

import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;

/** The rules that playing a level rests on. */
public class LevelRulesTest extends LevelTestBase {

	/**
	 * Moves a piece up or down by that many metres and keeps its x and angle, so contacts can
	 * change without a physics step.
	 */
	private void lift(String key, float metres) {
		Body b = body(key);
		b.setTransform(b.getPosition().x, b.getPosition().y + metres, b.getAngle());
	}

	/**
	 * Gives the top edge of a piece in stage pixels, rounded so it compares with heightBuild; a
	 * top at 2.345 m gives 235.
	 */
	private int top(String key) {
		return Math.round(extent(body(key))[1] * 100);
	}

	@Test
	public void onlyRestingContactsCountAndOnlyWhileAPieceStandsOnThePlatform() throws Exception {
		open(20); // pieces 2 to 5 stacked
		host.frames(250);
		assertEquals(top("5"), height());
		// ControlBuilding then measures to the top of piece 4, the highest piece that is still
		// resting.
		lift("5", 0.1f); // still in contact with piece 4, no longer resting on it
		level.ControlBuilding();
		assertEquals(top("4"), height());
		lift("5", -0.1f);
		for (String key : new String[] { "2", "3", "4", "5" })
			lift(key, 3); // the whole tower off the platform
		level.ControlBuilding();
		// Every piece rose by 3 m, so piece 4's top is now 300 px higher; subtracting 300 gives
		// the height recorded before the lift.
		assertEquals(top("4") - 300, height()); // still the height last measured on the platform
	}

	@Test
	public void aHeightChangeRestartsTheCountdown() throws Exception {
		open(2); // finish 250
		host.frames(1);
		stack("3", 0, "2", Math.PI / 2);
		host.frames(90);
		float running = field(level, "m_CountDown");
		assertTrue(running < 4);
		// With no height change, the countdown keeps running from its value and is not reset.
		level.CallControlBuilding();
		assertEquals(running, field(level, "m_CountDown"), 0);
		lift("2", 0.1f);
		level.CallControlBuilding();
		assertTrue(height() < 250);
		// Lifting piece 2 breaks the stack, so the height falls below the finish and the countdown
		// is set back to 5.
		assertEquals(5f, field(level, "m_CountDown"), 0);
	}

	@Test
	public void aRepeatedLevelAddsNoMedalAndTheFifthMedalAddsAnUnlock() throws Exception {
		CrazyBuildingGame game = open(5).m_crazyGame;
		game.str_unloc_mem = "\2\3\4\6";
		// The first call appends one character for the level and adds one unlock; the second call
		// finds it already present and changes neither.
		call("UnlockPlus");
		assertEquals("\2\3\4\6\5", game.str_unloc_mem);
		assertEquals(1, game.getCountUnlock());
		call("UnlockPlus");
		assertEquals("\2\3\4\6\5", game.str_unloc_mem);
		assertEquals(1, game.getCountUnlock());
	}

	@Test
	public void withNoUnlockLeftTheFailWindowStaysAndSaysTemporarilyUnavailable() throws Exception {
		open(3);
		host.frames(30);
		dropOff("3");
		untilWindow();
		press("8");
		host.frames(30);
		assertEquals(level, host.screen());
		assertEquals("FailedWindow", window());
		assertTrue((Boolean) field(level, "flagUnavailable"));
		assertEquals(0, prefs().getInt("Level[3]", 0));
	}

	@Test
	public void anUnlockOnTheLastFreeLevelOrTheLastLevelGoesBackToSelection() throws Exception {
		for (int last : new int[] { 32, 64 }) {
			open(last).m_crazyGame.setCountUnlock(1);
			host.frames(30);
			dropOff("3");
			untilWindow();
			press("8");
			assertTrue(next() instanceof SelectLevelScreen);
			// Level 32 is checked with the last free level and 64 with the last level; only at 32
			// is the single unlock used up.
			assertEquals(last == 32 ? 0 : 1, host.crazyGame().getCountUnlock());
		}
	}
}
