package game;

import game.main.Dialog;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Main in-game panel. Most of its state is static and shared by the screen handlers in update.
 */
public final class Game extends ButtonPanel
{
  public boolean shown = false;
  public int frame;
  public boolean[] slotStates = new boolean[10];
  public boolean ready = false;
  public byte firstOption = 0;
  public byte secondOption = 0;
  /**
   * Indexed by tabIndex in screen 9, so it needs an entry for each of the 8 tabs.
   */
  private static byte[] tabRequestIds;
  public static String statusText;
  public static int tickCount;
  public static byte viewMode;
  public static int firstTabSize;
  public static boolean soundOn;
  public InputBox firstBox;
  public InputBox secondBox;
  public InputBox optionBox;
  public static byte facing;
  public static byte stage;
  public static Vector actors;
  public static Vector effects;
  public static Vector npcs;
  public static Vector drops;
  public static int screenWidth;
  public static int screenHeight;
  public static int centerX;
  public static int centerY;
  public static byte level;
  public static int panelWidth;
  public static int panelHeight;
  public static int panelX;
  public static int panelY;
  public static int[] columnOffsets;
  public static int cameraX;
  public static int cameraY;
  public static Slot[] primarySlots;
  public static Slot[] secondarySlots;
  public static byte slotKind;
  public static boolean inputLocked;
  public static Vector optionItems;
  public static Vector entries;
  public static Vector[] noticePages;
  public static byte screenId;
  public static byte focusArea;
  public static int selectedIndex;
  public Vector listItems = new Vector<>();
  public boolean editing;
  public InputBox editBox;
  public InputBox searchBox;
  public Vector menuEntries = new Vector<>();
  private int frameDelay;
  public static byte previousScreenId;
  int menuIndex;
  public static Guide guide;
  public static boolean movementLocked;
  public InputBox chatBox;
  public static byte tabIndex;
  public static byte channelIndex;
  public static byte subTabIndex;
  /**
   * Copied from screenWidth when the panel is built; later changes to screenWidth do not reach it.
   */
  public int viewWidth = Game.screenWidth;
  private int marqueeOffset;
  public static Vector[] chatTabs;
  public static boolean[] unreadTabs;
  public static byte[] slotFlags;
  public boolean confirmed;
  public String[] resultMessages;
  public static Vector pendingMessages;
  public static boolean showHints;
  public static int listCursor;
  /**
   * Cursor of screen 3, kept apart from listCursor so screens 1 and 3 each remember their own
   * position.
   */
  private static int rowCursor;
  public static boolean[] tabVisible;
  public static Animation animation;
  public static Backdrop backdrop;
  public static int areaId;
  public static int areaLevel;
  public byte animStep = 0;
  public static byte season;
  public static Vector friends;
  public static Clock clock;
  public Icon[] icons;
  public InputBox[] inputBoxes;
  public Image backgroundImage;
  public Image frameImage;
  public Image arrowImage;
  public Image iconImage;
  public Image cursorImage;
  public static Particle[] particles;
  private static String[] cachedLabels;
  public static boolean tutorialPaused;
  public static int hintX;
  public static int hintY;
  public static String[][] helpPages;
  public static int helpIndex;
  // 100 once the tutorial is finished
  public static byte tutorialStage;
  public static byte tutorialStep;
  /**
   * Screen 35 also uses this as its stop index; it is -1 once that animation has finished.
   */
  public static byte waypointIndex;
  public static byte messageIndex;
  /**
   * Counts up to 20 in a wait step and is reset there.
   */
  private static byte waitTicks;
  // pairs of x, y target coordinates per tutorial stage
  private static short[][] waypoints;
  // action type of each tutorial step
  private static byte[][] stepActions;
  public static Player companion;
  private static boolean rewardGiven;
  public InputBox upperBox;
  public InputBox lowerBox;
  public static Vector recentItems;

  /**
   * Per-frame update: it runs the tutorial script while the tutorial is unfinished, then the open
   * screen's handler or free movement, then the base panel update.
   */
  public final void update()
  {
    Game self = this;
    // Tutorial stage 100 means finished. While the tutorial runs, the companion is updated even
    // when the tutorial is paused.
    if (tutorialStage != 100) {
      if (companion != null) {
        companion.update();
      }
      if (!tutorialPaused) {
        // stepActions gives the action of each step, so every step index a stage reaches must
        // exist in that stage's row.
        switch (stepActions[tutorialStage][tutorialStep]) {
          case 0:
            {
              // show the step's hint text
              String[] lines;
              // The hint is wrapped to the screen width less 20 and rises by 15 pixels per line; 3
              // lines put it at screenHeight - 75.
              showHint(lines = Fonts.small.wrap(GameData.tutorialTexts[tutorialStage][Game.messageIndex], screenWidth - 20), screenWidth, centerX, screenHeight - lines.length * 15 - 30);
              // This step does not advance by itself; the center command does, and the hint is
              // rebuilt every frame until then.
              self.centerCommand = new Command((byte) 1, new TutorialNextAction(self));
              break;
            }
          case 1:
            {
              // walk the player and the companion to the next waypoint
              short targetX = waypoints[tutorialStage][waypointIndex << 1];
              short targetY = waypoints[tutorialStage][(waypointIndex << 1) + 1];
              // Snapping to the target once within 5 units lets the exact comparisons below finish
              // the walk instead of stepping past the target.
              if (MathUtil.abs(targetX - Player.current().posX) <= 5) {
                Player.current().posX = targetX;
              }
              if (MathUtil.abs(targetY - Player.current().posY) <= 5) {
                Player.current().posY = targetY;
              }
              // X is closed before Y, so the walk is an L shape, horizontal first, then vertical.
              // Direction -1 is used when x must grow, 0 when it must shrink, 2 when y must grow
              // and 1 when it must shrink. Action 9 is held while walking and 8 is set on arrival.
              if (Player.current().posX < targetX) {
                if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  // Velocity is only rewritten when it is zero or points the wrong way, so a
                  // running velocity is not reset every frame. In this step the player moves at
                  // speed - 1 while the companion uses the full speed.
                  Player.current().velocity = Player.current().speed - 1;
                }
              } else if (Player.current().posX > targetX) {
                if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -(Player.current().speed - 1);
                }
              } else if (Player.current().posY < targetY) {
                if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  Player.current().velocity = Player.current().speed - 1;
                }
              } else if (Player.current().posY > targetY) {
                if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -(Player.current().speed - 1);
                }
              }
              // The companion walks to the same waypoint by the same rules. This step and step 6
              // require companion to be set.
              if (MathUtil.abs(targetX - companion.posX) <= 5) {
                companion.posX = targetX;
              }
              if (MathUtil.abs(targetY - companion.posY) <= 5) {
                companion.posY = targetY;
              }
              if (companion.posX < targetX) {
                if (companion.direction != -1) {
                  companion.direction = -1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posX > targetX) {
                if (companion.direction != 0) {
                  companion.direction = 0;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              } else if (companion.posY < targetY) {
                if (companion.direction != 2) {
                  companion.direction = 2;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posY > targetY) {
                if (companion.direction != 1) {
                  companion.direction = 1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              }
              // The step ends only when both the player and the companion are within 5 units on
              // both axes. waypointIndex and tutorialStep move together, so the next walk step
              // reads the next pair.
              if (MathUtil.abs(targetX - Player.current().posX) <= 5 && MathUtil.abs(targetY - Player.current().posY) <= 5 && MathUtil.abs(targetX - companion.posX) <= 5
                  && MathUtil.abs(targetY - companion.posY) <= 5) {
                waypointIndex++;
                tutorialStep++;
                Player.current().action = 8;
                companion.action = 8;
                // Stages 2 and 8 report progress on arrival instead of at stage end, which is why
                // the stage-end step skips sending for those two. For stage 8 this happens only
                // when the arrival brings tutorialStep to 4.
                if (tutorialStage == 2) {
                  Network.getInstance().sendTutorialStep(tutorialStage + 1);
                }
                if (tutorialStage == 8 && tutorialStep == 4) {
                  Network.getInstance().sendTutorialStep(tutorialStage + 1);
                }
              }
              break;
            }
          case 2:
            {
              // walk only the player to the next waypoint
              short targetX = waypoints[tutorialStage][waypointIndex << 1];
              short targetY = waypoints[tutorialStage][(waypointIndex << 1) + 1];
              if (MathUtil.abs(targetX - Player.current().posX) <= 5) {
                Player.current().posX = targetX;
              }
              if (MathUtil.abs(targetY - Player.current().posY) <= 5) {
                Player.current().posY = targetY;
              }
              if (Player.current().posX < targetX) {
                if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  Player.current().velocity = Player.current().speed;
                }
              } else if (Player.current().posX > targetX) {
                if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -Player.current().speed;
                }
              } else if (Player.current().posY < targetY) {
                if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  Player.current().velocity = Player.current().speed;
                }
              } else if (Player.current().posY > targetY) {
                if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -Player.current().speed;
                }
              }
              if (MathUtil.abs(targetX - Player.current().posX) <= 5 && MathUtil.abs(targetY - Player.current().posY) <= 5) {
                waypointIndex++;
                tutorialStep++;
                Player.current().action = 8;
                // In stage 11, if equipment slot 5 already holds exactly one item of grade 4, the
                // script jumps straight to step 7 and the next message.
                if (tutorialStage == 11 && Equipment.slots[5].count == 1 && Equipment.slots[5].item.id != -1 && Equipment.slots[5].item.grade == 4) {
                  tutorialStep = 7;
                  Game.messageIndex++;
                }
              }
              break;
            }
          case 3:
            {
              // stage finished
              Game.messageIndex = 0;
              waypointIndex = 0;
              tutorialStep = 0;
              self.menuIndex = 0;
              // Stages 2 and 8 have already sent their progress during a walk step, so sending
              // here as well would report them twice.
              if (tutorialStage != 2 && tutorialStage != 8) {
                Network.getInstance().sendTutorialStep(tutorialStage + 1);
              }
              // Stages 0 to 14 chain into the next stage. Finishing stage 15 sets the sentinel
              // 100, which stops this script, removes the companion from actors and drops the
              // tutorial image.
              if (tutorialStage < 15) {
                startTutorialStage(tutorialStage + 1);
                break;
              }
              tutorialStage = 100;
              actors.removeElement(companion);
              companion = null;
              GameData.tutorialImage = null;
              break;
            }
          case 4:
            // Interactive step: the world keeps running, and taps on three 50 by 30 areas along
            // the bottom edge stand in for the left soft key, the fire key and the right soft key.
            self.updateWorld();
            if (Dialog.pointerEvent) {
              if (Dialog.pressedIn(0, screenHeight - 30, 50, 30)) {
                Dialog.keyPressed[Dialog.leftSoftKey] = true;
              }
              if (Dialog.pressedIn(screenWidth - 50, screenHeight - 30, 50, 30)) {
                Dialog.keyPressed[Dialog.rightSoftKey] = true;
              }
              if (Dialog.pressedIn(centerX - 25, screenHeight - 30, 50, 30)) {
                Dialog.keyPressed[Dialog.fireKey] = true;
              }
            }
            // Only the listed stages take input here; the other stages wait in this step.
            switch (tutorialStage) {
              case 0:
                if (Dialog.keyPressed[Dialog.fireKey]) {
                  Dialog.keyPressed[Dialog.fireKey] = false;
                  // The guide is removed and screen 0 opened only once the guide's state is 3.
                  if (guide != null && guide.state == 3) {
                    actors.removeElement(guide);
                    openScreen(0);
                    tutorialStep++;
                  }
                }
                break;
              case 1:
                if (screenId != 0) {
                  if (Dialog.keyPressed[Dialog.clearKey]) {
                    Dialog.keyPressed[Dialog.clearKey] = false;
                    getInstance().closeScreen();
                  }
                  break;
                }
                self.handleScreen0();
                if (Dialog.keyPressed[Dialog.leftSoftKey]) {
                  if (self.leftCommand != null) {
                    self.leftCommand.action.execute();
                  }
                  break;
                }
                if (Dialog.keyPressed[Dialog.rightSoftKey]) {
                  if (self.rightCommand != null) {
                    self.rightCommand.action.execute();
                    // The step advances only when the right command actually closed the screen,
                    // shown by screenId -1.
                    if (screenId == -1) {
                      tutorialStep++;
                    }
                  }
                  break;
                }
                if (Dialog.keyPressed[Dialog.fireKey] && self.centerCommand != null) {
                  self.centerCommand.action.execute();
                }
                break;
              case 3:
                if (screenId == 8) {
                  self.handleScreen8();
                  if (Dialog.keyPressed[Dialog.leftSoftKey]) {
                    if (self.leftCommand != null) {
                      self.leftCommand.action.execute();
                    }
                    break;
                  }
                  if (Dialog.keyPressed[Dialog.rightSoftKey]) {
                    if (self.rightCommand != null) {
                      self.rightCommand.action.execute();
                      if (screenId == -1) {
                        tutorialStep++;
                      }
                    }
                    break;
                  }
                  if (Dialog.keyPressed[Dialog.fireKey] && self.centerCommand != null) {
                    self.centerCommand.action.execute();
                  }
                }
                break;
              case 4:
                if (screenId != 10) {
                  if (Dialog.keyPressed[Dialog.fireKey]) {
                    Dialog.keyPressed[Dialog.fireKey] = false;
                    if (guide != null) {
                      guide.talk();
                    }
                  }
                  break;
                }
                self.handleScreen10();
                if (Dialog.keyPressed[Dialog.fireKey]) {
                  Dialog.keyPressed[Dialog.fireKey] = false;
                  if (self.centerCommand != null) {
                    self.centerCommand.action.execute();
                  }
                }
                if (Dialog.keyPressed[Dialog.leftSoftKey]) {
                  Dialog.keyPressed[Dialog.leftSoftKey] = false;
                  if (self.leftCommand != null) {
                    self.leftCommand.action.execute();
                  }
                }
                if (Dialog.keyPressed[Dialog.rightSoftKey]) {
                  Dialog.keyPressed[Dialog.rightSoftKey] = false;
                  if (self.rightCommand != null) {
                    self.rightCommand.action.execute();
                    if (screenId == -1) {
                      tutorialStep++;
                    }
                  }
                }
                break;
              case 5:
                if (Dialog.keyPressed[Dialog.fireKey]) {
                  Dialog.keyPressed[Dialog.fireKey] = false;
                  // Fire toggles the player between action 11 at (384, 120) and action 8 at (348,
                  // 132), and advances the step each time.
                  if (Player.current().action == 8) {
                    Player.current().action = 11;
                    Player.current().posX = 384;
                    Player.current().posY = 120;
                  } else {
                    Player.current().action = 8;
                    Player.current().posX = 348;
                    Player.current().posY = 132;
                  }
                  tutorialStep++;
                }
                break;
              case 9:
                self.handleMovementKeys();
                // Advances once equipment slot 5 holds an item with an id other than -1 and a
                // grade of 0 or more.
                if (Equipment.slots[5].item != null && Equipment.slots[5].item.id != -1 && Equipment.slots[5].item.grade >= 0) {
                  tutorialStep++;
                }
                break;
              case 11:
                // menuIndex picks entry 0 for a grade 4 item and entry 2 otherwise, so menuEntries
                // must hold at least 3 entries. At step 6, fire does not advance; only reaching
                // grade 4 does. An empty slot 5 advances at once.
                if (Equipment.slots[5].count != 0 && Equipment.slots[5].item != null && Equipment.slots[5].item.id != -1) {
                  if (Equipment.slots[5].item.grade == 4) {
                    self.menuIndex = 0;
                  } else {
                    self.menuIndex = 2;
                  }
                  if (tutorialStep == 6 && Equipment.slots[5].item.grade == 4) {
                    tutorialStep++;
                    break;
                  }
                  if (Dialog.keyPressed[Dialog.fireKey]) {
                    Dialog.keyPressed[Dialog.fireKey] = false;
                    ((MenuEntry) self.menuEntries.elementAt(self.menuIndex)).action.execute();
                    if (tutorialStep != 6) {
                      tutorialStep++;
                    }
                  }
                  break;
                }
                tutorialStep++;
                break;
              case 12:
                if (screenId != 0) {
                  if (Dialog.keyPressed[Dialog.clearKey]) {
                    Dialog.keyPressed[Dialog.clearKey] = false;
                    getInstance().closeScreen();
                    // Closing a sub-screen in stage 12 puts the selection back on slot 3.
                    Game.selectedIndex = 3;
                  }
                  break;
                }
                self.handleScreen0();
                if (Dialog.keyPressed[Dialog.leftSoftKey]) {
                  if (self.leftCommand != null) {
                    self.leftCommand.action.execute();
                  }
                  break;
                }
                if (Dialog.keyPressed[Dialog.fireKey]) {
                  if (self.centerCommand != null) {
                    // Progress is reported only the first time fire is used on a primary slot of
                    // type 3, and rewardGiven stops it from being sent again.
                    if (!rewardGiven && primarySlots[Game.selectedIndex].type == 3) {
                      Network.getInstance().sendTutorialStep(tutorialStage + 1);
                      rewardGiven = true;
                    }
                    self.centerCommand.action.execute();
                  }
                  break;
                }
                if (Dialog.keyPressed[Dialog.rightSoftKey] && self.rightCommand != null) {
                  self.rightCommand.action.execute();
                  if (screenId == -1) {
                    // Closing the screen before that report restarts the stage from step 0 with
                    // its counters cleared.
                    if (rewardGiven) {
                      tutorialStep++;
                      break;
                    }
                    tutorialStep = 0;
                    Game.messageIndex = 0;
                    waypointIndex = 0;
                  }
                }
                break;
              default:
                break;
            }
            // Every key flag is cleared after the stage handler, so a press this step did not use
            // does not carry into the next frame.
            Dialog.clearKeys();
            break;
          case 5:
            // This waits 20 updates before the next step. waitTicks is reset each time, so the
            // byte counter never overflows.
            if (++waitTicks >= 20) {
              waitTicks = 0;
              tutorialStep++;
            }
            break;
          case 6:
            {
              // walk only the companion to the next waypoint
              short targetX = waypoints[tutorialStage][waypointIndex << 1];
              short targetY = waypoints[tutorialStage][(waypointIndex << 1) + 1];
              if (MathUtil.abs(targetX - companion.posX) <= 5) {
                companion.posX = targetX;
              }
              if (MathUtil.abs(targetY - companion.posY) <= 5) {
                companion.posY = targetY;
              }
              if (companion.posX < targetX) {
                if (companion.direction != -1) {
                  companion.direction = -1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posX > targetX) {
                if (companion.direction != 0) {
                  companion.direction = 0;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              } else if (companion.posY < targetY) {
                if (companion.direction != 2) {
                  companion.direction = 2;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posY > targetY) {
                if (companion.direction != 1) {
                  companion.direction = 1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              }
              if (MathUtil.abs(targetX - companion.posX) <= 5 && MathUtil.abs(targetY - companion.posY) <= 5) {
                waypointIndex++;
                tutorialStep++;
                companion.action = 8;
              }
              break;
            }
          default:
            break;
        }
      }
    }
    // inputLocked skips everything below, including super.update(), but the tutorial script above
    // has already run.
    if (inputLocked) {
      return;
    }
    // Screens and free movement run only once the tutorial is finished; until then the stage
    // handlers above take input.
    if (tutorialStage == 100) {
      if (screenId > -1) {
        Game owner = this;
        // The label lets a tap handler inside a loop leave the whole switch after running a
        // command.
        screens: switch (screenId) {
          case 0:
            owner.handleScreen0();
            break;
          case 1:
            {
              Game panel = owner;
              if (owner.listItems != null && panel.listItems.size() != 0) {
                if (Dialog.pointerEvent) {
                  // The scan runs from the last item, so where rectangles overlap the later item
                  // wins the tap.
                  for (int i = panel.listItems.size() - 1; i >= 0; i--) {
                    Slot slot;
                    if (Dialog.tappedIn((slot = (ListSlot) panel.listItems.elementAt(i)).x, slot.y, slot.width, slot.height)) {
                      listCursor = i;
                      break;
                    }
                  }
                }
                int size = panel.listItems.size();
                // the list is laid out in rows of 7
                if (Dialog.keyPressed[Dialog.rightKey]) {
                  Dialog.keyPressed[Dialog.rightKey] = false;
                  if (++listCursor >= size) {
                    listCursor = 0;
                  }
                  ScrollPanel.scrollToRow(listCursor / 7);
                  break;
                }
                if (Dialog.keyPressed[Dialog.leftKey]) {
                  Dialog.keyPressed[Dialog.leftKey] = false;
                  if (--listCursor < 0) {
                    listCursor = size - 1;
                  }
                  ScrollPanel.scrollToRow(listCursor / 7);
                  break;
                }
                if (Dialog.keyPressed[Dialog.upKey]) {
                  Dialog.keyPressed[Dialog.upKey] = false;
                  // Up moves back one row of 7. From the first row it jumps to the same column in
                  // the last row, or to the row above that if the last row is too short. With 17
                  // items, cursor 2 goes to 16 and cursor 5 goes to 19 - 7 = 12.
                  if (listCursor - 7 >= 0 || (listCursor += size / 7 * 7) >= size) {
                    listCursor -= 7;
                  }
                  ScrollPanel.scrollToRow(listCursor / 7);
                  break;
                }
                if (Dialog.keyPressed[Dialog.downKey]) {
                  Dialog.keyPressed[Dialog.downKey] = false;
                  // Down moves one row on when that item exists. If the row below is too short it
                  // goes to the last item, and from the last row it wraps to the same column in
                  // the first row. With 17 items, 9 goes to 16, 12 goes to 16 and 15 goes to 1.
                  if (listCursor + 7 < size) {
                    listCursor += 7;
                  } else if (listCursor / 7 != size / 7) {
                    listCursor = size - 1;
                  } else {
                    listCursor %= 7;
                  }
                  ScrollPanel.scrollToRow(listCursor / 7);
                }
              }
              break;
            }
          case 2:
            {
              Game panel = owner;
              if (secondarySlots != null && secondarySlots.length != 0) {
                if (panel.editing) {
                  if (panel.editBox != null) {
                    panel.editBox.update();
                  }
                  break;
                }
                // A tap on the grid without focus only moves focus and selection. On the focused
                // grid, the first tap selects and a second tap on the same slot runs the center
                // command, then leaves the whole screen switch through the label.
                if (Dialog.pointerEvent && Dialog.pressedIn(panelX, panelY, panelWidth, panelHeight)) {
                  for (int i = primarySlots.length - 1; i >= 0; i--) {
                    if (focusArea != 0) {
                      if (Dialog.pressedIn(primarySlots[i].x, primarySlots[i].y, primarySlots[i].width, primarySlots[i].height)) {
                        if (Game.selectedIndex != i) {
                          Game.selectedIndex = i;
                        }
                        focusArea = 0;
                        layoutGrid(primarySlots.length, 3);
                        break;
                      }
                    } else if (Dialog.tappedIn(primarySlots[i].x, primarySlots[i].y, primarySlots[i].width, primarySlots[i].height)) {
                      if (Game.selectedIndex != i) {
                        Game.selectedIndex = i;
                      } else if (panel.centerCommand != null) {
                        panel.centerCommand.action.execute();
                        break screens;
                      }
                      if (focusArea != 0) {
                        focusArea = 0;
                        layoutGrid(primarySlots.length, 3);
                      }
                      break;
                    }
                  }
                  for (int i = secondarySlots.length - 1; i >= 0; i--) {
                    if (focusArea != 1) {
                      if (Dialog.pressedIn(secondarySlots[i].x, secondarySlots[i].y, secondarySlots[i].width, secondarySlots[i].height)) {
                        if (Game.selectedIndex != i) {
                          Game.selectedIndex = i;
                        }
                        focusArea = 1;
                        layoutGrid(secondarySlots.length, 2);
                        break;
                      }
                    } else if (Dialog.tappedIn(secondarySlots[i].x, secondarySlots[i].y, secondarySlots[i].width, secondarySlots[i].height)) {
                      if (Game.selectedIndex != i) {
                        Game.selectedIndex = i;
                      } else if (panel.centerCommand != null) {
                        panel.centerCommand.action.execute();
                        break screens;
                      }
                      if (focusArea != 1) {
                        focusArea = 1;
                        layoutGrid(secondarySlots.length, 2);
                      }
                      break;
                    }
                  }
                }
                if (focusArea == 1) {
                  // Right on the last secondary slot hands focus to the first primary slot instead
                  // of wrapping.
                  if (Dialog.keyPressed[Dialog.rightKey] && Game.selectedIndex == secondarySlots.length - 1) {
                    focusArea = 0;
                    Game.selectedIndex = 0;
                    layoutGrid(primarySlots.length, 3);
                    ScrollPanel.scrollToRow(Game.selectedIndex);
                    Dialog.keyPressed[Dialog.rightKey] = false;
                    break;
                  }
                  // selectedIndex + 7 past the end means the selection is in the last row. Focus
                  // drops to the primary grid and the column is kept with % 7.
                  if (Dialog.keyPressed[Dialog.downKey] && Game.selectedIndex + 7 >= secondarySlots.length) {
                    focusArea = 0;
                    Game.selectedIndex %= 7;
                    layoutGrid(primarySlots.length, 3);
                    Dialog.keyPressed[Dialog.downKey] = false;
                    break;
                  }
                  panel.leftCommand = null;
                  updateGridSelection(secondarySlots.length);
                  panel.centerCommand = new Command((byte) 1, new SecondaryUseAction(panel));
                  // The extra command is offered only outside area 1000, and only when the first
                  // secondary slot has type 2.
                  if (areaId != 1000 && secondarySlots[0].type == 2) {
                    panel.leftCommand = new Command((byte) 8, new SecondaryExtraAction(panel));
                  }
                  break;
                }
                if (Dialog.keyPressed[Dialog.upKey] && Game.selectedIndex < 7) {
                  focusArea = 1;
                  // Up from the first row of the primary grid moves into the secondary grid's last
                  // row in the same column, or to its last slot if that row is shorter. With 10
                  // secondary slots, column 1 becomes 8 and column 5 becomes 9.
                  if ((secondarySlots.length - 1) % 7 < Game.selectedIndex) {
                    Game.selectedIndex = secondarySlots.length - 1;
                  } else {
                    Game.selectedIndex = (secondarySlots.length - 1) / 7 * 7 + Game.selectedIndex;
                  }
                  layoutGrid(secondarySlots.length, 2);
                  ScrollPanel.scrollToRow(Game.selectedIndex);
                  Dialog.keyPressed[Dialog.upKey] = false;
                  break;
                }
                updateGridSelection(primarySlots.length);
                panel.centerCommand = null;
                panel.leftCommand = null;
                // The use and extra commands exist only for a slot holding an item (itemId other
                // than -1); an empty slot is handled by updateEmptySlot.
                if (primarySlots[Game.selectedIndex].itemId != -1) {
                  panel.centerCommand = new Command((byte) 1, new PrimaryUseAction(panel));
                  panel.leftCommand = new Command((byte) 2, new PrimaryExtraAction(panel));
                  break;
                }
                panel.updateEmptySlot();
              }
              break;
            }
          case 3:
            {
              Game panel = owner;
              if (owner.listItems != null && panel.listItems.size() != 0) {
                if (Dialog.pointerEvent) {
                  for (int i = panel.listItems.size() - 1; i >= 0; i--) {
                    Slot slot;
                    if (Dialog.tappedIn((slot = (RowSlot) panel.listItems.elementAt(i)).x, slot.y, slot.width, slot.height)) {
                      rowCursor = i;
                      break;
                    }
                  }
                }
                // Same navigation as screen 1, but with its own cursor rowCursor, so each list
                // keeps its position.
                int size = panel.listItems.size();
                if (Dialog.keyPressed[Dialog.rightKey]) {
                  Dialog.keyPressed[Dialog.rightKey] = false;
                  if (++rowCursor >= size) {
                    rowCursor = 0;
                  }
                  ScrollPanel.scrollToRow(rowCursor / 7);
                  break;
                }
                if (Dialog.keyPressed[Dialog.leftKey]) {
                  Dialog.keyPressed[Dialog.leftKey] = false;
                  if (--rowCursor < 0) {
                    rowCursor = size - 1;
                  }
                  ScrollPanel.scrollToRow(rowCursor / 7);
                  break;
                }
                if (Dialog.keyPressed[Dialog.upKey]) {
                  Dialog.keyPressed[Dialog.upKey] = false;
                  if (rowCursor - 7 < 0) {
                    if ((rowCursor += size / 7 * 7) >= size) {
                      rowCursor -= 7;
                    }
                  } else {
                    rowCursor -= 7;
                  }
                  ScrollPanel.scrollToRow(rowCursor / 7);
                  break;
                }
                if (Dialog.keyPressed[Dialog.downKey]) {
                  Dialog.keyPressed[Dialog.downKey] = false;
                  if (rowCursor + 7 < size) {
                    rowCursor += 7;
                  } else if (rowCursor / 7 != size / 7) {
                    rowCursor = size - 1;
                  } else {
                    rowCursor %= 7;
                  }
                  ScrollPanel.scrollToRow(rowCursor / 7);
                }
              }
              break;
            }
          case 4:
            {
              Game panel = owner;
              // The content area starts lower on tab 0 (72 instead of 50) because the channel
              // strip sits above it. A tap there stops scrolling.
              if (!Dialog.pointerDown && Dialog.tappedIn(panelX + 15, panelY + (Game.tabIndex == 0 ? 72 : 50), panelWidth - 30,
                  Layout.height - (Game.tabIndex == 0 ? 40 : 17))) {
                ScrollPanel.stopScroll();
              }
              if (Dialog.pointerEvent) {
                byte tab = 0;
                while (tab < 3) {
                  // There are three tab buttons, 24 pixels wide at a 29 pixel pitch; tab 2 starts
                  // at panelX + 73.
                  if (!Dialog.pressedIn(panelX + 15 + tab * 29, panelY + 22, 24, 24)) {
                    tab++;
                    continue;
                  }
                  Game.tabIndex = tab;
                  focusArea = 0;
                  unreadTabs[Game.tabIndex] = false;
                  if (Game.tabIndex != 0) {
                    // Tab 0 holds Channel objects whose lines leave room for the channel strip
                    // (height less 40). The other tabs hold their lines directly and get the
                    // taller area (height less 20).
                    ScrollPanel.setLines(chatTabs[Game.tabIndex], 15, Layout.height - 20);
                  } else if (chatTabs[0].size() > 0) {
                    ScrollPanel.setLines(((Channel) chatTabs[0].elementAt(channelIndex)).lines, 15, Layout.height - 40);
                  }
                  ScrollPanel.resetScroll();
                  break;
                }
                // Channels are laid out left to right at their own widths, so each one's x is the
                // sum of the widths before it.
                int channelX = panelX + 16;
                for (byte channel = 0; channel < chatTabs[0].size(); channel++) {
                  Channel channelEntry = (Channel) chatTabs[0].elementAt(channel);
                  if (Dialog.pressedIn(channelX, panelY + 49, channelEntry.width, 20)) {
                    channelIndex = channel;
                    focusArea = 1;
                    ScrollPanel.setLines(channelEntry.lines, 15, Layout.height - 40);
                    ScrollPanel.resetScroll();
                    selectChannel(channelIndex);
                    break;
                  }
                  channelX += channelEntry.width;
                }
              }
              if (panel.chatBox != null) {
                panel.chatBox.update();
              }
              // focusArea 0 is the tab row and 1 is the channel strip. Down only enters the strip
              // on tab 0, and only when that tab has channels.
              if (focusArea == 0) {
                if (Dialog.keyPressed[Dialog.rightKey]) {
                  Dialog.keyPressed[Dialog.rightKey] = false;
                  if (++Game.tabIndex >= 3) {
                    Game.tabIndex = 0;
                  }
                  if (Game.tabIndex != 0) {
                    focusArea = 0;
                  }
                  unreadTabs[Game.tabIndex] = false;
                  if (Game.tabIndex != 0) {
                    ScrollPanel.setLines(chatTabs[Game.tabIndex], 15, Layout.height - 20);
                  } else if (chatTabs[0].size() > 0) {
                    ScrollPanel.setLines(((Channel) chatTabs[0].elementAt(channelIndex)).lines, 15, Layout.height - 40);
                  }
                  ScrollPanel.resetScroll();
                } else if (Dialog.keyPressed[Dialog.leftKey]) {
                  Dialog.keyPressed[Dialog.leftKey] = false;
                  if (--Game.tabIndex < 0) {
                    Game.tabIndex = 2;
                  }
                  if (Game.tabIndex != 0) {
                    focusArea = 0;
                  }
                  unreadTabs[Game.tabIndex] = false;
                  if (Game.tabIndex != 0) {
                    ScrollPanel.setLines(chatTabs[Game.tabIndex], 15, Layout.height - 20);
                  } else if (chatTabs[0].size() > 0) {
                    ScrollPanel.setLines(((Channel) chatTabs[0].elementAt(channelIndex)).lines, 15, Layout.height - 40);
                  }
                  ScrollPanel.resetScroll();
                }
                if (Dialog.keyPressed[Dialog.downKey]) {
                  Dialog.keyPressed[Dialog.downKey] = false;
                  if (Game.tabIndex == 0 && chatTabs != null && chatTabs[0].size() > 0) {
                    focusArea = 1;
                  }
                }
              } else if (focusArea == 1) {
                if (Dialog.keyPressed[Dialog.rightKey]) {
                  Dialog.keyPressed[Dialog.rightKey] = false;
                  if (++channelIndex >= chatTabs[0].size()) {
                    channelIndex = 0;
                  }
                  ScrollPanel.setLines(((Channel) chatTabs[0].elementAt(channelIndex)).lines, 15, Layout.height - 40);
                  ScrollPanel.resetScroll();
                  selectChannel(channelIndex);
                } else if (Dialog.keyPressed[Dialog.leftKey]) {
                  Dialog.keyPressed[Dialog.leftKey] = false;
                  if (--channelIndex < 0) {
                    // channelIndex is a byte, so the channel count must stay within its range.
                    channelIndex = (byte) (chatTabs[0].size() - 1);
                  }
                  ScrollPanel.setLines(((Channel) chatTabs[0].elementAt(channelIndex)).lines, 15, Layout.height - 40);
                  ScrollPanel.resetScroll();
                  selectChannel(channelIndex);
                }
                if (Dialog.keyPressed[Dialog.upKey]) {
                  Dialog.keyPressed[Dialog.upKey] = false;
                  focusArea = 0;
                }
              }
              // Held up and down scroll the text one step per frame, whatever has focus.
              if (Dialog.keyHeld[Dialog.downKey]) {
                ScrollPanel.scrollBy(1);
                break;
              }
              if (Dialog.keyHeld[Dialog.upKey]) {
                ScrollPanel.scrollBy(-1);
              }
              break;
            }
          case 5:
            {
              ButtonPanel basePanel = owner;
              if (optionItems.size() != 0) {
                if (Dialog.pointerEvent && Dialog.pressedIn(panelX, panelY, panelWidth, panelHeight)) {
                  for (int i = optionItems.size() - 1; i >= 0; i--) {
                    // Option rows are 30 pixels high starting at panelY + 35, so row 2 starts at
                    // panelY + 95. A first tap selects a row, and a tap on the selected row runs
                    // the center command.
                    if (Dialog.tappedIn(panelX + 12, panelY + 35 + i * 30, panelWidth - 24, 30)) {
                      if (Game.selectedIndex != i) {
                        Game.selectedIndex = i;
                        ScrollPanel.scrollToRow(i);
                        break;
                      }
                      if (basePanel.centerCommand != null) {
                        basePanel.centerCommand.action.execute();
                      }
                      break;
                    }
                  }
                }
                if (Dialog.keyPressed[Dialog.upKey]) {
                  Dialog.keyPressed[Dialog.upKey] = false;
                  if (--Game.selectedIndex < 0) {
                    Game.selectedIndex = optionItems.size() - 1;
                  }
                  ScrollPanel.scrollToRow(Game.selectedIndex);
                }
                if (Dialog.keyPressed[Dialog.downKey]) {
                  Dialog.keyPressed[Dialog.downKey] = false;
                  if (++Game.selectedIndex >= optionItems.size()) {
                    Game.selectedIndex = 0;
                  }
                  ScrollPanel.scrollToRow(Game.selectedIndex);
                }
              }
              break;
            }
          case 6:
            {
              Game panel = owner;
              if (Dialog.pointerEvent) {
                touchTabs(2);
                panel.refreshNotices();
                int offsetY = 0;
                for (byte index = 0; index < noticePages[Game.tabIndex].size(); index++) {
                  Notice notice = (Notice) noticePages[Game.tabIndex].elementAt(index);
                  // Notices differ in height: each takes its line count times 15 plus a 13 pixel
                  // gap, so after a 2-line notice the next one starts 43 pixels lower.
                  if (Dialog.tappedIn(panelX + 16, panelY + 50 + offsetY, panelWidth, notice.lines.length * 15)) {
                    Game.selectedIndex = index;
                    ScrollPanel.scrollToEntry(index);
                    break;
                  }
                  offsetY += notice.lines.length * 15 + 13;
                }
              }
              if (!Dialog.keyPressed[Dialog.leftKey] && !Dialog.keyPressed[Dialog.rightKey]) {
                // Up and down stop at the ends of the notice list instead of wrapping.
                if (Dialog.keyPressed[Dialog.upKey]) {
                  Dialog.keyPressed[Dialog.upKey] = false;
                  if (noticePages[Game.tabIndex].size() != 0) {
                    if (--Game.selectedIndex < 0) {
                      Game.selectedIndex = 0;
                    }
                    ScrollPanel.scrollToEntry(Game.selectedIndex);
                  }
                  break;
                }
                if (Dialog.keyPressed[Dialog.downKey]) {
                  Dialog.keyPressed[Dialog.downKey] = false;
                  if (noticePages[Game.tabIndex].size() != 0) {
                    if (++Game.selectedIndex >= noticePages[Game.tabIndex].size()) {
                      Game.selectedIndex = noticePages[Game.tabIndex].size() - 1;
                    }
                    ScrollPanel.scrollToEntry(Game.selectedIndex);
                  }
                }
                break;
              }
              Dialog.keyPressed[Dialog.leftKey] = false;
              Dialog.keyPressed[Dialog.rightKey] = false;
              // Left or right toggles between the two notice tabs. The list is only reloaded when
              // the new tab has entries.
              Game.tabIndex = (byte) (Game.tabIndex == 0 ? 1 : 0);
              if (noticePages[Game.tabIndex].size() > 0) {
                ScrollPanel.setEntries(noticePages[Game.tabIndex], 15, Layout.height - 2);
              }
              panel.refreshNotices();
              break;
            }
          case 7:
            owner.handleScreen7();
            break;
          case 8:
            owner.handleScreen8();
            break;
          case 9:
            {
              Game panel = owner;
              if (Dialog.pointerEvent) {
                byte previousTab = Game.tabIndex;
                for (byte tab = 0; tab < 8; tab++) {
                  if (Dialog.pressedIn(panelX + 15 + tab * 29 - ScrollPanel.offsetX, panelY + 22, 24, 24)) {
                    Game.tabIndex = tab;
                    ScrollPanel.scrollToTab(tab);
                    break;
                  }
                }
                // A tab change asks for that tab's data with request -20 and the tab's id. It also
                // clears the pointer so the same tap is not read again as a row tap below.
                if (previousTab != Game.tabIndex) {
                  Network.getInstance().sendRequest(-20, (int) tabRequestIds[Game.tabIndex]);
                  Dialog.clearPointer();
                }
                for (byte row = 0; row < entries.size(); row++) {
                  if (Dialog.tappedIn(panelX + 16, panelY + 50 + row * 30, panelWidth, 30)) {
                    if (Game.selectedIndex != row) {
                      Game.selectedIndex = row;
                      panel.refreshEntryCommands();
                      ScrollPanel.scrollToRow(Game.selectedIndex);
                      break;
                    }
                    // On tab 5 a second tap on a row does not run the center command.
                    if (panel.centerCommand != null && Game.tabIndex != 5) {
                      panel.centerCommand.action.execute();
                    }
                    break;
                  }
                }
              }
              if (Dialog.keyPressed[Dialog.rightKey]) {
                Dialog.keyPressed[Dialog.rightKey] = false;
                if (++Game.tabIndex >= 8) {
                  Game.tabIndex = 0;
                }
                panel.refreshEntryCommands();
                ScrollPanel.scrollToTab(Game.tabIndex);
                Network.getInstance().sendRequest(-20, (int) tabRequestIds[Game.tabIndex]);
                Dialog.clearPointer();
              } else if (Dialog.keyPressed[Dialog.leftKey]) {
                Dialog.keyPressed[Dialog.leftKey] = false;
                if (--Game.tabIndex < 0) {
                  Game.tabIndex = 7;
                }
                panel.refreshEntryCommands();
                ScrollPanel.scrollToTab(Game.tabIndex);
                Network.getInstance().sendRequest(-20, (int) tabRequestIds[Game.tabIndex]);
                Dialog.clearPointer();
              }
              if (entries.size() != 0) {
                if (Dialog.keyPressed[Dialog.upKey]) {
                  Dialog.keyPressed[Dialog.upKey] = false;
                  if (--Game.selectedIndex < 0) {
                    Game.selectedIndex = entries.size() - 1;
                  }
                  panel.refreshEntryCommands();
                  ScrollPanel.scrollToRow(Game.selectedIndex);
                  // marqueeOffset is reset on every selection change so the new row's text starts
                  // unscrolled.
                  panel.marqueeOffset = 0;
                } else if (Dialog.keyPressed[Dialog.downKey]) {
                  Dialog.keyPressed[Dialog.downKey] = false;
                  if (++Game.selectedIndex >= entries.size()) {
                    Game.selectedIndex = 0;
                  }
                  panel.refreshEntryCommands();
                  ScrollPanel.scrollToRow(Game.selectedIndex);
                  panel.marqueeOffset = 0;
                }
                if (Game.tabIndex == 5) {
                  // scroll text that is too wide for the row
                  PriceTag entry = (PriceTag) entries.elementAt(Game.selectedIndex);
                  int textWidth;
                  // Text wider than the 130 pixel row (name plus price plus 75 for the rest of the
                  // row) scrolls left one pixel per frame. Once it has moved its full width it
                  // restarts at 130, past the right edge. A 100 pixel text gives 175, so the
                  // offset runs from 0 down to -175 and then jumps to 130.
                  if ((textWidth = Fonts.bold.stringWidth(new StringBuffer(String.valueOf(entry.name)).append(entry.price).toString())
                      + 75) > 130) {
                    panel.marqueeOffset--;
                    if (MathUtil.abs(panel.marqueeOffset) >= textWidth) {
                      panel.marqueeOffset = 130;
                    }
                  }
                }
              }
              break;
            }
          case 10:
            owner.handleScreen10();
            break;
          case 11:
            owner.handleScreen11();
            break;
          case 12:
            owner.handleScreen12();
            break;
          case 13:
            owner.handleScreen13();
            break;
          case 14:
            owner.handleScreen14();
            break;
          case 15:
            owner.handleScreen15();
            break;
          case 16:
            owner.handleScreen16();
            break;
          case 17:
            owner.handleScreen17();
            break;
          case 18:
            handleScreen18();
            break;
          case 19:
            {
              Game panel = owner;
              // Screen 19 shares screen 7's handler.
              owner.handleScreen7();
              break;
            }
          case 20:
            owner.handleScreen20();
            break;
          case 21:
            owner.handleScreen21();
            break;
          case 22:
            owner.handleScreen22();
            break;
          case 23:
            owner.handleScreen23();
            break;
          case 24:
            owner.handleScreen24();
            break;
          case 25:
            owner.handleScreen25();
            break;
          case 26:
            handleScreen26();
            break;
          case 27:
            owner.handleScreen27();
            break;
          case 28:
            handleScreen28();
            break;
          case 29:
            owner.handleScreen29();
            break;
          case 30:
            handleScreen30();
            break;
          case 31:
            owner.handleScreen31();
            break;
          case 32:
            owner.handleScreen32();
            break;
          case 33:
            owner.handleScreen33();
            break;
          case 34:
            owner.handleScreen34();
            break;
          case 35:
            {
              Game panel = owner;
              // This screen reuses waypointIndex, messageIndex and focusArea as animation
              // counters. focusArea counts frames, selectedIndex walks listItems and messageIndex
              // is the phase; -1 in either one marks the animation as finished.
              if (waypointIndex != -1 && Game.messageIndex != -1) {
                int limit = Game.messageIndex;
                // Each item is held for messageIndex frames. In phase 3 the hold grows with
                // selectedIndex and is capped at 10, so selectedIndex 4 gives 7 frames.
                if (Game.messageIndex == 3 && (limit = Game.messageIndex + Game.selectedIndex) >= 10) {
                  limit = 10;
                }
                if (++focusArea == limit) {
                  focusArea = 0;
                  // In phase 3 the run stops on the item whose index equals waypointIndex. Both
                  // counters are then set to -1 so this block no longer runs, and the first result
                  // message is shown.
                  if (Game.messageIndex == 3 && Game.selectedIndex == waypointIndex) {
                    waypointIndex = -1;
                    Game.messageIndex = -1;
                    Dialog.showConfirm(panel.resultMessages[0], new Command((byte) 1, new ResultCloseAction(panel)));
                    break;
                  }
                  // Passing the last list item starts the next phase from item 0.
                  if (++Game.selectedIndex == panel.listItems.size()) {
                    Game.messageIndex++;
                    Game.selectedIndex = 0;
                  }
                }
              }
              break;
            }
          case 36:
            owner.handleScreen36();
            break;
          case 37:
            owner.handleScreen37();
            break;
          case 38:
            owner.handleScreen38();
            break;
          case 39:
            owner.handleScreen39();
            break;
          case 40:
            {
              Game panel = owner;
              // A box that takes focus through its own update also moves the selection to its row.
              if (owner.upperBox != null) {
                panel.upperBox.update();
                if (panel.upperBox.focused) {
                  Game.selectedIndex = 0;
                }
              }
              if (panel.lowerBox != null) {
                panel.lowerBox.update();
                if (panel.lowerBox.focused) {
                  Game.selectedIndex = 2;
                }
              }
              if (Dialog.pointerEvent) {
                // The middle row (selectedIndex 1) lies just below the upper box, and taps on its
                // arrow areas at +80 and +150 become left and right presses. This code and the
                // focus code below expect both boxes to exist.
                if (Dialog.pressedIn(panel.upperBox.x, panel.upperBox.y + panel.upperBox.height / 2 + 5, panel.upperBox.width, panel.upperBox.height)) {
                  Game.selectedIndex = 1;
                }
                if (Game.selectedIndex == 1) {
                  if (Dialog.pressedIn(panel.upperBox.x + 80, panel.upperBox.y + panel.upperBox.height / 2 + 5, 20, panel.upperBox.height)) {
                    Dialog.keyPressed[Dialog.leftKey] = true;
                  }
                  if (Dialog.pressedIn(panel.upperBox.x + 150, panel.upperBox.y + panel.upperBox.height / 2 + 5, 20, panel.upperBox.height)) {
                    Dialog.keyPressed[Dialog.rightKey] = true;
                  }
                }
              }
              if (Dialog.keyPressed[Dialog.downKey]) {
                Dialog.keyPressed[Dialog.downKey] = false;
                if (++Game.selectedIndex == 3) {
                  Game.selectedIndex = 0;
                }
              } else if (Dialog.keyPressed[Dialog.upKey]) {
                Dialog.keyPressed[Dialog.upKey] = false;
                if (--Game.selectedIndex < 0) {
                  Game.selectedIndex = 2;
                }
              }
              // Rows 0 and 2 give the right soft key to their box's command. Row 1 has no right
              // command and uses left and right to cycle tabIndex through the palette.
              if (Game.selectedIndex == 0) {
                panel.upperBox.focused = true;
                panel.lowerBox.focused = false;
                panel.rightCommand = panel.upperBox.command;
                break;
              }
              if (Game.selectedIndex == 2) {
                panel.upperBox.focused = false;
                panel.lowerBox.focused = true;
                panel.rightCommand = panel.lowerBox.command;
                break;
              }
              panel.rightCommand = null;
              panel.upperBox.focused = false;
              panel.lowerBox.focused = false;
              if (Dialog.keyPressed[Dialog.leftKey]) {
                Dialog.keyPressed[Dialog.leftKey] = false;
                if (--Game.tabIndex < 0) {
                  Game.tabIndex = (byte) (GameData.palette.size - 1);
                }
              }
              if (Dialog.keyPressed[Dialog.rightKey]) {
                Dialog.keyPressed[Dialog.rightKey] = false;
                if (++Game.tabIndex >= GameData.palette.size) {
                  Game.tabIndex = 0;
                }
              }
              break;
            }
          case 41:
            owner.handleScreen41();
            break;
          case 42:
            {
              Game panel = owner;
              // Only rank 2 gets the box on tab 0 updated.
              if (Player.current().rank == 2 && Game.tabIndex == 0) {
                panel.upperBox.update();
              }
              if (Dialog.pointerEvent) {
                touchTabs(2);
                // Rank 0 cannot open tab 1; tapping it shows a message and drops back to tab 0.
                if (Player.current().rank == 0 && Game.tabIndex == 1) {
                  Dialog.showMessage("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n xem ph\u1ea7n n\u00e0y");
                  Game.tabIndex = 0;
                  break;
                }
                if (Player.current().rank != 0) {
                  panel.loadMemberTab(Game.tabIndex);
                }
              }
              if (Dialog.keyPressed[Dialog.leftKey] || Dialog.keyPressed[Dialog.rightKey]) {
                Dialog.keyPressed[Dialog.leftKey] = false;
                Dialog.keyPressed[Dialog.rightKey] = false;
                if (Player.current().rank == 0) {
                  Dialog.showMessage("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n xem ph\u1ea7n n\u00e0y");
                  break;
                }
                Game.tabIndex = (byte) (Game.tabIndex == 0 ? 1 : 0);
                panel.loadMemberTab(Game.tabIndex);
              }
              if (Dialog.keyPressed[Dialog.upKey]) {
                Dialog.keyPressed[Dialog.upKey] = false;
                if (--Game.selectedIndex < 0) {
                  // On tab 0, up from the top wraps to row 1 and down wraps at firstTabSize. Tab 1
                  // wraps over entries.
                  if (Game.tabIndex == 0) {
                    Game.selectedIndex = 1;
                  } else {
                    Game.selectedIndex = entries.size() - 1;
                  }
                }
                ScrollPanel.scrollToRow(Game.selectedIndex);
              }
              if (Dialog.keyPressed[Dialog.downKey]) {
                Dialog.keyPressed[Dialog.downKey] = false;
                Game.selectedIndex++;
                if (Game.tabIndex == 0) {
                  if (Game.selectedIndex >= firstTabSize) {
                    Game.selectedIndex = 0;
                  }
                } else if (Game.selectedIndex >= entries.size()) {
                  Game.selectedIndex = 0;
                }
                ScrollPanel.scrollToRow(Game.selectedIndex);
              }
              break;
            }
          case 43:
            owner.handleScreen43();
            break;
          case 44:
            owner.handleScreen44();
            break;
          case 45:
            {
              Game panel = owner;
              owner.lowerBox.update();
              panel.upperBox.update();
              // Up or down swaps focus between the two boxes and gives the right soft key to the
              // newly focused one.
              if (!Dialog.keyPressed[Dialog.upKey] && !Dialog.keyPressed[Dialog.downKey]) {
                break;
              }
              Dialog.keyPressed[Dialog.upKey] = false;
              Dialog.keyPressed[Dialog.downKey] = false;
              if (panel.lowerBox.focused) {
                panel.lowerBox.focused = false;
                panel.upperBox.focused = true;
                panel.rightCommand = panel.upperBox.command;
                break;
              }
              panel.lowerBox.focused = true;
              panel.upperBox.focused = false;
              panel.rightCommand = panel.lowerBox.command;
              break;
            }
          case 46:
            owner.handleScreen46();
            break;
          case 47:
            owner.handleScreen47();
            break;
          case 48:
            {
              Game panel = owner;
              if (Dialog.keyPressed[Dialog.upKey] || Dialog.keyPressed[Dialog.downKey]) {
                Dialog.keyPressed[Dialog.upKey] = false;
                Dialog.keyPressed[Dialog.downKey] = false;
                // If neither box is focused, up and down change nothing.
                if (panel.firstBox.focused) {
                  panel.secondBox.focused = true;
                  panel.firstBox.focused = false;
                  panel.rightCommand = panel.secondBox.command;
                } else if (panel.secondBox.focused) {
                  panel.firstBox.focused = true;
                  panel.secondBox.focused = false;
                  panel.rightCommand = panel.firstBox.command;
                }
              }
              // Box hit areas are centered on y, reaching height / 2 above it.
              if (Dialog.pressedIn(panel.firstBox.x, panel.firstBox.y - panel.firstBox.height / 2, panel.firstBox.width, panel.firstBox.height)) {
                panel.rightCommand = panel.firstBox.command;
              } else if (Dialog.pressedIn(panel.secondBox.x, panel.secondBox.y - panel.secondBox.height / 2, panel.secondBox.width, panel.secondBox.height)) {
                panel.rightCommand = panel.secondBox.command;
              }
              if (panel.firstBox != null && panel.secondBox != null) {
                panel.firstBox.update();
                panel.secondBox.update();
              }
              break;
            }
          case 49:
            owner.handleScreen49();
            break;
          case 50:
            owner.handleScreen50();
            break;
          case 51:
            owner.handleScreen51();
            break;
          case 53:
            {
              Game panel = owner;
              if (Dialog.pointerEvent) {
                int left = panel.optionBox.x;
                int rowY = panel.optionBox.y + panel.optionBox.height - 8;
                int width = panel.optionBox.width;
                int rowHeight = panel.optionBox.height - 5;
                if (Dialog.pressedIn(panel.optionBox.x, panel.optionBox.y - panel.optionBox.height / 2, width, rowHeight)) {
                  Game.selectedIndex = 0;
                  panel.focusOption(Game.selectedIndex);
                }
                if (Dialog.tappedIn(left, rowY, width, rowHeight)) {
                  Game.selectedIndex = 1;
                  panel.focusOption(Game.selectedIndex);
                }
                if (Game.selectedIndex == 1) {
                  // Row 1 has its arrow areas inside the row at both edges. Row 2 has them outside
                  // it, 50 pixels to the left and just past the right edge. Both become left and
                  // right presses.
                  if (Dialog.pressedIn(left, rowY, 30, rowHeight)) {
                    Dialog.keyPressed[Dialog.leftKey] = true;
                  }
                  if (Dialog.pressedIn(left + width - 30, rowY, 30, rowHeight)) {
                    Dialog.keyPressed[Dialog.rightKey] = true;
                  }
                }
                int thirdRowY = panel.optionBox.y + (panel.optionBox.height << 1) - 8;
                if (Dialog.pressedIn(left, thirdRowY, width, rowHeight)) {
                  Game.selectedIndex = 2;
                  panel.focusOption(Game.selectedIndex);
                }
                if (Game.selectedIndex == 2) {
                  if (Dialog.pressedIn(left - 50, thirdRowY, 30, rowHeight)) {
                    Dialog.keyPressed[Dialog.leftKey] = true;
                  }
                  if (Dialog.pressedIn(left + width, thirdRowY, 30, rowHeight)) {
                    Dialog.keyPressed[Dialog.rightKey] = true;
                  }
                }
              }
              // Up and down keep the selection within rows 0 to 2 and focus the box only on row 0.
              if (Dialog.keyPressed[Dialog.upKey]) {
                Dialog.keyPressed[Dialog.upKey] = false;
                if (Game.selectedIndex > 0) {
                  if (--Game.selectedIndex == 0) {
                    panel.optionBox.focused = true;
                  } else {
                    int current = Game.selectedIndex;
                    panel.optionBox.focused = false;
                  }
                }
              }
              if (Dialog.keyPressed[Dialog.downKey]) {
                Dialog.keyPressed[Dialog.downKey] = false;
                if (Game.selectedIndex < 2) {
                  if (++Game.selectedIndex == 0) {
                    panel.optionBox.focused = true;
                  } else {
                    int current = Game.selectedIndex;
                    panel.optionBox.focused = false;
                  }
                }
              }
              // Left and right flip the selected row's option between 0 and 1; row 0 is the text
              // box and has no option.
              if (Dialog.keyPressed[Dialog.rightKey] || Dialog.keyPressed[Dialog.leftKey]) {
                Dialog.keyPressed[Dialog.rightKey] = false;
                Dialog.keyPressed[Dialog.leftKey] = false;
                if (Game.selectedIndex == 1) {
                  if (panel.firstOption == 0) {
                    panel.firstOption = 1;
                  } else {
                    panel.firstOption = 0;
                  }
                } else if (Game.selectedIndex == 2) {
                  if (panel.secondOption == 0) {
                    panel.secondOption = 1;
                  } else {
                    panel.secondOption = 0;
                  }
                }
              }
              if (panel.optionBox != null) {
                panel.optionBox.update();
              }
              break;
            }
          case 54:
            owner.handleScreen54();
            break;
          case 55:
            owner.handleScreen55();
            break;
          case 56:
            owner.handleScreen56();
            break;
          default:
            break;
        }
      } else {
        // With no screen open, the player moves unless movementLocked is set, the world updates,
        // and the camera follows only while the player is not busy.
        if (!movementLocked) {
          handleMovementKeys();
        }
        updateWorld();
        if (!Player.busy) {
          updateCamera();
        }
      }
    }
    // Runs last, after this frame's handlers have set leftCommand, centerCommand and rightCommand.
    super.update();
  }
}
