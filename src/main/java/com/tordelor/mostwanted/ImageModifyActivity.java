/*
 * Lets the user place a chosen picture inside a fixed frame and turns it into a poster. onCreate
 * loads the bitmap and shows it greyscale. From then on the shared matrix is changed by the touch
 * handler (drag and pinch) and by the rotate button. GetPersonRect later inverts that matrix to
 * find which part of the bitmap lies under the frame drawn by ImageViewPerson. Pressing OK runs
 * SaveImageProgress, which combines that part with a poster background off the UI thread and then
 * opens TextModifyActivity with the result.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordelor.imageutils.BitmapExt;
import com.tordelor.imageutils.ImageCombine;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageModifyActivity extends Activity implements View.OnTouchListener {
	private ImageViewPerson view;
	/**
	 * Maps bitmap coordinates to view coordinates and is also read by GetPersonRect, so every
	 * change shown on screen has to go through it.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken at the start of each gesture; moves apply their offset or scale to this copy,
	 * so changes are measured from the gesture start rather than added up per event.
	 */
	private Matrix savedMatrix = new Matrix();
	private Matrix rotateMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	/**
	 * Size of the bitmap as first loaded; GetPersonRect uses it to locate the displayed image edge
	 * after a rotation.
	 */
	private float imgWidth;
	private float imgHeight;
	private Bitmap myBitmap;

	private static final float VIEW_WIDTH = 480;
	private static final float VIEW_HEIGHT = 640;
	private static final String TEMP_FILENAME = "temp_poster.png";
	/**
	 * Target area on the background poster: 250 by 250 pixels, from (115,150) to (365,400).
	 */
	private static int PERSONIMG_X_LEFT = 115;
	private static int PERSONIMG_X_RIGHT = 365;
	private static int PERSONIMG_Y_TOP = 150;
	private static int PERSONIMG_Y_BOTTOM = PERSONIMG_Y_TOP + 250;
	private AdView adView;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_modify);

		view = (ImageViewPerson) findViewById(R.id.imageView);
		LinearLayout ad = (LinearLayout) findViewById(R.id.panAd);
		Button ok = (Button) findViewById(R.id.btnOk);
		Button cancel = (Button) findViewById(R.id.btnCancel);
		Button rotateButton = (Button) findViewById(R.id.btnRotation);

		adView = AdHelper.GetAdmobAd(this);
		ad.addView(adView);
		adView.loadAd(AdHelper.GetAdRequest());

		// get the current chosen image
		myBitmap = null;
		// TASK 1 reads a content URI from PICTURE_LOCATION, TASK 2 takes the Preview temporary
		// picture; any other value, or a picture that can't be read, closes the screen.
		int task = getIntent().getIntExtra("TASK", 0);
		Log.i("SampleStudio", "TASK: " + task);
		switch (task) {
		case 1:
			String picSrc = getIntent().getStringExtra("PICTURE_LOCATION");
			Log.i("SampleStudio", "Picture: " + picSrc);
			try {
				InputStream in = getContentResolver()
						.openInputStream(Uri.parse(picSrc));

				// detect size of image
				BitmapFactory.Options optionsFactory = new BitmapFactory.Options();
				// This first pass reads only the dimensions; no pixels are decoded and the
				// returned bitmap is null.
				optionsFactory.inJustDecodeBounds = true;
				myBitmap = BitmapFactory.decodeStream(in, null, optionsFactory);

				// adjust the amount of scaling we want
				int heightRatio = (int) Math.ceil(optionsFactory.outHeight
						/ VIEW_HEIGHT);
				int widthRatio = (int) Math.ceil(optionsFactory.outWidth
						/ VIEW_WIDTH);

				if (heightRatio > 1 || widthRatio > 1) {
					optionsFactory.inSampleSize = Math.max(heightRatio,
							widthRatio);
				}

				in.close();
				in = getContentResolver().openInputStream(Uri.parse(picSrc));
				optionsFactory.inJustDecodeBounds = false; // now convert into
															// scaled bitmap

				myBitmap = BitmapFactory.decodeStream(in, null, optionsFactory);
				in.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
			break;
		case 2:
			myBitmap = Preview.getTemporaryPicture(getApplicationContext());
			break;
		}
		// A failed open or decode, a missing extra or an unknown TASK all leave myBitmap null and
		// end up here.
		if (myBitmap == null) {
			Toast.makeText(this, getResources().getString(R.string.noPictureChosen), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		view.setOnTouchListener(this);
		view.setImageBitmap(myBitmap);

		imgWidth = myBitmap.getWidth();
		imgHeight = myBitmap.getHeight();

		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 makes the on-screen preview greyscale; the filter sits on the view only,
		// not on myBitmap.
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		view.setColorFilter(f);
		// The identity matrix draws the bitmap at its own size from the top-left corner until the
		// user moves it.
		view.setImageMatrix(matrix);

		dialog = new ProgressDialog(this);

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveImageProgress saveImageTask = new SaveImageProgress();
				saveImageTask.execute();
			}
		});

		rotateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Display and data turn together. The view rotates about its centre while myBitmap
				// is replaced by a copy turned 90 degrees, so the bitmap handed to the combine
				// step has the same orientation as the display.
				matrix.postRotate(90,
						view.getWidth() / 2, view.getHeight() / 2);
				view.setImageMatrix(matrix);

				rotateMatrix = new Matrix();
				rotateMatrix.postRotate(90);
				myBitmap = Bitmap.createBitmap(myBitmap, 0, 0,
						myBitmap.getWidth(), myBitmap.getHeight(), rotateMatrix,
						true);
			}
		});
	}

	/**
	 * Converts the frame rectangle from view coordinates back into bitmap pixels using the current
	 * matrix; par[2] and par[5] hold the translation. At 0 degrees x = (viewX - transX) / scale:
	 * with scale 2, transX -100 and frame left 48 that gives 24 + 50 = 74.
	 */
	private Rect GetPersonRect() {
		float[] personCoord = view.GetRectangle();
		Rect output = new Rect();
		float scale = 1;
		float left = 0;
		float top = 0;
		float[] par = new float[9];
		matrix.getValues(par);
		scale = par[0];
		left = par[2];
		top = par[5];
		int rotationAngle = GetRotationAngle(par);

		switch (rotationAngle) {
		case 90:
			scale = Math.abs(par[1]);
			// After a quarter turn the bitmap origin maps to the displayed image's right edge, so
			// its left edge lies imgHeight*scale further left; the result is measured in the
			// rotated image.
			left += -1f * imgHeight * scale;
			output.left = (int) (personCoord[0] / scale)
					+ (int) (left * -1f / scale);
			output.top = (int) (personCoord[1] / scale)
					+ (int) (top * -1f / scale);
			break;
		case 180:
			scale = Math.abs(par[0]);
			// At 180 degrees the origin maps to the bottom-right corner, so both edges shift back
			// by the full width and height.
			left += -1f * imgWidth * scale;
			top += -1f * imgHeight * scale;
			output.left = (int) (personCoord[0] / scale)
					+ (int) (left * -1f / scale);
			output.top = (int) (personCoord[1] / scale)
					+ (int) (top * -1f / scale);
			break;
		case 270:
			scale = Math.abs(par[1]);
			// At 270 degrees the origin maps to the bottom-left corner, so only the top edge moves
			// up, by imgWidth*scale.
			top += -1f * imgWidth * scale;
			output.left = (int) (personCoord[0] / scale)
					+ (int) (left * -1f / scale);
			output.top = (int) (personCoord[1] / scale)
					+ (int) (top * -1f / scale);
			break;
		default:
			// 0 degrees
			scale = par[0];
			output.left = (int) (personCoord[0] / scale)
					+ (int) (left * -1f / scale);
			output.top = (int) (personCoord[1] / scale)
					+ (int) (top * -1f / scale);
			break;
		}

		// Width and height are the frame size divided by the scale; the frame is square, so the
		// output is square up to rounding.
		output.right = output.left
				+ (int) ((personCoord[2] - personCoord[0]) / scale);
		output.bottom = output.top
				+ (int) ((personCoord[3] - personCoord[1]) / scale);

		return output;
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	public void ShowPoster(String fileName) {
		// A null result opens nothing.
		if (fileName != null) {
			Intent i = new Intent(this, TextModifyActivity.class);
			i.putExtra("PICTURE_LOCATION", fileName);
			startActivity(i);
		}
	}

	/**
	 * Classifies the matrix by the signs of its cos and sin entries into the quarter turns the
	 * rotate button produces; anything else, including an unrotated matrix, counts as 0.
	 */
	private int GetRotationAngle(float[] matrixValues) {
		int rotationAngle = 0;

		if (matrixValues[1] < 0f && matrixValues[3] > 0f) {
			rotationAngle = 90;
		} else if (matrixValues[0] < 0f && matrixValues[4] < 0f) {
			rotationAngle = 180;
		} else if (matrixValues[1] > 0f && matrixValues[3] < 0f) {
			rotationAngle = 270;
		}

		return rotationAngle;
	}

	private PointF start = new PointF();
	private float oldDist = 1f;
	private PointF mid = new PointF();

	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// handle touch events here
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the finger left down does not drag until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 pixels are ignored, so the zoom ratio is never taken from a
			// tiny or zero distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y); // create the transformation in the matrix
										// of points
			} else if (mode == ZOOM) { // pinch zooming
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// For example, fingers 100 pixels apart at the start and 150 pixels apart now
					// give a scale of 1.5 about their starting midpoint.
					float scale = newDist / oldDist; // setting the scaling of
														// the
					// matrix...if scale > 1 means
					// zoom in...if scale < 1 means
					// zoom out
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}

		// Runs for every event, including those that changed nothing.
		view.setImageMatrix(matrix); // display the transformation on screen
		return true; // indicate event was handled
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Shows the progress dialog on the UI thread, builds the poster on a worker thread, then
	 * dismisses the dialog and hands the result to ShowPoster.
	 */
	private class SaveImageProgress extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			dialog.setMessage(getResources().getText(R.string.creatingPoster));
			dialog.show();
		}

		/**
		 * The background with its target area, and the user's bitmap with the area under the
		 * frame, go to ImageCombine, which writes TEMP_FILENAME in the external cache directory;
		 * its returned string becomes the file name for the next screen.
		 */
		protected String doInBackground(String... params) {
			BitmapExt backgroundBitmap = new BitmapExt();
			backgroundBitmap.myBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.background_poster);

			backgroundBitmap.rectangle = new Rect(PERSONIMG_X_LEFT,
					PERSONIMG_Y_TOP, PERSONIMG_X_RIGHT, PERSONIMG_Y_BOTTOM);
			BitmapExt personBitmap = new BitmapExt();
			personBitmap.myBitmap = myBitmap;
			personBitmap.rectangle = GetPersonRect();

			File cacheDir = getApplicationContext().getExternalCacheDir();

			// The directory is created if it is absent, before the combined image is written into
			// it.
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}

			ImageCombine imageCombine = new ImageCombine(backgroundBitmap,
					personBitmap, cacheDir, TEMP_FILENAME);

			return imageCombine.SaveImage(true);
		}

		protected void onPostExecute(String result) {
			dialog.dismiss();
			ShowPoster(result);
		}
	}
}
