/*
 * Scene2d actor that ties a Box2D body to a sprite and a Buble control overlay; draw turns the
 * body's position and angle into pixels each frame. The first touch on the body selects it through
 * GameScreen, freezes it as a static body and shows the bubble. While the bubble shows, hit()
 * sends touches on its outer circle to dragging and on its inner circle to rotating. touchUp makes
 * the body dynamic again with a pop if m_bNeedBoom was set during the gesture. All input handlers
 * do nothing while the screen's block flag is set.
 */
package cbg.core;

import cbg.GameInterface.Screen.GameScreen;
import crazy.building.game.utils.Utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class BaseElement extends Actor {
	private Sprite m_Skin;
	protected Body m_body;
	protected boolean m_bNeedRotate = false;
	protected boolean m_bNeedDrag = false;
	protected World m_world;
	protected GameScreen m_gameScreen;
	public boolean m_bNeedBoom;
	protected Buble m_buble;
	private double m_dTouchAngle;
	private double m_dDeltaAngle;
	private Filter m_filter;
	private BaseElement self;
	private Vector3 vecDown;
	private Vector2 m_touchPos;
	private Vector2 m_moveVec;
	private boolean isDistBoom;
	private boolean isSelectNow;
	private double m_dBodyAngle;

	public BaseElement(World world, GameScreen game) {
		m_world = world;
		m_gameScreen = game;
		m_bNeedBoom = false;
		m_bNeedRotate = false;
		m_buble = new Buble(m_world, game.m_crazyGame);
		m_filter = new Filter();
		CreateListeners();
		self = this;
		vecDown = new Vector3();
		m_touchPos = new Vector2();
		m_moveVec = new Vector2();
		m_dBodyAngle = 0;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// draw Element image
		m_Skin.setRotation((float) (Math.toDegrees(m_body.getAngle())));
		// Body units are scaled to pixels; the actor's width and height, not the sprite's, offset
		// the skin.
		m_Skin.setPosition(m_body.getPosition().x * GameScreen.BOX_TO_WORLD - getWidth(), m_body
				.getPosition().y * GameScreen.BOX_TO_WORLD - getHeight());
		m_Skin.draw(batch);
		// draw buble
		m_buble.draw(batch, m_body.getPosition().x * GameScreen.BOX_TO_WORLD,
				m_body.getPosition().y * GameScreen.BOX_TO_WORLD);
	}

	public void ShowControls(boolean needShow) {
		if (needShow) {
			// With the default categoryBits of 1, a mask of 2 stops this fixture colliding with
			// elements in group 1 and with the bubble circles, so a frozen element can be moved
			// through others.
			m_filter.groupIndex = 2;
			m_filter.maskBits = 2;
			m_body.setType(BodyDef.BodyType.StaticBody);
			m_buble.setDefaultAngle(m_body.getAngle());
			for (int i = 0; i < m_body.getFixtureList().size; i++) {
				m_body.getFixtureList().get(i).setFilterData(m_filter);
			}
			m_buble.SetVisible();
		} else {
			m_buble.Boom();
			// Awake is forced so a body that slept while static starts falling at once; group and
			// mask 1 restore collisions with other released elements.
			m_body.setType(BodyDef.BodyType.DynamicBody);
			m_body.setAwake(true);
			m_filter.groupIndex = 1;
			m_filter.maskBits = 1;
			for (int i = 0; i < m_body.getFixtureList().size; i++) {
				m_body.getFixtureList().get(i).setFilterData(m_filter);
			}
		}
	}

	public void SetSkin(Sprite skin) {
		m_Skin = skin;
		m_Skin.setOrigin(m_Skin.getWidth() / 2, m_Skin.getHeight() / 2);
	}

	public Sprite GetSkin() {
		return m_Skin;
	}

	public void SetBody(Body body) {

		m_body = body;
		// The bubble starts from the body's current angle, so a first rotation continues from
		// where the body already is.
		m_buble.setDefaultAngle(m_body.getAngle());

	}

	public Body getBody() {
		return m_body;
	}

	public void CreateListeners() {
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!m_gameScreen.isFlagBlock()) {
					boolean rSetElement;
					rSetElement = m_gameScreen.SetCurrentElement(self);
					if(m_gameScreen.isFlagVisible() && rSetElement){ // Togle hide to touch object
						m_gameScreen.MyAudio(audioRandom());
						m_gameScreen.setFlagVisible(false);
					}
					Vector3 vecGet = new Vector3();
					m_gameScreen.getCamera().unproject(
							vecGet.set(Gdx.input.getX(), Gdx.input.getY(), 0));
					// The body's pixel position at touch-down, which touchDragged compares against
					// to tell a tap from a drag.
					m_touchPos.set(m_body.getPosition().x * GameScreen.BOX_TO_WORLD,
							m_body.getPosition().y * GameScreen.BOX_TO_WORLD);
					// Offset from the body centre to the finger in box units, so a drag keeps the
					// grabbed point under the finger instead of snapping the centre to it.
					vecDown.set(vecGet.x * GameScreen.WORLD_TO_BOX - m_body.getPosition().x,vecGet.y * GameScreen.WORLD_TO_BOX - m_body.getPosition().y,0);
					if (m_bNeedRotate) {
						// Records the body's angle and the touch's bearing from the bubble centre,
						// both passed through Utils.ToDegress360, so dragging can turn the body by
						// how far the finger turns.
						m_dBodyAngle = Utils.ToDegress360(m_body.getAngle());
						m_dTouchAngle = Utils.ToDegress360(m_buble.getSetAngle(
								vecGet.x * GameScreen.WORLD_TO_BOX, vecGet.y * GameScreen.WORLD_TO_BOX));
					}
					// A touch on an already shown bubble may pop it; the first touch only shows
					// the controls, and isSelectNow keeps that same gesture from counting as a
					// tap.
					if (m_buble.isVisible()) {
						m_bNeedBoom = true;
						isDistBoom = true;
					} else {
						ShowControls(true);
						m_bNeedBoom = false;
						m_bNeedRotate = false;
						isSelectNow = true;
					}
					return true;
				} else {
					return false;
				}

			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if(!m_gameScreen.isFlagBlock()){
					Vector3 vec = new Vector3();
					m_gameScreen.getCamera().unproject(
							vec.set(Gdx.input.getX(), Gdx.input.getY(), 0));
					if (m_bNeedRotate) {
						m_buble.SetAngle(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX);
						// Example: body at 30° and touch at 90° give a delta of 60; when the
						// finger reaches 120° the body is set to 120 − 60 = 60°.
						m_dDeltaAngle = m_dTouchAngle - m_dBodyAngle;
						m_buble.setDelta((float) m_dDeltaAngle);
						m_body.setTransform(m_body.getPosition(), (float) Math
								.toRadians(Utils.ToDegress360(m_buble.GetAngle())
										- m_dDeltaAngle));
						// If the body ends within 1 degree of its start angle, the gesture counts
						// as a tap and release will pop the bubble.
						if (Math.abs(m_dBodyAngle
								- Utils.ToDegress360(m_body.getAngle())) < 1) {
							m_bNeedBoom = true;
						} else {
							m_bNeedBoom = false;
						}
					} else if (m_buble.isVisible()) {
						
						// Measured before this move's setTransform, so it holds the body's pixel
						// movement since touch-down through earlier drag events.
						m_moveVec
								.set((m_touchPos.x - (m_body.getPosition().x * GameScreen.BOX_TO_WORLD)),
										(m_touchPos.y - (m_body.getPosition().y * GameScreen.BOX_TO_WORLD)));
						// Movement under 2 pixels on a repeat touch stays a tap; any larger move
						// clears both flags for the rest of the gesture, so moving back does not
						// restore the tap.
						if(m_moveVec.len()<2 && isDistBoom && !isSelectNow ){
							m_bNeedBoom = true;
						}
						else{
							isDistBoom = false;
							isSelectNow = false;
							m_bNeedBoom = false;
						}
						m_body.setTransform(
								vec.x * GameScreen.WORLD_TO_BOX - vecDown.x,
								vec.y * GameScreen.WORLD_TO_BOX - vecDown.y,
								m_body.getAngle());
						m_body.setAwake(true);
					}
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Cleared even while blocked, so the next hit() can pick drag or rotate afresh.
				m_bNeedDrag = false;
				m_bNeedRotate = false;
				if (!m_gameScreen.isFlagBlock()) {
					if (m_bNeedBoom) {
						m_buble.setDelta(0);
						m_gameScreen.MyAudio(audioRandom());
						ShowControls(false);
						m_gameScreen.setFlagVisible(false);
					}
					else{
						m_gameScreen.setFlagVisible(true);
					}
				}
			}
		});
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Vector3 vec = new Vector3();
		m_gameScreen.getCamera().unproject(
				vec.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (!m_buble.isVisible()) {
			for (int i = 0; i < m_body.getFixtureList().size; i++) {
				if (m_body.getFixtureList().get(i)
						.testPoint(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX)) {
					return this;
				}
			}
		} else {
			if (m_buble.NeedDrag(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX)
					&& !m_bNeedRotate) {
				m_bNeedDrag = true;
				return this;
			} else if (m_buble.NeedRotate(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX)
					&& !m_bNeedDrag) {
				m_bNeedRotate = true;
				return this;
			}
		}
		return null;
	}
    private String audioRandom(){
		int min = 1;
		int max = 2;
		// Math.random() < 1 gives 0, 1 or 2 after rounding, with chances of 25%, 50% and 25%;
		// clamping 0 up to 1 plays bubble1 about 75% of the time and bubble2 about 25%.
		int num = (int) Math.round(Math.random() * max);
		if (num < min)
			num = min;
		if (num > max)
			num = max;
		return "data/Audio/bubble" + Integer.toString(num) + ".mp3";
		
	}
}
