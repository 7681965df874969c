package game;

/**
 * One part of a sprite group: the tile id (-1 for none) and its offset.
 */
public final class SpritePart {
  public short id;
  public byte x;
  public byte y;
}
