/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Only holds entities; AndEngine's Layer also draws and updates them.
 */
public class Layer {
	private final List<Shape> mEntities = new ArrayList<Shape>();

	public void addEntity(final Shape pEntity) {
		this.mEntities.add(pEntity);
	}

	public boolean removeEntity(final Shape pEntity) {
		return this.mEntities.remove(pEntity);
	}

	public void clear() {
		this.mEntities.clear();
	}

	public int getEntityCount() {
		return this.mEntities.size();
	}

	public Shape getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}
}
