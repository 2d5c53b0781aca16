package com.talvotor.superblock.score;

public class Score {
	
	public int i;
	public String[] mask;
	public String[] player;
	public String[] score;
	public String[] area;
	public String message;
	
	public Score(int i){
		this.i=i;
		mask=new String[i];
		player=new String[i];
		score=new String[i];
		area=new String[i];
	}

}
