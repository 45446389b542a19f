/*
 * Level-complete popup. It shows the score counting up from 0, a world record line, and a medal
 * once the count finishes on a best result, with buttons for select level ("1"), reload ("2"),
 * next ("3") and leaderboard ("7"). Show starts the tween on the caller's TweenManager, which must
 * be updated elsewhere for the count to move. Close disposes the two fonts this window loads
 * itself.
 */
package cbg.GameInterface.Menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import cbg.Assets;
import cbg.GameInterface.Menu.button.Button;
import cbg.tween.IntegerAccessor;
import cbg.tween.MyInteger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class WinWindow extends AbstractWindow
{
	/**
	 * result is the animated value drawn each frame, and tempResult is the score it tweens toward.
	 */
	private MyInteger result;
	private int tempResult;
	private TweenCallback tween;
	private String s_wResult;
	private TextureAtlas m_texAtlas;
	private BitmapFont m_FontResult;
	private BitmapFont m_FontWorldRecord;
	private Sprite m_text;
	private Sprite medal;
	private Button m_btnReload;
	private Button m_btnNext;
	private Button m_btnSelLevel;
	private Button m_btnLeaderboard;
	private boolean isDrawMedal = false;
	private TweenManager m_tweenManager;
	private boolean isBest;
	
	public WinWindow(Stage parent,int yResult,int wResult ,boolean best,TweenManager tween,String path)
	{
		super( parent,path);
		
		tempResult = yResult;
		// shows the medal once the score animation finishes on a best result
		this.tween = new TweenCallback() 
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				if(isBest)
				{
					isDrawMedal = true;
					// isBest is read when the event fires and is set at the end of the
					// constructor, before Show can start the tween.
					source.kill();
				}
			}
		};
		
		
		m_tweenManager = tween;
		
		result = new MyInteger();
		result.setValue(0);
		// Tween type 0 used in Show is handed to this accessor for MyInteger.
		Tween.registerAccessor(MyInteger.class, new IntegerAccessor());
		
		s_wResult = "World record: "+String.valueOf(wResult);
		
		m_texAtlas = Assets.getInstance().getAsset().get("data/"+path+"Interface.pack");
		// These fonts are loaded directly, not through the AssetManager, so this window owns them
		// and disposes them in Close.
		m_FontResult = new BitmapFont(Gdx.files.internal("data/score.fnt"),Gdx.files.internal("data/score_0.png"),false);
		m_FontWorldRecord =  new BitmapFont(Gdx.files.internal("data/label.fnt"),Gdx.files.internal("data/label_0.png"),false);
		m_text = new Sprite(m_texAtlas.findRegion("perfecto"));
		
		medal =  new Sprite(m_texAtlas.findRegion("Win"));
		
		m_btnReload = new Button("ButtonReload",90,path );
		m_btnReload.setName( "2");
		m_btnNext = new Button("ButtonNext",90,path );
		m_btnNext.setName( "3");
		m_btnSelLevel = new Button("ButtonSelLev",90,path );
		m_btnSelLevel.setName( "1");
		m_btnLeaderboard = new Button("ButtonLeaderboard",300,path);
		m_btnLeaderboard.setName("7"); 
		
		isBest = best;
	}
	 
	@Override
    public void draw (SpriteBatch batch, float parentAlpha)
    {
		super.draw(batch, parentAlpha);
		m_text.draw(batch);
		if(isDrawMedal)
			medal.draw(batch);
		// The scale is set before measuring so each string centres on x 230 at its drawn size. The
		// score sits 70 above the window middle and the record 70 below it.
		m_FontResult.setScale(.7f);
		m_FontResult.draw(batch,result.getString(),230-m_FontResult.getBounds(result.getString()).width/2, getY()+getHeight()/2+70);
		m_FontWorldRecord.setScale(.35f);
		m_FontWorldRecord.draw(batch,s_wResult,230-m_FontWorldRecord.getBounds(s_wResult).width/2,getY()+getHeight()/2-70);
    }
	
	
	@Override
	public void Show()
	{
		super.Show();
		addActor(m_btnReload);
		addActor(m_btnNext);
		addActor(m_btnSelLevel);
		addActor(m_btnLeaderboard);
		
		m_btnSelLevel.setPosition(80-m_btnSelLevel.getWidth()/2, -10);
		m_btnReload.setPosition(240-m_btnReload.getWidth()/2, -10);
		m_btnNext.setPosition(400-m_btnNext.getWidth()/2, -10);
		m_btnLeaderboard.setPosition(240 - m_btnLeaderboard.getWidth() / 2,475);
		
		m_text. setSize(450,m_text.getHeight()*450/m_text.getWidth());
		m_text.setPosition(15,getY()+getHeight()-m_text.getHeight()*5/4);
		
		medal.setScale(.85f);
		medal.setPosition(355,getY()+getHeight()-290);
		
		// Counts from 0 to the score over 1.5 seconds on the shared manager, and the callback then
		// reveals the medal for a best result.
		Tween.to(result, 0, 1.5f).target(tempResult).setCallback(tween).start(m_tweenManager);
	}
	 
	@Override
	public void Close()
	{
		remove();
		m_text = null;
		medal = null;
		m_btnSelLevel.dispose();
		m_btnSelLevel = null;
		m_btnReload.dispose();
		m_btnReload = null;
		m_btnNext.dispose();
		m_btnNext = null;
		m_btnLeaderboard.dispose();
    	m_btnLeaderboard = null;
		m_FontResult.dispose();
		m_FontResult = null;
		m_FontWorldRecord.dispose();
		m_FontWorldRecord = null;
		result = null;
		m_texAtlas= null;
		tween = null;
		// killAll stops every tween on the shared manager, not only this window's.
		m_tweenManager.killAll();
		m_tweenManager =null;
		super.Close();
	}
}
