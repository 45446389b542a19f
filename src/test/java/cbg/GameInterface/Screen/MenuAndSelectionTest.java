/*
 * Drives the game through GameHost from the loader to the menu, the level selection and the
 * purchase screen. It checks exit handling, the service ids read at start, saved progress shown on
 * the grid, which tiles open a level, and paging between sections. Each test builds its own host.
 * Progress is written to SecurePreferences before the host starts, so the grid reads it at start.
 * Private fields such as idContainer and i_curLevel are read by reflection.
 */
package cbg.GameInterface.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cbg.CrazyBuildingGame;
import cbg.GameHost;
import cbg.GameInterface.Menu.ExitWindow;
import cbg.GameInterface.Screen.HorizontalSlidingPane.ItemLevel;
import cbg.GameInterface.cmn.DataGrid;
import cbg.Level;
import cbg.Securepreferences.SecurePreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuAndSelectionTest {

	private GameHost host;

	/**
	 * Waits for the menu, taps its Play point and waits until the selection screen is shown.
	 */
	private SelectLevelScreen toSelection() throws Exception {
		host.until(StartScreen.class);
		host.tap(240, 50); // Play
		return host.until(SelectLevelScreen.class);
	}

	/**
	 * Reads the sliding pane's private page index; the swipe tests check it apart from the game's
	 * section number, because past the free sections the two no longer move together.
	 */
	private int page(SelectLevelScreen screen) throws Exception {
		Field f = SelectLevelScreen.class.getDeclaredField("idContainer");
		f.setAccessible(true);
		return f.getInt(screen);
	}

	/**
	 * Drags sideways at y 120; a drag from a larger x to a smaller x asks for the next page. Then
	 * 25 frames are drawn so the slide can finish.
	 */
	private void swipe(float fromX, float toX) throws Exception {
		host.drag(fromX, 120, toX, 120);
		host.frames(25); // the slide takes 0.4 s
	}

	/**
	 * Searches each DataGrid on the stage for the tile whose id is that level; every child of a
	 * grid is cast to ItemLevel.
	 */
	private ItemLevel tile(SelectLevelScreen screen, int level) {
		for (Actor actor : screen.m_stage.getActors())
			if (actor instanceof DataGrid)
				for (Actor item : ((DataGrid) actor).getChildren())
					if (((ItemLevel) item).getId() == level)
						return (ItemLevel) item;
		throw new AssertionError("no tile for level " + level);
	}

	private void tapTile(SelectLevelScreen screen, int level) throws Exception {
		// (50, 50) is used as the tile's centre in its own coordinates.
		Vector2 centre = tile(screen, level).localToStageCoordinates(new Vector2(50, 50));
		host.tap(centre.x, centre.y);
	}

	@Test
	public void startShowsTheLoaderThenTheMenuAndReadsTheServiceIds() throws Exception {
		host = new GameHost();
		assertTrue(host.screen() instanceof LoaderScreen);
		host.until(StartScreen.class);
		CrazyBuildingGame game = host.crazyGame();
		// The loader filled 64 leaderboard ids keyed by level number, where level 1 maps to
		// lb-level-1, and 5 achievement ids.
		assertEquals(64, game.m_listLeaderCode.getListLeaderboard().size());
		assertEquals("lb-level-1", game.m_listLeaderCode.getListLeaderboard().get("1"));
		assertEquals(5, game.m_listLeaderCode.getAchievement().size());
	}

	@Test
	public void backOpensTheExitWindowNoClosesItYesReportsTheSessionAndExits() throws Exception {
		host = new GameHost();
		StartScreen menu = host.until(StartScreen.class);
		host.back();
		assertTrue(menu.m_CurrentWindow instanceof ExitWindow);
		host.tap(360, 320); // No
		assertNull(menu.m_CurrentWindow);
		assertFalse(host.activity.isFinishing());

		host.back();
		host.tap(120, 320); // Yes
		// Runs pending main-looper tasks so that the activity's finish has taken effect before
		// isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.activity.isFinishing());
		boolean reported = false;
		// The session report is looked for in the log under the tag Tracker; any one message with
		// the SessionGame marker is enough.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker"))
			reported |= item.msg.contains("&utc=SessionGame");
		assertTrue(reported);
	}

	@Test
	public void theGridShowsSavedProgressAndBackReturnsToTheMenu() throws Exception {
		SecurePreferences prefs = new SecurePreferences(RuntimeEnvironment.getApplication());
		prefs.putInt("Level[1]", 300);
		prefs.putBoolean("BestLevel[1]", true);
		prefs.putInt("Level[5]", 250);
		prefs.commit();
		host = new GameHost();
		SelectLevelScreen screen = toSelection();
		assertEquals(0, host.crazyGame().getNumberSection());

		// Index 0 stays unused so that each index equals its level number.
		boolean[] open = new boolean[17];
		for (int level = 1; level <= 16; level++)
			open[level] = tile(screen, level).isActive();
		// level 1 always; a level with credit; a level after one with credit
		assertTrue(open[1] && open[2] && open[5] && open[6]);
		assertFalse(open[3] || open[4] || open[7] || open[16]);
		List<Level> levels = host.crazyGame().getListLevel();
		// Level 1 of the first section is the 16th entry from the end of the list. Its credits and
		// best flag come from the prefs written above. Level 5, the 12th from the end, has credits
		// but no best flag.
		Level first = levels.get(levels.size() - 16);
		assertEquals(300, first.getCredits());
		assertTrue(first.getBest());
		assertFalse(levels.get(levels.size() - 12).getBest());

		host.back();
		host.until(StartScreen.class);
	}

	@Test
	public void aTapOnAnOpenLevelPlaysItAndOnALockedOneDoesNothing() throws Exception {
		SecurePreferences prefs = new SecurePreferences(RuntimeEnvironment.getApplication());
		prefs.putInt("Level[1]", 300);
		prefs.commit();
		host = new GameHost();
		SelectLevelScreen screen = toSelection();
		// Level 2 has no credit, so level 3 is locked, and after 30 frames the selection screen is
		// still shown.
		tapTile(screen, 3);
		host.frames(30);
		assertSame(screen, host.screen());
		tapTile(screen, 2);
		GameScreen level = host.until(GameScreen.class);
		Field f = GameScreen.class.getDeclaredField("i_curLevel");
		f.setAccessible(true);
		assertEquals(2, f.getInt(level));
	}

	@Test
	public void swipesMoveBetweenFreeSectionsAndPastThemSlideTheOfferInAndOut() throws Exception {
		host = new GameHost();
		SelectLevelScreen screen = toSelection();
		swipe(100, 400); // right at the first section: nothing
		assertEquals(0, host.crazyGame().getNumberSection());
		swipe(400, 100);
		assertEquals(1, host.crazyGame().getNumberSection());
		assertEquals(1, page(screen));

		// Section 1 is the last free one, so this swipe keeps the section at 1 and moves to page
		// 3; Back then moves on to page 4.
		swipe(400, 100); // past the last free section
		assertEquals(1, host.crazyGame().getNumberSection());
		assertEquals(3, page(screen));
		host.back();
		host.frames(25);
		assertEquals(4, page(screen));
		swipe(400, 100);
		assertEquals(3, page(screen));
		swipe(100, 400);
		assertEquals(4, page(screen));
		assertSame(screen, host.screen());

		// From page 4, a right swipe returns to section 0 and page 2.
		swipe(100, 400);
		assertEquals(0, host.crazyGame().getNumberSection());
		assertEquals(2, page(screen));
	}

	@Test
	public void withEverySectionPaidThePageAfterTheLastIsTheNewLevelsPage() throws Exception {
		host = new GameHost();
		// Marking the game as bought, with every section purchased, lets left swipes reach
		// sections 1 to 3. Once more gives page 5, and Back gives page 6 while the section stays
		// at 3.
		host.crazyGame().isBuy = true;
		host.crazyGame().setPurchaseNumberSection(host.crazyGame().getMaxNumberSection());
		SelectLevelScreen screen = toSelection();
		for (int section = 1; section <= 3; section++) {
			swipe(400, 100);
			assertEquals(section, host.crazyGame().getNumberSection());
		}
		swipe(400, 100);
		assertEquals(5, page(screen));
		host.back();
		host.frames(25);
		assertEquals(6, page(screen));
		assertEquals(3, host.crazyGame().getNumberSection());
	}

	@Test
	public void thePurchaseScreenShowsAndBackReturnsToSelection() throws Exception {
		host = new GameHost();
		host.until(StartScreen.class);
		// The purchase screen is set directly, and Back from it still leads to the selection
		// screen.
		host.crazyGame().setScreen(new PurchaseScreen(host.crazyGame()));
		host.frames(3);
		host.back();
		host.until(SelectLevelScreen.class);
	}
}
