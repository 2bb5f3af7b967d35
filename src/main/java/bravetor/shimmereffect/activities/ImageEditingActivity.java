/*
 * editingBitmap is taken from MainActivity.bitmap in onCreate. bindView sizes main_frm to that
 * bitmap and starts the ImageBlackWhite task, whose result fills iv_black_white. Saving renders
 * main_frm to an ARGB bitmap, trims its fully transparent border and writes a timestamped JPEG
 * under the external storage directory, recording the path in urlForShareImage for ShareActivity.
 * When ShareActivity returns RESULT_OK, this activity also finishes with RESULT_OK.
 */
package bravetor.shimmereffect.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bravetor.shimmereffect.Glob.Globals;
import bravetor.shimmereffect.R;
import bravetor.shimmereffect.asynkTask.ImageBlackWhite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows MainActivity.bitmap inside main_frm, saves the frame's rendered contents as a JPEG and,
 * once it is written, opens ShareActivity.
 */
public class ImageEditingActivity extends Activity implements View.OnClickListener {

    private FrameLayout main_frm;
    private ImageView iv_save, iv_back, iv_image, iv_black_white;
    private Bitmap editingBitmap;
    public static String urlForShareImage;
    /**
     * Null when every pixel of the rendered frame is transparent.
     */
    public static Bitmap finalBitmap;
    public static Bitmap bitmap;

    /**
     * The steps run in order: render the frame, trim the transparent border, then save, which sets
     * urlForShareImage. Only when the file is written does ShareActivity start, with request code
     * 11, which onActivityResult checks.
     */
    private void Create_save_image() {
        finalBitmap = getMainFrameBitmap(main_frm);
        finalBitmap = cropToContent(finalBitmap);
        if (saveImage(finalBitmap)) {
            startActivityForResult(new Intent(this,ShareActivity.class),11);
        } else {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * editingBitmap must be non-null here. main_frm is given the bitmap's exact pixel size and
     * centred in its parent.
     */
    private void bindView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_save=(ImageView)findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
        main_frm=(FrameLayout)findViewById(R.id.main_frm);
        main_frm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_image=(ImageView)findViewById(R.id.iv_img);
        iv_black_white=(ImageView)findViewById(R.id.iv_black_white);
        iv_image.setImageBitmap(editingBitmap);

        setImages();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(editingBitmap.getWidth(),editingBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        main_frm.setLayoutParams(layoutParams);
    }

    /**
     * The frame must already be laid out: a zero width or height makes createBitmap throw
     * IllegalArgumentException, and onClick does not catch it.
     */
    private Bitmap getMainFrameBitmap(FrameLayout frame) {
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        frame.draw(c);
        return bitmap;
    }

    /**
     * Names use yyyyMMdd_HHmmss, so two saves within the same second get the same name and the
     * second overwrites the first. A null bitmap or an I/O failure ends in the catch and returns
     * false; otherwise the result of compress is returned.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/"+ Globals.Edit_Folder_name);
        dir.mkdirs();
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".jpeg";
        File file = new File(dir, fname);
        file.renameTo(file);
        String cacheUri = "file://" + root.getAbsolutePath() + "/"+ Globals.Edit_Folder_name + "/" +fname;
        urlForShareImage = root.getAbsolutePath() + "/"+ Globals.Edit_Folder_name + "/" +fname;
        Log.d("cache uri=", cacheUri);
        try (OutputStream out = new FileOutputStream(file)) {
            boolean written = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Asks the media scanner to index the new file so galleries can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return written;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setImages() {
        // ImageBlackWhite publishes its result in ImageEditingActivity.bitmap, shown over iv_img.
        new ImageBlackWhite(ImageEditingActivity.this, editingBitmap) {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                iv_black_white.setImageBitmap(ImageEditingActivity.bitmap);
            }
        }.execute();
    }

    /**
     * Finds the bounding box of pixels whose alpha is above zero. For example, in a 4x3 bitmap
     * where only (1,1) and (2,1) are visible, left=1, right=2, top=1 and bottom=1, giving a 2x1
     * bitmap. The starting values lie outside the image, so the first visible pixel replaces all
     * four.
     */
    Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                if ((bmp.getPixel(x, y) >> 24 & 0xff) > 0) {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }
        // No visible pixel leaves right at -1 and left at width, which makes this return null.
        if (right < left || bottom < top)
            return null;
        return Bitmap.createBitmap(bmp, left, top, right - left + 1,
                bottom - top + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 11 is handled; any other result, or a non-OK result, leaves this
            // activity open.
            switch (requestCode) {
                case 11:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Before either action runs, main_frm is resized to iv_image's current size, so a save
        // renders the image view's bounds rather than the bitmap size set in bindView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iv_image.getWidth(),iv_image.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        main_frm.setLayoutParams(layoutParams);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save:
                Create_save_image();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // bindView dereferences this bitmap, so MainActivity.bitmap must already be set when this
        // activity starts.
        editingBitmap=MainActivity.bitmap;
        bindView();
    }
}
