package com.lorridex.adgeek.shim;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host shim: Robolectric's own shadows of these classes replace their behaviour (a tab never
 * starts its Intent). These shadows implement nothing, so the real framework code runs.
 */
public class PassThroughShadows {

	@Implements(ActivityGroup.class)
	public static class PassActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class PassTabActivity extends PassActivityGroup {
	}

	@Implements(TabHost.class)
	public static class PassTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PassTabSpec {
	}
}
