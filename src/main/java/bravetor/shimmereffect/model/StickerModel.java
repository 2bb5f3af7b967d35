/*
 * Holds one sticker's int ID and a selected flag, and both can change after construction.
 */
package bravetor.shimmereffect.model;

public class StickerModel {

    /**
     * The ID is stored as an Integer but is only ever set from an int, so the unboxing in
     * getStickerId cannot meet null.
     */
    Integer stickerId;
    boolean selected;

    public StickerModel(int stickerId, boolean selected) {
        this.stickerId = stickerId;
        this.selected = selected;
    }

    public int getStickerId() {
        return stickerId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }
}
