/*
 * Shows a purchase page: a background scaled to full screen height and a "buy" text sprite, both
 * from atlases loaded in show, with the stage's actors drawn over them. Releasing the back key
 * disposes the screen and opens level selection.
 */
package cbg.GameInterface.Screen;

import cbg.CrazyBuildingGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class PurchaseScreen extends AbstractScreen {
    private boolean flagBackKey;
    private boolean flagScale;
    private boolean flagMigalka = true;

    private Sprite  m_sprite;
    private Sprite  m_text;
    private float   m_time;

    public PurchaseScreen(CrazyBuildingGame m_game) {
        super(m_game);
    }

    @Override
    public void render(float delta) {
        // Clears, advances the stage and sets the projection before anything is drawn.
        super.render(timeStep);

        getBatch().begin();
        m_sprite.draw(getBatch());
        m_text.draw(getBatch());
        // The stage root is drawn inside this batch's begin/end, so actors share the screen
        // camera's projection.
        m_stage.getRoot().draw(getBatch(), 1);
        getBatch().end();
        // Runs last, so nothing draws after a possible dispose in the same frame.
        MyBackKey();
    }

    @Override
    public void show() {
        super.show();
        TextureAtlas m_atlas = new TextureAtlas(Gdx.files.internal("data/" + m_crazyGame.qualityPath + "SelectLevel.pack"));
        m_sprite = new Sprite(m_atlas.findRegion("SelectLevel"));
        // A 600x1000 region becomes 480x800 and is placed at x = 0; wider regions overhang both
        // sides equally.
        m_sprite.setSize(m_sprite.getWidth() * CAMERA_HEIGHT / m_sprite.getHeight(), CAMERA_HEIGHT);
        m_sprite.setPosition((CAMERA_WIDTH - m_sprite.getWidth()) / 2, 0);

        TextureAtlas m_atlas1 = new TextureAtlas(Gdx.files.internal("data/" + m_crazyGame.qualityPath + "Interface.pack"));
        m_text = new Sprite(m_atlas1.findRegion("TextBuy"));
        // A 500x100 text region becomes 400x80, placed with its left edge at 35.
        m_text.setSize(400, m_text.getHeight() * 400 / m_text.getWidth());
        m_text.setPosition(35, 450);
    }

    // Returns to level selection once the back key is released
    private void MyBackKey() {
        if (Gdx.input.isKeyPressed(Keys.BACK)) {
            flagBackKey = true;
        }

        // Acts on release rather than on press, so one press leads to exactly one switch.
        if (flagBackKey && !Gdx.input.isKeyPressed(Keys.BACK)) {
            flagBackKey = false;
            dispose();
            m_crazyGame.setScreen(new SelectLevelScreen(m_crazyGame));
        }
    }

    @Override
    public void dispose() {
        // The batch is freed first, then the stage is emptied and freed.
        super.dispose();
        m_stage.clear();
        m_stage.dispose();
    }
}
