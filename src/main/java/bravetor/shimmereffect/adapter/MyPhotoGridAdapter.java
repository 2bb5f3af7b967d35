/*
 * Adapts a list of image file paths for an AdapterView. Each cell loads its file with Glide,
 * center-cropped.
 */
package bravetor.shimmereffect.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bravetor.shimmereffect.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * My Creation grid: each cell shows the saved image at one path of the list.
 */
public class MyPhotoGridAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<String> paths;

    public MyPhotoGridAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int position) {
        return paths.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a path when the list changes.
        return position;
    }

    static class ViewHolder {
        ImageView image;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell keeps its holder in its tag, so findViewById runs only when a cell is
        // first inflated.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_photo_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_photo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Loaded on every call, so a reused cell shows the image at its new path.
        Glide.with(activity).load(new File(paths.get(position))).centerCrop().into(holder.image);
        return view;
    }
}
