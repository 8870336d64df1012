/*
 * Intercepts each link the WebView tries to load and acts on the URL prefix: it opens a saved
 * location in a maps view, returns to the main activity, views a file, or shows the preview's ev
 * view.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

public class WebViewDelegate extends WebViewClient{

	Activity act;
	SharedPreferences sp;
	public WebViewDelegate(Activity act,SharedPreferences sp) {
		this.act=act;
		this.sp=sp;
	}

	// Handles the page's custom link schemes instead of loading them in the WebView
	@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// The cast requires the host activity to be a PreviewActivity, or the first link throws
		// ClassCastException.
		PreviewActivity preview=(PreviewActivity)act;
		if(url.startsWith("glocator://"))
		{
			String data=sp.getString("t5", "");
			try {
				// Encoding lets spaces and symbols survive in the maps query; if encoding fails,
				// the raw text is used.
				data = URLEncoder.encode(data, "utf-8");
			} catch (Exception e) {
				
			}
			String mapsUrl = "http://maps.google.com/maps?q="+data;

			Intent myIntent;
			    myIntent = new Intent(android.content.Intent.ACTION_VIEW, 
			       Uri.parse(mapsUrl));
			act.startActivity(myIntent);
			
			
		}
		else   if(url.startsWith("gohome://"))
		{
			act.startActivity(new Intent(act, AMTTrafficAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			preview.ev.setVisibility(View.INVISIBLE);
		}
		else  if(url.startsWith("file:"))
		{
			Utils.viewFile(url, act);
			preview.isOnFile=1;
		}
		else
		preview.ev.setVisibility(View.VISIBLE);
		// Returning true keeps the WebView from loading any URL itself, unmatched ones included.
		return true;
	}

	
}
