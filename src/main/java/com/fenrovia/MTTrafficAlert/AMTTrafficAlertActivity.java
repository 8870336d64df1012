/*
 * Collects two route choices, two free-text fields and a reverse-geocoded current address, and
 * keeps them in shared preferences under keys t1 to t5. Each route box is filled through a hidden
 * spinner: a picker button attaches a one-shot selection listener and opens the list, and the
 * listener copies the choice into the box, locking it unless "Other:" was picked. Location updates
 * reach setupLocationText, which geocodes at most every 30 seconds and offers to replace the
 * location box when the address changes. Next and jump replace blanks with "N/A", save, then open
 * another screen.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own gesture and location listener: swipe callbacks come from the filter built in
 * onCreate, and location callbacks arrive once updates are requested with this as the listener.
 */
public class AMTTrafficAlertActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener, LocationListener, AppConstants 
{
	  /**
	   * edit1 to edit5 map to preference keys t1 to t5 in saveAll and restoreDefaults; edit2 and
	   * edit4 hold the route text chosen through spinner2 and spinner4.
	   */
	  EditText edit1, edit2, edit3, edit4, edit5 ;
	  ImageButton  trafficR1Picker,trafficR2Picker;
	  
	 Spinner spinner2, spinner4;
	 /**
	  * Both arrays are loaded from the same string array resource that backs the spinners, so a
	  * match found by text is also an index into the spinner lists.
	  */
	 String[] trafficR1 ; 
	 String[] trafficR2 ;
	 SharedPreferences sp;

	 /**
	  * Set to 1 by reset; the next picker click then reselects item 0 and sets it to -1, so that
	  * reselection happens once per reset.
	  */
	 int ires=0;	
	 Activity ctx;
	 
	 String prevft,prevunits ;
	 ImageButton nxtBtn,resetBtn, jumpBtn;
	 private SimpleGestureFilter detector;
	 private String provider;
	 double lat,lon;
	 String locstr =null;
	 /**
	  * Starts at 0, so the first call to setupLocationText always passes its 30-second check.
	  */
	 long lastupdTime =0;// to keep track of the last time Location update was done
	 
    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) 
	  {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);
	        ctx = this;
	        
	        // Every read and write of saved fields in this class goes through this one preferences
	        // file.
	        sp = getSharedPreferences(SHARED_PARAM_NAME, MODE_PRIVATE);
	        
	        // The filter receives every touch through dispatchTouchEvent and reports swipes back
	        // to onSwipe.
	        detector = new SimpleGestureFilter(this,this);
		     
		     
		     	edit1=(EditText)findViewById(R.id.edit1 );
		     	edit1.setMaxWidth(edit1.getWidth());
		        edit2=(EditText)findViewById(R.id.edit2);
		        edit2.setMaxWidth(edit2.getWidth());
		        trafficR1Picker = (ImageButton)findViewById(R.id.traffic_R1_Picker);
	
		        spinner2 = (Spinner) findViewById(R.id.spinner2);
		        	      
		        edit3=(EditText)findViewById(R.id.edit3);
		        edit3.setMaxWidth(edit3.getWidth());

		        edit4=(EditText)findViewById(R.id.edit4);
		        edit4.setMaxWidth(edit4.getWidth());
		        trafficR2Picker=(ImageButton)findViewById(R.id.traffic_R2_Picker);
		        spinner4 = (Spinner) findViewById(R.id.spinner4);
		        edit5=(EditText)findViewById(R.id.edit5);
		        edit5.setMaxWidth(edit5.getWidth());

		        edit5.setMaxWidth(edit5.getWidth());
		        
		        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		                this, R.array.traffic_routes_array1, android.R.layout.simple_spinner_item);
		         
		            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        	      
	
		            spinner2.setAdapter(adapter);
		            // The spinners stay invisible; only their drop-down list is used, opened by
		            // performClick from the picker buttons.
		            spinner2.setVisibility(View.INVISIBLE);
		            
		        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
		                this, R.array.traffic_routes_array1, android.R.layout.simple_spinner_dropdown_item);
		         
		            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        	  		           	      
		            spinner4.setAdapter(adapter2);
		            spinner4.setVisibility(View.INVISIBLE);
		    
		        Resources res = getResources();
		        trafficR1 = res.getStringArray(R.array.traffic_routes_array1);
		        trafficR2 = res.getStringArray(R.array.traffic_routes_array1);
		        
		        int sel ;
		        // A result other than -1 means the saved route text is a list entry, so the box is
		        // locked; text not found in the list, such as custom input, stays editable.
		        sel = Utils.searchForStr(sp.getString("t2","") , trafficR1);
		    	if (sel!=-1) edit2.setEnabled(false);else edit2.setEnabled(true);
		    	
		    	
		    	sel = Utils.searchForStr(sp.getString("t4","") , trafficR2);
		    	if (sel!=-1) edit4.setEnabled(false);else edit4.setEnabled(true);
		    	
		    	
		      	
		     	
		    	nxtBtn=(ImageButton)findViewById(R.id.nextbtn);
		    	trafficR1Picker.setOnClickListener(new View.OnClickListener() 
		    	{
					@Override
					 public void onClick(View v) 
					 {
						   	// The listener is attached on each click and detaches itself after one
						   	// selection, so edit2 is written only through a user pick or the
						   	// explicit resets below.
						   	spinner2.setOnItemSelectedListener(new TrafficR1Listener());
						   	// Right after a reset, item 0 is selected before opening the list; -1
						   	// records that this was already done.
						   	if (ires==1) 
						   	{
								spinner2.setSelection(0);
								ires=-1;// this will make sure that this is not called again for this event of onItemSelected
							}
						   	
						   	// Opens the drop-down of the invisible spinner as if it had been
						   	// tapped.
						   	spinner2.performClick();
				
					 }
		    	});
		    	
		    	trafficR2Picker.setOnClickListener(new View.OnClickListener() 
		    	{
					@Override
					 public void onClick(View v) 
					 {
						
						   		spinner4.setOnItemSelectedListener(new TrafficR2Listener());
							   	if (ires==1) 
								   	{
										spinner4.setSelection(0);
										ires=-1;// this will make sure that this is not called again for this event of onItemSelected
									}
							   	
							   		spinner4.performClick();				      
					
				    }
		    	});
		    	   		    		   		    	
		    	nxtBtn.setOnClickListener(new View.OnClickListener() 
		    	{
					 @Override
					 public void onClick(View v) 
					 {
						if (!validate()) 
							return;
						
						// Blank fields become "N/A" so a placeholder is stored rather than empty
						// text; for route boxes the spinner is also put back on item 0.
						if (edit1.getText().toString().trim().equals("")) edit1.setText("N/A");
					    
						if (edit2.getText().toString().trim().equals(""))		
					    {
					    	edit2.setText("N/A");
							spinner2.setOnItemSelectedListener(new TrafficR1Listener());
					    	spinner2.setSelection(0);
					    	spinner2.setOnItemSelectedListener(null);
					    }
						
						if (edit3.getText().toString().trim().equals("")) edit3.setText("N/A");
						
						if (edit4.getText().toString().trim().equals("")) 
						{
					    	edit4.setText("N/A");
					    	spinner4.setOnItemSelectedListener(new TrafficR2Listener());
					    	spinner4.setSelection(0);
					    	spinner4.setOnItemSelectedListener(null);
					    }
						// Saving happens before navigation so the next screen, and restoreDefaults
						// on return, see the new values.
						saveAll();
						gotoMessageView() ;
					 }
				});
	    	
		    	resetBtn=(ImageButton)findViewById(R.id.resetBtn);
		    	jumpBtn=(ImageButton)findViewById(R.id.jumpBtn);
		    	resetBtn.setOnClickListener(new View.OnClickListener() 
		    	{
					@Override
					public void onClick(View arg0) 
					{
						promptReset() ;
						
					}
				}) ;	
		    	jumpBtn.setOnClickListener(new View.OnClickListener() 
		    	{
					@Override
					public void onClick(View arg0) 
					{
						jump() ;
						
					}
				}) ;
		    	try
		    	{
			    	 
			        // Any exception while getting the service, the provider or the last fix falls
			        // to the catch and shows "Location not available".
			        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			        Criteria criteria = new Criteria();
			        // With enabledOnly set to true, null comes back when no enabled provider fits,
			        // which leads to the else branch.
			        provider = locationManager.getBestProvider(criteria, true);
		
			        if (provider!=null)
			        {
			        	
			        	Log.v("1","provider for gps is "+provider);
			        	
			        	// Also limited to 10 m of movement; onPause removes these updates and
			        	// onResume requests them again.
			        	locationManager.requestLocationUpdates(provider, 1000, 10, this); // to set location updates every 1 sec
			        	// The cached fix fills the address box before the first live update
			        	// arrives.
			        	Location loc = locationManager.getLastKnownLocation(provider);
	
				 		if (loc!=null)
				 	 		{
					 			lat = loc.getLatitude();
					 			lon=loc.getLongitude();
					 			setupLocationText(lat, lon);
				 	 		}
				 		else
				 		{
				 			edit5.setText("Location not available ");
				 		}
		 		
			        }

			        else
			        {
			        	
			        	
			        	edit5.setText("Location not available ");
			        	
			        }
		    	}
		    	catch (Exception e) 
		    	{
		    		edit5.setText("Location not available");
			 			
		    	}
	   }//end of onCreate

    public boolean validate()
	{
		if (edit1.getText().toString().trim().equals("") && !edit3.getText().toString().trim().equals("")) 
		{
		}
		
		return true;
		
	}
	/**
	 * Asks before overwriting edit5 with locstr, the latest geocoded address; "No" leaves both the
	 * box and locstr as they are.
	 */
	public void promptLocation()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Location Changed");
		alert.setMessage("Your location changed.\nWould you like to update your location now?");

		
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			edit5.setText(locstr);}
	});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
		  // Canceled.
		  }
	});

		alert.show();	

	}
	
	 
   /**
    * Only the "Yes" button runs reset; "NO" just logs.
    */
   public void promptReset()
    {
   	 AlertDialog dAlert = new AlertDialog.Builder(this).setTitle("Reset")
		    .setMessage("Reset all data except location?").setIcon(R.drawable.ic_launcher)
		    
		    .setPositiveButton("Yes",new DialogInterface.OnClickListener()
		    {
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
			    reset();
			}
		    })
		    .setNegativeButton("NO",
			    new DialogInterface.OnClickListener()
			    {
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					System.out.println("Neg");
				}
			    }).create();
	dAlert.show();
    }
   
   public void reset ( )
	{
       ires=1;  //Denotes that a reset operation is done	
       // Returns both spinners to item 0; the listeners attached here are detached again at the
       // end of the method.
       spinner2.setOnItemSelectedListener(new TrafficR1Listener());
	   spinner2.setSelection(0) ;
       spinner4.setOnItemSelectedListener(new TrafficR2Listener());
	   spinner4.setSelection(0) ;
       
	   edit1.setText("");
       edit3.setText("");
       
       // Route boxes are emptied and unlocked so free text can be typed; edit5, the location, is
       // kept, matching the prompt text.
       edit2.setText("");edit2.setEnabled(true);
       edit4.setText("");edit4.setEnabled(true);
       
       
      
       
       
		SharedPreferences.Editor ed = sp.edit();
		File fp = this.getFilesDir(); 
		String path = fp.getAbsolutePath() ; 
		String s ;
		// Keys "0" to "5" hold file names inside the app's files directory; each non-empty one is
		// removed from preferences and its file deleted, and an exception on one entry is
		// swallowed so the loop goes on.
		for (int i=0 ; i < 6 ; i++)
		{
			s = sp.getString(""+i,"");
			if (!s.equals(""))
			{	try
				{
					ed.remove(""+i);
					File f1 = new File (path+"/"+s);
					f1.delete();
				}
				catch (Exception ex){}
			}
			
		}
		
		
		// Route keys are set to "N/A" rather than removed, so restoreDefaults still finds them and
		// shows "N/A"; the emptied R1 and R2 boxes are removed so it leaves them empty; fontsize
		// goes back to 20.
		ed.remove("t1");
		ed.remove("t3");
		ed.putString("t2","N/A");
		ed.putString("t4","N/A");
		ed.remove("msg");
		ed.remove("fontname");
		ed.putString("fontsize","20");
		ed.commit();
    	spinner2.setOnItemSelectedListener(null);
    	spinner4.setOnItemSelectedListener(null);
    
		 
	}
   /**
    * Same fill-and-save steps as the Next button, but first requires a stored "name" entry, and
    * then opens ContactsActivity instead of the message screen.
    */
   public void jump()
	{
		if (sp.getString("name", "").equals(""))
		{
    		Utils.showToast(AMTTrafficAlertActivity.this, "Please configure messaging before using jump");
    		return;
		}
   		if (! validate()) 
			return;
		
		if (edit1.getText().toString().trim().equals("")) edit1.setText("N/A");
	    
		if (edit2.getText().toString().trim().equals(""))		
	    {
	    	edit2.setText("N/A");
	    	spinner2.setOnItemSelectedListener(new TrafficR1Listener());
	    	spinner2.setSelection(0);
	    	spinner2.setOnItemSelectedListener(null);
	    }
		
		if (edit3.getText().toString().trim().equals("")) edit3.setText("N/A");
		
		if (edit4.getText().toString().trim().equals("")) 
		{
	    	edit4.setText("N/A");
	    	spinner4.setOnItemSelectedListener(new TrafficR2Listener());
	    	spinner4.setSelection(0);
	    	spinner4.setOnItemSelectedListener(null);
	    }
		saveAll();				 
		Intent i = new Intent();
		i.setClass(this, ContactsActivity.class);
		startActivity(i);
	
	}
    /**
     * One-shot handler for spinner2: copies the chosen item into edit2, then hides the spinner and
     * detaches itself.
     */
    public class TrafficR1Listener implements AdapterView.OnItemSelectedListener 

    {
       /**
        * Last selected text, set in onItemSelected and read by onNothingSelected.
        */
       String s;
      @Override
      public void onItemSelected(AdapterView<?> parent,
          View view, int pos, long id) 
      {
    	    s =   parent.getItemAtPosition(pos).toString();	
    	  edit2.setText(s);
		   	
    	  // "Other:" means custom text, so the box is cleared, unlocked and focused; any list item
    	  // locks the box so its text stays equal to the list entry.
    	  if (s.equals("Other:"))  
		   	{
    		  edit2.setText("");
				edit2.setEnabled(true);
				edit2.requestFocus();
					}
		   	else
		   	{
		   		edit2.setEnabled(false);
		   	}
	    	
    	  if (spinner2.getVisibility()!=View.INVISIBLE)
 		   	spinner2.setVisibility(View.INVISIBLE);
          spinner2.setOnItemSelectedListener(null);

      }     

      @Override
      public void onNothingSelected(AdapterView<?> parent) 
      {
      // Another interface callback
   	   if (s.equals("Other:")) 
			{
					edit2.setText("");
					edit2.setEnabled(true);
					Toast.makeText(parent.getContext(), "Please enter text into the box", Toast.LENGTH_LONG).show();
				}

      }
    }
    
    /**
     * Counterpart for spinner4 and edit4; besides the same steps it shows a toast with the chosen
     * route, and asks for text when "Other:" is picked.
     */
    public class TrafficR2Listener implements AdapterView.OnItemSelectedListener 

    {
       String s;
      @Override
      public void onItemSelected(AdapterView<?> parent,
          View view, int pos, long id) 
      {
    	    s =   parent.getItemAtPosition(pos).toString();	
    	    edit4.setText(s);
   
			   	if (s.equals("Other:")) 
			   	{
			   		edit4.setText("");
					edit4.setEnabled(true);
					edit4.requestFocus();
					Toast.makeText(parent.getContext(), "Please enter text into the box", Toast.LENGTH_LONG).show();
				}
			   	else
			   		edit4.setEnabled(false);
			   	
			   	spinner4.setVisibility(View.INVISIBLE);
			   	spinner4.setOnItemSelectedListener(null);

			   	Toast.makeText(parent.getContext(), "The Route R2 is " + parent.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
  

      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) 
      {
      // Another interface callback
	   if (s.equals("Other:")) 
			{
					edit4.setText("");
					edit4.setEnabled(true);
					Toast.makeText(parent.getContext(), "Please enter text into the box", Toast.LENGTH_LONG).show();
			}

      }
    }	
	 LocationManager locationManager;

	 
	 /**
	  * Each touch goes to the gesture filter first and then to normal dispatch, so swipes are seen
	  * over any child view without taking the event from it.
	  */
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent me)
	 {
		 this.detector.onTouchEvent(me);
		 return super.dispatchTouchEvent(me);
	 }
	 
	 @Override
	protected void onResume() 
	 {
		 	
	        // Re-registers updates removed in onPause, then reloads saved fields, so values
	        // changed on another screen show up on return.
	        super.onResume();
	        if (provider!=null)
	        	locationManager.requestLocationUpdates(provider, 1000, 10, this); // to set location updates every 1 sec
	        Utils.hideSoftKeyboard(this); 
	        restoreDefaults();
  	 }
	 @Override
	 protected void onPause() 
	 {
		 	// locationManager is assigned in onCreate; removing updates here stops callbacks while
		 	// the activity is in the background.
		 	locationManager.removeUpdates(this);
		 	super.onPause();
	 }
	 
	 @Override
	 public void onSwipe(int direction) 
	 {
	 	// Only a left swipe goes on, as the Next button does; every other direction is ignored.
	 	switch (direction) 
	 	{
	 		case SimpleGestureFilter.SWIPE_LEFT:
	 		{
		 		nxtBtn.callOnClick() ;	 			
		 	    break;
	 		}
	 		default:
	 		{
		        break;
	 		}
	 	}
	 }

	 @Override
	 public void onDoubleTap() {
	 }
	 
	 
	 void gotoMessageView() 
	 {
		 
		 
		 // Goes to MessageActivity once a "username" entry exists, otherwise to MailConfigActivity
		 // first.
		 if (sp.contains("username"))
		 {
			 Intent intent = new Intent();
			    intent.setClass (AMTTrafficAlertActivity.this, MessageActivity.class );
		         startActivity(intent);		
		 }
		 else
		 {
	 	 	Intent intent = new Intent();
		    intent.setClass (AMTTrafficAlertActivity.this, MailConfigActivity.class );
	         startActivity(intent);		
		 }
	 }
     
	@Override
	public void onLocationChanged(Location location) 
	{
		
	        // A null fix sets lat and lon to -1 and leaves the address box untouched.
	        if (location != null) 
	        {
	          System.out.println("Provider " + provider + " has been selected.");
		      lat = (location.getLatitude());
		      lon = (location.getLongitude());
		   
		      setupLocationText(lat,lon);
		      
	        }
	        else
	        {
	        	lat = -1;
	        	lon = -1;
	        	
	        }
 

	}

    @Override
    public void onProviderDisabled(String provider) 
    {
    }
    
	@Override
	public void onProviderEnabled(String provider) 
	{
			
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
			
			
	}
	
	/**
	 * Fills only fields whose keys exist, so missing keys keep whatever the views hold. Saved
	 * route text also reselects the matching spinner item, and locks its route box; text not found
	 * in the list, such as custom input, stays editable.
	 */
	void restoreDefaults()
	{
	
		if (sp.contains("t1"))
		{
			edit1.setText(sp.getString("t1","" ));
     	}
		
		if (sp.contains("t2"))
		{
			int sel;
			sel = Utils.searchForStr(sp.getString("t2","") , trafficR1);
			if ( sel !=-1 )
				spinner2.setSelection(sel);		
			edit2.setText(sp.getString("t2", ""));
			edit2.setEnabled(sel == -1);
			edit2.invalidate();

		}
		
		if (sp.contains("t3"))
		{
			edit3.setText(sp.getString("t3","" ));
     	}
		if (sp.contains("t4"))
		{
		
			int sel;
			sel = Utils.searchForStr(sp.getString("t4","") , trafficR2);
			if ( sel !=-1 )
				spinner4.setSelection(sel);	
			edit4.setText(sp.getString("t4", ""));

			edit4.setEnabled(sel == -1);
			edit4.invalidate();
		}
		if (sp.contains("t5"))
		{
			edit5.setText(sp.getString("t5","" ));
			edit5.invalidate();

     	}
		
		
		Utils.hideSoftKeyboard(this);

				 
	
	}
	/**
	 * Writes all five boxes under t1 to t5, including "N/A" placeholders and the location text;
	 * commit writes synchronously before returning.
	 */
	void saveAll()
	{
   		SharedPreferences.Editor prefsEditor = sp.edit();
   		prefsEditor.putString("t1", edit1.getText().toString());
   		prefsEditor.putString("t2", edit2.getText().toString());
   		prefsEditor.putString("t3", edit3.getText().toString());
   		prefsEditor.putString("t4", edit4.getText().toString());
   		prefsEditor.putString("t5", edit5.getText().toString());
   		prefsEditor.commit(); 				

	}

	public void setupLocationText(double lat, double lon)
	{
		// Time is compared in whole seconds. Example: with the last refresh at 95000 ms, a call at
		// 120000 ms gives 120 - 95 = 25, under 30, and returns; a call at 126000 ms gives 31 and
		// proceeds.
		int updlag = 30; //location update lag in seconds
		
		long t1 =  System.currentTimeMillis() ;
		
		if  (t1/1000 -  lastupdTime/1000 < updlag)  
		{
			//NOTHING TO DO.. THIS IS TO MAKE SURE THAT THE LOCATION IS UPDATED EVERY UPDLAG SECS ONLY
			return;
		}
		// The timestamp is set before geocoding, so a failed lookup still blocks the next attempt
		// for 30 seconds.
		lastupdTime = System.currentTimeMillis() ;
		

		Geocoder gCoder = new Geocoder(this);
		ArrayList<Address> addresses;
		try 
		{
			 // Asks for a single address; an IOException ends the call with nothing shown to the
			 // user.
			 addresses = (ArrayList<Address>)gCoder.getFromLocation(lat, lon, 1);
		} 
		
		catch (IOException e) 
		{
			e.printStackTrace();
			return;
		}
		 
		  String str ;
		 if (addresses != null && addresses.size() > 0 ) 
		 {
		     StringBuffer sb= new StringBuffer("");
		     sb.append("") ;
		     // Lines are joined with ", " and the trailing comma left after trim is cut. Example:
		     // lines "A" and "B" give "A, B, ", then "A, B,", then "A, B".
		     for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) 
		     {
		    	 sb.append(addresses.get(0).getAddressLine(i).trim()).append(", ");
		     }
			    str=sb.toString().trim();
			    if (str.endsWith(","))
			    	str = str.substring(0,str.length()-1);

			    // locstr keeps the newest address even if the user declines; the prompt appears
			    // only when it differs from edit5 after trimming.
			    locstr=str;
			    Log.v("1",str+"\n"+edit5.getText().toString());
			    if (!edit5.getText().toString().trim().equals(str.trim()))
			    	promptLocation();
		       } 
		}
	
}
