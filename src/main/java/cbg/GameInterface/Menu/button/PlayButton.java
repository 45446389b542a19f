/*
 * Shows the "play" region of the interface atlas, tinted and scaled from a 350-unit base width. It
 * is centred on x = 240 and rests on the bottom edge at y = 0. Sprite and actor share size and
 * position, so the touch area matches the image.
 */
package cbg.GameInterface.Menu.button;

import cbg.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PlayButton extends Actor {
    private TextureAtlas m_atlasInterface;
    private Sprite m_sprite;

    public PlayButton(float scale, Color color, String path) {
        m_atlasInterface    = Assets.getInstance().getAsset().get("data/" + path + "Interface.pack");
        m_sprite            = new Sprite(m_atlasInterface.findRegion("ButtonPlay"));
        // With scale 1 the width is 350 and the left edge is 240 - 175 = 65.
        m_sprite.setSize(350 * scale, 350 * scale * m_sprite.getHeight() / m_sprite.getWidth());
        m_sprite.setPosition(240 - m_sprite.getWidth() / 2, 0);
        m_sprite.setColor(color);
        setSize(m_sprite.getWidth(), m_sprite.getHeight());
        this.setPosition(240 - m_sprite.getWidth() / 2, 0);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        m_sprite.draw(batch);
    }

    /**
     * Only drops references; the atlas stays loaded in the shared store.
     */
    public void dispose() {
        m_sprite = null;
        m_atlasInterface = null;
    }
}
