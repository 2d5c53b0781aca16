/*
 * Checks FindPath.find and Path.search on 9 by 9 boards where nonzero cells are blocked, with each
 * Point read as map[x][y]. Each test has a timeout, so a search that never ends fails instead of
 * hanging.
 */
package com.talvotor.superblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Point;

import org.junit.Test;

public class FindPathTest {

	/**
	 * Marks each given {x, y} pair with 1 on an otherwise empty board.
	 */
	private static int[][] board(int[]... blocks) {
		int[][] map = new int[9][9];
		for (int[] b : blocks) {
			map[b[0]][b[1]] = 1;
		}
		return map;
	}

	@Test(timeout = 5000)
	public void walledOffTargetIsNotFound() {
		FindPath finder = new FindPath();
		// The start (8,8) is itself marked, and (0,1) and (1,0) seal off the target (0,0).
		assertFalse(finder.find(board(new int[] { 0, 1 }, new int[] { 1, 0 }, new int[] { 8, 8 }), new Point(8, 8), new Point(0, 0)));
	}

	@Test(timeout = 5000)
	public void reachableTargetGivesAChainOfFreeNeighbouringCells() {
		// A wall across column 4, open only at row 8: the path has to go round it.
		int[][] map = board(new int[] { 4, 0 });
		// This leaves (8,4) as the only open cell with y=4, so any path from y=0 to y=8 passes
		// through it.
		for (int row = 0; row < 8; row++) {
			map[row][4] = 1;
		}
		FindPath finder = new FindPath();
		assertTrue(finder.find(map, new Point(4, 0), new Point(0, 8)));
		assertEquals(new Point(4, 0), finder.stack.firstElement());
		assertEquals(new Point(0, 8), finder.stack.lastElement());
		// Consecutive steps must be one cell apart. The free-cell check skips index 0 because the
		// start cell is marked 1.
		for (int k = 1; k < finder.stack.size(); k++) {
			Point a = finder.stack.get(k - 1), b = finder.stack.get(k);
			assertEquals(1, Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
			assertEquals(0, map[b.x][b.y]);
		}
	}

	@Test(timeout = 5000)
	public void pathSearchReturnsWhenWalledOffAndEndsInRuntimeExceptionAtTheEnd() {
		new Path(new Point(8, 8)).search(new Point(8, 8), new Point(0, 0), board(new int[] { 0, 1 }, new int[] { 1, 0 }));
		try {
			// Reaching the target must throw. fail's AssertionError is not a RuntimeException, so
			// the catch does not swallow it.
			new Path(new Point(0, 0)).search(new Point(0, 0), new Point(3, 2), new int[9][9]);
			fail("the end was not reached");
		} catch (RuntimeException reached) {
		}
	}
}
