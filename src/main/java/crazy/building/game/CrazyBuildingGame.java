package crazy.building.game;

import com.badlogic.gdx.Game;

import crazy.building.game.GameInterface.GameScreen;

/**
 * The level editor's game: it shows the editor screen.
 */
public class CrazyBuildingGame extends Game {
	@Override
	public void create() {
		setScreen(new GameScreen());
	}
}
