package game;

/**
 * Receives the game-centre packets that the router hands on.
 */
public interface MessageHandler {
    void handleMessage(Packet packet);

    void onEnter();

    void onExit();
}
