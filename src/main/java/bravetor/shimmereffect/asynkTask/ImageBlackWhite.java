/*
 * Converts a bitmap on a background thread into a two-tone image whose black pixels become
 * transparent, then publishes it through the static ImageEditingActivity.bitmap. onPreExecute
 * first shows a non-cancelable progress dialog on the UI thread. doInBackground then runs
 * processImage on the bitmap given to the constructor. onPostExecute closes the dialog through
 * handleResult. The bitmap and activity come only from the two-argument constructor.
 */
package bravetor.shimmereffect.asynkTask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import bravetor.shimmereffect.activities.ImageEditingActivity;

public class ImageBlackWhite extends AsyncTask<Bitmap, Void, Boolean> {
    private Activity    m_activity;
    private Bitmap      m_bitmap;
    private ProgressDialog progressDialog;

    public ImageBlackWhite() {
    }

    public ImageBlackWhite(Activity o_Activity, Bitmap o_bitmap) {
        m_activity = o_Activity;
        m_bitmap = o_bitmap;
    }

    /**
     * Edits src in place through setPixels, so src must be mutable. Only pixels exactly equal to
     * Color.BLACK, which is opaque black, become fully transparent. A black pixel with alpha below
     * 255 therefore stays as it is.
     */
    private Bitmap replaceBlackToTransparant(Bitmap src) {
        int[] pixels = new int[src.getHeight() * src.getWidth()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        for (int count = 0; count < pixels.length; ++count) {
            if (pixels[count] == Color.BLACK) {
                pixels[count] = Color.TRANSPARENT;
            }
        }
        src.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return src;
    }

    /**
     * Returns a new bitmap with the same size and config as the source, so the source is never
     * changed. Each pixel keeps its alpha and gets RGB set to all 255 or all 0. The grey value is
     * a truncated weighted sum; pure red (255,0,0) gives 76 and turns black, and pure green
     * (0,255,0) gives 149 and turns white.
     */
    public Bitmap ConvertIntoBlackAndWhite(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // Create new Bitmap
        Bitmap bmpBlackWhite = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        int pixel;
        int G;
        int B;
        int R;

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // Get pixel from original bitmap
                pixel = bmpOriginal.getPixel(x, y);
                int A = Color.alpha(pixel);
                // Get RGB components
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);

                // Change into Grey Shade
                B = G = R = (int) (0.2989 * R + 0.5870 * G + 0.1140 * B);

                // New color
                int col;
                // Threshold level (0-255). Adjust it as your need
                if ( R >100 ) {// has higher brightness
                    col = 255;//white
                } else {
                    col = 0;//black
                }

                // Write to Bitmap
                bmpBlackWhite.setPixel(x, y, Color.argb(A,col, col, col));
            }
        }
        return bmpBlackWhite;
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        return processImage(bitmaps);
    }

    /**
     * Thresholding runs first and creates the new mutable bitmap that the in-place transparency
     * pass then edits. This order leaves the caller's bitmap unchanged and ensures black pixels
     * are exact.
     */
    protected Boolean processImage(Bitmap... args) {
        try {
            m_bitmap = ConvertIntoBlackAndWhite(m_bitmap);
            m_bitmap = replaceBlackToTransparant(m_bitmap);
            // If either step throws, the static field is cleared, so no earlier layer is shown,
            // and false is returned.
            ImageEditingActivity.bitmap = m_bitmap;
        } catch (Exception e) {
            ImageEditingActivity.bitmap = null;
            return false;
        }
        return true;
    }

    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    @SuppressLint("SdCardPath")
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("OnPre", "Called");
        try {
            progressDialog = new ProgressDialog(m_activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Rendering...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed only if it is showing. If it was never created, the field is null,
     * and the exception that follows is caught and printed.
     */
    protected void handleResult(final Boolean result) {
        super.onPostExecute(result);
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
