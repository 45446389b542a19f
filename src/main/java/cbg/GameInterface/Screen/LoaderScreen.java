/*
 * Each frame polls the shared asset loader without drawing. Once update() returns true, the screen
 * disposes itself and switches to StartScreen.
 */
package cbg.GameInterface.Screen;

import cbg.Assets;
import cbg.CrazyBuildingGame;

public class LoaderScreen extends AbstractScreen {

    public LoaderScreen(CrazyBuildingGame m_game) {
        super(m_game);
    }

    @Override
    public void render(float delta) {
        if (Assets.getInstance().getAsset().update()) {
            dispose();
            m_crazyGame.setScreen(new StartScreen(m_crazyGame));
        }
    }
}
