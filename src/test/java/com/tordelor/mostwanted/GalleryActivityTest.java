/*
 * Checks the gallery against a real posters folder in Robolectric's external storage. A PNG, a
 * text file and a folder that can't be deleted give three entries, and only the PNG gets a bitmap.
 * The test then tries to delete the folder, shares the PNG and deletes it, and checks the toast
 * and the rebuilt list after each step. A second test starts with no posters and expects the
 * notice that none exist.
 */
package com.tordelor.mostwanted;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
	private File folder = new File(Environment.getExternalStorageDirectory(), "mostwanted/posters");

	@Test
	public void galleryShowsSharesAndDeletesPosters() throws Exception {
		// AsyncTasks such as BitmapLoaderTask run inline on execute; their onPostExecute still
		// waits on the main looper, which is why the loop idles it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "1.png"));
		Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		new FileOutputStream(new File(folder, "notes.txt")).close();
		// a folder that holds a file can't be deleted
		new File(folder, "kept").mkdir();
		new FileOutputStream(new File(folder, "kept/1.png")).close();

		GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
		Gallery gallery = activity.findViewById(R.id.gallery);
		ImageAdapter adapter = (ImageAdapter) gallery.getAdapter();
		assertEquals(3, adapter.getCount());
		for (int i = 0; i < 3; i++) {
			ImageView item = (ImageView) adapter.getView(i, null, gallery);
			shadowOf(Looper.getMainLooper()).idle();
			// A file that isn't an image decodes to null, so only the .png entry ends up with a
			// bitmap. The count of 3 shows that the adapter lists every entry, folders included.
			assertEquals(adapter.getFileName(i).endsWith(".png"), ((BitmapDrawable) item.getDrawable()).getBitmap() != null);
		}

		select(gallery, "kept");
		activity.findViewById(R.id.btnDelete).performClick();
		assertEquals(activity.getString(R.string.deleteImageNotSucceded), ShadowToast.getTextOfLatestToast());
		// ShowPosters ran again, and the fresh adapter still finds all three entries.
		assertEquals(3, gallery.getAdapter().getCount());

		File poster = select(gallery, "1.png");
		activity.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser's title and the wrapped ACTION_SEND are read back from the extras of the
		// chooser intent.
		assertEquals(activity.getString(R.string.shareVia), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(poster), send.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.findViewById(R.id.btnDelete).performClick();
		assertFalse(poster.exists());
		assertEquals(activity.getString(R.string.deleteImage), ShadowToast.getTextOfLatestToast());
		assertEquals(2, gallery.getAdapter().getCount());
	}

	@Test
	public void emptyFolderSaysNoPoster() {
		GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
		assertEquals(activity.getString(R.string.noPosterCreated), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Selects the entry whose path ends with a slash and the name, so x1.png can't match 1.png.
	 * The file under the folder is returned even when nothing matched.
	 */
	private File select(Gallery gallery, String name) {
		ImageAdapter adapter = (ImageAdapter) gallery.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getFileName(i).endsWith("/" + name)) {
				gallery.setSelection(i);
			}
		}
		return new File(folder, name);
	}
}
