/*
 * Draws an on-screen button from the button sprite sheets and turns pointer input into key state
 * or an Action call. update must run before paint, because paint picks the pressed or normal sheet
 * from the pressed flag that update sets. A keyIndex of 100 makes the button a drag pad that maps
 * pointer motion to held arrow keys. A keyIndex of -1 sends a hit to the callback, and any other
 * value marks that key as pressed.
 */
package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class Button2 {
    private int posX;
    private int posY;
    private byte frame;
    public boolean pressed;
    private int keyIndex;
    private int frameW;
    private int frameH;
    private Action callback;
    private Sprite hold = null;
    /**
     * Key-driven button. Its callback stays null, so if keyIndex is -1 here, a hit only sets
     * pressed.
     */
    public Button2(byte frame, int posX, int posY, int keyIndex) {
        this.frame = frame;
        this.posX = posX;
        this.posY = posY;
        this.keyIndex = keyIndex;
        this.frameW = Assets.buttonSprite.width;
        this.frameH = Assets.buttonSprite.frameHeight;
        this.pressed = false;
        this.callback = null;
    }
    /**
     * The frame argument is ignored: callback buttons always draw frame 4, and keyIndex -1 routes
     * presses to the callback.
     */
    public Button2(byte frame, int posX, int posY, Action callback) {
        this.frame = 4;
        this.posX = posX;
        this.posY = posY;
        this.keyIndex = -1;
        this.frameW  = Assets.buttonSprite.width;
        this.frameH = Assets.buttonSprite.frameHeight;
        this.pressed = false;
        this.callback = callback;
    }
    public final void update() {
        if(this.keyIndex == 100) {
            if (!this.pressed) {
                if (MainCanvas.isTouched(this.posX, this.posY, this.frameW, this.frameH)) {
                    pressed = true;
                }
            } else {
                // Lifting the pointer ends the drag, but the keyHeld flags set during it are left
                // as they were.
                if (!MainCanvas.pointerDown) {
                    pressed = false;
                } else {
                    // Motion is measured from the last recorded point. That point moves forward
                    // only when a step over 7 pixels fires, so slow drags add up until they cross
                    // that threshold.
                    int differX = MainCanvas.pointerX - MainCanvas.lastPointerX;
                    int differY = MainCanvas.pointerY - MainCanvas.lastPointerY;
                    // Horizontal wins only when it is strictly larger: dx=10, dy=3 holds right,
                    // and dx=-4, dy=-9 holds up. When |dx| equals |dy|, neither branch fires.
                    if ((MathUtil.abs(differX) > MathUtil.abs(differY)) && (MathUtil.abs(differX) > 7)) {
                        MainCanvas.keyHeld[MainCanvas.keyUp] = false;
                        MainCanvas.keyHeld[MainCanvas.keyDown] = false;
                        MainCanvas.keyHeld[MainCanvas.keyLeft] = false;
                        MainCanvas.keyHeld[MainCanvas.keyRight] = false;
                        if (differX > 0) {
                            MainCanvas.keyHeld[MainCanvas.keyRight] = true;
                        } else {
                            MainCanvas.keyHeld[MainCanvas.keyLeft] = true;
                            // A leftward drag also raises a one-shot left press while the current
                            // player has a target.
                            if (Player.current().target != -1) {
                                MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
                            }
                        }
                        MainCanvas.lastPointerY = MainCanvas.pointerY;
                        MainCanvas.lastPointerX = MainCanvas.pointerX;
                    } else if ((MathUtil.abs(differX) < MathUtil.abs(differY)) && (MathUtil.abs(differY) > 7)) {

                        MainCanvas.keyHeld[MainCanvas.keyUp] = false;
                        MainCanvas.keyHeld[MainCanvas.keyDown] = false;
                        MainCanvas.keyHeld[MainCanvas.keyLeft] = false;
                        MainCanvas.keyHeld[MainCanvas.keyRight] = false;
                        if (differY > 0) {
                            MainCanvas.keyHeld[MainCanvas.keyDown] = true;
                        } else {
                            MainCanvas.keyHeld[MainCanvas.keyUp] = true;
                        }
                        MainCanvas.lastPointerX = MainCanvas.pointerX;
                        MainCanvas.lastPointerY = MainCanvas.pointerY;
                    }
                }
            }
        }else {
        // Outside drag mode, pressed is recomputed on every call. The key flag or the callback
        // fires on every frame in which the pointer is over the button, not just once.
        pressed = false;
        if (MainCanvas.isPointerIn(this.posX, this.posY, this.frameW, this.frameH)) {
            pressed = true;
            if (this.keyIndex != -1) {
                MainCanvas.keyPressed[this.keyIndex] = true;
            } else {
                if (this.callback != null) {
                    this.callback.perform();
                }
            }
        }
    }

    }
    public final void paint(Graphics g) {
        if (pressed) {
            Assets.buttonPressedSprite.drawFrame(this.frame, this.posX, this.posY, 0, 0, g);
        } else {
            Assets.buttonSprite.drawFrame(this.frame, this.posX, this.posY, 0, 0, g);
        }
    }

}
