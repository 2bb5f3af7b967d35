/*
 * Lets the user crop and rotate the bitmap handed over in MainActivity.bitmap, then writes the
 * cropped result back to that same static field for the caller. onCreate builds and starts loading
 * an interstitial ad, binds the views, and seeds the crop view with the image. Each aspect-ratio
 * option first clears every option's highlight through manageColorFilter, then tints its own icon
 * and label with the accent colour and sets the matching crop mode. Free mode is highlighted and
 * selected at startup. Exceptions and errors thrown during setup or click handling are caught and
 * dropped.
 */
package bravetor.shimmereffect.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bravetor.shimmereffect.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null until onCreate assigns it, which is why showAdmobInterstitial checks for null before
     * use.
     */
    private InterstitialAd mInterstitialAdMob;
    /**
     * Clickable containers, one per crop option; each of their ids is a case in onClick.
     */
    private LinearLayout lll_free, lll_Original, lll_1_1, lll_3_4, lll_4_3, lll_4_6, lll_6_4, lll_9_16, lll_16_9;
    private ImageView buttonCancel, buttonDone, buttonRotateLeft, buttonRotateRight;
    /**
     * Labels for the crop options; the one in the accent colour marks the active mode.
     */
    private TextView tv_free, tv_Original, tv_1_1, tv_3_4, tv_4_3, tv_4_6, tv_6_4, tv_9_16, tv_16_9;
    /**
     * Icons for the crop options, tinted in step with the labels in tv_ fields.
     */
    private ImageView ll_free, ll_Original, ll_1_1, ll_3_4, ll_4_3, ll_4_6, ll_6_4, ll_9_16, ll_16_9;
    CropImageView cropImageView;
    /**
     * Holds the reference read from MainActivity.bitmap in onCreate; it is used only to seed
     * cropImageView.
     */
    private Bitmap bitmap;

    /**
     * Must run after setContentView, since every lookup depends on the inflated layout. All ll_
     * and tv_ fields are bound before manageColorFilter runs, because it dereferences each of
     * them.
     */
    private void bindViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        lll_free = (LinearLayout) findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);
        lll_Original = (LinearLayout) findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);
        lll_1_1 = (LinearLayout) findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);
        lll_3_4 = (LinearLayout) findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);
        lll_4_3 = (LinearLayout) findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);
        lll_4_6 = (LinearLayout) findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);
        lll_6_4 = (LinearLayout) findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);
        lll_9_16 = (LinearLayout) findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);
        lll_16_9 = (LinearLayout) findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        ll_free = (ImageView) findViewById(R.id.ll_free);
        ll_Original = (ImageView) findViewById(R.id.ll_Original);
        ll_1_1 = (ImageView) findViewById(R.id.ll_1_1);
        ll_3_4 = (ImageView) findViewById(R.id.ll_3_4);
        ll_4_3 = (ImageView) findViewById(R.id.ll_4_3);
        ll_4_6 = (ImageView) findViewById(R.id.ll_4_6);
        ll_6_4 = (ImageView) findViewById(R.id.ll_6_4);
        ll_9_16 = (ImageView) findViewById(R.id.ll_9_16);
        ll_16_9 = (ImageView) findViewById(R.id.ll_16_9);

        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_Original = (TextView) findViewById(R.id.tv_Original);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_3_4 = (TextView) findViewById(R.id.tv_3_4);
        tv_4_3 = (TextView) findViewById(R.id.tv_4_3);
        tv_4_6 = (TextView) findViewById(R.id.tv_4_6);
        tv_6_4 = (TextView) findViewById(R.id.tv_6_4);
        tv_9_16 = (TextView) findViewById(R.id.tv_9_16);
        tv_16_9 = (TextView) findViewById(R.id.tv_16_9);

        // Resets every option, then highlights free, so the highlighted option matches the FREE
        // crop mode set just below.
        manageColorFilter();

        ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
        tv_free.setTextColor(getResources().getColor(R.color.colorAccent));
        cropImageView.setCropMode(CropImageView.CropMode.FREE);

        buttonDone = (ImageView) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);
        buttonCancel = (ImageView) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);
        buttonRotateLeft = (ImageView) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);
        buttonRotateRight = (ImageView) findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);
    }

    /**
     * Relies on createAdmobFullAd having already assigned mInterstitialAdMob. Called before that, it
     * throws a NullPointerException.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * A null colour filter removes the icon tint, and the labels go back to text_color. Every
     * caller then highlights a single option, so only one stays accented.
     */
    private void manageColorFilter() {
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);

        tv_free.setTextColor(getResources().getColor(R.color.text_color));
        tv_Original.setTextColor(getResources().getColor(R.color.text_color));
        tv_1_1.setTextColor(getResources().getColor(R.color.text_color));
        tv_3_4.setTextColor(getResources().getColor(R.color.text_color));
        tv_4_3.setTextColor(getResources().getColor(R.color.text_color));
        tv_4_6.setTextColor(getResources().getColor(R.color.text_color));
        tv_6_4.setTextColor(getResources().getColor(R.color.text_color));
        tv_9_16.setTextColor(getResources().getColor(R.color.text_color));
        tv_16_9.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * The ad unit id comes from the admob_inter string resource. The listener starts loading a
     * fresh ad each time one is closed, so a later show call can find a loaded ad. The other two
     * callbacks do nothing.
     */
    private InterstitialAd createAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }

    /**
     * Shows the ad only if one has finished loading; otherwise it returns at once without waiting.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Clears MainActivity.flagForid after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.flagForid = false;
    }


    /**
     * Dispatches on the clicked view's id; ids with no case fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.buttonDone:
                    // The cropped bitmap is stored before setResult and finish, so the caller can
                    // read MainActivity.bitmap when it receives RESULT_OK. The ad is shown after
                    // finish is called.
                    MainActivity.bitmap = cropImageView.getCroppedBitmap();
                    setResult(RESULT_OK);
                    finish();
                    showAdmobInterstitial();
                    break;
                // Finishing without setResult gives the caller the default RESULT_CANCELED and
                // leaves MainActivity.bitmap unchanged.
                case R.id.buttonCancel:
                    finish();
                    break;
                case R.id.buttonRotateLeft:
                    // ROTATE_M90D turns the image 90 degrees counter-clockwise; the right button
                    // uses ROTATE_90D for clockwise.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.lll_free:
                    manageColorFilter();
                    ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_free.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.lll_Original:
                    manageColorFilter();
                    ll_Original.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_Original.setTextColor(getResources().getColor(R.color.colorAccent));
                    // "Original" maps to FIT_IMAGE, which uses the image's own aspect ratio for
                    // the frame.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.lll_1_1:
                    manageColorFilter();
                    ll_1_1.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_1_1.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.lll_3_4:
                    manageColorFilter();
                    ll_3_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_3_4.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.lll_4_3:
                    manageColorFilter();
                    ll_4_3.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_4_3.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.lll_4_6:
                    manageColorFilter();
                    ll_4_6.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_4_6.setTextColor(getResources().getColor(R.color.colorAccent));
                    // There is no built-in mode for 4:6 or 6:4, so these set a custom
                    // width-to-height ratio. For example, 4 and 6 give a frame two-thirds as wide
                    // as it is tall.
                    cropImageView.setCustomRatio(4, 6);
                    break;
                case R.id.lll_6_4:
                    manageColorFilter();
                    ll_6_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_6_4.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCustomRatio(6, 4);
                    break;
                case R.id.lll_9_16:
                    manageColorFilter();
                    ll_9_16.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_9_16.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.lll_16_9:
                    manageColorFilter();
                    ll_16_9.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_16_9.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
            }
        } catch (Exception | Error e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        // The field is assigned before loadAdmobAd runs, because that method dereferences it.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        try {
            bindViews();
            bitmap = MainActivity.bitmap;
            // The image is set only while the view is still empty, so the bitmap is not reloaded
            // over what the view already shows.
            if (cropImageView.getImageBitmap() == null) {
                cropImageView.setImageBitmap(bitmap);
            }
        } catch (Exception | Error e) {

        }
    }
}
