/*
 * Shows the main menu background with a play button and handles the back key. Releasing the play
 * button plays the SwitchScreen close animation, whose callback disposes this screen, resets the
 * section number to 0 and opens level selection. The back key opens an exit confirmation window,
 * or closes the one already shown. Confirming sends the session timing to analytics and exits the
 * application; after that, render draws nothing.
 */
package cbg.GameInterface.Screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import cbg.CrazyBuildingGame;
import cbg.GameInterface.Menu.ExitWindow;
import cbg.GameInterface.Menu.IWindow;
import cbg.GameInterface.Menu.button.PlayButton;
import cbg.core.effects.SwitchScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.google.analytics.tracking.android.MapBuilder;

public class StartScreen extends AbstractScreen {


	private TextureAtlas m_atlas;
	private Sprite m_sprite;

	private PlayButton m_btnPlay;

	private ExitWindow m_backMainWindow;
	private boolean flagExit;

	private SwitchScreen m_switch;
	private boolean flagBackKey;
	
	
	public StartScreen(CrazyBuildingGame crazyGame){
		super(crazyGame);
		
	}
	
	@Override
	public void render(float delta) {

		// After exit is confirmed, no more drawing or input handling happens while the application
		// shuts down.
		if(!flagExit){

			super.render(timeStep);
			getBatch().begin();

			m_sprite.draw(getBatch());
			m_stage.getRoot().draw(getBatch(), 1);

			m_switch.draw(getBatch(), 1);

			getBatch().end();

			m_tweenManager.update(timeStep);

			MyBackKey();

		}
		
	}

	
	public void show() {  // Загрузка ресурсов
		super.show();

		m_switch = new SwitchScreen(m_tweenManager);

		m_atlas = new TextureAtlas(Gdx.files.internal("data/"+ m_crazyGame.qualityPath + "MainScreen.pack"));

		m_sprite = new Sprite(m_atlas.findRegion("Main_screen"));
		m_sprite.setSize(((m_sprite.getWidth() * CAMERA_HEIGHT) / m_sprite.getHeight()), CAMERA_HEIGHT);
		m_sprite.setPosition((CAMERA_WIDTH - m_sprite.getWidth()) / 2, 0);

		m_switch.PlayShow();

		m_btnPlay = new PlayButton(1f, Color.WHITE,m_crazyGame.qualityPath);
		m_btnPlay.addListener(m_input_btnPlay);
		m_stage.addActor(m_btnPlay);


	}

	private void MyBackKey() {
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			flagBackKey = true;
		}

		// Acts on release of the back key, so holding it does not reopen and close the window on
		// every frame.
		if(flagBackKey && !Gdx.input.isKeyPressed(Keys.BACK)) {
			flagBackKey = false;

			if(m_CurrentWindow == null){
				m_backMainWindow = new ExitWindow(m_stage,m_crazyGame.qualityPath);
				// Places the window so its vertical centre sits at y = 450.
				m_backMainWindow.setPosition(0,450 - m_backMainWindow.getHeight() / 2);
				ShowWindow(m_backMainWindow);
			} else {
				CloseWindow();
			}
		}
	}


	private InputListener m_input_btnPlay = new InputListener() {
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			return true;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			m_switch.PlayClose(tween);
		}
	};


	private InputListener m_input_windowExit = new InputListener() {
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			return true;
		}

		// Exit-window buttons are identified by their actor name parsed as an integer: 1 confirms
		// exit, 2 closes the window, and targets without a name are ignored.
		public void touchUp(InputEvent event,  float x, float y, int pointer, int button) {
			if(event.getTarget().getName() != null){

				switch(Integer.valueOf(event.getTarget().getName())){

					case 1 : //button YES
						flagExit = true;
						// Reports the time since m_crazyGame.start, converted from milliseconds to
						// seconds, as the session length before leaving.
						m_crazyGame.m_easyTracker.send(MapBuilder.createTiming("SessionGame",(System.currentTimeMillis()-m_crazyGame.start)/(1000), "Session", null).build());
						m_crazyGame.mGaTracker.set("&sc", "end");
						Gdx.app.exit();
						break;

					case 2 : //button NO
						CloseWindow();
						break;

				}
			}
		}
	};


	@Override
	public void ShowWindow(IWindow wnd) {
		// The listener is attached to m_backMainWindow, which is the window MyBackKey passes in as
		// wnd.
		m_backMainWindow.addListener(m_input_windowExit);
		super.ShowWindow(wnd);
	}


	TweenCallback tween = new TweenCallback() {
		public void onEvent(int type, BaseTween<?> source) {

			dispose();

			m_crazyGame.setNumberSection(0);
			m_crazyGame.setScreen(new SelectLevelScreen(m_crazyGame));
		}
	};


	@Override
	public void dispose() {

		// Frees the stage, the transition effect, any open window, the atlas and the play button,
		// then kills every running tween.
		super.dispose();

		m_stage.clear();
		m_stage.dispose();

		m_switch.dispose();
		m_switch = null;

		if(m_CurrentWindow != null)CloseWindow();
		m_atlas.dispose();
		m_atlas = null;

		m_btnPlay.removeListener(m_input_btnPlay);
		m_btnPlay.dispose();
		m_btnPlay = null;

		m_input_windowExit = null;
		m_input_btnPlay = null;

		m_tweenManager.killAll();  // Прибить все менеджеры
		m_tweenManager = null;  // и их ссылки
		tween = null;


	}

}
