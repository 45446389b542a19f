/*
 * Builds a 4×4 table of ItemLevel buttons for one section and, in the same pass, appends a Level
 * holding the stored credit and best flag for each button to the game's shared level list. Level
 * ids run on from getNumberSection() * getNumberLevel() + 1; if that product is 32, the grid shows
 * levels 33 to 48.
 */
package cbg.GameInterface.cmn;

import cbg.CrazyBuildingGame;
import cbg.GameInterface.Screen.HorizontalSlidingPane.ItemLevel;
import cbg.Level;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DataGrid extends Table {

	private boolean isActive;
	private boolean isCompleted;
	private Level m_level;

	public DataGrid(final CrazyBuildingGame CrazyGame) {
		int levelId = CrazyGame.getNumberSection() * CrazyGame.getNumberLevel() + 1;
		for (int i = 0; i < 4; i++) {
			this.row();
			for (int j = 0; j < 4; j++) {
				final int credit = CrazyGame.getSetting().getInt("Level[" + levelId + "]", 0);
				// A level is unlocked if it is level 1, has its own credit, or the previous level
				// has credit; with Level[4]=3 and Level[5]=0, level 5 is active but not complete.
				isActive = (levelId == 1
						|| (credit > 0) || CrazyGame.getSetting()
						.getInt("Level[" + (levelId - 1) + "]", 0) > 0) ? true
						: false;
				isCompleted = (credit > 0) ? true : false;
				m_level = new Level(levelId);
				m_level.setComplete(isCompleted);
				m_level.setCredits(credit);
				if (CrazyGame.getSetting().getBoolean("BestLevel[" + levelId + "]", false)) {
					m_level.setBest(true);
				} else {
					m_level.setBest(false);
				}
				// Appended in levelId order, so the list holds levels in the same order as the grid.
				CrazyGame.getListLevel().add(m_level);
				this.add(
						new ItemLevel(levelId,credit, isActive, m_level.getBest(), CrazyGame.qualityPath)).center().space(0, 0, 40,
						10);
				levelId++;
			}
		}
		// Sizes the table to the preferred size of its cells and spacing.
		this.pack();
	}

}
