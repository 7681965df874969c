package game;

/**
 * A priced row of a list: a name and its price.
 */
public final class PriceTag {
    public String name;
    public int price;
}
