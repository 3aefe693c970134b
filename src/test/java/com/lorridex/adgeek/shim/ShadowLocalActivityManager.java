/*
 * Replaces LocalActivityManager under Robolectric. It keeps one ActivityController per id in start
 * order and tracks which child is current and which children are resumed. startActivity reuses a
 * child whose Intent matches, unless FLAG_ACTIVITY_CLEAR_TOP is set. Otherwise it destroys that
 * child and builds a new one, pausing the previous current child first. The group's dispatch calls
 * pause or resume only the current child, or destroy all children.
 */
package com.lorridex.adgeek.shim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Host shim: the real LocalActivityManager starts children through ActivityThread, which fails
 * inside Robolectric. Here each child is built by Robolectric with the group as its parent and
 * taken to the resumed state; its window is handed back for the group to embed.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private Activity parent;
	private final Map<String, ActivityController<? extends Activity>> children =
			new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private Activity current;
	/**
	 * Children that have been resumed and not paused since, so no child is paused or resumed twice
	 * in a row.
	 */
	private final Set<Activity> resumed = new HashSet<Activity>();

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> old = children.get(id);
		// filterEquals compares action, data, type, class and categories but not extras, so a
		// repeat with new extras reuses the old child.
		if (old != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0
				&& old.get().getIntent().filterEquals(intent)) {
			switchTo(old);
			return old.get().getWindow();
		}
		// A differing Intent or CLEAR_TOP replaces the child: it is paused if resumed, then
		// stopped and destroyed.
		if (old != null) destroy(children.remove(id));
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		ActivityController<? extends Activity> child = Robolectric.buildActivity(cls, intent);
		// The child's getParent returns the group.
		shadowOf(child.get()).setParent(parent);
		children.put(id, child);
		pauseCurrent();
		current = child.get();
		// postCreate gets no saved state, in line with saveInstanceState returning null.
		child.create().start().postCreate(null).resume();
		resumed.add(current);
		return child.get().getWindow();
	}

	private void switchTo(ActivityController<? extends Activity> c) {
		if (c.get() != current) pauseCurrent();
		current = c.get();
		// add returns false if the child is already resumed, so resume is called once.
		if (resumed.add(current)) c.resume();
	}

	private void pauseCurrent() {
		for (ActivityController<? extends Activity> c : children.values()) {
			// Only the current child is paused, and only if it is still resumed; a null current
			// matches no child.
			if (c.get() == current && resumed.remove(current)) c.pause();
		}
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = children.get(id);
		return c == null ? null : c.get();
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> c = children.remove(id);
		// An unknown id returns null and changes nothing.
		if (c == null) return null;
		destroy(c);
		return c.get().getWindow();
	}

	/**
	 * Children are created in startActivity, so the group's create passes nothing on.
	 */
	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		// Resumes the current child if it is still held.
		for (ActivityController<? extends Activity> c : children.values()) {
			if (c.get() == current) switchTo(c);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		pauseCurrent();
	}

	@Implementation
	protected void dispatchStop() {
		pauseCurrent();
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		// Destroys every child, pausing any that are resumed, and leaves the manager empty with no
		// current child.
		for (ActivityController<? extends Activity> c : children.values()) destroy(c);
		children.clear();
		current = null;
	}

	@Implementation
	protected void removeAllActivities() {
		dispatchDestroy(true);
	}

	private void destroy(ActivityController<? extends Activity> c) {
		if (resumed.remove(c.get())) c.pause();
		if (c.get() == current) current = null;
		c.stop().destroy();
	}
}
