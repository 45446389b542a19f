/*
 * Plays level 1's tutorial by touch through GameHost, from step 1 through to a won level. It then
 * checks Tutorial's private helpers one at a time: the angle windows for rotation, the test that a
 * piece lies strictly inside the box, and locking. Private fields and methods are reached by
 * reflection through field and call. openLevel1 must run first, since it sets level, tutorial and
 * obj5 and waits until the tutorial is at step 1.
 */
package cbg.core.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import cbg.GameHost;
import cbg.GameInterface.Menu.WinWindow;
import cbg.GameInterface.Menu.button.ButtonNext;
import cbg.GameInterface.Screen.GameScreen;
import cbg.GameInterface.Screen.StartScreen;
import cbg.core.GameObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brashmonkey.spriter.FileReference;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tutorial on level 1: walked by touch through the game's host, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private GameHost host;
	private GameScreen level;
	private Tutorial tutorial;
	/**
	 * The piece that the tutorial steps guide; openLevel1 sets it.
	 */
	private TutObject obj5;

	@Test
	public void aNewUserWalksTheTutorialByTouchAndWinsLevel1() throws Exception {
		openLevel1();
		// Step 1: only Obj5 answers a touch; the guide plays on it, drawn each frame.
		TutObject obj3 = piece("Obj3");
		// Tapping Obj3 leaves the step at 1, and the piece is a dynamic body.
		host.tap(obj3.posX, obj3.posY);
		assertEquals(1, step());
		assertEquals(BodyType.DynamicBody, obj3.getBody().getType());
		Vector2 tip = handTip();
		host.frames(9);
		// Over 9 frames the hand tip moves more than 1 px and ends within 25 px of Obj5's centre.
		assertTrue(tip.dst(handTip()) > 1);
		assertTrue(handTip().dst(obj5.posX, obj5.posY) < 25);
		// Step 2: rotate only; the guide stops at time 950 and holds still.
		host.tap(obj5.posX, obj5.posY);
		assertEquals(2, step());
		// Step 2 allows turning only, so Obj5 cannot be moved.
		assertFalse(obj5.isMove);
		host.frames(70);
		assertEquals(950, tutorial.m_player.getTime());
		tip = handTip();
		host.frames(5);
		assertEquals(0, tip.dst(handTip()), 0.001f);
		// Step 3: turned upright in the bubble's ring (95 px out); the hint slides to the box.
		float x = obj5.posX, y = obj5.posY;
		// The touch starts on the ring 95 px right of the centre and moves in 10-degree steps to
		// straight above it. That quarter turn leaves the angle near 90, within 3 degrees.
		host.touch(MotionEvent.ACTION_DOWN, x + 95, y);
		for (int a = 10; a <= 90; a += 10)
			host.touch(MotionEvent.ACTION_MOVE, x + 95 * cos(a), y + 95 * sin(a));
		host.touch(MotionEvent.ACTION_UP, x, y + 95);
		assertEquals(3, step());
		assertEquals(90, obj5.angle, 3);
		// Turning does not move the piece: x stays within half a pixel.
		assertEquals(x, obj5.posX, 0.5f);
		host.frames(70);
		Actor hint = (Actor) field(tutorial, "m_visual");
		// After 70 frames the hint has slid to 250, 371.
		assertEquals(250, hint.getX(), 0.5f);
		assertEquals(371, hint.getY(), 0.5f);
		// Step 4: dragged by the inner circle into the box; the hint goes.
		host.drag(x, y, 300, 495);
		assertEquals(4, step());
		assertNull(hint.getStage());
		// Step 5: a tap lets it go there: guide lines, Next (the guide points at it), all locked.
		host.tap(300, 495);
		assertEquals(5, step());
		assertEquals(set(), free());
		assertFalse(level.isTimerTutor);
		host.frames(60);
		ButtonNext next = (ButtonNext) field(tutorial, "buttonNext");
		tip = handTip();
		// After 60 frames the hand tip lies inside Next's bounds.
		assertTrue(new Rectangle(next.getX(), next.getY(), next.getWidth(), next.getHeight()).contains(tip.x, tip.y));
		// Step 6: Next frees every piece, shows the second box and starts the timer.
		host.tap(240, 380);
		assertEquals(6, step());
		assertEquals(set("Obj1", "Obj2", "Obj3", "Obj21", "Obj5"), free());
		// The second box starts at x 295.
		assertEquals(295, ((Phantom) field(tutorial, "m_phantom")).getRec().x, 0.01f);
		assertTrue(level.isTimerTutor);
		// A tower above 600: Obj5 is held up while the others are stacked, then put on top.
		host.tap(obj5.posX, obj5.posY);
		// The y values are centres in stage pixels and the angles are in degrees; stack converts
		// them to metres and radians.
		stack("Obj3", 122.5f, 0);
		stack("Obj2", 272.5f, 90);
		stack("Obj21", 385, 0);
		stack("Obj1", 441.25f, 0);
		host.frames(30);
		host.drag(obj5.posX, obj5.posY, 240, 537);
		host.tap(240, 537);
		// Draws up to 300 frames, stopping as soon as the win window is open.
		for (int i = 0; i < 300 && !(field(level, "m_CurrentWindow") instanceof WinWindow); i++)
			host.frames(1);
		assertTrue(field(level, "m_CurrentWindow") instanceof WinWindow);
		assertTrue((Integer) field(level, "heightBuild") > 600);
		// Winning logged the unlock of the achievement ach-1.
		assertTrue(GameHost.playLogged("unlockAchievement ach-1"));
	}

	@Test
	public void checkRotateTakesOnlyItsAngleWindows() throws Exception {
		openLevel1();
		// Accepted angles lie near 90, 267, 450 and -90 degrees. Each rejected list holds values
		// just outside those windows, such as 75 and 105 around 90.
		for (float a : new float[] { 76, 90, 104, 253, 267, 281, 431, 450, 469, -104, -90, -76 }) {
			obj5.angle = a;
			assertTrue(a + " degrees", (Boolean) call("checkRotate"));
		}
		for (float a : new float[] { 0, 75, 105, 180, 252, 282, 360, 430, 470, -75, -105, -180 }) {
			obj5.angle = a;
			assertFalse(a + " degrees", (Boolean) call("checkRotate"));
		}
	}

	@Test
	public void calcPosInBoxWantsTheOutlineStrictlyInside() throws Exception {
		openLevel1();
		// Step 3 sets up the box, which is 255, 400 in size 89.6 by 189.2.
		call("setTutorialStep", 3);
		Rectangle box = ((Phantom) field(tutorial, "m_phantom")).getRec();
		assertEquals(new Rectangle(255, 400, 89.6f, 189.2f).toString(), box.toString());
		float right = box.x + box.width, top = box.y + box.height;
		Rectangle r = obj5.m_rectangle; // x, y, right edge, top edge
		// One pixel in from every side passes. In the loop each case touches one edge, and every
		// one fails, so touching an edge does not count as inside.
		r.set(box.x + 1, box.y + 1, right - 1, top - 1);
		assertTrue((Boolean) call("calcPosInBox"));
		for (float[] edge : new float[][] { { box.x, box.y + 1, right - 1, top - 1 }, { box.x + 1, box.y, right - 1, top - 1 },
				{ box.x + 1, box.y + 1, right, top - 1 }, { box.x + 1, box.y + 1, right - 1, top } }) {
			r.set(edge[0], edge[1], edge[2], edge[3]);
			assertFalse(Arrays.toString(edge), (Boolean) call("calcPosInBox"));
		}
		// Obj5's own outline: upright it fits in the box, lying flat it does not.
		obj5.getBody().setTransform(3f, 4.95f, (float) Math.PI / 2);
		host.frames(1);
		assertTrue((Boolean) call("calcPosInBox"));
		obj5.getBody().setTransform(3f, 4.95f, 0);
		host.frames(1);
		assertFalse((Boolean) call("calcPosInBox"));
	}

	@Test
	public void lockFreesOnlyTheNamedPieceAndUnlockFreesAll() throws Exception {
		openLevel1();
		// At the start only Obj5 is free.
		assertEquals(set("Obj5"), free());
		call("lock", "Obj3");
		assertEquals(set("Obj3"), free());
		// Naming a piece that is not on the level frees none.
		call("lock", "Obj9");
		assertEquals(set(), free());
		call("unlock");
		assertEquals(set("Obj1", "Obj2", "Obj3", "Obj21", "Obj5"), free());
		for (GameObject g : level.m_vGameObject.values())
			assertTrue(g.m_tutObject.isMove && g.m_tutObject.isRotate);
		// The cast makes varargs pass one null argument instead of a null array; lock with null
		// frees none.
		call("lock", (Object) null);
		assertEquals(set(), free());
		call("unlock");
		// lockAll after unlock locks every piece again.
		call("lockAll");
		assertEquals(set(), free());
	}

	private void openLevel1() throws Exception {
		host = new GameHost();
		host.until(StartScreen.class);
		host.crazyGame().setScreen(new GameScreen(host.crazyGame(), 1));
		level = (GameScreen) host.screen();
		tutorial = (Tutorial) field(level, "m_tutorial");
		obj5 = piece("Obj5");
		// 60 frames give the tutorial time to reach step 1.
		host.frames(60);
		assertEquals(1, step());
	}

	private TutObject piece(String id) {
		return level.m_vGameObject.get(id).m_tutObject;
	}

	private int step() throws Exception {
		return (Integer) field(tutorial, "currStep");
	}

	/**
	 * Collects the ids of the unlocked pieces in a TreeSet, sorted, so comparisons do not depend
	 * on map order.
	 */
	private Set<String> free() {
		Set<String> free = new TreeSet<String>();
		for (GameObject g : level.m_vGameObject.values())
			if (!g.m_tutObject.isLock)
				free.add(g.m_tutObject.userData);
		return free;
	}

	private static Set<String> set(String... ids) {
		return new TreeSet<String>(Arrays.asList(ids));
	}

	/** Where the guide's hand points: its sprite's pivot, as LibGdxDrawer last drew it. */
	private Vector2 handTip() {
		// The sprite at FileReference(0, 0) is the guide's hand, and its origin is the pivot.
		Sprite hand = level.m_loader.get(new FileReference(0, 0));
		return new Vector2(hand.getX() + hand.getOriginX(), hand.getY() + hand.getOriginY());
	}

	/**
	 * Places the body at x 2.4 m, clears both velocities and wakes it, so it settles from that
	 * exact pose.
	 */
	private void stack(String id, float y, float degrees) {
		Body body = piece(id).getBody();
		body.setTransform(2.4f, y / 100, (float) Math.toRadians(degrees));
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		body.setAwake(true);
	}

	private static float cos(int degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	private static float sin(int degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	/**
	 * Searches declared fields from the object's class upward, so private fields of superclasses
	 * are found too.
	 */
	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
	}

	/**
	 * Invokes the first declared method with that name, so overloads are not told apart; args are
	 * passed through as the call's arguments.
	 */
	private Object call(String name, Object... args) throws Exception {
		for (Method m : Tutorial.class.getDeclaredMethods())
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(tutorial, args);
			}
		throw new NoSuchMethodException(name);
	}
}
