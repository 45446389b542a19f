package cbg.tween;

/**
 * A mutable int that a tween can count up, shown as text.
 */
public class MyInteger {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getString() {
		return String.valueOf(value);
	}
}
