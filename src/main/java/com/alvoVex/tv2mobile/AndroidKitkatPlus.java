/*
 * Shows a notice screen with three choices before the main browser opens: one button opens a web
 * page in an outside browser app, one ends the app, and one replaces this screen with
 * MainActivity.
 */
package com.alvoVex.tv2mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

public class AndroidKitkatPlus extends ActionBarActivity {
	Button bVisitSite,bExit,bContinue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Important Notice");
		setContentView(R.layout.android_kitkat_plus);
		
		bVisitSite=(Button)findViewById(R.id.bVisitSite);
		bExit=(Button)findViewById(R.id.bExit);
		bContinue=(Button)findViewById(R.id.bContinue);
		
		bVisitSite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uriUrl = Uri.parse("http://www.streamportal.example/tv_cms/mobile/kitkat.html");
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);
			}
		});
		bExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				System.exit(0);
			}
		});
		
		bContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing before starting MainActivity takes this notice off the back stack, so
				// pressing Back in the main screen does not return here.
				finish();
				Intent i=new Intent(AndroidKitkatPlus.this,MainActivity.class);
				startActivity(i);
			}
		});
		
	}
}
