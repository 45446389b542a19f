/*
 * Lazily created singleton holding one libGDX AssetManager; getAsset() returns null until
 * initialize() runs.
 */
package cbg;

import com.badlogic.gdx.assets.AssetManager;

public final class Assets {
	private static Assets instance;
	private AssetManager m_manager;
	
	public static Assets getInstance(){
		if (instance == null) instance = new Assets();
		return instance;
	}
	
	public  void initialize(){
		m_manager = new AssetManager();
	}
	
	public AssetManager getAsset(){
		return m_manager;
	}
}
