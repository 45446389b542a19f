/*
 * Runs a six-step tutorial over a GameScreen. The constructor loads the Spriter animation data,
 * adds a fade that dims everything to half alpha, picks the tutorial object of "Obj5" and enters
 * step 1. Steps advance through touchUp on that object: 1→2 on any release, 2→3 when turned near a
 * quarter turn, 3→4 when placed inside the phantom, and 4→5 when getBoom is true. They also
 * advance through draw (3→5 when placed inside the phantom while m_bNeedBoom is set) and through
 * the Next button (5→6). draw must run every frame to check the step and to update and draw the
 * players.
 */
package cbg.core.tutorial;

import cbg.GameInterface.Menu.button.ButtonNext;
import cbg.GameInterface.Screen.GameScreen;
import cbg.LibGdxDrawer;
import cbg.LibGdxLoader;
import cbg.core.GameObject;
import cbg.core.effects.SwitchScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.Player;
import com.brashmonkey.spriter.SCMLReader;

public class Tutorial
{      
	private ButtonNext buttonNext;
	private final Array<Player> players = new Array<Player>();
    
	private VisualMove m_visual;
	private PlayerAnimation m_playerAnimation;
	private TutObject m_tutObj;
	private Phantom m_phantom;
	private TutLine m_tutLine;
	
	public LibGdxDrawer drawer;
	public LibGdxLoader loader;
	
	private boolean isTrack = true;
	private boolean isCalc = false;
	private boolean is5Step = false;
	
	private int currStep;
	
	private FileHandle scmlHandle;
	private Data m_data;
	private GameScreen m_game;
	public Player m_player;
	private SwitchScreen m_fade;   
	
	public Tutorial(GameScreen game)
	{       
		m_fade = new SwitchScreen(game.m_tweenManager);
		m_game = game;
		     
		scmlHandle = Gdx.files.internal("data/Tutorial/tutorial.scml");
		
		m_data = new SCMLReader(scmlHandle.read()).getData();
		
		m_player = new Player(m_data.getEntity(0));      
	    m_player.speed = 15;
	    m_player.setScale(0.7f);
	    
	    this.players.add(m_player);
	    
	    // The loader is stored on the game; draw later renders players through the game's
	    // m_drawer.
	    m_game.m_loader = new LibGdxLoader(m_data, 1024,1024);
	    m_game.m_loader.load(scmlHandle.file());
		
	    m_game.m_stage.addActor(m_fade); 
	    // Fades the opaque cover down to half alpha over 0.2 s, dimming the whole scene.
	    m_fade.PlayClose(0.5f);
	    m_tutObj = game.m_vGameObject.get("Obj5").m_tutObject;
	    setTutorialStep(1);  
	}
	
	/**
	 * After toFront the object has the highest z-index, and putting the fade one below it leaves
	 * only that object above the dimming.
	 */
	private void zSort(String id)
	{
		m_game.m_vGameObject.get(id).m_tutObject.toFront();
		m_fade.setZIndex(m_game.m_vGameObject.get(id).m_tutObject.getZIndex() - 1);
	}
	
	/**
	 * Only objects whose userData equals the argument stay unlocked, and null locks every object.
	 * Each object's userData must be non-null, because equals is called on it.
	 */
	private void lock(String userData)
	{
		for (GameObject obj: m_game.m_vGameObject.values()){
			
			if(userData != null && obj.m_tutObject.userData.equals(userData))
				obj.m_tutObject.isLock = false;
			else
				obj.m_tutObject.isLock = true;
		}
	}
	
	private void unlock()
	{
		for (GameObject obj: m_game.m_vGameObject.values()){
				obj.m_tutObject.isMove = true;
				obj.m_tutObject.isRotate = true;
				obj.m_tutObject.isLock = false;
		}
	}

	private void lockAll()
	{
		for (GameObject obj: m_game.m_vGameObject.values())
			obj.m_tutObject.isLock = true;      
	}
	
	private void setTutorialStep(int currentStep){
		
		this.currStep = currentStep;
		
		switch (currStep) {
			case 1: 
			{
				
				this.lock("Obj5");
				m_tutObj.isMove = false;
				m_tutObj.isRotate = false;
				
				m_player.setAnimation("Step1");
				
				zSort("Obj5");
				
				m_tutLine = new TutLine();
				m_tutLine.setActive(2);
				m_game.m_stage.addActor(m_tutLine);
				
				this.CreateListener();
			}
				break;
			case 2: 
			{
				
				m_tutObj.isRotate = true;
				
				m_player.setAnimation("Step2");
				// The listener is kept in m_playerAnimation so that step 3 can remove it.
				m_player.addListener(m_playerAnimation = new PlayerAnimation(m_player, 950));
				
				break;
			}
					
			case 3:
			{			
				m_tutObj.isMove = true;
				
				m_player.removeListener(m_playerAnimation);
				m_player.speed = 15;
				
				// Emptying players hides the animation during step 3; step 4, or draw's jump to
				// step 5, adds it back.
				this.players.clear();
				
				m_phantom = new Phantom(245f, 390f, 100f, 100f,"data/object2.png");
				m_game.m_stage.addActor(m_phantom);
				
				// The hint starts offset from the object and moves to (250, 371), beside the
				// phantom created above.
				m_visual = new VisualMove(m_tutObj.posX - 57, m_tutObj.posY - 83);
				m_visual.setTarget(250, 371);
				m_game.m_stage.addActor(m_visual);
			}
				break;
			case 4:
			{
				this.players.add(m_player);
				m_player.setAnimation("Step4");

				break;
			}
				
			case 5:
			{
				m_game.isTimerTutor = false;
				
				this.lockAll();
				m_fade.toFront();
				
				m_tutLine.setActive(1);
				m_tutLine.toFront();
				// With isTrack false, draw pins the players at (30, 20) instead of following the
				// object.
				isTrack = false;
				
				
				m_player.setAnimation("Step5");
				m_player.scale(1.3f);
				m_player.addListener(m_playerAnimation = new PlayerAnimation(m_player, 500));
				
				buttonNext = new ButtonNext();
				m_game.m_stage.addActor(buttonNext);
				buttonNext.addListener(new InputListener() { 	
		            @Override
		            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
		            {
		                return true; 
		            }
		            public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
		            {        
		            	setTutorialStep(6);
		            }
					
				});
				
				// The step 3 phantom is disposed here; step 6 creates a new one. So is the step 3
				// hint, if no drag after its move has disposed it.
				m_phantom.dispose();
				if(m_visual != null){
					m_visual.dispose();
					m_visual = null;
				}
				
				break;
			}
			
			case 6: 
			{
				// Only removed from the stage; m_tutLine stays set, so dispose still frees its
				// textures.
				m_tutLine.remove();
				this.players.clear();
				
				buttonNext.remove();
				buttonNext.dispose();
				
				m_game.isTimerTutor = true;
				
				// Fading the cover to transparent and unlocking every object with move and rotate
				// allowed hands control back to free play.
				m_fade.PlayShow();
				unlock();
				
				m_phantom = new Phantom(285f, 465f, 100f, 100f,"data/object.png");
				m_game.m_stage.addActor(m_phantom);
			}
			break;

			default: break;
		}		
		
	}
	
	public void draw()
	{	
		// is5Step makes this jump run only once, and the player is re-added because step 3 cleared
		// players.
		if(currStep == 3 && m_tutObj.m_bNeedBoom)
		{
			isCalc = calcPosInBox();
			
			if(isCalc && !is5Step)
			{
				is5Step = true;
				this.players.add(m_player);
				setTutorialStep(5);
			}
		}
		
		 for (Player player : players)
		 {
			 if(isTrack)
			   player.setPosition(m_tutObj.posX, m_tutObj.posY);
			 else
			   player.setPosition(30, 20);

	         player.update();
		  }
	        
		 
		 for (Player player : players)
	        	m_game.m_drawer.draw(player);
	}
	

	
    public void dispose() 
    {
    		
    	m_fade.dispose();

    	if(m_player != null){
    		this.players.clear();
    		m_player = null;
    	}
    
    	if(m_phantom != null){
    		m_phantom.dispose();
    		m_phantom = null;
    	}
    	
    	if(m_tutLine != null){
    		m_tutLine.dispose();
    		m_tutLine = null;
    	}

    	if(m_visual != null){
    		m_visual.dispose();
    		m_visual = null;
    	}

    	m_data = null;
    }
    
    
    private void CreateListener()
    {      
        m_tutObj.addListener(new InputListener() { 	
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
            {
                return true; 
            }
            public void touchDragged(InputEvent event, float x, float y, int pointer) 
            {
            	// During step 3 the drag hint is disposed on the first drag after its 1.5 s
            	// countdown has run out.
            	if(m_visual != null &&  currStep == 3 ){
            		if(m_visual.getFinish()){
            			m_visual.dispose();	
            			m_visual = null;
            		}
            	}
            }
            
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
            {        
                if(currStep == 1)
                	setTutorialStep(2);
                else if(currStep == 2 && checkRotate() )
    				setTutorialStep(3);
                else if(currStep == 3 && !m_tutObj.m_bNeedBoom &&  calcPosInBox() )
    				setTutorialStep(4);
                else if(currStep == 4 && m_tutObj.getBoom())
    				setTutorialStep(5);
            }
			
		});
    }
    
    private boolean checkRotate()
    {
    	float a = m_tutObj.angle;
    	
		// The angle is not wrapped, so ranges beyond 360 and below 0 are listed too; 90 and -90
		// pass, while 0 and 180 fail.
		return (a > 75 && a < 105) || 
			   (a < 282 && a > 252) ||
			   (a >430 && a < 470) ||
			   (a > -105 && a < -75);
	}
    
    // m_rectangle stores right/top edges in width/height
    private boolean calcPosInBox()
    {
    	// The object's left and bottom edges must lie strictly inside the phantom rectangle, and
    	// its right and top edges strictly below the phantom's far edges. For example, with the
    	// phantom at x 255, a box starting at x 255 fails.
    	Rectangle rec =  m_tutObj.m_rectangle;    	    	
    	
		return (rec.x > m_phantom.getRec().x &&  rec.width < m_phantom.getRec().x + m_phantom.getRec().width && 
			   (rec.y > m_phantom.getRec().y && rec.height < m_phantom.getRec().y + m_phantom.getRec().height ));
    }
}
