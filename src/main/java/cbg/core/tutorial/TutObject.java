/*
 * Wraps a physics body for the tutorial. Each draw copies the body's position in pixels and its
 * angle in degrees into public fields, and when isCheckHit is set, also recomputes the pixel
 * bounds of its polygon fixtures. hit turns the current pointer into box units and decides whether
 * this actor takes the touch. While m_buble is hidden, the touch must fall inside a fixture. While
 * it is shown, the touch must hit a drag handle (if isMove) or a rotate handle (if isRotate), and
 * drag and rotate exclude each other. isLock makes hit always return null, so outside code gates
 * interaction through these public flags.
 */
package cbg.core.tutorial;

import cbg.GameInterface.Screen.GameScreen;
import cbg.core.BaseElement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TutObject extends BaseElement
{
	public boolean isMove = false;
	public boolean isRotate = false;
	public String userData;
	public boolean isLock = false;
	public boolean isCheckHit = true;
	
	public float angle;
	public float posX;
	public float posY;

	public Rectangle m_rectangle = new Rectangle();
	
	public TutObject(World world, GameScreen game){
		super(world,game);
	}

    public void dispose() 
    {      
    }

    public boolean getBoom(){
    	return m_buble.Boom();
    }
    
    // Bounds of all fixtures in pixels; width/height hold the right/top edges
    private void calcRectangle()
	{
        Vector2 v_coord = new Vector2();
        Transform transform = m_body.getTransform();
        float x = 0; float y = 0; float h = 0; float w = 0;

        // Every fixture is cast to PolygonShape, so a fixture of any other shape type throws
        // ClassCastException.
        for (int i = 0; i < m_body.getFixtureList().size; i++)
        {
        	PolygonShape m_polyShape = (PolygonShape)m_body.getFixtureList().get(i).getShape();
	    for( int v = 0; v < m_polyShape.getVertexCount(); v++){
	        m_polyShape.getVertex( v, v_coord);
	        transform.mul(v_coord);       
	        // A zero coordinate means "not yet seeded": the first vertex replaces it, since
	        // Math.min against the initial 0 would otherwise stick at 0. Because w and h start at
	        // 0, the right and top edges never fall below 0; for example, vertex x values 2 and 3
	        // give x 2 and w 3.
	        if (x == 0) x = v_coord.x;
	        if (y == 0) y = v_coord.y;
	        x = Math.min(x, v_coord.x);
	        y = Math.min(y, v_coord.y);
	        w = Math.max(w, v_coord.x);
	        h = Math.max(h, v_coord.y);
	    }
        }
 
        m_rectangle.set((x * GameScreen.BOX_TO_WORLD),(y * GameScreen.BOX_TO_WORLD),(w * GameScreen.BOX_TO_WORLD),(h * GameScreen.BOX_TO_WORLD));
	}

	public void draw(SpriteBatch batch, float parentAlpha) 
    {
        super.draw(batch, parentAlpha);

        // These are read after super.draw, so posX, posY and angle reflect the body as of this
        // frame. Tutorial reads them to place its animation and to test the rotation.
        posX = (m_body.getPosition().x * GameScreen.BOX_TO_WORLD);
        posY = (m_body.getPosition().y * GameScreen.BOX_TO_WORLD);
        this.angle = (float)Math.toDegrees(m_body.getAngle());
        if(isCheckHit)
        	calcRectangle();
    }

    public Actor hit(float x, float y, boolean touchable) 
    {
    	if(!this.isLock){
	    	Vector3 vec = new Vector3();
	        // The x, y and touchable arguments are ignored; the raw pointer position is
	        // unprojected through the game camera instead.
	        m_gameScreen.getCamera().unproject(vec.set(Gdx.input.getX(), Gdx.input.getY(), 0));
	
	        if(!m_buble.isVisible())
	        {
		        for (int i = 0; i < m_body.getFixtureList().size; i++)
		            if(m_body.getFixtureList().get(i).testPoint(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX))
		               return this;
		           
		        // Inside this branch a miss returns null directly, without trying the handle
		        // checks.
		        return null;
	        }
	        else
	        {
                // Drag is tested before rotate, so a point on both handles starts a drag unless a
                // rotation is already under way.
                if(this.isMove)
                {
			        if(m_buble.NeedDrag(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX))
			        {
                        if(!m_bNeedRotate)
                        {
                            m_bNeedDrag = true;
                            return this;
                        }
                    }
                }
                if(this.isRotate)
                {
                     if(m_buble.NeedRotate(vec.x * GameScreen.WORLD_TO_BOX, vec.y * GameScreen.WORLD_TO_BOX))
                     {
                           if(!m_bNeedDrag)
                    	   {
                              m_bNeedRotate = true;
                              return this;
                           }
                     }
                 }
	        }
    	}
        return null;
    }  
}
