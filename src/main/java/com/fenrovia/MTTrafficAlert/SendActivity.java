/*
 * An activity whose creation adds nothing beyond the platform default, and which offers a method
 * that shows a long toast confirming a sent message.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class SendActivity extends Activity  {
	 Activity context=this;

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    }
	public void showMessage()
	{
		Toast.makeText(this, "your message has been send successfully", Toast.LENGTH_LONG).show();
	}

}
