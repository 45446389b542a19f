/*
 * Draws a half-transparent sprite of data/pixel.png over the play area and fades it out on
 * request. The sprite is made half opaque in the constructor. PlayClose fades it to zero over 0.25
 * s on the caller's TweenManager and then runs the given callback. dispose detaches the actor,
 * stops all tweens on that manager and frees the texture.
 */
package cbg.core.tutorial;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import cbg.tween.SpriteAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Fade extends Actor
{
	private TweenManager m_manager;

	private Texture m_texture;
	private Sprite m_sprite;

	public Fade(TweenManager tween)
	{
		m_texture = new Texture(Gdx.files.internal("data/pixel.png"));
		m_sprite = new Sprite(m_texture);
		
		m_sprite.setSize(800, 800);
		m_sprite.setX(- 100.0f);
		// Setting alpha here shows the dim at once; the Tween.set below applies the same 0.5 only
		// when the manager updates.
		m_sprite.setColor(m_sprite.getColor().r,m_sprite.getColor().g,m_sprite.getColor().b, 0.5f);
		
		m_manager = tween;
		
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		
		Tween.set(m_sprite, SpriteAccessor.ALPHA).target(0.5f).start(m_manager);
		
	}

    public void PlayClose(TweenCallback tween)
    {
    	Tween.to(m_sprite, SpriteAccessor.ALPHA, 0.25f).target(0.0f).setCallback(tween).start(m_manager);	
    }

    public void draw(SpriteBatch batch, float parentAlpha) 
    {
    	m_sprite.draw(batch);  	
    }

    public void dispose() 
    {
    	remove();
    	m_manager.killAll();
    	m_texture.dispose();
    	m_texture = null;
    	m_sprite = null;
    }
}
