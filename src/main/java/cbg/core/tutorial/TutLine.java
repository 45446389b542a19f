package cbg.core.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws up to two horizontal guide lines at fixed heights.
 */
public class TutLine extends Actor 
{	
	private Sprite m_sprite;
	private Sprite m_spriteRecord;
	
	/**
	 * m_texture loads RecordLine.png but is drawn by m_sprite at y 584; m_textureRecord loads
	 * Line.png and is drawn at y 476.
	 */
	private Texture m_texture = new Texture(Gdx.files.internal("data/RecordLine.png"));	
	private Texture m_textureRecord = new Texture(Gdx.files.internal("data/Line.png"));	
	
	private boolean isSecond;
	private boolean isFirst;
	
    public TutLine() 
    {
    	m_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    	m_textureRecord.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		 
		m_spriteRecord = new Sprite(m_textureRecord);
		m_spriteRecord.setY(476);
		
		m_sprite = new Sprite(m_texture);
		m_sprite.setY(584);
		
    }
    
    /**
     * 1 shows both lines, 2 shows only the second, 3 hides both; other values leave the state
     * unchanged.
     */
    public void setActive(int value)
    {
    	switch (value) {
        	// 1 falls through so both lines are shown
        	case 1: isFirst = true;
        	case 2: isSecond = true;
				break;
			case 3: isSecond = false; isFirst = false;
				break;
		}
    }
    
    public void draw(SpriteBatch batch, float parentAlpha) 
    {	
    	if(isFirst){
    		m_sprite.draw(batch); 
    	}
    	
    	if(isSecond){
    		m_spriteRecord.draw(batch); 
    	}
		
       
    }
    
    public void dispose() 
    {
    	remove();

    	m_texture.dispose();
    	m_texture = null;
    	
    	m_textureRecord.dispose();
    	m_textureRecord = null;
    	
    	m_sprite = null;
    	m_spriteRecord = null;
    }
}
