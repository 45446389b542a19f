package cbg;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.brashmonkey.spriter.Drawer;
import com.brashmonkey.spriter.Loader;
import com.brashmonkey.spriter.Timeline;

/**
 * Spriter drawer for libGDX: sprites go through the batch, lines, rectangles and circles through
 * the shape renderer.
 */
public class LibGdxDrawer extends Drawer<Sprite> {
	private SpriteBatch m_batch;
	private ShapeRenderer m_renderer;

	public LibGdxDrawer(Loader<Sprite> loader, SpriteBatch batch, ShapeRenderer renderer) {
		super(loader);
		m_batch = batch;
		m_renderer = renderer;
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		m_renderer.setColor(r, g, b, a);
	}

	@Override
	public void line(float x1, float y1, float x2, float y2) {
		m_renderer.line(x1, y1, x2, y2);
	}

	@Override
	public void rectangle(float x, float y, float width, float height) {
		m_renderer.rect(x, y, width, height);
	}

	@Override
	public void circle(float x, float y, float radius) {
		m_renderer.circle(x, y, radius);
	}

	@Override
	public void draw(Timeline.Key.Object object) {
		Sprite sprite = loader.get(object.ref);
		if (sprite == null)
			return;
		// The pivot is given as a fraction of the image; the sprite turns and scales about it.
		float pivotX = sprite.getWidth() * object.pivot.x;
		float pivotY = sprite.getHeight() * object.pivot.y;
		sprite.setPosition(object.position.x - pivotX, object.position.y - pivotY);
		sprite.setOrigin(pivotX, pivotY);
		sprite.setRotation(object.angle);
		sprite.setScale(object.scale.x, object.scale.y);
		sprite.setColor(1f, 1f, 1f, object.alpha);
		sprite.draw(m_batch);
	}
}
