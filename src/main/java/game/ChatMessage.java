/*
 * Holds one chat line: a sender name, its text and an amount; the LoginScreen argument is not
 * stored.
 */
package game;

public final class ChatMessage {
    public String name;
    public String text;
    public int amount;

    public ChatMessage(LoginScreen loginScreen, String name, String text, int amount) {
        this.name = "";
        this.text = "";
        this.name = name;
        this.text = text;
        this.amount = amount;
    }
}
