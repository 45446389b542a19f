/*
 * Runs the level editor's CrazyBuildingGame inside an Android activity under Robolectric and
 * drives it by touch. It covers adding pieces from the icon bar; selecting, moving and turning a
 * piece; the New, Rename, finish-line and record dialogs; saving to XML and loading again; Delete;
 * and Play, Pause and Back. start builds a new host before each test, and get reads the screen's
 * private fields. Bodies are placed in metres and touches are given in stage pixels: a drag to
 * 240, 200 puts a body at 2.4, 2.0 m.
 */
package crazy.building.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.MotionEvent;

import cbg.GameHost;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.XmlReader;

import crazy.building.game.GameInterface.GameScreen;
import crazy.building.game.GameInterface.Menu.Dialog;
import crazy.building.game.core.BaseElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level editor, joined to an Android activity as Main joins it to a desktop window. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/**
	 * The host's activity, which starts the editor game with useGL20 turned off.
	 */
	public static class EditorActivity extends AndroidApplication {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
			cfg.useGL20 = false;
			initialize(new CrazyBuildingGame(), cfg);
		}
	}

	private GameHost host;
	private GameScreen screen;

	@Before
	public void start() throws Exception {
		// The editor screen is current as soon as the host exists; two frames are drawn before
		// each test uses it.
		host = new GameHost(EditorActivity.class);
		screen = (GameScreen) host.screen();
		host.frames(2);
	}

	private Object get(String field) throws Exception {
		Field f = GameScreen.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(screen);
	}

	/**
	 * Taps the actor's centre after converting it from local to stage coordinates.
	 */
	private void tap(Actor actor) throws Exception {
		Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		host.tap(c.x, c.y);
	}

	private void press(String button) throws Exception {
		tap((Actor) get(button));
	}

	/** Presses the button, types the value into its dialog and presses OK, or Cancel if value is null. */
	private void dialog(String button, String value) throws Exception {
		press(button);
		Dialog d = (Dialog) get("m_dial");
		// The dialog is on the stage, and its text field has both a background and a cursor.
		assertTrue(d.getStage() != null);
		assertTrue(d.m_textField.getStyle().background != null && d.m_textField.getStyle().cursor != null);
		if (value != null)
			d.m_textField.setText(value);
		tap(value != null ? d.m_buttonOK : d.m_buttonCancel);
		// After OK or Cancel the dialog has left the stage.
		assertTrue(d.getStage() == null);
	}

	/**
	 * Tapping an icon appends a new element to m_bodyActive, and that last element is returned.
	 */
	private BaseElement add(String icon) throws Exception {
		tap(((Table) get("m_table")).findActor(icon));
		return screen.m_bodyActive.lastElement();
	}

	private static Body body(BaseElement e) throws Exception {
		Field f = BaseElement.class.getDeclaredField("m_body");
		f.setAccessible(true);
		return (Body) f.get(e);
	}

	private static boolean bubble(BaseElement e) throws Exception {
		Field f = BaseElement.class.getDeclaredField("m_buble");
		f.setAccessible(true);
		Object b = f.get(e);
		// isVisible is called by reflection because only the field, and not its type, is reached
		// here.
		return (Boolean) b.getClass().getMethod("isVisible").invoke(b);
	}

	/**
	 * Checks that the line's value equals its sprite's y, then returns that value.
	 */
	private int lines(String line, String sprite) throws Exception {
		assertEquals((int) get(line), ((Sprite) get(sprite)).getY(), 0);
		return (int) get(line);
	}

	private String label(String button) throws Exception {
		return ((Label) ((Table) get(button)).getChildren().first()).getText().toString();
	}

	private static void assertAt(Body b, float x, float y, float angle) {
		assertEquals(x, b.getPosition().x, 0.02f);
		assertEquals(y, b.getPosition().y, 0.02f);
		assertEquals(angle, b.getAngle(), 0.02f);
	}

	@Test
	public void startShowsPlatformLinesButtonsAndTheTwentyOnePieceIcons() throws Exception {
		Table icons = (Table) get("m_table");
		assertEquals(21, icons.getChildren().size);
		for (int i = 1; i <= 21; i++)
			assertTrue(icons.findActor("Obj" + i) != null);
		// Both the finish line and the record line start at 500.
		assertEquals(500, lines("m_lineHeight", "FinishLineSprite"));
		assertEquals(500, lines("m_WorldRecord", "WorldLineSprite"));
		assertTrue(((Body) get("PlatformBody")).getFixtureList().size > 0);
		assertTrue(((Actor) get("m_buttonPlay")).getStage() != null);
		ButtonStyle button = ((Button) get("m_buttonPlay")).getStyle(); // uiskin.atlas beside the json
		assertTrue(button.up != null && button.down != null && button.down != button.up);
	}

	@Test
	public void tapOnAnIconAddsItsPieceAboveThePlatformAndADragAcrossTheIconsAddsNone() throws Exception {
		Body b = body(add("Obj4"));
		assertEquals(1, screen.m_bodyActive.size());
		assertEquals("Obj4", b.getUserData());
		// The new piece sits at 1.2, 4.4 m, unturned, and stays static until Play.
		assertAt(b, 1.2f, 4.4f, 0);
		assertEquals(BodyType.StaticBody, b.getType());
		// A drag across the bar scrolls it and is not a tap, so no piece is added.
		host.drag(350, 750, 150, 750); // scrolls the bar
		host.frames(60);
		assertEquals(1, screen.m_bodyActive.size());
	}

	@Test
	public void aSelectedPieceShowsItsBubbleMovesByTheInnerCircleTurnsByTheRingAndATapReleasesIt() throws Exception {
		BaseElement e = add("Obj4");
		Body b = body(e);
		// 120, 420 lies on the piece at 1.2, 4.4 m, so this tap selects it and shows its bubble.
		host.tap(120, 420);
		assertTrue(e.isSelected && bubble(e));
		// The drag starts near the centre, on the inner circle, so it moves the piece to 2.4, 2.0
		// m without turning it.
		host.drag(120, 440, 240, 200);
		assertAt(b, 2.4f, 2.0f, 0);
		host.touch(MotionEvent.ACTION_DOWN, 340, 200); // on the ring, right of the centre
		// A quarter turn along the ring of radius 100 px sets the angle to pi/2 and leaves the
		// position as it was.
		for (int a = 10; a <= 90; a += 10)
			host.touch(MotionEvent.ACTION_MOVE, 240 + 100 * (float) Math.cos(Math.toRadians(a)),
					200 + 100 * (float) Math.sin(Math.toRadians(a)));
		host.touch(MotionEvent.ACTION_UP, 240, 300);
		assertAt(b, 2.4f, 2.0f, (float) Math.PI / 2);
		assertTrue(bubble(e));
		// A tap on the selected piece releases it.
		host.tap(240, 200);
		host.frames(20); // the bubble bursts
		assertFalse(e.isSelected || bubble(e));
		assertAt(b, 2.4f, 2.0f, (float) Math.PI / 2);
	}

	@Test
	public void newEmptiesTheLayoutAndNamesTheLevelCancelKeepsItEmptyRenameRenames() throws Exception {
		add("Obj1");
		// Cancel on New still empties the layout and leaves the name null.
		dialog("m_buttonNew", null);
		assertEquals(0, screen.m_bodyActive.size());
		assertEquals(null, get("m_NameLevel"));
		dialog("m_buttonNew", "tower");
		assertEquals("tower", get("m_NameLevel"));
		add("Obj1");
		dialog("m_btnRename", "castle");
		assertEquals("castle", get("m_NameLevel"));
		assertEquals(1, screen.m_bodyActive.size());
		dialog("m_buttonNew", "keep"); // the renamed button still answers
		assertEquals("keep", get("m_NameLevel"));
		assertEquals(0, screen.m_bodyActive.size());
	}

	@Test
	public void theRecordLineNeverSitsBelowTheFinishLine() throws Exception {
		dialog("m_buttonAddLine", "600"); // above the record: pushes it up
		assertEquals(600, lines("m_lineHeight", "FinishLineSprite"));
		assertEquals(600, lines("m_WorldRecord", "WorldLineSprite"));
		assertEquals("600", label("m_buttonWorldRecord"));
		dialog("m_buttonWorldRecord", "550"); // below the finish: becomes the finish height
		assertEquals(600, lines("m_WorldRecord", "WorldLineSprite"));
		// A record above the finish line is taken as given.
		dialog("m_buttonWorldRecord", "700");
		assertEquals(700, lines("m_WorldRecord", "WorldLineSprite"));
		dialog("m_buttonAddLine", "650"); // below the record: the record stays
		assertEquals(650, lines("m_lineHeight", "FinishLineSprite"));
		assertEquals(700, lines("m_WorldRecord", "WorldLineSprite"));
	}

	@Test
	public void textThatIsNotANumberChangesNeitherLineAndKeepsTheDialogOpen() throws Exception {
		for (String button : new String[] { "m_buttonAddLine", "m_buttonWorldRecord" }) {
			press(button);
			Dialog d = (Dialog) get("m_dial");
			// The text is not a number, so OK leaves the dialog open and Cancel is needed to close
			// it.
			d.m_textField.setText("6o0");
			tap(d.m_buttonOK);
			assertTrue(d.getStage() != null);
			tap(d.m_buttonCancel);
		}
		assertEquals(500, lines("m_lineHeight", "FinishLineSprite"));
		assertEquals(500, lines("m_WorldRecord", "WorldLineSprite"));
	}

	/** Names the level, sets the lines, adds an Obj4 turned on the platform and an Obj1, saves. */
	private String saveLayout() throws Exception {
		dialog("m_buttonNew", "mylevel");
		dialog("m_buttonAddLine", "620");
		dialog("m_buttonWorldRecord", "680");
		Body tri = body(add("Obj4"));
		// Obj4 is turned 0.5 rad at 2.4, 1.2 m before saving, so the saved angle and x are known.
		tri.setTransform(2.4f, 1.2f, 0.5f);
		add("Obj1");
		press("m_buttonSave");
		// The file is written in local storage under the level name with .xml.
		return Gdx.files.local("mylevel.xml").file().getAbsolutePath();
	}

	@Test
	public void saveWritesLineThenLineWinThenOneObjectPerPiece() throws Exception {
		XmlReader.Element level = new XmlReader().parse(Gdx.files.absolute(saveLayout()));
		assertEquals("mylevel", level.getAttribute("name"));
		XmlReader.Element elements = level.getChildByName("elements");
		// Four children: the finish line, the record line and the two pieces.
		assertEquals(4, elements.getChildCount());
		assertEquals("line", elements.getChild(0).getName());
		assertEquals(620, elements.getChild(0).getInt("PosY"));
		assertEquals("lineWin", elements.getChild(1).getName());
		assertEquals(680, elements.getChild(1).getInt("PosY"));
		// the objects come in the world's order
		boolean triFirst = elements.getChild(2).getAttribute("name").equals("Obj4");
		// The two objects are picked out by name because their order follows the world's order.
		XmlReader.Element tri = elements.getChild(triFirst ? 2 : 3), bar = elements.getChild(triFirst ? 3 : 2);
		assertEquals("object", tri.getName());
		assertEquals("Obj4", tri.getAttribute("name"));
		assertEquals(0.5f, tri.getFloat("Angle"), 1e-4f);
		assertEquals(2.4f, tri.getFloat("PosX"), 1e-4f);
		assertEquals("object", bar.getName());
		assertEquals("Obj1", bar.getAttribute("name"));
		assertEquals(4.4f, bar.getFloat("PosY"), 1e-4f);
	}

	@Test
	public void loadRebuildsTheSavedLayout() throws Exception {
		String file = saveLayout();
		dialog("m_buttonNew", "other");
		dialog("m_buttonAddLine", "400");
		Method parse = GameScreen.class.getDeclaredMethod("ParseLevel", String.class);
		parse.setAccessible(true);
		// ParseLevel is called directly with the saved path.
		parse.invoke(screen, file); // what Load does with the chosen file
		host.frames(1);
		assertEquals("mylevel", get("m_NameLevel"));
		assertEquals(620, lines("m_lineHeight", "FinishLineSprite"));
		assertEquals(680, lines("m_WorldRecord", "WorldLineSprite"));
		assertEquals(2, screen.m_bodyActive.size());
		Body tri = body(screen.m_bodyActive.get(0)), bar = body(screen.m_bodyActive.get(1));
		// Swaps the two bodies if the first is not Obj4, since the order after loading is not
		// fixed.
		if (!tri.getUserData().equals("Obj4")) {
			tri = bar;
			bar = body(screen.m_bodyActive.get(0));
		}
		assertAt(tri, 2.4f, 1.2f, 0.5f);
		assertEquals("Obj1", bar.getUserData());
		assertAt(bar, 1.2f, 4.4f, 0);
	}

	@Test
	public void deleteRemovesTheSelectedPieceButDoesNothingWhilePlaying() throws Exception {
		BaseElement tri = add("Obj4");
		host.tap(120, 420);
		host.drag(120, 440, 240, 200);
		host.tap(240, 200); // released, still the current piece
		BaseElement bar = add("Obj1");
		press("m_buttonPlay");
		// Delete does nothing while playing: both pieces remain.
		press("m_buttonDelete");
		assertEquals(2, screen.m_bodyActive.size());
		press("m_buttonBack");
		// After Back, Obj1 is back at 1.2, 4.4 m, so this tap selects it; Delete then removes it
		// from the list and the stage and keeps the Obj4.
		host.tap(120, 440);
		assertTrue(bar.isSelected);
		press("m_buttonDelete");
		assertEquals(1, screen.m_bodyActive.size());
		assertTrue(screen.m_bodyActive.get(0) == tri && bar.getStage() == null);
	}

	@Test
	public void backAfterADeleteWhilePausedMovesNoPieceAddedSince() throws Exception {
		add("Obj4");
		host.tap(120, 420);
		host.drag(120, 440, 240, 200);
		host.tap(240, 200);
		press("m_buttonPlay");
		press("m_buttonPause");
		press("m_buttonDelete");
		Body bar = body(add("Obj1")); // may reuse the deleted piece's Body
		press("m_buttonBack");
		// Obj1 was added after Play, so Back leaves it where it was added.
		assertAt(bar, 1.2f, 4.4f, 0);
	}

	@Test
	public void playDropsThePiecesPauseFreezesThemAndBackPutsThemWherePlayFoundThem() throws Exception {
		Body b = body(add("Obj1"));
		press("m_buttonPlay");
		host.frames(30);
		assertEquals(BodyType.DynamicBody, b.getType());
		// Under gravity the piece falls below 4.3 m within 30 frames.
		assertTrue(b.getPosition().y < 4.3f);
		press("m_buttonPause");
		assertEquals(BodyType.StaticBody, b.getType());
		Vector2 paused = b.getPosition().cpy();
		host.frames(20);
		// Pause makes the bodies static, so the position holds over 20 frames.
		assertEquals(paused, b.getPosition());
		press("m_buttonBack");
		assertEquals(BodyType.StaticBody, b.getType());
		// Back returns the piece to where Play found it and leaves it static.
		assertAt(b, 1.2f, 4.4f, 0);
		press("m_buttonPlay");
		host.frames(30);
		press("m_buttonPause");
		press("m_buttonPlay"); // again: Back still goes to where the first Play found it
		host.frames(10);
		press("m_buttonBack");
		assertAt(b, 1.2f, 4.4f, 0);
	}
}
