package bravetor.shimmereffect.activities.newShimmer;

import android.content.Context;

public class ImageUtils {

    /**
     * Converts density-independent pixels to pixels for the given context's screen.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
