/*
 * Shows a traffic report as an HTML page in a WebView, mails it as a zip archive, and opens such
 * an archive when one is received. Report fields live in SharedPreferences: the t1 to t5, msg and
 * font keys, plus numbered keys "1" to "5" naming attachment files. getHtmlTemplate reads them to
 * build the page. onSend writes them into text files and a plist, packs those and the attachments
 * with Encode, and hands the archive to MyMailSender. Decode works the other way: it unpacks a
 * received archive into the files directory and loads the preferences back, after which init
 * redraws the screen. The status, sendState and readingMessage flags choose what the next and back
 * buttons do.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Runs in two modes: composing, where next sends the report, and reading a received archive
 * (readingMessage 1), where a reply layout is used and next returns home.
 */
public class PreviewActivity extends Activity implements AppConstants {

	Activity context = this;
	/**
	 * Set in init; Decode takes its editor from it when constructed, so onCreate's init must have
	 * run before onStart builds a Decode.
	 */
	SharedPreferences sp;
	
    TextView title;
    TextView lbl_name;
    TextView lbl_preview;
    TextView lbl_price;
    TextView lbl_units;
    TextView lbl_address;
    TextView lbl_fueltype;
    /**
     * ev shows the free-text "msg" preference above the web page; the other EditText fields are
     * not looked up here.
     */
    EditText ev,name,address,fueltype,price,units;
   
    ImageButton  nxt;
	ImageButton  bck;
	ImageButton cancel;

	ImageButton replyBtn,fwdBtn;
	
	Activity ctxnext,act;
	 WebView webview;
	/**
	 * Slots 0 to 3 hold attachment paths from preferences "1" to "4", slots 4 to 13 the ten
	 * generated files; Encode skips null slots.
	 */
	String[] files = new String[14];
	  /**
	   * Directory prefix ending in "/": onSend sets it to the files directory and decode to the
	   * unpack folder, and createFile and parsePlist build their paths on it.
	   */
	  String  pathName ;
	 
	/**
	 * Holds up to 1000 addresses read from keys es0 to es999; recepientEmails copies out the
	 * filled front part.
	 */
	String[] TotalRecipients =new String[1000];
	   String filePath;
	   String msge;
	  
	 
	    Encode ecd = null;
	    Decode dcd = null;  
	   
	    /**
	     * 0 until next is tapped in compose mode; set to 1 before onSend runs, and set back to 0
	     * when onSend takes its cancel branch.
	     */
	    int status=0;
	    /**
	     * Set to 1 once a received archive is opened; it selects the reply layout and makes next
	     * go home instead of sending.
	     */
	    int readingMessage = 0;
@Override
	    protected void onResume() {		 
		super.onResume();
		Utils.hideSoftKeyboard(this);
	}
	   
	@Override
	public void onStart() {
		super.onStart();
		act = this;
		 Intent intent = getIntent();
		 
	        if (intent != null) {
	            Uri file1 = intent.getData();
	            String str = null;
	            if(file1!=null){
	            	str = file1.getPath();
	            }
	            // Only a path ending in "mtta" is accepted; any other path closes the activity
	            // after a toast, and an intent without data leaves the compose screen as it is.
	            if(str != null  && !str.endsWith("mtta")){
	            	Utils.showToast(this,"Sorry Wrong file type sent or no access to content");
	            	finish();
	            }
	            else
	            	if (file1 != null) {
	            		readingMessage = 1;
	            		// Unpacks into the app's files directory and replaces the report
	            		// preferences, so the init that follows renders the received report
	            		// instead of the local one.
	            		Decode dc = new Decode(str, context.getFilesDir().getAbsolutePath());
	            		Log.v("1", "Open file  : " + str);

	            		dc.decode();
	            		init(); 
	            	}

	        } 
	}
@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	         init(); 
	}
	 /**
	  * isOnFile 1 means the web view is showing something other than the report; back then steps
	  * the web view back, shows ev again and rebuilds the report page. Otherwise back closes the
	  * activity.
	  */
	 public class BackClickListener implements OnClickListener{
		    

			@Override
			public void onClick(View v) {
				if(isOnFile==1){
									
					webview.goBack();
					ev.setVisibility(View.VISIBLE);
					isOnFile = 0;
					
					try {
						// Rebuilding replaces whatever page the web view stepped back to with a
						// fresh render of the stored report.
						getHtmlTemplate();
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				else
					context.finish();
				
			}
		   
	   }
	 
			
	 
	 /**
	  * Opens ContactsActivity for forwarding; this activity stays on the back stack beneath it.
	  */
	 public void goToContactsView(){
		 Intent ci = new Intent();
		 ci.setClass(context, ContactsActivity.class);
		 startActivity(ci);
	 }
/**
 * Read and cleared by BackClickListener.
 */
int isOnFile = 0;
	 /**
	  * Can run twice per launch (from onCreate and again after a decode); setContentView replaces
	  * the whole view tree, so every view field and listener is fetched and set again.
	  * readingMessage must already be set when it is called.
	  */
	 public void init(){
				
		 if(readingMessage ==1)
			 setContentView(R.layout.preview_with_reply);
		 else
			 setContentView(R.layout.preview);
		 if(readingMessage ==1){
			  replyBtn = (ImageButton) findViewById(R.id.replyBtn);
			  fwdBtn = (ImageButton) findViewById(R.id.fwdBtn);
			  
			  // The editor is taken when this listener is built, which uses the sp from the
			  // earlier init call because sp is reassigned only further down. Reply clears
			  // attachment slots "3" and "4" and then returns home.
			  replyBtn.setOnClickListener(new OnClickListener() {
				SharedPreferences.Editor ed = sp.edit();
				
				@Override
				public void onClick(View arg0) {
					ed.remove("3");
					ed.remove("4");
					ed.commit();
					goHome();
					
				}
			});
			  fwdBtn.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View arg0) {
				goToContactsView();	
					
				}
			});
		 }
		 sp  = getSharedPreferences(SHARED_PARAM_NAME, MODE_PRIVATE);
	       webview = (WebView) findViewById(R.id.webview);
	        // Navigation and link taps on the loaded pages are handled by WebViewDelegate, which
	        // receives the same preferences.
	        WebViewDelegate wg = new WebViewDelegate(this,sp);
	        webview.setWebViewClient(wg);
	        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	       ev = (EditText)findViewById(R.id.ev);
	     
	       // A blank or whitespace-only message hides the edit text with INVISIBLE, so its space
	       // in the layout stays reserved.
	       msge = sp.getString("msg",""); 
	       if(msge.trim().equals(""))
	    	   ev.setVisibility(View.INVISIBLE);
	       else
	    	   ev.setVisibility(View.VISIBLE);
	       
	       ev.setText(sp.getString("msg",""));
	       title = (TextView)findViewById(R.id.title);
	       String fn = sp.getString("fontname","DroidSans");
	       String sz = sp.getString("fontsize","20");
	       // 20 is kept when the stored size does not parse, e.g. "abc"; "18.5" gives 18.5, which
	       // setTextSize(float) treats as scaled pixels.
	       float szf = 20;
	     
	       try{
	    	szf =  (Float.parseFloat(sz));
	       }catch(Exception e){
	       }
	  	 
	       ev.setTextSize(szf);
	       // The name maps straight to a system font file, e.g. "DroidSans" becomes
	       // /system/fonts/DroidSans.ttf; if that file is absent the default typeface stays.
	       fn = "/system/fonts/"+fn+".ttf";
	       File f = new File(fn);
	       if(f.exists()){
	    	   Typeface typeface = Typeface.createFromFile(fn);
	    	   ev.setTypeface(typeface);
	       }
	       bck = (ImageButton) findViewById(R.id.backBtn);
	     	nxt = (ImageButton) findViewById(R.id.nextBtn);
	     	BackClickListener bcl = new BackClickListener();
	     	NextClickListener ncl = new NextClickListener();
	     	ctxnext = this;
	    	bck.setOnClickListener(bcl);
	    	nxt.setOnClickListener(ncl);
	     
	        // A failing page build is ignored here so the rest of the screen still appears.
	        try {
	        	getHtmlTemplate();
	        } catch (IOException e1) {
			}
	        Utils.hideSoftKeyboard(this);
	 }
	 /**
	  * CLEAR_TOP brings an existing home activity to the front and drops activities above it, this
	  * one included.
	  */
	 public void goHome(){
		 startActivity(new Intent(this, AMTTrafficAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		 
	 }
	 
	 /**
	  * Picks an icon edge from the longer screen side. For 1280x720 that side is 1280, so 150; for
	  * 800x480 it is 800, so 75; for 320x240 it is 320, so 35.
	  */
	 public int scaleImage(){
			Display display = getWindowManager().getDefaultDisplay(); 
			 int width = display.getWidth();   
			 int height = display.getHeight(); 
			int h = height;
			if(width>height) h = width;
			int ht = 25;
			if(h>800) ht = 150;
			else if(h<=800 && h>=480) ht = 75;
			else if(h<= 320 && h>=240) ht = 35;
			return ht;
		}
	 
	 /**
	  * Replaces the report with a confirmation page once a send reports success; the next and back
	  * buttons are hidden because the only way on is the home link.
	  */
	 public void updateView(){
		 nxt.setVisibility(View.INVISIBLE);
		 bck.setVisibility(View.INVISIBLE);
		
		 if(title != null)
		 title.setText("MTM");
		 DisplayMetrics metrics = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(metrics);

	     int height = metrics.heightPixels;
	     int width = metrics.widthPixels;
	     // Text scale from the longer side: 1024 or more gives 1.75, 801 to 1023 gives 1.5,
	     // anything smaller 1. With 1.75 the body font becomes 26.25px.
	     int size = (height > width) ? height : width;
	     float mul = 1;
	     if(size >=  1024){
				mul = (float) 1.75;
			}
			else if(size >  800 && size <  1024){
				mul =(float) 1.5;
			}
	     StringBuffer htm =  new StringBuffer("<html>");
	     htm.append("<style type=\"text/css\">");
	     
	     htm.append(" body {background-color:ccc;background-repeat:no-repeat;font-size:").append((15.0f*mul))
		 .append("px; font-family: \"helvetica\"; font-color:\"#000\"; }");
		
		 htm.append("span{font-color:white;min-width:5px;}");
		 htm.append("</style>");
		
		 htm.append("<body>")
		 .append("<div style='float:left'>")
		 .append("<img src=")
		 .append("'file:///android_asset/icon_5bg.png'");
		 // The left and right logos are square with the edge from scaleImage.
		 int h = scaleImage();
		 htm.append("height='").append(h).append("' ")
		 .append("width='").append(h).append("' />")
		 .append("</div>")
		 .append("<div style='float:right'>")
		 .append("<img src='mtlogo.png' height='").append(h).append("' ")
		 .append("width='").append(h).append("' />")
		 .append("</div>")
		 .append("<br/><br/></br/>");
		 // Larger screens get extra line breaks so the message clears the logos.
		 if(mul> 1)
		 htm.append("<br/><br/>");
		 htm.append("<span><center>")
		 .append("<br/><font color=\"white\" >")
		 .append("<br/>Your MTM was sent successfully!<br/><center>")
		 .append("Please return to the Home screen to compose a new MTM .<br/> ")
		 .append("<a href='gohome://home'>");
		  if(mul> 1)
			 htm.append("<br/><br/>");
		 // The home button is twice as wide as tall: with h 75 it is 45 tall and 90 wide.
		 htm.append("<img src='homeyellow.png' height='").append((h-30)).append("' ")
			 .append("width='").append((h-30)*2).append("' />")
		 .append("</a>")
		 .append("</font>")
		 .append("</center></span><br/>");
		 // On scaled screens h grows by 5%, truncated: 150 becomes 157 because 7.5 is cast to 7.
		 if(mul> 1){
			 htm.append("<br/><br/>");
			 h += (int) (((float)0.05)*(float)h);
		 }
		 // The footer image is (h-10)*3 tall and (h-10)*2 wide; with h 157 that is 441 by 294.
		 htm.append("<center><div>")
		 .append("<img src='pinewoods.png' height='")
		 .append((h-10)*3).append("' ")
			 .append("width='").append((h-10)*2).append("' />")
			 .append("</div></center>")
		 .append("</body>")
		 .append("</html>");
		 String str = htm.toString();
		 System.out.println("updatetemplate:"+str);
		 webview.loadDataWithBaseURL("file:///android_asset/", 
					   str, "text/html", "utf-8", null);
		 ev.setVisibility(View.INVISIBLE);
		 
	 }
	 
	 /**
	  * Builds the report page from preferences: a font-face rule, the two header icons with a map
	  * link, a five-row read-only form and, if any are stored, links to the attachments, then
	  * loads it into the web view.
	  */
	 public void getHtmlTemplate() throws IOException{
		 	String t1 = sp.getString("t1","");
		  // The values go inside single-quoted value attributes, so quote marks would end the
		  // attribute early: O'Hara becomes O&apos;Hara. Only these three characters are replaced;
		  // & stays as typed.
		  t1=t1.replaceAll("\"", "&quot;");
		  t1=t1.replaceAll("'", "&apos;");
		  t1=t1.replaceAll("<", "&lt;");
		  String t2 = sp.getString("t2", "");
		 	t2=t2.replaceAll("\"", "&quot;");
		 t2=t2.replaceAll("'", "&apos;");
		 t2=t2.replaceAll("<", "&lt;");
		 	 String t3 = sp.getString("t3", "");
		 	t3=t3.replaceAll("\"", "&quot;");
		 	t3=t3.replaceAll("'", "&apos;");
		 	t3=t3.replaceAll("<", "&lt;");
		 	 String t4 = sp.getString("t4", "");
		 	t4=t4.replaceAll("\"", "&quot;");
		 	t4=t4.replaceAll("'", "&apos;");
		 	t4=t4.replaceAll("<", "&lt;");
		     String t5 = sp.getString("t5", "");
		     t5=t5.replaceAll("\"", "&quot;");
		     t5=t5.replaceAll("'", "&apos;");
		     // Keep the location text from closing the textarea
		     t5=t5.replaceAll("<", "&lt;");
		     // Same screen-size multiplier as in updateView.
		     DisplayMetrics metrics = new DisplayMetrics();
		     getWindowManager().getDefaultDisplay().getMetrics(metrics);

		     int height = metrics.heightPixels;
		     int width = metrics.widthPixels;
		     int size = (height > width) ? height : width;
		     float mul = 1;
		     if(size >=  1024){
					mul = (float) 1.75;
				}
				else if(size >  800 && size <  1024){
					mul =(float) 1.5;
				}
		     StringBuffer sbf = new StringBuffer();
		     String sz = sp.getString("fontsize","15");
		     String fn = sp.getString("fontname","DroidSans");
		     String fdisp = sp.getString("fontdisp","normal");
		     // Points the myfont family at the chosen system font file; Uri.encode percent-encodes
		     // the name, so "Droid Sans" becomes Droid%20Sans.
		     sbf.append("@font-face {")
		     .append("font-family: 'myfont';")
		     .append("src: ")
		     .append("url('/system/fonts/"+Uri.encode(fn)+".ttf') format('truetype'),");
		     // fontdisp "bold" sets the weight; "italic" keeps normal weight and only adds the
		     // italic style; any other value gives plain text.
		     if(fdisp.equals("bold"))
		     sbf.append("font-weight: bold;");
		     else
		     sbf.append("font-weight:normal");
		     if(fdisp.equals("italic"))
		     sbf.append("font-style: italic;");
		     sbf.append("}");
		     
		     StringBuffer sb = new StringBuffer();
		   
		     sb = sb.append("<html><head>")
		     .append("<meta name='viewport' ")
		     .append(" content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' />")
		 
		     .append("<style type=\"text/css\">")
		     .append(sbf)
		     .append("body {background-color: #ccc;")
		
		     .append("font-family: \"helvetica\";")
		     .append("font-size: ").append((10.0f*mul)).append("}")
		     
		    			     .append("input {font-size: ").append((10.0f*mul)).append("px;")
		    			  
		     .append("-webkit-border-radius: 5px;")
		     .append("margin-right: 25%;")
		     .append("height: ").append(20f*mul).append(";")
		     .append("width: 100%;")
		     .append("}")
		
		     .append("textarea {font-family: 'helvetica';")
		     .append("font-size: ").append((10.0f*mul)).append("px;")
		     .append("-webkit-border-radius: 10px;")
		     .append("margin-right:10%;")
		
		     .append("}")
		     		
		     .append(".slogan {font-family:myfont")
		     .append("; font-color:white; ")
		     .append(" text-align:left; ")
		     .append("font-size: ").append(escapeHtml(sz)).append("; ")
		     .append("align:left; width='80%';")
		     .append(" background-color:#fff;")
		     .append(" -webkit-border-radius: 5px;")
		     .append(" ")
		     .append(" overflow:scroll;")
		     .append(" }")
		
		     .append("span{")
		     .append(" font-size:").append("" + (10.0f * mul)).append("; font-color:white;min-width:100px;").append("}  ")
		     .append("td{")
		     .append("padding:").append("" + (10.0f * mul)).append(";")
		     .append("align:center;")
		     .append("font-size: ").append(10+"px;")
		     .append("} ")
		      		
		     .append("</style>")
		    
		     .append("</head>")
		     .append("<body><p width='100%'>")
		     .append("<div style='float:left'>")
		     .append("<img src=");
		     sb.append("'file:///android_asset/icon_5bg.png'");
		     
		     int h = scaleImage();
		     sb.append(" height='").append(h).append("' ")
			 .append("width='").append(h).append("'/></div>")
			 .append("<div style='float:right;vertical-align:middle;").append("'>")
			 .append("<a href='glocator://showem'>")
			 .append("Map&nbsp;<img  ").append("src=")
			 .append("'file:///android_asset/find.png'")
	     .append("/></a>")
		 
		     .append("</div>")
			 .append("<div>&nbsp;<br/><br/>");
			 if(mul> 1)
				 sb.append("<br/><br/><br/>");
			  sb.append("</div>")
		     .append("</p>")		

		     .append("<table style='padding-top:15px;width=100%'>")
		     .append("<tr>")
		     .append("<td>")
		     .append("<strong>")
		     .append("<span>")
		     .append("R1:")
		     .append("</span>").append("</strong>")
		     .append("</td>")
		     .append("<td>")
		     .append("<input readonly type=text value='").append(t1)
		     .append("'/></td>")
		     .append("</tr>")
		     .append("<tr>")
		     .append("<td>")
		     .append("<strong>")
		     .append("<span>").append("Traffic:").append("</span>")
		     .append("</strong>  ")
		     .append("</td>")
		     .append("<td>").append("<input readonly type=text value='")
		     .append(t2)
		     .append("'/>")
		     .append("</td>")
		     .append("</tr>")
		     .append("<tr>")
		     .append("<td>")
		     .append("<strong>")
		     .append("<span>").append("R2:").append("</span>")
		     .append("</strong>")
		     .append("</td>")
		    .append("<td>").append("<input readonly type=text value='")
		     .append(t3).append("'/>")
		     .append("</td>")
		     .append("</tr>")
		       .append("<tr>")
		       .append("<td>")
		       .append("<strong>")
		       .append("<span>")
		       .append("Traffic:")
		       .append("</span>")
		       .append("</strong> ")
		       .append("</td>")
		       .append("<td>").append("<input readonly type=text value='").append(t4)
		       .append("'/>")
		       .append("</td>")
		       .append("</tr> ")
		       .append("<tr>")
		       .append("<td>")
		       .append("<strong>")
		       .append("<span>")
		       .append("My<br/>Location:")
		       .append("</span>")
		       .append("</strong>")
		       .append("</td>")
		       .append("\t<td>")
		       .append("<textarea cols='30' rows='5' style='border:0px;")
		       .append(" -webkit-border-radius:\"10px\";margin-right:\"30px\";' readonly>")
		       
		       .append(t5)
		       .append("</textarea>")
		       .append("</td>")
		       .append("</tr>")
		
		       .append("\t</table>")
		       .append("<hr color='#006400' size='2'  />");
		    // Only slots "1" to "4" are listed here; each holds a file name relative to the app's
		    // files directory.
		    String f1 = sp.getString("1", null);
		    String f2 = sp.getString("2", null);
		    String f3 = sp.getString("3", null);
		    String f4 = sp.getString("4", null);
		    String path = getFilesDir().getPath() + "/";
		    // The Files heading appears only when at least one slot is set; each set slot adds its
		    // own link.
		    if(f1!=null || f2!=null || f3!=null || f4!=null){
		    	sb.append("<strong>Files:</strong>");
		    	if(f1!=null){
		    	sb.append("<p><a href='file:///").append(escapeHtml(path)).append(escapeHtml(f1)).append("'>File1:(Tap to open)</a></p>");
		    	}
		    	if(f2!=null){
		    		sb.append("<p><a href='").append(escapeHtml(path)).append(escapeHtml(f2)).append("'>File2:(Tap to open)</a></p>");
		    	}
		    	if(f3!=null){
		    		sb.append("<p><a href='").append(escapeHtml(path)).append(escapeHtml(f3)).append("'>File3:(Tap to open)</a></p>");
		    	}
		    	if(f4!=null){
		    		sb.append("<p><a href='").append(escapeHtml(path)).append(escapeHtml(f4)).append("'>File4:(Tap to open)</a></p>");
		    	}
		    }
		     sb.append("</div>").append("</body>")
		     .append("</html>");
		
		 String str = sb.toString();
		 
		 webview.loadDataWithBaseURL("file:///android_asset/", 
					    str, "text/html", "utf-8", null);
		 System.out.println("htmltemplatehtml"+sb);
	 }
	
	 /**
	  * Replaces the five HTML-special characters, e.g. Tom & Jerry's becomes Tom &amp;
	  * Jerry&#39;s. s must not be null because s.length() is read first; the callers here pass
	  * stored values or defaults that are not null.
	  */
	 private static String escapeHtml(String s){
		 StringBuilder out = new StringBuilder(s.length());
		 for(int i=0;i<s.length();i++){
			 char ch = s.charAt(i);
			 switch(ch){
			 case '&': out.append("&amp;"); break;
			 case '<': out.append("&lt;"); break;
			 case '>': out.append("&gt;"); break;
			 case '"': out.append("&quot;"); break;
			 case '\'': out.append("&#39;"); break;
			 default: out.append(ch);
			 }
		 }
		 return out.toString();
	 }

	 /**
	  * Writes content to pathName + fName and returns true only when the write finishes; a null
	  * name or content returns false without touching disk.
	  */
	 public boolean createFile(String fName,String content){
		 boolean flag = false;
			// Condition to check if the fName or content passed is null
			if (fName == null || content==null)
				return flag;
			else {
				// Constructing filePath by appending fileName with pathName
				filePath = pathName + fName;
			}
		
			try {
				ByteArrayOutputStream bas = new ByteArrayOutputStream();
				// getBytes() uses the platform default charset.
				bas.write(content.getBytes());
				// FileOutputStream truncates an existing file, so each send overwrites the
				// previous copies.
				FileOutputStream fos = new FileOutputStream(filePath);
				bas.writeTo(fos);
				fos.close();
				flag = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
			}			
		
		return flag;
	}
	 
	 /**
	  * Gathers stored recipient addresses in key order, skipping empty ones and the "Add Email"
	  * placeholder.
	  */
	 public String[] recepientEmails() {
			String[] fTotalRecipients= null;
			try {
				
				for (int i = 0; i < 1000; i++) {
					String emails = sp.getString("es"+i, "");
					if (emails != null && !emails.equals("")&& !emails.trim().equals("Add Email")){
						TotalRecipients[c] = emails;
						c++;
					}
				}
				 // With c starting at 0, es0 "a@x", es1 "" and es2 "b@y" give c 2 and the result
				 // {"a@x","b@y"}. If anything throws before this line, null is returned.
				 fTotalRecipients= new String[c];
				for (int i = 0; i < c; i++) {
					
					fTotalRecipients[i] = TotalRecipients[i];
	              }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fTotalRecipients;
		}
	
	 /**
	  * Kept in a field so a later onSend can stop a send that is already running.
	  */
	 MyMailSender msender;
	 
	 	/**
	 	 * Number of recipients found by recepientEmails; onSend also uses it as its loop bound.
	 	 */
	 	int c=0;
	 	 /**
	 	  * Set to 1 by the first onSend; after that every onSend call takes the cancel branch.
	 	  */
	 	 int sendState = 0;
public void switchToSend(){
	nxt.setImageResource(R.drawable.send);
}	

/**
 * In reading mode next returns home; in compose mode the first tap sends, and later taps only
 * reset the button background.
 */
public class NextClickListener implements OnClickListener{
	File path ;
	
	  File newdir;
	
	 public void onClick(View v){
		if(readingMessage==1){
		 	readingMessage = 0;
		 	goHome();
		}
		else{
		 	if(status==0){
				
		 		// status becomes 1 before the pause and before onSend, so a second tap queued
		 		// meanwhile takes the else branch instead of sending again.
		 		nxt.invalidate();
		 		status=1;
		 		try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		 		onSend();
		 	}
		 	else{
			nxt.setBackgroundResource(R.drawable.send);
			}
			
		 }
	 }
}
 /**
  * Writes the report to files, zips them with the attachments into temp/mtmessage.mtta and mails
  * the archive. Returns true only from the cancel branch; the send path and the failure paths
  * return false.
  */
 public boolean onSend(){
 
	 StringBuffer fRecipientsBuff = new StringBuffer();
	 // A second call after a send has started stops the sender and clears status, so the next tap
	 // of next can call onSend again.
	 if(sendState==1){
		 status = 0;
		 	if(msender!=null)
		 	msender.stopSending();
		   sendState = 1;
		   return true;
	 }
	 else
	 sendState = 1;

    // Only the first ten slots of each array are filled.
    String[] tempName = new String[14];
    String[] tempContent = new String[14];

    pathName = context.getFilesDir() + "/";
   // The temp folder holds only the archive; mkdir fails when the folder already exists, so
   // success is judged by exists() instead.
   File newdir = new File(pathName+"temp");
   newdir.mkdir(); 
   if(newdir.exists()){
    tempName[0] = "param.plist";
    
    System.out.println("tempName[0]:"+tempName[0]);
    tempName[1] = "ftype.txt";
    tempName[2] = "price.txt";
    tempName[3] = "units.txt";
    tempName[4] = "name.txt";
    tempName[5] = "location.txt";
    tempName[6] = "message.txt";
    tempName[7] = "sender.txt";
    tempName[8] = "size.txt";
    
    tempName[9] = "font.txt";
    
    StringBuffer sbxml = new StringBuffer();
  
    // Slots 0 to 3 take attachment names from preferences "1" to "4", prefixed with the files
    // directory; the other slots become null.
    for(int i=1;i<5;i++){
        String tmp = sp.getString(""+i, "");
        if(tmp !=""){
    	files[i-1]= pathName+tmp;
        }
    else
    	files[i-1] = null;
    }
    String str;
    
    // The plist maps each slot number to the file's base name, e.g. slot 0 with path
    // .../files/a.jpg gives <key>1</key><string>a.jpg</string>.
    sbxml = sbxml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n<plist version=\"1.0\">\n<dict>\n\t");
    for(int i =0;i<4;i++){
    	if(files[i]!=null){
    		str = files[i];
    		int slashIndex = str.lastIndexOf("/");
        	if(slashIndex!= -1){
        	   str = str.substring(slashIndex+1);
        	}
    		sbxml.append("<key>").append(i+1).append("</key>\n")
    	    	.append("\t<string>").append(str).append("</string>\n");
    	}
    }
    sbxml.append("</dict>")
    .append("</plist>");
    tempContent[0] = sbxml.toString();
    // Field to file mapping: t2 to ftype, t3 to price, t4 to units, t1 to name and t5 to location;
    // Decode reverses exactly this mapping, so both must change together.
    tempContent[1] = sp.getString("t2","");
    tempContent[2] = sp.getString("t3","");
    tempContent[3] = sp.getString("t4","");
    tempContent[4] = sp.getString("t1","");
    tempContent[5] = sp.getString("t5","");
    tempContent[6] = sp.getString("msg","");
    tempContent[7] = sp.getString("username","");
    tempContent[8] = sp.getString("fontsize","10");
    tempContent[9] = sp.getString("fontname","Droidsans");
    // The generated files take slots 4 to 13 so that Encode packs them together with the
    // attachments.
    for(int i =0;i<10;i++){
    	createFile(tempName[i],tempContent[i]);
    	files[i+4] = pathName +tempName[i];
    }
    String fn = pathName+"temp/mtmessage.mtta";
      ecd = new Encode(files,fn);
      
      // A report that could not be packed whole is not mailed.
      if(!ecd.encode()){
    	  Utils.showToast(context, "Unable to access files");
    	  return false;
      }
    
            // Only the exact value "1" turns on the secure flag passed to MyMailSender; anything
            // else, including an empty value, turns it off.
            String s = sp.getString("secure", "");
            boolean b=false;
            if(s.equals("1"))
            	b=true;
            else
            	b=false;
            msender = new MyMailSender(sp.getString("username", ""), sp.getString("password", ""),sp.getString("host", ""),sp.getString("port",""),b,this);
            
            String fBody = context.getString(R.string.msg_final_body);
            String fSender =sp.getString("username", "");
            String fName = sp.getString("name","");
            // The mail body is the msg_final_body string, a newline, then the stored name.
            String confBody = fBody+"\n"+fName;
            String[] temprecepients = recepientEmails();
            // Addresses are joined with a comma after each one, e.g. "a@x,b@y,".
            for(int i=0;i<c;i++){
            	fRecipientsBuff.append(temprecepients[i]).append(",");
            }
            String fRecipients = fRecipientsBuff.toString();
            Log.v("recepient strings",fRecipients);
            try {
				// Setup failures are only logged, so the attachment is still added and send is
				// still attempted.
				msender.setupMail(context.getResources().getString(R.string.msg_subject),confBody, fSender, fRecipients);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
            msender.addAttachment(pathName+"temp/mtmessage.mtta");
            Log.v("zippedfile",pathName+"temp/mtmessage.mtta");
            
            msender.send();

            sendState = 1;
   }
   else{
  	 Utils.showToast(context, "Unable to access files");
   }
return false;
}

@Override  
public void onActivityResult(int requestCode, int resultCode, Intent data) {  
   
   System.out.print("requestCode:"+requestCode);
    switch(requestCode) {  
        case -10:  
        	if(resultCode == RESULT_OK) {  
        		updateView();
        	}
        	else
        		Utils.showToast(this,"Message not delivered: ");
        		
        	nxt.setImageResource(R.drawable.send);
			nxt.invalidate();
            break;  
    } 
    
    
}  
 

/**
 * Packs the listed files into one zip under flat names; the array is the caller's own, so onSend's
 * files slots end up holding base names after a run.
 */
public class Encode{
    private static final int BUFFER = 2048;
	private String[] zFiles; 
    private String zipFileName; 

    public Encode(String[] files, String zipFile){
        zFiles = files;
        zipFileName = zipFile;
    }

    public boolean encode(){
        try  {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER]; 
            // Each entry takes the part after the last "/", e.g. /data/.../files/name.txt becomes
            // name.txt, and that base name is written back into the array slot.
            for(int i = 0; i < zFiles.length; i++) {
            	if(zFiles[i]!=null){
            		Log.v("Compress", "Adding: " + zFiles[i]); 
            		FileInputStream fi = new FileInputStream(zFiles[i]); 
            		origin = new BufferedInputStream(fi, BUFFER);

            		// If statement takes care of path or file only.
            		int slashIndex = zFiles[i].lastIndexOf("/");
            		if(slashIndex!= -1){
            			zFiles[i] = zFiles[i].substring(slashIndex+1);
            		}
            		ZipEntry entry = new ZipEntry(zFiles[i]);
            		out.putNextEntry(entry); 
            		int count;
            		// Copies in 2048-byte chunks until read returns no more bytes.
            		while ((count = origin.read(data, 0, BUFFER)) > 0) {
            			out.write(data, 0, count);
            		}
            		origin.close();
            	}
          
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

/**
 * Unpacks a received archive into one folder and turns its entries back into report preferences.
 */
public class Decode{
    /**
     * Taken when the object is built, so sp must already be set.
     */
    SharedPreferences.Editor prefsEditor = sp.edit();
	private String zFileName; 
    private String zlocation; 

    public Decode(String zipdFile, String zipLocation){
        zFileName = zipdFile;
        zlocation = zipLocation;
    }

    public void decode(){
        FileInputStream fin;
         String zipEntryFile;
		
		try {
			File f = new File(zFileName);
			
			// A missing archive leaves every preference unchanged.
			if(f.exists()){
				fin = new FileInputStream(f);
				ZipInputStream zin = new ZipInputStream(fin);
				// Report keys are cleared first, so a field the archive lacks shows as empty
				// instead of keeping the local value.
				prefsEditor.remove("t1");
				prefsEditor.remove("t2");
				prefsEditor.remove("t3");
				prefsEditor.remove("t4");
				prefsEditor.remove("t5");
				prefsEditor.remove("msg");
				prefsEditor.remove("fontname");
				prefsEditor.remove("fontsize");

				// Removes keys "0" to "4"; parsePlist may later set keys "1" to "5".
				for(int i=0;i<5;i++){
					prefsEditor.remove(""+i);
				}
				prefsEditor.commit();
				ZipEntry ze = null;
				while (( ze = zin.getNextEntry()) != null) {
					zipEntryFile = ze.getName();
					// Skip entries that would be written outside the target folder
					File outFile = new File(zlocation, zipEntryFile);
					// Canonical paths resolve "..": an entry named ../shared_prefs/x.xml lands
					// outside the folder and is skipped unread.
					if(!outFile.getCanonicalPath().startsWith(new File(zlocation).getCanonicalPath() + File.separator)){
						zin.closeEntry();
						continue;
					}
					// Same file as outFile, since the check above has passed.
					FileOutputStream fout = new FileOutputStream(zlocation+"/"+zipEntryFile);
					byte[] buffer = new byte[2048];
					BufferedOutputStream bos = new BufferedOutputStream(fout, buffer.length);

					int size;
					while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
						bos.write(buffer, 0, size);
					}

					bos.flush();
					bos.close();
					zin.closeEntry();
					
					// The entry name decides which preference gets the file's text; sender.txt and
					// unknown names are written to disk only.
					if(zipEntryFile.equals("param.plist")){
						pathName = zlocation+"/";
						parsePlist();
						continue;
					}
					if(zipEntryFile.equals("ftype.txt")){
				    	prefsEditor.putString("t2", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
				    	continue;
				    }
				   if(zipEntryFile.equals("price.txt")){
				    	prefsEditor.putString("t3", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
				    	System.out.print(sp.getString("t3", ""));
					    	continue;
				    }
				   if(zipEntryFile.equals("units.txt")){
				    	prefsEditor.putString("t4", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
				    	System.out.print(sp.getString("t4", ""));
					    	continue;
				    }
				   if(zipEntryFile.equals("name.txt")){
				    	prefsEditor.putString("t1", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
				    	System.out.print(sp.getString("t1", ""));
					    	continue;
				    }
				   if(zipEntryFile.equals("location.txt")){
				    	prefsEditor.putString("t5", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
				    	System.out.print(sp.getString("t5", ""));
					   	continue;
				    	
				    }
				   if(zipEntryFile.equals("message.txt")){
					    prefsEditor.putString("msg", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
					   	System.out.print(sp.getString("msg", ""));
						continue;
					    	
					    }
				   if(zipEntryFile.equals("size.txt")){
					    	prefsEditor.putString("fontsize", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
					    	 System.out.print(sp.getString("fontsize", ""));
					    	continue;
					    }
				   if(zipEntryFile.equals("font.txt")){
					    	prefsEditor.putString("fontname", Utils.readFileAsString(zlocation+"/"+zipEntryFile));
					    	System.out.print(sp.getString("fontname", ""));
					    	continue;
					    }
				}
				// One commit for the text fields; parsePlist commits its slot names separately
				// through the same editor.
				prefsEditor.commit();
				for(int i=0;i<5;i++){
					System.out.println("i="+i+"file:"+sp.getString(i+"1", ""));
				}
				zin.close();
			}
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
		}
    }
    String fName;
	/**
	 * Loads slot numbers and file names from the unpacked param.plist into preferences "1" to "5".
	 */
	public void parsePlist() {
		 try  {
			 File file = new File(pathName+"param.plist");
			 System.out.println(Utils.readFileAsString(pathName+"param.plist"));
			NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(file);
		    String[] starr = rootDict.allKeys();
		    for(int i =0;i<starr.length;i++){
		    	String k = starr[i];
		    	String v = rootDict.objectForKey(k).toString();
		    	// Only the numbered file slots are taken from a received list, and only names of
		    	// files inside its folder, so no other setting and no other file is reached.
		    	if(k.matches("[1-5]") && AttachmentActivity.isInsideDir(new File(pathName), new File(pathName+v)))
		    	prefsEditor.putString(k, v);
		    }
		    // A second pass over keys "1" to "5" applies the same folder check; fName keeps the
		    // last name found.
		    for(int i =0;i<5;i++){
		    	
		    	String key = ""+(i+1);
		    	if(rootDict.objectForKey(key)!= null){
		    		fName = rootDict.objectForKey(key).toString();
		    		if(AttachmentActivity.isInsideDir(new File(pathName), new File(pathName+fName)))
		    		prefsEditor.putString(key, fName);
		    	}
		    	
		    }
		    prefsEditor.commit();
			
		}
			 catch (FileNotFoundException e) {
					 Utils.showToast(act, "Some files could not be decoded");
				} catch (Exception e) {
					Utils.showToast(act, "Some files could not be decoded");
				}  
		}

}
}
