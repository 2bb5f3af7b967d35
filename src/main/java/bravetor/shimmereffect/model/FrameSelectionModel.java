/*
 * Mutable pair of int values for a frame's thumbnail and full image, both set in the constructor
 * and changeable through setters without checks.
 */
package bravetor.shimmereffect.model;

public class FrameSelectionModel {

    int frameThumb,frameImg;

    public FrameSelectionModel(int frameThumb, int frameImg) {
        this.frameThumb = frameThumb;
        this.frameImg = frameImg;
    }

    public int getFrameImg() {
        return frameImg;
    }

    public int getFrameThumb() {
        return frameThumb;
    }

    public void setFrameImg(int frameImg) {
        this.frameImg = frameImg;
    }

    public void setFrameThumb(int frameThumb) {
        this.frameThumb = frameThumb;
    }
}
