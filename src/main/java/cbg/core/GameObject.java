/*
 * Holds a sprite, an element, a texture and a tutorial object that belong together. dispose
 * removes the element from its stage, disposes the tutorial object and the texture, and drops
 * every reference. m_texture must be set before dispose, unlike the two null-checked members.
 */
package cbg.core;

import cbg.core.tutorial.TutObject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class GameObject {
    public Sprite m_skin;
    public BaseElement m_baseElement;
    public Texture m_texture;
    public TutObject m_tutObject;

    public void dispose() {
        if (m_baseElement != null) {
            m_baseElement.remove();
            m_baseElement = null;
        }
        if (m_tutObject != null) {
            m_tutObject.dispose();
            m_tutObject = null;
        }
        m_skin = null;
        m_texture.dispose();
        m_texture = null;
    }

}
