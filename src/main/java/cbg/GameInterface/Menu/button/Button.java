/*
 * Draws one named region of a quality-specific interface atlas at a requested width, with the
 * height scaled to keep the region's proportions. The isVisible field switches drawing on and off
 * without removing the actor from its stage.
 */
package cbg.GameInterface.Menu.button;

import cbg.Assets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Button extends Actor {
    public boolean isVisible = true;
    private String s_name;
    private TextureAtlas m_skin;
    private Vector2 m_size;

    public Button(String name, float size, String path) {
        this.s_name = name;
        m_skin = Assets.getInstance().getAsset().get("data/" + path + "Interface.pack");
        // Height follows the region's aspect ratio: for a 200x100 region and size 150, the height
        // is 100*150/200 = 75.
        m_size = new Vector2(size, m_skin.findRegion(name).getRegionHeight() * size / m_skin.findRegion(name).getRegionWidth());
        setSize(m_size.x, m_size.y);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (isVisible) {
            batch.draw(m_skin.findRegion(s_name), getX(), getY(), 0, 0, m_size.x, m_size.y, 1, 1, 0);
        }
    }

    /**
     * Detaches from the parent and drops references, but leaves the atlas itself undisposed.
     */
    public void dispose() {
        this.remove();
        m_skin = null;
        m_size = null;
    }
}
