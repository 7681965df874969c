/*
 * An action whose perform does nothing; the constructor ignores its argument.
 */
package game;

public final class NoopCommand implements Action {

  NoopCommand(Panel panel) {}

  public final void perform() {}
}
