package com.aldevan.app;

import android.app.Activity;

/**
 * Common base of the app's screens.
 */
public class baseActivity extends Activity {
}
