/*
 * Shows one image per entry of the stickers list, which holds drawable resource IDs, in an
 * adapter-backed list or grid view. Rows are recycled: each new row keeps its ImageView in a
 * ViewHolder stored as the row's tag, and getView rebinds that image for the requested position.
 * getCount reports the list size, while getItem and getItemId both return the position itself, not
 * the stored resource ID.
 */
package bravetor.shimmereffect.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bravetor.shimmereffect.R;

import java.util.ArrayList;

/**
 * Sticker Adapter
 */
public class StickerAdapter2 extends BaseAdapter {
    private Activity                activity;
    private static LayoutInflater   inflater = null;
    ArrayList<Integer>              stickers = new ArrayList<>();
    int screenWidth;

    /**
     * The list is stored by reference, so later changes the caller makes to it appear on the next
     * getView; callers should refresh the view after such changes.
     */
    public StickerAdapter2(Activity activity, ArrayList<Integer> stickers) {
        this.activity = activity;
        this.stickers = stickers;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return stickers.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    static class ViewHolder {
        ImageView image;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A null view means no recycled row is available, so a new row is inflated and its
        // ImageView is cached in the tag; a recycled row returns its holder from the tag without
        // another findViewById.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sticker2, parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView) view.findViewById(R.id.item_sticker);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The image is set on every call because a recycled row still shows the sticker from its
        // previous position.
        holder.image.setImageResource(stickers.get(position));
        System.gc();
        return view;
    }
}
