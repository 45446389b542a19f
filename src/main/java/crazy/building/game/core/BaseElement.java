/*
 * A scene2d actor that draws a Box2D body with a sprite and lets the player select, move and turn
 * it through a bubble control around it. The first press on an unselected element makes its body
 * static, gives it the editing collision filter and shows the bubble. Later presses either drag
 * the body or, when hit() found the pointer on the rotation area, turn it. A press that moves the
 * body less than one world unit, or a rotation press with no drag, pops the bubble on release and
 * restores the body type chosen by the screen's DYNAMIC_STATE. SetBody and SetSkin must be called
 * before the first draw or touch.
 */
package crazy.building.game.core;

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

import crazy.building.game.GameInterface.GameScreen;
import crazy.building.game.utils.Utils;

public class BaseElement extends Actor
{
	private Buble m_buble;
	private Body m_body;
	protected World m_world;
	private boolean m_bNeedBoom;
	private boolean m_bNeedRotate;
	private Sprite m_Skin;
	private GameScreen m_gameScreen;
	/**
	 * Lets the anonymous listener pass this element to SetCurrentElement, since inside the
	 * listener this is the listener itself.
	 */
	private BaseElement self;
	/**
	 * Offset in box units from the body's centre to the press point, so a drag keeps the grabbed
	 * point under the pointer.
	 */
	private  Vector3 vecDown;
	/**
	 * Body position in world pixels at the last press; drags compare against it to tell a tap from
	 * a move.
	 */
	private Vector2 m_touchPos;
	private Vector2 m_moveVec;
	/**
	 * Stays true only while the current drag has kept the body within one world unit of
	 * m_touchPos.
	 */
	private boolean isDistBoom;
	public boolean isSelected;
	/**
	 * Degrees in 0 to 360, recorded at a rotation press; touchDragged combines them with the
	 * bubble angle.
	 */
	private double m_dBodyAngle;
	private double m_dTouchAngle;
	private double m_dDeltaAngle;

	/**
	 * One filter reused for every fixture; only groupIndex and maskBits change between editing and
	 * normal play.
	 */
	private Filter m_filter;

	public BaseElement(World world, GameScreen game)
	{
		m_world = world;
		m_gameScreen = game;
		m_bNeedBoom = false;
		m_bNeedRotate = false;
		m_buble = new Buble(m_world);
		CreateListeners();
		self = this;
		vecDown = new Vector3();
		m_touchPos = new Vector2();
		m_moveVec = new Vector2();
		m_dBodyAngle = 0;
		m_filter = new Filter();
	}

	public void draw (SpriteBatch batch, float pa)
	{
		// Box2D angles are radians while Sprite rotation is degrees; the bubble is centred on the
		// body position in world pixels.
		m_Skin.setRotation((float)Math.toDegrees(m_body.getAngle()));
		m_Skin.setPosition(m_body.getPosition().x * GameScreen.BOX_TO_WORLD - getWidth(), m_body.getPosition().y * GameScreen.BOX_TO_WORLD - getHeight());
		m_Skin.draw(batch);
		m_buble.draw(batch, m_body.getPosition().x * GameScreen.BOX_TO_WORLD, m_body.getPosition().y * GameScreen.BOX_TO_WORLD);
	}

	public void ShowControls(boolean needShow)
	{
		if (needShow)
		{
			// While edited the body is static so the world stops moving it; the filter is set on
			// each fixture because Box2D stores filters per fixture.
			m_filter.groupIndex = 3;
			m_filter.maskBits = 4;
			m_body.setType(BodyDef.BodyType.StaticBody);
			for (int i = 0; i < m_body.getFixtureList().size; i++)
				m_body.getFixtureList().get(i).setFilterData(m_filter);
			m_buble.SetVisible();
		}
		else
		{
			// Boom only starts the pop animation; the bubble's circle bodies are destroyed later
			// by its draw once the animation ends.
			m_buble.Boom();
			isSelected = false;

			// The branches differ only in body type; both restore group 2 and mask 1.
			if (m_gameScreen.DYNAMIC_STATE)
			{
				m_body.setType(BodyDef.BodyType.DynamicBody);
				m_body.setAwake(true);
				m_filter.groupIndex = 2;
				m_filter.maskBits = 1;
				for (int i = 0; i < m_body.getFixtureList().size; i++)
					m_body.getFixtureList().get(i).setFilterData(m_filter);
			}
			else
			{
				m_body.setType(BodyDef.BodyType.StaticBody);
				m_body.setAwake(true);
				m_filter.groupIndex = 2;
				m_filter.maskBits = 1;
				for (int i = 0; i < m_body.getFixtureList().size; i++)
					m_body.getFixtureList().get(i).setFilterData(m_filter);
			}
		}
	}

	public void SetSkin(Sprite skin)
	{
		m_Skin = skin;
		m_Skin.setOrigin(m_Skin.getWidth()/2, m_Skin.getHeight()/2);
	}

	public Sprite GetSkin()
	{
		return m_Skin;
	}

	public void SetBody(Body body)
	{
		m_body = body;
	}

	private void CreateListeners()
	{
		addListener(new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				isSelected = true;
				m_gameScreen.SetCurrentElement(self);
				Vector3 vecGet = new Vector3();
				// The x and y arguments are not used; the raw pointer is unprojected through the
				// stage camera and then scaled to box units.
				getStage().getCamera().unproject(vecGet.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				m_touchPos.set(m_body.getPosition().x * GameScreen.BOX_TO_WORLD, m_body.getPosition().y * GameScreen.BOX_TO_WORLD);
				// For a body at (2, 3) pressed at (2.5, 3) in box units, vecDown is (0.5, 0);
				// dragging the pointer to (4.5, 3) later places the body at (4, 3).
				vecDown.set(vecGet.x * GameScreen.WORLD_TO_BOX - m_body.getPosition().x, vecGet.y * GameScreen.WORLD_TO_BOX - m_body.getPosition().y, 0);
				if (m_bNeedRotate)
				{
					m_dBodyAngle = Utils.ToDegress360(m_body.getAngle());
					m_dTouchAngle = Utils.ToDegress360(m_buble.getSetAngle(vecGet.x * GameScreen.WORLD_TO_BOX,
							vecGet.y * GameScreen.WORLD_TO_BOX));
				}
				// With the bubble already shown, a press may pop it on release; otherwise this
				// press only selects and shows the bubble.
				if (m_buble.isVisible())
				{
					m_bNeedBoom = true;
					isDistBoom = true;
				}
				else
				{
					ShowControls(true);
					m_bNeedBoom = false;
					m_bNeedRotate = false;
				}
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				Vector3 vec = new Vector3();
				getStage().getCamera().unproject(vec.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				if(m_bNeedRotate)
				{
					m_buble.SetAngle( vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX);
					// The body turns by as much as the pointer turns around the bubble centre:
					// body 30, press 90 gives delta 60, and a pointer at 120 sets the body to 60
					// degrees.
					m_dDeltaAngle = m_dTouchAngle - m_dBodyAngle;
					m_body.setTransform(m_body.getPosition(),(float)Math.toRadians(Utils.ToDegress360(m_buble.GetAngle()) - m_dDeltaAngle));
					m_bNeedBoom = false;
				}
				else
				{
					if (m_buble.isVisible())
					{
						m_moveVec.set(m_touchPos.x - m_body.getPosition().x * GameScreen.BOX_TO_WORLD,
								m_touchPos.y - m_body.getPosition().y * GameScreen.BOX_TO_WORLD);
						// moveVec is measured before this drag's setTransform, so it reflects how
						// far earlier drags moved the body; once it reaches one unit, isDistBoom
						// stays false for the rest of the press.
						if(m_moveVec.len() < 1 && isDistBoom)
							m_bNeedBoom = true;
						else
						{
							isDistBoom = false;
							m_bNeedBoom = false;
						}

						m_body.setTransform(vec.x * GameScreen.WORLD_TO_BOX - vecDown.x, vec.y * GameScreen.WORLD_TO_BOX -
								vecDown.y, m_body.getAngle());
						m_body.setAwake(true);

					}
				}
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				if(m_bNeedBoom)
				{
					ShowControls(false);
				}

			}
		});
	}

	/**
	 * Destroys the body, and the bubble bodies first if selected, and frees the bubble's atlas; the
	 * element must not be drawn or touched afterwards.
	 */
	public void clear()
	{
		if(isSelected)
		{
			ShowControls(false);
			m_buble.remove();
		}

		// The poses Play saved for this body go with it, so Back moves no later body that reuses it.
		for (int i = m_gameScreen.m_bodyBack.size() - 1; i >= 0; i--)
			if (m_gameScreen.m_bodyBack.get(i).body == m_body)
				m_gameScreen.m_bodyBack.remove(i);

		m_body.setActive(false);
		m_world.destroyBody(m_body);
		m_buble.dispose();
	}


	public  Actor hit(float x, float y, boolean touchable)
	{
		Vector3 vec = new Vector3();
		getStage().getCamera().unproject(vec.set(Gdx.input.getX(), Gdx.input.getY(), 0));

		// Without the bubble, the element is hit when any fixture contains the pointer; returning
		// null lets the stage try other actors.
		if (!m_buble.isVisible())
		{
			for (int i = 0; i < m_body.getFixtureList().size; i++)
			{
				if(m_body.getFixtureList().get(i).testPoint(vec.x * GameScreen.WORLD_TO_BOX,
						vec.y * GameScreen.WORLD_TO_BOX))
					return this;
			}
			return null;
		}

		else
		{
			// NeedDrag is tested first, so a point inside both circles drags; hit() records the
			// mode in m_bNeedRotate before touchDown reads it.
			if (m_buble.NeedDrag(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX))
			{
				m_bNeedRotate = false;
				return this;
			}
			else
			{
				if (m_buble.NeedRotate(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX))
				{
					m_bNeedRotate = true;
					return this;
				}
				else
					return null;
			}
		}
	}
}
