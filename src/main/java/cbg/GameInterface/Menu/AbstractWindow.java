/*
 * Base popup that draws a window sprite from the interface atlas, scaled to 350 units high and
 * centred across a 480-unit width when shown. Subclasses add buttons as children. They call super
 * first in draw and Show, and last in Close, which strips listeners, drops references and leaves
 * the stage.
 */
package cbg.GameInterface.Menu;

import cbg.Assets;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class AbstractWindow extends Group implements IWindow {
    
	protected final Stage m_parent;
	private TextureAtlas m_skin;
	private Sprite m_sprite;
	
	public AbstractWindow(Stage parent, String path) {
		m_parent = parent;
		m_skin = Assets.getInstance().getAsset().get("data/"+path+"Interface.pack");
		m_sprite = new Sprite(m_skin.findRegion("Window".intern()));
		// Width is scaled by the same factor as height to keep the aspect ratio, so a 200x100
		// region becomes 700x350.
		m_sprite.setSize(m_sprite.getWidth()*350.f/m_sprite.getHeight(), 350.f);
		setSize(m_sprite.getWidth(), m_sprite.getHeight());
	}
	
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		m_sprite.draw(batch);
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void Show() {
		m_parent.addActor(this);
		m_sprite.setPosition((480-m_sprite.getWidth())/2, getY());
	}
	
	@Override
	public void Close() {
		int i=0;
		// Removes from the last listener down, so removing one shifts none still to come.
		if( getListeners().size > 0 )
		for( i =getListeners().size-1; i >= 0 ;i-- )
    	{
    		removeListener( getListeners().get( i ) );
    	}
		m_skin=null;
		m_sprite=null;
		m_parent.getRoot().removeActor(this);
	}

}
