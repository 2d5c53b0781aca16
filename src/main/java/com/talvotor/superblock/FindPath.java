/*
 * Finds a route between two grid cells by depth-first search. A cell is open when its map value is
 * 0, and a point's x is the row while y is the column. find pushes the start onto stack and calls
 * findPath, which orders the four directions with priorityPath so that moves toward the target
 * come first, then tries each one through canMoveTo. canMoveTo pushes the next open cell and
 * recurses into findPath; a findPath that runs out of directions pops its own point, so after
 * success stack holds the route from start to end. The tried grid is shared by every call on one
 * instance.
 */
package com.talvotor.superblock;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FindPath{

	/**
	 * Current route, with the start at the bottom; it ends with endPoint after a successful find
	 * and is empty after a failed one.
	 */
	public Stack<Point> stack;
	// 已尝试过的点，每个点在一次搜索中只尝试一次
	private boolean[][] tried = new boolean[Utils.heightSize][Utils.widthSize];
	public FindPath(){
		this.stack = new Stack<Point>();
	}

	/**
	 * 判断是否还可以移动
	 * @param map map为9*9的地图
	 * @param p1 当前点
	 * @param endPoint 终止点
	 * @param direction 判断的方向
	 * @return 能到达终止点是返回true；否则false
	 */
	private boolean canMoveTo(int[][] map,Point p1,Point endPoint,char direction){
		Point p=null;
		switch(direction){
			case 'r':
				if(p1.y+1<Utils.widthSize){
					p=new Point(p1.x,p1.y+1);
				}
				break;
			case 'l':
				if(p1.y-1>=0){
					p=new Point(p1.x,p1.y-1);
				}
				break;
			case 'u':
				if(p1.x-1>=0){
					p=new Point(p1.x-1,p1.y);
				}
				break;
			case 'd':
				if(p1.x+1<Utils.heightSize){
					p=new Point(p1.x+1,p1.y);
				}
				break;
		}
		// The end cell is pushed without the tried and stack checks, but it must still hold 0 in
		// map to be reached.
		if(p!=null&&map[p.x][p.y]==0){
			if(p.equals(endPoint)){
				stack.addElement(p);
				return true;
			}else if(!inStack(p)&&!tried[p.x][p.y]){
				// Marked before recursing, so a cell that led nowhere is not entered again from
				// another route.
				tried[p.x][p.y]=true;
				stack.addElement(p);
				if(findPath(map,p,endPoint)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断新移动的点是否存在于堆栈中
	 * @param posi 判断的点
	 * @return
	 */
	private boolean inStack(Point posi){
		Point temp=null;
		for(int i=stack.size()-1;i>=0;i--){
			temp=stack.elementAt(i);
			if(posi.equals(temp)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取优先级list
	 * @param p1 起始点
	 * @param p2 终止点
	 * @return 路径优先级list
	 */
	public List<Character> priorityPath(Point p1,Point p2){
		List<Character> priorityList=new ArrayList<Character>(4);
		List<Character> priority=new ArrayList<Character>(4);
		priority.add('l');
		priority.add('r');
		priority.add('u');
		priority.add('d');
		// Example: from (5,5) to (2,7), x is larger so 'u' goes first and y is smaller so 'r'
		// follows, then the leftover 'l' and 'd' give [u, r, l, d]. Equal coordinates add no
		// preferred direction on that axis.
		if(p1.x>p2.x){
			priorityList.add('u');
			priority.remove(Character.valueOf('u'));
		}else if(p1.x<p2.x){
			priorityList.add('d');
			priority.remove(Character.valueOf('d'));
		}

		if(p1.y>p2.y){
			priorityList.add('l');
			priority.remove(Character.valueOf('l'));
		}else if(p1.y<p2.y){
			priorityList.add('r');
			priority.remove(Character.valueOf('r'));
		}
		
		for(int i=0;i<priority.size();i++){
			priorityList.add(priority.get(i));
		}
		return priorityList;
	}

	/**
	 * 根据优先级搜索路径
	 * @param map 地图
	 * @param p1 起始点
	 * @param endPoint 终止点
	 * @return 能到达终止点是返回true；否则false
	 */
	public boolean findPath(int[][] map, Point p1, Point endPoint){
		List<Character> priorityList=priorityPath(p1,endPoint);
		for(int i=0;i<priorityList.size();i++){
			if(canMoveTo(map,p1,endPoint,priorityList.get(i))){
				return true;
			}
		}
		// Removes p1, which the caller pushed before calling, so the stack keeps only the route
		// still being extended.
		stack.pop();
		return false;
	}
	
	/**
	 * 查找起点到终点的路径，找到返回true；没找到false
	 * @param map
	 * @return
	 */
	public boolean find(int[][] map,Point startPoint,Point endPoint){
		stack.addElement(startPoint);
		if(findPath(map,startPoint,endPoint)){
			System.out.println("succ");
			return true;
		}else{
			System.out.println("fail");
			return false;
		}
	}
}
