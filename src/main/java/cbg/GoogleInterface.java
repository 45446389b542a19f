/*
 * Platform hooks for sign-in, leaderboards and achievements, supplied to the game through its
 * constructor.
 */
package cbg;

public interface GoogleInterface {
    public boolean getSignedIn();
    public void Show(boolean b);
    public void Login();
    public void LogOut(); 
    public void getScores(String LEADERBOARD_ID);
	public void submitScore(String LEADERBOARD_ID,int score);
	public void unlockAchievement(String ACHIEVEMENT_ID);
}
