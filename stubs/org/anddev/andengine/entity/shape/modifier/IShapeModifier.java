/* Stand-in for AndEngine (GLES1), which no registry serves. */
package org.anddev.andengine.entity.shape.modifier;

/** Modifiers are kept on their shape, not animated. */
public interface IShapeModifier {
}
