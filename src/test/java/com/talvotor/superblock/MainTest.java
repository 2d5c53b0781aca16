/*
 * Drives Main with touches dispatched to the engine's render surface view, and reads its private
 * scene and static board by reflection. Engine updates are posted on the main looper, so run
 * advances game time by idling that looper for a given span. emptyBoard and place set exact
 * positions before each move, and tapCell turns a row and column into the pixel centre of that
 * cell. The tests cover selection, walking, line clearing, the game-over and help overlays,
 * launching the other screens and the back-key dialog.
 */
package com.talvotor.superblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvotor.superblock.score.CheckList;
import com.talvotor.superblock.score.ScoreSubmit;

import java.lang.reflect.Field;
import java.time.Duration;

import net.youmi.android.AdView;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Plays Main through taps on its surface view, on the 480x320 screen of robolectric.properties. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;
	private Scene scene;
	/**
	 * Main's static blockArray, indexed [row][col]: 0 marks an empty cell, any other value is the
	 * block type there.
	 */
	private int[][] board;

	@Before
	public void start() throws Exception {
		// setup() takes the activity through create and resume; the 0.1 s that follows lets queued
		// engine updates run before the scene is read.
		main = Robolectric.buildActivity(Main.class).setup().get();
		run(0.1);
		scene = (Scene) field(Main.class, main, "scene");
		// The owner is null because blockArray is static.
		board = (int[][]) field(Main.class, null, "blockArray");
	}

	@Test
	public void startShowsBoardWithFiveBlocksAndHidesLoading() throws Exception {
		assertEquals(5, scene.getTopLayer().getEntityCount());
		// The 81 cells minus the 5 dealt blocks leave 76 free.
		assertEquals(76, Utils.pList.size());
		assertEquals("0", ((ChangeableText) field(Main.class, main, "scoreText")).getText());
		assertEquals(5, scene.getBottomLayer().getEntityCount()); // backgrounds, score, help, ranking
		assertEquals(View.GONE, ((View) field(Main.class, main, "load")).getVisibility());
		ViewGroup content = main.findViewById(android.R.id.content);
		View ad = content.getChildAt(1);
		assertTrue(ad instanceof AdView);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
	}

	@Test
	public void tappedBlockPulsesAndSelectionMoves() throws Exception {
		emptyBoard();
		MySprite first = place(2, 2, 1);
		MySprite second = place(5, 6, 2);
		tapCell(2, 2);
		// The click sound is checked on the shadow of Sound's soundPool.
		assertTrue(shadowOf(((Sound) field(Main.class, main, "sound")).soundPool).wasResourcePlayed(R.raw.soundclick));
		// The single shape modifier is the tapped block's pulse; tapping another block moves the
		// pulse to that block.
		assertEquals(1, first.getShapeModifiers().size());
		tapCell(5, 6);
		assertEquals(0, first.getShapeModifiers().size());
		assertEquals(1, second.getShapeModifiers().size());
		// clickPoint holds the selection as Point(row, col).
		assertEquals(new Point(5, 6), Utils.clickPoint);
	}

	@Test
	public void selectedBlockWalksToFreeCellThenThreeBlocksAppear() throws Exception {
		emptyBoard();
		MySprite block = place(0, 0, 1);
		MySprite other = place(8, 8, 2);
		tapCell(0, 0);
		tapCell(4, 4);
		assertTrue(shadowOf(((Sound) field(Main.class, main, "sound")).soundPool).wasResourcePlayed(R.raw.move));
		run(0.1);
		tapCell(8, 8); // ignored while the block walks
		run(2);
		assertEquals(0, other.getShapeModifiers().size());
		// Column 4 sits at 65 + 34*4 and row 4 at 7 + 34*4; 65 and 7 are the board's left and top
		// offsets and 34 is the cell size.
		assertEquals(65 + 34 * 4, block.getX(), 0.01);
		assertEquals(7 + 34 * 4, block.getY(), 0.01);
		assertEquals(1, board[4][4]);
		assertEquals(0, board[0][0]);
		// Sprites are keyed by row then column as text, so cell (4,4) is "44".
		assertEquals(block, Utils.blockSpriteMap.get("44"));
		assertNull(Utils.clickPoint);
		// The two placed blocks plus three new ones make 5 entities again.
		assertEquals(5, scene.getTopLayer().getEntityCount());
	}

	@Test
	public void walledOffCellStopsThePulseAndKeepsTheSelection() throws Exception {
		emptyBoard();
		// (0,1) and (1,0) wall in (0,0), so the block selected at (8,8) has no path there.
		place(0, 1, 1);
		place(1, 0, 2);
		MySprite block = place(8, 8, 3);
		tapCell(8, 8);
		tapCell(0, 0);
		run(1);
		assertEquals(0, block.getShapeModifiers().size());
		assertEquals(new Point(8, 8), Utils.clickPoint);
		assertEquals(3, board[8][8]);
		assertEquals(0, board[0][0]);
	}

	@Test
	public void linesOfFiveClearEvenWhenTheNextMoveFollowsWithinTheFade() throws Exception {
		emptyBoard();
		// Rows 0 and 8 each get four blocks of one type in columns 0 to 3; moving a matching block
		// into column 4 makes five in a row.
		for (int col = 0; col < 4; col++) {
			place(0, col, 1);
			place(8, col, 2);
		}
		place(1, 4, 1);
		place(7, 4, 2);
		tapCell(1, 4);
		tapCell(0, 4);
		run(0.3);
		// One cleared line of five scores 50.
		assertEquals("50", ((ChangeableText) field(Main.class, main, "scoreText")).getText());
		tapCell(7, 4);
		tapCell(8, 4);
		run(0.3);
		tapCell(8, 0); // a fading block is not selected, so nothing walks
		tapCell(7, 0);
		run(2);
		// Tapping an empty cell with nothing selected leaves clickPoint null.
		tapCell(4, 4);
		assertNull(Utils.clickPoint);
		assertEquals(100, Utils.score);
		assertEquals("100", ((ChangeableText) field(Main.class, main, "scoreText")).getText());
		// Both lines are cleared and no blocks are added after a clearing move, so the layer is
		// empty and all 81 cells are free.
		assertEquals(0, scene.getTopLayer().getEntityCount());
		assertEquals(81, Utils.pList.size());
		for (int col = 0; col < 5; col++) {
			assertEquals(0, board[0][col]);
			assertEquals(0, board[8][col]);
		}
	}

	@Test
	@Config(qualifiers = "w640dp-h480dp-land")
	public void launchAfterAnExitDealsAFreshBoardAtTheSameSize() {
		// The first activity finishes before a second Main is built, and the new one must still
		// deal 5 blocks, leaving 76 free cells.
		main.finish();
		Robolectric.buildActivity(Main.class).setup();
		run(0.1);
		assertEquals(51, Utils.blockLength); // 34 * 480 / 320
		assertEquals(10, Utils.paddingTop);
		assertEquals(76, Utils.pList.size());
	}

	@Test
	public void fullBoardShowsGameOverWhoseRestartDealsANewBoard() throws Exception {
		fillBoardAndMove();
		Scene overlay = scene.getChildScene();
		assertNotNull(overlay);
		assertEquals(5, overlay.getTopLayer().getEntityCount()); // shade, title and three buttons
		tap(65 + 103 + 10, 210 + 10); // restart
		run(0.1);
		assertNull(scene.getChildScene());
		assertEquals(5, scene.getTopLayer().getEntityCount());
		// Restart resets the score to 0 and deals 5 blocks again with no overlay left.
		assertEquals(0, Utils.score);
		assertEquals("0", ((ChangeableText) field(Main.class, main, "scoreText")).getText());
	}

	@Test
	public void gameOverExitClosesTheGame() throws Exception {
		fillBoardAndMove();
		tap(65 + 123 + 10, 260 + 10);
		assertTrue(main.isFinishing());
	}

	@Test
	public void gameOverSubmitOpensScoreSubmitWithScoreAndGameId() throws Exception {
		fillBoardAndMove();
		// The score is set after the game ends, and the submit screen receives it as the text
		// "120".
		Utils.score = 120;
		tap(65 + 103 + 10, 160 + 10);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ScoreSubmit.class.getName(), intent.getComponent().getClassName());
		assertEquals("120", intent.getStringExtra("score"));
		assertEquals("YOUR_GAME_ID", intent.getStringExtra("gameid"));
	}

	@Test
	public void helpOpensAndItsCloseButtonClosesIt() {
		tap(30, 200);
		Scene help = scene.getChildScene();
		assertNotNull(help);
		// Entity 1 of the help scene is its close button, a tiled sprite that shows tile 1 while
		// pressed.
		TiledSprite close = (TiledSprite) help.getTopLayer().getEntity(1);
		touch(MotionEvent.ACTION_DOWN, 65 + 245 + 20, 235 + 20);
		assertEquals(1, close.getCurrentTileIndex());
		touch(MotionEvent.ACTION_UP, 65 + 245 + 20, 235 + 20);
		assertEquals(0, close.getCurrentTileIndex());
		assertNull(scene.getChildScene());
	}

	@Test
	public void rankingButtonOpensCheckListForTheGame() {
		tap(30, 250);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckList.class.getName(), intent.getComponent().getClassName());
		assertEquals("YOUR_GAME_ID", intent.getStringExtra("gameid"));
	}

	@Test
	public void backKeyAsksAndOnlyConfirmCloses() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button only dismisses the dialog; the 0.1 s idle lets any pending finish
		// take effect before the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(0.1);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.1);
		assertTrue(main.isFinishing());
	}

	/** Fills all but (0,0) with no line anywhere, then moves (0,1) there: the next block fills the board. */
	private void fillBoardAndMove() throws Exception {
		emptyBoard();
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++) {
				if (row + col > 0) {
					// The type changes by 2 along a row, by 1 down a column, and by 3 or 6 on the
					// diagonals, mod 7. No two neighbours share a type, so no line can form.
					place(row, col, (row + 2 * col) % 7 + 1);
				}
			}
		}
		// (0,1) walks to the empty (0,0), which leaves (0,1) as the only free cell.
		tapCell(0, 1);
		tapCell(0, 0);
		run(1);
	}

	private void emptyBoard() {
		// Removes the dealt sprites; the board and pList are then rebuilt with every cell empty
		// and listed as free.
		scene.getTopLayer().clear();
		Utils.recount();
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++) {
				board[row][col] = 0;
				Utils.pList.add(new Point(row, col));
			}
		}
	}

	/** Puts a block as randomBlock does, at a chosen cell and of a chosen type. */
	private MySprite place(int row, int col, int type) throws Exception {
		// MySprite takes the column before the row; mShapTr is indexed by type - 1, so types start
		// at 1.
		MySprite sprite = new MySprite(col, row, ((TextureRegion[]) field(Main.class, null, "mShapTr"))[type - 1]);
		scene.getTopLayer().addEntity(sprite);
		Utils.blockSpriteMap.put(String.valueOf(row) + col, sprite);
		// Point equality is by value, so the stored cell is removed.
		Utils.pList.remove(new Point(row, col));
		board[row][col] = type;
		return sprite;
	}

	private void tapCell(int row, int col) {
		// Aims at the cell's centre; for example, (2,2) gives x = 65 + 68 + 17 = 150 and y = 7 +
		// 68 + 17 = 92.
		tap(65 + 34 * col + 17, 7 + 34 * row + 17);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		try {
			((View) field(BaseGameActivity.class, main, "mRenderSurfaceView")).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void run(double seconds) {
		// The engine posts an update every 20 ms on this looper, so 0.1 s runs about five updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		// getDeclaredField searches only the exact class given, which is why the surface view is
		// looked up on BaseGameActivity.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
