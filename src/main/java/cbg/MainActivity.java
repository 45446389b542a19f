package cbg;

import android.os.Bundle;

import cbg.Securepreferences.SecurePreferences;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Android launcher: gives the game its preferences, trackers, Google Play bridge and purchase
 * state, then hands it to libGDX.
 */
public class MainActivity extends AndroidApplication {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Play games signs the player in as the activity starts
		GooglePlayStandIn googlePlay = new GooglePlayStandIn();
		googlePlay.Login();
		CrazyBuildingGame game = new CrazyBuildingGame(googlePlay);
		SecurePreferences preferences = new SecurePreferences(this);
		game.initPreferences(preferences);
		game.m_easyTracker = EasyTracker.getInstance(this);
		game.mGaTracker = game.m_easyTracker;
		game.setCountUnlock(preferences.getInt(game.UNLOCK, 0));
		game.str_unloc_mem = preferences.getString(game.MEDALS, "");

		// Unpaid: two free sections of 16 levels
		game.isBuy = false;
		game.setPurchaseNumberSection(2);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = false;
		initialize(game, cfg);
	}
}
