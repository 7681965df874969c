/*
 * Pairs a byte token with the action it triggers, plus a counter that starts at zero.
 */
package game;

public final class CommandEntry
{
    public CommandEntry(byte token, Action action)
    {
        count = 0;
        this.token = token;
        this.action = action;
    }

    public int count;
    public byte token;
    public Action action;
}
