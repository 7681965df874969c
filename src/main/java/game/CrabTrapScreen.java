/*
 * Runs a crab-trapping mini game on a 9 by 9 board of staggered cells, with one lazily built
 * instance holding the board, cursor, crab position and the menu commands shown as footer buttons.
 * load resets the board and installs the exit, start and setup commands. Each frame, onFrame
 * glides the crab toward its target cell, update turns taps and arrow keys into cursor moves or a
 * stone-count choice, and paint draws water, cells, crab, header and any open dialog. release or
 * destroy tears the instance down, and destroy also returns to the main game screen.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.MainCanvas;

public final class CrabTrapScreen extends BaseScreen
{
  /**
   * Builds the instance on first use. A fresh instance has no sprite yet, so the images are always
   * loaded at that point, and the help text is wrapped to the screen width less 30 pixels. Later
   * calls return the same instance until release or clears drops it.
   */
  public static CrabTrapScreen getInstance()
  {
    if (instance == null) {
      if ((instance = new CrabTrapScreen(1)).crabSprite == null) {
        instance.crabSprite = new Sprite(MathUtil.loadImage("/cua.png"), 13);
        instance.stoneImg = MathUtil.loadImage("/vatchan.png");
        instance.nodeImg = MathUtil.loadImage("/vongtron.png");
        instance.waterImg = MathUtil.loadImage("/waterGame.png");
        instance.selectImg = MathUtil.loadImage("/vongtron_chon.png");
      }
      instance.helpLines = TextRenderer.font.wrap("Dùng những viên đá bao vây chú cua làm sao cho chú cua không thể trở về hồ nước được. Chiến thắng bạn sẽ được phần thưởng. Mỗi màn chơi đều có 1 phần quà nho nhỏ. Nếu chú cua di chuyển vào ô có hộp quà thì hộp quà sẽ thuộc về bạn", GameScreen.screenWidth - 30);
    }
    return instance;
  }

  /**
   * Clears the instance's images, commands and play flags, then drops it so the next getInstance
   * builds and loads everything again; with no instance it only resets the static field.
   */
  public static void release()
  {
    if (instance != null) {
      instance.canplay = false;
      instance.crabSprite = null;
      instance.buttonLeft = null;
      instance.buttonCenter = null;
      instance.moveCount = 0;
      instance.stoneImg = null;
      instance.nodeImg = null;
      instance.waterImg = null;
      instance.setupOpen = false;
      instance.selectImg = null;
    }
    instance = null;
  }

  /**
   * release runs first, so a getInstance after this builds a new board before control goes back to
   * the main game screen.
   */
  public static void destroy() {
    release();
    GameScreen.getInstance().returnFromMiniGame();
  }

  /**
   * Empties every cell, marks the crab and its target as absent with -1, and stops both play and
   * the setup dialog; cursor position and stoneCount are kept.
   */
  public final void resetBoard()
  {
    for (byte i = 0; i < this.cells.length; i++) {
      for (byte j = 0; j < this.cells[i].length; j++) {
        this.cells[i][j] = 0;
        this.cellFlags[i][j] = 0;
      }
    }
    this.crabX = -1;
    this.crabY = -1;
    this.targetX = -1;
    this.targetY = -1;
    this.canplay = false;
    this.setupOpen = false;
    this.moveCount = 0;
  }

  /**
   * Starts from an empty board with Exit on the left, Setup on the right and Start in the centre;
   * the block command made here becomes the centre button only once the crab stops in onFrame.
   */
  public final void load(Vector vector, int stake)
  {
    super.load(vector, stake);
    this.exitCommand = new MenuItem(Assets.exitLabel, new CrabExitAction(this));
    this.buttonLeft = this.exitCommand;
    resetBoard();
    this.blockCommand = new MenuItem("Chặn", new PlaceTileAction(this));
    this.startCommand = new MenuItem("Bắt đầu", new CrabStartAction(this));
    this.setupCommand = new MenuItem("Cài đặt", new CrabSetupAction(this));
    this.buttonRight = this.setupCommand;
    this.buttonCenter = this.startCommand;
  }

  /**
   * Precomputes each cell's pixel centre, indexed [col][row]. Cells are 22 pixels apart and odd
   * rows shift right by 11, half a cell, so each row nests between its neighbours; the +10 centres
   * the 20-pixel hit boxes used in update. On an even row, column 0 sits at centerX-94 and column
   * 8 at centerX+82, or centerX+93 on an odd row; rows run from centerY-94 to centerY+82.
   */
  private CrabTrapScreen(int n) {
    super(1);
    for (byte row = 0; row < 9; row++)
      for (byte col = 0; col < 9; col++) {
        // odd rows are shifted by half a cell
        if (row % 2 == 0) {
          this.cellX[col][row] = GameScreen.centerX - 104 + col * 22;
        }
        else {
          this.cellX[col][row] = GameScreen.centerX - 104 + 11 + col * 22;
        }
        this.cellY[col][row] = GameScreen.centerY - 104 + row * 22;
        this.cellX[col][row] += 10;
        this.cellY[col][row] += 10;
      }
  }

  /**
   * Timers tick on every frame, but the crab moves only while canplay is set. Once it reaches its
   * target, the centre button switches to the block command and the animation rests on frame 0.
   */
  public final void onFrame()
  {
    GameScreen.tickGameTimers();
    if (!this.canplay) {
      return;
    }
    if ((this.crabX == this.targetX) && (this.crabY == this.targetY)) {
      this.buttonCenter = this.blockCommand;
      this.frameIdx = 0;
      return;
    }
    // Within one step of the target the crab snaps onto it, so the steps below cannot overshoot;
    // vertical steps are 4 pixels and horizontal ones 2. For example, crabY 100 with targetY 110
    // goes to 104, then 108, then snaps to 110.
    if (MathUtil.abs(this.targetY - this.crabY) <= 4) {
      this.crabY = this.targetY;
    }
    if (MathUtil.abs(this.targetX - this.crabX) <= 2) {
      this.crabX = this.targetX;
    }
    if (this.targetY < this.crabY) {
      this.crabY -= 4;
      if (this.crabY < this.targetY)
        this.crabY = this.targetY;
    }
    else if (this.targetY > this.crabY) {
      this.crabY += 4;
      if (this.crabY > this.targetY) {
        this.crabY = this.targetY;
      }
    }

    if (this.targetX < this.crabX) {
      this.crabX -= 2;
      if (this.crabX < this.targetX)
        this.crabX = this.targetX;
    }
    else if (this.targetX > this.crabX) {
      this.crabX += 2;
      if (this.crabX > this.targetX)
        this.crabX = this.targetX;
    }
    // The walk animation advances only on even frame counts, which is half the frame rate, and
    // wraps at the sprite's frame count.
    if (MainCanvas.frameCount % 2 == 0) {
      this.frameIdx++;
      if (this.frameIdx >= this.crabSprite.frameCount)
        this.frameIdx = 0;
    }
  }

  /**
   * While the setup dialog is open, input only changes stoneCount and board input is skipped.
   * During play, taps and arrow keys move the cursor.
   */
  public final void update()
  {
    if (this.setupOpen) {
      if (MainCanvas.pointerDown) {
        // Taps on the 20-pixel zones at centerX-50 and centerX+30, level with the stone count that
        // paint draws at centerY+32, are turned into left and right key presses.
        if (MainCanvas.isPointerIn(GameScreen.centerX - 30 - 20, GameScreen.centerY + 32 - 10, 20, 20)) {
          MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
        }
        if (MainCanvas.isPointerIn(GameScreen.centerX - 30 + 60, GameScreen.centerY + 32 - 10, 20, 20)) {
          MainCanvas.keyPressed[MainCanvas.keyRight] = true;
        }
      }
      if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
        MainCanvas.keyPressed[MainCanvas.keyLeft] = false; this.stoneCount--;
        // Keeps stoneCount between 0 and 8.
        if (this.stoneCount < 0) {
          this.stoneCount = 0;
        }
      }
      if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
        MainCanvas.keyPressed[MainCanvas.keyRight] = false; this.stoneCount++;
        if (this.stoneCount > 8) {
          this.stoneCount = 8;
        }
      }
      super.update();
      return;
    }
    if (this.canplay) {
      if (MainCanvas.pointerDown) {
        // Checks each cell's 20 by 20 hit box around its centre. Tapping the cell already under
        // the cursor runs the centre button's action and returns before super.update, while
        // tapping any other cell only moves the cursor there.
        for (byte b = 0; b < this.cellX.length; b++)
          for (byte b2 = 0; b2 < this.cellX.length; b2++)
            if (MainCanvas.isPointerIn(this.cellX[b][b2] - 10, this.cellY[b][b2] - 10, 20, 20)) {
              if ((this.cursorCol == b) && (this.cursorRow == b2) && (this.buttonCenter != null)) {
                this.buttonCenter.action.perform();
                return;
              }

              this.cursorCol = b;
              this.cursorRow = b2;
              break;
            }
      }
      // Only one arrow key is handled per update, and the cursor stays within columns and rows 0
      // to 8.
      if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
        MainCanvas.keyPressed[MainCanvas.keyLeft] = false; this.cursorCol--;
        if (this.cursorCol < 0) {
          this.cursorCol = 0;
        }
      }
      else if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
        MainCanvas.keyPressed[MainCanvas.keyRight] = false; this.cursorCol++;
        if (this.cursorCol > 8) {
          this.cursorCol = 8;
        }
      }
      else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
        MainCanvas.keyPressed[MainCanvas.keyUp] = false; this.cursorRow--;
        if (this.cursorRow < 0) {
          this.cursorRow = 0;
        }
      }
      else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
        MainCanvas.keyPressed[MainCanvas.keyDown] = false; this.cursorRow++;
        if (this.cursorRow > 8) {
          this.cursorRow = 8;
        }
      }
    }
    super.update();
  }

  /**
   * Draws from a reset origin over the whole screen: background, tiled water, board, crab, cursor
   * ring and header, then either the setup dialog or, while not playing, the help box, and last
   * the footer buttons.
   */
  public final void paint(Graphics graphics)
  {
    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    graphics.setColor(8147206);
    graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    // Water tiles are placed every 20 pixels so that they cover the screen.
    for (int x = 0; x < GameScreen.screenWidth; x += 20)
      for (int y = 0; y < GameScreen.screenHeight; y += 20)
        graphics.drawImage(this.waterImg, x, y, 0);
    for (byte b = 0; b < this.cellX.length; b++)
      for (byte b2 = 0; b2 < this.cellX[b].length; b2++) {
        // Cell code 1 shows a stone, and any other code shows an empty node, with code 2 also
        // drawing a gift on top. Anchor 3 is HCENTER|VCENTER, which centres each image on its
        // cell.
        if (this.cells[b][b2] == 1) {
          graphics.drawImage(this.stoneImg, this.cellX[b][b2], this.cellY[b][b2], 3);
        }
        else {
          graphics.drawImage(this.nodeImg, this.cellX[b][b2], this.cellY[b][b2], 3);
        }
        if (this.cells[b][b2] == 2) {
          graphics.drawImage(Assets.giftImage, this.cellX[b][b2], this.cellY[b][b2], 3);
        }
      }

    // A crabX of -1 means no crab has been placed, which is the state resetBoard leaves.
    if (this.crabX != -1 && this.crabSprite != null) {
      this.crabSprite.drawFrame(this.frameIdx, this.crabX, this.crabY, 0, 3, graphics);
    }
    if (this.cursorCol != -1) {
      graphics.drawImage(this.selectImg, this.cellX[this.cursorCol][this.cursorRow], this.cellY[this.cursorCol][this.cursorRow], 3);
    }
    PanelDrawer.drawHeader(graphics);
    // The header shows the amount in cursorSlots[1] on the left with currency icon frame 1 placed
    // just past its text width, the move count on the right, and plays left in the centre.
    TextRenderer.drawBoldText(graphics, new StringBuffer().append(GameScreen.cursorSlots[1]).toString(), 5, 10, 25856, 6);
    Assets.currencyIcons.drawFrame(1, 8 + TextRenderer.bold.stringWidth(new StringBuffer().append(GameScreen.cursorSlots[1]).toString()), 10, 0, 6, graphics);
    TextRenderer.drawBoldText(graphics, new StringBuffer().append("Bước đi: ").append(this.moveCount).toString(), GameScreen.screenWidth - 5, 10, PanelDrawer.borderColor, 10);
    // Shows playsLeft, with refillTimer in brackets only when positive, for example "3 (50)".
    TextRenderer.drawBoldText(graphics, new StringBuffer().append(this.playsLeft).append(this.refillTimer > 0 ? new StringBuffer().append(" (").append(this.refillTimer).append(")").toString() : "").toString(), GameScreen.centerX, 10, 15072, 3);
    if (this.setupOpen) {
      // Setup lines step down from centerY-48 by 5, 15, 15, 15 and 30, so the stone count lands at
      // centerY+32, the same row the tap zones in update check.
      int boxY = GameScreen.centerY - 48;
      PanelDrawer.drawHighlightBox(graphics, GameScreen.centerX - 100, boxY, 200, 96);
      boxY += 5; TextRenderer.drawText(graphics, Assets.setupLines[0], GameScreen.centerX, boxY, 0, 17);
      boxY += 15; TextRenderer.drawText(graphics, Assets.setupLines[1], GameScreen.centerX, boxY, 0, 17);
      boxY += 15; TextRenderer.drawText(graphics, Assets.setupLines[2], GameScreen.centerX, boxY, 0, 17);
      boxY += 15; TextRenderer.drawText(graphics, new StringBuffer().append(this.stake).append(Assets.currencyNames[0]).append("/").append("viên").toString(), GameScreen.centerX, boxY, 0, 17);
      boxY += 30; TextRenderer.drawBoldText(graphics, new StringBuffer().append(this.stoneCount).toString(), GameScreen.centerX, boxY, PanelDrawer.borderColor, 3);
      PanelDrawer.drawSideMarkers(graphics, GameScreen.centerX - 30, boxY, 60);
    }
    else if (this.helpLines != null && !this.canplay) {
      // The help box grows 15 pixels per line plus 40 and is centred vertically. For example, five
      // lines give 115 pixels starting at centerY-57.
      int height = this.helpLines.length * 15 + 40;
      int boxY = GameScreen.centerY - height / 2;
      PanelDrawer.drawHighlightBox(graphics, 5, boxY, GameScreen.screenWidth - 10, height);
      TextRenderer.drawBoldText(graphics, "Hướng dẫn", GameScreen.centerX, boxY + 5, 0, 17);
      for (byte n = 0; n < this.helpLines.length; n++) {
        TextRenderer.drawText(graphics, this.helpLines[n], GameScreen.centerX, boxY + 20 + n * 15, 0, 17);
      }
    }
    // While the chat panel is visible, its close, chat and delete commands replace this screen's
    // footer buttons.
    if (ChatPanel.getInstance().visible) {
      PanelDrawer.drawFooterButtons(graphics, ChatPanel.getInstance().closeCommand, ChatPanel.getInstance().chatCommand, ChatPanel.getInstance().deleteCommand);
      return;
    }
    PanelDrawer.drawFooterButtons(graphics, this.buttonLeft, this.buttonCenter, this.buttonRight);
  }

  /**
   * Drops the instance without clearing its images or fields, unlike release.
   */
  public static void clears()
  {
    instance = null;
  }

  private Sprite crabSprite;
  private Image stoneImg;
  private Image nodeImg;
  private Image waterImg;
  private Image selectImg;
  private static CrabTrapScreen instance;
  /**
   * Pixel centres of each cell, indexed [col][row] and filled once in the constructor.
   */
  public int[][] cellX = new int[9][9];
  public int[][] cellY = new int[9][9];
  /**
   * Crab's drawn position in pixels, where -1 means no crab; onFrame moves it toward targetX and
   * targetY.
   */
  public int crabX = -1;
  public int crabY = -1;
  public int targetX = -1;
  public int targetY = -1;
  /**
   * Cell contents per [col][row]: paint draws 1 as a stone and 2 as a gift, and resetBoard sets
   * every cell to 0.
   */
  public byte[][] cells = new byte[9][9];
  public byte[][] cellFlags = new byte[9][9];
  /**
   * Cursor cell, starting at the centre cell and kept within 0 to 8 by update.
   */
  public byte cursorCol = 4;
  public byte cursorRow = 4;
  public byte moveCount = 0;
  private byte frameIdx = 0;
  public byte playsLeft = 0;
  /**
   * Count chosen in the setup dialog, from 0 to 8, shown below the stake line.
   */
  public byte stoneCount = 0;
  public byte maxPlays = 0;
  public MenuItem blockCommand;
  public MenuItem startCommand;
  public MenuItem setupCommand;
  public MenuItem exitCommand;
  /**
   * canplay enables crab movement and board input and hides the help box; setupOpen shows the
   * setup dialog and routes input to stoneCount.
   */
  public boolean canplay = false;
  public boolean setupOpen = false;
  public String[] helpLines;
  public short refillTimer = 0;
  public short refillInterval = 0;
  static
  {
    Static.regClass(15);
    cinitclone();
  }
  public static void cinitclone()
  {}
}
