package bravetor.shimmereffect.activities.newShimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * Shows the scaled photo and lets the user paint the effect's area over it with a round brush.
 * The brush width is the circle seek bar's progress, and each point is drawn that many pixels
 * above the finger as the offset seek bar's progress. getFinalBitmap returns the painted area as
 * a mask: opaque where painted, transparent elsewhere.
 */
public class CanvasView extends View {

	static class Stroke {
		final Path path = new Path();
		final float width;

		Stroke(float width) {
			this.width = width;
		}
	}

	Bitmap bitmap;
	SeekBar circleSeekBar;
	SeekBar offsetSeekBar;
	final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	final ArrayList<Stroke> undone = new ArrayList<Stroke>();
	Stroke current;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CanvasView(Context context, Bitmap bitmap, SeekBar circleSeekBar,
			SeekBar offsetSeekBar, LinearLayout undoLayout, LinearLayout redoLayout) {
		super(context);
		this.bitmap = bitmap;
		this.circleSeekBar = circleSeekBar;
		this.offsetSeekBar = offsetSeekBar;
		setupPaint(paint, Color.argb(128, 255, 0, 0));

		undoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!strokes.isEmpty()) {
					undone.add(strokes.remove(strokes.size() - 1));
					invalidate();
				}
			}
		});
		redoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!undone.isEmpty()) {
					strokes.add(undone.remove(undone.size() - 1));
					invalidate();
				}
			}
		});
	}

	static void setupPaint(Paint paint, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
		for (Stroke stroke : strokes) {
			paint.setStrokeWidth(stroke.width);
			canvas.drawPath(stroke.path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY() - offsetSeekBar.getProgress();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				current = new Stroke(circleSeekBar.getProgress());
				// The short line makes a lone tap paint a dot.
				current.path.moveTo(x, y);
				current.path.lineTo(x + 0.1f, y);
				strokes.add(current);
				undone.clear();
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				if (current == null)
					return true;
				current.path.lineTo(x, y);
				break;
			default:
				return true;
		}
		invalidate();
		return true;
	}

	/** Runs off the main thread, so it works on a copy of the strokes. */
	public Bitmap getFinalBitmap() {
		ArrayList<Stroke> copy = new ArrayList<Stroke>(strokes);
		Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setupPaint(maskPaint, Color.BLACK);
		for (Stroke stroke : copy) {
			maskPaint.setStrokeWidth(stroke.width);
			canvas.drawPath(stroke.path, maskPaint);
		}
		return mask;
	}
}
