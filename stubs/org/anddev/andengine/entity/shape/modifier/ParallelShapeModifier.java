/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.shape.modifier;

public class ParallelShapeModifier implements IShapeModifier {
	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
	}
}
