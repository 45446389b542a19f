/*
 * Pause popup with select level ("1"), reload ("2"), resume ("4"), a sound toggle ("6") and
 * leaderboard ("7"). Unlike the other popups, it positions everything before adding the buttons.
 * The sound button's height reads the text sprite's unscaled height because it is placed before
 * the text is resized, so moving the setSize call earlier would shift that button.
 */
package cbg.GameInterface.Menu;

import cbg.Assets;
import cbg.GameInterface.Menu.button.Button;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class PauseWindow extends AbstractWindow {

    private TextureAtlas m_texAtlas;
    private Sprite m_text;
    private Button m_btnReload;
    private Button m_btnResume;
    private Button m_btnSelLevel;
    private Button m_btnSound;
	private Button m_btnLeaderboard;

    
    public PauseWindow(Stage parent,boolean flagSoundOn,String path ) 
    {
	    super( parent,path );
	    m_texAtlas = Assets.getInstance().getAsset().get("data/"+path+"Interface.pack");
	    m_text = new Sprite(m_texAtlas.findRegion("Pause"));
	    m_btnReload = new Button("ButtonReload",90.f,path );
	    m_btnReload.setName( "2");
	    m_btnResume = new Button("ButtonResum",90.f,path );
	    m_btnResume.setName( "4");
	    m_btnSelLevel = new Button("ButtonSelLev",90.f,path );
	    m_btnSelLevel.setName( "1");
	    // The sound image is chosen once from the flag passed in, so the window shows the state at
	    // construction.
	    String s = flagSoundOn?"ButtonSoundOn":"ButtonSoundOff";
	    m_btnSound = new Button(s,60.f,path );
	    m_btnSound.setName("6");
	    m_btnLeaderboard = new Button("ButtonLeaderboard",300.f,path);
		m_btnLeaderboard.setName("7"); 
    }
    
	@Override
    public void draw (SpriteBatch batch, float parentAlpha)
    {
    	super.draw(batch, parentAlpha);
    	m_text.draw(batch);
    }
    
    @Override
	public void Show()
    {
    	super.Show();
    	// The three bottom buttons are centred at x 80, 240 and 400, which splits the 480 width
    	// evenly. The sound button is centred at 430 (240+20+170).
    	m_btnSelLevel.setPosition(80-m_btnSelLevel.getWidth()/2, 0);
    	m_btnReload.setPosition(240-m_btnReload.getWidth()/2, 0);
    	m_btnResume.setPosition(400-m_btnResume.getWidth()/2, 0);
    	m_btnSound.setPosition(240-m_btnSound.getWidth()/2+20+170, m_text.getHeight()*2-10);
    	m_text.setSize(450,m_text.getHeight()*450/m_text.getWidth());
    	m_text.setPosition(15,getY()+getHeight()-m_text.getHeight()*3/2);
    	// Leaderboard is centred horizontally at y 475, above the 350-unit-high window.
    	m_btnLeaderboard.setPosition(240 - m_btnLeaderboard.getWidth() / 2,
				475);
    	
    	addActor(m_btnReload);
    	addActor(m_btnResume);
    	addActor(m_btnSelLevel);
    	addActor(m_btnSound);
    	addActor(m_btnLeaderboard);
    }
    
    @Override
	public void Close()
    {
    	remove();
    	m_text = null;
    	m_texAtlas = null;
    	m_btnSelLevel.dispose();
    	m_btnSelLevel = null;
    	m_btnReload.dispose();
    	m_btnReload = null;
    	m_btnResume.dispose();
    	m_btnResume = null;
    	m_btnSound.dispose();
    	m_btnSound = null;
    	m_btnLeaderboard.dispose();
    	m_btnLeaderboard = null;
    	super.Close();
    }
    
}
