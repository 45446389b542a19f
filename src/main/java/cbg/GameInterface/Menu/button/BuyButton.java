/*
 * Shows the "buy now" region of the interface atlas, tinted by the given colour and scaled from a
 * 350-unit base width. The button sits at y = 200 and is centred on x = 240, shifted sideways by
 * pos. Sprite and actor get the same size and position, so touch bounds match the drawn image.
 */
package cbg.GameInterface.Menu.button;

import cbg.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BuyButton extends Actor {
    private TextureAtlas m_atlasInterface;
    private Sprite m_sprite;

    public BuyButton(float pos, float scale, Color color, String path) {
        m_atlasInterface = Assets.getInstance().getAsset().get("data/" + path + "Interface.pack");
        m_sprite = new Sprite(m_atlasInterface.findRegion("ButtonBuyNow"));
        // With scale 0.5 the width is 175, and the height keeps the region's ratio.
        m_sprite.setSize(350 * scale, 350 * scale * m_sprite.getHeight() / m_sprite.getWidth());
        // For that 175-unit width, the left edge is 240 - 87.5 + pos = 152.5 + pos.
        m_sprite.setPosition(240 - m_sprite.getWidth() / 2 + pos, 200);
        m_sprite.setColor(color);
        setSize(m_sprite.getWidth(), m_sprite.getHeight());
        this.setPosition(240 - m_sprite.getWidth() / 2 + pos, 200);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        m_sprite.draw(batch);
    }

    /**
     * Only drops references; the shared atlas is left loaded.
     */
    public void dispose() {
        m_sprite = null;
        m_atlasInterface = null;
    }
}
