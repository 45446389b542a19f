/*
 * Box2D contact callbacks that end the level through the stored game screen whenever a fixture
 * starts touching one whose user data is "ground". The other callbacks do nothing.
 */
package cbg.core;

import cbg.GameInterface.Screen.GameScreen;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Loses the level when a piece touches the fixture whose user data is "ground".
 */
public class BuildingContactListener implements ContactListener {
	private GameScreen m_gameScreen;

	public BuildingContactListener(GameScreen gameScreen) {
		m_gameScreen = gameScreen;
	}

	@Override
	public void beginContact(Contact contact) {
		// Calling equals on the literal makes null user data fail the check instead of throwing.
		if ("ground".equals(contact.getFixtureA().getUserData())
				|| "ground".equals(contact.getFixtureB().getUserData()))
			m_gameScreen.FinishGame();
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
