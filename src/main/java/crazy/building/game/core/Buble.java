/*
 * A control drawn around a selected element, made of an image sized from the screen height, two
 * static Box2D circles that only serve as hit areas for dragging and rotating, and a short pop
 * animation. SetVisible creates the circles and must come before draw, NeedDrag or NeedRotate.
 * Each draw re-centres the circles on the given point. After Boom the animation plays, then the
 * circles are destroyed and the bubble is hidden. draw takes world pixels, while the test and
 * angle methods take box units.
 */
package crazy.building.game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import crazy.building.game.GameInterface.GameScreen;

public class Buble
{
	/**
	 * Integer division runs first: a height of 800 gives 8 * 30 = 240 wide and 8 * 28 = 224 high,
	 * and a height of 850 also gives 240 because the remainder is dropped.
	 */
	private final int BUBBLE_WIDTH = Gdx.graphics.getHeight()/100*30;
	private final int BUBBLE_HEIGHT = Gdx.graphics.getHeight()/100*28;

	/**
	 * Radians from atan2, zero when the pointer is straight below the centre and positive
	 * counterclockwise.
	 */
	private float m_Angle = 0.0f;
	private Body m_innerCircle;
	private Body m_outerCircle;
	private World m_world;
	/**
	 * Lower-left corner of the image in box units, set by draw; SetAngle and getSetAngle use it,
	 * so they measure from the centre as of the last draw.
	 */
	private float m_x;
	private float m_y;
	private TextureAtlas m_atlas;
	private TextureRegion m_img;

	private Animation m_BoomAnimation;
	private boolean m_boom;

	private float m_stateTime = 0f;
	private TextureRegion m_currentFrame;

	private boolean m_bIsVisible;

	public Buble (World world)
	{

		m_world = world;
		m_bIsVisible = false;
		m_boom = false;
		// Each bubble loads its own atlas, which dispose frees.
		m_atlas = new TextureAtlas(Gdx.files.internal("data/Bubble.pack"));
		m_img = m_atlas.findRegion("Bubble0001");
		TextureRegion[] frames = new TextureRegion[6];
		// Frames Bubble0000 to Bubble0005 at 0.05 s each make a 0.3 s pop that plays once.
		for (int i = 0; i < 6; i++)
			frames[i] = m_atlas.findRegion("Bubble000" + i);
		m_BoomAnimation = new Animation(0.05f, frames);
	}

	public void draw(SpriteBatch batch,float x, float y)
	{
		if (m_bIsVisible)
		{
			// Turns the centre in world pixels into the lower-left corner in box units; with a
			// width of 240, the half width is 120 pixels.
			m_x = x * GameScreen.WORLD_TO_BOX - BUBBLE_WIDTH / 2 * GameScreen.WORLD_TO_BOX;
			m_y = y * GameScreen.WORLD_TO_BOX - BUBBLE_HEIGHT / 2 * GameScreen.WORLD_TO_BOX;
			if (m_boom)
			{
				// Time accumulates per frame; when the non-looping animation ends, the bubble
				// hides itself and frees its circle bodies.
				m_stateTime += Gdx.graphics.getDeltaTime();
				if (!m_BoomAnimation.isAnimationFinished(m_stateTime))
				{
					m_currentFrame = m_BoomAnimation.getKeyFrame(m_stateTime, false);
					if (m_currentFrame != null)
						batch.draw(m_currentFrame, m_x * GameScreen.BOX_TO_WORLD, m_y * GameScreen.BOX_TO_WORLD , BUBBLE_WIDTH, BUBBLE_HEIGHT);
				}
				else
				{
					m_bIsVisible = false;
					m_boom = false;

					m_world.destroyBody(m_innerCircle);
					m_world.destroyBody(m_outerCircle);
				}
			}

			else
			{
				// Reset so the next Boom starts from the first frame.
				m_stateTime = 0;
				batch.draw(m_img, m_x * GameScreen.BOX_TO_WORLD, m_y * GameScreen.BOX_TO_WORLD , BUBBLE_WIDTH, BUBBLE_HEIGHT);
				// The circles are separate static bodies, so they follow the element only through
				// this per-frame transform.
				m_innerCircle.setTransform(m_x + BUBBLE_WIDTH / 2 * GameScreen.WORLD_TO_BOX,
						m_y + BUBBLE_HEIGHT / 2 * GameScreen.WORLD_TO_BOX, 0);
				m_outerCircle.setTransform(m_x + BUBBLE_WIDTH / 2 * GameScreen.WORLD_TO_BOX,
						m_y + BUBBLE_HEIGHT / 2 * GameScreen.WORLD_TO_BOX, 0);

			}
		}
	}

	public void SetAngle(float x, float y)
	{
		Vector2 toTarget = new Vector2(m_x + BUBBLE_WIDTH/2*GameScreen.WORLD_TO_BOX - x, m_y + BUBBLE_HEIGHT/2*GameScreen.WORLD_TO_BOX - y);
		// With the pointer directly right of the centre, toTarget is (-d, 0) and atan2(d, 0) gives
		// +90 degrees; directly below gives 0.
		m_Angle = (float)Math.atan2(-toTarget.x, toTarget.y);
	}

	public float getSetAngle(float x, float y)
	{
		Vector2 toTarget = new Vector2(m_x + BUBBLE_WIDTH/2*GameScreen.WORLD_TO_BOX - x, m_y + BUBBLE_HEIGHT/2*GameScreen.WORLD_TO_BOX - y);
		return (float)Math.atan2(-toTarget.x, toTarget.y);
	}

	public boolean NeedRotate(float x, float y)
	{
		if (m_innerCircle.getFixtureList().get(0).testPoint(x,y))
			return true;
		return false;
	}

	public boolean NeedDrag(float x, float y)
	{
		if (m_outerCircle.getFixtureList().get(0).testPoint(x,y))
			return true;
		return false;
	}

	public float GetAngle()
	{
		return m_Angle;
	}

	public void Boom ()
	{
		m_boom = true;
	}

	public void SetVisible()
	{
		m_bIsVisible = true;
		m_boom = false;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		CircleShape circle = new CircleShape();
		// m_innerCircle gets half the width (120 px for 240) and m_outerCircle a third (80 px), so
		// NeedDrag covers the centre and NeedRotate the band around it.
		circle.setRadius(BUBBLE_WIDTH / 2 * GameScreen.WORLD_TO_BOX);
		FixtureDef fix = new FixtureDef();
		fix.shape = circle;
		m_innerCircle = m_world.createBody(def);
		m_innerCircle.createFixture(fix);
		circle.setRadius(BUBBLE_WIDTH / 3 * GameScreen.WORLD_TO_BOX);
		fix.shape = circle;

		m_outerCircle = m_world.createBody(def);
		m_outerCircle.createFixture(fix);
		Filter filter = new Filter();
		// Group 3 matches the group ShowControls gives a selected element.
		filter.groupIndex = 3;
		filter.maskBits = 2;
		m_outerCircle.getFixtureList().get(0).setFilterData(filter);
		m_innerCircle.getFixtureList().get(0).setFilterData(filter);
		// The fixtures keep their own copies, so the shape is freed once they are made.
		circle.dispose();
	}

	public boolean isVisible()
	{
		return m_bIsVisible;
	}

	public void remove()
	{
		// Destroys both circles at once, skipping the pop animation.
		m_world.destroyBody(m_innerCircle);
		m_world.destroyBody(m_outerCircle);
	}

	public void dispose()
	{
		m_atlas.dispose();
	}
}
