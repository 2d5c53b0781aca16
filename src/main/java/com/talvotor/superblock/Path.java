/*
 * Searches a grid path depth-first in the fixed order down, right, up, left, where open cells hold
 * 0 and x is the row. pList holds the current route, starting from the constructor's point; each
 * candidate step is appended before it is checked and removed once its branch returns. Reaching
 * the end throws a RuntimeException through every recursive level, which skips those removals, so
 * a caller that catches it finds the route from start to end in pList. A normal return means no
 * route was found.
 */
package com.talvotor.superblock;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class Path {
	
	private static final Integer DOWN=1;
	private static final Integer RIGHT=2;
	private static final Integer UP=3;
	private static final Integer LEFT=4;
	private List<Integer> priorityList;
	public List<Point> pList;
	// 已尝试过的点，每个点在一次搜索中只尝试一次
	private boolean[][] tried = new boolean[Utils.heightSize][Utils.widthSize];
	public Path(Point start){
		pList=new ArrayList<Point>();
		pList.add(start);
	}
	
	/**
	 * 递归搜索从start到end的路径，到达终点时抛出RuntimeException
	 */
	public void search(Point start,Point end,int [][] map) throws RuntimeException{
		// If start already equals end on the first call, this also throws, leaving pList holding
		// only the start.
		if(start.equals(end)){
			//到达终点，抛异常结束搜索
			throw new RuntimeException();
		}
		//获取移动优先级数组
		priorityList=priorityPath(start,end);
		for(int i=0;i<priorityList.size();i++){
			//依次根据优先级移动
			switch(priorityList.get(i)){
			case 1:
				Point p_down=new Point(start.x+1,start.y);
				pList.add(new Point(p_down));
				//判断是否能移动
				if(start.x+1<Utils.heightSize&&map[start.x+1][start.y]==0){
					//是否重复移动
					if(checkout(p_down)){
						//查找终点
						search(p_down,end,map);
					}
					}
				break;
			case 2:
				Point p_right=new Point(start.x,start.y+1);
				pList.add(new Point(p_right));
				if(start.y+1<Utils.widthSize&&map[start.x][start.y+1]==0){
					if(checkout(p_right)){
						search(p_right, end, map);
					}
					}
				break;
			case 3:
				Point p_up=new Point(start.x-1,start.y);
				pList.add(new Point(p_up));
				if(start.x-1>=0&&map[start.x-1][start.y]==0){
					if(checkout(p_up)){
						search(p_up, end, map);
					}
					}
				break;
			case 4:
				Point p_left=new Point(start.x,start.y-1);
				pList.add(new Point(p_left));
				if(start.y-1>=0&&map[start.x][start.y-1]==0){
					if(checkout(p_left)){
						search(p_left, end, map);
					}
				}
				break;
			}
			// Drops the point appended in this iteration's case, whether or not it was entered.
			pList.remove(pList.size()-1);
		}
	}
	/**
	 * 检查点是否重复（在路径上或已尝试过），未重复时记为已尝试
	 * @param p
	 * @return
	 */
	public boolean checkout(Point p){
		// Marking happens before the route check, so a point seen once is rejected on every later
		// call on this instance.
		if(tried[p.x][p.y])return false;
		tried[p.x][p.y]=true;
		// Stops before the last element, which is p itself as just appended by search.
		for(int i=0;i<pList.size()-1;i++){
			if(p.equals(pList.get(i)))return false;
		}
		return true;
	}
	/**
	 * 确定优先级，并返回优先级数组
	 * @param p1 起始点
	 * @param p2 终点
	 * @return
	 */
	public List<Integer> priorityPath(Point p1,Point p2){
		// Ignores both points; every call returns the same four-direction order.
		List<Integer> priority=new ArrayList<Integer>(4);
		priority.add(DOWN);
		priority.add(RIGHT);
		priority.add(UP);
		priority.add(LEFT);
		return priority;
	}
	

}
