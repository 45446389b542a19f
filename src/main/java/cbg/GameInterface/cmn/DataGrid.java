package cbg.GameInterface.cmn;

import cbg.CrazyBuildingGame;
import cbg.GameInterface.Screen.HorizontalSlidingPane.ItemLevel;
import cbg.Level;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Builds a 4x4 grid of level tiles for the current section, appending each Level to the game's
 * list in play order.
 */
public class DataGrid extends Table {

	private boolean isActive;
	private boolean isCompleted;
	private Level m_level;

	public DataGrid(final CrazyBuildingGame CrazyGame) {
		// First level id of this page; for example section 1 with 16 levels per page starts at 17.
		int role = CrazyGame.getNumberSection() * CrazyGame.getNumberLevel() + 1;
		for (int i = 0; i < 4; i++) {
			this.row();
			for (int j = 0; j < 4; j++) {
				final int count = CrazyGame.getSetting().getInt("Level[" + role + "]", 0);
				// A level is playable if it is the very first, already has credit, or the previous
				// level has credit.
				isActive = (role == 1
						|| (count > 0) || CrazyGame.getSetting()
						.getInt("Level[" + (role - 1) + "]", 0) > 0) ? true
						: false;
				isCompleted = (count > 0) ? true : false;
				m_level = new Level(role);
				m_level.setComplete(isCompleted);
				m_level.setGredits(count);
				if (CrazyGame.getSetting().getBoolean("BestLevel[" + role + "]", false)) {
					m_level.setBest(true);
				} else {
					m_level.setBest(false);
				}
				// Appended in role order, so the list holds levels in the same order as the grid.
				CrazyGame.getListLevel().add(m_level);
				this.add(
						new ItemLevel(role,count, isActive, m_level.getBest(), CrazyGame.qualityPath)).center().space(0, 0, 40,
						10);
				role++;
			}
		}
		this.pack();
	}

}
