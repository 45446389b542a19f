package cbg;

import cbg.GameInterface.Screen.GameScreen;
import cbg.GameInterface.Screen.SelectLevelScreen;
import cbg.GameInterface.Screen.StartScreen;
import cbg.GameInterface.cmn.DataGrid;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: starts the game in its Android host, plays the GPU's part and prints each
 * screen the game shows while a player opens the menu, level selection and level 2, then pauses.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	private GameHost host;
	private Screen shown;

	private void play(int frames) throws Exception {
		for (int i = 0; i < frames; i++) {
			host.frames(1);
			if (host.screen() != shown) {
				shown = host.screen();
				System.out.println("screen: " + shown.getClass().getSimpleName());
			}
		}
	}

	@Test
	public void start() throws Exception {
		host = new GameHost();
		host.crazyGame().getSetting().putInt("Level[1]", 100);
		host.crazyGame().getSetting().commit();
		play(1);
		host.until(StartScreen.class);
		play(1);
		System.out.println("tap Play");
		host.tap(240, 50);
		play(30);
		SelectLevelScreen selection = (SelectLevelScreen) host.screen();
		for (Actor grid : selection.m_stage.getActors())
			if (grid instanceof DataGrid) {
				Vector2 tile = ((DataGrid) grid).getChildren().get(1).localToStageCoordinates(new Vector2(50, 50));
				System.out.println("tap level 2");
				host.tap(tile.x, tile.y);
			}
		play(90);
		System.out.println("level 2 shown: " + (host.screen() instanceof GameScreen));
		System.out.println("press Back");
		host.back();
		play(10);
		System.out.println("pause window open: " + ((GameScreen) host.screen()).isFlagBlock());
	}
}
