/*
 * Lets the user attach files to numbered slots, taking each file either from an image picker or
 * from the Dropbox app folder, and shows each slot's state through its icon and label. A slot
 * click saves the slot number under "last" in shared preferences and opens a source dialog.
 * onActivityResult reads "last" back to know which slot the result belongs to. Gallery picks are
 * copied into the app's files directory and recorded as slot-to-name entries in the same
 * preferences file. Dropbox picks go through authentication (finished in onResume), a background
 * listing, the DBFileList screen and then DownloadDBFile. The preferences file also holds the
 * access token pair.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Receives swipe and double-tap callbacks from SimpleGestureFilter, which dispatchTouchEvent
 * feeds. AppConstants supplies SHARED_PARAM_NAME.
 */
public class AttachmentActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener,AppConstants {

	/**
	 * Assigned in onCreate. The same two strings serve as the app key pair in buildSession and as
	 * the preference keys under which the access token pair is stored and read.
	 */
	private static String ACCESS_KEY_NAME = "";
	private static String ACCESS_SECRET_NAME = "";
	/**
	 * One preferences file holds tokens, slot file names and the last chosen slot, so clearKeys
	 * empties all of them at once.
	 */
	private static final String ACCOUNT_PREFS_NAME = SHARED_PARAM_NAME;
	/**
	 * Request codes that onActivityResult uses to tell a picker result from a Dropbox file-list
	 * result.
	 */
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_DB_FILE = 2;
	private static final Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;
	AndroidAuthSession session ;
	ImageButton btnChangeFont;
	ImageButton b1;
	ImageButton b2;
	ImageButton b3;
	ImageButton b4;
	SharedPreferences sp;
	Button lbl1;
	Button lbl2;
	Button lbl3;
	Button lbl4;
	ArrayList<String> fontArr;
	ArrayList<String> fontSizeArr;
	/**
	 * Slot number, 1 to 4, for the attachment in progress. onActivityResult reloads it from the
	 * "last" preference rather than relying on this in-memory value.
	 */
	int itag = 1;
	String cap;
	String noFile;
	ImageButton nextBtn;
	ImageButton backBtn;
	Activity ctx;
	Activity context;
	TextView home;
	/**
	 * Becomes 1 once a token pair exists or authentication completes; gotoDropBoxFileList does
	 * nothing while it is 0.
	 */
	int loggedIn;
	String tag;
	DropboxAPI<AndroidAuthSession> dapi;

	/**
	 * Set just before startAuthentication so that onResume, which runs when the user returns from
	 * the Dropbox login, knows it must finish authentication.
	 */
	int inDropBoxAuth = 0;
	int inDBFileDownload = 0;
	ImageButton nxtbtn;
	private String selectedImagePath;
	String fn1;
	String fn2;
	String fn3;
	String fn4;
	String fn5;
	String fn6;
	SimpleGestureFilter detector;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACCESS_KEY_NAME  ="YOUR_DROPBOX_APP_KEY";
		ACCESS_SECRET_NAME = "YOUR_DROPBOX_APP_SECRET" ;
		context = this;
		detector = new SimpleGestureFilter(this,this);
		// sp must be ready before restoreDefaults and the click listeners read slot entries from
		// it.
		sp = getSharedPreferences(ACCOUNT_PREFS_NAME, MODE_PRIVATE);
		BtnClickListner bl = new BtnClickListner();
		ctx = this;
		ViewBtnClickListner vbcl = new ViewBtnClickListner();
		setContentView(R.layout.attachment_activity_lite);
		b1 = (ImageButton)findViewById(R.id.btn1);
		b2 = (ImageButton)findViewById(R.id.btn2);

		nxtbtn = (ImageButton)findViewById(R.id.nextBtn);
		
		b1.setTag("1");
		b2.setTag("2");
		
		b1.setBackgroundColor(Color.TRANSPARENT);
		b2.setBackgroundColor(Color.TRANSPARENT);
		
		b1.setOnClickListener(bl);
		b2.setOnClickListener(bl);
		lbl1 = (Button)findViewById(R.id.lbl1);
		lbl2 = (Button)findViewById(R.id.lbl2);
		
		lbl1.setOnClickListener(vbcl);
		lbl2.setOnClickListener(vbcl);

		
		// Label texts that also act as state: a label showing cap means its slot holds a file,
		// which saveAll and ViewBtnClickListner test by string equality.
		cap = getString(R.string.btn_view_attach_text);
		noFile = getString(R.string.btn_txt_no_file);
		nextBtn = (ImageButton) findViewById(R.id.nextbtn) ;
		backBtn = (ImageButton) findViewById(R.id.backbtn);
		nextBtn.setOnClickListener(new NextBtnClickListner());
		backBtn.setOnClickListener(new BackBtnClickListner());
		
		// Runs last because it needs the buttons, labels, cap and noFile assigned above.
		restoreDefaults();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) 
    {
    	super.onActivityResult(requestCode, resultCode, resultData);

    	// Defaults to slot 1 when no "last" entry has been saved.
    	itag = sp.getInt("last",1);
    	if (resultCode == Activity.RESULT_OK) 
    	{

     	   File filesDir = context.getFilesDir();
     	 
     	if(requestCode == SELECT_DB_FILE )
     	{
     	   // The name chosen in DBFileList; prefixing "/" gives its path in the app-folder root.
     	   String fn = resultData.getExtras().getString("FILE_NAME");
     	   String tgtPath = filesDir.getAbsolutePath()+"/"+fn;
     	   // Canonical containment rejects names that climb out of the files directory, such as
     	   // "../x", as well as a missing name.
     	   if (fn == null || !isInsideDir(filesDir, new File(tgtPath)))
     	   {
     		   Utils.showToast(this, "Could not save file\n");
     		   return;
     	   }
     	   // The slot goes along as a string; the download runs asynchronously, so this method
     	   // returns before the file exists.
     	   DownloadDBFile curFile = new DownloadDBFile(this,dapi,"/"+fn,tgtPath,""+itag);
     	   curFile.execute();
     	  
     	}
     	// The request codes differ, so at most one of the two branches runs per result.
     	if (requestCode == SELECT_PICTURE)
    	{  	
			Uri selectedImageUri = resultData.getData();
			    
			// Copy the picked file into the app's private storage
		
			try
			{
				// A source that gives no file path ends in the toast below.
				selectedImagePath = getPath(selectedImageUri);
				// For slot 2 and a picked file with extension jpg this gives "file2.jpg". Picking
				// again for the same slot and extension overwrites that copy.
				String baseName = "file"+itag+"."+Utils.getFileExt(selectedImagePath);
				

			    File source = new File(selectedImagePath);
			    File destination = new File(getFilesDir()+"/"+baseName);
		
			    // When the path does not exist nothing is copied or recorded, and no message is
			    // shown.
			    if (source.exists()) 
			    {
			        FileChannel src = new FileInputStream(source).getChannel();
			        FileChannel dst = new FileOutputStream(destination).getChannel();
			        // Copies src.size() bytes, starting at position 0 of the destination.
			        dst.transferFrom(src, 0, src.size());
			        src.close();
			        dst.close();
			        
			        Editor ed = sp.edit();
			        // The key is the slot number as text, and the value is only the base name,
			        // relative to getFilesDir().
			        ed.putString(""+itag, baseName);
			        ed.commit();
			        
			        // Show the attached state on the matching slot
			        ImageButton b = null;
			        Button lbl = null;
			        switch(itag)
			        {
			         case 1:
			        	 b = b1;
			        	 lbl = lbl1;
			        	 break;
			         case 2:
			        	 b = b2;
			        	 lbl = lbl2;
			        	 
			        	 break;
			         case 3:
			        	 b = b3;
			        	 lbl = lbl3;
			        	 break;
			         case 4:
			        	 b = b4;
			        	 lbl = lbl4;
			        	 
			        	 break;
			        }
			        lbl.setText(cap);
			        b.invalidate();
					b.setImageResource(R.drawable.del_attach);
			    }
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Utils.showToast(this, "Could not save file\n");
			}

           }    
     
           
    	}
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * makes the directory itself and siblings such as "files2/x" fail the prefix test. An
     * IOException counts as outside.
     */
    static boolean isInsideDir(File dir, File f)
    {
    	try
    	{
    		String base = dir.getCanonicalPath();
    		return f.getCanonicalPath().startsWith(base + File.separator);
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
    }

    /**
     * Only slots 1 and 2 have views here. An entry's presence alone, whatever its value, marks a
     * slot as attached.
     */
    void restoreDefaults()
    {
      if(sp.contains("1"))
      {
    	  lbl1.setText(cap);
    	  lbl1.invalidate();
    	  b1.setImageResource(R.drawable.del_attach);
      }
      else
      {
    	  lbl1.setText(noFile);
    	  lbl1.invalidate();
    	  b1.setImageResource(R.drawable.attachment);
      }
      
      if(sp.contains("2"))
      {
    	  lbl2.setText(cap);
    	  lbl2.invalidate();
    	  b2.setImageResource(R.drawable.del_attach);
      }
      else
      {
    	  b2.setImageResource(R.drawable.attachment);
    	  lbl2.setText(noFile);
      }
      
      Utils.hideSoftKeyboard(this);
    }
    
    /**
     * Gallery and DropBox start the two flows that both end in onActivityResult; Cancel only
     * dismisses the dialog.
     */
    private AlertDialog showAttachDialog()
    {
    	AlertDialog attachmentsAlert = new AlertDialog.Builder(this)
    
        .setTitle("Choose Source")
        .setMessage("Please choose from either of the following.")
        .setIcon(R.drawable.ic_launcher)
        .setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	pickFromGallery();
            }
        })
        
       .setNeutralButton("DropBox", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	pickFromDropBox();
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
       
        .create();
		
		return attachmentsAlert;
    }
    /**
     * With a stored token pair, the list opens at once. Without one and not yet logged in,
     * authentication starts and is completed in onResume. Otherwise this instance already logged
     * in, so the list opens.
     */
    void pickFromDropBox()
    {
    	session = buildSession();
    	AccessTokenPair a = session.getAccessTokenPair();
        // Rebuilt on each call so that onResume and getFiles use the session that was just built.
        dapi = new DropboxAPI(session);
        if(session != null && a!=null)
        {
        	loggedIn = 1;
        	gotoDropBoxFileList();
        }
        else if(loggedIn == 0)
        {
    			
    			inDropBoxAuth = 1;
    			session.startAuthentication(this);
        }
        else
        {
        	gotoDropBoxFileList();
        }		
    	
    }
    
    /**
     * Writes under the names that getKeys reads, so a later buildSession starts with this pair.
     */
    private void storeKeys(String key, String secret) {
		SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(ACCESS_KEY_NAME, key);
		edit.putString(ACCESS_SECRET_NAME, secret);
		edit.commit();

	}

	/**
	 * Clears every entry in the shared file, slot names and "last" included, not just the tokens.
	 */
	private void clearKeys() {
		SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}
	
	/**
	 * With a stored pair the session starts already holding a token; otherwise it carries only the
	 * app key pair and needs authentication.
	 */
	private AndroidAuthSession buildSession() {
		AppKeyPair appKeyPair = new AppKeyPair(ACCESS_KEY_NAME,ACCESS_SECRET_NAME);
		AndroidAuthSession session;

		String[] stored = getKeys();
		if (stored != null) {
			AccessTokenPair accessToken = new AccessTokenPair(stored[0],stored[1]);
			session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE,accessToken);
		} else {
			session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
		}
		
		return session;
	}
	
	/**
	 * Returns {key, secret} only when both are present. If either is missing it returns null, so
	 * buildSession makes an unlinked session.
	 */
	private String[] getKeys()
	{
		SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY_NAME, null);
		String secret = prefs.getString(ACCESS_SECRET_NAME, null);
		if (key != null && secret != null) 
		{
			String[] ret = new String[2];
			ret[0] = key;
			ret[1] = secret;
			return ret;
		} 
		else 
		{
			return null;
		}
	}
    
    
    void pickFromGallery()
    {
    	   try 
    	   {
   			Intent intent = new Intent();
   			 intent.setType("image/*");
   			 intent.setAction(Intent.ACTION_GET_CONTENT);
   			 startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
   		} 
    	   catch (Exception e) 
    	   {
   			Utils.showToast(this, "Please ensure you device has a image gallery app");
   		}
    }
    
    /**
     * If authenticationSuccessful() is false, the flag stays 1, so the next resume checks again.
     */
    protected void onResume() 
    {
    	super.onResume();
    	Utils.hideSoftKeyboard(this);
    	if(inDropBoxAuth == 1)
    	{
    			// Hands the API object to Utils, presumably for DownloadDBFile and other screens
    			// to use.
    			Utils.setDAPI(dapi);
    			if (dapi.getSession().authenticationSuccessful()) 
    			{
    				try 
    				{
    				    // Mandatory call to complete the auth
    				   dapi.getSession().finishAuthentication();
    				   
    				   Utils.showToast(this, "Login to DropBox was sucessful");
    				   
    				   inDropBoxAuth = 0;
    					
    				   loggedIn = 1;
    				   // Store it locally in our app for later use
    				   AccessTokenPair tokens = dapi.getSession().getAccessTokenPair();
    				   if(tokens != null)
    				   {
    					   dapi.getSession().setAccessTokenPair(tokens);
    			           gotoDropBoxFileList();
    				    }
    				    	storeKeys(tokens.key, tokens.secret);
    				} 
    				catch (IllegalStateException e) 
    				{
    				   Utils.showToast(this, "Login to DropBox failed");
    				}
    			}
    	}
	}
   
   /**
    * A no-op unless loggedIn is 1, so callers must set it first.
    */
   public void gotoDropBoxFileList()
   {
       if(loggedIn == 1)
       {
         // The listing goes over the network, so it is fetched off the UI thread and the list
         // opens when it is back.
         new AsyncTask<Void, Void, List<DropBoxFile>>()
         {
           protected List<DropBoxFile> doInBackground(Void... params)
           {
               // Null when the metadata call failed, which onPostExecute reports as having no
               // files.
               return getFiles();
           }

           protected void onPostExecute(List <DropBoxFile> dfList)
           {
           if(dfList != null)
           {
               Utils.showToast(ctx, "Getting File list..\nPlease wait");
               ListIterator <DropBoxFile> it = dfList.listIterator();
               // File names in listing order, sent as the "files" extra that DBFileList presents.
               String [] arr = new String [dfList.size()]; 
               int i = 0;
               while(it.hasNext())
               {
                   DropBoxFile df = it.next();
                   arr[i] = df.getFileName();
                   i++;
               }
               
               Intent intent = new Intent();
               intent.setClass(ctx,DBFileList.class);
               intent.putExtra("files", arr);
               inDBFileDownload = 1;
               // An empty root folder gives a toast instead of opening the list.
               if(arr.length >0)
                  startActivityForResult(intent, SELECT_DB_FILE);
               else	
                   Utils.showToast(ctx, "No Files on your DropBox Account");
           }
           else
               Utils.showToast(ctx, "No Files on your DropBox Account");
           }
         }.execute();
       }
   }
   
   /**
    * Lists the children of "/", which with APP_FOLDER access is the app folder root, asking for up
    * to 1000 entries. Returns null on any exception, and an empty list when the entry is missing
    * or not a directory.
    */
   public ArrayList<DropBoxFile> getFiles()
   {
       ArrayList<DropBoxFile> files = null; 
       DropboxAPI.Entry entry;
       try
       {
           entry = dapi.metadata("/", 1000, null, true, null);
       }
       catch(Exception e)
       {
           e.printStackTrace();
           return files;
       }
       
       files = new ArrayList<DropBoxFile>(100);
       
       if (entry != null) 
       {
           if(entry.isDir)
           {
               List<Entry> list = entry.contents;	
               for(Entry e:list)
               {
            	   files.add(new DropBoxFile(e));
               }
           }
       }
       return files;
   }

	/**
	 * Reads the DATA column of the first row for the content URI. getColumnIndexOrThrow throws
	 * when the provider has no such column.
	 */
	public String getPath(Uri uri) {
		    String[] projection = { MediaStore.Images.Media.DATA };
		    Cursor cursor = managedQuery(uri, projection, null, null, null);
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    return cursor.getString(column_index);
		} 

    @Override
    public boolean dispatchTouchEvent(MotionEvent me)
    {
      // Every touch reaches the gesture detector first, then normal dispatch, so buttons still
      // receive their clicks.
      this.detector.onTouchEvent(me);
      return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int dir) 
    {
    	switch (dir) 
    	{
		// A left swipe opens the attachment view after saving, and a right swipe closes this screen.
		case SimpleGestureFilter.SWIPE_LEFT:
			
			gotoAttachmentView();
		break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			
			goBack();
		
		break;
		}
    	
    	
    }

    @Override
    public void onDoubleTap() 
    {
    }
    
    
    /**
     * Saves first, then starts a fresh instance of this same activity on top of the current one.
     */
    void gotoAttachmentView()
    {
		saveAll();
		  Intent intent = new Intent();
		  intent.setClass(this, AttachmentActivity.class);
		  startActivity(intent);
    }
    
    void goBack()
    {
		this.finish();
    }
	
	/**
	 * Reads slot names 1 to 4 from preferences and writes each back when its guarding label shows
	 * cap, then commits in one step.
	 */
	void saveAll()
	{
		Editor prefsEditor = sp.edit();
		fn1 = sp.getString("1", null);
		fn2 = sp.getString("2", null);
		fn3 = sp.getString("3", null);
		fn4 = sp.getString("4", null);
		
		if(lbl1.getText().toString().equals(cap))
		   prefsEditor.putString("1",fn1);
		
        if(lbl2.getText().toString().equals(cap))
           prefsEditor.putString("2",fn2);
		
		if(lbl1.getText().toString().equals(cap))
	         prefsEditor.putString("3",fn3);
		if(lbl1.getText().toString().equals(cap))
	         prefsEditor.putString("4",fn4);		
		
		prefsEditor.commit();
    }


	/**
	 * Toggles a slot. A slot that holds a name is detached; an empty slot is remembered under
	 * "last" and the source dialog opens.
	 */
	public class BtnClickListner implements OnClickListener
	{
		public void onClick(View view)
		{
			int i = 0;
			ImageButton b = null;
			Button lbl = null;
			if(view.equals(b1))
			{
				b = b1;
				lbl = lbl1;
				i = 1;
				itag=1;
			}
			else if(view.equals(b2))
			{
				i = 2;
				b = b2;
				lbl = lbl2;
				itag=2;
			}
			else if(view.equals(b3))
			{
				b = b3;
				i =3;
				lbl = lbl3;
				itag=3;
			}
			else if(view.equals(b4))
			{
				b = b4;
				i = 4;
				lbl = lbl4;
				itag=4;
			}


			// Detaching removes only the preference entry and resets the icon and label; the
			// copied file stays in the files directory.
			if(sp.getString(""+i,"") != "" && lbl !=null)
			{
				 Editor ed = sp.edit();
		          ed.remove(""+i);
		          ed.commit();
		          lbl.setText(noFile);
		          b.invalidate();
			      b.setImageResource(R.drawable.attachment);
			}
			else
			{
				 Editor ed = sp.edit();
				 // Persisted rather than kept only in itag, because onActivityResult reads the
				 // slot back from here.
				 ed.putInt("last",i);
				 ed.commit();
			     showAttachDialog().show();
			}
	}

	public void onClickNext(View v)
	{
		Intent intent = new Intent();
		startActivity(intent);
	}

	}
	
	
	/**
	 * Opens ContactsActivity without finishing this screen, so back returns here.
	 */
	public class NextBtnClickListner implements OnClickListener
	{
		public void onClick(View view)
		{
		  Intent intent = new Intent();
		  intent.setClass(ctx,ContactsActivity.class);
		  startActivity(intent);
		 
		}
	}
	
	public class BackBtnClickListner implements OnClickListener
	{
    public void onClick(View view)
    {
      finish();
     
    }
}
	/**
	 * Maps a label to its slot and, only when the label shows cap, passes the stored base name to
	 * Utils.viewFile. b and ix are fields, so an unmatched id reuses the previous click's values.
	 */
	public class ViewBtnClickListner implements OnClickListener
	{
		Button b;
		int ix;
		public void onClick(View view)
		{
			switch(view.getId())
			{
			case R.id.lbl1:
				b = lbl1;
				ix = 1;
				break;
			case R.id.lbl2:
				ix = 2;
				b = lbl2;
				break;
			case R.id.lbl3:
				b = lbl3;
				ix = 3;
				break;
			case R.id.lbl4:
				b = lbl4;
				ix = 4;
				break;
			}
			
			
			if(b.getText().toString().equals(cap))
			{
				String s = sp.getString(""+ix, "");
				Utils.viewFile(s,ctx);
			}
	}

	public void onClickNext(View v)
	{
		Intent intent = new Intent();
		startActivity(intent);
	}

	}
	

	

    
}
