/*
 * Shows the level-selection pages and slides between sections with a timed horizontal animation
 * driven from render. A swipe or the back key calls switchContainer, which uses idContainer to
 * pick a ContainerN setup method. That method places the current DataGrid, a neighbour grid or an
 * overlay sprite one screen width away, sets m_time to slip_time and sets flagDirect. SlipScreen
 * and slipCore then move everything each frame, and MyShow rebuilds the page once the slide ends.
 * Tapping an active level item, or pressing back on a normal page, plays the SwitchScreen close
 * animation, whose callback disposes this screen and opens the next one.
 */
package cbg.GameInterface.Screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import cbg.Assets;
import cbg.CrazyBuildingGame;
import cbg.GameInterface.Screen.HorizontalSlidingPane.ItemLevel;
import cbg.GameInterface.cmn.DataGrid;
import cbg.core.effects.SwitchScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class SelectLevelScreen extends AbstractScreen {

    private TextureAtlas m_atlas1, m_atlas2, m_atlas3;
    private BitmapFont fontCost;
    private Sprite spriteSelLev;
    private Sprite spriteBlue;
    private Sprite spriteLockLev;
    private Sprite m_text;
    private Sprite m_newLevel;
    private String cost = "$1.00";
    private float xBegin, xEnd, xDelta;
    /**
     * Minimum horizontal drag, in screen pixels, that MyGesture counts as a swipe; a smaller
     * movement is ignored.
     */
    private float valDelta = 5;

    private DataGrid m_data, m_data_neighbor;

    private float m_time;
    private float slip_time = 0.4f; //время слайда экрана

    private float xPosStart;
    private float xPosStart_neighbor;
    private float xPosStart_mtext, xPosFix_mtext = 35;
    private float xPosStart_newLevel, xPosFix_newLevel = 35;
    private float xPosStart_cost, xPosCost;
    private float xPosStart_lock;

    /**
     * Resting x of a level grid; grids slide between xPosFix - CAMERA_WIDTH, xPosFix and xPosFix +
     * CAMERA_WIDTH.
     */
    private float xPosFix = 25;
    private float xPosFixBlue = -20;


    private float yPosCost = 450;
    private float offset;


    private boolean flagBackKey;

    private boolean flagTouched;
    private boolean flagBtnBuy;

    private int flagDirect;             //флаг слайда с 0 - стоит, 1 - влево, -1 - вправо
    private int idContainer;            //номер окна

    private SwitchScreen m_switch;

    private ItemLevel m_item;
    private float right, left;
    private float scaleBtn = 0.8f;
    private TextureAtlas m_atlasInterface;
    private Sprite indicator_s;
    private Sprite indicator_as;
    private Sprite indicator_nas;

    /**
     * LEFT moves content toward negative x (to the next section) and RIGHT toward positive x;
     * slipCore negates these values to get the sign of the offset.
     */
    private int LEFT = 1, RIGHT = -1;


    /**
     * The interface atlas and the indicator sprites come from the shared Assets manager, so they
     * exist before show() runs; dispose() does not dispose this atlas.
     */
    public SelectLevelScreen(CrazyBuildingGame crazyGame) {    //конструктор
        super(crazyGame);

        m_atlasInterface = Assets.getInstance().getAsset().get("data/" + crazyGame.qualityPath + "Interface.pack");
        indicator_as = new Sprite(m_atlasInterface.findRegion("activeStage"));
        indicator_nas = new Sprite(m_atlasInterface.findRegion("NonActiveStage"));


    }

    @Override
    public void render(float delta) {
        super.render(timeStep);
        // Moves the grids and overlays before anything is drawn, so each frame shows the positions
        // for the current m_time.
        SlipScreen();

        getBatch().begin();

        spriteSelLev.draw(getBatch());

        MyRender();
        m_switch.draw(getBatch(), 1);

        getBatch().end();

        // Advancing the tweens here is what makes the close animation reach its callback, which
        // swaps the screen.
        m_tweenManager.update(timeStep);

        MyBackKey();

        MyGesture();

    }

    /**
     * Draw order depends on idContainer, with 0–2 a normal page, 3–4 the locked/buy page sliding
     * in or out, and 5–6 the new-level page. Later draws cover earlier ones, so the background
     * sprite covers the lock sprite where they overlap, and the stage, text and price are drawn
     * over both.
     */
    private void MyRender() {

        switch (idContainer) {

            case 0:
            case 1:
            case 2:

                spriteBlue.draw(getBatch());
                m_stage.getRoot().draw(getBatch(), 1);

                drawIndicator();

                break;

            // Once the slide into the buy page has finished, this branch also polls the purchase
            // result each frame. A bought section resets the page to state 0 and rebuilds the
            // grid. Any other result slides back out through switchContainer(RIGHT), which maps
            // state 3 to Container4.
            case 3:

                spriteLockLev.draw(getBatch());
                drawIndicator();

                spriteBlue.draw(getBatch());
                m_stage.getRoot().draw(getBatch(), 1);
                m_text.draw(getBatch());

                fontCost.setColor(Color.YELLOW);
                fontCost.setScale(0.7f);
                fontCost.draw(getBatch(), cost, xPosCost, yPosCost);
                // The font comes from the shared asset manager, so its color is set back to white
                // after the price is drawn.
                fontCost.setColor(Color.WHITE);

                if (m_crazyGame.isFlagBuyEnd()) {

                    m_crazyGame.setFlagBuyEnd(false);

                    if (m_crazyGame.isFlagBuyYes()) {

                        m_crazyGame.setFlagBuyYes(false);
                        idContainer = 0;
                        MyShow();

                    } else {
                        switchContainer(RIGHT);
                    }

                }

                break;


            case 4:

                spriteLockLev.draw(getBatch());
                spriteBlue.draw(getBatch());
                m_stage.getRoot().draw(getBatch(), 1);

                drawIndicator();

                m_text.draw(getBatch());

                fontCost.setColor(Color.YELLOW);
                fontCost.setScale(1f);
                fontCost.draw(getBatch(), cost, xPosCost, yPosCost);
                fontCost.setColor(Color.WHITE);

                break;

            // The new-level page draws no section indicator, while its slide-back state 6 does.
            case 5:

                spriteBlue.draw(getBatch());
                m_stage.getRoot().draw(getBatch(), 1);

                m_newLevel.draw(getBatch());

                break;


            case 6:

                spriteBlue.draw(getBatch());
                m_stage.getRoot().draw(getBatch(), 1);
                m_newLevel.draw(getBatch());
                drawIndicator();
                break;


        }
    }

    /**
     * Draws one 15x15 dot per section, spaced 40 pixels apart from x = 160. The highlighted dot is
     * the current section number, plus one on the buy page. For example, with section 2 on state 3
     * the highlight is the dot at index 3, at x = 280.
     */
    private void drawIndicator() {
        int dop;
        if (idContainer == 3) {
            dop = 1;
        } else {
            dop = 0;
        }
        for (int i = 0; i < m_crazyGame.getMaxNumberSection(); i++) {
            if (i == m_crazyGame.getNumberSection() + dop) {
                indicator_s = indicator_as;
            } else {
                indicator_s = indicator_nas;
            }
            getBatch().draw(indicator_s, i * 40 + 160, 105, 15, 15);
        }
    }


    @Override
    public void show() {  // Загрузка ресурсов
        super.show();

        m_switch = new SwitchScreen(m_tweenManager);
        m_switch.PlayShow();

        //инициализация глобальных переменных

        m_atlas1 = new TextureAtlas(Gdx.files.internal("data/" + m_crazyGame.qualityPath + "SelectLevel.pack"));

        spriteSelLev = new Sprite(m_atlas1.findRegion("SelectLevel"));
        // Scales to the camera height while keeping the aspect ratio: a 512x1024 region with a
        // camera height of 800 becomes 400 wide. It is then centred horizontally.
        spriteSelLev.setSize(((spriteSelLev.getWidth() * CAMERA_HEIGHT) / spriteSelLev.getHeight()), CAMERA_HEIGHT);
        spriteSelLev.setPosition((CAMERA_WIDTH - spriteSelLev.getWidth()) / 2, 0);

        m_atlas2 = new TextureAtlas(Gdx.files.internal("data/" + m_crazyGame.qualityPath + "SelectLevelBack.pack"));

        spriteBlue = new Sprite(m_atlas2.findRegion("SelectLevelBack"));
        spriteBlue.setSize((spriteBlue.getWidth() * CAMERA_HEIGHT) / spriteBlue.getHeight(), CAMERA_HEIGHT);
        spriteBlue.setPosition(xPosFixBlue - 10, 0);


        m_atlas3 = new TextureAtlas(Gdx.files.internal("data/" + m_crazyGame.qualityPath + "LockLevel.pack"));

        spriteLockLev = new Sprite(m_atlas3.findRegion("LockLevel"));
        spriteLockLev.setSize((spriteLockLev.getWidth() * CAMERA_HEIGHT) / spriteLockLev.getHeight(), CAMERA_HEIGHT);


        m_text = new Sprite(m_atlasInterface.findRegion("TextBuy"));
        m_text.setSize(400, 200);

        m_newLevel = new Sprite(m_atlasInterface.findRegion("NewLevel"));
        m_newLevel.setSize(400, 200);


        fontCost = Assets.getInstance().getAsset().get("data/score.fnt", BitmapFont.class);
        MyShow();

        // The flag is cleared before switching so the slide happens once per show().
        if (m_crazyGame.isFlagSwitchContainerLeft()) {
            m_crazyGame.setFlagSwitchContainerLeft(false);
            switchContainer(LEFT);
        }

    }

    /**
     * Rebuilds m_data from the current game state and resets the stage to hold only that grid. On
     * state 3 the grid is parked one screen to the left, off view, and no input listener is
     * attached. On state 5 nothing is added, so only the new-level sprite is drawn over the
     * background.
     */
    private void MyShow() {

        if (m_data != null) m_data.clear();
        if (m_stage != null) m_stage.clear();
        m_data = new DataGrid(m_crazyGame);


        switch (idContainer) {

            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
                m_data.addListener(m_input_listener);
                m_data.setPosition(xPosFix, 165);
                m_stage.addActor(m_data);
                break;

            case 5:

                break;

            case 3:

                m_data.setPosition(xPosFix - CAMERA_WIDTH, 165);
                m_stage.addActor(m_data);

                break;
        }

    }


    /**
     * Records the touched item on press, and on release starts the game only if the release x is
     * still within the item's horizontal bounds and the item is active. isAnimation keeps the
     * close animation from being started twice.
     */
    private InputListener m_input_listener = new InputListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            m_item = (ItemLevel) event.getTarget();
            right = m_item.getRight();
            // The left edge is derived as right minus width.
            left = m_item.getRight() - m_item.getWidth();

            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if ((x > left) && (x < right) && m_item.isActive()) {     // Start the game
                isGoToGames = true;

                if (!isAnimation) {
                    isAnimation = true;
                    m_switch.PlayClose(tween);
                }

            }
        }

    };

    private boolean isGoToGames;

    /**
     * A positive direction asks the game for the next section, and the returned code chooses a
     * normal slide, the buy page or the new-level page. The guards stop a second slide into the
     * same overlay page. A negative direction leaves an overlay page (3 → 4, 5 → 6), or otherwise
     * slides to the previous section when prevSection(true) returns a positive value.
     */
    private void switchContainer(int direct) {


        if (direct > 0) {
            switch (m_crazyGame.nextSection(true)) {    //определение куда свайпаем
                case 1:
                    Container1();
                    break;
                case 2:
                    if (idContainer != 3) {
                        Container3();
                    }
                    break;
                case 3:
                    if (idContainer != 5) {
                        Container5();
                    }
                    break;
            }
        }

        if (direct < 0) {
            switch (idContainer) {
                case 3:
                    Container4();
                    break;
                case 5:
                    Container6();
                    break;
                default:
                    if (m_crazyGame.prevSection(true) > 0) {
                        Container2();
                    }
                    break;

            }

        }

    }

    /**
     * m_data is built before nextSection(false) and m_data_neighbor after it, so the two grids
     * reflect the game state on either side of that call. The neighbour starts one screen to the
     * right and reaches xPosFix when the left slide completes.
     */
    private void Container1() {
        if (m_data != null) m_data.clear();
        m_data = new DataGrid(m_crazyGame);
        m_data.setPosition(xPosStart = xPosFix, 165);
        m_stage.addActor(m_data);

        if (m_data_neighbor != null) m_data_neighbor.clear();
        m_crazyGame.nextSection(false);
        m_data_neighbor = new DataGrid(m_crazyGame);
        m_data_neighbor.setPosition(xPosStart_neighbor = xPosFix + CAMERA_WIDTH, 165);
        m_stage.addActor(m_data_neighbor);

        m_time = slip_time;
        idContainer = 1;  //со свайпом влево
        flagDirect = LEFT;  //устанавливаем флаг для свайпа
    }

    /**
     * Mirror of Container1: the previous section's grid starts one screen to the left and slides
     * right into place.
     */
    private void Container2() {
        if (m_data != null) m_data.clear();
        m_data = new DataGrid(m_crazyGame);
        m_data.setPosition(xPosStart = xPosFix, 165);
        m_stage.addActor(m_data);

        if (m_data_neighbor != null) m_data_neighbor.clear();
        m_crazyGame.prevSection(false);
        m_data_neighbor = new DataGrid(m_crazyGame);
        m_data_neighbor.setPosition(xPosStart_neighbor = xPosFix - CAMERA_WIDTH, 165);
        m_stage.addActor(m_data_neighbor);

        m_time = slip_time;
        idContainer = 2; //со свайпом вправо
        flagDirect = RIGHT; //устанавливаем флаг для свайпа
    }

    /**
     * The current grid slides out to the left while the lock sprite and buy text come in from the
     * right. The lock sprite starts at CAMERA_WIDTH - 25 - 40 and is snapped to -65 when the slide
     * ends, exactly one screen width further left.
     */
    private void Container3() {
        if (m_data != null) m_data.clear();
        m_data = new DataGrid(m_crazyGame);
        m_data.setPosition(xPosStart = xPosFix, 165);
        m_stage.addActor(m_data);

        if (m_data_neighbor != null) m_data_neighbor.clear();

        spriteLockLev.setPosition(xPosStart_lock = CAMERA_WIDTH - xPosFix + xPosFixBlue * 2, 0);
        m_text.setPosition(xPosStart_mtext = xPosFix_mtext + CAMERA_WIDTH, 450);

        // The scale is set before measuring because getBounds depends on the current font scale.
        // The price is centred on the screen one width to the right.
        fontCost.setScale(0.7f);
        xPosStart_cost = (CAMERA_WIDTH - fontCost.getBounds(cost).width) / 2 + CAMERA_WIDTH;

        m_time = slip_time;
        idContainer = 3;  //со свайпом влево
        flagDirect = LEFT;  //устанавливаем флаг для свайпа
    }

    /**
     * Slides back from the buy page: a fresh grid enters from the left while the lock sprite, text
     * and price, starting at their on-screen positions, move right and out.
     */
    private void Container4() {
        if (m_data_neighbor != null) m_data_neighbor.clear();
        m_data_neighbor = new DataGrid(m_crazyGame);
        m_data_neighbor.setPosition(xPosStart_neighbor = xPosFix - CAMERA_WIDTH, 165);
        m_stage.addActor(m_data_neighbor);

        spriteLockLev.setPosition(xPosStart_lock = -xPosFix + xPosFixBlue * 2, 0);
        m_text.setPosition(xPosStart_mtext = xPosFix_mtext, 450);

        fontCost.setScale(0.7f);
        xPosStart_cost = (CAMERA_WIDTH - fontCost.getBounds(cost).width) / 2;

        m_time = slip_time;
        idContainer = 4; //со свайпом вправо
        flagDirect = RIGHT; //устанавливаем флаг для свайпа
    }

    /**
     * Keeps the existing m_data and only resets its start x, so that grid slides out while the
     * new-level sprite enters from the right.
     */
    private void Container5() {

        xPosStart = xPosFix;

        m_newLevel.setPosition(xPosStart_newLevel = xPosFix_newLevel + CAMERA_WIDTH, 300);

        m_time = slip_time;
        idContainer = 5;  //со свайпом влево
        flagDirect = LEFT;  //устанавливаем флаг для свайпа
    }

    private void Container6() {
        if (m_data_neighbor != null) m_data_neighbor.clear();
        m_data_neighbor = new DataGrid(m_crazyGame);
        m_data_neighbor.setPosition(xPosStart_neighbor = xPosFix - CAMERA_WIDTH, 165);
        m_stage.addActor(m_data_neighbor);

        m_newLevel.setPosition(xPosStart_newLevel = xPosFix_newLevel, 300);

        m_time = slip_time;
        idContainer = 6; //со свайпом вправо
        flagDirect = RIGHT; //устанавливаем флаг для свайпа
    }


    /**
     * Counts m_time down by the frame time while a slide is active. When it goes negative, it
     * stops the slide and snaps the overlays to their final places: on screen for state 3, and one
     * width to the right for states 4 and 6. It then rebuilds the page through MyShow.
     */
    private void SlipScreen() {    //функция слайда контейнеров

        if (flagDirect != 0) {   //проверка флага слайда
            m_time -= Gdx.graphics.getDeltaTime(); //вычитаем время с прошлой отрисовки
            if (m_time >= 0) {  //проверка, слайдим ли экран ещё
                slipCore();
            } else {
                flagDirect = 0;

                switch (idContainer) {
                    case 3:
                        m_text.setPosition(xPosFix_mtext, 450);
                        fontCost.setScale(0.7f);
                        xPosCost = (CAMERA_WIDTH - fontCost.getBounds(cost).width) / 2;
                        spriteLockLev.setPosition(-xPosFix + xPosFixBlue * 2, 0);
                        break;
                    case 4:
                        m_text.setPosition(xPosFix_mtext + CAMERA_WIDTH, 450);
                        fontCost.setScale(0.7f);
                        xPosCost = (CAMERA_WIDTH - fontCost.getBounds(cost).width) / 2 + CAMERA_WIDTH;
                        spriteLockLev.setPosition(xPosStart_lock = CAMERA_WIDTH, 0);
                        break;

                    case 6:
                        m_newLevel.setPosition(xPosFix_newLevel + CAMERA_WIDTH, 300);
                        break;

                }

                MyShow();
            }
        }
    }

    /**
     * Rebuilds the stage each frame with only the actors taking part in the current slide, each
     * placed at its start x plus one shared offset.
     */
    private void slipCore() {

        // Offset grows linearly from 0 to one screen width, negative for LEFT. For example, with
        // m_time 0.1 of 0.4 and flagDirect LEFT, the offset is CAMERA_WIDTH * 0.75 * -1.
        offset = CAMERA_WIDTH * (1 - m_time / slip_time) * (-flagDirect);

        if (m_stage != null) m_stage.clear();
        switch (idContainer) {
            case 1:
            case 2:

                m_data.setPosition(xPosStart + offset, 165);
                m_data_neighbor.setPosition(xPosStart_neighbor + offset, 165);
                m_stage.addActor(m_data);
                m_stage.addActor(m_data_neighbor);
                break;

            case 3:

                m_data.setPosition(xPosStart + offset, 165);
                m_stage.addActor(m_data);
                spriteLockLev.setPosition(xPosStart_lock + offset, 0);
                m_text.setPosition(xPosStart_mtext + offset, 450);
                xPosCost = xPosStart_cost + offset;
                break;

            case 4:
                m_data_neighbor.setPosition(xPosStart_neighbor + offset, 165);
                m_stage.addActor(m_data_neighbor);
                spriteLockLev.setPosition(xPosStart_lock + offset, 0);
                m_text.setPosition(xPosStart_mtext + offset, 450);
                xPosCost = xPosStart_cost + offset;
                break;

            case 5:
                m_data.setPosition(xPosStart + offset, 165);
                m_stage.addActor(m_data);
                m_newLevel.setPosition(xPosStart_newLevel + offset, 300);
                break;

            case 6:
                m_data_neighbor.setPosition(xPosStart_neighbor + offset, 165);
                m_stage.addActor(m_data_neighbor);
                m_newLevel.setPosition(xPosStart_newLevel + offset, 300);
                break;
        }


    }


    /**
     * Runs when the close animation ends: it disposes this screen, then opens the game for the
     * last touched item or returns to the start screen, depending on isGoToGames.
     */
    TweenCallback tween = new TweenCallback() {
        public void onEvent(int type, BaseTween<?> source) {

            dispose();

            if (isGoToGames) {
                m_crazyGame.setScreen(new GameScreen(m_crazyGame, m_item.getId()));
            } else {
                m_crazyGame.setScreen(new StartScreen(m_crazyGame));
            }
        }
    };

    /**
     * Acts on the release of the back key rather than the press, so one press triggers one action.
     */
    private void MyBackKey() {
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            flagBackKey = true;
        }

        if (flagBackKey && !Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            flagBackKey = false;

            // On the buy or new-level page, back slides to the previous page. Elsewhere it starts
            // the close animation toward the start screen, and only if no close animation is
            // already running.
            switch (idContainer) {
                case 3:
                case 5:

                    switchContainer(RIGHT);
                    break;

                default:
                    isGoToGames = false;

                    if (!isAnimation) {
                        isAnimation = true;
                        m_switch.PlayClose(tween);
                    }

                    break;

            }
        }

    }

    private boolean isAnimation = false;

    /**
     * Tracks one touch at a time: the x at first contact is stored, and on release the difference
     * decides the swipe. For example, pressing at 300 and releasing at 200 gives 100 > 5, so the
     * swipe is LEFT (to the next section).
     */
    private void MyGesture() {

        if (!flagBtnBuy) {               //если мы не кликаем на кнопку покупки уровня
            if (!flagTouched) {           //если ещё не кликнули
                if (Gdx.input.isTouched()) {  //если щелчок мыши нажат
                    xBegin = Gdx.input.getX();    //вычисляем точку нажатия
                    flagTouched = true;       //установка флага нажатия экрана
                }
            }

            if (flagTouched) {               //если мы хотя бы один раз нажали
                if (!Gdx.input.isTouched()) {    //если щелчок отпущен
                    xEnd = Gdx.input.getX();      //вычисляем позицию отпускания мыши
                    flagTouched = false;      //снятие флага с настатия экрана
                    xDelta = xBegin - xEnd;   //разница между началом и концом клика

                    if (xDelta > valDelta) { //если свайп влево
                        switchContainer(LEFT);
                    }

                    if (xDelta < -valDelta) { //если свайп вправо
                        switchContainer(RIGHT);
                    }
                }
            }
        }
    }


    /**
     * Releases the stage, the transition and the three atlases loaded in show(), clears both
     * grids, and kills every running tween. The interface atlas and font obtained from Assets are
     * not disposed here.
     */
    @Override
    public void dispose() {

        super.dispose();

        m_stage.clear();
        m_stage.dispose();
        m_switch.dispose();
        m_switch = null;

        m_atlas1.dispose();
        m_atlas1 = null;

        m_atlas2.dispose();
        m_atlas2 = null;

        m_atlas3.dispose();
        m_atlas3 = null;

        indicator_as = null;
        indicator_nas = null;
        indicator_s = null;

        m_input_listener = null;
        m_data.clear();
        m_data.removeListener(m_input_listener);
        m_data = null;

        if (m_data_neighbor != null) m_data_neighbor.clear();

        m_tweenManager.killAll();  // Прибить все менеджеры
        m_tweenManager = null;  // и их ссылки
        tween = null;


    }

}
