// Stand-in for SimpleCropView's CropImageView, which no registry here serves. Written from
// CropActivity's calls: it holds the image, turns it by 90 degrees and crops the largest
// centred frame of the chosen width:height (the whole image for FREE and FIT_IMAGE).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int width, height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap imageBitmap;
    // 0, 0 means the whole image.
    private int ratioWidth, ratioHeight;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.width, mode.height);
    }

    public void setCustomRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (imageBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                imageBitmap.getHeight(), matrix, true));
    }

    /**
     * Unlike SimpleCropView, where the result follows a crop frame the user can drag, this stub
     * ignores any touch and always centres. For example, a 400x300 image in SQUARE mode has 400*1
     * > 300*1, so width becomes 300, x starts at 50 and y at 0.
     */
    public Bitmap getCroppedBitmap() {
        if (imageBitmap == null) {
            return null;
        }
        int imageWidth = imageBitmap.getWidth(), imageHeight = imageBitmap.getHeight();
        int width = imageWidth, height = imageHeight;
        if (ratioWidth > 0 && ratioHeight > 0) {
            if ((long) imageWidth * ratioHeight > (long) imageHeight * ratioWidth) {
                width = Math.max(1, imageHeight * ratioWidth / ratioHeight);
            } else {
                height = Math.max(1, imageWidth * ratioHeight / ratioWidth);
            }
        }
        return Bitmap.createBitmap(imageBitmap, (imageWidth - width) / 2,
                (imageHeight - height) / 2, width, height);
    }
}
