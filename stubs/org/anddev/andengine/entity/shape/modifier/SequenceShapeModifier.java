/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.shape.modifier;

public class SequenceShapeModifier implements IShapeModifier {
	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
	}
}
