package game;

public final class ChatPanel {
  private static ChatPanel instance;

  public boolean visible;
  public Button panel;
  public MenuItem closeCommand;
  public MenuItem chatCommand;
  public MenuItem deleteCommand;
  BaseScreen chatHistory;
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
    panel = new Button();
    panel.x = 0;
    panel.y = GameScreen.screenHeight - ButtonPanel.bottomMargin - 10;
    panel.width = GameScreen.screenWidth;
    panel.height = 20;
    panel.focused = true;
    panel.setHeight(40);
  }

  public static void clears() {
    instance = null;
  }

  public static void cinitclone() {
  }
}
