/*
 * Plain holder pairing a Box2D body with a position and angle.
 */
package crazy.building.game.core;

import com.badlogic.gdx.physics.box2d.Body;

public class GameObject
{
    public float PosY;
    public float PosX;
    public float Angle;
    public Body body;
}
