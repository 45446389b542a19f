/*
 * Stand-in for Google Play games and the ad banner behind GoogleInterface: no service is reached.
 * The player is signed out until Login(), which MainActivity calls at start; every request is
 * recorded in the log under the tag "GooglePlay".
 */
package cbg;

import android.util.Log;

public class GooglePlayStandIn implements GoogleInterface {
	private static final String TAG = "GooglePlay";
	private boolean signedIn;
	private boolean bannerShown;

	@Override
	public boolean getSignedIn() {
		return signedIn;
	}

	/** The game asks for the banner every frame, so only a change is recorded. */
	@Override
	public void Show(boolean b) {
		if (b != bannerShown)
			Log.i(TAG, "ad banner " + (b ? "shown" : "hidden"));
		bannerShown = b;
	}

	@Override
	public void Login() {
		signedIn = true;
		Log.i(TAG, "signed in");
	}

	@Override
	public void LogOut() {
		signedIn = false;
		Log.i(TAG, "signed out");
	}

	@Override
	public void getScores(String LEADERBOARD_ID) {
		Log.i(TAG, "getScores " + LEADERBOARD_ID);
	}

	@Override
	public void submitScore(String LEADERBOARD_ID, int score) {
		Log.i(TAG, "submitScore " + LEADERBOARD_ID + " " + score);
	}

	@Override
	public void unlockAchievement(String ACHIEVEMENT_ID) {
		Log.i(TAG, "unlockAchievement " + ACHIEVEMENT_ID);
	}
}
