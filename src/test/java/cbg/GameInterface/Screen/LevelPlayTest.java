/*
 * Plays levels through GameHost at 1/45 s a frame and checks piece physics, the selection bubble,
 * tower measuring and the indicator, and what the win, failed and pause windows save and open
 * next. Each test opens a level by number, arranges or upsets pieces with base-class helpers, then
 * reads private fields by name to check state.
 */
package cbg.GameInterface.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cbg.GameHost;
import cbg.Securepreferences.SecurePreferences;
import cbg.core.Buble;
import cbg.tween.MyInteger;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

/** The jobs of playing a level, run through MainActivity in the game's host. */
public class LevelPlayTest extends LevelTestBase {

	@Test
	public void piecesFallIntoPlayAndTheBubbleMovesRotatesAndReleasesThem() throws Exception {
		open(2);
		Body top = body("3");
		// Pieces start static and turn dynamic after the first frame; 60 more frames let piece 3
		// settle before it is tapped.
		assertEquals(BodyType.StaticBody, top.getType());
		host.frames(1);
		assertEquals(BodyType.DynamicBody, top.getType());
		host.frames(60);
		Vector2 c = centre("3");
		host.tap(c.x, c.y);
		Buble bubble = field(level.m_vGameObject.get("3").m_baseElement, "m_buble");
		assertTrue(bubble.isVisible());
		// A tap shows the bubble and makes the piece static, so the drags below move it without
		// physics pulling on it.
		assertEquals(BodyType.StaticBody, top.getType());
		host.drag(c.x, c.y, c.x + 60, c.y + 150); // the inner circle moves
		assertEquals(c.x + 60, centre("3").x, 2);
		assertEquals(c.y + 150, centre("3").y, 2);
		c = centre("3");
		// Starting 100 pixels above the centre misses the drag circle but hits the rotate ring;
		// ending 100 pixels to the left swings the touch a quarter turn round the centre, so the
		// angle reaches π/2 while the centre stays put.
		host.drag(c.x, c.y + 100, c.x - 100, c.y); // the ring turns a quarter
		assertEquals(Math.PI / 2, top.getAngle(), 0.05);
		assertEquals(c, centre("3"));
		// A second tap with no movement closes the bubble and makes the piece dynamic, so it falls
		// more than 10 pixels in 20 frames.
		host.tap(c.x, c.y);
		assertEquals(BodyType.DynamicBody, top.getType());
		host.frames(20);
		assertTrue(centre("3").y < c.y - 10);
	}

	@Test
	public void theTowerOnThePlatformIsMeasuredAndTheIndicatorMovesToIt() throws Exception {
		open(20);
		host.frames(250);
		// The measured height is piece 5's extent scaled by 100 and rounded, and the indicator's y
		// follows it within a pixel.
		assertEquals(Math.round(extent(body("5"))[1] * 100), height());
		assertEquals(height(), ((Actor) field(level, "m_Indicator")).getY(), 1);
	}

	@Test
	public void afterAPauseLongerThanItsFiveSecondMoveTheIndicatorStillFollowsTheTower() throws Exception {
		open(2);
		host.frames(60);
		int before = height();
		// The tap at 40, 760 pauses, and 240 frames, over five seconds, outlast the indicator's
		// move; press 4 then resumes.
		host.tap(40, 760);
		host.frames(240);
		stack("3", 0, "2", Math.PI / 2); // rebuilt while frozen
		press("4");
		host.frames(100);
		assertTrue(height() != before);
		assertEquals(height(), ((Actor) field(level, "m_Indicator")).getY(), 1);
	}

	@Test
	public void fiveSecondsAtTheFinishWinAndNextOpensTheFollowingLevel() throws Exception {
		open(2); // finish 250, record 290
		host.frames(1);
		stack("3", 0, "2", Math.PI / 2);
		host.frames(45);
		assertTrue(height() >= 250 && height() < 290);
		float countdown = field(level, "m_CountDown");
		assertTrue(countdown < 5);
		// Stopping three frames short of the countdown shows no window, while six more frames
		// cross it; a countdown of 4 s, for example, runs 177 frames first.
		host.frames(Math.round(countdown * 45) - 3); // frames are 1/45 s apart
		assertNull(window());
		host.frames(6);
		assertEquals("WinWindow", window());
		MyInteger score = field(level.m_CurrentWindow, "result");
		host.frames(30);
		// The shown score counts up: partway after 30 frames and equal to the height after 90.
		assertTrue(score.getValue() > 0 && score.getValue() < height());
		host.frames(60);
		assertEquals(height(), score.getValue());
		assertEquals("World record: 290", field(level.m_CurrentWindow, "s_wResult"));
		// The height stays below the 290 record, so no medal is drawn, BestLevel stays false and
		// Medals stays empty, though the height is still saved.
		assertFalse((Boolean) field(level.m_CurrentWindow, "isDrawMedal"));
		SecurePreferences p = prefs();
		assertEquals(height(), p.getInt("Level[2]", 0));
		assertFalse(p.getBoolean("BestLevel[2]", false));
		assertEquals("", p.getString("Medals", ""));
		// MainActivity signs in at start, so the new best goes to the level's leaderboard.
		assertTrue(GameHost.playLogged("submitScore lb-level-2 " + height()));
		press("3");
		assertEquals(3, (int) field(next(), "i_curLevel"));
	}

	@Test
	public void nextAfterTheLastFreeLevelGoesToSelectionInAnUnpaidGame() throws Exception {
		open(32); // the last level of MainActivity's two free sections; finish 420
		host.frames(1);
		stack("2", 0, "3", Math.PI / 2, "4", 0, "5", 0);
		untilWindow();
		assertEquals("WinWindow", window());
		// After the last free level of a game with no purchase, Next leads to level selection with
		// flagDirect 1 rather than to level 33.
		press("3");
		Object selection = next();
		assertTrue(selection instanceof SelectLevelScreen);
		assertEquals(1, (int) field(selection, "flagDirect"));
	}

	@Test
	public void theRecordWinsAMedalAndNextAfterTheLastLevelSlidesSelectionOn() throws Exception {
		host = new GameHost();
		host.until(StartScreen.class);
		host.crazyGame().isBuy = true; // a bought game: every section purchased
		host.crazyGame().setPurchaseNumberSection(host.crazyGame().getMaxNumberSection());
		open(64); // finish 600, record 630
		host.frames(1);
		stack("2", 0, "3", 0, "4", 0, "6", 0, "7", 0, "5", Math.PI / 2);
		untilWindow();
		assertEquals("WinWindow", window());
		// Reaching 630 beats the record, so after 90 more frames a medal is drawn and
		// BestLevel[64] is set.
		assertTrue(height() >= 630);
		host.frames(90);
		assertTrue((Boolean) field(level.m_CurrentWindow, "isDrawMedal"));
		SecurePreferences p = prefs();
		assertEquals(height(), p.getInt("Level[64]", 0));
		assertTrue(p.getBoolean("BestLevel[64]", false));
		assertEquals(String.valueOf((char) 64), p.getString("Medals", "")); // one character per medalled level
		assertEquals(0, p.getInt("CountUnlock", 0));
		press("3");
		Object selection = next();
		assertTrue(selection instanceof SelectLevelScreen);
		assertEquals(1, (int) field(selection, "flagDirect"));
		host.frames(30);
		assertEquals(1, host.crazyGame().getNumberSection());
	}

	@Test
	public void aPieceOnTheGroundFailsAndAnUnlockPassesTheLevel() throws Exception {
		SecurePreferences p = prefs();
		p.putInt("CountUnlock", 1);
		p.commit();
		open(5); // finish 265
		host.frames(30);
		dropOff("3");
		untilWindow();
		assertEquals("FailedWindow", window());
		// The failed window shows the one stored unlock; press 8 spends it, opens level 6 and
		// saves the finish height 265 for level 5.
		assertEquals("1", field(level, "s_countUnlock"));
		press("8");
		assertEquals(6, (int) field(next(), "i_curLevel"));
		assertEquals(0, prefs().getInt("CountUnlock", -1));
		assertEquals(265, prefs().getInt("Level[5]", 0));
	}

	@Test
	public void thePauseButtonOrBackFreezesThePiecesAndThePauseWindowWorks() throws Exception {
		open(20);
		host.frames(120);
		int height = height();
		host.tap(40, 760);
		assertEquals("PauseWindow", window());
		Body top = body("5");
		assertEquals(BodyType.StaticBody, top.getType());
		top.setTransform(top.getPosition().x, top.getPosition().y + 1, 0);
		host.frames(30);
		assertEquals(height, height()); // no measuring while paused
		Object shown = level.m_CurrentWindow;
		assertEquals("ButtonSoundOn", field(button("6"), "s_name"));
		// Toggling sound rebuilds the pause window and flips the button to its off name.
		press("6");
		assertFalse(host.crazyGame().isFlagSoundOn());
		assertNotSame(shown, level.m_CurrentWindow);
		assertEquals("ButtonSoundOff", field(button("6"), "s_name"));
		press("7");
		assertTrue(GameHost.playLogged("getScores lb-level-20"));
		press("4");
		assertNull(window());
		assertEquals(BodyType.DynamicBody, top.getType());
		host.frames(10);
		// Back opens the pause window and a second Back closes it; a third Back followed by press
		// 2 reloads level 20 as a new screen.
		host.back();
		assertEquals("PauseWindow", window());
		host.back();
		assertNull(window());
		host.back();
		press("2");
		Object reloaded = next();
		assertNotSame(level, reloaded);
		assertEquals(20, (int) field(reloaded, "i_curLevel"));
	}

	@Test
	public void selectLevelOrBackOnAnOpenWindowReturnsToSelection() throws Exception {
		open(3);
		host.frames(30);
		dropOff("3");
		untilWindow();
		// From the failed window both button 1 and Back lead to level selection.
		press("1");
		assertTrue(next() instanceof SelectLevelScreen);
		open(3);
		host.frames(30);
		dropOff("3");
		untilWindow();
		host.back();
		assertTrue(next() instanceof SelectLevelScreen);
	}
}
