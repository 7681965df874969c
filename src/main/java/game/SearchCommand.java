/*
 * Sends a network command through the NetClient singleton when performed.
 */
package game;

public final class SearchCommand implements Action {
    SearchCommand(SellerStallMenuCommand menu) { }

    public final void perform() {
        NetClient.getInstance().sendCommand(-22, 7);
    }
}
