/*
 * Mutable pair of int values for a shimmer's thumbnail and image, read and replaced through
 * getters and setters.
 */
package bravetor.shimmereffect.model;

public class ShimmerModel {

    int shimmerThumb,shimmerImg;

    /**
     * With this constructor, shimmerImg keeps its default of 0, so getShimmerimg returns 0 until
     * setShimmerimg is called.
     */
    public ShimmerModel(int shimmerThumb) {
        this.shimmerThumb = shimmerThumb;
    }

    public ShimmerModel(int shimmerThumb, int shimmerImg) {
        this.shimmerThumb = shimmerThumb;
        this.shimmerImg = shimmerImg;
    }

    public int getShimmerThumb() {
        return shimmerThumb;
    }

    public int getShimmerimg() {
        return shimmerImg;
    }

    public void setShimmerThumb(int shimmerThumb) {
        this.shimmerThumb = shimmerThumb;
    }

    public void setShimmerimg(int shimmerImg) {
        this.shimmerImg = shimmerImg;
    }
}
