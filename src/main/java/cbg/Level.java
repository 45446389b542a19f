/*
 * One level's progress: id, completion, best flag and credits, plus an optional link to the
 * following level that forms a chain.
 */
package cbg;

public class Level {
	private final int id; // id уровня в секции
	private boolean completed; // пройден уровень
	private boolean best = false; // получено укреплений
	private Level nextLevel; // next level
	private int credits;

	/**
	 * Only id is fixed; the other fields start false, zero or null.
	 */
	public Level(int _id) {
		id = _id;
	}

	public int getId() {
		return id;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(final int value) {
		credits = value;
	}

	public void setComplete(final boolean value) {
		completed = value;
	}

	public boolean isCompleted() {
		return completed;
	}

	public Level getNextLevel() {
		return nextLevel;
	}

	public void setNextLevel(final Level value) {
		nextLevel = value;
	}

	/**
	 * A null next level marks the end of the chain.
	 */
	public boolean hasNextLevel() {
		return nextLevel != null;
	}
	
	public void setBest(final boolean value) {
		best = value;
	}

	public boolean getBest() {
		return best;
	}

}
