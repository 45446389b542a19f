/*
 * Checks section paging on a CrazyBuildingGame built with a null argument, where nextSection and
 * prevSection called with true only report the outcome and called with false also move the
 * section.
 */
package cbg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CrazyBuildingGameTest {

	private CrazyBuildingGame game(int section, int purchased) {
		CrazyBuildingGame game = new CrazyBuildingGame(null);
		game.setNumberSection(section);
		game.setPurchaseNumberSection(purchased);
		return game;
	}

	@Test
	public void nextSectionReportsWhatLiesAheadAndMovesOnlyWhenNotTesting() {
		// 1: another free section; 2: the locked-section offer; 0: nothing
		CrazyBuildingGame free = game(0, 2);
		assertEquals(1, free.nextSection(true));
		assertEquals(0, free.getNumberSection());
		assertEquals(1, free.nextSection(false));
		assertEquals(1, free.getNumberSection());
		// From section 1 with two purchased, the next step is reported as the locked offer, yet a
		// non-test call still moves to section 2.
		assertEquals(2, free.nextSection(true));
		assertEquals(2, free.nextSection(false));
		assertEquals(2, free.getNumberSection());
		// At section 2 the call returns 0 and the section stays where it is.
		assertEquals(0, free.nextSection(false));
		assertEquals(2, free.getNumberSection());
		// 3: the new-levels page after the last section, when every section is open
		CrazyBuildingGame paid = game(3, 5);
		assertEquals(3, paid.nextSection(true));
		assertEquals(3, paid.getNumberSection());
	}

	@Test
	public void prevSectionStopsAtTheFirstSection() {
		CrazyBuildingGame game = game(1, 2);
		assertEquals(1, game.prevSection(true));
		assertEquals(1, game.getNumberSection());
		// prevSection returns 1 while it can step back and 0 at section 0, where the section
		// stays.
		assertEquals(1, game.prevSection(false));
		assertEquals(0, game.getNumberSection());
		assertEquals(0, game.prevSection(false));
		assertEquals(0, game.getNumberSection());
	}
}
