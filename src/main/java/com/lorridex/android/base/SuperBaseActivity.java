/*
 * Empty abstract Activity base; subclasses inherit nothing extra from it.
 */
package com.lorridex.android.base;

import android.app.Activity;

public abstract class SuperBaseActivity extends Activity {
}
