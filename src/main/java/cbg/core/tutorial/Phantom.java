/*
 * Draws a static target image at 70% scale and exposes a rectangle that callers use for placement
 * tests. The rectangle is fixed at construction and does not follow the sprite if the sprite moves
 * later. dispose detaches the actor and frees the texture, and skips freeing it on any later call.
 */
package cbg.core.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Phantom extends Actor
{
	private Sprite m_sprite;   
	private Texture m_texture;
	private Rectangle m_rectangle;
	
	public Phantom(float x, float y, float w, float h,String texture)
	{
		m_texture = new Texture(Gdx.files.internal(texture));
		m_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		m_sprite = new Sprite(m_texture);
		m_sprite.setScale(0.7f);
		m_sprite.setPosition(x,y);
		
	    // The rectangle sits 10 px right of and above (x, y), has the scaled size, and is 10 px
	    // taller; a 100x100 texture gives 70 wide by 80 high at (x+10, y+10).
	    m_rectangle = new Rectangle(x + 10, y + 10,  m_sprite.getWidth()*m_sprite.getScaleX(),m_sprite.getHeight()*m_sprite.getScaleY()+10);
	}

	public Rectangle getRec()
    {
    	return m_rectangle;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) 
    {
        m_sprite.draw(batch);
    }

    public void dispose() 
    {
    	remove();
    	
    	if(m_texture != null){
    		m_texture.dispose();  
    		m_texture = null;
    	}

        m_sprite = null;
        m_rectangle = null;
    }
}
