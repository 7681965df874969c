package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image archive (".an"). The archive is a folder of PNG files in the application's
 * resources: the archive "/data/item.an" holds the entry "39" as "/data/item.an/39.png".
 * loadImage returns null for an entry that is not there.
 */
public final class ImageLoader {
  private final String path;

  public ImageLoader(String path) {
    this.path = path;
  }

  public final Image loadImage(String name) {
    try {
      return Image.createImage(this.path + "/" + name + ".png");
    } catch (IOException e) {
      return null;
    }
  }
}
