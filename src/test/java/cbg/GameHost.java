package cbg;

import static org.junit.Assume.assumeTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's Android host under Robolectric, which has no GPU and no GL thread: this plays their
 * part. It builds MainActivity, hands libGDX a GL10 stand-in, sizes the surface 480x800 (which
 * creates the game) and draws frames 1/45 s apart. Touches are given in the game's 480x800
 * coordinates (y up) and go in as MotionEvents; Back as KeyEvents.
 */
public class GameHost {
	public final AndroidApplication activity;
	public final Game game;
	private final AndroidGraphics graphics;
	private final GL10 gl;
	private final Field lastFrameTime;

	/** libGDX 0.9.9 ships its native libraries for x86 only. */
	public static void assumeNatives() {
		String arch = System.getProperty("os.arch");
		assumeTrue("libGDX 0.9.9 has no native libraries for " + arch + "; skipped",
				arch.equals("amd64") || arch.equals("x86") || arch.equals("x86_64"));
	}

	/** Whether the Google Play stand-in logged exactly this request. */
	public static boolean playLogged(String msg) {
		return ShadowLog.getLogsForTag("GooglePlay").stream().anyMatch(l -> l.msg.equals(msg));
	}

	public GameHost() throws Exception {
		this(MainActivity.class);
	}

	/** Hosts the game, or the editor through an activity of the tests that starts it. */
	public GameHost(Class<? extends AndroidApplication> activityClass) throws Exception {
		assumeNatives();
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			if (m.getName().equals("glGetString"))
				return "stand-in";
			Class<?> r = m.getReturnType();
			if (r == boolean.class)
				return false;
			if (r == int.class)
				return 0;
			if (r == float.class)
				return 0f;
			return r == long.class ? (Object) 0L : null;
		});
		activity = Robolectric.buildActivity(activityClass).setup().get();
		graphics = (AndroidGraphics) Gdx.graphics;
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		lastFrameTime.setAccessible(true);
		graphics.onSurfaceChanged(gl, 480, 800);
		game = (Game) activity.getApplicationListener();
	}

	public void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			lastFrameTime.setLong(graphics, System.nanoTime() - 1000000000L / 45);
			graphics.onDrawFrame(gl);
		}
	}

	public CrazyBuildingGame crazyGame() {
		return (CrazyBuildingGame) game;
	}

	public Screen screen() {
		return game.getScreen();
	}

	/**
	 * Draws frames until the game shows a screen of the given type, then while it fades in, as a
	 * person would wait to see it; fails after ten seconds.
	 */
	public <T extends Screen> T until(Class<T> type) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !type.isInstance(screen()) && System.currentTimeMillis() < end;)
			frames(1);
		if (!type.isInstance(screen()))
			throw new AssertionError("expected " + type.getSimpleName() + " but " + screen() + " is shown");
		frames(10);
		return type.cast(screen());
	}

	public void touch(int action, float x, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 800 - 1 - y, 0));
		frames(1);
	}

	public void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Presses at the first point, moves in steps to the second and lets go. */
	public void drag(float x1, float y1, float x2, float y2) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() throws Exception {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}
}
