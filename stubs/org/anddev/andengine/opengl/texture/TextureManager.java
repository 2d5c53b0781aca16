/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextureManager {
	private final List<Texture> mTexturesLoaded = new ArrayList<Texture>();

	public void loadTextures(final Texture... pTextures) {
		this.mTexturesLoaded.addAll(Arrays.asList(pTextures));
	}
}
