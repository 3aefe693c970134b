package com.lorridex.adgeek.my;

import com.lorridex.adgeek.R;

/**
 * Lets the user pick a sex: t1 man, t2 woman. A tap returns RESULT_OK with the code ("1" or "2")
 * in the extra "sex". Back returns RESULT_CANCELED.
 */
public class SexDialog extends AgeDialog {

	public SexDialog() {
		layout = R.layout.sex_dialog;
		rows = new int[] { R.id.t1, R.id.t2 };
		extra = "sex";
	}

	@Override
	protected String label(String code) {
		return My.getSexValue(code);
	}
}
