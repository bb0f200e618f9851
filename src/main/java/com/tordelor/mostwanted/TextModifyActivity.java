/*
 * Edits a poster. It loads a saved temporary image from the external cache as the background and
 * hands it, with a custom-font paint, to a PosterView. The user changes the header and footer text
 * by tapping: taps in the top fifth of the view edit the header and taps in the lower half edit
 * the footer. Returned text replaces the old text only when it is non-empty. Saving runs on an
 * AsyncTask that draws both texts onto the background at fixed coordinates and writes a PNG under
 * external storage. Sharing runs that same save and then sends the written file.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordelor.imageutils.BitmapExt;
import com.tordelor.imageutils.ImageCombine;
import com.google.ads.AdView;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class TextModifyActivity extends Activity implements View.OnTouchListener {
	/**
	 * Name of the background image looked up in the external cache directory; if that file is
	 * absent, no bitmap is decoded into the background.
	 */
	private static final String TEMP_FILENAME = "temp_poster.png";
	private ImageCombine imageSaver;
	private BitmapExt background = new BitmapExt();
	private String fileName;
	private String fullFileName;
	private String path;	
	private PosterView posterView;
	
	private static final int EDIT_HEADER_ACTION = 22;
	private static final int EDIT_FOOTER_ACTION = 33;
	/**
	 * Tap thresholds as fractions of the view height, so taps that fall between 0.2 and 0.5 edit
	 * nothing.
	 */
	private static float RATIO_HEADER = 0.2f;
	private static float RATIO_FOOTER = 0.5f;
	/**
	 * Positions passed to ImageCombine for the header and footer when saving; they are constants
	 * and don't depend on the display size.
	 */
	static float HEADER_X = 0.0f;
	static float HEADER_Y = 80.0f;
	static float FOOTER_X = 0.0f;
	static float FOOTER_Y = 420.0f;
	
	private float clickRatio;
	
	private ProgressDialog dialog;
	
	private TextPaint textPaintHeader;
	
	private AdView adView;	
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_modify);
		 
		LinearLayout layout = (LinearLayout)findViewById(R.id.panAd); 
		posterView = (PosterView) findViewById(R.id.posterView);
		
		adView = AdHelper.GetAdmobAd(this);

		layout.addView(adView);
		adView.loadAd(AdHelper.GetAdRequest());		
		
		Date newDate = new Date();
		// Fields are padded to two digits, with a zero-based month. Hours 9, minutes 5 and seconds 7
		// add "090507". The name is fixed here, so every save from this screen reuses it.
		fileName = String.format(Locale.US, "%d%02d%02d%02d%02d%02d.png", newDate.getYear() + 1900, newDate.getMonth(), newDate.getDate(), newDate.getHours(), newDate.getMinutes(), newDate.getSeconds());

		File tmpImageFile = new File(getApplicationContext().getExternalCacheDir(), TEMP_FILENAME);
		
		if (tmpImageFile.exists()) {
			background.myBitmap = BitmapFactory.decodeFile(tmpImageFile.getPath());	
		}
		
		// The view gets the full display size in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		posterView.SetDisplayHeight(dm.heightPixels);
		posterView.SetDisplayWidth(dm.widthPixels);
		
		posterView.SetBackground(background.myBitmap);
		
		// Unlike on the start screen, a missing font asset here throws and stops onCreate.
		Typeface type = Typeface.createFromAsset(getAssets(),"BouWeste.ttf");      
		textPaintHeader = new TextPaint();
		textPaintHeader.setTypeface(type);
		textPaintHeader.setColor(Color.parseColor("#300b00"));
		
		// Header and footer share one TextPaint object, so any change the view makes to one paint
		// affects both.
		posterView.SetTextPaintHeader(textPaintHeader);
		posterView.SetTextPaintFooter(textPaintHeader);
		
		posterView.setOnTouchListener(this);	
		
		Button btnSave = (Button)findViewById(R.id.btnSave);
	    Button btnShare = (Button)findViewById(R.id.btnShare);
	    Button btnNew = (Button)findViewById(R.id.btnNew);

		// Root of the save directory; the poster is written under mostwanted/posters inside it.
		path = Environment.getExternalStorageDirectory().toString();
		
		btnSave.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SaveImage(false);
				}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SaveImage(true);
				}
		});	
		
		btnNew.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NewPoster();
				}
		});
		
		Toast.makeText(getApplicationContext(),getResources().getString(R.string.posterEditText), Toast.LENGTH_LONG).show();
	}
	
	private void SaveImage(boolean sharePoster) {			
        // A new dialog is created for each save and kept in a field so that the task can show and
        // dismiss it.
        dialog = new ProgressDialog(this);
        new SaveImageProgress(sharePoster).execute();
    }
	
	private class SaveImageProgress extends AsyncTask<Void, Void, Void> {
        private boolean mSharePoster;
        
        public SaveImageProgress(boolean sharePoster){
            super();
            mSharePoster = sharePoster;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getResources().getText(R.string.savingImage));
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
    		File dir = new File(path+"/mostwanted/posters/");
    		// Both text runs are added to the combiner before SaveImage, which returns the written
    		// file's full path that sharing uses later.
    		imageSaver = new ImageCombine(background,dir,fileName);
    		float[] headerLocation = { HEADER_X, HEADER_Y };
    		float[] footerLocation = { FOOTER_X, FOOTER_Y };
    		imageSaver.AddText(posterView.GetHeaderText(),headerLocation,posterView.textPaintHeader,posterView.textSizeHeader);
    		imageSaver.AddText(posterView.GetFooterText(),footerLocation,posterView.textPaintFooter,posterView.textSizeFooter);
    		fullFileName = imageSaver.SaveImage(true);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Sharing starts only after the save has finished, so fullFileName is set by then.
            dialog.dismiss();
            if (mSharePoster){
                ShareImage();
            }
        }
    }

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	private void ShareImage() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// The share uses a plain file URI built from the saved path.
		Uri screenshotUri = Uri.parse("file://"+fullFileName);

		sharingIntent.setType("image/png");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.uploadText)));	

	}
	
	private void NewPoster() {
		// Finishing after starting the start screen drops this editor from the back stack.
		Intent i = new Intent(this, StartChooseActivity.class);		
		startActivity(i);	
		finish();
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// handle touch events here
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// On an 800-pixel-high view, a tap at y=120 gives 0.15 and edits the header. A tap
				// at y=500 gives 0.625 and edits the footer. A tap at y=300 gives 0.375 and does
				// nothing.
				clickRatio = event.getY()/v.getHeight();
				
				if (clickRatio<=RATIO_HEADER) {
					Intent intent = new Intent(this, TextEntryActivity.class);
					intent.putExtra("title", getResources().getString(R.string.posterTitleText));
					intent.putExtra("value", posterView.GetHeaderText());
					startActivityForResult(intent, EDIT_HEADER_ACTION);					
				} else if (clickRatio>=RATIO_FOOTER) {
					Intent intent = new Intent(this, TextEntryActivity.class);
					intent.putExtra("title", getResources().getString(R.string.posterMainText));
					intent.putExtra("value", posterView.GetFooterText());
					startActivityForResult(intent, EDIT_FOOTER_ACTION);	
				}
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE: // a pointer was moved
				break;
		}
		// Returning true consumes every event, including down and move, so the view keeps
		// receiving the gesture up to ACTION_UP.
		return true;

	}	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  	
    	
    	switch (requestCode) {
    	case EDIT_HEADER_ACTION:
			// If the entry screen returns no intent, the call below throws and the catch leaves
			// the header unchanged; an empty string also leaves it unchanged.
			try {
				String value = data.getStringExtra("value");
				if (value!=null&&value.length()>0) {
					posterView.SetHeaderText(value);
					posterView.invalidate();
				}
			} catch (Exception ex) {
				
			}
			
			break;			
		// Same handling as the header case, applied to the footer text.
		case EDIT_FOOTER_ACTION:
			try {
				String value = data.getStringExtra("value");
				if (value!=null&&value.length()>0) {
					posterView.SetFooterText(value);
					posterView.invalidate();
				}
			} catch (Exception ex) {
				
			}
			break;
    	}
    }   
	
}
