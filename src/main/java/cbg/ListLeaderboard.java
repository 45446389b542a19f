/*
 * Two string maps filled from XML by CrazyBuildingGame.create, mapping position keys ("1", "2", …)
 * to leaderboard IDs and to achievement IDs. Adding an existing key replaces its ID.
 */
package cbg;

import java.util.Hashtable;
import java.util.Map;

public final class ListLeaderboard {
	private Map<String, String> mList = new Hashtable<String, String>();
	private Map<String, String> mAchievement = new Hashtable<String, String>();
	
	public void addLevel(String id,String levelid) {
		mList.put(id, levelid);
	}

	public Map<String, String> getListLeaderboard() {
		return mList;
	}
	
	public void addAchievement(String id,String levelid) {
		mAchievement.put(id, levelid);
	}

	public Map<String, String> getAchievement() {
		return mAchievement;
	}
}
