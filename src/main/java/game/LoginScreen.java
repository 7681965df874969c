/*
 * Drives the pre-game flow as a small state machine in `state`: 0 is the login form with its
 * sign-up, forgot-password and change-password variants, 1 waits after connect(), 2 is character
 * creation, 3 reveals scrolling text, and 4 picks a configuration. update() turns arrow keys and
 * taps into changes of `selected`, field focus and the inherited soft buttons, while onKey passes
 * typed keys to the focused field. onFrame animates and paint draws the farm map behind the UI of
 * the current state. The constructor loads the map and parks the player sprite. connect() reads
 * the server list from RMS or falls back to a default entry, then either connects and logs in at
 * once or opens a ScrollMenu2 picker.
 */
package game;

import game.main.MainCanvas;
import game.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends ButtonPanel {
  public static LoginScreen instance;

  /**
   * One of 0 to 4, matching the cases in update, onFrame and paint; states 1 and 3 take no input
   * here.
   */
  public byte state;
  public Button textName;
  /**
   * Either 0 or 1. It is 1 while the sign-up box under the form is highlighted, so the next
   * activation calls enterSignUp. paint also passes it as the frame index of that box.
   */
  byte signUpFocus;
  /**
   * Focused row. In state 0 it runs 0 to 3 (0 to 2 in sign-up mode, where row 3, the sign-up box,
   * does not exist). In state 2 it runs 0 to 2, and in state 4 it is 0 or 1 and indexes
   * Assets.configLabels.
   */
  public byte selected;
  public Button textPassword;
  public MenuItem menuMain;
  public boolean signUpMode;
  public boolean forgotPasswordMode;
  public boolean saveSession;
  public MenuItem menuForgotPassword;
  public String[] storyLines;
  /**
   * ChatMessage entries: connect shows .name in the picker and uses .text as host and .amount as
   * port.
   */
  public Vector servers;
  private Image logoLoading;
  private Image bg;
  public Button textCode;
  private MenuItem menuSelectServer;
  private MenuItem menuReg;
  public boolean changePasswordMode;
  public boolean isSelectServer;
  private MenuItem menuBackReg;
  /**
   * Two rows indexed by Player.skinIndex; each row's three values are copied to the player's head,
   * body and legs.
   */
  public short[][] skin;
  Button textDay;
  /**
   * Wraps within 0 to 3 and indexes Assets.optionNames in paint.
   */
  public byte optionIndex;
  private MenuItem menuSelectBorn;
  private MenuItem menuBackInputName;
  public MenuItem buttonSave;

  /**
   * The constructor resets GameScreen and reloads the map, so calling clears() and then this
   * method repeats those side effects.
   */
  public static LoginScreen getInstance() {
    if (instance == null)
      instance = new LoginScreen();
    return instance;
  }

  public static void clears() {
    instance = null;
  }

  static {
    Static.regClass(44);
    cinitclone();
  }

  public LoginScreen() {
    state = 0;
    selected = 0;
    saveSession = true;
    signUpMode = false;
    forgotPasswordMode = false;
    changePasswordMode = false;
    isSelectServer = false;
    skin = new short[2][3];
    servers = new Vector();

    // The login form is drawn over a live farm map, so the world is reset and loaded before any
    // field exists.
    GameScreen.getInstance().resetScreen();
    FarmGrid.loadPercent = 100;
    FarmGrid.load("map");
    // The player sprite leaves the active list here and is added back by openNumberInput for
    // character creation.
    GameScreen.activeSprites.removeElement(Player.current());
    Player.current().posX = 288;
    Player.current().posY = 192;
    // Centers the camera on the parked player, which sets the part of the map seen behind the
    // form.
    GameScreen.clampCamera(Player.current().posX, Player.current().posY);

    state = 0;
    logoLoading = Assets.imageLoader.loadImage("logoGame");
    bg = Assets.imageLoader.loadImage("login");
    textName = new Button();
    textName.setInputMode((byte) 0);
    textName.width = 120;
    textName.height = 20;
    // Horizontally centered: with width 120, the field starts 60 px left of centerX.
    textName.x = GameScreen.centerX - (textName.width >> 1);
    textName.y = GameScreen.loginFormY + 20;
    textName.setHeight(25);
    textName.label = Assets.userLabel;
    // Prefilled from the same RMS key that saveCredentials writes the name to.
    textName.setText(MathUtil.readString("nlcg_onac"));

    textPassword = new Button();
    textPassword.setInputMode((byte) 2);
    textPassword.width = 120;
    textPassword.height = 20;
    textPassword.x = textName.x;
    // The rows are stacked 25 px apart: name at loginFormY+20, password at +45 and code at +65.
    // Hit tests treat each y as the row's vertical middle.
    textPassword.y = textName.y + 25;
    textPassword.setHeight(25);
    textPassword.label = Assets.passLabel;
    // Prefilled from the password key that saveCredentials writes.
    textPassword.setText(MathUtil.readString("nlcg_onpass"));

    textCode = new Button();
    textCode.setInputMode((byte) 2);
    textCode.width = 120;
    textCode.height = 20;
    textCode.x = textPassword.x;
    textCode.y = textPassword.y + 25;
    textCode.setHeight(25);
    textCode.label = Assets.codeLabel;

    menuMain = new MenuItem((byte) 1, new SubmitLoginCommand(this));
    // Offered as the right button when row 2, the remember box, is selected in plain login mode.
    menuSelectServer = new MenuItem("Chọn", new ToggleRememberCommand(this));

    menuReg = new MenuItem((byte) 1, new RegisterCommand(this));
    menuForgotPassword = new MenuItem((byte) 1, new ForgotPasswordCommand(this));
    buttonSave = new MenuItem((byte) 1, new ChangePasswordCommand(this));

    menuSelectBorn = new MenuItem((byte) 1, new SubmitBirthdayCommand(this));
    menuBackInputName = new MenuItem((byte) 3, new InputNameBackCommand(this));

    // Reads the fields and menu items created above, so it must run last.
    resetMenu();
  }

  /**
   * Only the focused field gets the key. The code field takes keys only in sign-up or
   * change-password mode, state 2 feeds only textDay, and the other states ignore typed keys.
   */
  public final void onKey(int i) {
    switch (state) {
      case 0:
        if (textName.focused)
          textName.handleKey(i);
        else if (textPassword.focused)
          textPassword.handleKey(i);
        else if (textCode.focused && (changePasswordMode || signUpMode)) {
          textCode.handleKey(i);
        }
        break;
      case 1:
        break;
      case 2:
        if (this.textDay.focused)
          this.textDay.handleKey(i);
        break;
    }
  }

  public final void update() {
    switch (state) {
      case 0:
        // Forgot-password mode has only the password row (1) and the sign-up box (2), so Up and
        // Down just swap between them; from 0 the first press lands on 1.
        if (forgotPasswordMode) {
          if ((MainCanvas.keyPressed[MainCanvas.keyUp]) || (MainCanvas.keyPressed[MainCanvas.keyDown])) {
            // Both keys are cleared so one press is handled only once.
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            selected = (byte) (selected == 1 ? 2 : 1);
            if (selected == 2) {
              // On reaching row 2, the first time only highlights the box. If it was already
              // highlighted, for example by a tap, sign-up mode is entered.
              if (signUpFocus == 0) {
                signUpFocus = 1;
                textPassword.focused = false;
                buttonRight = null;
                buttonCenter = new MenuItem(((byte) 1), new OpenSignUpKeyCommand(this));
              } else {
                enterSignUp();
              }
            } else {
              textPassword.focused = true;
              signUpFocus = 0;
              buttonRight = textPassword.command;
              buttonCenter = menuForgotPassword;
            }
          }
          // The sign-up box hit area sits 60 px below the password row and is as tall as one
          // textBox frame; tapping it takes two steps, the same as the keys.
          if (MainCanvas.touched) {
            if (MainCanvas.isPointerIn(textName.x, textPassword.y + 60, textName.width, Assets.textBox.frameHeight)) {
              if (signUpFocus == 0) {
                signUpFocus = 1;
                textPassword.focused = false;
                buttonRight = null;
                buttonCenter = new MenuItem(((byte) 1), new OpenSignUpTapCommand(this));
              } else
                enterSignUp();
            } else if (MainCanvas.isPointerIn(textPassword.x, textPassword.y - textPassword.height / 2, textPassword.width,
                textPassword.height)) {
              textPassword.focused = true;
              signUpFocus = 0;
              buttonRight = textPassword.command;
              buttonCenter = menuForgotPassword;
            }
          }
        } else {
          // Wraps the row index. For example, in sign-up mode Up from 0 gives -1 and then 2, and
          // in login mode Down from 3 gives 4 and then 0.
          if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            selected--;
            if (selected < 0)
              selected = (byte) (this.signUpMode ? 2 : 3);
          } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            selected++;
            if (this.selected > (this.signUpMode ? 2 : 3))
              selected = 0;
          }
          if ((MainCanvas.keyPressed[MainCanvas.keyUp]) || (MainCanvas.keyPressed[MainCanvas.keyDown])) {
            // Cleared only after both keys were read above, so a press moves the selection once.
            MainCanvas.clearKeys();

            switch (selected) {
              case 0:
                textName.focused = true;
                textPassword.focused = false;
                textCode.focused = false;
                buttonRight = textName.command;
                signUpFocus = 0;
                break;
              case 1:
                textName.focused = false;
                textPassword.focused = true;
                textCode.focused = false;
                buttonRight = textPassword.command;
                signUpFocus = 0;
                break;
              case 2:
                textName.focused = false;
                textPassword.focused = false;
                // Row 2 is the code field only in sign-up or change-password mode; in plain login
                // it is the remember box and takes no focus.
                if (signUpMode || changePasswordMode) {
                  textCode.focused = true;
                  buttonRight = textCode.command;
                }
                signUpFocus = 0;
                break;
              case 3:
                textName.focused = false;
                textPassword.focused = false;
                textCode.focused = false;
                // Reaching row 3 when it is already highlighted runs the pending sign-up center
                // action instead of highlighting it again.
                if (signUpFocus == 1) {
                  buttonCenter.action.perform();
                } else {
                  signUpFocus = 1;
                  buttonRight = null;
                  buttonCenter = new MenuItem((byte) 1, new OpenSignUpKeyAction(this));
                }
                break;
              default:
                break;
            }
            // While the sign-up box is highlighted the right button is removed. Otherwise the
            // center button follows the mode, checked in the order forgot password, change
            // password, sign-up, then plain login.
            if (signUpFocus == 1) {
              buttonRight = null;
              buttonCenter = new MenuItem((byte) 1, new OpenSignUpSelectedAction(this));
            } else if (forgotPasswordMode)
              buttonCenter = menuForgotPassword;
            else if (changePasswordMode)
              buttonCenter = buttonSave;
            else if (signUpMode)
              buttonCenter = menuReg;
            else {
              buttonCenter = menuMain;
              if (selected == 2) {
                buttonRight = menuSelectServer;
              }
            }
          }

          if (MainCanvas.touched) {
            // Hit boxes are centered on y: they run from y - height/2 to y + height/2.
            if (MainCanvas.isPointerIn(textName.x, textName.y - textName.height / 2, textName.width, textName.height)) {
              selected = 0;
              textName.focused = true;
              textPassword.focused = false;
              textCode.focused = false;
              buttonRight = textName.command;
              signUpFocus = 0;
            } else if (MainCanvas.isPointerIn(textPassword.x, textPassword.y - textPassword.height / 2, textPassword.width,
                textPassword.height)) {
              selected = 1;
              textName.focused = false;
              textPassword.focused = true;
              textCode.focused = false;
              buttonRight = textPassword.command;
              signUpFocus = 0;
            }
            // The code row is tappable only in sign-up mode.
            if (signUpMode) {
              if (MainCanvas.isPointerIn(textCode.x, textCode.y - textCode.height / 2, textCode.width, textCode.height)) {
                selected = 2;
                textName.focused = false;
                textPassword.focused = false;
                textCode.focused = true;
                buttonRight = textCode.command;
              }
            }

            // A 20 px square at the right end of the password row, from y+15 down. It matches the
            // remember box that paint draws at loginFormY+60.
            if (MainCanvas.isPointerIn(textPassword.x + textPassword.width - 20, textPassword.y + 25 - 10, 20, 20)) {
              saveSession = !saveSession;
            }

            if (!signUpMode) {
              // Same two-step sign-up box as in the forgot-password branch, but it also sets
              // selected to 3.
              if (MainCanvas.isPointerIn(textName.x, textPassword.y + 60, textName.width, Assets.textBox.frameHeight)) {
                selected = 3;
                if (signUpFocus == 1) {
                  enterSignUp();
                } else {
                  signUpFocus = 1;
                  textName.focused = false;
                  textPassword.focused = false;
                  buttonRight = null;
                  buttonCenter = new MenuItem((byte) 1, new OpenSignUpTapAction(this));
                }
              }
            }

            if (forgotPasswordMode)
              buttonCenter = menuForgotPassword;
            else if (changePasswordMode)
              buttonCenter = buttonSave;
            else if (signUpMode)
              buttonCenter = menuReg;
            else {
              buttonCenter = menuMain;
              if (selected == 2) {
                buttonRight = menuSelectServer;
              }
            }
          }
        }
        break;
      case 1:
        break;
      case 2:
        if (MainCanvas.touched) {
          // Gender box geometry: same x and size as textDay, placed a row height plus 35 px above
          // it.
          int tempX = textDay.x;
          int tempY = textDay.y - textDay.height - 35;
          int tempW = textDay.width;
          int tempH = textDay.height;

          if (MainCanvas.isPointerIn(tempX, tempY, tempW, tempH)) {
            selected = 0;
            setInputActive(selected);
          }
          if (selected == 0) {
            // While the gender row is selected, taps in the 30 px strips left and right of its box
            // raise Left or Right. Those presses are handled by the key code later in this same
            // call.
            if (MainCanvas.isPointerIn(tempX - 30, tempY, 30, tempH)) {
              MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
            }

            if (MainCanvas.isPointerIn(tempX + tempW, tempY, 30, tempH)) {
              MainCanvas.keyPressed[MainCanvas.keyRight] = true;
            }
          }

          if (MainCanvas.isPointerIn(textDay.x, textDay.y - textDay.height / 2, tempW, tempH)) {
            selected = 1;
            setInputActive(selected);
          }
          // The option box starts 22 px below textDay's lower edge, matching where paint draws it
          // (10 + 12).
          int _tempY = textDay.y + (textDay.height >> 1) + 22;
          if (MainCanvas.isPointerIn(tempX, _tempY, tempW, tempH)) {
            selected = 2;
            setInputActive(selected);
          }
          if (selected == 2) {
            if (MainCanvas.isPointerIn(tempX - 30, _tempY, 30, tempH)) {
              MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
            }
            if (MainCanvas.isPointerIn(tempX + tempW, _tempY, 30, tempH)) {
              MainCanvas.keyPressed[MainCanvas.keyRight] = true;
            }
          }
        }
        // Up and Down wrap over the three rows. setInputActive gives textDay focus only on row 1.
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
          MainCanvas.keyPressed[MainCanvas.keyUp] = false;
          selected--;
          if (selected < 0) {
            selected = 2;
          }
          setInputActive(selected);
        }
        if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
          MainCanvas.keyPressed[MainCanvas.keyDown] = false;
          selected++;
          if (selected > 2) {
            selected = 0;
          }
          setInputActive(selected);
        }

        if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {

          MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
          if (selected == 0) {
            // Cycles skinIndex within 0 and 1 (0 wraps to 1) and copies that skin row onto the
            // player.
            Player.current().skinIndex--;
            if (Player.current().skinIndex < 0) {
              Player.current().skinIndex = 1;
            }

            Player.current().head = this.skin[Player.current().skinIndex][0];
            Player.current().body = this.skin[Player.current().skinIndex][1];
            Player.current().legs = this.skin[Player.current().skinIndex][2];
          } else if (selected == 2) {
            // Cycles optionIndex downward within 0 to 3, so 0 becomes 3.
            this.optionIndex--;
            if (this.optionIndex < 0) {
              this.optionIndex = 3;
            }
          }
        }
        if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
          MainCanvas.keyPressed[MainCanvas.keyRight] = false;

          if (selected == 0) {
            Player.current().skinIndex++;
            if (Player.current().skinIndex > 1) {
              Player.current().skinIndex = 0;
            }

            Player.current().head = this.skin[Player.current().skinIndex][0];
            Player.current().body = this.skin[Player.current().skinIndex][1];
            Player.current().legs = this.skin[Player.current().skinIndex][2];
          } else if (selected == 2) {
            this.optionIndex++;
            if (this.optionIndex > 3) {
              this.optionIndex = 0;
            }
          }

        }
        break;
      case 3:
        break;
      case 4:
        // Either a tap on the 120x40 area around the screen center or Left/Right flips between the
        // two configuration labels.
        if (MainCanvas.touched
            && MainCanvas.isPointerIn(GameScreen.centerX - 60, GameScreen.centerY - 8, 120, 40)) {
          selected = (byte) (selected == 0 ? 1 : 0);
        }

        if (MainCanvas.keyPressed[MainCanvas.keyLeft] || MainCanvas.keyPressed[MainCanvas.keyRight]) {
          MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
          MainCanvas.keyPressed[MainCanvas.keyRight] = false;
          selected = (byte) (selected == 0 ? 1 : 0);
        }
        break;
    }
    // Runs the ButtonPanel update after the state handling, in every state.
    super.update();
  }

  public final void onFrame() {
    // connect() sets isBusy on the direct-connect path, which stops all animation here.
    if (GameScreen.isBusy) {
      return;
    }
    // The map keeps updating in every state because it is drawn behind all of them.
    FarmGrid.update();

    switch (state) {
      case 0:
        // Only visible fields are updated: the name field is hidden in forgot-password mode, and
        // the code field is shown only in sign-up or change-password mode.
        if (!forgotPasswordMode)
          textName.update();
        if (signUpMode || changePasswordMode)
          textCode.update();
        textPassword.update();
        break;
      case 1:
        break;
      case 2:
        Player.current().update();
        // Makes the player pace vertically. Whenever it has stopped, it heads down (direction 2)
        // if above panelY+90, up (direction 1) if below panelY+150, and otherwise continues its
        // last direction. For example, starting at panelY+90 with direction 2, it moves down.
        if (Player.current().velocity == 0) {
          if (Player.current().posY < GameScreen.panelY + 90) {
            Player.current().direction = 2;
            Player.current().velocity = Player.current().speed;
          } else if (Player.current().posY > GameScreen.panelY + 150) {
            Player.current().direction = 1;
            Player.current().velocity = -Player.current().speed;
          } else if (Player.current().direction == 2) {
            Player.current().velocity = Player.current().speed;
          } else
            Player.current().velocity = -Player.current().speed;
          Player.current().action = 9;
        }
        if (this.textDay.focused)
          this.textDay.update();
        break;
      case 3:
        // Advances the text that paint case 3 draws with drawScrollText.
        GameScreen.advanceTextReveal();
        break;
    }
  }

  public final void paint(Graphics g) {
    // Nothing is drawn while busy, so the previous frame stays on screen.
    if (GameScreen.isBusy) {
      return;
    }
    g.setColor(8977407);
    g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    // The world is drawn in map coordinates shifted by the camera, in the order map, air, world,
    // ground.
    g.translate(-GameScreen.cameraX, -GameScreen.cameraY);
    FarmGrid.draw(g);
    Creature.paintAir(g);
    GameScreen.drawWorld(g);
    Creature.paintGround(g);
    // Translating by the negated current offset returns to screen coordinates for the UI below.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    switch (state) {
      case 0:
        // Graphics anchor 17 is TOP|HCENTER, so the panel hangs centered from 20 px above
        // loginFormY; anchor 3 centers the logo on its point.
        g.drawImage(this.bg, GameScreen.centerX, GameScreen.loginFormY - 20, 17);
        g.drawImage(this.logoLoading, GameScreen.centerX, GameScreen.screenHeight / 5, 3);
        if (!forgotPasswordMode) {
          if (!signUpMode) {
            if (!changePasswordMode) {
              // The remember box is a square with side textPassword.height, flush with the right
              // end of the password row and labelled to its left. It is shown only in plain login
              // mode.
              int rectX = textPassword.x + textPassword.width - textPassword.height;
              int rectY = GameScreen.loginFormY + 60;
              TextRenderer.drawText(g, Assets.rememberLabel, rectX - 5, rectY + (textPassword.height >> 1),
                  PanelDrawer.borderColor, 10);
              PanelDrawer.drawRoundPanel(g, rectX, rectY, textPassword.height, textPassword.height);
              if (saveSession) {
                g.drawImage(Assets.checkMark, rectX + (textPassword.height >> 1), rectY + (textPassword.height >> 1), 3);
                if (selected == 2) {
                  // Anchor 36 is BOTTOM|LEFT; the pointer marks row 2 whether or not the box is
                  // checked.
                  g.drawImage(Assets.pointerIcon, rectX + (textPassword.height >> 1),
                      rectY + (textPassword.height >> 1) + 8, 36);
                }
              } else {
                if (selected == 2) {
                  g.drawImage(Assets.pointerIcon, rectX + (textPassword.height >> 1),
                      rectY + (textPassword.height >> 1) + 8, 36);
                }
              }
            }
          }
        }
        if (!signUpMode) {
          // Frame signUpFocus draws the box highlighted (1) or normal (0).
          Assets.textBox.drawFrame(signUpFocus, textName.x, textPassword.y + 60, 0, 0, g);
        }
        if (!forgotPasswordMode)
          textName.paint(g);
        textPassword.paint(g);
        if (signUpMode || changePasswordMode) {
          textCode.paint(g);
        }
        break;
      case 2:
        // draw character making screen
        PanelDrawer.drawTopBar(g, Assets.headerText);

        Player.current().draw(g);
        // The rows here use the same geometry as the hit tests in update case 2, so taps line up
        // with what is drawn.
        int tempX = textDay.x;
        int tempY = textDay.y - textDay.height - 35;
        int tempW = textDay.width;
        int tempH = textDay.height;

        TextRenderer.drawText(g, Assets.genderLabel, tempX + (tempW >> 1), tempY - 8, 0, 3);
        PanelDrawer.drawRoundPanel(g, tempX, tempY, tempW, tempH);

        if (selected == 0) {
          PanelDrawer.drawSideMarkers(g, tempX, tempY + (tempH >> 1), tempW);
        }

        // skinIndex stays within 0 and 1 (see update), which keeps this index in range.
        TextRenderer.drawText(g, Assets.genderNames[Player.current().skinIndex], tempX + (tempW >> 1),
            tempY + (tempH >> 1), 0, 3);

        TextRenderer.drawText(g, Assets.numberLabel, tempX + (tempW >> 1),
            textDay.y - (textDay.height >> 1) - 2, 0, 33);
        this.textDay.paint(g);

        tempY = textDay.y + (textDay.height >> 1) + 10;
        TextRenderer.drawText(g, Assets.optionLabel, tempX + (tempW >> 1), tempY + 2, 0, 3);
        // The option box sits at textDay.y + height/2 + 22, the same offset update uses for
        // _tempY.
        tempY += 12;
        PanelDrawer.drawRoundPanel(g, tempX, tempY, tempW, tempH);
        if (selected == 2) {
          PanelDrawer.drawSideMarkers(g, tempX, tempY + (tempH >> 1), tempW);
        }
        TextRenderer.drawText(g, Assets.optionNames[this.optionIndex], tempX + (tempW >> 1),
            tempY + (tempH >> 1), 0, 3);
        break;
      case 3:
        g.setColor(0);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight + 1);
        PanelDrawer.drawTopBar(g, "");
        GameScreen.drawScrollText(g);
        break;
      case 4:
        g.setColor(0);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight + 1);
        PanelDrawer.drawHighlightBox(g, GameScreen.centerX - 70, GameScreen.centerY - 30, 140, 60);
        TextRenderer.drawText(g, "Chọn cấu hình", GameScreen.centerX, GameScreen.centerY,
            0, 33);

        // Here `selected` is 0 or 1 (see update case 4).
        TextRenderer.drawText(g, Assets.configLabels[this.selected], GameScreen.centerX,
            GameScreen.centerY + 5, 0, 17);
        PanelDrawer.drawSideMarkers(g, GameScreen.centerX - 30, GameScreen.centerY + 12, 60);
        break;
    }

    // Drawn after the state content, so it lies on top of it.
    super.paint(g);

    // The version badge and site label are drawn last in every state, so nothing covers them.
    PanelDrawer.drawRoundedBoxRadius(g, GameScreen.screenWidth - 40, 5, 36, 14, 16772778, 7747841, 6);
    TextRenderer.drawText(g, GameMidlet.version, GameScreen.screenWidth - 22, 12, 7747841, 3);

    PanelDrawer.drawRoundedBoxRadius(g, GameScreen.centerX - 50, 4, 100, 16, 16777215, 0, 6);
    TextRenderer.drawText(g, "GameSite.example", GameScreen.centerX, 12, 0, 3);
  }

  /**
   * No network call happens here. The form is only checked for empty fields, then the screen moves
   * to the configuration picker with a center button only, starting on label 0.
   */
  public final void submitLogin() {
    // Validate login form input. Only shows error dialog if fields are empty.
    if (textName.getText().length() == 0 || textPassword.getText().length() == 0) {
      MainCanvas.showMessage("Xin điền đầy đủ thông tin!");
      return;
    }

    // Switch to the configuration picker.
    state = 4;
    buttonRight = null;
    buttonLeft = null;
    buttonCenter = new MenuItem((byte) 1, new EnterMapAction(this));
    selected = 0;
  }

  /**
   * Entered again after a previous visit, it reuses the existing textDay and resets skin, row and
   * position.
   */
  public final void openNumberInput() {
    // Initialize the character creation screen.
    GameScreen.activeSprites.addElement(Player.current());
    ScrollMenu2.isActive = false;
    state = 2;
    // Starts on skin row 1; Left and Right later cycle it.
    Player.current().skinIndex = 1;
    selected = 0;

    // Create the input field if it doesn't exist yet.
    if (textDay == null) {
      textDay = new Button();
      textDay.setInputMode((byte) 1);
      textDay.width = 100;
      textDay.height = 20;
      textDay.x = GameScreen.panelX + GameScreen.panelWidth - textDay.width - 30;
      textDay.y = GameScreen.panelY + 110;
      textDay.setHeight(25);
      textDay.label = "Nhập số";
      textDay.focused = false;
    }

    // Position and configure the player sprite for the customization screen.
    Player player = Player.current();
    player.action = 9;
    player.direction = 2;
    player.posX = GameScreen.panelX + 35;
    // Starts at the top of the range that onFrame paces between (panelY+90 to panelY+150), facing
    // down.
    player.posY = GameScreen.panelY + 90;
    player.moveDir = -1;

    // Apply the skin colors for the selected skin index.
    player = Player.current();
    player.head = skin[player.skinIndex][0];
    player.body = skin[player.skinIndex][1];
    player.legs = skin[player.skinIndex][2];

    buttonCenter = menuSelectBorn;
    buttonLeft = menuBackInputName;
    buttonRight = textDay.command;
  }

  /**
   * The three mode flags are set so only sign-up is true, and the labels are restored.
   */
  public final void enterSignUp() {
    // Clear the password and put the focus back on the user name field.
    textPassword.setText("");
    signUpMode = true;
    forgotPasswordMode = false;
    changePasswordMode = false;
    textCode.focused = false;
    textPassword.focused = false;
    textName.focused = true;
    selected = 0;
    buttonRight = textName.command;
    buttonCenter = menuReg;
    textName.label = Assets.userLabel;
    textPassword.label = Assets.passLabel;
    textCode.label = Assets.codeLabel;
  }

  /**
   * Buttons are cleared so nothing can be pressed while waiting in state 1.
   */
  public final void connect() {
    // Switch to loading state and attempt connection.
    buttonRight = null;
    buttonLeft = null;
    buttonCenter = null;
    state = 1;

    // Load server list from RMS. If no servers exist, add a default one.
    if (!loadServers()) {
      addDefaultServer();
    }

    // If only one server exists, connect immediately. Otherwise, show server
    // picker.
    if (servers.size() == 1) {
      // Single server: connect directly.
      GameScreen.isBusy = true;
      GameMidlet.host = ((ChatMessage) servers.elementAt(0)).text;
      GameMidlet.port = ((ChatMessage) servers.elementAt(0)).amount;
      MainCanvas.showWaiting();
      NetClient.getInstance().connect(GameMidlet.host, GameMidlet.port);
      NetClient.getInstance().login(textName.getText(), textPassword.getText(),
          GameMidlet.version);
      // Runs after the login is sent, so the remember choice is stored for this name and password.
      saveCredentials();
    } else {
      // Multiple servers: show server selection menu.
      ScrollMenu2.items = new Vector();
      byte i = 0;
      for (;;) {
        if (i >= servers.size())
          break;
        // Names are added in list order, so a picked index matches the same index in servers.
        ScrollMenu2.items.addElement(((ChatMessage) servers.elementAt(i)).name);
        i++;
      }
      // Navigate to server selection screen via ScrollMenu2.
      ScrollMenu2.open("Server",
          new MenuItem((byte) 4, new ServerConfirmAction(this)),
          new MenuItem((byte) 1, new ServerConfirmAction(this)),
          new MenuItem((byte) 3, new ServerCancelAction(this)));
    }
  }

  public final void resetMenu() {
    // Reset to the initial login state with the default selection.
    state = 0;
    selected = 0;
    textName.focused = true;
    textPassword.focused = false;
    buttonCenter = menuMain;
    buttonRight = textName.command;
    buttonLeft = new MenuItem((byte) 0, new LoginMenuAction(this));
    textName.label = Assets.userLabel;
    textPassword.label = Assets.passLabel;
    textCode.label = Assets.codeLabel;
  }

  /**
   * Always goes through getInstance; with the flag at 1 it stores empty strings, which the
   * constructor then loads into the name and password fields.
   */
  public final void saveCredentials() {
    // Save or clear stored credentials in RMS based on the save session toggle.
    if (saveSession) {
      // User wants to remember session: save account and password to RMS.
      MathUtil.writeInt("nlcg_oncheck", 0);
      MathUtil.writeString("nlcg_onac", LoginScreen.getInstance().textName.getText());
      MathUtil.writeString("nlcg_onpass", LoginScreen.getInstance().textPassword.getText());
    } else {
      // User unchecked remember: clear stored credentials from RMS.
      MathUtil.writeInt("nlcg_oncheck", 1);
      MathUtil.writeString("nlcg_onac", "");
      MathUtil.writeString("nlcg_onpass", "");
    }
  }

  /**
   * Unlike connect(), this neither logs in nor shows the waiting dialog; it only connects to the
   * first server in the list.
   */
  void enterGame() {
    // Load server list from RMS. If no servers exist, add a default one.
    if (!loadServers()) {
      addDefaultServer();
    }
    MainCanvas.clearInput();
    GameMidlet.host = ((ChatMessage) servers.elementAt(0)).text;
    GameMidlet.port = ((ChatMessage) servers.elementAt(0)).amount;
    NetClient.getInstance().connect(GameMidlet.host, GameMidlet.port);
  }

  /**
   * Stored format: one signed byte count, then for each server two UTF strings and a signed short.
   * A negative count reads no entries and still returns true. Ports above 32767 come back
   * negative.
   */
  private boolean loadServers() {
    // Load server list from RMS. Returns false if no list is stored or it
    // cannot be read.
    byte[] data;
    if ((data = MathUtil.readBytes("rmslistSVNLCG")) == null) {
      return false;
    }
    DataInputStream dts = new DataInputStream(new ByteArrayInputStream(data));
    try {
      // Read the number of servers and their details from RMS data.
      if (servers == null)
        servers = new Vector();

      // The list is emptied before reading, so a read that fails partway leaves some entries. The
      // callers then call addDefaultServer, which empties the list again.
      servers.removeAllElements();
      byte size = dts.readByte();

      for (byte i = 0; i < size; i++) {
        ChatMessage server = new ChatMessage(this, dts.readUTF(), dts.readUTF(), dts.readShort());
        servers.addElement(server);
      }

      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Replaces any current entries with the single built-in server, which gives connect() its
   * one-server direct path.
   */
  private void addDefaultServer() {
    if (servers == null)
      servers = new Vector();
    servers.removeAllElements();
    servers.addElement(new ChatMessage(this, "NLCG", "203.0.113.6", 9011));
  }

  /**
   * Only row 1 is the typing field. On other rows the right button is cleared and textDay loses
   * focus, so onKey case 2 stops feeding it.
   */
  private void setInputActive(int selected) {
    if (selected == 1) {
      this.textDay.focused = true;
      buttonRight = this.textDay.command;
    } else {
      buttonRight = null;
      this.textDay.focused = false;
    }
  }

  /**
   * Replaces the screen's server list with the single default entry.
   */
  static void resetServers(LoginScreen screen, int index) {
    screen.addDefaultServer();
  }

  public static void cinitclone() {
  }
}
