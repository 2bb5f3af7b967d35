/*
 * Lets the user lay a shimmer or effect picture from the app's mipmap resources over a photo and
 * its mask, both read from After_Crop's static resizedBitmap and maskBitmap, and then export the
 * result. Two compositing paths exist: in mode 1 (modifyOverlay) the bottom view shows the photo
 * over the effect and the top view shows the effect clipped to the photo; in mode 2 (modifyImage)
 * the bottom view shows stacked, shifted copies of the effect and the top view shows the masked
 * photo. Both paths write each stage into the static bitmap fields, and several helpers read those
 * fields instead of taking parameters, so the steps must run in the order shown. A seek bar sets
 * the top view's alpha. The done button captures the image layout, trims its transparent border on
 * a worker thread and hands the bitmap to ImageEditingActivity through MainActivity.bitmap.
 */
package bravetor.shimmereffect.activities.newShimmer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bravetor.shimmereffect.R;
import bravetor.shimmereffect.activities.ImageEditingActivity;
import bravetor.shimmereffect.activities.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Effect_Overlay extends Activity {

    /**
     * originalImageView is the lower layer and overlayImageView the upper one; only the upper
     * one's alpha follows the seek bar.
     */
    ImageView backButton,overlayImageView,originalImageView,doneButton;
    private ImageView iv_seek;
    RelativeLayout imageLayout;
    LinearLayout effectContainer;
    SeekBar alphaSeekBar;
    TextView effectText;
    /**
     * Resource id of the last tapped thumbnail, read by modifyOverlay and modifyImage; it stays 0
     * until the first tap.
     */
    int selectedResourceId;
    /**
     * Static, so every instance shares these stages and they stay referenced after the activity
     * finishes; the compositing helpers read them directly.
     */
    static Bitmap resourceBitmap, exportBitmap, maskedBitmap, scaledResource, finalBitmap, drawArea, scaledCrop, resultBitmap, overlapped, secondOverlapped, maskedSource, scaledOverlayMasked;
    /**
     * Height divided by width of the effect scaled to the photo, set in modifyImage so that its
     * enlargements grow height in proportion to width.
     */
    float aspectRatio;
    /**
     * While true, onCreate renders the first effect in mode 1 before any tap.
     */
    boolean initialEffectEnabled = true;
    private InterstitialAd interstitialAdFB;
    private HorizontalScrollView effect_overlay_hori;
    /**
     * Names of 31 mipmap resources, looked up by name at runtime; the same list feeds both modes.
     */
    String[] effectResourceNames = { "shimmer_1","shimmer_2", "shimmer_3","shimmer_4", "shimmer_5", "shimmer_6", "shimmer_7", "shimmer_8", "shimmer_9", "shimmer_10", "shimmer_11", "shimmer_12", "shimmer_13", "shimmer_14", "shimmer_15", "shimmer_16", "shimmer_17", "shimmer_18", "shimmer_19", "shimmer_20", "shimmer_21", "shimmer_22", "shimmer_23", "shimmer_24", "effect_25_1", "effect_26_1", "effect_27_1", "effect_28_1", "effect_29_1", "effect_30_1", "effect_31_1" };

    /**
     * Request code for ImageEditingActivity; onActivityResult finishes this screen only for this
     * code with RESULT_OK.
     */
    private static final int REQ_EDIT = 123;
    /**
     * 1 selects modifyOverlay and 2 selects modifyImage; it starts at 1, so the first thumbnail
     * row works in overlay mode.
     */
    private int effectMode = 1;
    private LinearLayout ll_1, ll_2;

    /**
     * Scans every pixel for non-transparent ones. left and top become the distance from the left
     * or top edge to the first opaque column or row. right and bottom become width - x and height
     * - y of the last one, so one is added back to keep that column and row. If no pixel is
     * opaque, all four keep their start values, so the computed width and height are negative and
     * createBitmap throws.
     */
    public static Bitmap CropBitmapTransparency(Bitmap source) {
        int height = source.getHeight();
        int width = source.getWidth();
        int smallX=0, smallY=0;
        int left = width, right = width;
        int top = height, bottom = height;
        // getPixel is called once per pixel, so the cost grows with width times height; the done
        // button runs this on a worker thread.
        for (int y = smallY; y < height; ++y)
        {
            for (int x = smallX; x < width; ++x)
            {
                if (source.getPixel(x, y) != Color.TRANSPARENT)
                {
                    if (x-smallX < left)
                        left = x-smallX;
                    if (width-x < right)
                        right = width-x;
                    if (y-smallY < top)
                        top = y-smallY;
                    if (height-y < bottom)
                        bottom = height-y;
                }
            }
        }
        Log.d("gfg","left:"+left+" right:"+right+" top:"+top+" bottom:"+bottom);
// CREATING FINAL BITMAP
        width = width - left - right + 1;
        height = height - top - bottom + 1;

        Bitmap finalBitmap = Bitmap.createBitmap(source,left,top, width, height);
        return finalBitmap;
    }

    /**
     * Returns the photo with the mask cut out. DST_OUT keeps each drawn photo pixel scaled by one
     * minus the mask's alpha, so the photo survives fully only where the mask is transparent. The
     * canvas takes scaledResource's size, so scaledResource must be set first; it matches the
     * photo's size because getScaledCropBitmap targets the photo's width and height.
     */
    private Bitmap getDrawArea() {
        // Initialize the final bitmap with transparent background
        Bitmap finalBitmap = Bitmap.createBitmap(
                scaledResource.getWidth(), scaledResource.getHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas to draw on the final bitmap
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(After_Crop.resizedBitmap, 0, 0, null);
        // Cut the mask out of the drawn image
        canvas.drawBitmap(After_Crop.maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return finalBitmap;
    }

    /**
     * Same cut-out as getDrawArea, but the canvas is sized from the photo itself, so it does not
     * depend on scaledResource; mode 2 uses this one.
     */
    private Bitmap getMaskedBit() {
        // Initialize the final bitmap with transparent background
        Bitmap finalBitmap = Bitmap.createBitmap(
                After_Crop.resizedBitmap.getWidth(), After_Crop.resizedBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas to draw on the final bitmap
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(After_Crop.resizedBitmap, 0, 0, null);
        // Cut the mask out of the drawn image
        canvas.drawBitmap(After_Crop.maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return finalBitmap;
    }

    /**
     * SRC_IN keeps the overlay only where the already drawn photo has alpha, scaled by that alpha,
     * and drops the photo's own colour. The result is the effect in the photo's outline. It needs
     * scaledOverlayMasked, so getScaledOverlayMasked must run first.
     */
    private Bitmap getOrigPlusOverlay() {
        // Initialize the final bitmap with transparent background
        Bitmap finalBitmap = Bitmap.createBitmap(
                scaledResource.getWidth(), scaledResource.getHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas to draw on the final bitmap
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(After_Crop.resizedBitmap, 0, 0, null);
        // Mask the overlay with the drawn image
        canvas.drawBitmap(scaledOverlayMasked, 0, 0, paint);
        paint.setXfermode(null);
        return finalBitmap;
    }

    /**
     * The canvas takes the mask's size and the source is drawn 50 pixels in from the top-left
     * corner. DST_IN then keeps source pixels only where the mask has alpha, scaled by it. The
     * 50-pixel offset pairs with the mask enlarged by 100 in modifyImage and the -50 draw in
     * getThirdOverlapped.
     */
    private Bitmap getOverlayMasked(Bitmap source,Bitmap maskSrc) {
        // Initialize the final bitmap with transparent background
        Bitmap finalBitmap = Bitmap.createBitmap(
                maskSrc.getWidth(), maskSrc.getHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas to draw on the final bitmap
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(source, 50,50, null);
        // Mask the source with the mask bitmap
        canvas.drawBitmap(maskSrc, 0,0, paint);
        paint.setXfermode(null);
        return finalBitmap;
    }

    /**
     * DST_OUT removes the effect wherever drawArea is opaque, so the effect remains only outside
     * the photo's opaque area and inside the mask. Needs scaledResource and drawArea, in that
     * order.
     */
    private Bitmap getScaledOverlayMasked() {
        // Initialize the final bitmap with transparent background
        Bitmap finalBitmap = Bitmap.createBitmap(
                scaledResource.getWidth(), scaledResource.getHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas to draw on the final bitmap
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(scaledResource, 0, 0, null);
        // Cut the draw area out of the scaled effect
        canvas.drawBitmap(drawArea, 0, 0, paint);
        paint.setXfermode(null);
        return finalBitmap;
    }

    /**
     * Creates the interstitial with the string resource id, attaches a listener whose callbacks do
     * nothing and starts loading; showFBInterstitial shows it later.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAdFB.setAdListener(interstitialAdListener);
        interstitialAdFB.loadAd();
    }

    /**
     * If loading has not finished, or the ad was never created, nothing is shown and the export
     * continues without it.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Extracts the alpha channel, blurs it by radius and draws it onto a bitmap of the source's
     * size. Index 0 of the result is shrunk by radius on each side, and index 1 is enlarged by
     * radius on each side and trimmed back to the same size.
     */
    public Bitmap[] getBlurAlpha(Bitmap src, int radius) {
        // Create a new bitmap with the same width and height as the source bitmap
        Bitmap blurredBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        // Take the alpha channel of the source bitmap
        Bitmap alpha = src.extractAlpha();

// draw the blurred alpha bitmap onto a new bitmap
        Canvas canvas = new Canvas();
        canvas.setBitmap(blurredBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        // An alpha-only bitmap is painted in the paint's colour, which is left at its default
        // here; only the blurred alpha shape carries over.
        canvas.drawBitmap(alpha, 0, 0, paint);

        Bitmap[] result = {getresizedAlpha(blurredBitmap,radius), getresizedAlphaInc(blurredBitmap,radius)};
        // Return the shrunk and the enlarged blurred alpha
        return result;
    }

    /**
     * Photo drawn on top of the effect that was cut to lie outside it, so the effect shows around
     * the photo's opaque area.
     */
    public Bitmap getEffectOverlay() {
        Bitmap combinedBitmap = Bitmap.createBitmap(scaledOverlayMasked.getWidth(),scaledOverlayMasked.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        canvas.drawBitmap(scaledOverlayMasked, 0, 0, null);
        canvas.drawBitmap(After_Crop.resizedBitmap,0,0,null);
        return combinedBitmap;
    }

    /**
     * Reads the static scaledCrop and resultBitmap. The enlarged copy is drawn at alpha 191 of 255
     * and shifted by -15, which splits its extra 30 pixels of width evenly. Example: a copy 430
     * wide over a base 400 wide spans -15 to 415.
     */
    public Bitmap getOverlapped() {
        Bitmap combinedBitmap = Bitmap.createBitmap(scaledCrop.getWidth(),scaledCrop.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap); // along with alpha
        Paint paint = new Paint();
        paint.setAlpha(191);
        canvas.drawBitmap(scaledCrop, 0, 0, null);
        canvas.drawBitmap(resultBitmap,-15,-15,paint);
        return combinedBitmap;
    }

    /**
     * Scales the source to cover the target with its aspect ratio kept, centres it and lets the
     * canvas clip the excess. Example: 1000x500 into 400x400 gives scale max(0.4, 0.8) = 0.8, a
     * 800x400 image, xOffset -200 and yOffset 0, so 200 pixels are cut from each side.
     */
    public Bitmap getScaledCropBitmap(Bitmap srcBmp, int targetWidth, int targetHeight) {

        int imgWidth = srcBmp.getWidth();
        int imgHeight = srcBmp.getHeight();

        // Calculate the scale factor required to fill the target dimensions while maintaining aspect ratio
        float scaleFactor = Math.max((float) targetWidth / imgWidth, (float) targetHeight / imgHeight);

        // Scale the bitmap dimensions according to the scale factor
        float scaledWidth = imgWidth * scaleFactor;
        float scaledHeight = imgHeight * scaleFactor;

        // Calculate the cropping coordinates
        float xOffset = (targetWidth - scaledWidth) / 2;
        float yOffset = (targetHeight - scaledHeight) / 2;

        // Draw the scaled bitmap onto a canvas with the target dimensions
        RectF scaledRect = new RectF(xOffset, yOffset, scaledWidth + xOffset, scaledHeight + yOffset);
        Bitmap scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, srcBmp.getConfig());
        Canvas canvas = new Canvas(scaledBitmap);
        // A null source rectangle means the whole bitmap; the parts of scaledRect outside the
        // canvas are clipped.
        canvas.drawBitmap(srcBmp, null, scaledRect, null);

        return scaledBitmap;
    }

    /**
     * Reads the static overlapped and secondOverlapped, so modifyImage must call it before
     * reassigning secondOverlapped. The top copy is drawn at alpha 127 of 255, shifted by -10 to
     * centre its 20 extra pixels of width.
     */
    public Bitmap getSecondOverlapped() {
        Bitmap combinedBitmap = Bitmap.createBitmap(scaledCrop.getWidth(),scaledCrop.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap); // along with alpha
        Paint paint = new Paint();
        paint.setAlpha(127);
        canvas.drawBitmap(overlapped, 0, 0, null);
        canvas.drawBitmap(secondOverlapped,-10,-10,paint);
        return combinedBitmap;
    }

    /**
     * The parameters hide the static fields of the same names, but the canvas size still comes
     * from the static scaledCrop. Drawing at -50 cancels the 50-pixel offset from
     * getOverlayMasked, so the masked effect lines up with the top-left corner and its extra
     * margin falls off the canvas.
     */
    public Bitmap getThirdOverlapped(Bitmap overlayMasked, Bitmap overlapped) {
        Bitmap combinedBitmap = Bitmap.createBitmap(scaledCrop.getWidth(),scaledCrop.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap); // along with alpha
        Paint paint = new Paint();
        canvas.drawBitmap(overlapped,0, 0, null);
        canvas.drawBitmap(overlayMasked,-50, -50, paint);
        return combinedBitmap;
    }

    /**
     * Example: a 200x200 bitmap with radius 10 is scaled to 180x180 and drawn at (10, 10), leaving
     * a 10-pixel empty border. A radius at or above half of either side gives a size of zero or
     * less, and createScaledBitmap throws.
     */
    public Bitmap getresizedAlpha(Bitmap blurredBitmap,int radius) {
        Bitmap mergedBitmap = Bitmap.createBitmap(blurredBitmap.getWidth(),blurredBitmap.getHeight(), blurredBitmap.getConfig());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(blurredBitmap, blurredBitmap.getWidth()-(radius*2), blurredBitmap.getHeight()-(radius*2), true);
// draw the blurred alpha bitmap onto a new bitmap
        Canvas canvas = new Canvas();
        canvas.setBitmap(mergedBitmap);
        canvas.drawBitmap(scaledBitmap, radius, radius, null);
        return mergedBitmap;
    }
    /**
     * Example: a 200x200 bitmap with radius 10 is scaled to 220x220 and drawn at (-10, -10), so 10
     * pixels are trimmed from each edge.
     */
    public Bitmap getresizedAlphaInc(Bitmap blurredBitmap,int radius) {
        Bitmap mergedBitmap = Bitmap.createBitmap(blurredBitmap.getWidth(),blurredBitmap.getHeight(), blurredBitmap.getConfig());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(blurredBitmap, blurredBitmap.getWidth()+(radius*2), blurredBitmap.getHeight()+(radius*2), true);
// draw the blurred alpha bitmap onto a new bitmap
        Canvas canvas = new Canvas();
        canvas.setBitmap(mergedBitmap);
        canvas.drawBitmap(scaledBitmap, -radius, -radius, null);
        return mergedBitmap;
    }

    /**
     * Mode 2 path. Scales the effect to the photo, stacks two enlarged semi-transparent copies of
     * it, puts the effect cut to the masked photo's shape on top for the lower view, and shows the
     * masked photo in the upper view. The annotation matches setImageAlpha, which needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void modifyImage()
    {
        // Sizing the layout to the photo keeps both image views and the exported capture at the
        // photo's dimensions.
        imageLayout.getLayoutParams().width = After_Crop.resizedBitmap.getWidth();
        imageLayout.getLayoutParams().height = After_Crop.resizedBitmap.getHeight();
        resourceBitmap = BitmapFactory.decodeResource(getResources(),selectedResourceId);
        scaledCrop = getScaledCropBitmap(resourceBitmap,After_Crop.resizedBitmap.getWidth(),After_Crop.resizedBitmap.getHeight());
        maskedBitmap = getMaskedBit();
        // Same object as maskedBitmap, not a copy.
        maskedSource = maskedBitmap;
        resultBitmap = scaledCrop;
        // ratio of height to width, below 1 for a landscape photo
        aspectRatio = (float) resultBitmap.getHeight() / resultBitmap.getWidth();
        // Example: a 400x600 effect gives aspectRatio 1.5, so it becomes 430 by (int)(600 + 45) =
        // 645.
        resultBitmap = Bitmap.createScaledBitmap(resultBitmap,resultBitmap.getWidth()+30,(int)(resultBitmap.getHeight()+(30*aspectRatio)),false);
        overlapped = getOverlapped();
        // getSecondOverlapped reads this enlarged copy from the field, so it must be assigned
        // before the next line overwrites it.
        secondOverlapped = Bitmap.createScaledBitmap(overlapped,scaledCrop.getWidth()+20,(int)(scaledCrop.getHeight()+(20*aspectRatio)),false);
        secondOverlapped = getSecondOverlapped();
        // The masked photo is enlarged by 100 in width, and by 100 times aspectRatio in height, to
        // match the 50-pixel offset used in getOverlayMasked.
        resultBitmap = getThirdOverlapped(getOverlayMasked(scaledCrop,
                Bitmap.createScaledBitmap(maskedSource,scaledCrop.getWidth() + 100,(int)(scaledCrop.getHeight() + (100*aspectRatio)),false)),
                secondOverlapped);
        originalImageView.setImageBitmap(resultBitmap);
        finalBitmap = maskedSource;
        overlayImageView.setImageBitmap(finalBitmap);
        // Applies the seek bar's current alpha at once, so the new image does not wait for the bar
        // to move.
        overlayImageView.setImageAlpha(alphaSeekBar.getProgress());

    }

    /**
     * Mode 1 path. Each step reads the static field set by the step before it: scaledResource,
     * then drawArea, then scaledOverlayMasked, then the two views' bitmaps.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void modifyOverlay()
    {
        imageLayout.getLayoutParams().width = After_Crop.resizedBitmap.getWidth();
        imageLayout.getLayoutParams().height = After_Crop.resizedBitmap.getHeight();
        resourceBitmap = BitmapFactory.decodeResource(getResources(),selectedResourceId);
        scaledResource = getScaledCropBitmap(resourceBitmap,After_Crop.resizedBitmap.getWidth(),After_Crop.resizedBitmap.getHeight());
        drawArea = getDrawArea();
        scaledOverlayMasked = getScaledOverlayMasked();
        resultBitmap = getEffectOverlay();
        originalImageView.setImageBitmap(resultBitmap);
        finalBitmap = getOrigPlusOverlay();
        overlayImageView.setImageBitmap(finalBitmap);
        overlayImageView.setImageAlpha(alphaSeekBar.getProgress());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, including returning from the editor without RESULT_OK, leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT:
                    // Passes success back to whatever started this activity before closing it.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }

        }
    }

    /**
     * Binds the views, wires the done button, builds the thumbnail row, wires the two mode
     * buttons, renders the first effect and connects the seek bar. After_Crop.resizedBitmap and
     * maskBitmap must be set before this runs.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.effect_overlay);

        // Loading starts here so the ad may be ready by the time the export finishes.
        loadFBInterstitialAd();

        backButton = (ImageView) findViewById(R.id.effect_overlay_back);
        doneButton = (ImageView) findViewById(R.id.effect_overlay_done);
        originalImageView = (ImageView) findViewById(R.id.effect_original_image);
        overlayImageView = (ImageView) findViewById(R.id.effect_overlay_image);
        imageLayout = (RelativeLayout) findViewById(R.id.effect_overlay_image_layout);
        effectContainer = (LinearLayout) findViewById(R.id.effect_overlay_hori_linear);
        effect_overlay_hori = (HorizontalScrollView) findViewById(R.id.effect_overlay_hori);
        alphaSeekBar = (SeekBar) findViewById(R.id.effect_overlay_seek);
        effectText = (TextView) findViewById(R.id.effect_overlay_text);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The capture includes the upper view at its current alpha, since the layout is drawn as
        // shown on screen.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog dialog = ProgressDialog.show(Effect_Overlay.this, "",
                        getResources().getString(R.string.plzwait), true);
                dialog.setCancelable(false);
                // The capture reads the views, so it is taken on the main thread; the crop runs off
                // it behind a non-cancelable dialog. If the crop throws, nothing is handed on.
                exportBitmap = viewToBitmap(imageLayout);
                new Thread(new Runnable() {
                    public void run() {
                        // do the thing that takes a long time
                        try {
                            exportBitmap = CropBitmapTransparency(exportBitmap);
                            // The dialog is dismissed only after the crop and this 300 ms pause,
                            // and the dismiss triggers the listener below.
                            Thread.sleep(300);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A null value makes the dismiss listener return without opening the
                            // editor.
                            exportBitmap = null;
                        }
                        dialog.dismiss();
                    }
                }).start();
                // Runs after every dismissal, whether or not the crop succeeded, and relies on
                // exportBitmap to tell the cases apart.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (exportBitmap == null)
                            return;
                        // The bitmap is handed over through a static field, not through the
                        // intent.
                        MainActivity.bitmap = exportBitmap;
                        final Intent intent = new Intent(Effect_Overlay.this, ImageEditingActivity.class);
                        startActivityForResult(intent,REQ_EDIT);
                        // Called after the editor is started, so the ad opens over the editor's
                        // launch.
                        showFBInterstitial();
                    }
                });


            }
        });

        // Effect Chooser
        for (int i = 0; i < effectResourceNames.length; i++) {
            // getIdentifier returns 0 when no mipmap has that name.
            final int resId = getResources().getIdentifier(effectResourceNames[i], "mipmap", getPackageName());

            RelativeLayout bottomRelative = new RelativeLayout(Effect_Overlay.this);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomRelative.setLayoutParams(layoutParams1);

            ImageView iv = new ImageView(Effect_Overlay.this);
            // 50 dp square thumbnails; the margins below are raw pixels, not dp.
            int width = 50;
            int height = 50;
            // convert to pixels, since LayoutParams use pixels
            width = ImageUtils.dpToPx(getApplicationContext(), width);
            height = ImageUtils.dpToPx(getApplicationContext(), height);
            RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(width, height);
            layoutParamsImageView.setMargins(10, 0, 10, 0);
            iv.setLayoutParams(layoutParamsImageView);
            // Glide decodes each thumbnail at 110x110, center-cropped, loads a 60 percent preview
            // first, skips the memory cache and keeps everything on disk.
            Glide.with(getApplicationContext())
                    .load(resId)
                    .thumbnail(0.6f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .override(110, 110)
                    .centerCrop()
                    .dontAnimate()
                    .into(iv);
            bottomRelative.addView(iv);

            TextView tv = new TextView(Effect_Overlay.this);
            RelativeLayout.LayoutParams layoutParamsTextView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The label view is added with no text set.
            bottomRelative.addView(tv);

            effectContainer.addView(bottomRelative);


            // Copies the loop index into a final local so the listener can capture it.
            final int index = i;
            // effectMode is read when the thumbnail is tapped, not when the listener is built, so
            // taps follow whichever mode button was pressed last.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the resource ID of the drawable effect
                    int resourceId = getResources().getIdentifier(effectResourceNames[index], "mipmap", getPackageName());
                    // Modify the original image with the selected resource ID
                    selectedResourceId = resourceId;
                    // effectMode is set to 1 by ll_1 and to 2 by ll_2. Any other value makes a
                    // tap only record the selection.
                    if (effectMode == 1)
                        modifyOverlay();
                    else if (effectMode == 2)
                        modifyImage();
                }
            });
        }

        // Shows the icon of the active mode.
        iv_seek = findViewById(R.id.iv_seek);
        ll_1 = findViewById(R.id.ll_1);
        // Switches to mode 1 and rebuilds the same 31 thumbnails with the same listener; only the
        // mode value and the icon differ from ll_2.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_seek.setImageResource(R.drawable.background);
                effectMode = 1;
                // Clearing first keeps the row from holding two copies of each thumbnail.
                effectContainer.removeAllViews();
                for (int i = 0; i < effectResourceNames.length; i++) {
                    final int resId = getResources().getIdentifier(effectResourceNames[i], "mipmap", getPackageName());

                    RelativeLayout bottomRelative = new RelativeLayout(Effect_Overlay.this);
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bottomRelative.setLayoutParams(layoutParams1);

                    ImageView iv = new ImageView(Effect_Overlay.this);
                    int width = 50;
                    int height = 50;
                    // convert to pixels, since LayoutParams use pixels
                    width = ImageUtils.dpToPx(getApplicationContext(), width);
                    height = ImageUtils.dpToPx(getApplicationContext(), height);
                    RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(width, height);
                    layoutParamsImageView.setMargins(10, 0, 10, 0);
                    iv.setLayoutParams(layoutParamsImageView);
                    Glide.with(getApplicationContext())
                            .load(resId)
                            .thumbnail(0.6f)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .override(110, 110)
                            .centerCrop()
                            .dontAnimate()
                            .into(iv);
                    bottomRelative.addView(iv);

                    TextView tv = new TextView(Effect_Overlay.this);
                    RelativeLayout.LayoutParams layoutParamsTextView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bottomRelative.addView(tv);

                    effectContainer.addView(bottomRelative);


                    final int index = i;
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Get the resource ID of the drawable effect
                            int resourceId = getResources().getIdentifier(effectResourceNames[index], "mipmap", getPackageName());
                            // Modify the original image with the selected resource ID
                            selectedResourceId = resourceId;
                            // Reads effectMode at tap time, like the first row's listener.
                            if (effectMode == 1)
                                modifyOverlay();
                            else if (effectMode == 2)
                                modifyImage();
                        }
                    });
                }
                // Replays the entry animation on the scroll view each time the row is rebuilt.
                effect_overlay_hori.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
            }
        });

        ll_2 = findViewById(R.id.ll_2);
        // Switches to mode 2; the rebuilt row is identical to ll_1's, so later taps run
        // modifyImage.
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_seek.setImageResource(R.drawable.ic_blend);
                effectMode = 2;
                effectContainer.removeAllViews();
                for (int i = 0; i < effectResourceNames.length; i++) {
                    final int resId = getResources().getIdentifier(effectResourceNames[i], "mipmap", getPackageName());

                    RelativeLayout bottomRelative = new RelativeLayout(Effect_Overlay.this);
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bottomRelative.setLayoutParams(layoutParams1);

                    ImageView iv = new ImageView(Effect_Overlay.this);
                    int width = 50;
                    int height = 50;
                    // convert to pixels, since LayoutParams use pixels
                    width = ImageUtils.dpToPx(getApplicationContext(), width);
                    height = ImageUtils.dpToPx(getApplicationContext(), height);
                    RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(width, height);
                    layoutParamsImageView.setMargins(10, 0, 10, 0);
                    iv.setLayoutParams(layoutParamsImageView);
                    Glide.with(getApplicationContext())
                            .load(resId)
                            .thumbnail(0.6f)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .override(110, 110)
                            .centerCrop()
                            .dontAnimate()
                            .into(iv);
                    bottomRelative.addView(iv);

                    TextView tv = new TextView(Effect_Overlay.this);
                    RelativeLayout.LayoutParams layoutParamsTextView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bottomRelative.addView(tv);

                    effectContainer.addView(bottomRelative);


                    final int index = i;
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Get the resource ID of the drawable effect
                            int resourceId = getResources().getIdentifier(effectResourceNames[index], "mipmap", getPackageName());
                            // Modify the original image with the selected resource ID
                            selectedResourceId = resourceId;
                            // Reads effectMode at tap time, like the first row's listener.
                            if (effectMode == 1)
                                modifyOverlay();
                            else if (effectMode == 2)
                                modifyImage();
                        }
                    });
                }
                effect_overlay_hori.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
            }
        });

        // Same steps as modifyOverlay, but with shimmer_1, the first entry of effectResourceNames,
        // in place of selectedResourceId.
        if (initialEffectEnabled)
        {
            imageLayout.getLayoutParams().width = After_Crop.resizedBitmap.getWidth();
            imageLayout.getLayoutParams().height = After_Crop.resizedBitmap.getHeight();
            resourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shimmer_1);
            scaledResource = getScaledCropBitmap(resourceBitmap, After_Crop.resizedBitmap.getWidth(), After_Crop.resizedBitmap.getHeight());
            drawArea = getDrawArea();
            scaledOverlayMasked = getScaledOverlayMasked();
            resultBitmap = getEffectOverlay();
            originalImageView.setImageBitmap(resultBitmap);
            finalBitmap = getOrigPlusOverlay();
            overlayImageView.setImageBitmap(finalBitmap);
            // Uses the seek bar's starting progress, so the first render already has the alpha the
            // bar shows.
            overlayImageView.setImageAlpha(alphaSeekBar.getProgress());
        }
        // Progress is passed straight to setImageAlpha, which reads it on a 0 to 255 scale; the
        // bar's range comes from the layout.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                overlayImageView.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Caching is switched on so that getDrawingCache returns a capture of the layout and its
     * children, and switched off again once the bitmap has been created from it. The layout must
     * already be laid out and drawn for the capture to hold the images.
     */
    public Bitmap viewToBitmap(RelativeLayout layout) {
        layout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);
        return bitmap;
    }

}
