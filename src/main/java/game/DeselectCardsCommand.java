/*
 * Lowers every raised card in the hand back to its resting row and marks its slot in raisedCards
 * as -1, meaning not selected. The right button becomes the skip button only when it is the local
 * player's turn.
 */
package game;

import game.main.MainCanvas;
import game.main.GameMidlet;

public final class DeselectCardsCommand implements Action {

  private CardMenu board;

  DeselectCardsCommand(CardMenu cm) {
    board = cm;
  }

  public final void perform() {
    if (board.currentTurn == GameMidlet.localPanel.playerId) {
      board.buttonRight = board.skipButton;
    } else {
      board.buttonRight = null;
    }
    MainCanvas.keyPressed[8] = false;
    for (int i = 0; i < board.raisedCards.length; i++) {
      if (i < CardMenu.getHand(board).size()) {
        // The resting top edge sits three quarters of a card height above the bottom margin; cards
        // already there keep their raisedCards entry.
        int targetY = GameScreen.screenHeight - ButtonPanel.bottomMargin
            - Assets.cardImage.getHeight() * 3 / 4;
        CardSprite card = (CardSprite) CardMenu.getHand(board).elementAt(i);
        if (card.y != targetY) {
          card.targetY = targetY;
          board.raisedCards[i] = -1;
        }
      }
    }
  }
}
