/*
 * Lazily created singleton holding one chat text field and three menu items whose actions each
 * receive this panel. The field spans the full screen width and starts focused. clears() drops the
 * instance, so the next getInstance() builds a fresh panel with a new field and new items.
 */
package game;

public final class ChatPanel {
  private static ChatPanel instance;

  public boolean visible;
  public Button input;
  public MenuItem closeCommand;
  public MenuItem chatCommand;
  public MenuItem deleteCommand;
  BaseScreen room;
  long lastTime;

  public static ChatPanel getInstance() {
    if (instance == null) {
      instance = new ChatPanel();
    }
    return instance;
  }

  static {
    Static.regClass(21);
    cinitclone();
  }

  protected ChatPanel() {
    visible = false;
    closeCommand = new MenuItem("Đóng", new ClearInputAction(this));
    chatCommand = new MenuItem("Chat", new SubmitInputAction(this));
    deleteCommand = new MenuItem("Xóa", new ChatDeleteCharAction(this));
    input = new Button();
    input.x = 0;
    // Places the field 10 px above the bottom margin that ButtonPanel reserves.
    input.y = GameScreen.screenHeight - ButtonPanel.bottomMargin - 10;
    input.width = GameScreen.screenWidth;
    input.height = 20;
    input.focused = true;
    input.setHeight(40);
  }

  public static void clears() {
    instance = null;
  }

  public static void cinitclone() {
  }
}
