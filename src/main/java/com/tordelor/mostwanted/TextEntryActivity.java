/*
 * Fills the title and the field from the starting intent. Done sends RESULT_OK with the field's
 * current text, while leaving by back gives the caller the default RESULT_CANCELED and no value.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Edits one text: the title and the text come in the extras "title" and "value", Done returns the
 * text as "value".
 */
public class TextEntryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_entry);
		setTitle(getIntent().getStringExtra("title"));

		final EditText txtValue = (EditText) findViewById(R.id.txtValue);
		txtValue.setText(getIntent().getStringExtra("value"));

		findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// An empty field comes back as an empty string; the caller decides what that
				// means.
				data.putExtra("value", txtValue.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
