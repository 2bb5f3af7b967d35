package bravetor.shimmereffect.activities.newShimmer;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {

    /**
     * Static helpers only; cannot be instantiated.
     */
    private ExifUtils() {
    }


    /**
     * Returns 90, 180 or 270 only for those three orientation tags. Every other value, a missing or
     * non-numeric tag, or an unreadable file gives 0, because exceptions are swallowed.
     */
    public static int getExifRotation(String imgPath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String orientation = exif
                    .getAttribute(ExifInterface.TAG_ORIENTATION);

            if (!TextUtils.isEmpty(orientation)) {
                int orientationInt = Integer.parseInt(orientation);
                switch (orientationInt) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;

                }
            }
        } catch (Exception e) {
        }
        return rotate;
    }

}
