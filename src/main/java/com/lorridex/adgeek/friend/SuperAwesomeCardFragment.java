/*
 * Shows a centred text with the page number counted from 1. newInstance stores the position,
 * counted from 0, in the arguments bundle, which the platform keeps when it re-creates a fragment;
 * onCreateView reads it back.
 */
package com.lorridex.adgeek.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plain page for a pager position that has no screen of its own: it shows the position.
 */
public class SuperAwesomeCardFragment extends Fragment {
	private static final String ARG_POSITION = "position";

	public static SuperAwesomeCardFragment newInstance(int position) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView v = new TextView(getActivity());
		v.setGravity(Gravity.CENTER);
		// Position 0 shows "CARD 1". Made without newInstance, the fragment has no arguments.
		v.setText("CARD " + (getArguments().getInt(ARG_POSITION) + 1));
		return v;
	}
}
