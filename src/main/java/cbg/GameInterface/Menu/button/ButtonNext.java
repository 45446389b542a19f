/*
 * Shows the "next" image from its own texture, 245 units wide, centred on x = 240 (half the
 * 480-unit virtual width) at y = 350.
 */
package cbg.GameInterface.Menu.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ButtonNext extends Actor{
    private Texture m_texture;
    private Sprite m_sprite;

    public ButtonNext() {
        m_texture = new Texture(Gdx.files.internal("data/next.png"));
        m_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        m_sprite = new Sprite(m_texture);
        // A 490x120 image becomes 245x60.
        m_sprite.setSize(245, m_sprite.getHeight()*245/m_sprite.getWidth());
        m_sprite.setPosition(240-m_sprite.getWidth()/2,350);
        // Actor bounds copy the sprite so touches land where the image is drawn. Draw uses the
        // sprite's stored position, so moving the actor later does not move the image.
        setSize(m_sprite.getWidth(), m_sprite.getHeight());
        setPosition(240-m_sprite.getWidth()/2,350);
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        m_sprite.draw(batch);
    }

    /**
     * Frees the texture this button created itself.
     */
    public void dispose(){
        m_texture.dispose();
        m_sprite = null;
    }
}
