/*
 * Runs a level editor and simulator on libGDX and Box2D. show() builds a toolbar, a horizontally
 * scrolling strip of 21 object images, static walls, a floor and a platform. render() then steps
 * the physics world each frame and draws the background, the two height lines, the platform, the
 * stage actors and the Box2D debug outlines. Tapping a strip image adds a BaseElement whose body
 * shape comes from BodyEditorLoader and whose pose is kept in meters, at 100 pixels to one meter.
 * Play makes every body whose first fixture is in filter group 2 dynamic after recording its pose,
 * Pause freezes them, and Back freezes them and restores the recorded poses; Save writes the line
 * heights and the group-2 or group-3 bodies to XML, which Load reads back through ParseLevel.
 * show() must run before any other method, since it creates the world, stage, loader and sprites
 * they all use.
 */
package crazy.building.game.GameInterface;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.esotericsoftware.tablelayout.Cell;

import crazy.building.game.GameInterface.Menu.Dialog;
import crazy.building.game.core.BaseElement;
import crazy.building.game.core.GameObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * As a libGDX Screen, show() runs when the screen becomes current, then render(delta) runs each
 * frame and resize() runs whenever the window size changes.
 */
public class GameScreen implements Screen {

	/**
	 * Pixels-to-meters factor for Box2D: 100 px become 1 m, so the platform's 240 px x-position is
	 * set as 2.4 m. BOX_TO_WORLD is its inverse.
	 */
	public static float WORLD_TO_BOX = 0.01f;
	public static float BOX_TO_WORLD = 100f;

	/**
	 * Platform screen anchors, computed with int division before the multiply, so a 1024-wide
	 * screen gives 1024/100 = 10, then 10*25 = 250 px rather than 256. They place newly tapped
	 * elements, while the loaded-element path computes its own float versions.
	 */
	private final float PlatformX = Gdx.graphics.getWidth() / 100 * 25;
	private final float PlatformY = Gdx.graphics.getHeight() / 100 * 10;
	private final float PlatformWidth = Gdx.graphics.getWidth() / 100 * 60;
	private final float ElementWidth = Gdx.graphics.getWidth() / 100 * 40;
	private Button m_buttonNew, m_btnRename, m_buttonSave, m_buttonAddLine,
			m_buttonDelete, m_buttonPlay, m_buttonPause, m_buttonLoad,
			m_buttonBack, m_buttonWorldRecord;

	private Dialog m_dial;
	private String m_NameLevel;
	private int m_lineHeight = 500;
	/**
	 * Starts at 500 because field initializers run in order. The two height dialogs keep it no
	 * lower than m_lineHeight.
	 */
	private int m_WorldRecord = m_lineHeight;
	// Physics
	private Box2DDebugRenderer m_render;
	private World m_world;

	private Skin m_skin;
	private Table m_table;
	private ScrollPane m_scrollPane;
	/**
	 * Static, so it is shared by every GameScreen instance and replaced each time show() runs.
	 */
	private static Stage m_stage;

	private Texture m_background;
	private static BitmapFont font;
	private Texture m_finishLineImg;
	private Texture m_worldLineImg;
	private Sprite FinishLineSprite;
	private Sprite WorldLineSprite;

	private BodyEditorLoader loader;
	// Platform
	private Body PlatformBody;
	private Sprite PlatformSprite;

	/**
	 * Element last chosen through SetCurrentElement; Delete removes only this one.
	 */
	private BaseElement currentElement;

	/**
	 * Static sprite reused by the tap listener: each tap overwrites it with a fresh sprite before
	 * handing it to the new element.
	 */
	private static Sprite skin;
	public static float buble_position;

	/**
	 * True after Play and false after Pause or Back, each changing it only when some body's first
	 * fixture is in group 2. Tapped elements are created dynamic while it is true, and Delete does
	 * nothing while it is true.
	 */
	public boolean DYNAMIC_STATE = false;
	public BaseElement selectBody;
	/**
	 * m_bodyActive holds every BaseElement added by a tap or a load, and New and Load empty it.
	 * m_bodyBack holds the poses Play records, in recording order, until Back restores and clears
	 * them.
	 */
	public Vector<BaseElement> m_bodyActive = new Vector<BaseElement>();
	public Vector<GameObject> m_bodyBack = new Vector<GameObject>();

	@Override
	public void render(float delta) {
		// Advances physics by the frame time with 10 velocity and 50 position iterations before
		// drawing, so this frame's sprites follow the new poses.
		m_world.step(delta, 10, 50);

		// Drawing finish line and background
		m_stage.getSpriteBatch().begin();
		// Background goes first so the lines and platform lie on top of it. These sprites are
		// drawn outside the stage, so every stage actor drawn next covers them.
		m_stage.getSpriteBatch().draw(m_background, 0, 0,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		FinishLineSprite.draw(m_stage.getSpriteBatch());
		WorldLineSprite.draw(m_stage.getSpriteBatch());
		PlatformSprite.draw(m_stage.getSpriteBatch());
		m_stage.getSpriteBatch().end();

		m_stage.draw();
		Matrix4 cameraCombined = m_stage.getCamera().combined;

		// The combined matrix maps pixels; scaling it by BOX_TO_WORLD lets the debug renderer take
		// body coordinates in meters, so a body at 2.4 m is outlined at 240 px. scl returns the
		// same matrix object, so the camera's own combined matrix is changed after the stage has
		// drawn with it.
		m_render.render(m_world, cameraCombined.scl(BOX_TO_WORLD));
		// render() calls act only on the scroll pane, not on the stage, so the pane's scrolling
		// and smooth-scroll animation advance here.
		m_scrollPane.act(delta);

	}

	@Override
	public void resize(int width, int height) {
		// Keeps the aspect ratio (true) when the window changes size. Positions set in show() are
		// not recomputed.
		m_stage.setViewport(width, height, true);
	}

	@Override
	public void show() {
		m_skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		m_table = new Table();
		// A 100-px strip at the top of the screen that scrolls horizontally only, through
		// setScrollingDisabled(false, true). It holds the object images that CreateElements()
		// adds.
		m_scrollPane = new ScrollPane(m_table, m_skin);
		m_scrollPane.setHeight(100);
		m_scrollPane.setSmoothScrolling(true);
		m_scrollPane.setWidth(Gdx.graphics.getWidth());
		m_scrollPane.setScrollingDisabled(false, true);
		m_scrollPane.setY(Gdx.graphics.getHeight() - m_scrollPane.getHeight());
		m_scrollPane.setFadeScrollBars(false);

		// init buttons
		m_buttonNew = new Button(m_skin);
		m_btnRename = new Button(m_skin);
		m_buttonSave = new Button(m_skin);
		m_buttonDelete = new Button(m_skin);
		m_buttonPause = new Button(m_skin);
		m_buttonPlay = new Button(m_skin);
		m_buttonAddLine = new Button(m_skin);
		m_buttonLoad = new Button(m_skin);
		m_buttonBack = new Button(m_skin);
		m_buttonWorldRecord = new Button(m_skin);
		// Set text
		m_buttonNew.add("New");
		m_btnRename.add("Rename");
		m_buttonSave.add("Save");
		m_buttonDelete.add("Delete");
		m_buttonPlay.add("Play");
		m_buttonPause.add("Pause");
		m_buttonAddLine.add("Line");
		m_buttonLoad.add("Load");
		m_buttonBack.add("Back");
		m_buttonWorldRecord.add("World");

		m_buttonNew.setSize(70, 30);
		m_buttonLoad.setSize(70, 30);
		m_buttonBack.setSize(70, 30);
		m_btnRename.setSize(70, 30);
		m_buttonSave.setSize(55, 30);
		m_buttonDelete.setSize(65, 30);
		m_buttonPlay.setSize(60, 30);
		m_buttonPause.setSize(60, 30);
		m_buttonAddLine.setSize(60, 30);
		m_buttonWorldRecord.setSize(60, 30);
		// y position of all buttons
		m_buttonNew.setPosition(5, m_scrollPane.getY()
				- m_buttonNew.getHeight() - 3);
		// Buttons chain off each other's x and y, so each position needs the ones set above it. On
		// a 480-px-high screen the strip sits at y 380, the top row at 380-30-3 = 347, Rename at
		// 312 and Load at 277. Along the top row, New at x 5 puts Save at 115, Delete at 200, Play
		// at 285, Pause at 350 and Line at 415.
		m_buttonSave.setPosition(m_buttonNew.getX() + m_buttonNew.getWidth()
				+ 40, m_scrollPane.getY() - m_buttonNew.getHeight() - 3);
		m_btnRename.setPosition(5, m_buttonNew.getY() - m_buttonNew.getHeight()
				- 5);
		m_buttonLoad.setPosition(5, m_btnRename.getY()
				- m_btnRename.getHeight() - 5);
		m_buttonDelete.setPosition(
				m_buttonSave.getX() + m_buttonSave.getWidth() + 30,
				m_scrollPane.getY() - m_buttonNew.getHeight() - 3);
		m_buttonPlay.setPosition(
				m_buttonDelete.getX() + m_buttonDelete.getWidth() + 20,
				m_scrollPane.getY() - m_buttonNew.getHeight() - 3);
		m_buttonPause.setPosition(
				m_buttonPlay.getX() + m_buttonPlay.getWidth() + 5,
				m_scrollPane.getY() - m_buttonNew.getHeight() - 3);
		m_buttonAddLine.setPosition(
				m_buttonPause.getX() + m_buttonPause.getWidth() + 5,
				m_scrollPane.getY() - m_buttonNew.getHeight() - 3);
		// Back shares Pause's x one row below the top row, at 347-30-5 = 312 in the example above.
		m_buttonBack.setPosition(m_buttonPause.getX(),
				m_buttonAddLine.getY() - m_buttonAddLine.getHeight() - 5);
		// World takes Line's x (Pause x + width + 5) and sits 66 px below the strip edge, giving
		// 380-30-66 = 284 on a 480-px screen.
		m_buttonWorldRecord.setPosition(
				m_buttonPause.getX() + m_buttonPause.getWidth() + 5,
				m_scrollPane.getY() - m_buttonNew.getHeight() - 66);

		// Must exist before CreatePlatform() and any element creation, which attach fixtures by
		// body name from this file.
		loader = new BodyEditorLoader(Gdx.files.internal("data/ObjectsBodies.json"));

		font = new BitmapFont(Gdx.files.internal("data/font.fnt"),
				Gdx.files.internal("data/font_0.png"), false);
		// create world with a small downward gravity; bodies are allowed to
		// sleep
		m_world = new World(new Vector2(0, -2), true);
		m_render = new Box2DDebugRenderer();
		m_stage = new Stage();

		// tell LibGDX that the stage will handle input
		Gdx.input.setInputProcessor(m_stage);

		m_background = new Texture(Gdx.files.internal("data/GameFone.png"));
		// Creating world
		CreateGround();
		CreatePlatform();
		CreateFinishLine();
		CreateElements();

		// There we add actors into stage
		m_stage.addActor(m_buttonNew);
		m_stage.addActor(m_btnRename);
		m_stage.addActor(m_buttonSave);
		m_stage.addActor(m_buttonLoad);
		m_stage.addActor(m_buttonDelete);
		m_stage.addActor(m_buttonPlay);
		m_stage.addActor(m_buttonPause);
		m_stage.addActor(m_buttonPause);
		m_stage.addActor(m_buttonAddLine);
		m_stage.addActor(m_buttonBack);
		m_stage.addActor(m_scrollPane);
		m_stage.addActor(m_buttonWorldRecord);

		// Listeners are attached last, once every button and sprite they touch exists.
		CreateListeners();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Frees the objects created in show(); calling it before show() would meet null fields.
		m_stage.dispose();
		m_world.dispose();
		m_render.dispose();
		m_skin.dispose();
		font.dispose();
		m_background.dispose();
		m_finishLineImg.dispose();
		m_worldLineImg.dispose();
	}

	/**
	 * Builds three static bodies around the play area: a floor along the bottom and walls at the
	 * left and right screen edges, each 0.02 m thick. On an 800x480 screen the floor is centered
	 * at 4 m with a half-width of 4 m, and the walls are centered at half height, 2.4 m, at x 0
	 * and x 8 m.
	 */
	private void CreateGround() {
		// Create ground object
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;

		def.position.set(WORLD_TO_BOX * (Gdx.graphics.getWidth()) / 2, 0.01f);

		BodyDef def2 = new BodyDef();
		def2.type = BodyDef.BodyType.StaticBody;
		def2.position.set(0,
				WORLD_TO_BOX * (Gdx.graphics.getHeight()) / 2);

		BodyDef def3 = new BodyDef();
		def3.type = BodyDef.BodyType.StaticBody;
		def3.position.set(WORLD_TO_BOX * (Gdx.graphics.getWidth()),
				WORLD_TO_BOX * (Gdx.graphics.getHeight()) / 2);

		Body body = m_world.createBody(def);
		Body body2 = m_world.createBody(def2);
		Body body3 = m_world.createBody(def3);

		PolygonShape shape = new PolygonShape();
		PolygonShape shape2 = new PolygonShape();

		shape.setAsBox(WORLD_TO_BOX * (Gdx.graphics.getWidth()) / 2, 0.01f);
		shape2.setAsBox(0.01f, WORLD_TO_BOX * (Gdx.graphics.getHeight()) / 2);
		FixtureDef fix = new FixtureDef();
		// Group 1 differs from the elements' group 2, so Box2D falls back to category and mask
		// bits. With the default category 1 and mask 1 on both sides, the walls and floor collide
		// with elements.
		fix.filter.groupIndex = 1;
		fix.filter.maskBits = 1;
		fix.shape = shape;

		FixtureDef fix2 = new FixtureDef();
		fix2.shape = shape2;
		fix2.filter.groupIndex = 1;
		fix2.filter.maskBits = 1;

		body.createFixture(fix);
		body2.createFixture(fix2);
		// Reusing fix2 for the right wall works because createFixture copies the definition and
		// shape into the new fixture.
		body3.createFixture(fix2);

		body3.getFixtureList().get(0).setUserData("ground3");
		body2.getFixtureList().get(0).setUserData("ground2");
		body.getFixtureList().get(0).setUserData("ground");
	}

	// Creating a platform
	public void CreatePlatform() {
		// Platform body
		BodyDef bd = new BodyDef();

		bd.type = BodyDef.BodyType.StaticBody;
		// Position in meters: 240 px across becomes 2.4 m, and the body sits 0.30 m (30 px) up.
		// Its fixture keeps the default filter (group 0), so it collides with elements, while
		// Play, Pause and Save never pick it up.
		bd.position.set(240 * WORLD_TO_BOX, 0.30f);
		FixtureDef fd = new FixtureDef();
		fd.density = 1f;
		fd.friction = 0.5f;
		fd.restitution = 0.3f;
		PlatformBody = m_world.createBody(bd);
		// Scale 250 * WORLD_TO_BOX = 2.5 m matches the 250-px sprite width at 100 px per meter, so
		// the outline and the image line up.
		loader.attachFixture(PlatformBody, "Platform", fd, 250 * WORLD_TO_BOX);
		PlatformSprite = new Sprite(new Texture(
				Gdx.files.internal("data/Platform.png")));
		// Height follows the image's aspect ratio. The sprite is then centered on the body x: 240
		// - 125 = 115 px.
		PlatformSprite.setSize(250, 250 * PlatformSprite.getHeight()
				/ PlatformSprite.getWidth());
		PlatformSprite.setPosition(bd.position.x * BOX_TO_WORLD
				- PlatformSprite.getWidth() / 2, bd.position.y * BOX_TO_WORLD
				- 45);

	}

	private void CreateFinishLine() {
		// Create finish line's textures and sprites
		m_finishLineImg = new Texture(Gdx.files.internal("data/Line.png"));
		m_worldLineImg = new Texture(Gdx.files.internal("data/LineWorld.png"));

		FinishLineSprite = new Sprite(m_finishLineImg);
		FinishLineSprite.setSize(Gdx.graphics.getWidth() - 50, 6.5f);
		// Both lines span the screen width minus 50 px and sit at their pixel heights. ParseLevel
		// and the dialogs move them later with setPosition.
		FinishLineSprite.setPosition(0, m_lineHeight);

		WorldLineSprite = new Sprite(m_worldLineImg);
		WorldLineSprite.setSize(Gdx.graphics.getWidth() - 50, 6.5f);
		WorldLineSprite.setPosition(0, m_WorldRecord);

	}

	/**
	 * Hides the controls of the previously current element before switching. Passing the same
	 * element again does nothing, and passing null hides the old element's controls and clears the
	 * choice.
	 */
	public void SetCurrentElement(BaseElement element) {
		if (currentElement != element) {
			if (currentElement != null)
				currentElement.ShowControls(false);
			currentElement = element;
		}
	}

	public void CreateElements() {
		// Loads data/Obj1.png through data/Obj21.png into the strip. Each image is named Obj<i>,
		// so a tap can rebuild both the texture path and the BodyEditorLoader body name from that
		// name.
		for (int i = 1; i <= 21; i++) {
			// We create object from .png files in data and add listeners to
			// them
			Image m_image = new Image(new Texture(Gdx.files.internal("data/Obj" + i
					+ ".png")));
			m_image.setName("Obj" + i);

			m_image.addListener(new InputListener() {

				boolean add = false; // This var necessary for distinguish drag
										// from the tap n Objects

				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// If touch was down function will return that user want to
					// add new object
					add = true;
					return true;
				}

				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					// If touch was draged we reset bool for not add new object
					add = false;
				}

				// Only a press with no drag in between adds an element, so scrolling the strip
				// does not spawn objects.
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					// If 'add' true we create object on the screen.
					if (add) {
						BodyDef bd = new BodyDef();
						// New elements match the current mode: dynamic while Play is running and
						// static otherwise, so they fall at once only during play.
						if (DYNAMIC_STATE) {
							bd.type = BodyDef.BodyType.DynamicBody;
						} else {
							bd.type = BodyDef.BodyType.StaticBody;
						}
						FixtureDef fd = new FixtureDef();
						// Group 2 marks placed elements. Fixtures sharing this positive group
						// always collide with each other, and Play, Pause, Back and Save find
						// bodies by this group on their first fixture.
						fd.filter.groupIndex = 2;
						fd.filter.maskBits = 1;
						fd.density = 130f;
						fd.friction = 0.5f;
						fd.restitution = 0.3f;
						// Spawn point above the platform, in meters. On 800x480, PlatformX is 200,
						// PlatformY 40 and ElementWidth 320, giving (220, 560) px, that is (2.2,
						// 5.6) m.
						bd.position.set((PlatformX + 20) * WORLD_TO_BOX,
								(PlatformY + ElementWidth + 200) * WORLD_TO_BOX);

						BaseElement element = new BaseElement(m_world,
								GameScreen.this);
						// We create image for current element becouse we must
						// draw it independantly
						skin = new Sprite(new Texture(
								Gdx.files.internal("data/"
										+ event.getTarget().getName() + ".png")));
						// The sprite is 150 px wide with the image's aspect ratio; the loader
						// scale of 1.5 m below equals those 150 px at 100 px per meter.
						skin.setSize(150, 150 * skin.getHeight()
								/ skin.getWidth());
						element.SetSkin(skin);
						element.setBounds(PlatformX, PlatformY,
								skin.getWidth() / 2, skin.getHeight() / 2);
						// We create body for this image
						Body BodyElement = m_world.createBody(bd);
						// The name string becomes the body's user data. Save writes it as the
						// object's name attribute, and ParseLevel passes it back to
						// CreateElements(String, ...) to rebuild the same texture and shape.
						BodyElement.setUserData(event.getTarget().getName());
						loader.attachFixture(BodyElement, event.getTarget()
								.getName(), fd, 1.5f);
						// Set this body for element which we created before
						element.SetBody(BodyElement);
						// Add to Stage for drawingm
						m_stage.addActor(element);
						// Add this element into active element
						m_bodyActive.add(element);
					}
				}

			});
			m_table.add(m_image);
		}
		// Every strip cell is fixed at 100x70 px, whatever the image size.
		for (Cell m_cell : m_table.getCells()) {
			m_cell.width(100);
			m_cell.height(70);
		}
		// Invalidate tabel so app render it and the change the height of tabele
		m_table.invalidate();
	}

	/**
	 * Reads a level from an absolute path in the layout Save writes: the root's name attribute,
	 * then under elements the first child's PosY as the finish line, the second's as the record
	 * line, and each later child as an object. Children are taken by position, not by tag name.
	 * Any exception, such as a missing attribute or fewer than two children, is printed and ends
	 * the load, keeping whatever elements were already created.
	 */
	private void ParseLevel(String name) {
		try {
			XmlReader xmlReader = new XmlReader();

			XmlReader.Element root = xmlReader.parse(Gdx.files.absolute(name));

			m_NameLevel = root.getAttribute("name");
			m_buttonNew.clearChildren();
			m_buttonNew.add(m_NameLevel);
			
			XmlReader.Element elements = root.getChildByName("elements");
			int count = elements.getChildCount();
			
			XmlReader.Element element = elements.getChild(0);
			m_lineHeight = element.getInt("PosY");
			m_WorldRecord = elements.getChild(1).getInt("PosY");
			
			FinishLineSprite.setPosition(0, m_lineHeight);
			WorldLineSprite.setPosition(0, m_WorldRecord);
			
			m_buttonAddLine.clearChildren();
			m_buttonAddLine.add(String.valueOf(m_lineHeight));
			
			m_buttonWorldRecord.clearChildren();
			m_buttonWorldRecord.add(String.valueOf(m_WorldRecord));
			
			for (int i = 2; i < count; i++) {
				element = elements.getChild(i);

				String obj = element.getAttribute("name");

				float posX = element.getFloat("PosX");
				float posY = element.getFloat("PosY");
				float angle = element.getFloat("Angle");

				// The index starts at 2 because children 0 and 1 are the two lines. PosX and PosY
				// are body positions in meters and Angle is in radians, as Save stored them.
				CreateElements(obj, posX, posY, angle, i);

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds one saved element: always a static body at the stored pose, whatever DYNAMIC_STATE
	 * is, with the same filter, density and 1.5 m scale as a tapped element.
	 */
	private void CreateElements(String obj, float posX, float posY,
			float angle, int index) {
		// Float division here, unlike the fields it shadows, so a 1024-wide screen gives 256 px,
		// not 250.
		final float PlatformX = Gdx.graphics.getWidth() / 100f * 25;
		final float PlatformY = Gdx.graphics.getHeight() / 100f * 10;

		Filter filter = new Filter();

		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.StaticBody;
		FixtureDef fd = new FixtureDef();
		fd.filter.groupIndex = 2;
		fd.filter.maskBits = 1;
		fd.density = 130f;
		fd.friction = 0.5f;
		fd.restitution = 0.3f;
		bd.position.set(posX, posY);
		bd.angle = angle;

		BaseElement element = new BaseElement(m_world, GameScreen.this);
		// Create new texture from string
		Texture m_textureObject = new Texture(Gdx.files.internal("data/" + obj
				+ ".png"));
		// Linear filtering smooths the texture when the 150-px sprite scales it.
		m_textureObject.setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		Sprite skin = new Sprite(m_textureObject);
		skin.setSize(150, 150 * skin.getHeight() / skin.getWidth());
		element.SetSkin(skin);
		// Sprite bounds start at the platform anchor, while the body itself goes to the saved pose
		// set in bd.
		element.setBounds(PlatformX, PlatformY, skin.getWidth() / 2,
				skin.getHeight() / 2);
		// Create body for image
		Body BodyElement = m_world.createBody(bd);
		BodyElement.setUserData(obj);
		loader.attachFixture(BodyElement, obj, fd, 1.5f);
		// Set body for base object
		element.SetBody(BodyElement);

		m_stage.addActor(element);
		m_bodyActive.add(element);
	}

	/**
	 * Attaches a touchDown listener to each toolbar button; each returns true, which in scene2d
	 * claims the touch. The dialog buttons read m_dial when clicked, so they act on whichever
	 * dialog was opened last.
	 */
	private void CreateListeners() {

		m_buttonNew.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Removes every element from the stage and forgets it before asking for a new
				// name. Cancel keeps the old name, but the elements are already gone.
				for (int i = 0; i < m_bodyActive.size(); i++) {
					m_bodyActive.get(i).clear();
					m_bodyActive.get(i).remove();
				}

				m_bodyActive.clear();

				m_dial = new Dialog(m_stage, "Enter Name of Level", m_skin);
				m_dial.setPosition(Gdx.graphics.getWidth() / 2
						- m_dial.getWidth() / 2, Gdx.graphics.getHeight() / 2
						- m_dial.getHeight() / 2);

				m_stage.addActor(m_dial);

				m_dial.m_buttonOK.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// The text is taken as typed, even when empty. The name becomes New's
						// label and names the file Save writes.
						m_NameLevel = m_dial.m_textField.getText();

						m_buttonNew.clearChildren();
						m_buttonNew.add(m_NameLevel);

						m_dial.remove();
						return true;
					}
				});

				m_dial.m_buttonCancel.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {

						m_dial.remove();
						return true;
					}
				});
				return true;
			}
		});

		m_buttonWorldRecord.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				m_dial = new Dialog(m_stage, "Set World of Line", m_skin);
				m_dial.setPosition(Gdx.graphics.getWidth() / 2
						- m_dial.getWidth() / 2, Gdx.graphics.getHeight() / 2
						- m_dial.getHeight() / 2);

				m_stage.addActor(m_dial);

				m_dial.m_buttonOK.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// Text that is not a whole number changes nothing and leaves the dialog open.
						try {
							// Parsing once here only validates the text; the value is parsed again
							// below.
							Integer.valueOf(m_dial.m_textField.getText());
						} catch (NumberFormatException e) {
							return true;
						}
						// The record never drops below the finish line: with the line at 500,
						// typing 600 sets 600, while typing 450 or 500 sets 500.
						if (Integer.valueOf(m_dial.m_textField.getText()) > m_lineHeight) {
							m_WorldRecord = Integer.valueOf(m_dial.m_textField
									.getText());
							m_buttonWorldRecord.clearChildren();
							m_buttonWorldRecord.add(String
									.valueOf(m_WorldRecord));
						} else {
							m_WorldRecord = m_lineHeight;
							m_buttonWorldRecord.clearChildren();
							m_buttonWorldRecord.add(String
									.valueOf(m_WorldRecord));
						}
						m_dial.remove();

						WorldLineSprite.setPosition(0, m_WorldRecord);
						return true;
					}
				});

				m_dial.m_buttonCancel.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {

						m_dial.remove();
						return true;
					}
				});

				return true;

			}
		});

		m_buttonSave.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				BufferedWriter out = null;
				try {

					// Writes to a local file named after the level; write(false) does not append,
					// so any earlier contents are replaced.
					out = new BufferedWriter(
							new OutputStreamWriter(Gdx.files.local(
									m_NameLevel + ".xml").write(false)));

					XmlWriter xml = new XmlWriter(out);

					// The resulting layout is level(name) > elements > line, lineWin, then one
					// object per saved body; ParseLevel depends on the two lines coming first.
					xml.element("level").attribute("name", m_NameLevel);
					xml.element("elements");

					Array<Body> bodies = new Array<Body>(); m_world.getBodies(bodies);
					Iterator<Body> iter = bodies.iterator();

					xml.element("line").attribute("PosY", m_lineHeight)
							.pop();
					xml.element("lineWin").attribute("PosY", m_WorldRecord)
							.pop();

					while (iter.hasNext()) {
						Body m_body = iter.next();

						// Only bodies whose first fixture is in group 2 or 3 are saved, so the
						// walls (group 1) and the platform (group 0) are left out. Positions are
						// in meters and the angle in radians.
						if (m_body.getFixtureList().get(0)
								.getFilterData().groupIndex == 2
								|| m_body.getFixtureList().get(0)
										.getFilterData().groupIndex == 3) {

							xml.element("object")
									.attribute("name", m_body.getUserData())
									.attribute("PosX", m_body.getPosition().x)
									.attribute("PosY", m_body.getPosition().y)
									.attribute("Angle", m_body.getAngle())
									.pop();
						}
					}

					// close() ends the still-open elements and level tags before closing the
					// writer. The finally block then closes out again, which has no further
					// effect.
					xml.close();

				} catch (GdxRuntimeException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}

				finally {

					if (out != null) {

						try {
							out.close();
						} catch (IOException e) {
						}

					}

				}

				return true;
			}

		});

		// Back freezes the elements again, restores the poses saved by Play, and then forgets
		// them. Pause does not clear m_bodyBack, so Back after Pause still returns to the pre-Play
		// layout. Play again after Pause saves the poses once more, so the earliest are put last.
		m_buttonBack.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				Array<Body> bodies = new Array<Body>(); m_world.getBodies(bodies);
				Iterator<Body> iter = bodies.iterator();

				while (iter.hasNext()) {
					Body m_body = iter.next();
					if (m_body.getFixtureList().get(0)
							.getFilterData().groupIndex == 2) {
						// Setting a body static also zeroes its velocity in Box2D, so no motion
						// carries over into the next Play.
						m_body.setType(BodyDef.BodyType.StaticBody);
						DYNAMIC_STATE = false;
					}
				}

				// Example: Play, Pause, Play stores body A as [A at p0, A at p1]. Walking
				// backwards sets p1 and then p0, so A ends at p0.
				for (int i = m_bodyBack.size() - 1; i >= 0; i--)
					m_bodyBack.get(i).body.setTransform(m_bodyBack.get(i).PosX,
							m_bodyBack.get(i).PosY, m_bodyBack.get(i).Angle);

				m_bodyBack.clear();

				return true;
			}
		});

		m_buttonLoad.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// A Swing file chooser opened from the touch handler, starting in the working
				// directory; showOpenDialog blocks until the user picks a file or cancels. Cancel
				// leaves the scene as it is.
				JFileChooser chooser = new JFileChooser();
				chooser.setCurrentDirectory(new File("."));

				int result = chooser.showOpenDialog(null); // create file chose
															// window

				if (result == JFileChooser.APPROVE_OPTION) {
					// Current elements are removed only after a file is approved, and ParseLevel
					// then builds the loaded ones.
					for (int i = 0; i < m_bodyActive.size(); i++) {
						m_bodyActive.get(i).clear();
						m_bodyActive.get(i).remove();
					}

					m_bodyActive.clear();
					String name;
					name = chooser.getSelectedFile().getPath();// get path of
																// choosen file
					ParseLevel(name);// and load it
				}
				return true;
			}
		});

		m_buttonDelete.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Delete works only while frozen, and only on the element set by
				// SetCurrentElement; with none chosen, nothing matches.
				if (!DYNAMIC_STATE) {
					for (int i = 0; i < m_bodyActive.size(); i++) {
						if (m_bodyActive.get(i) == currentElement) {
							m_bodyActive.get(i).clear();
							m_bodyActive.get(i).remove();
							m_bodyActive.remove(i);
						}
					}
				}
				return true;
			}
		});

		m_buttonPlay.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				Array<Body> bodies = new Array<Body>(); m_world.getBodies(bodies);
				Iterator<Body> iter = bodies.iterator();

				while (iter.hasNext()) {
					Body m_body = iter.next();
					// Records each group-2 body's pose before making it dynamic, so Back can
					// return it. DYNAMIC_STATE turns true only if at least one such body exists.
					if (m_body.getFixtureList().get(0)
							.getFilterData().groupIndex == 2) {
						GameObject obj = new GameObject();
						obj.PosX = m_body.getPosition().x;
						obj.PosY = m_body.getPosition().y;
						obj.Angle = m_body.getAngle();
						obj.body = m_body;
						m_bodyBack.add(obj);

						m_body.setType(BodyDef.BodyType.DynamicBody);
						DYNAMIC_STATE = true;
					}
				}
				return true;
			}
		});

		m_buttonPause.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Array<Body> bodies = new Array<Body>(); m_world.getBodies(bodies);
				Iterator<Body> iter = bodies.iterator();

				while (iter.hasNext()) {
					Body m_body = iter.next();
					if (m_body.getFixtureList().get(0)
							.getFilterData().groupIndex == 2) {
						// Freezes bodies in place without recording or restoring poses; a later
						// Play records the current poses again.
						m_body.setType(BodyDef.BodyType.StaticBody);
						DYNAMIC_STATE = false;
					}
				}
				return true;
			}
		});

		m_buttonAddLine.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				m_dial = new Dialog(m_stage, "Set Height of Line", m_skin);
				m_dial.setPosition(Gdx.graphics.getWidth() / 2
						- m_dial.getWidth() / 2, Gdx.graphics.getHeight() / 2
						- m_dial.getHeight() / 2);

				m_stage.addActor(m_dial);

				m_dial.m_buttonOK.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// Text that is not a whole number changes nothing and leaves the dialog open.
						try {
							Integer.valueOf(m_dial.m_textField.getText());
						} catch (NumberFormatException e) {
							return true;
						}
						// The finish line may move either way, but if it rises above the record,
						// the record is lifted with it. With the record at 500, setting the line
						// to 700 gives a record of 700, while setting it to 300 keeps the record
						// at 500.
						m_lineHeight = Integer.valueOf(m_dial.m_textField.getText());
						if (m_lineHeight>m_WorldRecord)
						{
							m_WorldRecord = m_lineHeight;
							WorldLineSprite.setPosition(0, m_WorldRecord);
							m_buttonWorldRecord.clearChildren();
							m_buttonWorldRecord.add(String.valueOf(m_WorldRecord));
						}
						m_buttonAddLine.clearChildren();
						m_buttonAddLine.add(String.valueOf(m_lineHeight));
						m_dial.remove();

						FinishLineSprite.setPosition(0, m_lineHeight);
						return true;
					}
				});

				m_dial.m_buttonCancel.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {

						m_dial.remove();
						return true;
					}
				});

				return true;
			}
		});

		m_btnRename.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				m_dial = new Dialog(m_stage, "Enter Name of Level", m_skin);
				m_dial.setPosition(Gdx.graphics.getWidth() / 2
						- m_dial.getWidth() / 2, Gdx.graphics.getHeight() / 2
						- m_dial.getHeight() / 2);

				m_stage.addActor(m_dial);

				m_dial.m_buttonOK.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// Same as New's OK step, but the elements on screen are kept.
						m_NameLevel = m_dial.m_textField.getText();

						m_buttonNew.clearChildren();
						m_buttonNew.add(m_NameLevel);

						m_dial.remove();
						return true;
					}
				});

				m_dial.m_buttonCancel.addListener(new InputListener() {

					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {

						m_dial.remove();
						return true;
					}
				});
				return true;
			}

		});

	}

}
