package cbg.GameInterface.Screen;

import cbg.GameHost;
import cbg.Securepreferences.SecurePreferences;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens levels in the game's host and reaches into them: window buttons, pieces, private fields. */
@RunWith(RobolectricTestRunner.class)
public abstract class LevelTestBase {
	protected GameHost host;
	protected GameScreen level;

	protected static SecurePreferences prefs() {
		return new SecurePreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the game on the first call, then shows level n. */
	protected GameScreen open(int n) throws Exception {
		if (host == null) {
			host = new GameHost();
			host.until(StartScreen.class);
		}
		host.crazyGame().setScreen(level = new GameScreen(host.crazyGame(), n));
		return level;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
	}

	protected void call(String method) throws Exception {
		Method m = GameScreen.class.getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(level);
	}

	protected int height() throws Exception {
		return field(level, "heightBuild");
	}

	protected Body body(String key) {
		return level.m_vGameObject.get(key).m_baseElement.getBody();
	}

	/** A piece's centre in stage pixels. */
	protected Vector2 centre(String key) {
		return body(key).getPosition().cpy().scl(100);
	}

	/** Lowest and highest y of a body's outline, in metres. */
	protected static float[] extent(Body b) {
		float[] e = { Float.MAX_VALUE, -Float.MAX_VALUE };
		Vector2 v = new Vector2();
		for (Fixture f : b.getFixtureList()) {
			PolygonShape p = (PolygonShape) f.getShape();
			for (int i = 0; i < p.getVertexCount(); i++) {
				p.getVertex(i, v);
				b.getTransform().mul(v);
				e[0] = Math.min(e[0], v.y);
				e[1] = Math.max(e[1], v.y);
			}
		}
		return e;
	}

	/** Setup only: stands the pieces (key, angle, ...) one on another in the platform's middle. */
	protected void stack(Object... keyAngle) {
		float top = 0.48f;
		for (int i = 0; i < keyAngle.length; i += 2) {
			Body b = body((String) keyAngle[i]);
			float angle = ((Number) keyAngle[i + 1]).floatValue();
			b.setTransform(2.4f, 0, angle);
			float[] e = extent(b);
			b.setTransform(2.4f, top - e[0], angle);
			b.setLinearVelocity(0, 0);
			b.setAngularVelocity(0);
			top += e[1] - e[0] + 0.005f;
		}
	}

	/** Setup only: puts a piece beside the platform, from where it falls to the ground. */
	protected void dropOff(String key) {
		body(key).setTransform(0.6f, 1, 0);
	}

	protected String window() {
		return level.m_CurrentWindow == null ? null : level.m_CurrentWindow.getClass().getSimpleName();
	}

	protected void untilWindow() throws Exception {
		for (int i = 0; i < 400 && level.m_CurrentWindow == null; i++)
			host.frames(1);
	}

	protected Actor button(String code) {
		for (Actor a : ((Group) level.m_CurrentWindow).getChildren())
			if (code.equals(a.getName()))
				return a;
		throw new AssertionError("no button " + code + " on " + window());
	}

	/** Taps the middle of the open window's button with that code. */
	protected void press(String code) throws Exception {
		Actor a = button(code);
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		host.tap(v.x, v.y);
	}

	/** Draws frames through the closing fade; returns the screen shown next. */
	protected Screen next() throws Exception {
		for (int i = 0; i < 30 && host.screen() == level; i++)
			host.frames(1);
		return host.screen();
	}
}
