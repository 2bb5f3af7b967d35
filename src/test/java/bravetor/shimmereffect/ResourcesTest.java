/*
 * Runs two smoke checks. TextActivity must set a layout whose root is a FrameLayout.
 * StickerAdapter2 must report one item per drawable id and build each row's item_sticker ImageView
 * from that id. A plain Activity serves only as the context.
 */
package bravetor.shimmereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import bravetor.shimmereffect.activities.TextActivity;
import bravetor.shimmereffect.adapter.StickerAdapter2;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void textActivityOpensItsLayout() {
        Activity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void stickerAdapterShowsEachDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Integer> stickers =
                new ArrayList<>(Arrays.asList(R.drawable.background, R.drawable.ic_blend));
        // Any drawable ids would do here, since the check compares the id each shown drawable was
        // created from.
        StickerAdapter2 adapter = new StickerAdapter2(activity, stickers);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(2, adapter.getCount());
        for (int i = 0; i < stickers.size(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            ImageView image = adapter.getView(i, null, parent).findViewById(R.id.item_sticker);
            assertEquals((int) stickers.get(i),
                    shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
