/*
 * Runs a 4×4 tile-sliding merge game as a singleton screen. Each update turns a pointer drag or
 * direction key into one move: slide, merge equal neighbours, then slide again. If the board
 * changed, it spawns a random 2 or 4, logs that spawn into the shared static history and
 * recomputes the score. The paint method draws the grid from precomputed tile centres, then the
 * header, counters and footer buttons. When no move is possible, the game ends: further input is
 * blocked, and the move log and a game-over message are sent through NetClient.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.MainCanvas;

public final class GameBoard extends BaseScreen {
	/**
	 * Pixel centre of each tile, indexed [column][row] like grid.
	 */
	private int[][] tileX;
	private int[][] tileY;
	/**
	 * Tile values indexed [column][row], where row 0 is the top row on screen; 0 means empty.
	 */
	public int[][] grid;
	/**
	 * Sum of all tile values. Merges keep the sum, so it only grows by the value of each spawned
	 * tile.
	 */
	private int score = 0;

	private static GameBoard instance;
	/**
	 * Drawn in parentheses after playsLeft only while it is positive; this class only resets it
	 * and refillInterval, playsLeft and maxPlays to 0.
	 */
	public short refillTimer = 0;
	public short refillInterval = 0;
	public short playsLeft = 0;
	public short maxPlays = 0;

	public MenuItem startButton;
	/**
	 * Static log of spawn entries, each a byte[3] of direction, packed cell and tile value;
	 * clears() sets it to null and resetBoard recreates it.
	 */
	public static Vector history;
	
	/**
	 * While false, update ignores direction input, so no further moves are played.
	 */
	private static boolean active;
	static {
		Static.regClass(29);
		cinitclone();
	}

	public static void cinitclone() {
		active = true;
	}
	
	/**
	 * Lazily builds the single board, whose constructor runs resetBoard, so history is recreated
	 * even after clears() nulled it.
	 */
	public static GameBoard getInstance() {
		if (instance == null) {
			instance = new GameBoard(1);
		}
		return instance;
	}
	private GameBoard(int dummy) {
		super(1);
		refillTimer = 0;
		refillInterval = 0;
		playsLeft = 0;
		maxPlays = 0;
		this.resetBoard();
	}
	
	/**
	 * Tile centres are 45 px apart starting 67 px left of and above the screen centre. For
	 * example, column 0 sits at centerX-67 and column 3 at centerX+68, so the 40 px tiles span
	 * centerX-87 to centerX+88.
	 */
	public final void resetBoard() {
		active = true;
		history = new Vector();
		tileX = new int[4][4];
		tileY = new int[4][4];
		this.grid = new int[4][4];
		int baseX = GameScreen.centerX - 87;
		int baseY = GameScreen.centerY - 87;
		int x = 0;
		
		while(x < 4) {
			int y = 0;

			while(y < 4) {
				tileX[x][y] = baseX + x * 45 + 20;
				tileY[x][y] = baseY + y * 45 + 20;
				this.grid[x][y] = 0;
				++y;
			}

			++x;
		}

	}

	/**
	 * Drops the button references before forgetting the singleton; history and active are left as
	 * they are, unlike clears().
	 */
	public static void releaseInstance() {
		if (instance != null) {
			instance.buttonLeft = null;
			instance.buttonCenter = null;
		}
		instance = null;
	}
	
	public static void releaseAll() {
		releaseInstance();
		GameScreen.getInstance().returnFromMiniGame();
	}
	
	/**
	 * The right footer button runs QuitRoundAction and the centre button is the same MenuItem
	 * object as startButton.
	 */
	public final void load(Vector vector, int stake){
		super.load(vector,stake);
		
		buttonLeft = this.buttonCenter = null;
		buttonRight = new MenuItem("Rời sàn", new QuitRoundAction(this));
		this.startButton = new MenuItem("Bắt đầu", new NextRoundAction(this));
		buttonCenter = startButton;
	}
	
	public final void onFrame(){
		GameScreen.tickGameTimers();
	}
	
	/**
	 * Only the left and right buttons are cleared; the centre button stays. The move log is sent
	 * before the game-over message.
	 */
	private void endGame(){
		buttonLeft = this.buttonRight = null;
		active = false;
		NetClient.getInstance().sendMoves();
		NetClient.getInstance().sendGameOver();
		MainCanvas.showWaiting();
	}
	
	/**
	 * Reads the grid through getInstance(), which is this board while it is the singleton. For
	 * example, tiles 2, 2 and 4 give a score of 8.
	 */
	public final void updateScore() {
		this.score = 0;
		
		for(byte k = 0; k < 4; ++k) {
			for(byte i = 0; i < 4; ++i) {
				this.score += getInstance().grid[k][i];
			}
		}

	}
	
	public final void update() {
		int dx, dy;
		
		// a drag of more than 7 pixels along the dominant axis acts as a direction key
		if(MainCanvas.pointerDown) {
			dx = MainCanvas.pointerX - MainCanvas.lastPointerX;
			dy = MainCanvas.pointerY - MainCanvas.lastPointerY;
			if(MathUtil.abs(dx) > MathUtil.abs(dy) && MathUtil.abs(dx) > 7) {
				MainCanvas.keyPressed[MainCanvas.keyUp] = false;
				MainCanvas.keyPressed[MainCanvas.keyDown] = false;
				MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
				MainCanvas.keyPressed[MainCanvas.keyRight] = false;
				if(dx > 0) {
					MainCanvas.keyPressed[MainCanvas.keyRight] = true;
				} else {
					MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
				}

				MainCanvas.lastPointerY = MainCanvas.pointerY;
				MainCanvas.lastPointerX = MainCanvas.pointerX;
			} else if(MathUtil.abs(dx) < MathUtil.abs(dy) && MathUtil.abs(dy) > 7) {
				MainCanvas.keyPressed[MainCanvas.keyUp] = false;
				MainCanvas.keyPressed[MainCanvas.keyDown] = false;
				MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
				MainCanvas.keyPressed[MainCanvas.keyRight] = false;
				if(dy > 0) {
					MainCanvas.keyPressed[MainCanvas.keyDown] = true;
				} else {
					MainCanvas.keyPressed[MainCanvas.keyUp] = true;
				}

				MainCanvas.lastPointerX = MainCanvas.pointerX;
				MainCanvas.lastPointerY = MainCanvas.pointerY;
			}
		}
		
		// The else-if chain handles at most one direction per frame. Each branch clears its key
		// flag, so a held key yields one move, not one per frame.
		if(active){
			if(MainCanvas.keyPressed[MainCanvas.keyUp]) {
				MainCanvas.keyPressed[MainCanvas.keyUp] = false;
				boolean changed = false;
				
				if(this.slideUp()) {
					changed = true;
				}
				
				// Merges pairs toward row 0 after the first slide has packed the column. For
				// example, the column 2,2,2,2 becomes 4,0,4,0 here and 4,4,0,0 after the second
				// slide, because each emptied source cell cannot merge again.
				for(int j = 0; j < 4; ++j) {
					for(int k = 0; k < 3; ++k) {
						changed = this.mergeCell(j, k + 1, j, k, changed);
					}
				}
				
				if(this.slideUp()) {
					changed = true;
				}
				
				// A move that changed the grid always leaves an empty cell, which spawnTile needs
				// in order to find a free slot.
				if(changed) {
					if(isGameOver()) {
						endGame();
					} else {
						// Direction codes recorded in history are 0 up, 1 down, 2 left and 3
						// right.
						spawnTile((byte)0);
					}
					
					updateScore();
				}
			} else if(MainCanvas.keyPressed[MainCanvas.keyDown]) {
				MainCanvas.keyPressed[MainCanvas.keyDown] = false;
				boolean changed = false;
				
				if(this.slideDown()) {
					changed = true;
				}
				
				for(int j = 0; j < 4; ++j) {
					for(int k = 3; k > 0; --k) {
						changed = this.mergeCell(j, k - 1, j, k, changed);
					}
				}
				
				if(this.slideDown()) {
					changed = true;
				}
				
				if(changed) {
					if(isGameOver()) {
						endGame();
					} else {
						spawnTile((byte)1);
					}
					
					updateScore();
				}
			} else if(MainCanvas.keyPressed[MainCanvas.keyLeft]) {
				MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
				boolean changed = false;
				
				if(this.slideLeft()) {
					changed = true;
				}
				
				for(int j = 0; j < 4; ++j) {
					for(int k = 0; k < 3; ++k) {
						changed = this.mergeCell(k + 1, j, k, j, changed);
					}
				}
				
				if(this.slideLeft()) {
					changed = true;
				}
				
				if(changed) {
					if(isGameOver()) {
						endGame();
					} else {
						spawnTile((byte)2);
					}
					
					updateScore();
				}
			} else if(MainCanvas.keyPressed[MainCanvas.keyRight]) {
				MainCanvas.keyPressed[MainCanvas.keyRight] = false;
				boolean changed = false;
				
				if(this.slideRight()) {
					changed = true;
				}
				
				for(int j = 0; j < 4; ++j) {
					for(int k = 3; k > 0; --k) {
						changed = this.mergeCell(k - 1, j, k, j, changed);
					}
				}
				
				if(this.slideRight()) {
					changed = true;
				}
				
				if(changed) {
					if(isGameOver()) {
						endGame();
					} else {
						spawnTile((byte)3);
					}
					
					updateScore();
				}
			}
		}		
		// Runs whether or not the game is active, so the base screen keeps updating after the game
		// ends.
		super.update();
	}
	
	public final void paint(Graphics g) {
		// Undoes any earlier translation so that all coordinates below are absolute screen pixels.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		g.setColor(8147206);
		g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		
		for(byte k = 0; k < 4; ++k) {
			for(byte m = 0; m < 4; ++m) {
				int fill;
				// Fill colour depends on the tile value; 0 and any value not listed, such as 4096,
				// use the default colour.
				switch(this.grid[k][m]) {
					case 2:
					case 4:
						fill = 16777215;
						break;
					case 8:
						fill = 16777130;
						break;
					case 16:
						fill = 16777088;
						break;
					case 32:
						fill = 16777045;
						break;
					case 64:
						fill = 16777003;
						break;
					case 128:
						fill = 16776960;
						break;
					case 256:
						fill = 14013696;
						break;
					case 512:
						fill = 11184640;
						break;
					case 1024:
						fill = 8421376;
						break;
					case 2048:
						fill = 5592320;
						break;
					default:
						fill = 2829056;
				}

				g.setColor(fill);
				// Tiles are drawn as 40×40 rounded squares centred on their precomputed centre;
				// the value text is skipped for empty cells.
				g.fillRoundRect(this.tileX[k][m] - 20, this.tileY[k][m] - 20, 40, 40, 5, 5);
				if(this.grid[k][m] > 0) {
					TextRenderer.drawText(g, (new StringBuffer()).append(this.grid[k][m]).toString(), this.tileX[k][m], this.tileY[k][m], 0, 3);
				}
			}
		}
		
		PanelDrawer.drawHeader(g);
		// The score is centred 40 px above the top row's centres.
		TextRenderer.drawText(g, (new StringBuffer()).append(this.score).toString(), GameScreen.centerX, this.tileY[0][0] - 40, 16777215, 3);
		TextRenderer.drawText(g, (new StringBuffer()).append(GameScreen.cursorSlots[1]).toString(), 5, 10, 25856, 6);
		// The currency icon is placed 8 px past the left edge plus the pixel width of the
		// cursorSlots[1] text, so it sits just after the number drawn at x=5.
		Assets.currencyIcons.drawFrame(1, 8 + TextRenderer.font.stringWidth((new StringBuffer()).append(GameScreen.cursorSlots[1]).toString()), 10, 0, 6, g);
		// Shows playsLeft, with refillTimer in parentheses only when it is positive, e.g. "12 (3)".
		TextRenderer.drawText(g, (new StringBuffer()).append(this.playsLeft).append(this.refillTimer > 0?(new StringBuffer()).append(" (").append(this.refillTimer).append(")").toString():"").toString(), GameScreen.centerX, 10, 15072, 3);
		// While the chat panel is visible, its commands replace the board's footer buttons.
		if(ChatPanel.getInstance().visible) {
			PanelDrawer.drawFooterButtons(g, ChatPanel.getInstance().closeCommand, ChatPanel.getInstance().chatCommand, ChatPanel.getInstance().deleteCommand);
		} else {
			PanelDrawer.drawFooterButtons(g, this.buttonLeft, this.buttonCenter, this.buttonRight);
		}
	}
	
	// the game is over once the board is full and no two neighbouring tiles are equal
	private boolean isGameOver() {
		for(int k = 0; k < 4; ++k) {
			for(int m = 0; m < 4; ++m) {
				if(this.grid[k][m] == 0) {
					return false;
				}
			}
		}

		for(int k = 0; k < 4; ++k) {
			for(int m = 0; m < 3; ++m) {
				if(this.grid[k][m] == this.grid[k][m + 1]) {
					return false;
				}
			}
		}

		for(int m = 0; m < 4; ++m) {
			for(int k = 0; k < 3; ++k) {
				if(this.grid[k][m] == this.grid[k + 1][m]) {
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Picks a value first (randomRange(0,10) below 9 gives 2, otherwise 4), then retries random
	 * cells until it finds an empty one. The loop only ends if at least one cell is 0.
	 */
	private void spawnTile(byte move) {
		int initialValue = MathUtil.randomRange(0, 10) < 9?2:4;
		boolean spawned = false;

		while(!spawned) {
			int m = MathUtil.randomRange(0, 4);
			int n = MathUtil.randomRange(0, 4);

			if(this.grid[m][n] == 0) {
				this.grid[m][n] = initialValue;
				spawned = true;
				// entry: direction, packed cell index, tile value
				history.addElement(new byte[] {move, (byte) ((n << 2) + m), (byte) initialValue});

				// A batch is sent when the tenth entry is added.
				if(history.size() == 10){
					NetClient.getInstance().sendMoves();
				}
				// Placing the last free tile can leave a full board with no equal neighbours,
				// which ends the game here.
				if(isGameOver()){
					endGame();
				}
			}
		}

	}
	
	/**
	 * Each pass moves every tile at most one cell toward row 0, and passes repeat until one moves
	 * nothing. The result is true if any tile moved; slideDown, slideLeft and slideRight follow
	 * the same scheme toward their own edges.
	 */
	private boolean slideUp() {
		boolean result = false;
		
		for(int k = 0; k < 4; ++k) {
			while(true) {
				boolean merged = false;

				for(int m = 0; m < 3; ++m) {
					if(this.moveCell(k, m + 1, k, m)) {
						merged = true;
						result = true;
					}
				}

				if(!merged) {
					break;
				}
			}
		}

		return result;
	}
	
	private boolean slideDown() {
		boolean result = false;
		
		for(int k = 0; k < 4; ++k) {
			while(true) {
				boolean merged = false;

				for(int m = 3; m > 0; --m) {
					if(this.moveCell(k, m - 1, k, m)) {
						merged = true;
						result = true;
					}
				}

				if(!merged) {
					break;
				}
			}
		}

		return result;
	}
	
	private boolean slideLeft() {
		boolean result = false;
		
		for(int k = 0; k < 4; ++k) {
			while(true) {
				boolean merged = false;

				for(int m = 0; m < 3; ++m) {
					if(this.moveCell(m + 1, k, m, k)) {
						merged = true;
						result = true;
					}
				}

				if(!merged) {
					break;
				}
			}
		}

		return result;
	}
	
	private boolean slideRight() {
		boolean result = false;
		
		for(int k = 0; k < 4; ++k) {
			while(true) {
				boolean merged = false;

				for(int m = 3; m > 0; --m) {
					if(this.moveCell(m - 1, k, m, k)) {
						merged = true;
						result = true;
					}
				}

				if(!merged) {
					break;
				}
			}
		}

		return result;
	}
	
	/**
	 * Doubles the target and empties the source only when both hold the same non-zero value.
	 * Otherwise it returns the incoming flag unchanged, so callers can chain it across a whole
	 * row.
	 */
	private boolean mergeCell(int fromX, int fromY, int toX, int toY, boolean changed) {
		if(this.grid[fromX][fromY] != 0 && this.grid[toX][toY] == this.grid[fromX][fromY]) {
			int m = this.grid[fromX][fromY];
			this.grid[toX][toY] = m + m;
			this.grid[fromX][fromY] = 0;
			changed = true;
		}
		
			return changed;
	}
	
	/**
	 * Moves a tile only into an empty target and returns whether it did.
	 */
	private boolean moveCell(int fromX, int fromY, int toX, int toY) {
		boolean moved = false;
		
		if(this.grid[fromX][fromY] != 0 && this.grid[toX][toY] == 0) {
			int m = this.grid[fromX][fromY];
			this.grid[toX][toY] = m;
			this.grid[fromX][fromY] = 0;
			moved = true;
		}
		
			return moved;
	}

	/**
	 * Unlike releaseInstance, this also drops history and blocks input until the next resetBoard.
	 */
	public static void clears() {
		instance = null;
		history = null;
		active = false;
	}
}
