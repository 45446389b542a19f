package cbg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.FileReference;
import com.brashmonkey.spriter.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Spriter loader for libGDX: loads each image the .scml names, from the internal files under the
 * .scml's folder, as a sprite with its own texture. dispose() frees the textures.
 */
public class LibGdxLoader extends Loader<Sprite> {
	private final List<Texture> m_textures = new ArrayList<Texture>();

	/**
	 * The page size is the atlas size the images could be packed into; each image keeps its own
	 * texture here.
	 */
	public LibGdxLoader(Data data, int pageWidth, int pageHeight) {
		super(data);
	}

	@Override
	protected Sprite loadResource(FileReference ref) {
		Texture texture = new Texture(Gdx.files.internal(root + "/" + data.getFile(ref).name));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		m_textures.add(texture);
		return new Sprite(texture);
	}

	@Override
	public void dispose() {
		for (Texture texture : m_textures)
			texture.dispose();
		m_textures.clear();
		super.dispose();
	}
}
