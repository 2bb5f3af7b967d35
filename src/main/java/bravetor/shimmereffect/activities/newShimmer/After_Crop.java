/*
 * The canvas is built in a runnable posted to imageLayout, so it runs after the layout is
 * attached. That runnable scales the source image toward the display width and the display height
 * less 140 dp, then sizes the layout to match. Done runs CanvasView.getFinalBitmap on a worker
 * thread behind a modal dialog, and the dialog's dismiss listener opens Effect_Overlay. A
 * RESULT_OK from that screen closes this one with RESULT_OK as well. getBlurAlpha and its two
 * helpers build shrunk and enlarged copies of a blurred alpha mask.
 */
package bravetor.shimmereffect.activities.newShimmer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import bravetor.shimmereffect.R;
import bravetor.shimmereffect.activities.MainActivity;

/**
 * Scales MainActivity.bitmap to the screen and hosts CanvasView with its seek bars and undo/redo.
 * On done, the result is handed to Effect_Overlay through the static maskBitmap.
 */
public class After_Crop extends Activity {

	/**
	 * Only this code combined with RESULT_OK closes the activity in onActivityResult.
	 */
	private static final int REQ_EDIT = 123;

	ImageView ivBack;
	ImageView ivDone;
	ImageView ivHelp;
	ImageView ivImage;
	RelativeLayout imageLayout;

	SeekBar offsetSeekBar;
	SeekBar circleSeekBar;
	LinearLayout undoLayout;
	LinearLayout redoLayout;

	CanvasView canvasView;

	int canvasWidth;
	int canvasHeight;
	static Bitmap maskBitmap;
	/**
	 * Static like maskBitmap, so the scaled source outlives this instance. The local variable of
	 * the same name in getresizedAlpha and getresizedAlphaInc hides this field.
	 */
	static Bitmap resizedBitmap;

	String mode = "1";

	/**
	 * Scales bm toward newWidth by newHeight while keeping its aspect ratio, and returns null for
	 * a null bitmap. The branches pick which side to fit, and the final casts truncate. The result
	 * is not guaranteed to stay inside the box in the upscaling branch.
	 */
	public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
		if (bm == null)
			return null;
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = newWidth;
		float scaleHeight = newHeight;
		float mratio = (float) width / height;
		float reverseRatio = (float) height / width;

		if (width > scaleWidth) {

			// If the width-fitted height would overflow the box, the image is fitted by height
			// instead. Example: 2000x1000 into 1080x1600 gives 1080*0.5 = 540, which fits, so the
			// result is 1080x540.
			if ((scaleWidth * reverseRatio) > scaleHeight) {

				scaleWidth = scaleHeight * mratio;
			} else {

				scaleHeight = scaleWidth * reverseRatio;
			}
		} else if (height > scaleHeight) {

			// Reached when the width already fits but the height is too tall. The image is fitted
			// by height unless that would make the width overflow.
			float fittedWidth = scaleHeight * mratio;
			if ((fittedWidth > scaleWidth)) {

				scaleHeight = scaleWidth * reverseRatio;
			} else {

				scaleWidth = fittedWidth;
			}
		} else {

			// Reached when the image is smaller than the box on both sides, so it is scaled up.
			// Example: 600x800 into 1080x1600 has ratios 0.75 and 1.33, falls to the last branch,
			// and gives 1080x1440. A 400x1000 image has a reverse ratio of 2.5, so it is fitted by
			// height to 640x1600.
			if (mratio > 0.75f) {

				scaleHeight = scaleWidth * reverseRatio;
			} else if (reverseRatio > 1.5f) {

				scaleWidth = scaleHeight * mratio;
			} else {

				scaleHeight = scaleWidth * reverseRatio;
			}
		}

		// Filtering is off, so pixels are sampled without smoothing.
		return Bitmap.createScaledBitmap(bm, (int) scaleWidth,
				(int) scaleHeight, false);
	}

	/**
	 * Example: a 500x400 src with radius 10 returns two 500x400 bitmaps. The first holds the
	 * blurred mask shrunk to 480x380 and drawn at (10,10); the second holds it enlarged to 520x420
	 * and drawn at (-10,-10).
	 */
	public Bitmap[] getBlurAlpha(Bitmap src, int radius) {
		Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		// extractAlpha gives an alpha-only bitmap, so drawing it through the blur filter paints a
		// blurred silhouette into dest.
		Bitmap alpha = src.extractAlpha();
		Canvas canvas = new Canvas();
		canvas.setBitmap(dest);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
		canvas.drawBitmap(alpha, 0, 0, paint);
		return new Bitmap[] { getresizedAlpha(dest, radius),
				getresizedAlphaInc(dest, radius) };
	}

	public Bitmap getresizedAlpha(Bitmap src, int i) {
		Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(src,
				src.getWidth() - i * 2, src.getHeight() - i * 2, true);
		Canvas canvas = new Canvas();
		canvas.setBitmap(dest);
		canvas.drawBitmap(resizedBitmap, i, i, null);
		return dest;
	}

	public Bitmap getresizedAlphaInc(Bitmap src, int i) {
		Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(src,
				src.getWidth() + i * 2, src.getHeight() + i * 2, true);
		Canvas canvas = new Canvas();
		canvas.setBitmap(dest);
		// The negative offset crops the enlarged copy evenly, keeping it centred within the
		// original size.
		canvas.drawBitmap(resizedBitmap, -i, -i, null);
		return dest;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as returning from Effect_Overlay by back, leaves this screen
		// open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQ_EDIT:
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.after_crop);
		ivBack = (ImageView) findViewById(R.id.after_crop_back);
		ivDone = (ImageView) findViewById(R.id.after_crop_done);
		ivImage = (ImageView) findViewById(R.id.after_crop_image);
		ivHelp = (ImageView) findViewById(R.id.after_crop_help);
		imageLayout = (RelativeLayout) findViewById(R.id.after_crop_image_layout);
		circleSeekBar = (SeekBar) findViewById(R.id.after_crop_seek_circle);
		offsetSeekBar = (SeekBar) findViewById(R.id.after_crop_seek_offset);
		undoLayout = (LinearLayout) findViewById(R.id.after_crop_undo);
		redoLayout = (LinearLayout) findViewById(R.id.after_crop_redo);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ivDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final ProgressDialog progressDialog = ProgressDialog.show(
						After_Crop.this, "", getResources().getString(R.string.plzwait),
						true);
				// Non-cancelable, so the user cannot touch the canvas while the final bitmap is
				// being built.
				progressDialog.setCancelable(false);

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							// Runs off the UI thread. If it throws, the exception is only logged,
							// maskBitmap keeps its old value, and the dialog is still dismissed.
							// The 500 ms pause keeps the dialog on screen a little longer.
							maskBitmap = canvasView.getFinalBitmap();
							Thread.sleep(500);

						} catch (Exception e) {
							e.printStackTrace();
						}

						progressDialog.dismiss();
					}
				}).start();

				// Navigation waits for the dismissal, so Effect_Overlay opens only after the
				// worker thread has finished.
				progressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {

								Intent intent = new Intent(After_Crop.this,
										Effect_Overlay.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivityForResult(intent, REQ_EDIT);
							}
						});

			}
		});

		// Posting defers this work until imageLayout is attached, so its layout params exist and
		// can be changed.
		imageLayout.post(new Runnable() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void run() {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				canvasWidth = metrics.widthPixels;
				canvasHeight = metrics.heightPixels
						- ImageUtils.dpToPx(getApplicationContext(), 140);

				resizedBitmap = resizeBitmap(MainActivity.bitmap, canvasWidth,
						canvasHeight);

				// The layout is given the scaled image's size. The addView below triggers a layout
				// pass, which applies the new size.
				imageLayout.getLayoutParams().width = resizedBitmap.getWidth();
				imageLayout.getLayoutParams().height = resizedBitmap
						.getHeight();

				canvasView = new CanvasView(getApplicationContext(),
						resizedBitmap, circleSeekBar, offsetSeekBar, undoLayout, redoLayout);
				imageLayout.addView(canvasView);

			}
		});
	}

}
