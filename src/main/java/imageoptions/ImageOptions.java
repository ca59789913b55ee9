package imageoptions;

/**
 * How big ImageLoader decodes a picture.
 */
public final class ImageOptions {
    /**
     * The smallest side, in pixels, the decoded picture keeps; 0 decodes at full size.
     */
    public int size;

    public ImageOptions forThumbnail() {
        size = 96;
        return this;
    }
}
