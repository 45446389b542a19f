/*
 * Control bubble around a selected element. SetVisible creates two kinematic circle bodies, and
 * while visible, draw places the bubble's corner around the given centre, draws the still image
 * and moves both circles to that centre. After Boom, draw plays a seven-frame pop, then destroys
 * the circles and hides the bubble. SetAngle and getSetAngle give the bearing of a point from the
 * bubble centre. NeedRotate and NeedDrag hit-test against the two circles, so SetVisible must have
 * run first.
 */
package cbg.core;

import cbg.Assets;
import cbg.CrazyBuildingGame;
import cbg.GameInterface.Screen.GameScreen;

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

public class Buble {
	public Body m_innerCircle;
	public Body m_outerCircle;

	private float m_x;
	private float m_y;
	private final int BUBBLE_WIDTH = 240;
	public final int BUBBLE_HEIGHT = 224;
	private float m_Angle = 0;
	private TextureRegion m_img;
	private World m_world;
	private boolean m_boom;
	private boolean m_bIsVisible;
	private TextureAtlas m_atlas;
	private Animation m_BoomAnimation;
	private float m_stateTime = 0;
	private TextureRegion m_currentFrame;
	private float delta = 0;

	public Buble(World world, CrazyBuildingGame crazyGame) {
		m_world = world;
		m_bIsVisible = false;
		m_boom = false;
		m_atlas = Assets.getInstance().getAsset()
				.get("data/" + crazyGame.qualityPath + "Bubble.pack", TextureAtlas.class);
		m_img = m_atlas.findRegion("Bubble0001");
		TextureRegion[] frames = new TextureRegion[7];
		for (int i = 0; i < 7; i++) {
			// Frames are named Bubble0000 to Bubble0006; the still image is the second of them.
			frames[i] = m_atlas.findRegion("Bubble000" + i);
		}
		// Seven frames at 0.05 s make the pop last 0.35 s.
		m_BoomAnimation = new Animation(0.05f, frames);
	}

	public void draw(SpriteBatch batch, float x, float y) {
		if (m_bIsVisible) {
			// m_x and m_y hold the bubble's bottom-left corner in box units: the centre minus 120
			// pixels across and 112 up.
			m_x = (x - (BUBBLE_WIDTH / 2)) * GameScreen.WORLD_TO_BOX;
			m_y = (y - (BUBBLE_HEIGHT / 2)) * GameScreen.WORLD_TO_BOX;
			if (m_boom) {
				// State time advances only during the pop and is reset to 0 otherwise, so each pop
				// starts on its first frame.
				m_stateTime += Gdx.graphics.getDeltaTime();
				if (!m_BoomAnimation.isAnimationFinished(m_stateTime)) {
					m_currentFrame = m_BoomAnimation.getKeyFrame(m_stateTime,
							false);
					if (m_currentFrame != null)
						batch.draw(m_currentFrame, m_x * GameScreen.BOX_TO_WORLD, m_y * GameScreen.BOX_TO_WORLD,
								BUBBLE_WIDTH, BUBBLE_HEIGHT);
				} else {
					// Once the animation has run out, both bodies are destroyed and the flags
					// cleared, so the next SetVisible builds fresh ones.
					m_world.destroyBody(m_innerCircle);
					m_world.destroyBody(m_outerCircle);
					m_bIsVisible = false;
					m_boom = false;
				}
			} else {
				m_stateTime = 0;
				batch.draw(m_img, m_x * GameScreen.BOX_TO_WORLD, m_y * GameScreen.BOX_TO_WORLD, BUBBLE_WIDTH,
						BUBBLE_HEIGHT);
				// The circles are recentred on the bubble every frame it is drawn; their angle
				// stays 0.
				m_innerCircle.setTransform(
						(m_x + BUBBLE_WIDTH * 0.5f * GameScreen.WORLD_TO_BOX),
						(m_y + BUBBLE_HEIGHT * 0.5f * GameScreen.WORLD_TO_BOX), 0);
				m_outerCircle.setTransform(
						(m_x + BUBBLE_WIDTH * 0.5f * GameScreen.WORLD_TO_BOX),
						(m_y + BUBBLE_HEIGHT * 0.5f * GameScreen.WORLD_TO_BOX), 0);
			}

		}
	}

	public void SetAngle(float x, float y) {
		Vector2 toTarget = new Vector2((m_x
				+ BUBBLE_WIDTH * 0.5f * GameScreen.WORLD_TO_BOX - x),
				(m_y + BUBBLE_HEIGHT * 0.5f * GameScreen.WORLD_TO_BOX - y));
		// toTarget points from the touch to the centre, so the angle is 0 for a point straight
		// below the centre and +π/2 for a point to its right.
		m_Angle = (float) Math.atan2(-toTarget.x, toTarget.y);
	}

	/**
	 * The same bearing as SetAngle without storing it, used to record the touch's starting angle.
	 */
	public float getSetAngle(float x, float y) {
		Vector2 toTarget = new Vector2((m_x
				+ BUBBLE_WIDTH * 0.5f * GameScreen.WORLD_TO_BOX - x),
				(m_y + BUBBLE_HEIGHT * 0.5f * GameScreen.WORLD_TO_BOX - y));
		return (float) Math.atan2(-toTarget.x, toTarget.y);
	}

	public boolean NeedRotate(float x, float y) {
		// False while the pop is playing, so a popping bubble takes no drag or rotate.
		return (m_innerCircle.getFixtureList().get(0).testPoint(x, y) && !m_boom) ? true
				: false;
	}

	public boolean NeedDrag(float x, float y) {
		return (m_outerCircle.getFixtureList().get(0).testPoint(x, y) && !m_boom) ? true
				: false;

	}

	public float GetAngle() {
		return m_Angle;
	}

	public void setDefaultAngle(float angle) {
		m_Angle = angle;
	}

	public boolean Boom() {
		m_boom = true;
		return true;
	}

	public void setDelta(float value) {
		delta = value;
	}

	public void SetVisible() {

		m_bIsVisible = true;
		m_boom = false;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.KinematicBody;
		CircleShape circle = new CircleShape();
		// The first body gets a radius of half the bubble width in box units; the same shape is
		// then resized for the second body.
		circle.setRadius(BUBBLE_WIDTH * 0.5f * GameScreen.WORLD_TO_BOX);
		FixtureDef fix = new FixtureDef();
		fix.shape = circle;
		m_innerCircle = m_world.createBody(def);
		m_innerCircle.createFixture(fix);
		m_innerCircle.getFixtureList().get(0).setUserData("Buble");
		circle.setRadius(0.68571424f);
		fix.shape = circle;
		m_outerCircle = m_world.createBody(def);
		m_outerCircle.createFixture(fix);
		m_outerCircle.getFixtureList().get(0).setUserData("Buble");
		Filter filter = new Filter();
		// Group 3 with mask 2 and the default category keeps these circles from colliding with
		// elements; they serve only as testPoint targets.
		filter.groupIndex = 3;
		filter.maskBits = 2;
		m_outerCircle.getFixtureList().get(0).setFilterData(filter);
		m_innerCircle.getFixtureList().get(0).setFilterData(filter);
		// The fixtures keep their own copies, so the shape is freed once they are made.
		circle.dispose();
	}

	public boolean isVisible() {
		return m_bIsVisible;
	}
}
