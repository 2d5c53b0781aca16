/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.shape.modifier;

public class ScaleModifier implements IShapeModifier {
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
	}
}
