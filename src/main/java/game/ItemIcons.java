package game;

import javax.microedition.lcdui.Image;

/**
 * Item images from "/data/item.an", cached by item id once loaded.
 */
public final class ItemIcons {
  public static Image[] icons = new Image[44];
}
