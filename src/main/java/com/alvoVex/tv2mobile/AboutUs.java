/*
 * Shows the about_us layout's native text by default. An intent whose isNativeActivity extra is
 * false gets the fb_url page in the WebView instead; a missing extra keeps the text, since the
 * default is true.
 */
package com.alvoVex.tv2mobile;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;

public class AboutUs extends ActionBarActivity {
	WebView wvAbout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// Without the native extra the page is shown in the WebView instead of the text
		if(!getIntent().getBooleanExtra("isNativeActivity", true)){
			findViewById(R.id.tvAbout).setVisibility(View.GONE);
			wvAbout=(WebView)findViewById(R.id.wvAbout);
			wvAbout.setVisibility(View.VISIBLE);
			wvAbout.loadUrl(getString(R.string.fb_url));
		}
	}
}
