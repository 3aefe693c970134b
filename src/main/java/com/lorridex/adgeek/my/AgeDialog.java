package com.lorridex.adgeek.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorridex.adgeek.R;

/**
 * Lets the user pick an age range. The rows t1 to t5 show My's labels; a tap returns RESULT_OK
 * with the row's code ("1" to "5") in the extra "age". Back returns RESULT_CANCELED.
 * SexDialog works the same with its own layout, rows and extra.
 */
public class AgeDialog extends Activity implements View.OnClickListener {
	int layout = R.layout.age_dialog;
	int[] rows = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5 };
	String extra = "age";

	protected String label(String code) {
		return My.getAgeValue(code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		for (int i = 0; i < rows.length; i++) {
			TextView t = (TextView) findViewById(rows[i]);
			t.setText(label(String.valueOf(i + 1)));
			t.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < rows.length; i++) {
			if (v.getId() == rows[i]) {
				setResult(RESULT_OK, new Intent().putExtra(extra, String.valueOf(i + 1)));
				finish();
			}
		}
	}
}
