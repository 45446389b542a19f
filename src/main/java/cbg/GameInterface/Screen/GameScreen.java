/*
 * Runs one level of a tower-stacking game. It builds a Box2D world holding a platform, a sensor
 * ground, a finish-line sensor and building pieces read from a per-level XML file, then each frame
 * it renders, steps and judges that world. show() builds everything in a fixed order, and render()
 * draws the scene and drives physics, height measurement and the finish countdown. Taps on buttons
 * and windows all go to one listener that switches on each button's numeric name. Leaving the
 * screen always passes through a close transition whose callback disposes this screen and installs
 * the next one, chosen by i_currState.
 */
package cbg.GameInterface.Screen;

import aurelienribon.bodyeditor.BodyEditorLoader;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import cbg.Assets;
import cbg.CrazyBuildingGame;
import cbg.GameInterface.Menu.FailedWindow;
import cbg.GameInterface.Menu.IWindow;
import cbg.GameInterface.Menu.PauseWindow;
import cbg.GameInterface.Menu.WinWindow;
import cbg.GameInterface.Menu.button.Button;
import cbg.GameInterface.Menu.button.Indicator;
import cbg.LibGdxDrawer;
import cbg.LibGdxLoader;
import cbg.core.BaseElement;
import cbg.core.BuildingContactListener;
import cbg.core.GameObject;
import cbg.core.effects.SwitchScreen;
import cbg.core.tutorial.TutObject;
import cbg.core.tutorial.Tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameScreen extends AbstractScreen
{

	/**
	 * Physics units are pixels divided by 100. A finish height of 450 px becomes a body at y 4.5,
	 * and a physics height of 4.567 becomes 457 px after rounding.
	 */
	public static final float BOX_TO_WORLD  = 100f; 
	public static final float WORLD_TO_BOX  = 0.01f; 

	private Sprite m_sprite;
	private Sprite WorldLineSprite;
	
	private Texture m_texturePlatform;
	private Sprite PlatformSprite;
		
	/**
	 * Pixel height of the finish line, read from the first child of the level XML. The unlock
	 * button also stores it as the level's best height.
	 */
	private int m_HeightFinishLine;
	private Texture m_textureRecord;	
	private Texture m_textureLine;	
	private Sprite FinishLineSprite;
	
	private World m_world;
	private BitmapFont font;
	
	private BodyEditorLoader loader;
	
	private String s_currLevelName;
	
	private Box2DDebugRenderer m_render;
	
	private Button m_btnPause;
	private TextureAtlas m_atlas1;
	private TextureAtlas m_atlas2;
	public LibGdxDrawer m_drawer;
	public LibGdxLoader m_loader;
	
	public Map<String, GameObject> m_vGameObject;


    /**
     * Values for i_currState, which the transition callback reads to decide which screen replaces
     * this one.
     */
    protected final int SELECT_LEVEL=1;
    protected final int NEXT_LEVEL=2;
    protected final int RELOAD_LEVEL=3;
    public int i_currState;
    
    private SwitchScreen m_switch;
	public boolean isVisibleGui=false;
	private boolean isVisibleHelp=false;
	/**
	 * isWindow hides the level title while any window is open, and isAnimation makes sure only one
	 * close transition is ever started.
	 */
	private boolean isWindow=false;
	private boolean isStopTimer=false;
	private boolean isAnimation=false;
	public  boolean isTimerTutor=false;
	private String s_countUnlock;
	private String s_Unavailable="Temporarily unavailable !!!";

	private FailedWindow m_failWindow;
	private PauseWindow m_backGameWindow;
	
	private BuildingContactListener m_ContactListener;

	private BaseElement currentElement;

	private Sprite Line;
	private Music music;
	
	
	/**
	 * Record height in pixels, from the second child of the level XML. Reaching it marks the level
	 * as best and may award an unlock.
	 */
	private int WorldScores;

	private int i_curLevel;
	/**
	 * Tower height in pixels as measured by ControlBuilding. heightBuildPrev keeps the last value,
	 * so a change can restart the countdown.
	 */
	private int heightBuild;
	/**
	 * m_MaxTime is how many seconds the tower must stay at or above the finish line, and
	 * m_CountDown is the time left. limitVelocity is the upward speed that postpones a velocity
	 * recheck.
	 */
	private float m_MaxTime;
	private float m_CountDown;
	private float limitVelocity;
	
	private int heightBuildPrev;
	private boolean flagBlock;
	/**
	 * flagBlock is true while a window is shown, so the pause button (code 5) is ignored.
	 * flagControl gates height measurement and is false while paused. flagControlActive stays true
	 * while a velocity recheck is pending.
	 */
	private boolean flagBackKey;
	private boolean flagControl;
	private boolean flagControlActive;
	private boolean flagUnavailable;
	
	public boolean flagVisible;
	private boolean flagPlay;

	/**
	 * Stays true until the first frame has switched the building pieces from static to dynamic.
	 */
	private boolean bBodiesDynamic;

	
	private Tutorial m_tutorial;
   
    
    /**
     * Only level-related values are stored here. Physics, textures and actors are created in
     * show(), so fields that depend on them stay null until then.
     */
    public GameScreen(CrazyBuildingGame game, int level) 
    {
        super(game);
        i_curLevel=level;
        s_currLevelName="Level " + level;
        heightBuild=0;
        m_MaxTime=5.0f;
        limitVelocity=0.15f;
        heightBuildPrev=0;
        flagBackKey=false;
        flagControl=false;
        flagControlActive=false;
        flagVisible=false;
        flagPlay=false;
        flagVelocity=false;
        
        bBodiesDynamic=true;
        m_vGameObject = new HashMap<String, GameObject>();
    
    }
    
private InputListener m_input_listener = new InputListener() 
    
    {   
        // Returning true claims the touch, so touchUp is later delivered to this listener.
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) { return true; }

        public void touchUp (InputEvent event, float x, float y, int pointer, int button) 
        {		
        	// Only Button actors act. Their name holds the numeric code; an unnamed button counts
        	// as 0 and falls through to default.
        	if (event.getTarget() instanceof Button)                
             {    
        		int n_press=0;
        		if (event.getTarget().getName()!=null)
        			n_press=Integer.valueOf(event.getTarget().getName());
        		// Codes 1 to 3, and code 8 while unlocks remain, close the current window first.
        		// This happens only when the level is below numberLevel times
        		// (getMaxNumberSection() − 1); with 10 levels and 4 sections that limit is 30.
        		if((n_press < 4 || (n_press==8 && m_crazyGame.getCountUnlock() > 0)) && i_curLevel < m_crazyGame.numberLevel*(m_crazyGame.getMaxNumberSection()-1))
        			CloseWindow();
        		
        		// Codes: 1 level selection, 2 reload, 3 next level, 4 and 5 pause toggling, 6
        		// sound toggle, 7 leaderboard scores, 8 spend an unlock.
        		switch(n_press)
                {
               	 case 1:
               		m_crazyGame.m_easyTracker.send(MapBuilder.createEvent("Level" + i_curLevel,"SelectLevel", "ButtonSelLevel", null).build());
                    i_currState=SELECT_LEVEL;
                    CallTween();

                	break;
                 case 2:
                	 m_crazyGame.m_easyTracker.send(MapBuilder.createEvent("Level" + i_curLevel,"ReloadLevel", "ButtonReload", null).build());
                	 i_currState=RELOAD_LEVEL;
                	 CallTween();
                 	break;

                 case 3:  
                	 // Below the last level the next level loads, except at the last level of the
                	 // purchased sections; otherwise the game returns to level selection.
                	 if(i_curLevel < m_crazyGame.getNumberLevel()*(m_crazyGame.getMaxNumberSection()-1))
                	 {
                		 if(i_curLevel == m_crazyGame.numberLevel*m_crazyGame.getPurchaseNumberSection())
                			 SelectLevelWithFlag();
                		 else
                			 CallNext();
                	 }
                	 else
                		 SelectLevelWithFlag();
                 	break;                                    
                 	
                 // Code 4 always goes through PauseState. Code 5, the pause button, does so only
                 // while no window is blocking it.
                 case 4:                
					PauseState();
                 	 break;
                 	 
                 case 5:              
                	 if(! flagBlock)
                		PauseState();
                	break;
                	
                 // After the sound flag flips, MyPause(true) builds a new pause window from the
                 // new flag and keeps the pieces frozen.
                 case 6:
                	 if(m_crazyGame.isFlagSoundOn())
                		 m_crazyGame.setFlagSoundOn(false);
                	 else
                		 m_crazyGame.setFlagSoundOn(true);
                		 
                	 MyPause(true);                                      
                 	break;
                 case 7:                                                	 
                	 // Any playing clip is stopped before the scores are requested. Levels without
                	 // a leaderboard code do nothing.
                	 audioDispose(); 
                	 if(m_crazyGame.m_listLeaderCode.getListLeaderboard().get(String.valueOf(i_curLevel)) != null)
                	 	m_crazyGame.pInterface.getScores(m_crazyGame.m_listLeaderCode.getListLeaderboard().get(String.valueOf(i_curLevel)).toString());
                	  break;

                 // Spending an unlock decrements and saves the count and stores the finish height
                 // as this level's best. It then goes to selection if this is the last level of
                 // the purchased sections, and to the next level otherwise. With no unlocks left,
                 // flagUnavailable makes render() show the red notice and the window stays open.
                 case 8:   
                	 if(i_curLevel < m_crazyGame.numberLevel*(m_crazyGame.getMaxNumberSection()-1))
                	 {
                		 if(m_crazyGame.getCountUnlock() > 0)
                    	 {
                		 	m_crazyGame.setCountUnlock(m_crazyGame.getCountUnlock() - 1);
                		 	m_crazyGame.getSetting().putInt(m_crazyGame.UNLOCK, m_crazyGame.getCountUnlock());
                		 	m_crazyGame.getSetting().putInt(str_prefs,m_HeightFinishLine);
                		 	m_crazyGame.getSetting().commit();
                		 	if(i_curLevel == m_crazyGame.numberLevel*m_crazyGame.getPurchaseNumberSection())
                		 		SelectLevelWithFlag();
                		 	else
                		 		CallNext();
                    	 }
                	 	else
                	 		flagUnavailable=true;
                	 	break;
                	 }
                	 // At or past the limit, the button only returns to level selection.
                	 SelectLevelWithFlag();
                	 break;
            	 
                	 
                 default:
                 	break;                  
                }
           	 }	
        }
    };
     
    /******************************************** /
     * 				Game Screen Render		    	*
    / ********************************************/		               
	   
    @Override
    public void render(float delta) 
    {
           // The superclass gets timeStep rather than the frame delta. The same fixed step also
           // drives the tweens and the world step below.
           super.render(timeStep);
           getBatch().begin();                
                        
            // Draw order sets the layering: background, platform, finish line, record line and
            // side line, then the stage actors, then text.
            m_sprite.draw(getBatch());
            PlatformSprite.draw(getBatch());
        	FinishLineSprite.draw(getBatch());
        	
        	
        // The record line is skipped when the record equals the finish height, because both lines
        // would be drawn at the same height.
        if(WorldScores != m_HeightFinishLine)
        	WorldLineSprite.draw(getBatch());
        	    
        Line.draw(getBatch());
        
        m_stage.getRoot().draw(getBatch(), 1);
        
       
         font.setColor(1f,1f,1f,1f);
         font.setScale(0.45f);
         // The title is centered in the 480-wide view, at x = 240 minus half the text width.
         if(! isWindow)
         /* DrawText */	font.draw(getBatch(), s_currLevelName, (CAMERA_WIDTH/2)-font.getBounds(s_currLevelName).width/2, 780);

            // On the fail window, the unlock count is right-aligned at x 405. After a failed
            // unlock attempt a red notice is added, and the color is reset to white so that later
            // text is not red.
            if(m_CurrentWindow != null)
                if(m_CurrentWindow == m_failWindow)  
                {
                	font.draw(getBatch(), s_countUnlock, 405 - font.getBounds(s_countUnlock).width, 635);
               	 	if(flagUnavailable)
               	 	{
               	 		font.setColor(Color.RED);
               	 		font.draw(getBatch(), s_Unavailable, (CAMERA_WIDTH/2)-font.getBounds(s_Unavailable).width/2, 585);
               	 		font.setColor(Color.WHITE);               	 		
               	 	}
                }
          // Level 1 draws the tutorial overlay. Other levels call pInterface.Show(true) on every
          // frame unless isBuy is set.
          if(i_curLevel == 1 )
          		m_tutorial.draw();
             else
            {
            	if(! m_crazyGame.isBuy)
            		m_crazyGame.pInterface.Show(true);
            }
           // The transition is drawn last so it covers everything. The batch must end here,
           // because MyTimer begins its own batch.
           m_switch.draw(getBatch(),1);
           getBatch().end();
         
        // Per-frame logic runs before the physics step: tweens, back key, velocity recheck, height
        // measurement, then countdown. Measurement therefore sees positions from the previous
        // step.
        m_tweenManager.update(timeStep);
            
	   
        SystemPressKey();
        
        ControlVelocity();
        
        CallControlBuilding();
   
      // On level 1 the countdown runs only once isTimerTutor has been set; on other levels it
      // always runs until it is stopped.
      if(i_curLevel != 1)
      {			   
         if(! isStopTimer)
           MyTimer();
      }	     
      else         
     {  
    	 if(i_curLevel == 1 && isTimerTutor) 
    		 if(! isStopTimer)
              MyTimer(); 
     }

        // Pieces become dynamic just before the first step. The step uses 6 velocity and 2
        // position iterations, and clearForces drops the forces gathered during it.
        setBodiesDynamic();
        
    	m_world.step(timeStep, 6, 2);
        m_world.clearForces();
    }
    
    
    /******************************************** /
     * 				Show in Game Screen		    	*
    / ********************************************/    
	@Override
	public void show() 
	{		
		super.show();
		
		//Google Analytics
		l_startSession = System.currentTimeMillis();
		
		
		m_switch = new SwitchScreen(m_tweenManager);
		m_switch.PlayShow();
		
		// The loader must exist before CreatePlatform and ParseLevel, which both attach fixtures
		// from this JSON.
		loader = new BodyEditorLoader(Gdx.files.internal("data/ObjectsBodies.json"));
		
		font = Assets.getInstance().getAsset().get("data/font.fnt", BitmapFont.class);
				
		// Gravity of −2 physics units per second squared, which is 200 px/s² downward on screen.
		m_world = new World(new Vector2(0,-2.0f), true);
		
		//Create Contact Listener
		m_ContactListener = new BuildingContactListener(this);
		m_world.setContactListener(m_ContactListener);		
		m_render = new Box2DDebugRenderer();					
		
		m_atlas1 =  new TextureAtlas(Gdx.files.internal("data/"+m_crazyGame.qualityPath+"GameScreen.pack"));
		m_sprite = new Sprite(m_atlas1.findRegion("GameScreen"));		
		// The background is scaled to 800 tall while keeping its aspect, then centered in 480. A
		// 600×1000 region becomes 480×800 at x 0.
		m_sprite.setSize((m_sprite.getWidth()*CAMERA_HEIGHT)/m_sprite.getHeight(), CAMERA_HEIGHT);
		m_sprite.setPosition((CAMERA_WIDTH - m_sprite.getWidth())/2.0f,0);
				
		//Button pause	
		m_btnPause = new Button("ButtonPause", 60, m_crazyGame.qualityPath);
		m_btnPause.addListener(m_input_listener);
		// The name "5" routes this button's taps to case 5 of m_input_listener.
		m_btnPause.setName(String.valueOf(5));            
		m_btnPause.setPosition(10,CAMERA_HEIGHT - m_btnPause.getHeight() - 10);                        
		m_stage.addActor(m_btnPause);        
		
		//Create Indicator
		m_Indicator = new Indicator(m_crazyGame.qualityPath);
		m_stage.addActor(m_Indicator);		
		
		CreatePlatform();
						
		// ParseLevel must run before CreateFinishLine and CreateCurrentLine, which read the finish
		// and record heights it sets.
		ParseLevel();
		
	if(i_curLevel == 1 )
    {
    	m_tutorial = new Tutorial(this); 
		renderer = new ShapeRenderer();
    	m_drawer = new LibGdxDrawer(m_loader, getBatch(), renderer);    	
    }
	else
	{
		if(! m_crazyGame.isBuy)
    		m_crazyGame.pInterface.Show(true);
	}
		
		
		CreateFinishLine();

		CreateCurrentLine();

        CreateGround();  

		flagBlock=false;
		flagControl=true;    
		
		// Preferences key for this level's best height, read and written by PassWindow and by the
		// unlock button.
		str_prefs="Level[" + i_curLevel + "]";
		
		
	}

	/**
	 * Pieces are created static so nothing falls during setup. On the first render, every body
	 * whose first fixture has groupIndex 1 becomes dynamic, and this happens once. Only
	 * CreateElements sets groupIndex 1, and MyPause uses the same test.
	 */
	private void setBodiesDynamic()
	{		
		if(bBodiesDynamic)
		{
			Array<Body> bodies = new Array<Body>(); m_world.getBodies(bodies);
			Iterator<Body> iter = bodies.iterator();
			BodyDef.BodyType bodyType = BodyDef.BodyType.DynamicBody;				
						
			while(iter.hasNext())
			{
				Body m_body = iter.next();
				if(m_body.getFixtureList().get(0).getFilterData().groupIndex == 1)	
				{
						m_body.setType(bodyType);
				}
			}
			bBodiesDynamic=false;
		}
	}

	/**
	 * A static sensor strip centered at x −19.2, y 0 with half-extents 48 by 0.05, so it spans x
	 * −67.2 to 28.8. As a sensor it reports contacts without stopping anything, and the user data
	 * "ground" identifies it.
	 */
	private void CreateGround()
	{
			//Create Ground and Bottom world 
			BodyDef def = new BodyDef();		
			def.type = BodyDef.BodyType.StaticBody;
			def.position.set(-19.199999f, 0);			
			Body body = m_world.createBody(def);
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(47.999996f,0.05f);
			
			FixtureDef fix = new FixtureDef();		
			fix.shape = shape;
			fix.isSensor=true;
				
			body.createFixture(fix);
			//Body fixtures set user data			
			body.getFixtureList().get(0).setUserData("ground");
	}

	/**
	 * The finish line is a sensor at the finish height. maskBits 1 limits its contacts to fixtures
	 * whose category bits include 1. Its 5-px sprite is centered on the same height: a finish of
	 * 450 gives a body at y 4.5 and a sprite at y 447.5.
	 */
	private void CreateFinishLine()
	{
		Filter m_filter_finish = new Filter();
			//Create Final Line		
			m_textureLine = new Texture(Gdx.files.internal("data/Line.png"));		
			m_textureLine.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
							
			BodyDef def = new BodyDef();		
			def.type = BodyDef.BodyType.StaticBody;
			def.position.set(-4.7999997f , m_HeightFinishLine*WORLD_TO_BOX);
			Body m_finishLine = m_world.createBody(def);
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(19.199999f, 0.01f);
			
			FixtureDef fix = new FixtureDef();
		
			fix.shape = shape;
			fix.isSensor=true;
		    //Body fixtures set user data			
			m_finishLine.createFixture(fix);
			m_finishLine.getFixtureList().get(0).setUserData("FinishLine");			
			m_filter_finish.groupIndex=0;
			m_filter_finish.maskBits=1;	
			m_finishLine.getFixtureList().get(0).setFilterData(m_filter_finish);
			
			FinishLineSprite = new Sprite(m_textureLine);
			FinishLineSprite.setSize(CAMERA_WIDTH, 5);
			FinishLineSprite.setPosition(0,(def.position.y*BOX_TO_WORLD - (FinishLineSprite.getHeight()/2)));			

	}

	/**
	 * The record line sprite is 28 px tall and centered on WorldScores, at y = WorldScores − 14.
	 */
	private void CreateCurrentLine()
	{
			m_textureRecord = new Texture(Gdx.files.internal("data/RecordLine.png"));		
			m_textureRecord.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			//Create line current last
			m_atlas2 = Assets.getInstance().getAsset().get("data/"+m_crazyGame.qualityPath+"Interface.pack");
			
			Line = new Sprite(m_atlas2.findRegion("SideLine"));			
			// The side line sits at x 460, shifted by half of any width beyond 480. A widthDevice
			// of 480 places it at 460, and 560 places it at 500.
			float widthDevice = Gdx.graphics.getWidth() * getHRatio();
			Line.setPosition((460) + (widthDevice - CAMERA_WIDTH)/2, 97);
			
			WorldLineSprite = new Sprite(m_textureRecord);
			WorldLineSprite.setSize(CAMERA_WIDTH, 28);
			WorldLineSprite.setPosition(0,(WorldScores - (WorldLineSprite.getHeight()/2)));

	}

	/**
	 * The platform is static at (2.4, 0.3), which is (240, 30) px, the center of the 480-wide
	 * view. Its fixtures come from "Platform" at scale 2.5. The 250-wide sprite lands at x = 240 −
	 * 125 = 115 and y = 30 − 45 = −15.
	 */
	private void CreatePlatform()
	{
			//Create Platform base from JSON
			BodyDef bd = new BodyDef();
			bd.type = BodyDef.BodyType.StaticBody;
			bd.position.set(2.3999999f,0.3f);
			
			FixtureDef fd = new FixtureDef();
			fd.density = 130f;
			fd.friction = 0.6f;
			fd.restitution = 0.2f;
			
			Body PlatformBody = m_world.createBody(bd);
			loader.attachFixture(PlatformBody, "Platform", fd, 2.5f);
			
			m_texturePlatform = new Texture(Gdx.files.internal("data/Platform.png"));		
			m_texturePlatform.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			PlatformSprite = new Sprite(m_texturePlatform);
			PlatformSprite.setSize(250, ((PlatformSprite.getHeight()*250)/PlatformSprite.getWidth()));
			PlatformSprite.setPosition((bd.position.x*BOX_TO_WORLD - (PlatformSprite.getWidth()/2)),(bd.position.y*BOX_TO_WORLD - 45));			
			PlatformBody.getFixtureList().get(0).setUserData("Platform");

	}

   /**
    * Expected XML layout: child 0 holds the finish height, child 1 the record, and every later
    * child is a piece. With 7 children, pieces 2 to 6 are built. Any exception is printed and
    * swallowed, which leaves both heights at 0 and no pieces.
    */
   private void ParseLevel()
   {
		try 
 		{
			//Parse Level
			int i=0;
			XmlReader xmlReader = new XmlReader();
			XmlReader.Element elements = xmlReader.parse(Gdx.files.internal("data/Levels/Level" + i_curLevel + ".xml")).getChildByName("elements");
		    int count = elements.getChildCount();			    
		    
		    m_HeightFinishLine = elements.getChild(0).getInt("PosY");
		    
		    WorldScores = elements.getChild(1).getInt("PosY"); 
		    
		    while(i < count-2)
		    {   
		    CreateElements(elements.getChild(i+2),i+2); 		    	
		    i++;    		   
		    }                    	
		    
 		} 	
		catch (IOException e) 
		{
			e.printStackTrace();
		}     	   
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
   }
   
   /**
    * Builds one piece. PosX and PosY are used directly as physics units. The body is static, its
    * fixtures are attached at scale 1.5, and its sprite is 150 wide. Actor bounds are placed at
    * 25% and 10% of the screen size, at half the sprite size.
    */
   private void CreateElements(XmlReader.Element object, int index)
   {

	 //Create element from parse	
	 float PlatformX = ((Gdx.graphics.getWidth()/100.0f)*25.0f);
 	 float PlatformY = ((Gdx.graphics.getHeight()/100.0f)*10.0f);
     
 	 //Set bits from build
     Filter filter = new Filter();   	 
 	  	 
     BodyDef bd = new BodyDef();
     bd.type = BodyDef.BodyType.StaticBody;	     
     
     FixtureDef fd = new FixtureDef();
     fd.density = 20.0f;
     fd.friction = 0.5f;
     fd.restitution = 0.4f;
		    	     
     bd.position.set(object.getFloat("PosX"),(object.getFloat("PosY")));
     bd.angle = object.getFloat("Angle");
     
     GameObject m_gameObject = new GameObject();
     
     Texture m_textureObject = new Texture(Gdx.files.internal("data/"+m_crazyGame.qualityPath+object.getAttribute("name")+".png"));		
 	 m_textureObject.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
 	 m_gameObject.m_texture = m_textureObject;
 	 
 	 Sprite skin = new Sprite(m_textureObject);	     
 	 m_gameObject.m_skin = skin;
     skin.setSize(150.0f,150.0f*skin.getHeight()/skin.getWidth());
           
     Body BodyElement = m_world.createBody(bd);

     loader.attachFixture(BodyElement, object.getAttribute("name"), fd, 1.5f);

     
     // Fixtures sharing a positive group index always collide with each other, whatever the mask
     // says. The value 1 is also the tag that setBodiesDynamic and MyPause look for.
     filter.groupIndex = 1;
     filter.maskBits = 1; 
     
     
     for(int i=0; i< BodyElement.getFixtureList().size; i++)	    	 
  	BodyElement.getFixtureList().get(i).setFilterData(filter);
       	
  // Level 1 keys its objects by the UserData attribute, so a repeated value replaces the earlier
  // entry. Other levels key by child index: "2", "3" and so on.
  if(i_curLevel == 1)
  {
	  //Create Tutorial Element Building
	  TutObject element = new TutObject(m_world, this);
      element.userData = object.getAttribute("UserData"); 
      element.SetSkin(skin);
      
      m_gameObject.m_tutObject = element;
      
      element.setBounds(PlatformX,PlatformY,skin.getWidth()/2,skin.getHeight()/2);	                    
      element.SetBody(BodyElement);         
      m_stage.addActor(element);
      
      m_vGameObject.put(element.userData, m_gameObject);         
  }
  else
  {     
     //Create Element Building
     BaseElement element = new BaseElement(m_world, this);
     m_gameObject.m_baseElement = element;
     element.SetSkin(skin);
     element.setBounds(PlatformX,PlatformY,skin.getWidth()/2,skin.getHeight()/2);            
     element.SetBody(BodyElement);
     m_stage.addActor(element);   	                         
     m_vGameObject.put(String.valueOf(index),m_gameObject);
  }   
}
   
   
	/**
	 * str_prefs is the level's preferences key. cur_medal is a one-byte buffer that UnlockPlus
	 * turns into new_medal.
	 */
	private String str_prefs;
	private String new_medal;
	private byte[] cur_medal = new byte[1];
	/**
	 * Runs when the close transition finishes. It always disposes this screen before installing
	 * the next, and for any other state it does nothing.
	 */
	TweenCallback tween = new TweenCallback()
		{
		  @Override
			public void onEvent(int type, BaseTween<?> arg1) 
		  	{
		        switch( i_currState )
		        {
		            case SELECT_LEVEL:
		                dispose();		                
		                
		                if(! m_crazyGame.isBuy)
		                	m_crazyGame.pInterface.Show(false);
		                m_crazyGame.setScreen( new SelectLevelScreen( m_crazyGame ) );
		                break;

		            case NEXT_LEVEL:
		                dispose();		                
		            	m_crazyGame.setScreen( new GameScreen( m_crazyGame, i_curLevel+1) );
		                break;
		                
		            case RELOAD_LEVEL:
		                dispose();		                
		                m_crazyGame.setScreen( new GameScreen( m_crazyGame, i_curLevel) );
		                		                
		                break;

		            default:
		                break;
		        }
		    }
	   };
		    
	   /**
	    * Runs only while heightBuild is at least the finish height and no window is open. The
	    * countdown drops by the frame delta. At zero the timer stops and the win window opens, but
	    * level 1 also needs more than 600 px.
	    */
	   private void MyTimer()
	   {
		   		
		try
		{ 
	     	 if(heightBuild >= m_HeightFinishLine)
	     	 { 
	     		 
	     		 if(m_CurrentWindow == null)
	     		 {	     			 
					    m_CountDown -= Gdx.graphics.getDeltaTime();    
					    
					    if (m_CountDown <= 0)
					    {   
					     	 	if(i_curLevel == 1 && heightBuild > 600)
					     	 	{
					     	 		isStopTimer=true;
					     	 		PassWindow();
					     	 	}
					     	 	
					     	 	if(i_curLevel != 1)
					     	 	{
					     	 		isStopTimer=true;
					     	 		PassWindow();
					     	 	}
					     	}
					     	else 
					     	{   
					    	 	// Time is shown only once it is at or below m_MaxTime, so after a
					    	 	// 5.5 reset nothing appears for the first half second.
					    	 	if(m_CountDown <= m_MaxTime)
					    	 	{
					    	 	    // Rounds to two decimals: 3.14159 becomes 314, which becomes
					    	 	    // "3.14".
					    	 	    String s_time = String.valueOf(Math.round(m_CountDown*100)/(float)100);									  		
									
					    	 	    if (s_time != null)
					    	 	    {   
			                          getBatch().begin();                    		   		
			                            if(font != null)font.draw(getBatch(), s_time, 450 - font.getBounds(s_time).width, 780);
			                          getBatch().end();
		                        }
					             }
					     }
		     		  }
	          	 }
		   }
		catch(NullPointerException e)
		{}
	   }
		
	   
	   /**
	    * flag true freezes the pieces by making them static, stops measurement and opens a
	    * PauseWindow built with the current sound flag. flag false makes them dynamic again,
	    * re-enables measurement, shows the pause button and closes the window.
	    */
	   private void MyPause(boolean flag)
	   {
		   

		   Array<Body> bodies = new Array<Body>(); m_world.getBodies(bodies);
		   Iterator<Body> iter = bodies.iterator();
		   BodyDef.BodyType bodyType;
		   
		   if(flag)	   
			   bodyType = BodyDef.BodyType.StaticBody;
		   else 
			    bodyType = BodyDef.BodyType.DynamicBody;
		   
		   while(iter.hasNext())
		   {
			   Body m_body = iter.next();
			  
			   if(m_body.getFixtureList().get(0).getFilterData().groupIndex == 1)	
				{
					
					m_body.setType(bodyType);
				}	   
		   }	   
		   
		if(flag)
		   {
		   
		   flagControl=false;
		   
		   m_backGameWindow = new PauseWindow(m_stage, m_crazyGame.isFlagSoundOn(), m_crazyGame.qualityPath);
		   m_backGameWindow.addListener(m_input_listener);
		   m_backGameWindow.setPosition(0,(450 - (m_backGameWindow.getHeight()/2)));
		   ShowWindow(m_backGameWindow);
 		   }
		else
		   {
			   flagControl=true;

			   if(m_btnPause != null)
				   m_btnPause.isVisible=true;
			   
			   CloseWindow();
		   }
	   }
	   
		private long l_startSession;
		private Indicator m_Indicator;

		private boolean flagVelocity;

		private ShapeRenderer renderer;

	   
		/**
		 * The back key acts on release. A press sets flagBackKey, and PauseState runs on the first
		 * frame the key is up, so holding the key triggers it once. While help is visible, a press
		 * only clears that state.
		 */
		private void SystemPressKey()
		{		
	         if(Gdx.input.isKeyPressed(Keys.BACK))
	         {  
	        	 if(isVisibleHelp)
	        	 {
	        		 if(! m_crazyGame.isBuy)
	        			 m_crazyGame.pInterface.Show(true); 
	        			 
	        		 isVisibleHelp=false; 
	        		                       
	        	 }
	        	 else
	        		 flagBackKey=true;	        	 
			 }
	         
			if(flagBackKey)
		   	{
			        if(! Gdx.input.isKeyPressed(Keys.BACK))
		        	   PauseState();
		   	}
		}
		
		/**
		 * With no window open it pauses, and with the pause window open it resumes. For any other
		 * window (win or fail) it closes the window, stops audio and leaves for level selection
		 * through a single close transition.
		 */
		private void PauseState()
		{		
			flagBackKey=false;

			   if(m_btnPause != null)
				   m_btnPause.isVisible=false;
			   
			    if(m_CurrentWindow == null)
        		   MyPause(true);
        	   else
        		   if(m_CurrentWindow == m_backGameWindow)
        			MyPause(false);
        		   else
        		   {
	        		   	   
        			   CloseWindow();
        			   i_currState=SELECT_LEVEL;
        			   audioDispose();
        			   
        			   if(!isAnimation)
        			   {
        				   isAnimation=true;
        				   m_switch.PlayClose(tween);
        			   }
        		       
        		    }
			   
		}
		
		/**
		 * Tracks the piece whose controls are shown. Switching pieces hides the previous piece's
		 * controls and returns true; a first selection or reselecting the same piece returns
		 * false. The chosen piece is brought to the front.
		 */
		public boolean SetCurrentElement(BaseElement element)
		{
			boolean r=false;
			if(currentElement != element)
			{
				if(currentElement != null)
				{
					currentElement.ShowControls(false);
					r=true;
				}
				currentElement = element;
				currentElement.toFront();
			}
			return r;
		}

		/**
		 * The isAnimation guard lets repeated taps start only one transition. Audio stops and the
		 * countdown freezes before it begins.
		 */
		private void CallTween()
		{		
			if(!isAnimation)
			{
				isAnimation=true;
				audioDispose();
				isStopTimer=true;
				m_switch.PlayClose(tween);
			}	   
		}
		
		private void CallNext()
		{			   		   	
			i_currState=NEXT_LEVEL;
			CallTween();
		}
		
		/**
		 * Sets the game's switch-container flag before going back to level selection.
		 */
		private void SelectLevelWithFlag()
		{				
			m_crazyGame.setFlagSwitchContainerLeft(true);
		    i_currState=SELECT_LEVEL;
		    CallTween();
		}		
	   
	   /**
	    * The fail window appears only when no other window is open. It plays the loser clip and
	    * captures the unlock count as text for render().
	    */
	   public void FinishGame()
	   {
		   if(m_CurrentWindow == null)
		   {
		   	MyAudio("data/Audio/loser.mp3");
		   	 
		   	 s_countUnlock = Integer.toString(m_crazyGame.getCountUnlock());
		   	 m_failWindow = new FailedWindow(m_stage, m_crazyGame.qualityPath);
		   	 
		   	 m_failWindow.addListener(m_input_listener);
		   	 m_failWindow.setPosition(0,(450 - (m_failWindow.getHeight()/2)));
		     ShowWindow(m_failWindow);
		   }
	   }
	   
		/**
		 * Keeps flagBlock and isWindow in step with the superclass's window state, so the pause
		 * button and title react to it.
		 */
		@Override
		public void ShowWindow(IWindow wnd)
		{		
			super.ShowWindow(wnd);
			isWindow=true;
			flagBlock=true;
			
		}
		
		@Override
		public void CloseWindow()
		{
			 super.CloseWindow();
	 	     flagBlock=false;			               	
			 isWindow=false;
		}
		
	   /**
	    * Height at or above the stored best becomes the new best and is submitted when signed in
	    * and the level has a leaderboard code. tempScore ends up as the larger of the two values.
	    * Reaching the record marks BestLevel and calls UnlockPlus, and one commit saves
	    * everything.
	    */
	   private void PassWindow()
	   {    
     	 	if(m_btnPause != null)
     	 		m_btnPause.isVisible=false;
     	 	
     	 	MyAudio("data/Audio/perfecto.mp3");
     	 
     	 	boolean bestLevel=false;     	 	
     	 	if(heightBuild >= m_crazyGame.getSetting().getInt(str_prefs,0))
     	 	{
     	 		m_crazyGame.tempScore=heightBuild;
     	 		
     	 		if(m_crazyGame.pInterface.getSignedIn())
     	 			if(m_crazyGame.m_listLeaderCode.getListLeaderboard().get(String.valueOf(i_curLevel)) != null)
     	 				m_crazyGame.pInterface.submitScore(m_crazyGame.m_listLeaderCode.getListLeaderboard().get(String.valueOf(i_curLevel)).toString(), heightBuild);
     	 		
     	 		m_crazyGame.getSetting().putInt(str_prefs,heightBuild);
     	 		
     	 	}
     	 	else
     	 		m_crazyGame.tempScore=m_crazyGame.getSetting().getInt(str_prefs,0);
     	 			
     	 	if(heightBuild >= WorldScores)
     	 	{
     	 		m_crazyGame.getSetting().putBoolean("BestLevel["+i_curLevel+"]", true);     	
     	 		bestLevel=true;
     	 		UnlockPlus();
     	 	}

     	 	m_crazyGame.getSetting().commit();
     	 	     	 	
     	 	WinWindow m_winWindow = new WinWindow(m_stage, heightBuild, WorldScores, bestLevel, m_tweenManager, m_crazyGame.qualityPath);    	               	    	            	 	
     	 	m_winWindow.addListener(m_input_listener);    	            	
     	 	m_winWindow.setPosition(0,(450 - (m_winWindow.getHeight()/2)));    	           
     	 	ShowWindow(m_winWindow); 

     	 	// Achievements are unlocked on levels 1, 10, 20, 30 and 40, using keys "1" to "5".
     	 	if(m_crazyGame.pInterface.getSignedIn())
     	 	{    	                    
     	 		switch(i_curLevel)
     	 		{
     	 		case 1: m_crazyGame.pInterface.unlockAchievement(m_crazyGame.m_listLeaderCode.getAchievement().get("1"));
     	 		break;
     			case 10: m_crazyGame.pInterface.unlockAchievement(m_crazyGame.m_listLeaderCode.getAchievement().get("2"));
     			break;
     			case 20: m_crazyGame.pInterface.unlockAchievement(m_crazyGame.m_listLeaderCode.getAchievement().get("3"));
     			break;
     			case 30: m_crazyGame.pInterface.unlockAchievement(m_crazyGame.m_listLeaderCode.getAchievement().get("4"));
     			break;
     			case 40: m_crazyGame.pInterface.unlockAchievement(m_crazyGame.m_listLeaderCode.getAchievement().get("5"));
     			break;
     			default:break;
     			}
     	 	} 
     }

    /**
     * str_unloc_mem holds one character per level that has a medal, and levels already present are
     * skipped. Each new medal appends a character. When the length reaches a multiple of
     * medalsForUnlock (every 3rd medal when it is 3), one unlock is granted. PassWindow commits
     * the values.
     */
    private void UnlockPlus()
     {
    	 String levelName=Integer.toString(i_curLevel);
    	 byte medal=Byte.valueOf(levelName);
    	 if(m_crazyGame.str_unloc_mem.indexOf(medal) < 0)
    	 {
    		 cur_medal[0]=medal;
    		 new_medal=new String(cur_medal);
    		 m_crazyGame.str_unloc_mem+=new_medal;

    		 m_crazyGame.getSetting().putString(m_crazyGame.MEDALS,m_crazyGame.str_unloc_mem);
    		 if(m_crazyGame.str_unloc_mem.length()%m_crazyGame.medalsForUnlock == 0)
    		 {
    			 m_crazyGame.setCountUnlock(m_crazyGame.getCountUnlock()+1);
    			 m_crazyGame.getSetting().putInt(m_crazyGame.UNLOCK, m_crazyGame.getCountUnlock());
    		 }
    	 }
     }
	
	public boolean isFlagBlock() 
	{
		return flagBlock;
	}

	public boolean isFlagVisible() {
		return flagVisible;
	}

	public void setFlagVisible(boolean flagVisible) {
		this.flagVisible = flagVisible;
	}
	
	//Control Velocity Building
		public void ControlBuilding()
		{						
			flagControlActive=true;
			float result=0;
            float tolerance = 0.02f; 					
            boolean flagPlatform=false;
            float compVelocity;
            float StartVelocity = 0.02f;
            if(flagVelocity)
            	 compVelocity = limitVelocity;
            else
            	compVelocity = StartVelocity;
			for(int i=0; i < m_world.getContactCount(); i++) 			
			{
					Object objectA = m_world.getContactList().get(i).getFixtureA().getUserData();
					Object objectB = m_world.getContactList().get(i).getFixtureB().getUserData();
					
					Body bA = m_world.getContactList().get(i).getFixtureA().getBody();
					Body bB = m_world.getContactList().get(i).getFixtureB().getBody();

					Vector3 resultA = MaxMin(bA);
					Vector3 resultB = MaxMin(bB);
					
					float velocity = Math.max(resultA.z, resultB.z);
					float delta=0;

					// delta is the gap between the upper body's bottom and the lower body's top.
					// If A's top is 3.0, A's bottom 2.5 and B's top 2.49, then delta is 0.01 and
					// they rest. Overlapping or side-by-side bodies moving faster than
					// compVelocity get delta 1.02, so they are ignored and a recheck is flagged.
					if(resultA.x > resultB.x)
					{
						if(resultA.y >= resultB.x)
                            delta= resultA.y - resultB.x;
						else
                            if(velocity > compVelocity)
                            {
                                delta = 1 + tolerance;
                                flagVelocity=true;
                            }
					}
					else
						if(resultB.y >= resultA.x)
                            delta= resultB.y - resultA.x;
						else
                            if(velocity > compVelocity)
                            {
                                delta = 1 + tolerance;
                                flagVelocity=true;
                            }

					// Resting contacts between two fixtures without user data raise result to the
					// higher top. A resting contact with the platform only confirms that the tower
					// stands on it.
					if(objectA == null && objectB == null) 
					{   
						if(delta <= tolerance) 							
						{
							result = Math.max(result, Math.max(resultA.x, resultB.x));
						}
	                }
						else
					 {						                  			
		                  	if((objectA != null && objectA.equals("Platform")) || (objectB != null && objectB.equals("Platform")) )							
		                  		if(delta <= tolerance) 
		                  		{
		                  			flagPlatform=true;										
		                  		}
		                }
			}		
				// Height changes only when some piece rests on the platform. It becomes result ×
				// 100 rounded, so 4.567 gives 457.
				if(flagPlatform)
				{
					heightBuild = Math.round(result*BOX_TO_WORLD);
					m_Indicator.SetPos(heightBuild);
				}
                if(! flagVelocity)
                	flagControlActive=false;
		}
		
		//Velocity and Height Building
		private Vector3 MaxMin(Body body)
		{
			float max = 0;
			float min = 10000;
			Vector2 v_coord = new Vector2();
			Vector3 result=new Vector3();
	    	Transform transform=body.getTransform();
			
			for(int i=0; i < body.getFixtureList().size; i++)
			{    	    		
		    	final PolygonShape m_polyShape = (PolygonShape) body.getFixtureList().get(i).getShape();    	    	
		    	for(int v = 0; v < m_polyShape.getVertexCount(); v++) 
		    	{
		    	   m_polyShape.getVertex(v, v_coord);		    	    
		    	   transform.mul(v_coord);
		    	   max = Math.max(max, v_coord.y);
		    	   min = Math.min(min, v_coord.y);
			    }    		 
			}
			result.x=max;
			result.y=min;
			result.z=Math.abs(body.getLinearVelocity().y);
			return result;
		}

		/**
		 * While a recheck is pending, the height is measured again only once no contacting body
		 * rises faster than limitVelocity. The test uses signed speed, so falling bodies do not
		 * delay it. Afterwards both flags are cleared.
		 */
		private void ControlVelocity()
		{		
		  if(flagVelocity)
		  {
		   for(int i=0; i < m_world.getContactCount(); i++)         				
			{
			   Body bA = m_world.getContactList().get(i).getFixtureA().getBody();
			   Body bB = m_world.getContactList().get(i).getFixtureB().getBody();
							
			   if(bA.getLinearVelocity().y > limitVelocity || bB.getLinearVelocity().y > limitVelocity)
				   return;
			}
		   CallControlBuilding();
		   flagControlActive=false;
		   flagVelocity=false;
		  }
		}
		
		
	/**
	 * Measures only while control is enabled, which is off during pause. A height change restarts
	 * the countdown at 5 s, or at 5.5 s when it came from a velocity recheck.
	 */
	public void CallControlBuilding()	   
	{
		if(flagControl)
		{						
		   if(! flagVelocity)
			   while(flagControlActive);
		   
		   ControlBuilding();
		   if(! flagVelocity)
		      while(flagControlActive);
			   
		   if(heightBuild != heightBuildPrev)
  		   {
  			  if(! flagVelocity) 			 
  				m_CountDown = m_MaxTime;
  			  else 
  			     m_CountDown = m_MaxTime + 0.5f;
  			  
  			heightBuildPrev = heightBuild;	
		   }
		}
	}	
	    
	/**
	 * Plays a one-shot clip at half volume only when sound is on, and stops any earlier clip
	 * first. flagPlay marks that this screen owns the clip; any failure is swallowed and leaves it
	 * silent.
	 */
	public void MyAudio(String audioname)
	{	
		 audioDispose();
		
		if(m_crazyGame.isFlagSoundOn())
		 {   
			 try 
		     {
				
				music = Gdx.audio.newMusic(Gdx.files.internal(audioname));
			    music.setVolume(0.5f);
			    music.play();
				music.setLooping(false);
				flagPlay=true;				
	     	}
        	catch(IllegalStateException e)
     		{}
		    catch(NullPointerException e)
		    {}
		 
        	catch(Exception e)
     		{}
		 
		 }            		 
						
    }
	
	/**
	 * Does nothing unless a clip was started by MyAudio.
	 */
	private void audioDispose()
	{	
	 if (flagPlay)	
	 {	
	  try
		{
     		music.stop();
     		music.dispose();
     		flagPlay=false;
		}
        catch(IllegalStateException e)
		{}
        catch(NullPointerException e)
    	{}         
    
	 }
    }

	
	/**
	 * Reports the seconds spent on the level, so 95,400 ms becomes 95. It then releases owned
	 * resources and drops references; it runs from the transition callback before the next screen
	 * is set.
	 */
	@Override
	public void dispose()
	{
		
		//GA
		m_crazyGame.m_easyTracker.send(MapBuilder.createTiming("SessionLevels", (System.currentTimeMillis() - l_startSession)/1000,"Level"+i_curLevel , null).build());
		
		super.dispose();
		
		audioDispose();
		if(m_CurrentWindow != null)
			CloseWindow();
		
		tween = null;
		
		m_tweenManager.killAll();
		m_tweenManager = null;

		m_stage.clear();
		m_stage.dispose();
				
		m_switch.dispose();
		m_switch = null;
				
		Line = null;
		m_sprite=null;
		
		PlatformSprite = null;
		FinishLineSprite = null;
		m_texturePlatform.dispose();
		m_textureLine.dispose();
		m_textureRecord.dispose();
		
		if((m_btnPause != null))
		{
			m_btnPause.dispose();
			m_btnPause = null;
		}			
		 
		// The tutorial objects exist only on level 1.
		if(i_curLevel == 1 )
		{
			m_tutorial.dispose();
			m_loader.dispose();
			m_drawer=null;
			renderer.dispose();

		}
			
        for (GameObject obj : m_vGameObject.values()) 
        	obj.dispose();	  
        
       /*---- System Clear ---*/	
        m_atlas1.dispose();	    
	    m_atlas1=null;
	    
	    // m_atlas2 came from the shared Assets manager, so it is only dropped here, while
	    // m_atlas1, created in show(), is disposed.
	    m_atlas2=null;
	      	   
		m_vGameObject.clear();
		m_vGameObject=null;
		/*---------------------*/	    	

	    loader=null;
	    font=null;
	        
	    m_ContactListener=null;
		m_input_listener=null;
			    
		m_render.dispose();
		// This runs from the close transition in the middle of render(), which still steps the
		// world afterwards, so the world is freed before the next frame instead.
		Gdx.app.postRunnable(new Runnable() { public void run() { m_world.dispose(); } });
		
	}

}
