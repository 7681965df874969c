package game;

public final class ShopSearchCommand implements Action {
    private final ShopMenuCommand menu;

    ShopSearchCommand(ShopMenuCommand menu) {
        this.menu = menu;
    }

    /**
     * Search entry of the shop menu, as in SellerStallMenuCommand.
     */
    public final void perform() {
        NetClient.getInstance().sendCommand(-22, 7);
    }
}
