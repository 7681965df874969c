/*
 * Runs the four-seat card table screen as a lazily built singleton. startRound, addCards, skipTurn
 * and showMessage apply game events to the hand, the table cards, the seat counters and whose turn
 * it is. update turns taps and arrow keys into card selection and raising, onFrame animates cards
 * and counts the turn timer down, and paint draws everything. handCards, raisedCards and
 * selectedIndex must stay in step, because raisedCards is indexed by hand position and is reset
 * whenever the hand is laid out again. Seats are numbered from the local player, who is seat 0 at
 * the bottom.
 */
package game;

import game.main.MainCanvas;
import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Màn hình đánh bài
public final class CardMenu extends BaseScreen {

  /**
   * Passed to MathUtil.checkHand at round start. It is cleared when the round opens on another
   * player's turn, when the local player skips, and when a local play lands.
   */
  public boolean mustLeadLowest;

  /**
   * True unless setTurn gives the turn back to the local player who already held it. Other classes
   * read it through getMustBeat.
   */
  private boolean mustBeat = true;

  private MenuItem attackButton;
  MenuItem skipButton;
  private MenuItem deselectButton;

  // Các lá bài đã đánh trên bàn
  private Vector placedCards = new Vector();
  // Các lá bài trong tay
  private Vector handCards = new Vector();

  /**
   * The value setTurn loads into turnTimer. startRound replaces it with the round's turn time.
   */
  private int turnLength = 30;
  
  /**
   * Cards of the last play by another player. startRound clears them, and so does skipTurn when
   * the table is cleared.
   */
  public byte pendingCards[];
  public int selectedIndex = -1;
  
  private int timerX, timerY;
  /**
   * Cards each seat still holds, indexed by slot; startRound sets all four to 13.
   */
  private byte cardsLeft[] = new byte[4];
  /**
   * Screen anchors per seat number: 0 at the bottom, 1 on the left, 2 at the top and 3 on the
   * right. The turn timer tile is placed from these anchors.
   */
  private int slotX[]=new int[4], slotY[]=new int[4];
  
  /**
   * One entry per hand position, up to 13: -1 means lowered, otherwise the cardId of the raised
   * card.
   */
  public byte raisedCards[];
  private int cardWidth, minCardSpacing, cardSpacing;
  private int maxHandCards = 13;
  /**
   * Lowest cardId among the visible hand cards after layoutCards, or 99 when none is visible.
   */
  int minCardId = 99;
  
  private int arrowOffset = 5;
  private int arrowTick = 0;

  private static CardMenu instance;

  private CardMenu(int options) {
    super(4);

    slotY[0] = GameScreen.screenHeight - ButtonPanel.bottomMargin - 40;
    slotY[1] = GameScreen.centerY - 30 + 25;
    slotY[3] = slotY[1];
    slotY[2] = 60;

    slotX[0] = GameScreen.centerX - 35;
    slotX[1] = 44;
    slotX[2] = slotX[0];
    slotX[3] = GameScreen.screenWidth - 30 - Assets.cardImage.getWidth();

    deselectButton = new MenuItem("Bỏ chọn", new DeselectCardsCommand(this));
    attackButton = new MenuItem("Đánh", new PlayCardsCommand(this));
    skipButton = new MenuItem("Bỏ lượt", new ActionSkip(this));
    
    new MenuItem("Tiếp tục", new ActionContinue(this));

    // Cards step at three quarters of the image width. If 13 such steps don't fit across the
    // screen, the step becomes screenWidth / 13, with a floor of a quarter width. For example,
    // image width 40 on a 240-pixel screen: 30 * 13 = 390 > 240, so the step is 240 / 13 = 18,
    // which is above the floor of 10.
    cardWidth = Assets.cardImage.getWidth() * 3 / 4;
    minCardSpacing = Assets.cardImage.getWidth() / 4;
    cardSpacing = cardWidth;

    if (GameScreen.screenWidth < cardWidth * maxHandCards) {
        cardSpacing = GameScreen.screenWidth / maxHandCards;

        if (cardSpacing < minCardSpacing) {
          cardSpacing = minCardSpacing;
        }
    }
    // There is one slot per hand position, and every hand loop indexes it, so the hand may hold at
    // most 13 cards.
    raisedCards = new byte[13];
    resetSlots();
  }

  /**
   * Builds the screen on first use. After releaseInstance or clears, the next call builds a fresh
   * one.
   */
  public static CardMenu getInstance() {
    if (instance == null) {
      instance = new CardMenu(4);
    }

    return instance;
  }

  public final void load(Vector items, int stake) {
    super.load(items, stake);
    // The back command becomes the left soft key, then seats are recomputed for the loaded panels.
    buttonLeft = backItem;
    updateSlots();
  }

  public final void resetSlots() {
    for (int i = 0; i < 13; i++) {
      raisedCards[i] = -1;
    }
  }

  /**
   * Each occupied panel's seat is the number of places it sits after the local panel. For example,
   * with selfIndex 2 of 4, panel 3 gets seat 1, panel 0 gets seat 2 and panel 1 gets seat 3.
   */
  public final void updateSlots() {
    int totalSlots = panels.length;
    // bottom
    positions[selfIndex].setSeat(0);

    // Các người còn lại
    for (int i = 0;i<totalSlots;i++) {
      int slot = (selfIndex + i) % totalSlots;

      Panel player = panels[slot];

      // Only panels with a non-empty title and a playerId other than -1 are reseated. Empty panels
      // keep whatever seat they had before.
      if ((player != null) && (player.title.length() > 0) && (player.playerId != -1)) {
        positions[slot].setSeat(i);
      }
    }
  }

  /**
   * Order matters: setTurn copies turnLength into turnTimer, so turnTime is stored
   * afterwards to take effect now and on every later turn.
   */
  public final void startRound(int firstTurn, byte turnTime, Vector cards) {
    // Khởi tạo
    MainCanvas.closeAll();
    updateSlots();
    prepareRound();
    
    cardsLeft[0] = 
    cardsLeft[1] =
    cardsLeft[2] = 
    cardsLeft[3] = 13;
    pendingCards = null;
    // Khởi tạo lại
    placedCards.removeAllElements();
    // The hand is the caller's Vector itself, so the removals made in addCards also change the
    // caller's Vector.
    handCards = cards;
    layoutCards();

    // The hand check sees mustLeadLowest before it may be cleared below.
    if(MathUtil.checkHand(cards,mustLeadLowest)){
      NetClient.getInstance().sendHandCheck();
    }

    setTurn(firstTurn);

    // mustLeadLowest survives only if the round opens on the local player's turn.
    if (firstTurn != GameMidlet.localPanel.playerId && mustLeadLowest) {
      mustLeadLowest = false;
    }

    turnTimer = turnTime;

    turnLength = turnTime;
    selectedIndex = 0;
  }

  /**
   * Centres the hand along the bottom. Cards with cardId -1 are skipped and take no space.
   */
  private void layoutCards() {
    // Starting at 99 lets any visible card lower the value. With no visible card, minCardId stays
    // 99.
    minCardId = 99;
    int shown = 0;
    for (int i = 0; i < handCards.size(); i++) {
      if (((CardSprite) handCards.elementAt(i)).cardId != -1) shown++;
    }
    // Example: 13 visible cards, spacing 18 and centerX 120 give startX 120 - 117 = 3, so the
    // cards sit at 3, 21, ..., 219.
    int startX = GameScreen.centerX - shown * cardSpacing / 2;

    // This is the lowered row. The raised row used in update is a quarter card height higher.
    int startY = GameScreen.screenHeight - ButtonPanel.bottomMargin - (Assets.cardImage.getHeight() * 3 / 4); 
    
    int handLen = handCards.size();

    for (int i = 0; i < handLen; i++) {
      CardSprite card = (CardSprite) handCards.elementAt(i);
      if(card.cardId == -1) continue;
      // bottom
      card.targetY = startY;
      card.targetX = startX;

      startX+=cardSpacing;

      if (minCardId>card.cardId) {
        minCardId = card.cardId;
      }
    }
  }

  /**
   * mustBeat is false only when the local player already had the turn and keeps it.
   */
  private void setTurn(int turn) {
    if (currentTurn == GameMidlet.localPanel.playerId && turn == currentTurn) {
      mustBeat = false;
    } else {
      mustBeat = true;
    }

    currentTurn = turn;

    if (currentTurn == GameMidlet.localPanel.playerId) {
      buttonCenter = attackButton;
      buttonRight = skipButton;
    } else {
      buttonCenter = null;
      buttonRight = null;
    }

    turnTimer = turnLength;

    // When panelIndex gives -1, the timer tile keeps its previous position.
    int slotIndex = panelIndex(currentTurn);
    
    if (slotIndex != -1) {
      // The timer sits 20 pixels above the anchor of that player's seat.
      timerX = slotX[positions[slotIndex].seat];
      timerY = slotY[positions[slotIndex].seat] - 20;
    }
  }

  public final void showMessage(int player, byte[] msgcards, String msg) {
    if (!isPlaying()) {
      setPlaying(true);
      updateSlots();
    }

    // The cards are put on the table as that player's play, with -1 as the next turn and their
    // count as cards left.
    addCards(player, msgcards, -1, (byte) msgcards.length);

    MainCanvas.showAlert(msg, new MenuItem((byte) 1, new ActionResetScreen(this)));
  }

  public final void setPanel(Panel player, int index) {
    super.setPanel(player, index);
    updateSlots();
  }

  /**
   * Labels the skipping player's panel and passes the turn on. With clearTable set, it also
   * empties the table and pendingCards first.
   */
  public final void skipTurn(int player, int turn, boolean clearTable) {
    if (!isPlaying()) {
      setPlaying(true);
      updateSlots();
    }

    if (player == GameMidlet.localPanel.playerId) {
      mustLeadLowest = false;
    }

    if (clearTable) {
      placedCards.removeAllElements();
      pendingCards = null;
    }

    // Nút bỏ lượt
    Panel playerSlot = panelById(player);

    if (playerSlot != null) {
        playerSlot.setText("Bỏ lượt");
    }

    // Chọn nút
    setTurn(turn);
  }

  /**
   * The player must map to a slot 0..3, because the index addresses cardsLeft and slots.
   */
  public final void addCards(int player, byte[] cards, int nextTurn, byte remainNumber) {
    int offsetX, offsetY, slotIndex;

    if (!isPlaying()) {
      setPlaying(true);
      updateSlots();
    }

    // Tính vị trí
    setTurn(nextTurn);

    slotIndex = panelIndex(player);
    cardsLeft[slotIndex] = remainNumber;

    // Short plays are centred and shifted by randomRange(-5, 5). For example, 3 cards at cardWidth
    // 30 start at centerX - (90 + 30) / 2 = centerX - 60. Plays of nine or more cards use the
    // narrower hand spacing with no jitter.
    int width = cards.length * cardWidth;
    offsetX = GameScreen.centerX - (width + cardWidth) / 2 + MathUtil.randomRange(-5, 5);
    int spacing = cardWidth;

    if (cards.length >= 9) {
      offsetX = GameScreen.centerX - cards.length * cardSpacing / 2;
      spacing = cardSpacing;
    }

    // Table row: 10 pixels above the middle of the area over the button bar, also jittered.
    offsetY = (GameScreen.screenHeight - ButtonPanel.bottomMargin) / 2 - 10 + MathUtil.randomRange(-5, 5);

    for (int i = 0; i < cards.length; i++) {
      CardSprite card = new CardSprite(cards[i]);
      // Each card starts at the player's panel and slides to its target in onFrame.
      card.x = positions[slotIndex].x;
      card.y = positions[slotIndex].y;
      card.targetX = offsetX + i * spacing;
      card.targetY = offsetY;

      // Only the first hand card with a matching cardId is removed.
      if (player == GameMidlet.localPanel.playerId) {
        for (int j = 0; j < handCards.size(); j++) {
          CardSprite handCard = (CardSprite) handCards.elementAt(j);
          if (handCard.cardId == cards[i]) {
            handCards.removeElement(handCard);
            break;
          }
        }
      }

      placedCards.addElement(card);
    }

    // After a local play, the hand closes up, every card is lowered, and the arrow goes back to
    // position 0, or to -1 once the hand is empty.
    if (player == GameMidlet.localPanel.playerId) {
      // a play of the player's own landed (also one the server made when the turn ran out)
      mustLeadLowest = false;
      layoutCards();
      resetSlots();
      selectedIndex = 0;

      if (handCards.size() == 0) {
        selectedIndex = -1;
        return;
      }

      return;
    }

    // Only plays by other players are kept as pendingCards.
    this.pendingCards = cards;
  }

  /**
   * Drops the singleton along with its arrays and vectors. The old object must not be painted or
   * updated afterwards, because its panels and hand are null.
   */
  public static void releaseInstance() {
    if (instance != null) {
      instance.panels = null;
      instance.positions = null;
      instance.raisedCards = null;

      instance.placedCards = null;
      instance.handCards = null;
    }

    instance = null;
  }

  public final void paint(Graphics g) {
    // Removes any translation and clip left by earlier drawing, so that the coordinates below are
    // screen pixels.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

    g.setColor(0x7C5106);
    g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

    int numPlayers = panels.length;

    for (int i = 0; i < numPlayers; i++) {
      Panel player = panels[i];
      if (player == null || player.playerId == -1) {
        continue;
      }

      int x = positions[i].x;
      int y = positions[i].y;
      int seat = positions[i].seat;

      int h = 15;

      player.drawIcons(g, x + 6, y + 2);

      TextRenderer.drawText(g, player.title, x + 16, y + 2, 0x3A001E, 17);

      TextRenderer.drawText(g, "" + player.money[0], x + 16, y + 18, 0xFFF600, 17);

      // Chat lines are stacked 15 pixels apart in a box above the panel. For seat 2, the box
      // starts at the panel's y instead.
      if (player.lines.size() > 0) {
        int boxHeight = h * player.lines.size();

        int textY = y - 20 - boxHeight;

        // slot top at bottom side of icon
        if (seat == 2) {
          textY = y;
        }

        PanelDrawer.drawHighlightBox(g, x + 16 - 35, textY, 70, boxHeight);

        int messageCount = player.lines.size();

        for (int j = 0; j < messageCount; j++) {
          TextRenderer.drawText(g, (String) player.lines.elementAt(j), x + 16, textY + j * h, 0, 17);
        }

        // age grows by one on each paint while lines are shown. Once it passes 50, all lines are
        // cleared at once.
        ++player.age;
        if (player.age > 50) {
          player.lines.removeAllElements();
        }
      }
    }

    if (countdown > 0) {
      TextRenderer.drawText(g, "" + countdown, GameScreen.centerX, GameScreen.centerY, 0xFFFFFF, 3);
    }

    if (isPlaying()) {
      if (turnTimer > 0) {
        PanelDrawer.drawLabelTile(g, timerX, timerY, "" + turnTimer);
      } else {
        PanelDrawer.drawLabelTile(g, timerX, timerY, "0");
      }

      int i;
      for (i = 0; i < handCards.size(); i++) {
        CardSprite pCard = (CardSprite) handCards.elementAt(i);
        if(pCard.cardId == -1) continue;
        pCard.paint(g);
      }

      // Arrow bob: off turn, the offset stays 0. On the local turn, the tick runs 1, 2, 3, and on
      // 3 the offset becomes 5 - 0 = 5 and the tick resets, so the next paint drops it back to 0.
      // The arrow is therefore lifted on one paint in three.
      if (selectedIndex != -1) {
        CardSprite pSelCard = (CardSprite) handCards.elementAt(selectedIndex);
        Assets.selectArrow.drawFrame(0, pSelCard.x, pSelCard.y - 25 - arrowOffset, 0, 20, g);
        ++arrowTick;
        if (arrowTick > 2 && currentTurn == GameMidlet.localPanel.playerId) {
          arrowOffset = 5 - arrowOffset;
          arrowTick = 0;
        } else {
          arrowOffset = 0;
        }
      }

      for (i = 0; i < placedCards.size(); i++) {
        CardSprite card = (CardSprite) placedCards.elementAt(i);
        if(card.cardId == -1) continue;
        card.paint(g);
      }
    }

    PanelDrawer.drawHeader(g);

    // Vẽ tiền
    TextRenderer.drawText(g, "" + GameMidlet.localPanel.money[0], 5, 10, 0xFFF600, 6);

    // Icon vàng
    int goldX = 5 + 3 + TextRenderer.font.stringWidth("" + GameMidlet.localPanel.money[0]);
    Assets.currencyIcons.drawFrame(0, goldX, 10, 0, 6, g);

    // Vẽ cược đã cược
    TextRenderer.drawText(g, "Tiền cược: "+stake, GameScreen.screenWidth - 10, 10, 0xFFF600, 10);

    // Ảnh cho màn hình cảm ứng
    if (MainCanvas.canvas.hasPointerEvents()) {
      g.drawImage(Assets.backImage, 10, 24, 0);
    }

    // Vẽ thanh action ở dưới
    if (ChatPanel.getInstance().visible) {
      // While the chat panel is open, its commands replace the screen's own soft keys in the
      // footer.
      PanelDrawer.drawFooterButtons(g, ChatPanel.getInstance().closeCommand, ChatPanel.getInstance().chatCommand, ChatPanel.getInstance().deleteCommand);
    } else {
      PanelDrawer.drawFooterButtons(g, this.buttonLeft, this.buttonCenter, this.buttonRight);
    }

    GameScreen.paintFloatingTexts(g);
    GameScreen.getInstance().drawMessageScroll(g);
  }

  public final void setItemText(int player, String message) {
    Panel playerSlot = panelById(player);

    if ((playerSlot != null) && (playerSlot.playerId != -1)) {
      playerSlot.setText(message);
    }
  }

  /**
   * Each call handles a tap first, then the down, up, left and right presses in that order. A
   * tap's synthetic up or down press therefore takes effect in the same call.
   */
  public final void update() {
    int i, j;

    if (isPlaying()) {
      if (MainCanvas.touched) {
        // Hand cards are scanned from last to first, so where cards overlap, the one drawn on top
        // wins. The hit box is a full card wide and three quarters of a card high. A tap selects
        // that card and becomes an up press if the card is lowered, or a down press if it is
        // raised.
        int maxIndex = -1;
        i = handCards.size() - 1;
        j = 0;
        
        int hitWidth = Assets.cardImage.getWidth();
        int hitHeight = Assets.cardImage.getHeight() * 3 / 4;

        while (i >= 0) {
          CardSprite pCard = (CardSprite) handCards.elementAt(i);
          if(pCard.cardId != -1){
            if (MainCanvas.isPointerIn(pCard.x, pCard.y, hitWidth, hitHeight)) {
              maxIndex = i;
              selectedIndex=maxIndex;
              break;
            }
          }
          --i;
        }

        if (maxIndex != -1) {
          if (maxIndex != selectedIndex) {
            selectedIndex = maxIndex;
          } else if (raisedCards[selectedIndex] == -1) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = true;
          } else {
            MainCanvas.keyPressed[MainCanvas.keyDown] = true;
          }
        }
      }

      if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
        MainCanvas.keyPressed[MainCanvas.keyDown] = false;

        // With no valid selection, the press is consumed and update returns early, which skips
        // super.update() for this frame.
        if(selectedIndex < 0 || selectedIndex >= handCards.size()) return;

        j = GameScreen.screenHeight - ButtonPanel.bottomMargin - (Assets.cardImage.getHeight() * 3 / 4); 

        CardSprite card = (CardSprite) handCards.elementAt(selectedIndex);
        // Nothing changes if the card already sits on the lowered row. The check uses its current
        // y, not targetY.
        if(card.y != j){
          card.targetY = j;
          raisedCards[selectedIndex] = -1;
        }
      }

      if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
        MainCanvas.keyPressed[MainCanvas.keyUp] = false;

        if(selectedIndex < 0 || selectedIndex >= handCards.size()) return;

        // Raised row: a full card height above the button bar.
        j = GameScreen.screenHeight - ButtonPanel.bottomMargin - Assets.cardImage.getHeight();
        
        CardSprite card = (CardSprite) handCards.elementAt(selectedIndex);
        // Moves the card to the raised row and records its cardId.
        if(card.y != j){
          card.targetY = j;
          raisedCards[selectedIndex] = card.cardId;
        }
      }

      int start;
      if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
        MainCanvas.keyPressed[MainCanvas.keyLeft] = false;

        // Searches backwards with wrap-around, skipping cardId -1. If only the current card is
        // visible, the search comes back to it and the selection becomes -1.
        start = i = selectedIndex;

        for (j = 0; j < handCards.size(); j++) {
          --i;
          if (i < 0) {
            i = handCards.size() - 1;
          }
          CardSprite pCard = (CardSprite) handCards.elementAt(i);
          if(pCard.cardId != -1){
            selectedIndex = i;
            break;
          }
        }

        if (start == selectedIndex) {
          selectedIndex = -1;
        }
      }

      if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
        MainCanvas.keyPressed[MainCanvas.keyRight] = false;

        // Mirrors the left search, moving forward and wrapping to 0. From -1, the right search
        // starts at position 0, while the left search starts at the last card. An empty hand runs
        // no steps and ends at -1.
        start = i = selectedIndex;

        for (j = 0; j < handCards.size(); j++) {
          ++i;
          if (i == handCards.size()) {
            i = 0;
          }

          CardSprite pCard = (CardSprite) handCards.elementAt(i);
          if(pCard.cardId != -1){
            selectedIndex = i;
            break;
          }
        }

        if (start == selectedIndex) {
          selectedIndex = -1;
        }
      }

      // Any raised card switches the right soft key to deselect. setTurn puts the skip button back
      // on the next local turn.
      for (i = 0; i < handCards.size(); i++) {
        if (raisedCards[i] != -1) {
          buttonRight = deselectButton;
          break;
        }
      }
    }

    super.update();
  }

  public final void onFrame() {
    GameScreen.tickGameTimers();

    // The countdown drops by one per second of wall-clock time, not per frame.
    if (countdown > 0 && System.currentTimeMillis() - countdownTime>=1000) {
      --countdown;
      countdownTime = System.currentTimeMillis();
    }

    if (isPlaying()) {
      CardSprite card;
      int len = handCards.size();
      for (int i = 0; i < len; i++) {
        card = (CardSprite) handCards.elementAt(i);
        if(card.cardId != -1) card.moveStep();
      }

      len = placedCards.size();
      for (int i = 0; i < len; i++) {
        card = (CardSprite) placedCards.elementAt(i);
        if(card.cardId != -1) card.moveStep();
      }

      ++frameCount;

      // The turn timer drops once every 20 frames and passes -1 only once before setTurn restarts
      // it, so the timeout is sent once. With turnLength 30, that happens after 31 drops, about
      // 620 frames.
      if (frameCount % 20 == 0) {
        --turnTimer;
        if (turnTimer == -1 && currentTurn == GameMidlet.localPanel.playerId) {
          buttonCenter = null;
          buttonRight = null;

          NetClient.getInstance().sendTurnTimeout();
        }
      }
    }

    GameScreen.updateFloatingTexts();
    GameScreen.getInstance().updateMessageScroll();
  }

  /**
   * These static accessors give other classes in the package the hand Vector and the mustBeat
   * flag.
   */
  static Vector getHand(CardMenu menu)
  {
    return menu.handCards;
  }

  static boolean getMustBeat(CardMenu menu)
  {
    return menu.mustBeat;
  }

  public static void cinitclone() { }

  /**
   * Forgets the singleton without clearing its fields, unlike releaseInstance.
   */
  public static void clears() { instance = null; }

static 
{
  Static.regClass(40);
  cinitclone();
}

}
