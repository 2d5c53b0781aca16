/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.scene.menu;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
	public MenuScene(final Camera pCamera) {
		super(1);
	}
}
