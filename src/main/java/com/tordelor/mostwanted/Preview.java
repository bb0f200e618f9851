/*
 * Owns the camera for as long as its surface exists: creating the surface opens the camera and
 * attaches the preview display, a change starts the preview, and destroying it stops the preview
 * and releases the camera. The static methods write a taken JPEG to one fixed file in the external
 * cache, overwriting the last one, and read it back sampled toward 480x640.
 */
package com.tordelor.mostwanted;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tordelor.imageutils.BitmapLoaderTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera preview while its surface lives, and keeps the picture taken in the external
 * cache for ImageModifyActivity.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TEMP_FILENAME = "temp_picture.jpg";
	// Gallery pictures are scaled to this size in ImageModifyActivity too.
	private static final int VIEW_WIDTH = 480;
	private static final int VIEW_HEIGHT = 640;
	/**
	 * Package-private so that CameraActivity can take the picture; null when no surface is up or
	 * attaching the display failed.
	 */
	Camera camera;

	public Preview(Context context) {
		super(context);
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Released at once, so the camera isn't left open without a display.
			camera.release();
			camera = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		camera.startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private static File GetTemporaryFile(Context context) {
		return new File(context.getExternalCacheDir(), TEMP_FILENAME);
	}

	public static void SaveTemporaryPicture(Context context, byte[] jpeg)
			throws IOException {
		FileOutputStream out = new FileOutputStream(GetTemporaryFile(context));
		out.write(jpeg);
		out.close();
	}

	public static Bitmap getTemporaryPicture(Context context) {
		return BitmapLoaderTask.DecodeFile(GetTemporaryFile(context).getPath(),
				VIEW_WIDTH, VIEW_HEIGHT);
	}
}
