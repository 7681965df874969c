package game;

/**
 * A cooking recipe: which of the ten ingredient boxes it uses, how many may be ticked
 * (ingredientIds), and whether a farm event has unlocked it.
 */
public final class Recipe {
    public int id;
    public boolean[] ingredientFlags;
    public short[] ingredientIds;
    public boolean highlighted;
    public boolean unlocked;
}
