/*
 * Lists the files of the posters folder in a Gallery through ImageAdapter, sized to the screen.
 * Delete and share both act on the gallery's selected position, which the adapter maps back to a
 * file path. After a delete the whole adapter is rebuilt so that the list matches the folder
 * again, and an empty result is announced.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import java.io.File;

/**
 * Shows the saved posters; the selected one can be deleted or shared.
 */
public class GalleryActivity extends Activity {
	private Gallery gallery;
	private ImageAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_main);
		gallery = (Gallery) findViewById(R.id.gallery);
		ShowPosters();

		findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File poster = GetSelectedPoster();
				if (poster != null) {
					// File.delete fails on a folder that still holds files, which shows the second
					// message; the list is rebuilt either way.
					Say(poster.delete() ? R.string.deleteImage
							: R.string.deleteImageNotSucceded);
					ShowPosters();
				}
			}
		});

		findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File poster = GetSelectedPoster();
				if (poster != null) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("image/png");
					// A file Uri that points at the poster itself; the receiving app reads the PNG
					// from it.
					i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(poster));
					startActivity(Intent.createChooser(i, getText(R.string.shareVia)));
				}
			}
		});
	}

	private void ShowPosters() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each call builds a new adapter, which reads the folder again; the trailing slash is part
		// of the path the adapter gets.
		adapter = new ImageAdapter(this, dm.widthPixels, dm.heightPixels,
				Environment.getExternalStorageDirectory() + "/mostwanted/posters/");
		gallery.setAdapter(adapter);
		if (adapter.getCount() == 0) {
			Say(R.string.noPosterCreated);
		}
	}

	/** The selected poster's file, or null, told by noPosterCreated, when there is none. */
	private File GetSelectedPoster() {
		int position = gallery.getSelectedItemPosition();
		if (position == AdapterView.INVALID_POSITION) {
			Say(R.string.noPosterCreated);
			return null;
		}
		return new File(adapter.getFileName(position));
	}

	private void Say(int textId) {
		Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
	}
}
