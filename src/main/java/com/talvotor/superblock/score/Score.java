/*
 * Holds count entries as parallel arrays, where index i of mask, player, score and area belongs to
 * the same entry, plus a single message.
 */
package com.talvotor.superblock.score;

public class Score {
	
	public int count;
	public String[] mask;
	public String[] player;
	public String[] score;
	public String[] area;
	public String message;
	
	public Score(int count){
		this.count=count;
		mask=new String[count];
		player=new String[count];
		score=new String[count];
		area=new String[count];
	}

}
