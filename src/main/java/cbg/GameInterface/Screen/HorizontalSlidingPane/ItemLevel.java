/*
 * Draws one 100×100 level button on a scene2d stage, using the active or inactive region from the
 * quality-specific interface atlas. Active buttons also show the level number centred on the
 * button, the stored credit beneath it when above zero, and a "Win" badge when marked best. The
 * constructor fixes all state and draw only reads it each frame.
 */
package cbg.GameInterface.Screen.HorizontalSlidingPane;

import cbg.Assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ItemLevel extends Actor {
	private TextureAtlas m_itemTex;
	private String s_buttonActive;
	private String s_score;
	private boolean isActive;
	private int level;
	private boolean isBest;
	private BitmapFont m_font = Assets.getInstance().getAsset().get("data/font.fnt", BitmapFont.class);

	public ItemLevel(final int levelId, int credit,
			final boolean isActive, boolean isBest, final String qualityPath) {
		this.m_itemTex = Assets.getInstance().getAsset()
				.get("data/" + qualityPath + "Interface.pack", TextureAtlas.class);
		if (isActive) {
			this.s_buttonActive = "ButtonActiveLevel";
			s_score = String.valueOf(credit);
		} else {
			this.s_buttonActive = "ButtonNonActiveLevel";
			// Inactive buttons get a blank score, which is never parsed because draw reads s_score
			// only when isActive is true.
			s_score = " ";
		}
		this.isActive = isActive;
		this.level = levelId;
		this.isBest = isBest;
		setSize(100, 100);
	}

	@Override
	public void draw(SpriteBatch batcher, float parentAlpha) {
		batcher.draw(m_itemTex.findRegion(s_buttonActive), getX(), getY(), 0, 0, 100,
				100, 1, 1, 0);
		if (isActive) {
			// The scale is set before getBounds, so the measured width and height match the text
			// as drawn.
			m_font.setScale(0.6f);
			m_font.draw(
					batcher,
					String.valueOf(level),
					getX() + (this.getWidth() / 2)
							- m_font.getBounds(String.valueOf(level)).width / 2,
					getY() + (this.getHeight() / 2)
							+ (m_font.getBounds(String.valueOf(level)).height / 2));
			
			// In the active case s_score came from String.valueOf(credit), so it always parses; a
			// credit of 0 hides the score.
			if(Integer.valueOf(s_score)>0){
				m_font.setScale(0.5f);
				m_font.draw(batcher, s_score, (getX() + (this.getWidth() / 2)
						- m_font.getBounds(s_score).width / 2)-8,
						(getY()-3));
			}

			if (isBest) {
				// The badge is 50×79 at offset (58, 35), so it reaches 114 pixels up and 108
				// across, past the button's own 100×100 area.
				batcher.draw(m_itemTex.findRegion("Win"),58 + getX(),35 + getY(),0,0, 50,79,1,1,0);
			}
		}
	}
	public boolean isActive(){
		return isActive;
	}
	public int getId(){
		return level;
	}
}
