/*
 * Loads three sound resources into one SoundPool and plays them by integer key: 0 success, 1
 * click, 2 move.
 */
package com.talvotor.superblock;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sound {
	public SoundPool soundPool;
	public HashMap<Integer,Integer> soundPoolMap;
	public Sound(Context context){
		// At most 5 streams play at once, on the music stream.
		soundPool = new  SoundPool(5, AudioManager.STREAM_MUSIC, 10);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(0, soundPool.load(context, R.raw.success, 1));
		soundPoolMap.put(1, soundPool.load(context, R.raw.soundclick, 1));
		soundPoolMap.put(2, soundPool.load(context, R.raw.move, 1));
	}
	
	public void play(int soundID){
		// A key other than 0, 1 or 2 gets null from the map, and unboxing it throws
		// NullPointerException. Plays once at normal rate.
		soundPool.play(soundPoolMap.get(soundID), 100, 100, 1, 0, 1f);
	}

}
