/*
 * Block sprite placed from its grid indices: x is paddingLeft plus blockLength times widthIndex,
 * and y is paddingTop plus blockLength times heightIndex. For example, widthIndex 2 with the
 * default values gives x = 65 + 34 × 2 = 133. The indices stay as public fields, and drawing
 * blends by source alpha.
 */
package com.talvotor.superblock;

import android.opengl.GLES10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 在Sprite基础上增加地图索引
 */
public class MySprite extends Sprite{
	
	public int heightIndex;
	public int widthIndex;
	
	public MySprite(int widthIndex,int heightIndex,TextureRegion pTextureRegion) {
		super(Utils.paddingLeft + Utils.blockLength * widthIndex, Utils.paddingTop + Utils.blockLength * heightIndex, Utils.blockLength, Utils.blockLength, pTextureRegion);
		setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
		this.heightIndex = heightIndex;
		this.widthIndex = widthIndex;

	}

}
