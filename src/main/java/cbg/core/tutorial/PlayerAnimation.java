package cbg.core.tutorial;

import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Mainline;
import com.brashmonkey.spriter.Player;

/**
 * Holds the guide animation still once its time reaches the given value.
 */
public class PlayerAnimation implements Player.PlayerListener {
	private Player m_player;
	private int m_stopTime;

	public PlayerAnimation(Player player, int stopTime) {
		m_player = player;
		m_stopTime = stopTime;
	}

	@Override
	public void postProcess(Player player) {
	}

	@Override
	public void preProcess(Player player) {
		// Before the pose is computed, so no frame shows a time past the stop.
		if (m_player.getTime() >= m_stopTime) {
			m_player.speed = 0;
			m_player.setTime(m_stopTime);
		}
	}

	@Override
	public void animationFinished(Animation animation) {
	}

	@Override
	public void animationChanged(Animation oldAnim, Animation newAnim) {
	}

	@Override
	public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {
	}
}
