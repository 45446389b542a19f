/*
 * Tween engine accessor that reads and writes a single value, the sprite's alpha, whatever tween
 * type is passed.
 */
package cbg.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens a sprite; type 0 is its alpha.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int ALPHA = 0;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getColor().a;
		return 1;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		// Rebuilding the colour from its current RGB changes only the alpha.
		target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
	}
}
