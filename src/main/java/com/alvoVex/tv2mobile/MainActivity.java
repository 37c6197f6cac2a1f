/*
 * Hosts a WebView that browses a live TV portal and adds navigation, fullscreen playback and a
 * favourites list around it. onCreate sets up a WebChromeClient that tracks load progress and
 * switches player pages to fullscreen, and a WebViewClient that replaces failed loads with a
 * bundled error page and hands mail, store and apk links to other apps. The options menu drives
 * navigation and uses FavouritesDbAdapter to save, list and delete stations, opening and closing
 * it for each action. The favourites dialog and its adapter are kept in fields so the list
 * listeners can reach them later.
 */
package com.alvoVex.tv2mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
	WebView tvWebView;
	int sdk = Build.VERSION.SDK_INT;
	/**
	 * The WebView's address when the last load error happened; the refresh action loads it instead
	 * of the error page.
	 */
	String urlBeforeError;
	Menu overflow_menu;
	ImageView toast_img,img_alvovex;
	TextView toast_text;
	ArrayAdapter<String> favouritesAdapter;	
	List<String> urls;
	boolean isRadio = false;
	/**
	 * The favourites dialog now shown; onItemClick and the long-press listener dismiss it, so it
	 * must be set before either can run.
	 */
	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why these calls
		// come first.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().requestFeature(Window.FEATURE_PROGRESS); 
		setContentView(R.layout.activity_main);
		tvWebView=(WebView)findViewById(R.id.tvWebView);

		tvWebView.clearCache(true);

		tvWebView.setWebChromeClient(new WebChromeClient(){ 
			public void onProgressChanged(WebView view, int progress)  
			{   
				if(view.getTitle()!=null)
					getSupportActionBar().setTitle("Loading "+view.getTitle());
				// WebView progress runs from 0 to 100 while the window progress bar expects 0 to
				// 10000, so 45 percent becomes 4500.
				MainActivity.this.setProgress(progress * 100); 
				if(progress == 100){ 
					getSupportActionBar().setTitle(R.string.app_name);
					String htmlTitle=view.getTitle();
					// Live player pages are shown fullscreen with the station title as subtitle
					if(tvWebView.getUrl().contains("player.php?id=")||tvWebView.getUrl().contains("filmon"))
					{
						getSupportActionBar().hide();
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
						getSupportActionBar().setSubtitle(htmlTitle);
					}else{
						getSupportActionBar().setSubtitle(null);
					}

				}  

			}  
		});
		tvWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// Saves the current address, then turns off wide viewport and overview mode so the
				// local error page renders at normal scale.
				urlBeforeError=tvWebView.getUrl();
				tvWebView.getSettings().setLoadWithOverviewMode(false);
				tvWebView.getSettings().setUseWideViewPort(false);
				tvWebView.loadUrl("file:///android_asset/Error.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				boolean result=false;
				// Matching is by substring or suffix, so any URL containing mailto or the store
				// scheme, or ending in .apk, goes to an outside app and the WebView does not load
				// it; returning false lets the WebView load everything else itself.
				if(url.contains("mailto")||url.contains("market://details")||url.endsWith(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					}catch(ActivityNotFoundException e){
						showToast("No app can open this link!",false);
					}
					result=true;
				}
				return result;
			}
		});
		tvWebView.getSettings().setAppCacheEnabled(false);
		tvWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		tvWebView.getSettings().setBuiltInZoomControls(true);
		tvWebView.getSettings().setUseWideViewPort(true);
		tvWebView.getSettings().setLoadWithOverviewMode(true);
		tvWebView.getSettings().setJavaScriptEnabled(true);
		tvWebView.getSettings().setGeolocationEnabled(true);
		tvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		tvWebView.getSettings().setSupportZoom(true);
		tvWebView.getSettings().setDatabaseEnabled(true);
		tvWebView.getSettings().setLightTouchEnabled(true);
		tvWebView.getSettings().setDomStorageEnabled(true);

		tvWebView.loadUrl("http://www.streamportal.example/tv_cms/mobile/");
	}

	@Override
	public void onBackPressed(){
		// If the action bar is hidden, Back only leaves fullscreen; WebView history is walked only
		// when the bar already shows, and with no history the activity closes.
		if(tvWebView.canGoBack()){
			if(getSupportActionBar().isShowing()){
				tvWebView.goBack();
			}else{
				getSupportActionBar().show();
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				if(tvWebView.getUrl().contains("player.php?id=")||tvWebView.getUrl().contains("filmon")){
					// Return to fullscreen after a short delay on player pages
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() 
						{
							getSupportActionBar().hide();
							getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						}
					}, 5000);
				}
			}
		}else {
			super.onBackPressed();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		overflow_menu=menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.about_us) {
			Intent aboutUs=new Intent(this,AboutUs.class);
			startActivity(aboutUs);
		}

		if(id==R.id.refresh){
			// Refreshing while the error page shows would just reload that page, so the address
			// saved in onReceivedError is loaded instead.
			if(tvWebView.getUrl().equals("file:///android_asset/Error.html")) {
				tvWebView.loadUrl(urlBeforeError);
			}else{
				tvWebView.reload();
			}
		}
		if(id==R.id.home)
		{ 
			tvWebView.loadUrl("http://www.streamportal.example/tv_cms/mobile/");
			getSupportActionBar().setTitle("Loading Live TV");
		}
		if(id==R.id.goBack){
			if(tvWebView.canGoBack())
				tvWebView.goBack();
			else{
				showToast("Can't go Back anymore!",false);
			}

		}
		if(id==R.id.goForward){
			if(tvWebView.canGoForward()){
				tvWebView.goForward();
				getSupportActionBar().setTitle("Loading "+tvWebView.getTitle());
			}
			else{
				showToast("Can't go Forward anymore!",false);
			}
		}
		// After the user confirms, finish and then System.exit end the process; the No button only
		// closes the dialog.
		if(id==R.id.exit){
			new AlertDialog.Builder(this).
			setTitle("Exit?").setMessage("Are you sure you want to exit?").
			setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) 
				{
					tvWebView.clearCache(true);
					MainActivity.this.finish();
					System.exit(0);
				}
			}).
			setNegativeButton(android.R.string.no, 
					new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int which) {}})
				.setIcon(android.R.drawable.ic_dialog_alert).show();}  
		if(id==R.id.mark_as_favourite){
			// Only a fully loaded player page can be saved, so the stored title is that of the
			// finished page; a page still loading is ignored without a message, and favExists
			// stops a second row with the same URL.
			int loadingProgress=tvWebView.getProgress();
			String url=tvWebView.getUrl();
			if(url.contains("player.php?id=")){
				if(loadingProgress == 100){	
					FavouritesDbAdapter fav=new FavouritesDbAdapter(this);
					fav.open();
					if(!fav.favExists(url)){
						boolean insertedSuccessfully=true;
						try {
							String title=tvWebView.getTitle();
							fav.addFavourite(title, url);
						}catch(Exception e){
							insertedSuccessfully=false;
							showToast("An error occured while adding to Favorites!",false);
						}finally{
							if(insertedSuccessfully){
								showToast("Favorite successfully added!",true);
							}
						}
					}else{
						showToast("This station is already in your Favorites\u200f",true);
					}
					fav.close();
				}
			}else{
				showToast("Only Live TV Stations can be added to Favorites!",false);
			}
		}
		if(id==R.id.favourites){
			// Both lists come from the same title-ordered query, so position n in the titles shown
			// matches position n in urls.
			FavouritesDbAdapter db=new FavouritesDbAdapter(getApplicationContext());
			db.open();
			List<String> titles=db.getTitles();
			urls=db.getUrls();
			db.close();
			if(!titles.isEmpty()){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Favorites");
				ListView favouritesList = new ListView(this);
				favouritesList.setOnItemClickListener(this);						
				favouritesList.setBackgroundColor(Color.rgb(59, 143, 233));
				favouritesAdapter =new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1,titles);
				favouritesList.setAdapter(favouritesAdapter);
				builder.setView(favouritesList);
				dialog = builder.create();
				dialog.show();
				// Long press removes the favourite
				favouritesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
						FavouritesDbAdapter db=new FavouritesDbAdapter(MainActivity.this);
						db.open();
						// The position is mapped to a URL through a fresh getUrls call, which uses
						// the same title order as the shown list; for position 2 the third URL by
						// title is deleted, and then that same item leaves the adapter.
						db.deleteFavUrl(db.getUrls().get(position));
						db.close();
						favouritesAdapter.remove(favouritesAdapter.getItem(position));
						showToast("Favorite successfully removed\u200f",true);
						favouritesAdapter.notifyDataSetChanged();
						// Removing the last item closes the dialog, since an empty list leaves
						// nothing to pick.
						if(favouritesAdapter.getCount()==0){
							dialog.dismiss();
							showToast("All Favorites deleted",true);
						}
						return true;
					}
				});

			}else{
				showToast("No Favorites to show",false);
			}
		}
		if(id==R.id.checkupdates){
			tvWebView.loadUrl("http://www.streamportal-main.example/update.html");
		}
		if(id==R.id.fb){
			Intent i=new Intent(this,AboutUs.class);
			i.putExtra("isNativeActivity", false);
			startActivity(i);
		}


		// The branches are separate if statements, but the item ids differ, so at most one runs,
		// and the return value always comes from the superclass.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Builds a custom toast from the toast layout. Good news shows the accept icon with the
	 * default text colour, and bad news shows the cancel icon with red text. The text and image
	 * fields are replaced on every call.
	 */
	private void showToast(String message,boolean isGoodNews) {
		Context context = getApplicationContext();
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		LinearLayout llToast=toastRoot.findViewById(R.id.llToast);
		llToast.setBackgroundColor(Color.parseColor("#fffffe"));
		toast_text=toastRoot.findViewById(R.id.toast_text);
		toast_text.setText(message);
		toast_img=toastRoot.findViewById(R.id.toast_img);
		if(isGoodNews)
			toast_img.setImageResource(R.drawable.ic_action_accept);
		else
		{
			toast_img.setImageResource(R.drawable.ic_action_cancel);
			toast_text.setTextColor(Color.RED);
		}
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavouritesDbAdapter fdb = new FavouritesDbAdapter(MainActivity.this);
		fdb.open();
		String url=fdb.getUrls().get(position);
		tvWebView.loadUrl(url);
		fdb.close();
		dialog.dismiss();	
	}
}
