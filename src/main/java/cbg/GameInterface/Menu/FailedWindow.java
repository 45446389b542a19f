/*
 * Level-failed popup offering reload ("2"), level select ("1") and a wider unlock button ("8"),
 * under a "failed" text sprite. Show adds and positions the buttons. Close disposes each button
 * and nulls it before super.Close runs.
 */
package cbg.GameInterface.Menu;

import cbg.Assets;
import cbg.GameInterface.Menu.button.Button;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FailedWindow extends AbstractWindow
{
	private TextureAtlas m_texAtlas;
	private Sprite m_text;
	private Button m_btnReload;
	private Button m_btnSelLevel;
	private Button m_btnUnlock;
	
	public FailedWindow(Stage parent,String path)
	{
		super( parent,path);
		m_texAtlas = Assets.getInstance().getAsset().get("data/"+path+"Interface.pack");
		m_text = new Sprite(m_texAtlas.findRegion("failed"));
		m_btnReload = new Button("ButtonReload",90.f,path);
		m_btnReload.setName( "2");
		m_btnSelLevel = new Button("ButtonSelLev",90.f,path);
		m_btnSelLevel.setName( "1");
		m_btnUnlock = new Button("ButtonUnlock",400.f,path);
		m_btnUnlock.setName("8");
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
		addActor(m_btnReload);
		addActor(m_btnSelLevel);
		addActor(m_btnUnlock);
		// Level select is centred at x 120 and reload at 360, both on the bottom edge; unlock is
		// centred at 240 and raised to y 300.
		m_btnSelLevel.setPosition(240/2-m_btnSelLevel.getWidth()/2, 0);
		m_btnReload.setPosition(240+240/2-m_btnReload.getWidth()/2, 0);
		m_btnUnlock.setPosition(240-m_btnUnlock.getWidth()/2, 300);
		
		// The title is scaled to 400 wide with its aspect kept. It is placed so its top sits half
		// its own height below the window's top, because y = top - 1.5h.
		m_text. setSize(400,m_text.getHeight()*400/m_text.getWidth());
		m_text.setPosition(35,getY()+getHeight()-m_text.getHeight()*3/2);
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
		m_btnUnlock.dispose();
		m_btnUnlock =null;
		super.Close();
	}
}
