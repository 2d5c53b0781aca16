/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.shape.modifier;

public class AlphaModifier implements IShapeModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
	}
}
