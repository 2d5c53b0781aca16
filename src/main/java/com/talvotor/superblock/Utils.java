/*
 * Holds the grid size, block images and screen layout numbers, together with the mutable game
 * state that other classes read and write statically.
 */
package com.talvotor.superblock;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
	
	//游戏地图宽度方块个数
	public static final int widthSize=9;
	//游戏地图高度方块个数
	public static final int heightSize=9;
	//分数
	public static int score = 0;

	// 方块图片资源
	public static final String[] imagePath = new String[] { "shape3.png",
					"shape4.png", "shape5.png", "shape6.png", "shape7.png",
					"shape8.png", "shape9.png"};
	//背景大小
	public static Rect bgRect;
	
	//正常情况下方块长度（未缩放）
	public static final int BLOCK_LENGTH = 34;
	/**
	 * Starts at BLOCK_LENGTH; MySprite reads this field, so changing it changes where new blocks
	 * are placed and how large they are.
	 */
	public static int blockLength = BLOCK_LENGTH;
	//方块左侧start点坐标
	public static int paddingLeft=65;
	//方块顶部start点坐标（未缩放）
	public static final int PADDING_TOP = 7;
	public static int paddingTop=PADDING_TOP;
	//点击过的点的标记
	public static Point clickPoint = null;
	
	/**
	 * Sprites on the board, keyed by string.
	 */
	public static Map<String,MySprite> blockSpriteMap = new HashMap<String,MySprite>();
	
	public static List<Point> pList = new ArrayList<Point>();
	
	public static SharedPreferences sharedPreferences;
	
	/**
	 * Resets score, selection, sprite map and point list for a new game, while keeping layout
	 * values, bgRect and sharedPreferences. New collections replace the old ones, so references
	 * held elsewhere keep the old contents.
	 */
	public static void recount(){
		blockSpriteMap = new HashMap<String,MySprite>();
		pList = new ArrayList<Point>();
		clickPoint = null;
		score = 0;
	}
}
