/*
 * Shows the data/step4.png hint that glides from its starting position to the point given by
 * setTarget over 1.5 s with fade easing. draw moves the sprite to the actor's current position and
 * counts down its own 1.5 s on each drawn frame. When the countdown runs out it sets the flag that
 * getFinish reports. dispose frees the texture, removes the action and detaches the actor.
 */
package cbg.core.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class VisualMove extends Actor
{
	private Texture m_texture;
	private Sprite m_sprite;
	
	private MoveToAction m_MoveAction;
	private boolean isFinish;
	
    private float m_CountDown = 1.5f;
    
    public VisualMove(float x, float y)
    {
        this.setPosition(x, y);
    	m_texture = new Texture(Gdx.files.internal("data/step4.png"));
    	m_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    	m_sprite = new Sprite(m_texture);
    	m_sprite.setScale(0.7f);
        
      	m_MoveAction = new MoveToAction();
    	m_MoveAction.setDuration(1.5f);
    	 
    	m_MoveAction.setInterpolation(Interpolation.fade);
		// The action's end point stays at (0, 0) until setTarget is called, so callers set the
		// target right after construction.
		addAction(m_MoveAction);

    }
    
    public void setTarget(float x, float y)
    {
      	m_MoveAction.setPosition(x, y);
    }
    
	public void draw(SpriteBatch batch, float alpha) 
    {
        m_sprite.setPosition(this.getX(), this.getY());
        m_sprite.draw(batch);     
      
        // The countdown advances only on frames when the hint is drawn, separately from the move
        // action, which advances when the stage acts.
        m_CountDown -= Gdx.graphics.getDeltaTime();
        if(m_CountDown <= 0 && !isFinish )
        	isFinish = true;
    }
	
	public boolean getFinish(){
		return isFinish;
	}
	
	public void dispose() 
    {
		m_texture.dispose();
		m_sprite = null;
		this.removeAction(m_MoveAction);
		this.remove();
	}
}
