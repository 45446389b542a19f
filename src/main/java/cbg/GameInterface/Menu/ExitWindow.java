/*
 * Exit confirmation popup with an OK button named "1", a close button named "2" and an "Exit" text
 * sprite. The buttons are built in the constructor but only added as children in Show. Close
 * disposes them before the base class tears the window down.
 */
package cbg.GameInterface.Menu;

import cbg.Assets;
import cbg.GameInterface.Menu.button.Button;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ExitWindow extends AbstractWindow 
{
	private TextureAtlas m_texAtlas;
	private Sprite m_text;
	private Button m_btnNoExit;
	private Button m_btnExit;

	public ExitWindow(Stage parent,String path)
	{
		super( parent,path );
		m_texAtlas = Assets.getInstance().getAsset().get("data/"+path+"Interface.pack");
		m_text = new Sprite(m_texAtlas.findRegion("Exit"));
		m_btnNoExit = new Button("ButtonClose",90.f,path );
		m_btnNoExit.setName( "2");
		m_btnExit = new Button("ButtonOk",90.f,path);
		m_btnExit.setName( "1");
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
    {
    	super.draw(batch,parentAlpha);
    	m_text.draw(batch);
    }
	
	@Override
	public void Show()
	{
		super.Show();
		addActor(m_btnNoExit);
		addActor(m_btnExit);
		// Each button is centred in one half of the 480 width: OK at 120 (240/2) and close at 360
		// (240+120).
		m_btnExit.setPosition(240/2-m_btnExit.getWidth()/2, 0);
		m_btnNoExit.setPosition(240+240/2-m_btnNoExit.getWidth()/2, 0);
		
		// The text is scaled to 400 wide with its aspect kept, and placed at x 35 so it spans 35
		// to 435.
		m_text.setSize(400,m_text.getHeight()*400/m_text.getWidth());
		m_text.setPosition(35,getY()+getHeight()-m_text.getHeight()*3/2);
	}
	
	@Override
	public void Close()
	{
		remove();
		
		m_text = null;
		m_btnExit.dispose();
		m_btnNoExit.dispose();
		m_texAtlas = null;
		m_btnExit = m_btnNoExit = null;
		super.Close();
	}
}
