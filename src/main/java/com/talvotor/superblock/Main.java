/*
 * Runs a colour-lines puzzle on AndEngine: blocks of random kinds appear on a grid, the player
 * taps a block and then an empty cell, and the block slides there along a path found by FindPath.
 * Five or more blocks of one kind in a row or column fade out and score 10 each; otherwise three
 * new blocks drop, and the game ends when no free cell is left. The board lives in blockArray (0
 * empty, kind+1 otherwise), with Utils.pList listing free cells and Utils.blockSpriteMap mapping
 * each occupied cell to its sprite, and the three must be kept in step. AndEngine calls
 * onLoadEngine, onLoadResources and onLoadScene in turn. Board changes run on its update thread,
 * while help, game-over and score screens open as child scenes or activities.
 */
package com.talvotor.superblock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvotor.superblock.score.CheckList;
import com.talvotor.superblock.score.ScoreSubmit;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.youmi.android.AdListener;
import net.youmi.android.AdManager;
import net.youmi.android.AdView;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Main extends BaseGameActivity implements IOnSceneTouchListener,AdListener{
	static{
		// Runs once when the class loads, so the ad library is set up before any instance builds
		// its ad view.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 20, false, 2.1);
	}
	
	private Sound sound;
	private Scene scene;
	
	/**
	 * Display size in pixels, set by onLoadEngine; being static, they keep the last value across
	 * launches in one process.
	 */
	private static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	/**
	 * Board indexed [row][column]; 0 is empty and k+1 is block kind k, which indexes mShapTr.
	 */
	private static int [][]blockArray;
	private Camera mCamera;
    
	private TextureRegion bgTr;
    private Texture mbg;
    
    private TextureRegion bg2Tr;
    private Texture mbg2;
    
    /**
     * One region per entry of Utils.imagePath; kind k is drawn with mShapTr[k].
     */
    private static TextureRegion[]mShapTr;
    private Texture mShap;
    
    private TextureRegion gameoverTr;
    private Texture mgameover;
    
    private TextureRegion helpTr,helpbgTr;
    private TiledTextureRegion closeTr;
    private Texture mHelp;
    
    private Texture mFontTexture;
    private Font mFont;
    
    private ChangeableText scoreText;
    
    private TextureRegion subscoreTr,restartTr,exitTr;
    private Texture mMenuTexture;
    
    /**
     * True from the start of a move until its slide ends; board taps are ignored meanwhile, so a
     * second move can't start on a half-updated board.
     */
    private boolean isMove;
    
    // Cells of a line being cleared. Their blocks can't be selected.
    private List<Point> fading = new ArrayList<Point>();
    
    /**
     * Timers of the latest move and the latest clear; moveTimer is read back by its own callback
     * to unregister itself.
     */
    private TimerHandler moveTimer,removeTimer;
    
    /**
     * Pixels per tick, before scaling by scaleY, that a moving block travels; four ticks make one
     * cell, so 34 unscaled pixels per cell.
     */
    private float SPEED = 8.5f;
    
    /**
     * Display size over the 480x320 layout the coordinates are written for; e.g. 800x480 gives
     * scaleX 1.667 and scaleY 1.5.
     */
    private float scaleX,scaleY;
    
    /**
     * Loading image shown over the render view until onLoadScene's setup has run.
     */
    private ImageView load;
	
    @Override
    protected void onSetContentView() {
    	// The base layout is built first and then replaced: a new render surface bound to the
    	// engine goes into a RelativeLayout with the loading image centred over it.
    	super.onSetContentView();
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(mEngine);
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		
		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
       
        FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
       
        RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which centres the loading image.
		adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
       
        load = new ImageView(this);
        load.setImageResource(R.drawable.loading);
		relativeLayout.addView(load, adViewLayoutParams);
       
        this.setContentView(relativeLayout, relativeLayoutLayoutParams);
        
        AdView adView = new AdView(this,Color.GRAY,Color.WHITE,100);
    	adView.setAdListener(this);
    	// Width uses scaleX, which stays 0 until onLoadEngine has set it; the ad sits in the
    	// bottom-right corner on top of the game layout.
    	FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)(120*scaleX), FrameLayout.LayoutParams.WRAP_CONTENT);
    	param.bottomMargin = 0;
    	param.gravity = Gravity.BOTTOM|Gravity.RIGHT;
    	this.addContentView(adView, param);
	}
	@Override
	public Engine onLoadEngine() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		CAMERA_WIDTH = dm.widthPixels;
		CAMERA_HEIGHT = dm.heightPixels;
		scaleX = CAMERA_WIDTH/480f;
		scaleY = CAMERA_HEIGHT/320f;
		
		// The camera covers the whole display in pixels, so scene coordinates are screen pixels
		// and all layout is scaled by hand through scaleX and scaleY.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true));
	}
	@Override
	public void onLoadResources() {
		mbg = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgTr = TextureRegionFactory.createFromAsset(mbg, this, "bg.png", 0, 0);
        
        mbg2 = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mShap = new Texture(512,64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mgameover = new Texture(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mHelp = new Texture(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // Each texture is an atlas with regions at fixed pixel offsets that must not overlap, e.g.
        // the help button at x=900 of the game-over texture and the close tiles from x=700 of the
        // help texture.
        helpbgTr = TextureRegionFactory.createFromAsset(mHelp, this, "helpbg.png", 0, 0);
        gameoverTr = TextureRegionFactory.createFromAsset(mgameover, this, "gameover.png", 0, 0);
        helpTr = TextureRegionFactory.createFromAsset(mgameover, this, "helpbtn.png", 900, 0);
        // Two tiles side by side: 0 is the normal close button and 1 the pressed one, as help()
        // uses them.
        closeTr = TextureRegionFactory.createTiledFromAsset(mHelp, this, "close.png", 700, 0,2,1);
        
        mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMenuTexture = new Texture(256,128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	subscoreTr = TextureRegionFactory.createFromAsset(mMenuTexture, this, "subscore.png", 0, 0);
    	restartTr = TextureRegionFactory.createFromAsset(mMenuTexture, this, "restart.png", 100, 0);
    	exitTr = TextureRegionFactory.createFromAsset(mMenuTexture, this, "exit.png", 200, 0);
    
    	// Yellow text sized by scaleY, so the score keeps its share of the screen height.
    	mFont = FontFactory.createFromAsset(mFontTexture, this ,"icannon.ttf", 30*scaleY,true, 0xFFFFFF00);
        
        bg2Tr = TextureRegionFactory.createFromAsset(mbg2, this, "bg2.png",0, 0);
        
        Utils.sharedPreferences = getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
        mShapTr = new TextureRegion[Utils.imagePath.length];
        // Block images go 60 px apart in one row of the 512x64 texture, so each must fit within
        // 60x64.
        for(int i=0;i<Utils.imagePath.length;i++){
        	mShapTr[i] = TextureRegionFactory.createFromAsset(mShap, this, Utils.imagePath[i], i*60, 0);
        }
        
        // Loaded in one call after every region has been placed.
        mEngine.getTextureManager().loadTextures(mbg,mbg2,mShap,mFontTexture,mgameover,mHelp,mMenuTexture);
        mEngine.getFontManager().loadFonts(mFont);
	}
	/**
	 * 初始化矩阵坐标数据
	 */
	public void init(){
		// Fresh all-empty board. Every cell is appended to Utils.pList, so the free list is right
		// only if it held nothing before; onLoadScene and restartGame call Utils.recount first.
		blockArray= new int[Utils.heightSize][Utils.widthSize];
		for(int i=0;i<Utils.heightSize;i++){
			for(int j=0;j<Utils.widthSize;j++){
				Point p = new Point(i, j);
				Utils.pList.add(p);
			}
		}
		// Five starting blocks, placed as in a normal turn, so a line may even clear at once.
		randomBlock(5);
	}
	/**
	 * 随机产生行块
	 * @param num 要产生的块数
	 */
	public void randomBlock(int num){
		for(int i=0;i<num;i++){
			int b = Utils.pList.size();
			if(b>0){
				// A random index into the free list picks the cell, so each free cell is equally
				// likely; the kind is drawn independently over all block images.
				int gen = new Random().nextInt(b);
				Point p = Utils.pList.get(gen);
				int type = new Random().nextInt(Utils.imagePath.length);
				// MySprite takes column then row, whereas the map key and blockArray use row then
				// column; e.g. row 2, column 7 has key "27".
				MySprite tempS = new MySprite(p.y, p.x, mShapTr[type]);
				scene.getTopLayer().addEntity(tempS);
				Utils.blockSpriteMap.put(String.valueOf(p.x)+p.y, tempS);
				// Taking the cell off the free list keeps a later draw in this loop from reusing
				// it.
				Utils.pList.remove(p);
				blockArray[p.x][p.y] = type+1;//由于种类为0 表示空白
				
				List<Point> hList = checkHorizontal(p);
				List<Point> vList = checkVertical(p);
				
				// A line across is cleared and the one down is then not checked, so a block
				// completing both lines clears only the row.
				if(hList.size()>=5){
					removeBlock(hList);
				}else if(vList.size()>=5){
					removeBlock(vList);
				}
				
				// The board is full. A line made by this block still clears and frees cells.
				if(b==1){
					if(hList.size()<5&&vList.size()<5){
						gameOver();
					}
					break;
				}
			}else{
				gameOver();
			}
		}
	}
	public void gameOver(){
		// Overlay menu: a 30% black veil, the game-over image and three buttons, each growing to
		// 1.25x on press and acting on release.
		MenuScene mGameOverMenuScene = new MenuScene(mCamera);
		
		Rectangle r1 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		r1.setColor(0, 0, 0);
		r1.setAlpha(0.3F);
		mGameOverMenuScene.getTopLayer().addEntity(r1);
		
		final Sprite gameOverS = new Sprite(Utils.paddingLeft,60*scaleY,300*scaleX,100*scaleY, gameoverTr);
		
		Sprite subscore = new Sprite(Utils.paddingLeft+103*scaleX, 160*scaleY,subscoreTr){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					this.setScale(1.25F);
				}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					this.setScale(1.0F);
					Intent intent = new Intent();
					// The score goes as a string, together with the game id, to ScoreSubmit.
					intent.putExtra("score", String.valueOf(Utils.score));
					intent.putExtra("gameid", "YOUR_GAME_ID");
					intent.setClass(Main.this, ScoreSubmit.class);
					startActivity(intent);
				}
				return true;
			}
		};
		Sprite restart = new Sprite(Utils.paddingLeft+103 * scaleX,210 * scaleY, restartTr){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					this.setScale(1.25F);
				}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					this.setScale(1.0F);
					
					restartGame();
				}
				return true;
			}
		};
		Sprite exit = new Sprite(Utils.paddingLeft+123 * scaleY, 260 * scaleY, exitTr){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					this.setScale(1.25F);
				}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					this.setScale(1.0F);
					
					finish();
				}
				return true;
			}
		};
		
		
		mGameOverMenuScene.getTopLayer().addEntity(gameOverS);
		
		mGameOverMenuScene.getTopLayer().addEntity(subscore);
		mGameOverMenuScene.registerTouchArea(subscore);
		
		mGameOverMenuScene.getTopLayer().addEntity(restart);
		mGameOverMenuScene.registerTouchArea(restart);
		
		mGameOverMenuScene.getTopLayer().addEntity(exit);
		mGameOverMenuScene.registerTouchArea(exit);
		
		mGameOverMenuScene.setBackgroundEnabled(false);
		
		// Drawn over the board without hiding it; the last two flags make updates and touches
		// modal to the overlay.
		scene.setChildScene(mGameOverMenuScene, false, true, true);
	}
	
	public void restartGame(){
		// Board changes run on the update thread, while clearChildScene below runs at once on the
		// calling thread, so the overlay can close before the posted reset runs.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The top layer holds only block sprites, so this removes every block while the
				// backgrounds and buttons on the bottom layer stay.
				scene.getTopLayer().clear();
				
				Utils.recount();
				
				scoreText.setText(String.valueOf(Utils.score));
				
				init();
			}
		});
		scene.clearChildScene();
	}
	
	@Override
	public Scene onLoadScene() {
		
		// The board is sized by height. paddingLeft centres 9 cells within the width less
		// 44*scaleX. For example, at 480 wide with scaleX 1 and blockLength 30: (480-270-44)/2 =
		// 83.
		// Scaled from the unscaled values, so a launch after an exit in the same process scales them
		// once only.
		Utils.blockLength = (int)(Utils.BLOCK_LENGTH*scaleY);
		Utils.paddingLeft = ((int)(CAMERA_WIDTH-Utils.blockLength*Utils.widthSize-44*scaleX))/2;
		Utils.paddingTop = (int)(Utils.PADDING_TOP*scaleY);
		
		// Screen rectangle of the board; touches outside it are ignored, and its right and bottom
		// edges are exclusive, which keeps computed cell indices in range.
		Utils.bgRect = new Rect(Utils.paddingLeft, Utils.paddingTop, Utils.paddingLeft+Utils.blockLength*Utils.widthSize, Utils.paddingTop+Utils.blockLength*Utils.heightSize);
		
		// Two layers: the bottom for backgrounds, score and buttons, the top for blocks.
		scene = new Scene(2);

		// Created where onLoadScene runs, so the message is handled on that thread's looper rather
		// than on the update thread that sends it.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				load.setVisibility(View.GONE);
			}
		};
		// Sprites and the board are built on the update thread; the message at the end hides the
		// loading image once everything is in place.
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				Sprite bgS = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,bgTr);
				Sprite bgS2 = new Sprite(Utils.paddingLeft,Utils.paddingTop,Utils.blockLength*Utils.widthSize, Utils.blockLength*Utils.heightSize, bg2Tr);
				
				scene.getBottomLayer().addEntity(bgS);
				scene.getBottomLayer().addEntity(bgS2);
				scene.setOnSceneTouchListener(Main.this);
				
				// Room for five characters, so the score shows up to 99999.
				scoreText = new ChangeableText(CAMERA_WIDTH-95*scaleX, 70*scaleY, mFont, "0", "XXXXX".length());
				scene.getBottomLayer().addEntity(scoreText);
				
				// The help button opens help() on press, not on release like the menu buttons.
				Sprite helpS = new Sprite(25*scaleX,195*scaleY,20*scaleX,20*scaleY, helpTr){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
							this.setScale(1.25F);
							help();
						}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
							this.setScale(1.0F);
							
						}
						return true;
					}
				};
				
				// Reuses the help button image; a press opens the CheckList activity for this game
				// id.
				Sprite ScoreS = new Sprite(25*scaleX, 245*scaleY, 20*scaleX,20*scaleY, helpTr){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
							this.setScale(1.25F);
							Intent intent = new Intent();
							intent.setClass(Main.this, CheckList.class);
							intent.putExtra("gameid", "YOUR_GAME_ID");
							startActivity(intent);
						}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
							this.setScale(1.0F);
							
						}
						
						
						return true;
					}
				};
				
				scene.getBottomLayer().addEntity(helpS);
				scene.registerTouchArea(helpS);
				scene.getBottomLayer().addEntity(ScoreS);
				scene.registerTouchArea(ScoreS);
			
				// The statics may hold a board left from an earlier launch in this process.
				Utils.recount();
				init();
				
				sound = new Sound(Main.this);
				
				handler.sendEmptyMessage(0);
			}
		});
		
		return scene;
	}
	
	public void help(){
		// Help overlay; the close button shows tile 1 while pressed and closes the overlay on
		// release.
		MenuScene mHelpMenuScene = new MenuScene(mCamera);		
		
		Sprite helpbgS = new Sprite(Utils.paddingLeft+3 * scaleX, 25 * scaleY, 300 * scaleX, 270*scaleY, helpbgTr);
		
		TiledSprite closeS = new TiledSprite(Utils.paddingLeft+245*scaleX, 235*scaleY,40*scaleX, 40*scaleY, closeTr){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {				
					setCurrentTileIndex(0);		
					scene.clearChildScene(); 	
				}
				return true;
			}
		}; 
		mHelpMenuScene.registerTouchArea(closeS);
		
		mHelpMenuScene.getTopLayer().addEntity(helpbgS);
		mHelpMenuScene.getTopLayer().addEntity(closeS);
		
		mHelpMenuScene.setBackgroundEnabled(false);
		scene.setChildScene(mHelpMenuScene, false, true, true);
	}
	
	@Override
	public void onLoadComplete() {
		
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		int X = (int)pSceneTouchEvent.getX();
		int Y = (int)pSceneTouchEvent.getY();
		// Only presses count; moves and releases fall through to return false.
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
			//如果此方块正在移动则事件不被处理
			if(isMove){
				return false;
			}
			if(Utils.bgRect.contains(X, Y)){
				// Pixel to cell: e.g. paddingLeft 83, blockLength 30 and X 130 give column
				// (130-83)/30 = 1.
				int jIndex = (X-Utils.paddingLeft)/Utils.blockLength;
				int iIndex = (Y-Utils.paddingTop)/Utils.blockLength;
				// An empty cell with a block selected is a move target; a press on an empty cell
				// with nothing selected does nothing.
				if(blockArray[iIndex][jIndex]==0&&Utils.clickPoint!=null){
					sound.play(2);
					
					Point p = new Point(iIndex,jIndex);
					FindPath pathFinder = new FindPath() ; // 寻路对象   
					
					// Dumps the board and the two points to standard output.
					for (int i = 0; i < Utils.heightSize; i++) {
						System.out.print("{");
						for (int j = 0; j < Utils.widthSize; j++) {
							System.out.print(""+blockArray[i][j]+",");
						}
						System.out.print("}");
						System.out.println(",");
					}
					
					System.out.println(Utils.clickPoint+""+p);
					
					// When a path is found, pathFinder.stack holds it and is handed to movePath.
					boolean isFind = pathFinder.find(blockArray, Utils.clickPoint, p);
					if(isFind){
						movePath(pathFinder.stack,p);
						
					}else{
						// No path: the pulse stops but Utils.clickPoint stays set, so another
						// empty cell can still be tried.
						clear();
					}
				}else if(blockArray[iIndex][jIndex]!=0&&!fading.contains(new Point(iIndex,jIndex))){
					sound.play(1);
					
					// Stops the pulse on the earlier choice before it is replaced; pressing the
					// selected block again restarts its pulse.
					if(Utils.clickPoint!=null){
						clear();
					}
					MySprite s = Utils.blockSpriteMap.get(String.valueOf(iIndex)+jIndex);
					// Endless pulse: 0.2 s shrinking to 0.8 scale and fading to 0.1 alpha, then
					// 0.2 s back.
					s.addShapeModifier(
			                                new LoopShapeModifier(
                        new SequenceShapeModifier(                                                                                
                        	new ParallelShapeModifier(
                        			new ScaleModifier(0.2f, 1f, 0.8f), 
                        			new AlphaModifier(0.2f, 1f, 0.1f) ),
                        	new ParallelShapeModifier(
                        			new ScaleModifier(0.2f, 0.8f, 1f), 
                        			new AlphaModifier(0.2f, 0.1f, 1f) )
			         ))); 
					
					
					Utils.clickPoint = new Point(iIndex,jIndex);
				}
			}
		}
		return false;
	}
	
	public void clear(){
		// Undoes the selection pulse on the block at Utils.clickPoint, which must be set before
		// this is called.
		int x1 = Utils.clickPoint.x;
		int y1 = Utils.clickPoint.y;
		MySprite s = Utils.blockSpriteMap.get(String.valueOf(x1)+y1);
	    s.clearShapeModifiers(); 
	    s.setAlpha(1F);
	    s.setScale(1F);
	}
	
	public void movePath(final List<Point>pList,final Point p){
		isMove = true;
		clear();
		
		final int x1 = Utils.clickPoint.x;
		final int y1 = Utils.clickPoint.y;
		final MySprite s = Utils.blockSpriteMap.get(String.valueOf(x1)+y1);
		// The board changes at once, before the sprite moves, and the free list is rebuilt from
		// it; cells still fading hold their kind, so they stay off the list until removeBlock
		// returns them.
		blockArray[p.x][p.y] = blockArray[x1][y1];
		blockArray[x1][y1] = 0;
		
		Utils.pList = new ArrayList<Point>();
		for(int i=0;i<Utils.heightSize;i++){
			for(int j=0;j<Utils.widthSize;j++){
				if(blockArray[i][j]==0){
					Point point = new Point(i, j);
					Utils.pList.add(point);
				}
			}
		}
		
		// Every 0.03 s the sprite steps SPEED*scaleY pixels from one path point toward the next,
		// four steps per cell; a path of n points takes 4(n-1) steps, e.g. 3 points take 8, after
		// which index/4 reaches 2 and the move ends.
		moveTimer =  new TimerHandler(0.03f, true, new ITimerCallback() {
			private int index = 0;
			private int length = pList.size();
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(index>=0){
					//每一格分4步移动
					if((index/4)<(length-1)){
						final Point p1 = pList.get(index/4);
						final Point p2 = pList.get((index/4)+1);
						// Column change moves x and row change moves y, since points are (row,
						// column).
						s.setPosition(s.getX()+SPEED*(p2.y-p1.y)*scaleY, s.getY()+SPEED*(p2.x-p1.x)*scaleY);
						
						index++;
					}else{
						Utils.clickPoint = null;
						// The sprite is re-keyed under its new cell before lines are checked,
						// because removeBlock finds sprites by that key.
						Utils.blockSpriteMap.remove(String.valueOf(x1)+y1);
						Utils.blockSpriteMap.put(String.valueOf(p.x)+p.y, s);
				  		
				  		List<Point> hList = checkHorizontal(p);
						List<Point> vList = checkVertical(p);
						
						if(hList.size()>=5){
							removeBlock(hList);
						}else if(vList.size()>=5){
							removeBlock(vList);
						}else{
							// Three new blocks come only when the move made no line.
							randomBlock(3);
						}
						// index -1 makes the next tick unregister this timer through the moveTimer
						// field.
						index = -1;
						isMove = false;
					}
				}else{
					scene.unregisterUpdateHandler(moveTimer);
				}
			}
		});
		scene.registerUpdateHandler(moveTimer);
	}
	
	public void removeBlock(final List<Point> pList){
		
		sound.play(0);
		
		// 10 points per cell, counting the block that completed the line: a line of 5 scores 50.
		Utils.score +=pList.size()*10;
		scoreText.setText(String.valueOf(Utils.score));
		// Marked fading so they can't be selected; their kind stays in blockArray until the last
		// tick, which keeps random placement off them.
		fading.addAll(pList);
		
		// Ticks every 0.1 s: ticks 0 to 4 hold each sprite at 0.7 scale with alpha falling 0.5,
		// 0.4, 0.3, 0.2 and 0, and tick 5 removes it, so a clear takes about 0.6 s.
		removeTimer = new TimerHandler(0.1f,true,new ITimerCallback(){
			private int index = 0;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				for(int i=0;i<pList.size();i++){
					int x = pList.get(i).x;
					int y = pList.get(i).y;
					MySprite s = Utils.blockSpriteMap.get(String.valueOf(x)+y);
					switch(index){
					case 0:s.setScale(0.7F);s.setAlpha(0.5F);break;
					case 1:s.setScale(0.7F);s.setAlpha(0.4F);break;
					case 2:s.setScale(0.7F);s.setAlpha(0.3F);break;
					case 3:s.setScale(0.7F);s.setAlpha(0.2F);break;
					case 4:s.setScale(0.7F);s.setAlpha(0F);break;
					case 5:
						// Unregistered through the callback's own handler, so overlapping clears
						// each stop their own timer.
						scene.unregisterUpdateHandler(pTimerHandler);
						scene.getTopLayer().removeEntity(s);
						Utils.blockSpriteMap.remove(String.valueOf(x)+y);
						fading.remove(pList.get(i));
						// Only now does the cell become empty and go back on the free list.
						blockArray[x][y] = 0;
						Utils.pList.add(pList.get(i));
						break;
					}
				}
				index++;
			}
		});
		scene.registerUpdateHandler(removeTimer);
	}
	
	public List<Point> checkHorizontal(Point p){
		// Collects p plus the unbroken run of its kind to the left and right in its row; e.g. row
		// 0,2,2,2,2,2,0 with p at column 3 gives columns 3,2,1,4,5, five cells. p comes first and
		// must hold a block.
		List<Point> deadArrayList = new ArrayList<Point>();
		deadArrayList.add(p);
		
		final int type = blockArray[p.x][p.y];
		
		for(int i=p.y;i-1>=0;i--){
			if(blockArray[p.x][i-1]==type){
				deadArrayList.add(new Point(p.x, i-1));
			}else{
				break;
			}
		}
		
		
		for(int i=p.y;i+1<Utils.widthSize;i++){
			if(blockArray[p.x][i+1]==type){
				deadArrayList.add(new Point(p.x, i+1));
			}else{
				break;
			}
		}
		return deadArrayList;
	}
	public List<Point> checkVertical(Point p){
		// Same as checkHorizontal, walking up and down p's column instead.
		List<Point> deadArrayList = new ArrayList<Point>();
		deadArrayList.add(p);
		
		final int type = blockArray[p.x][p.y];
		
		for(int i=p.x;i-1>=0;i--){
			if(blockArray[i-1][p.y]==type){
				deadArrayList.add(new Point(i-1,p.y));
			}else{
				break;
			}
		}
		
		
		for(int i=p.x;i+1<Utils.heightSize;i++){
			if(blockArray[i+1][p.y]==type){
				deadArrayList.add(new Point(i+1, p.y));
			}else{
				break;
			}
		}
		return deadArrayList;
	}
	/**
	 * Ad events need no handling.
	 */
	@Override
	public void onConnectFailed(AdView arg0) {
		
	}
	@Override
	public void onReceiveAd(AdView arg0) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation in a dialog; cancel only closes it and confirm finishes the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Dialog d = new AlertDialog.Builder(this)
			.setTitle("提示").setMessage("确定要退出?")
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di,int i) {}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di,int i) {
					finish();
				}
			}).create();
			d.show();
		}
		return false;
	}
}
