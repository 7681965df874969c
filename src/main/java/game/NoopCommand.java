package game;

/**
 * Action that does nothing; the panel argument is ignored.
 */
public final class NoopCommand implements Action {

  NoopCommand(Panel2 panel) {}

  public final void perform() {}
}
