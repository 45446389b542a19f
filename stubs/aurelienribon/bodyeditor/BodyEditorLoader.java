/*
 * Stand-in for the body editor's loader, which no registry serves: a small working replacement
 * with the members this project calls. It reads the editor's JSON ("rigidBodies", each with
 * "name", "origin" and "polygons" normalised to a width of 1) and attaches polygon fixtures.
 */
package aurelienribon.bodyeditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class BodyEditorLoader {
	private final Map<String, JsonValue> bodies = new HashMap<String, JsonValue>();

	public BodyEditorLoader(FileHandle file) {
		for (JsonValue body = new JsonReader().parse(file).get("rigidBodies").child; body != null; body = body.next)
			bodies.put(body.getString("name"), body);
	}

	/**
	 * Adds one polygon fixture per polygon of the named body, each vertex scaled and shifted so
	 * the body's origin lands on the body position.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		JsonValue rigidBody = bodies.get(name);
		if (rigidBody == null)
			throw new RuntimeException("Name '" + name + "' was not found.");
		JsonValue origin = rigidBody.get("origin");
		float originX = origin.getFloat("x") * scale;
		float originY = origin.getFloat("y") * scale;
		PolygonShape shape = new PolygonShape();
		for (JsonValue polygon = rigidBody.get("polygons").child; polygon != null; polygon = polygon.next) {
			Vector2[] vertices = new Vector2[polygon.size];
			int i = 0;
			for (JsonValue point = polygon.child; point != null; point = point.next)
				vertices[i++] = new Vector2(point.getFloat("x") * scale - originX, point.getFloat("y") * scale - originY);
			shape.set(vertices);
			fd.shape = shape;
			body.createFixture(fd);
		}
		shape.dispose();
	}
}
