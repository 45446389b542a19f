/*
 * Draws a label at x = 400 that shows its own y coordinate, rounded, as text. SetPos gives a
 * target height. A single reused MoveToAction then glides the label there over 5 seconds with a
 * circleOut curve. draw pins x and keeps y from dropping below 90.
 */
package cbg.GameInterface.Menu.button;

import cbg.Assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class Indicator extends Actor {
    TextureAtlas    m_texAtlas;
    private BitmapFont m_BitmapFont;
    TextureRegion   m_TexRegion;
    private float   f_centerPos;
    MoveToAction    m_MoveAction;

    public Indicator(String path) {
        m_texAtlas      = Assets.getInstance().getAsset().get("data/" + path + "Interface.pack");
        m_BitmapFont    = Assets.getInstance().getAsset().get("data/font.fnt", BitmapFont.class);
        m_TexRegion     = new TextureRegion(m_texAtlas.findRegion("Label"));
        // getRegionHeight is an int, so the halving truncates. A 45-pixel label gives 22 - 2.5 =
        // 19.5, and draw subtracts this to centre the label on y.
        this.f_centerPos = m_TexRegion.getRegionHeight() / 2 - 2.5f;

        m_MoveAction = new MoveToAction();
        m_MoveAction.setDuration(5);
        m_MoveAction.setInterpolation(Interpolation.circleOut);
        this.addAction(m_MoveAction);
    }

    public void SetPos(float y) {
        // Targets below 100 are raised to 100.
        float f = y < 100 ? 100 : y;
        m_MoveAction.setPosition(this.getX(), f);
        // Restarting lets a new target interrupt a move already in progress. A finished move has
        // been taken off the actor, so it is added again.
        m_MoveAction.restart();
        if (m_MoveAction.getActor() == null) { this.addAction(m_MoveAction); }
    }

    @Override
    public void draw(SpriteBatch batch, float alpha) {
        // x is forced every frame, so only y changes visibly.
        this.setX(400);
        if (this.getY() < 90) { this.setY(100); }
        batch.draw(m_TexRegion, this.getX(), this.getY() - f_centerPos);
        // The scale is set on every draw because the font object comes from the shared asset
        // store.
        m_BitmapFont.setScale(0.28f);
        // The text shows the current y and so counts along during the move, offset 5 units right
        // and 28 up from the label's bottom edge.
        m_BitmapFont.draw(batch, String.valueOf(Math.round(this.getY())), this.getX() + 5, this.getY() - f_centerPos + 28);
    }

    public void dispose() {
        m_texAtlas  = null;
        m_BitmapFont  = null;
        m_TexRegion  = null;
        // The action is taken off the actor before the field is cleared, so it stops driving the
        // position.
        this.removeAction(this.m_MoveAction);
        m_MoveAction = null;
    }
}
