/*
 * Main libGDX Game. create() picks an image folder from screen density, queues the atlases and
 * fonts on the shared AssetManager, reads leaderboard and achievement IDs from an XML file into
 * ListLeaderboard, and then hands off to LoaderScreen. The public fields and setters hold section,
 * purchase and sound state that screens read and change. nextSection and prevSection move
 * numberSection within the purchased range and return a code that tells the caller what kind of
 * move it is.
 */
package cbg;

import cbg.GameInterface.Screen.LoaderScreen;
import cbg.Securepreferences.SecurePreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.IOException;
import java.util.Vector;

public class CrazyBuildingGame extends Game {

	private SecurePreferences m_SecurePref;
	public long start;

	private Assets m_asset;
	public ListLeaderboard m_listLeaderCode;
	public boolean isBuy = false;
	public String str_unloc_mem,qualityPath;
	
	
	
	private int countUnlock;
	public int tempScore;
	public EasyTracker m_easyTracker;
	public GoogleInterface pInterface;

	public String UNLOCK = "CountUnlock";
	public String MEDALS = "Medals";
	public String PATH;

	public int medalsForUnlock = 5;
	private FPSLogger m_fpsLogger;

	public Vector<Level> listLevel;
	public int numberSection;// current section
	public int maxNumberSection;// total number of sections
	public int numberLevel;// total number of levels
	public boolean flagSoundOn;

	public int purchaseNumberSection;// number of unlocked section

	public boolean flagBuyYes;
	public boolean flagBuyEnd;
	public boolean flagSwitchContainerLeft;
	public Tracker mGaTracker;

	private float dpi; 
	
	public CrazyBuildingGame(GoogleInterface aInterface) {
		pInterface = aInterface;
		m_fpsLogger = new FPSLogger();
		listLevel = new Vector<Level>();
		
		
		// Section and level counts are fixed here; nextSection compares numberSection against
		// maxNumberSection - 2.
		maxNumberSection = 5;
		numberLevel = 16;
		flagSoundOn = true;
	}

	@Override
	public void create() {
		
		start = System.currentTimeMillis();
		// Density is relative to 160 dpi. A density of 1.0 gives 160 and takes the low folder, and
		// 1.5 gives 240 and takes the default folder.
		dpi = 160 * Gdx.graphics.getDensity();
		
		// low density screens use the low quality images
		if(dpi>170){
			qualityPath = "";
		}else{
			qualityPath ="low/";
		}
		
		// Report the start screen to analytics
		mGaTracker.set("&sc", "start");
		// The manager must exist before the load calls below, and calling initialize again would
		// replace it and lose what was queued.
		m_asset = Assets.getInstance();

		// Create asset manager
		m_asset.initialize();
		

		// start load resources
		m_asset.getAsset().load("data/"+qualityPath+"Interface.pack", TextureAtlas.class);
		// load only queues the work, so none of these assets can be fetched with get() until the
		// manager has finished loading.
		m_asset.getAsset().load("data/"+qualityPath+"Bubble.pack", TextureAtlas.class);
		m_asset.getAsset().load("data/font.fnt", BitmapFont.class);
		m_asset.getAsset().load("data/score.fnt", BitmapFont.class);
		try {
			m_listLeaderCode = new ListLeaderboard();
			XmlReader xmlReader = new XmlReader();
			XmlReader.Element root = xmlReader.parse(Gdx.files.internal("data/GooglePlay/GooglePlayService.xml"));
			// If either element is absent, getChildByName returns null and the next line throws.
			// The catch below then logs it and keeps only the entries added before the failure.
			XmlReader.Element elements = root.getChildByName("leaderboard");
			int count = elements.getChildCount();
			// Each child is keyed by its 1-based position as a string, so the third child becomes
			// key "3". Achievements are numbered the same way in their own map.
			for (int i = 0; i < count; i++) {
				m_listLeaderCode.addLevel(Integer.toString(i + 1),elements.getChild(i).getText());
			}
			XmlReader.Element achievements = root.getChildByName("achievement");
			count = achievements.getChildCount();
			for (int i = 0; i < count; i++) {
				m_listLeaderCode.addAchievement( Integer.toString(i + 1),achievements.getChild(i).getText());
			}
		} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		// This delivers the Back key to the game's input handling instead of letting it leave the
		// app.
		Gdx.input.setCatchBackKey(true);
			
		setScreen(new LoaderScreen(this));
	}
	

	public void render(){
			super.render();
	}
	
	public Tracker getTracker(){
		return mGaTracker;
	}
	/**
	 * @param test
	 * @return 0 - none, 1 - simple, 2 - buy, 3 - end buy
	 */
	public int nextSection(boolean test) {
		int tmp = 0;
		// The section only moves while numberSection is below purchaseNumberSection. With 3
		// purchased, sections 0 and 1 give 1, section 2 gives 2, and section 3 gives 0. The 2 test
		// comes first, so with all 5 purchased, section 4 gives 2 and section 3 gives 3.
		if (numberSection <= purchaseNumberSection - 1) {
			if (numberSection == purchaseNumberSection - 1)
				tmp = 2;
			else if (numberSection == maxNumberSection - 2)
				tmp = 3;
			else
				tmp = 1;
			// When test is true, the code is returned but numberSection stays put, which lets a
			// caller preview a move.
			if (test)
				return tmp;
			else
				numberSection++;
			return tmp;
		}
		return 0;
	}

	/**
	 * @param test
	 * @return 0 - none, 1 - simple
	 */
	public int prevSection(boolean test) {
		int tmp = 0;
		// This keeps the same contract as nextSection: while above 0 it returns 1 and, unless test
		// is true, decrements; at 0 it returns 0 and changes nothing.
		if (numberSection > 0) {
			tmp = 1;
			if (test)
				return tmp;
			else
				numberSection--;
			return tmp;
		}
		return 0;
	}

	public void initPreferences(SecurePreferences secure) {
		m_SecurePref = secure;
	}

	public SecurePreferences getSetting() {
		return m_SecurePref;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
	}

	public boolean isFlagSoundOn() {
		return flagSoundOn;
	}

	public void setFlagSoundOn(boolean flagSoundOn) {
		this.flagSoundOn = flagSoundOn;
	}

	public int getNumberSection() {
		return numberSection;
	}

	public void setNumberSection(int numberSection) {
		this.numberSection = numberSection;
	}

	public int getMaxNumberSection() {
		return maxNumberSection;
	}

	public int getNumberLevel() {
		return numberLevel;
	}

	public Vector<Level> getListLevel() {
		return listLevel;
	}

	public int getPurchaseNumberSection() {
		return purchaseNumberSection;
	}

	public void setPurchaseNumberSection(int purchaseNumberSection) {
		this.purchaseNumberSection = purchaseNumberSection;
	}

	public boolean isFlagBuyEnd() {
		return flagBuyEnd;
	}

	public void setFlagBuyEnd(boolean flagBuyEnd) {
		this.flagBuyEnd = flagBuyEnd;
	}

	public boolean isFlagBuyYes() {
		return flagBuyYes;
	}

	public void setFlagBuyYes(boolean flagBuyYes) {
		this.flagBuyYes = flagBuyYes;
	}

	public boolean isFlagSwitchContainerLeft() {
		return flagSwitchContainerLeft;
	}

	public void setFlagSwitchContainerLeft(boolean flagSwitchContainerLeft) {
		this.flagSwitchContainerLeft = flagSwitchContainerLeft;
	}

	public int getCountUnlock() {
		return countUnlock;
	}

	public void setCountUnlock(int countUnlock) {
		this.countUnlock = countUnlock;
	}

}
