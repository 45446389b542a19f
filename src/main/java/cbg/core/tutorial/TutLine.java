/*
 * Draws up to two horizontal markers: the record line at y 584 and the finish line at y 476.
 * setActive sets two flags that draw reads on every frame. dispose detaches the actor and frees
 * both textures.
 */
package cbg.core.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TutLine extends Actor 
{	
	private Sprite m_spriteRecord;
	private Sprite m_spriteLine;
	
	/**
	 * The record line is drawn at y 584 and the finish line at y 476.
	 */
	private Texture m_textureRecord = new Texture(Gdx.files.internal("data/RecordLine.png"));	
	/**
	 * Both textures load in field initializers, before the constructor body sets their filters.
	 */
	private Texture m_textureLine = new Texture(Gdx.files.internal("data/Line.png"));	
	
	private boolean isSecond;
	private boolean isFirst;
	
    public TutLine() 
    {
    	m_textureRecord.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    	m_textureLine.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		 
		m_spriteLine = new Sprite(m_textureLine);
		m_spriteLine.setY(476);
		
		m_spriteRecord = new Sprite(m_textureRecord);
		m_spriteRecord.setY(584);
		
    }
    
    /**
     * 1 shows both lines, 2 turns on the finish line, and 3 hides both. Any other value leaves the
     * flags as they are.
     */
    public void setActive(int value)
    {
    	switch (value) {
        	// 1 falls through so both lines are shown
        	case 1: isFirst = true;
        	// Case 2 never clears isFirst, so after setActive(1) a later setActive(2) still shows
        	// the record line.
        	case 2: isSecond = true;
				break;
			case 3: isSecond = false; isFirst = false;
				break;
		}
    }
    
    public void draw(SpriteBatch batch, float parentAlpha) 
    {	
    	if(isFirst){
    		m_spriteRecord.draw(batch); 
    	}
    	
    	if(isSecond){
    		m_spriteLine.draw(batch); 
    	}
		
       
    }
    
    public void dispose() 
    {
    	remove();

    	m_textureRecord.dispose();
    	m_textureRecord = null;
    	
    	m_textureLine.dispose();
    	m_textureLine = null;
    	
    	m_spriteRecord = null;
    	m_spriteLine = null;
    }
}
