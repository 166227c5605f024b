package sh.lilith.lilithchat.lib.net.model;

/**
 * Width and height, in pixels, of an image the server stores.
 */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
