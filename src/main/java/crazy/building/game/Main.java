/*
 * Desktop entry point that starts the game through the LWJGL backend in a 480 by 800 window with
 * GL20 turned off.
 */
package crazy.building.game;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new  LwjglApplicationConfiguration();
		cfg.title = "CrazyBuilding";
		cfg.useGL20 = false;
		cfg.width = 480;
		cfg.height = 800;

		new LwjglApplication( new CrazyBuildingGame(), cfg );
	}
}
