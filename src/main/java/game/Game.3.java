package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.Dialog;

public final class Game extends Layout {
	public boolean started = false;
	public int currentScreen;
	public boolean finished = false;
	public byte phase = 0;
	public static String title2;
	public static int dayCount;
	public static byte mode;
	public static int scrollOffset3;
	public static boolean loaded;
	public Button amountInput;
	public Button messageInput;
	private static byte blinkPhase;
	public static short bagCapacity;
	public static int timerTicks;
	public static boolean inputOpen;
	public static byte tabIndex;
	public static Vector activeSprites;
	public static Vector animalList;
	public static Vector candidates;
	private static Vector descriptionLines;
	public static Vector gridItems;
	public static Vector buyList;
	public static int listCount;
	public static Game instance;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	public static int viewOffset;
	public static int scrollX;
	public static int scrollY;
	public static int panelWidth;
	public static int panelHeight;
	public static int panelX;
	public static int panelY;
	public static ItemSlot[] cellsA;
	public static ItemSlot[] actionItems;
	public static GridCell[] animalItems;
	public static GridCell[] menuItems;
	public static Vector listEntries;
	public static byte screenState;
	public static byte subState;
	public static int selectedIndex;
	public MenuItem backButton;
	public boolean detailMode;
	public Button detailPanel;
	private Resource resource;
	public static byte activeIndex;
	int tickCount;
	public static Sprite2 focusSprite;
	public static boolean refreshNeeded;
	public static Vector[] pageLists;
	public static int animSpeed;
	private int coinPanelOffset = 0;
	public byte animFrame2 = 0;
	public Slot[] slots;
	public static byte dialogType;
	public static Player player;


	/**
	 * subState 0 means focus is in the menu list and 1 means the six-cell grid, where cells 0 to 3
	 * are actionItems and 4 and 5 are animalItems. A first tap moves the selection; tapping the
	 * selected cell again runs the centre command.
	 */
	private void updateMenuInput() {
		if (menuItems == null || menuItems.length == 0) {
			return;
		}
		if (this.detailMode) {
			if (this.detailPanel != null) {
				this.detailPanel.update();
			}
			return;
		}
		if (Dialog.touched && Dialog.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
			for (int index = menuItems.length - 1; index >= 0; index--) {
				if (Dialog.isPressedIn(menuItems[index].x, menuItems[index].y, menuItems[index].cellW, menuItems[index].cellH)) {
					if (selectedIndex != index) {
						selectedIndex = index;
					} else if (subState == 0 && this.buttonCenter != null && dialogType == 100) {
						this.buttonCenter.action.execute();
					}
					if (subState != 0) {
						subState = 0;
						setScrollPages(menuItems.length, 3);
					}
					break;
				}
			}
			for (int index = actionItems.length - 1; index >= 0; index--) {
				if (Dialog.isPointerIn(actionItems[index].x, actionItems[index].y, actionItems[index].cellW, actionItems[index].cellH)) {
					if (selectedIndex != index) {
						selectedIndex = index;
					} else if (subState == 1 && this.buttonCenter != null) {
						this.buttonCenter.action.execute();
					}
					if (subState != 1) {
						subState = 1;
						ScrollHelper.reset();
					}
					break;
				}
			}
			for (int index = animalItems.length - 1; index >= 0; index--) {
				if (Dialog.isPointerIn(animalItems[index].x, animalItems[index].y, animalItems[index].cellW, animalItems[index].cellH)) {
					// Animal cells follow the four action cells in the same index space, so
					// animalItems[1] is cell 5.
					selectedIndex = index + 4;
					if (subState == 1 && this.buttonCenter != null) {
						this.buttonCenter.action.execute();
					}
					if (subState != 1) {
						subState = 1;
						ScrollHelper.reset();
					}
				}
			}
		}
		if (subState == 0) {
			// Up leaves the list for the grid: entry 0 goes to cell 4, any other entry to cell 5.
			// Clearing the key stops the same press being read again.
			if (Dialog.keys[Dialog.keyUp] && selectedIndex < 7) {
				Dialog.keys[Dialog.keyUp] = false;
				selectedIndex = selectedIndex == 0 ? 4 : 5;
				subState = 1;
				ScrollHelper.reset();
				return;
			}
			scrollList(menuItems.length);
			this.buttonLeft = null;
			this.buttonCenter = null;
			if (!tryOpenNextPage()) {
				this.buttonLeft = null;
				// An iconIndex of -1 marks an empty cell, which gets no left command.
				if (menuItems[selectedIndex].iconIndex != -1) {
					// The casts rely on kindId 0 entries being ItemSlot and kindId 4 entries being
					// Crop; short-circuiting keeps each cast behind its kindId test. Only those
					// two kinds with a quantity from 0 to 16 get command 0; any other filled cell
					// gets command 2.
					if (menuItems[selectedIndex].kindId != 0 || ((ItemSlot) menuItems[selectedIndex]).quantity > 16 || ((ItemSlot) menuItems[selectedIndex]).quantity < 0) {
						if (menuItems[selectedIndex].kindId != 4 || ((Crop) menuItems[selectedIndex]).quantity > 16 || ((Crop) menuItems[selectedIndex]).quantity < 0) {
							this.buttonLeft = new MenuItem((byte) 2, new ReportDialogAction(this));
						} else {
							this.buttonLeft = new MenuItem((byte) 0, new RenewDeleteMenuAction(this));
						}
					} else {
						this.buttonLeft = new MenuItem((byte) 0, new RenewDeleteMenuAction(this));
					}
				}
				this.buttonCenter = null;
				// && binds tighter than ||, so the subKind test applies to kindId 4 only; kinds 2,
				// 3 and 6 always get the status command.
				if (menuItems[selectedIndex].kindId == 6 || menuItems[selectedIndex].kindId == 3 || menuItems[selectedIndex].kindId == 2 || menuItems[selectedIndex].kindId == 4 && (((Crop) menuItems[selectedIndex]).subKind == 4 || ((Crop) menuItems[selectedIndex]).subKind == 9 || ((Crop) menuItems[selectedIndex]).subKind == 1)) {
					this.buttonCenter = new MenuItem((byte) 1, new ShowStatusAction2(this));
				} else if (menuItems[selectedIndex].kindId == 0) {
					// A kindId 0 slot with quantity 0 gets no centre command.
					if (((ItemSlot) menuItems[selectedIndex]).quantity != 0) {
						this.buttonCenter = new MenuItem((byte) 1, new SellItemAction(this));
					}
				}
			}
		} else if (subState == 1) {
			// Two-column grid of six cells; leaving it returns focus to the menu list.
			this.buttonLeft = null;
			this.buttonCenter = null;
			// Left wraps from cell 0 to 5; Right past cell 5 hands focus back to list entry 0.
			if (Dialog.keys[Dialog.keyLeft]) {
				Dialog.keys[Dialog.keyLeft] = false;
				if (--selectedIndex < 0) {
					selectedIndex = 5;
				}
			} else if (Dialog.keys[Dialog.keyRight]) {
				Dialog.keys[Dialog.keyRight] = false;
				if (++selectedIndex == 6) {
					subState = 0;
					selectedIndex = 0;
					setScrollPages(menuItems.length, 3);
				}
			} else if (Dialog.keys[Dialog.keyUp]) {
				Dialog.keys[Dialog.keyUp] = false;
				// Up moves one row of two and wraps, e.g. cell 1 becomes -1 and then 5.
				if ((selectedIndex -= 2) < 0) {
					selectedIndex += 6;
				}
			} else if (Dialog.keys[Dialog.keyDown]) {
				Dialog.keys[Dialog.keyDown] = false;
				// Down past the last row returns to the list at selectedIndex minus 6, so cell 4
				// gives entry 0 and cell 5 gives entry 1.
				if ((selectedIndex += 2) > 5) {
					selectedIndex -= 6;
					subState = 0;
					setScrollPages(menuItems.length, 3);
				}
			}
			// The centre command exists only on cells 0 to 3 that hold an icon.
			if ((selectedIndex != 3 || actionItems[3].iconIndex == -1) && (selectedIndex != 0 || actionItems[0].iconIndex == -1) && (selectedIndex != 1 || actionItems[1].iconIndex == -1) && (selectedIndex != 2 || actionItems[2].iconIndex == -1)) {
				this.buttonCenter = null;
			} else {
				this.buttonCenter = new MenuItem((byte) 2, new DropItemAction2(this));
			}
			// The index check keeps cells 4 and 5 from reading actionItems.
			if (selectedIndex <= actionItems.length - 1 && actionItems[selectedIndex].quantity >= 0 && actionItems[selectedIndex].quantity <= 16) {
				this.buttonLeft = new MenuItem(Assets.cmdUse, new SendMessageAction(this));
			}
		}
	}


	private void drawScreenList(Graphics graphics) {
		for (byte index = 0; index < gridItems.size(); index++) {
			MenuItem2 menuItem2;
			// Only the gridItems entry whose screenId equals currentScreen is painted.
			if ((menuItem2 = (MenuItem2) gridItems.elementAt(index)).screenId == this.currentScreen) {
				PanelDrawer.drawTopBar(graphics, menuItem2.title);
				menuItem2.drawAt(graphics, panelX + 75, panelY + 65, (byte) 0);
				if (actionItems != null) {
					for (byte slot = 0; slot < actionItems.length; slot++) {
						if (actionItems[slot] != null) {
							actionItems[slot].paint(graphics);
							if (subState == 1 && selectedIndex == slot && selectedIndex <= actionItems.length - 1) {
								PanelDrawer.drawFrame(graphics, actionItems[slot].x, actionItems[slot].y, actionItems[slot].cellW, actionItems[slot].cellH);
							}
						}
					}
					if (subState == 1 && selectedIndex <= cellsA.length - 1) {
						actionItems[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
					}
				}
				if (animalItems != null) {
					for (byte slot = 0; slot < animalItems.length; slot++) {
						animalItems[slot].paint(graphics);
						if (subState == 1 && (selectedIndex == 4 || selectedIndex == 5)) {
							// Grid cells 4 and 5 map back to animalItems by subtracting 4.
							PanelDrawer.drawFrame(graphics, animalItems[selectedIndex - 4].x, animalItems[selectedIndex - 4].y, animalItems[selectedIndex - 4].cellW, animalItems[selectedIndex - 4].cellH);
							animalItems[selectedIndex - 4].paintAt(graphics, panelX + 20, panelY + 78);
						}
					}
				}
				int textX = panelX + 93;
				int textY = panelY + 20;
				TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelCapacity)).append(": ").append(menuItem2.used).append("/").append(menuItem2.capacity).toString(), textX, textY, 0, 0);
				textY += 13;
				TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelKind)).append(": ").append(Assets.kindNames[menuItem2.kindIndex]).toString(), textX, textY, 0, 0);
				drawSlots(graphics, selectedIndex);
				if (!this.detailMode) {
					return;
				}
				// The quantity dialog is painted after the panel so it sits on top.
				paintQuantityDialog(graphics, 0, -1);
			}
		}
	}


	public final void openMessageInput(int amount, String message) {
		messageInput = new Button();
		messageInput.focused = true;
		messageInput.setInputMode((byte) 0);
		messageInput.width = 120;
		messageInput.height = 100;
		// The message box is centred horizontally with its top at centerY + 50; the amount box
		// sits 80 pixels higher and 40 pixels to the right of it.
		messageInput.x = centerX - (messageInput.width >> 1);
		messageInput.y = centerY - 50 + 100;
		messageInput.setMaxLength(130);
		messageInput.label = Assets.labelMessage;
		amountInput = new Button();
		amountInput.setInputMode((byte) 1);
		amountInput.width = 40;
		amountInput.height = 20;
		amountInput.numeric = true;
		amountInput.x = messageInput.x + 40;
		amountInput.y = messageInput.y - 80;
		// Two characters cap the amount at 99.
		amountInput.setMaxLength(2);
		amountInput.label = Assets.labelAmount;
		// Fields start empty unless a positive amount and a message other than "" are passed.
		if (amount > 0 && message != "") {
			amountInput.setText(new StringBuffer(String.valueOf(amount)).toString());
			messageInput.setText(message);
		}
		Dialog.resetKeys();
		screenState = 48;
		inputOpen = true;
		this.buttonRight = amountInput.submitCommand;
		this.buttonCenter = null;
		this.buttonLeft = new MenuItem((byte) 0, new ConfirmInputCommand(this));
	}


	/**
	 * Reopening restores the selection from timerTicks and the scroll from scrollOffset3. An empty
	 * candidates list shows a message and keeps the current screen.
	 */
	public final void openPlayerList() {
		selectedIndex = timerTicks;
		if (candidates.size() > 0) {
			screenState = 49;
			Dialog.resetKeys();
			this.buttonCenter = null;
			this.buttonLeft = null;
			this.buttonRight = new MenuItem((byte) 3, new ResetCountersCommand(this));
			this.buttonCenter = new MenuItem((byte) 1, new ResetSelectionCommand(this));
			this.buttonLeft = new MenuItem((byte) 0, new SearchMenuCommand(this));
			// Rows are 75 pixels tall, matching the hit test in handleListInput and the highlight
			// in drawPlayerList.
			ScrollHelper.init(candidates.size(), 75, 180);
			ScrollHelper.scrollPos = scrollOffset3;
			ScrollHelper.offset = scrollOffset3;
		} else {
			Dialog.showMessage(Assets.msgNoCandidates);
		}
	}


	private void handleListInput() {
		if (Dialog.touched && Dialog.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
			for (int index = candidates.size() - 1; index >= 0; index--) {
				if (Dialog.isPressedIn(panelX + 12, panelY + 35 + index * 75, panelWidth - 24, 75)) {
					if (selectedIndex != index) {
						selectedIndex = index;
						ScrollHelper.scrollToRow(index);
						break;
					}
					if (this.buttonCenter != null) {
						this.buttonCenter.action.execute();
					}
					break;
				}
			}
		}
		if (Dialog.keys[Dialog.keyUp]) {
			Dialog.keys[Dialog.keyUp] = false;
			if (--selectedIndex < 0) {
				selectedIndex = candidates.size() - 1;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		if (Dialog.keys[Dialog.keyDown]) {
			Dialog.keys[Dialog.keyDown] = false;
			if (++selectedIndex >= candidates.size()) {
				selectedIndex = 0;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		// Saved every frame so openPlayerList can restore the scroll position.
		scrollOffset3 = ScrollHelper.scrollPos;
	}


	private static void drawPlayerList(Graphics graphics) {
		PanelDrawer.drawTopBar(graphics, "Danh s\u00e1ch");
		// A bagCapacity of -1 hides the count.
		if (bagCapacity != -1) {
			TextRenderer.drawLabel(graphics, new StringBuffer(String.valueOf(bagCapacity)).toString(), centerX, panelY + 20, PanelDrawer.borderColor, 17);
		}
		// Clip and translate make the rows scroll inside the 190-pixel area below the header.
		graphics.setClip(panelX, panelY + 35, panelWidth, 190);
		graphics.translate(0, -ScrollHelper.offset);
		PanelDrawer.fillPanel(graphics, panelX + 12, panelY + 35 + selectedIndex * 75, panelWidth - 24, 75);
		for (int i = 0; i < candidates.size(); i++) {
			Player member = (Player) candidates.elementAt(i);
			Player.drawAvatar(graphics, member.head, member.body, member.legs, member.accessory, member.facing, centerX - 65, centerY - 25 + i * 76);
			TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelName)).append(" : ").append(member.name).toString(), centerX - 10, centerY - 65 + i * 76, 0, 0);
			TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelAmount)).append(" : ").append(member.amount).toString(), centerX - 10, centerY - 45 + i * 76, 0, 0);
			if (blinkPhase == 0 && member.highlighted) {
				graphics.drawImage(Assets.markerIcon, centerX - 85, centerY - 50 + i * 76, 0);
			}
		}
		// Toggle the marker every 20 frames so it blinks.
		if (Dialog.frameCount % 20 == 0) {
			if (blinkPhase == 0) {
				blinkPhase = 1;
			} else {
				blinkPhase = 0;
			}
		}
	}


	public final void openPairScreen() {
		screenState = 52;
		this.buttonLeft = null;
		this.buttonCenter = null;
		this.buttonRight = new MenuItem((byte) 3, new ClosePairCommand(this));
	}


	private static void drawPairPanel(Graphics graphics) {
		PanelDrawer.drawHighlightBox(graphics, panelX + 5, panelY + 20, panelWidth - 10, panelHeight / 2);
		TextRenderer.drawLabel(graphics, title2, centerX, panelY + 30, 0, 17);
		for (int i = 0; i < 2; i++) {
			// Candidates 0 and 1 are read, so the list must hold at least two entries or elementAt
			// throws.
			Player member = (Player) candidates.elementAt(i);
			Player.drawAvatar(graphics, member.head, member.body, member.legs, member.accessory, member.facing, centerX - 50 + i * 100 - 9, centerY - 25);
			TextRenderer.drawText(graphics, member.name, centerX - 50 + i * 100 + 9 - 5, centerY - 15, 0, 3);
		}
		// Game.mode selects the frame of the icon drawn between the two avatars.
		Assets.pairIcon.drawFrame(Game.mode, centerX - Assets.pairIcon.frameWidth / 2, centerY - 50, 0, 0, graphics);
	}


	public final void openDetail() {
		screenState = 50;
		Player member;
		descriptionLines = TextRenderer.wrapText((member = (Player) candidates.elementAt(timerTicks)).message, 120, false);
		this.buttonLeft = new MenuItem((byte) 12, new SendPlayerCommand(this, member));
		this.buttonCenter = null;
		this.buttonRight = new MenuItem((byte) 3, new RefreshGameCommand(this));
		// Selection counts descriptionLines.size() / 2 rows, rounded down, so a one-line message
		// gives no rows.
		ScrollHelper.init(descriptionLines.size() / 2, 60, 80);
	}


	private void handleDetailInput() {
		if (Dialog.touched && Dialog.isPointerIn(centerX - 55, centerY + 35, 120, 65)) {
			for (int i = descriptionLines.size() / 2 - 1; i >= 0; i--) {
				if (Dialog.isPressedIn(centerX - 55, centerY + 35 + i * 30, 120, 65)) {
					if (selectedIndex != i) {
						selectedIndex = i;
						ScrollHelper.scrollToRow(i);
						break;
					}
					if (this.buttonCenter != null) {
						this.buttonCenter.action.execute();
					}
					break;
				}
			}
		}
		if (Dialog.keys[Dialog.keyUp]) {
			Dialog.keys[Dialog.keyUp] = false;
			if (--selectedIndex < 0) {
				selectedIndex = descriptionLines.size() / 2 - 1;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		if (Dialog.keys[Dialog.keyDown]) {
			Dialog.keys[Dialog.keyDown] = false;
			if (++selectedIndex >= descriptionLines.size() / 2) {
				selectedIndex = 0;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
	}


	private static void drawDetail(Graphics graphics) {
		PanelDrawer.drawTopBar(graphics, Assets.titleDetail);
		Player member = (Player) candidates.elementAt(timerTicks);
		Player.drawAvatar(graphics, member.head, member.body, member.legs, member.accessory, member.facing, centerX - 9, centerY - 35);
		TextRenderer.drawLabel(graphics, new StringBuffer(String.valueOf(Assets.labelName)).append(" : ").toString(), centerX - 50, centerY - 30, 0, 0);
		TextRenderer.drawText(graphics, member.name, centerX - 10, centerY - 32, 0, 0);
		TextRenderer.drawLabel(graphics, new StringBuffer(String.valueOf(Assets.labelLevel)).append(" : ").toString(), centerX - 50, centerY - 10, 0, 0);
		TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(member.level)).toString(), centerX + 5, centerY - 12, 0, 0);
		TextRenderer.drawLabel(graphics, new StringBuffer(String.valueOf(Assets.labelMessage)).append(" : ").toString(), centerX - 50, centerY + 10, 0, 0);
		graphics.drawRoundRect(centerX - 60, centerY + 30, 130, 70, 10, 10);
		graphics.setClip(centerX - 55, centerY + 35, 120, 65);
		graphics.translate(0, -ScrollHelper.offset);
		for (int i = 0; i < descriptionLines.size(); i++) {
			TextRenderer.drawText(graphics, descriptionLines.elementAt(i).toString(), centerX - 50, centerY + 33 + i * 20, 0, 0);
		}
	}

	public final void tryProposal() {
		// Only the groom or the bride can be offered the ceremony command.
		if (Player.current().playerId == Player.current().groomId || Player.current().playerId == Player.current().brideId) {
			// i stays 1 until a matching spot is found.
			int i = 1;
			this.buttonRight = null;
			// Positions are converted to 24-pixel cells.
			int col = Player.current().posX / 24;
			int row = Player.current().posY / 24;
			// The action is only offered while standing on one of the marked cells.
			for (int k = 0; k < World.spotCells.length; k++) {
				// A spot matches when its column plus 3 and its row plus 7 equal the player's cell
				// and its column is below 9; e.g. posX 120 gives column 5, which matches a spot
				// column of 2.
				if (col == World.spotCells[k][1] + 3 && row == World.spotCells[k][0] + 7 && World.spotCells[k][1] < 9) {
					i = 0;
					break;
				}
			}
			if (i != 0) {
				this.buttonRight = backButton;
				Player.ceremonyReady = false;
			} else {
				this.buttonRight = new MenuItem((byte) 12, new SetFlagCommand(this));
			}
		}
	}


	public final void buildAvailableList() {
		selectedIndex = 0;
		screenState = 51;
		this.buttonLeft = null;
		this.buttonCenter = null;
		buyList = new Vector();
		for (int i = 0; i < animalList.size(); i++) {
			Player member;
			// The groom and bride are left out of the list.
			if ((member = (Player) animalList.elementAt(i)).playerId != Player.current().groomId && member.playerId != Player.current().brideId) {
				buyList.addElement(member);
			}
		}
		if (animalList.size() > 0) {
			this.buttonLeft = new MenuItem((byte) 1, new SelectPlayerCommand(this));
			ScrollHelper.init(listEntries.size(), 30, 180);
		}
		this.buttonRight = new MenuItem((byte) 3, new ReturnCommand(this));
	}


	private void handleAvailableInput() {
		int index;
		// With no entries the method returns before any key is cleared, so pending presses stay
		// set.
		if (buyList == null) {
			return;
		}
		if (buyList.size() == 0) {
			return;
		}
		if (Dialog.touched && Dialog.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
			for (index = buyList.size() - 1; index >= 0; index--) {
				if (Dialog.isPressedIn(panelX + 12, panelY + 35 + index * 30, panelWidth - 24, 30)) {
					if (selectedIndex != index) {
						selectedIndex = index;
						ScrollHelper.scrollToRow(index);
					} else if (this.buttonCenter != null) {
						this.buttonCenter.action.execute();
					}
					break;
				}
			}
		}
		if (Dialog.keys[Dialog.keyUp]) {
			Dialog.keys[Dialog.keyUp] = false;
			if (--selectedIndex < 0) {
				selectedIndex = buyList.size() - 1;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		if (Dialog.keys[Dialog.keyDown]) {
			Dialog.keys[Dialog.keyDown] = false;
			if (++selectedIndex >= buyList.size()) {
				selectedIndex = 0;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
	}


	private static void drawAvailableList(Graphics graphics) {
		PanelDrawer.drawTopBar(graphics, "Danh s\u00e1ch");
		if (buyList == null) {
			return;
		}
		if (buyList.size() == 0) {
			return;
		}
		graphics.setClip(panelX, panelY + 35, panelWidth, 180);
		graphics.translate(0, -ScrollHelper.offset);
		PanelDrawer.fillPanel(graphics, panelX + 12, panelY + 35 + selectedIndex * 30, panelWidth - 24, 30);
		for (byte index = 0; index < buyList.size(); index++) {
			// Text sits 15 pixels into its 30-pixel highlight band, which starts at panelY + 35.
			int y = panelY + 50 + index * 30;
			Player member = (Player) buyList.elementAt(index);
			TextRenderer.drawText(graphics, member.name, panelX + 18, y, 0, 6);
			TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(member.level)).toString(), panelX + (panelWidth >> 1), y, 0, 3);
		}
	}


	/**
	 * Dresses the groom in 41/46/50 and the bride in 42/47/51, with accessory -1 for none. The
	 * current player changes only when one of the pair; the copies found by findPageById change
	 * regardless.
	 */
	public final void applyMarriageSlots() {
		String s = " ";
		if (Player.current().playerId == Player.current().groomId || Player.current().playerId == Player.current().brideId) {
			if (Player.current().playerId == Player.current().groomId) {
				Player.current().head = 41;
				Player.current().body = 46;
				Player.current().legs = 50;
				Player.current().accessory = -1;
			} else {
				Player.current().head = 42;
				Player.current().body = 47;
				Player.current().legs = 51;
				Player.current().accessory = -1;
			}
			// If the partner is not in animalList, the name part stays a single space.
			if (Player.proposing) {
				for (int i = 0; i < animalList.size(); i++) {
					Player member = (Player) animalList.elementAt(i);
					if (Player.current().playerId == Player.current().groomId && member.playerId == Player.current().brideId) {
						s = new StringBuffer(String.valueOf(member.name)).append(Assets.textBrideSuffix).toString();
						break;
					}
					if (Player.current().playerId == Player.current().brideId && member.playerId == Player.current().groomId) {
						s = new StringBuffer(String.valueOf(member.name)).append(Assets.textGroomSuffix).toString();
						break;
					}
				}
				Dialog.showConfirm(new StringBuffer(String.valueOf(Assets.textProposalPrefix)).append(s).append(Assets.textProposalQuestion).append(Assets.textProposalChoices).toString(), new MenuItem((byte) 1, new EnableSoundCommand(this)), new MenuItem((byte) 2, new ResetGameCommand(this)));
			}
		}
		Player member1;
		if ((member1 = findPageById(Player.current().groomId)) != null) {
			member1.head = 41;
			member1.body = 46;
			member1.legs = 50;
			member1.accessory = -1;
		}
		Player member2;
		if ((member2 = findPageById(Player.current().brideId)) != null) {
			member2.head = 42;
			member2.body = 47;
			member2.legs = 51;
			member2.accessory = -1;
		}
	}


	/**
	 * Without acceptance the network wait is cleared, otherwise NPC 0 announces the marriage.
	 * Flags and ids are reset to false and -1 before updateSoftKeys, so the buttons reflect the
	 * cleared state.
	 */
	public final void resetState2() {
		if (!Player.accepted) {
			NetClient.getInstance().setWaiting(false);
		} else {
			World.npcs[0].say("Ta tuy\u00ean b\u1ed1 2 con l\u00e0 v\u1ee3 ch\u1ed3ng");
		}
		Player.canMove = true;
		Player.canTalk = true;
		Player.proposing = false;
		Player.accepted = false;
		Player.ceremonyReady = false;
		Player.current().groomId = -1;
		Player.current().brideId = -1;
		Player.current().groomSeat = -1;
		Player.current().brideSeat = -1;
		this.coinPanelOffset = 0;
		this.animFrame2 = 0;
		updateSoftKeys();
	}


	// Draws sprites and world objects interleaved by their vertical position.
	public static void drawWorld(Graphics graphics) {
		short spriteIndex = 0;
		short objectIndex = 0;
		if (World.objects != null && activeSprites != null && animalList != null) {
			while (spriteIndex < activeSprites.size() || objectIndex < World.objects.length) {
				Sprite2 sprite = null;
				if (spriteIndex < activeSprites.size()) {
					sprite = (Sprite2) activeSprites.elementAt(spriteIndex);
				}
				// The object is drawn first when its posY is not greater than the sprite's, so on
				// a tie the sprite ends up on top. Depth order is right only while activeSprites
				// and World.objects are each kept sorted by posY.
				if (sprite == null || objectIndex < World.objects.length && (!(sprite.posY < World.objects[objectIndex].posY))) {
					if (objectIndex < World.objects.length) {
						if (!MathUtil.isOffScreen(World.objects[objectIndex].posX, World.objects[objectIndex].posY)) {
							World.objects[objectIndex].draw(graphics);
						}
						objectIndex++;
					}
				} else {
					spriteIndex++;
					// On map 5, layer-1 sprites are hidden except the current player and the
					// static player.
					if ((World.mapId != 5 || sprite.layer != 1 || sprite == Player.current() || sprite == player) && (!MathUtil.isOffScreen(sprite.posX, sprite.posY))) {
						sprite.draw(graphics);
					}
				}
			}
			// On map 4, members in state 11 are painted again after the merge, and the current
			// player last, so they appear above everything else.
			if (World.mapId == 4) {
				for (int i = animalList.size() - 1; i >= 0; i--) {
					Player member;
					if ((member = (Player) animalList.elementAt(i)).state == 11 && (!MathUtil.isOffScreen(member.posX, member.posY))) {
						member.draw(graphics);
					}
				}
				if (Player.current().state == 11) {
					Player.current().draw(graphics);
				}
			}
		}
	}


	/**
	 * Adds 30 generated members, id 0 and empty name, to both animalList and activeSprites.
	 */
	public final void spawnPlayers() {
		for (byte i = 0; i < 30; i++) {
			Player member;
			(member = new Player()).items = new Vector();
			member.playerId = 0;
			member.name = "";
			member.tag = "";
			member.level = (short) MathUtil.random(1, 50);
			member.speed = 5;
			// A random 24-pixel column from 1 to 78 plus an offset inside that column.
			member.posX = MathUtil.random(1, 78) * 24 + MathUtil.random(0, 24);
			member.posY = 120 + MathUtil.random(0, 10);
			member.head = (short) MathUtil.random(0, MapData.frameShorts.length);
			// If random returns its upper bound the index would be one past the table; these
			// checks fold it back to 0.
			if (member.head >= MapData.frameShorts.length) {
				member.head = 0;
			}
			member.body = (short) MathUtil.random(0, MapData.altFrameShorts.length);
			if (member.body >= MapData.altFrameShorts.length) {
				member.body = 0;
			}
			member.legs = (short) MathUtil.random(0, MapData.spriteGroupsA.length);
			if (member.legs >= MapData.spriteGroupsA.length) {
				member.legs = 0;
			}
			member.accessory = (short) MathUtil.random(-1, 50);
			// Values past the end of spriteGroupsB become -1, meaning no accessory.
			if (member.accessory >= MapData.spriteGroupsB.length) {
				member.accessory = -1;
			}
			member.facing = (byte) MathUtil.random(0, 2);
			member.state = 8;
			member.targetId = -1;
			member.moveDir = (byte) MathUtil.random(-1, 1);
			animalList.addElement(member);
			activeSprites.addElement(member);
		}
		if (animSpeed != 0) {
			initResults();
		} else {
			setSubState(-1);
		}
		// Centres the view on slots[2], so slots needs at least three entries.
		scrollX = this.slots[2].posX - centerX;
		scrollY = this.slots[2].posY - centerY;
	}


	/**
	 * Switches to screen 47 with the detail view closed; the int is narrowed to byte, and state 2
	 * also activates every slot.
	 */
	public final void setSubState(int state) {
		this.detailMode = false;
		screenState = 47;
		this.buttonCenter = null;
		this.buttonLeft = new MenuItem((byte) 3, new ExitToMenuCommand(this));
		if ((subState = (byte) state) == 2) {
			for (byte slotIndex = 0; slotIndex < this.slots.length; slotIndex++) {
				this.slots[slotIndex].active = true;
			}
		}
		this.buttonRight = new MenuItem((byte) 4, new CycleTickCommand(this));
	}
}
