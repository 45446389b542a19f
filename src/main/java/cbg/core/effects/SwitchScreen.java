/*
 * Covers the play area with an alpha-tweened sprite of data/pixel.png that hides or reveals what
 * is behind it. The constructor makes the sprite fully opaque at once. PlayShow fades it to
 * transparent over 0.2 s, and the PlayClose overloads fade it back to opaque with a callback, or
 * to a chosen alpha. Every tween runs on the caller's TweenManager, so fades only advance while
 * that manager is updated.
 */
package cbg.core.effects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import cbg.tween.SpriteAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SwitchScreen extends Actor
{
	private TweenManager m_manager;

	private Texture m_texture;
	private Sprite m_sprite;

	public SwitchScreen(TweenManager tween)
	{
		m_texture = new Texture(Gdx.files.internal("data/pixel.png"));
		m_sprite = new Sprite(m_texture);
		
		m_manager = tween;
		
		// At 800x800 and shifted 100 px left, the sprite spans x from -100 to 700.
		m_sprite.setSize(800, 800);
		m_sprite.setX(- 100.0f);
		
		// Tween can only drive ALPHA on Sprite objects once an accessor is registered for the
		// Sprite class.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		
		Tween.set(m_sprite, SpriteAccessor.ALPHA).target(1.0f).start(m_manager);
		
	}
	
    public void PlayShow()
    {
    	Tween.to(m_sprite, SpriteAccessor.ALPHA, 0.2f).target(0.0f).start(m_manager);	
    }

    public void PlayClose(TweenCallback tween)
    {
    	Tween.to(m_sprite, SpriteAccessor.ALPHA, 0.2f).target(1.0f).setCallback(tween).start(m_manager);	
    }
    
    /**
     * Fades to the given alpha without a callback; for example, 0.5f dims to half opacity instead
     * of fully closing.
     */
    public void PlayClose(float fade)
    {
    	Tween.to(m_sprite, SpriteAccessor.ALPHA, 0.2f).target(fade).start(m_manager);	
    }
    
    public void draw(SpriteBatch batch, float parentAlpha) 
    {
    	m_sprite.draw(batch);  	
    }

    public void dispose() 
    {
    	remove();
    	// killAll stops the tweens of every object on this shared manager, not only this sprite's.
    	m_manager.killAll();
    	m_texture.dispose();
    	m_texture = null;
    	m_sprite = null;
    }
}
