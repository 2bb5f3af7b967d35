/*
 * Passes each received broadcast to setNetworkdetail on the context stored at construction, but
 * only when that context is a MainActivity, ExitActivity or ShareActivity. Any other context, or
 * the null left by the no-argument constructor, makes onReceive do nothing.
 */
package bravetor.shimmereffect.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import bravetor.shimmereffect.activities.ExitActivity;
import bravetor.shimmereffect.activities.MainActivity;
import bravetor.shimmereffect.activities.ShareActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Context passed to onReceive is not used; dispatch depends only on the stored one.
        if (this.context instanceof MainActivity) {
            MainActivity activity = (MainActivity) this.context;
            activity.setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ExitActivity activity = (ExitActivity) this.context;
            activity.setNetworkdetail();
        } else if (this.context instanceof ShareActivity) {
            ShareActivity activity = (ShareActivity) this.context;
            activity.setNetworkdetail();
        }
    }
}
