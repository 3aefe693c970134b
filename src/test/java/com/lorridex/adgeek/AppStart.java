/*
 * Starts HomeActivity against the local AdServer and prints to stdout what the first screens show:
 * the tab count and current tab, then, if the home screen started an activity outside the tab
 * groups, that activity's view tree, and last the view tree of the home tab's current screen. The
 * print helper walks a view tree depth first and prints one line per visible view that has text or
 * a content description.
 */
package com.lorridex.adgeek;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.home.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: the server stand-in and HomeActivity under Robolectric with the host shim,
 * printing what the first screens show. Not a test; surefire runs it only when named.
 */
public class AppStart extends AppCase {

	@Test
	public void start() {
		System.out.println("server stand-in at " + server.getUrl());
		HomeActivity home = startHome();
		System.out.println("HomeActivity tabs: " + home.getTabWidget().getTabCount() + ", current: "
				+ home.getTabHost().getCurrentTabTag());
		// nextStarted pops the oldest activity start recorded on the application; null means the
		// home screen started nothing outside its groups, and the dump is skipped.
		Intent first = nextStarted();
		if (first != null) {
			System.out.println("opened " + first.getComponent().getShortClassName() + ":");
			// The popped intent is built as a WelcomeActivity and run through setup so that its
			// layout exists before its decor view is printed.
			print(Robolectric.buildActivity(WelcomeActivity.class, first).setup().get().getWindow().getDecorView(), "  ");
		}
		Activity screen = current(home, HomeActivity.TAB_HOME);
		System.out.println("home tab shows " + screen.getClass().getSimpleName() + ":");
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View v, String indent) {
		// Returning here also skips the children, so a GONE or INVISIBLE group hides its whole
		// subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// Text wins over content description; a TextView with empty text falls through to its
		// description, if any.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		} else if (v.getContentDescription() != null) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + v.getContentDescription());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children get the same indent as their parent, so the output is flat rather than
			// nested by depth.
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
		}
	}
}
