/*
 * Binds each AppList to a row. The row shows the app's name and its icon, which Glide fetches from
 * the image link. A tap opens the app link with ACTION_VIEW.
 */
package bravetor.shimmereffect.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.shimmereffect.R;
import bravetor.shimmereffect.parser.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Promoted app list: each item shows the app's icon and name, and a tap opens the app's link.
 */
public class AppLIstAdapterSplash extends RecyclerView.Adapter<AppLIstAdapterSplash.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so getItemCount reports the list's current size.
     */
    private ArrayList<AppList> appLists;

    public AppLIstAdapterSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_app_icon);
            name = (TextView) view.findViewById(R.id.tv_app_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener below captures this position's entry.
        final AppList appList = appLists.get(position);
        holder.name.setText(appList.getAppName());
        Glide.with(context).load(appList.getAppImage()).into(holder.icon);
        // Set on every bind, so a recycled row opens the link of the item it now shows rather than
        // its earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }
}
