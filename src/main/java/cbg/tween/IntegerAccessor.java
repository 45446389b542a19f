package cbg.tween;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tweens the value of a MyInteger, rounding to the nearest whole number.
 */
public class IntegerAccessor implements TweenAccessor<MyInteger> {

	@Override
	public int getValues(MyInteger target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getValue();
		return 1;
	}

	@Override
	public void setValues(MyInteger target, int tweenType, float[] newValues) {
		target.setValue(Math.round(newValues[0]));
	}
}
