/*
 * Base for a room screen with a fixed number of player slots, each drawn at the matching entry of
 * positions. load fills the slots from a list and records which slot holds the local player.
 * clearPanel, showMessage, showChange and countPanels find slots by player id through panelById
 * and panelIndex. update sends the fire and soft keys, and taps on three strips along the bottom
 * edge, to the chat panel's commands while chat is visible and to the screen's buttons otherwise.
 * In overlay mode paint skips the slots and shows incoming chat as a banner that clears itself
 * after a number of paints.
 */
package game;

import game.main.MainCanvas;
import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends ButtonPanel {

	/**
	 * Slots indexed 0 to maxPanels-1; an entry stays null until load or setPanel fills it, and a
	 * cleared slot keeps its object with playerId -1.
	 */
	public Panel[] panels;
	/**
	 * Screen coordinates for each slot, with the same length as panels; the constructor fills
	 * every entry so paint and showChange can index them without a null check.
	 */
	public Position[] positions;
	/**
	 * Capacity of both arrays, taken from the constructor argument; setPanel ignores indexes
	 * outside this range.
	 */
	private int maxPanels;
	/**
	 * When true, paint draws only the chat banner in place of the slots, header and stake, and
	 * showMessage sends text to that banner.
	 */
	private boolean overlay;
	public boolean inputBlocked;
	public int cursorX;
	public int cursorY;
	public int stake;
	/**
	 * Slot of the local player, set by load when a panel's playerId matches GameMidlet.localPanel.
	 */
	public int selfIndex;
	protected MenuItem backItem;
	protected MenuItem friendItem;
	public boolean dirty;
	/**
	 * Banner text for overlay mode; popupTicks counts paints since it was set, and the banner is
	 * dropped once the count passes 50, so it lasts 51 paints.
	 */
	private String popupText;
	private int popupTicks;
	/**
	 * Set by startCountdown together with countdownTime, the millisecond clock at that call;
	 * prepareRound sets it back to 0.
	 */
	public byte countdown;
	public long countdownTime;
	public int extra;
	/** A game is running in the room; leaving now counts as a loss. */
	public boolean inGame;
	/** The id of the player whose turn it is, the seconds left of that turn and a frame count. */
	public int currentTurn;
	public int turnTimer;
	public int frameCount;


	static {
	    Static.regClass(12);
		cinitclone();
	}

	public static void cinitclone() {
		new MenuItem("Nạp Tiền", new TopUpAction());
		new MenuItem("Đổi Dina sang Gold", new ExchangeGoldAction());
	}

	/**
	 * nPanels decides how many slots exist; the 2 assigned first is replaced before the arrays are
	 * created.
	 */
	public BaseScreen(int nPanels) {
		super();
		this.maxPanels = 2;
		this.overlay = false;
		this.inputBlocked = false;
		new MenuItem("Tin nhắn", new MessageAction(this));
		this.dirty = false;
		this.popupText = null;
		this.popupTicks = 0;
		this.friendItem = new MenuItem("Kết bạn", new AddFriendAction(this));
		// Runs RoomLeaveMenu; enterOverlay installs it as the left button.
		this.backItem = new MenuItem(Assets.backLabel, new RoomLeaveMenu(this));
		this.maxPanels = nPanels;
		this.panels = new Panel[this.maxPanels];
		this.positions = new Position[this.maxPanels];

		for (int i = 0; i < this.positions.length; ++i) {
			this.positions[i] = new Position();
		}

		this.dirty = false;
		this.overlay = false;
	}

	/**
	 * Linear scan that returns the first slot whose playerId matches, or null; every entry up to
	 * panels.length must be non-null, since playerId is read without a check.
	 */
	public final Panel panelById(int id) {
		int length = this.panels.length;

		for (int i = 0; i < length; ++i) {
			if (this.panels[i].playerId == id) {
				return this.panels[i];
			}
		}

		return null;
	}

	/**
	 * Same scan as panelById, but returns the slot index, or -1 when no slot has that id.
	 */
	public final int panelIndex(int id) {
		int length = this.panels.length;

		for (int i = 0; i < length; ++i) {
			if (this.panels[i].playerId == id) {
				return i;
			}
		}

		return -1;
	}

	public void onFrame() {
	}

	/**
	 * Each key goes to the chat input first; once the input holds any text, the chat panel opens
	 * bound to this room, and the key then passes on to ButtonPanel.
	 */
	public final void onKey(int keyCode) {
		ChatPanel chat;
		(chat = ChatPanel.getInstance()).input.handleKey(keyCode);
		if (!chat.input.getText().equals("")) {
			chat.room = this;
			chat.visible = true;
		}

		super.onKey(keyCode);
	}

	public void paint(Graphics graphics) {
		// Undoes any translation left by earlier drawing so slot positions are absolute, and clips
		// to the full screen.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		if (!this.overlay) {
			int length = this.panels.length;

			for (int i = 0; i < length; ++i) {
				Panel panel;
				// playerId -1 marks a slot cleared by clearPanel.
				if ((panel = this.panels[i]) != null && panel.playerId != -1) {
					panel.drawPanel(graphics, this.positions[i].x, this.positions[i].y);
				}
			}

			PanelDrawer.drawHeader(graphics);
			// The local player's money[0] is drawn 105 px in from the right edge.
			TextRenderer.drawText(graphics, new StringBuffer().append(GameMidlet.localPanel.money[0]).toString(), GameScreen.screenWidth - 105, 3, 16776960, 10);
			PanelDrawer.drawLabelTile(graphics, GameScreen.centerX - 10, bottomMargin + 20, new StringBuffer().append(this.stake).toString());
		} else if (this.popupText != null) {
			PanelDrawer.drawRoundedBox(graphics, 0, 0, GameScreen.screenWidth, 20, 0, 16777215);
			TextRenderer.drawText(graphics, this.popupText, 5, 10, 0, 6);
			++this.popupTicks;
			if (this.popupTicks > 50) {
				this.popupText = null;
				this.popupTicks = 0;
			}
		}

		// The chat icon is drawn only on devices with pointer events; update tests taps against
		// the same rectangle at 10,24.
		if (MainCanvas.canvas.hasPointerEvents()) {
			graphics.drawImage(Assets.chatIcon, 10, 24, 0);
		}

		// ButtonPanel paints last so its buttons sit on top of the room.
		super.paint(graphics);
	}

	/**
	 * Each key flag is cleared as soon as it is read, so an action runs once per press; clearKeys
	 * at the end drops anything else pressed this frame.
	 */
	public void update() {
		// tapping the chat icon opens the chat panel
		if (MainCanvas.touched && MainCanvas.isPointerIn(10, 24, Assets.chatIcon.getWidth(), Assets.chatIcon.getHeight()) && !ChatPanel.getInstance().visible) {
			ChatPanel chat = ChatPanel.getInstance();
			chat.room = this;
			chat.visible = true;
		}

		// Fire runs the chat panel's send command while chat is open, otherwise the centre button.
		if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
			MainCanvas.keyPressed[MainCanvas.fireKey] = false;
			if (ChatPanel.getInstance().visible) {
				ChatPanel.getInstance().chatCommand.action.perform();
			} else if (this.buttonCenter != null) {
				this.buttonCenter.action.perform();
			}
		}

		if (MainCanvas.keyPressed[MainCanvas.leftSoftKey]) {
			MainCanvas.keyPressed[MainCanvas.leftSoftKey] = false;
			if (ChatPanel.getInstance().visible) {
				ChatPanel.getInstance().closeCommand.action.perform();
			} else if (this.buttonLeft != null) {
				this.buttonLeft.action.perform();
			}
		}

		if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
			MainCanvas.keyPressed[MainCanvas.rightSoftKey] = false;
			if (ChatPanel.getInstance().visible) {
				ChatPanel.getInstance().deleteCommand.action.perform();
			} else if (this.buttonRight != null) {
				this.buttonRight.action.perform();
			}
		}

		// Three 50 by 18 px strips along the bottom edge, at the left, the right and the centre,
		// act like the left soft key, the right soft key and fire.
		if (MainCanvas.touched) {
			if (MainCanvas.isPointerIn(0, GameScreen.screenHeight - 18, 50, 18)) {
				if (ChatPanel.getInstance().visible) {
					(ChatPanel.getInstance().closeCommand.action).perform();
				} else if (this.buttonLeft != null) {
					this.buttonLeft.action.perform();
				}
			}

			if (MainCanvas.isPointerIn(GameScreen.screenWidth - 50, GameScreen.screenHeight - 18, 50, 18)) {
				if (ChatPanel.getInstance().visible) {
					ChatPanel.getInstance().deleteCommand.action.perform();
				} else if (this.buttonRight != null) {
					this.buttonRight.action.perform();
				}
			}

			if (MainCanvas.isPointerIn(GameScreen.centerX - 25, GameScreen.screenHeight - 18, 50, 18)) {
				if (ChatPanel.getInstance().visible) {
					ChatPanel.getInstance().chatCommand.action.perform();
				} else if (this.buttonCenter != null) {
					this.buttonCenter.action.perform();
				}
			}
		}

		MainCanvas.clearKeys();
	}

	/**
	 * Out-of-range indexes are ignored without any error.
	 */
	public void setPanel(Panel panel, int index) {
		if (index >= 0 && index < this.maxPanels) {
			this.panels[index] = panel;
		}

	}

	public final void startCountdown(byte seconds) {
		this.countdown = seconds;
		this.countdownTime = System.currentTimeMillis();
	}

	/**
	 * list must hold no more panels than maxPanels, or the copy throws
	 * ArrayIndexOutOfBoundsException; slots past list.size() keep their old contents, and
	 * selfIndex keeps its old value if the local player is not in the list.
	 */
	public void load(Vector list, int stake) {
		super.enter();
		this.overlay = false;
		this.inputBlocked = false;
		int size = list.size();

		for (int i = 0; i < size; ++i) {
			this.panels[i] = (Panel) list.elementAt(i);
			if (this.panels[i].playerId == GameMidlet.localPanel.playerId) {
				this.selfIndex = i;
			}
		}

		this.stake = stake;
		System.gc();
	}

	/**
	 * Empties a slot by setting playerId to -1 and blanking the title rather than removing the
	 * object; the local player's own panel is never cleared.
	 */
	public final void clearPanel(int id) {
		Panel panel;
		if ((panel = this.panelById(id)) != null && panel.playerId != GameMidlet.localPanel.playerId) {
			panel.playerId = -1;
			panel.title = "";
		}

	}

	public final void leaveOverlay() {
		this.overlay = false;
		this.inputBlocked = false;
	}

	/**
	 * Blocks input and makes Back the left button; leaveOverlay resets the two flags but leaves
	 * the left button as it is.
	 */
	public final void enterOverlay() {
		this.overlay = true;
		this.inputBlocked = true;
		this.buttonLeft = this.backItem;
	}

	/**
	 * Clears what is left of the previous round: the countdown and the players' speech.
	 */
	public final void prepareRound() {
		this.countdown = 0;
		this.frameCount = 0;
		for (int i = 0; i < this.panels.length; ++i) {
			if (this.panels[i] != null) {
				this.panels[i].lines.removeAllElements();
			}
		}
	}

	public final boolean isPlaying() {
		return this.inGame;
	}

	public final void setPlaying(boolean playing) {
		this.inGame = playing;
	}

	public final void setOverlay(boolean flag) {
		this.overlay = flag;
	}

	public final boolean isOverlay() {
		return this.overlay;
	}

	/**
	 * Shows two floating texts at the slot, the label and then the signed amount 10 px lower, so
	 * 50 shows "+50" and -20 shows "-20". The amount is added to the slot's panel and, for the
	 * local player, to localPanel and GameScreen.cursorSlots[0] as well.
	 */
	public final void showChange(int id, int amount, String label) {
		int index = this.panelIndex(id);
		Panel panel = this.panelById(id);
		if (index != -1) {
			GameScreen.getInstance();
			GameScreen.addFloatingText(label, 8, this.positions[index].x + 6, this.positions[index].y, 0, -1);
			GameScreen.getInstance();
			GameScreen.addFloatingText(String.valueOf(amount >= 0 ? "+" : "") + amount, 8, this.positions[index].x + 6,
					this.positions[index].y + 10, 0, -1);
		}

		if (id == GameMidlet.localPanel.playerId) {
			(GameMidlet.localPanel).money[0] += amount;
			GameScreen.cursorSlots[0] += amount;
		}

		if (panel != null) {
			panel.money[0] += amount;
		}

	}

	/**
	 * Blank or whitespace-only text is dropped; other text goes to the server and is shown locally
	 * as the local player's message.
	 */
	public final void sendChat(String text) {
		if (text.trim().equals("")) {
			return;
		}
		NetClient.getInstance().sendChat(text);
		this.showMessage(GameMidlet.localPanel.playerId, text);
	}

	/**
	 * Unknown and cleared ids are ignored; in overlay mode the text becomes the banner "title:
	 * message" and restarts its timer, otherwise it goes to the panel's own speech.
	 */
	public void showMessage(int id, String message) {
		Panel panel;
		if ((panel = this.panelById(id)) != null && panel.playerId != -1) {
			if (this.overlay) {
				this.popupText = String.valueOf(panel.title) + ": " + message;
				this.popupTicks = 0;
			} else {
				panel.setText(message);
			}
		}
	}

	/**
	 * Counts slots that are filled and not cleared.
	 */
	public final int countPanels() {
		int count = 0;

		for (int i = 0; i < this.panels.length; ++i) {
			if (this.panels[i] != null && this.panels[i].playerId != -1) {
				++count;
			}
		}

		return count;
	}

	static void leave(BaseScreen screen) {
		// Closes the menu, leaves the room, then asks for the room list, which opens over the map.
		GameScreen.getInstance().returnFromMiniGame();
		MainCanvas.closeMenu();
		NetClient.getInstance().leaveRoom();
		NetClient.getInstance().requestRoomList();
	}
	public static void clears(){
	}

}
