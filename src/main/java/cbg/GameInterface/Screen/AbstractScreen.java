/*
 * Base for the game's screens. It owns a stage, a tween manager, a camera and a sprite batch, and
 * fits a virtual 480x800 area to the device through camera zoom. Subclasses call super.render
 * first: it clears the frame, advances the stage, updates the camera and sets the batch
 * projection, and only then do they draw with getBatch. ShowWindow and CloseWindow keep at most
 * one IWindow open.
 */
package cbg.GameInterface.Screen;

import aurelienribon.tweenengine.TweenManager;

import cbg.CrazyBuildingGame;
import cbg.GameInterface.Menu.IWindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class AbstractScreen implements Screen {

    public final float CAMERA_WIDTH = 480f;
    public final float CAMERA_HEIGHT = 800f;
    public final CrazyBuildingGame m_crazyGame;
    public final Stage m_stage;
    protected IWindow m_CurrentWindow;
    /**
     * Fixed step passed in by some subclasses; render ignores its argument and reads the frame
     * time.
     */
    public float timeStep = 1.0f / 45.0f;
    public TweenManager m_tweenManager;
    private OrthographicCamera m_camera;
    private SpriteBatch m_batch;
    private float h_ratio_aspect;
    private float w_ratio_aspect;


    public AbstractScreen(CrazyBuildingGame m_game) {
        m_crazyGame = m_game;
        m_stage = new Stage();
        m_tweenManager = new TweenManager();

        // The viewport is in real pixels; zoom in show maps it onto virtual units.
        m_camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        m_batch = new SpriteBatch();
        // On a 480x960 device this is 800/960 ≈ 0.833. Zooming by it makes the 960-pixel-high
        // viewport cover 800 units. Only the height ratio drives zoom; the width ratio is just
        // exposed.
        h_ratio_aspect = CAMERA_HEIGHT / Gdx.graphics.getHeight();
        w_ratio_aspect = CAMERA_WIDTH / Gdx.graphics.getWidth();
        m_stage.setCamera(m_camera);
    }

    public SpriteBatch getBatch() {
        if (m_batch == null) {
            m_batch = new SpriteBatch();
        }
        return m_batch;
    }

    public OrthographicCamera getCamera() {
        if (m_camera == null) {
            m_camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        return m_camera;
    }

    public float getHRatio() {
        return h_ratio_aspect;
    }

    public float getWRatio() {
        return w_ratio_aspect;
    }

    @Override
    public void show() {
        // Puts the camera centre at the virtual area's centre, so (0,0) is the bottom-left
        // corner, however often show runs.
        m_camera.position.set(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2, 0);
        m_camera.zoom = h_ratio_aspect;
        // The stage takes touches while this screen is shown.
        Gdx.input.setInputProcessor(m_stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        m_stage.act(Gdx.graphics.getDeltaTime());

        m_camera.update();
        // Set after the camera update, so batches drawn later in the frame use the current matrix.
        m_batch.setProjectionMatrix(m_camera.combined);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the batch is freed here; subclasses free the stage themselves.
        m_batch.dispose();
    }

    public void ShowWindow(IWindow wnd) {
        // Any open window is closed first, so two never overlap.
        CloseWindow();
        m_CurrentWindow = wnd;
        m_CurrentWindow.Show();
    }

    public void CloseWindow() {
        if (m_CurrentWindow != null) {
            m_CurrentWindow.Close();
            m_CurrentWindow = null;
        }
    }
}
