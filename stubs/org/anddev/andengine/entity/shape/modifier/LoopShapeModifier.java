/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.shape.modifier;

public class LoopShapeModifier implements IShapeModifier {
	public LoopShapeModifier(final IShapeModifier... pShapeModifiers) {
	}
}
