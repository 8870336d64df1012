/*
 * Sends mail through a native email library, running the send in the background and reporting the
 * result to the activity that started it. Loading the class loads the native library, ending the
 * process if that fails, and registers a JSSE security provider. The expected order is: construct
 * with host, credentials and port; call setupMail; call addAttachment for each file; then call
 * send. MailAsync shows a progress dialog and performs the send. Its outcome, kept in the success
 * field, then drives the calling PreviewActivity or MailConfigActivity.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.elvatra.CkEmail;
import com.elvatra.CkMailMan;
import com.provider.JSSEProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;

import javax.activation.DataSource;
import javax.mail.Authenticator;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MyMailSender extends Authenticator {
	static {
		try {
			System.loadLibrary("chilkatemail");
		} catch (UnsatisfiedLinkError e) {
			System.err
					.println("Native code library failed to load.\n" + e);
			System.exit(1);
		}

		// Register the JSSE provider
		Security.addProvider(new JSSEProvider());
	}

	/**
	 * This default host is always replaced by the host passed to the constructor.
	 */
	private String			 mailhost	  	    = "smtp.gmail.com";
	private Session			 session;
	private String	    	 user;
	private String	    	 password;
	private MimeMessage	     message;
	Multipart 				 multipart		=	new MimeMultipart();
	private String	    	 recipients;
	private boolean			 success;
	private boolean		     cancelled;
	private Activity		 act;
	private MailAsync		 sender;
	private CkMailMan		 mailman;
	private CkEmail			 email;
	boolean 				 confSuccess;

	public MyMailSender(String user_, String password_, String host, String port, boolean connectType, Activity activity) {
		act = activity;

		user = user_;
		password = password_;
		mailhost = host;
				
				mailman = new CkMailMan();
				mailman.UnlockComponent("YOUR_CHILKAT_UNLOCK_CODE");
				mailman.put_SmtpHost(mailhost);
				mailman.put_SmtpUsername(user);
				mailman.put_SmtpPassword(password);
				
				// Port "587" uses STARTTLS and "465" uses direct SSL. Any other number is used as
				// given, with SSL only when connectType is true, so "2525" with false connects
				// plainly. A non-numeric port is ignored, leaving the library's default.
				if (port.equals("587")) {
					mailman.put_SmtpPort(587);
					mailman.put_StartTLS(true);
				} else if (port.equals("465")) {
					mailman.put_SmtpPort(465);
					mailman.put_SmtpSsl(true);
				} else {
					try {
						int prt = Integer.parseInt(port);
						mailman.put_SmtpPort(prt);
						if (connectType == true)
							mailman.put_SmtpSsl(true);
					} catch (Exception e) {
					}
				}

				email = new CkEmail();
				
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	public synchronized void setupMail(String subject, String body,
			String sender, String recipients) throws Exception {
		try {

			email.put_Subject(subject);

			email.put_Body(body);
			email.put_From(sender);

			// The address list is split on commas with no trimming, so each piece is added exactly
			// as written. Every recipient goes in as Bcc.
			String[] arr = recipients.split(",");
			for (int i = 0; i < arr.length; i++)
				email.AddBcc("", arr[i]);

		} catch (Exception e) {

		}
	}

	/**
	 * Failures are printed rather than thrown, so a bad file does not stop the rest of the setup.
	 */
	public void addAttachment(String fileName) {
    	 try {
    		 email.AddAttachmentHeader(1, "Content-Type", "application/octet-stream");
    		 email.addFileAttachment(fileName);
   			email.AddAttachmentHeader(1, "Content-Type", "application/octet-stream"); 
    	} catch (Exception e) {
    			e.printStackTrace();
    	}
	}
	 /**
	  * Returns true as soon as the task is started, not when the mail is delivered. The real
	  * outcome arrives later in onPostExecute. A new task is created on each call, because an
	  * AsyncTask can run only once.
	  */
	 public boolean send() {
		 boolean sent = false;
		 sender = new MailAsync();
		 try {
		  sender.execute();
		  sent = true;
		 }
		 catch (Exception e) {
		     e.printStackTrace();
		 }
		 return sent;
	 }

	/**
	 * If send was never called, sender is null and the resulting exception is caught and printed.
	 */
	public void stopSending() {
		 try {
	         	sender.cancel(true);
	        }
	        catch (Exception e){ 
	             e.printStackTrace();
	        }
	 }
	
/**
 * Serves an in-memory byte array as read-only data, with the content type defaulting to
 * application/octet-stream. Each getInputStream call returns a new stream that starts from the
 * first byte.
 */
public class ByteArrayDataSource implements DataSource {
		
		private byte[] data;
		private String type;

		public ByteArrayDataSource(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}

		public ByteArrayDataSource(byte[] data) {
			this.data = data;
		}

		public void setType(String type) {
			this.type = type;
		}

		@Override
		public String getContentType() {
			return (type == null) ? "application/octet-stream" : type;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			return new ByteArrayInputStream(data);
		}

		@Override
		public String getName() {
			return "ByteArrayDataSource";
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			throw new IOException("Not Supported");
		}
	}
	private class MailAsync extends AsyncTask<Void, Void, Void> {

		ProgressDialog	dialog;

		/**
		 * Runs on the UI thread before the background work starts. The dialog is not cancelable,
		 * so the back key does not dismiss it.
		 */
		protected void onPreExecute() {
			dialog = new ProgressDialog(act);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					success = false;
				}
			});
			dialog.setTitle(act.getString(R.string.lbl_mail_sending));
			dialog.setMessage(act.getString(R.string.lbl_mail_sending_wait));
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Runs off the UI thread and passes its result only through the success field, which
		 * onPostExecute reads afterwards. A false return from SendEmail and a thrown exception are
		 * both recorded as failure.
		 */
		protected Void doInBackground(Void... params) {

			try {
				System.out.println("Going to send mail now");
				boolean sent = mailman.SendEmail(email);
				if (!sent) {
					System.out.println(mailman.lastErrorText());
					success = false;
					return null;
				}
				
			} catch (Exception e) {
				Log.v("1", "Sending Failed " + e.toString());
				e.printStackTrace();
				success = false;
				return null;
			}

			success = true;
			return null;
		}

		/**
		 * Runs instead of onPostExecute when the task is cancelled. It marks the send as cancelled
		 * and failed.
		 */
		protected void onCancelled() {
			cancelled = true;

			try {
				sender.cancel(true);
				success = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * On success, a PreviewActivity gets its view refreshed and sendState set to 2. Any other
		 * activity gets the "Configuration saved." alert, and a MailConfigActivity also gets
		 * confSuccess set to true. On failure, a PreviewActivity is returned to its send state and
		 * a MailConfigActivity gets confSuccess set to false, before the failure alert is shown.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();

			if (success) {
				if (act instanceof PreviewActivity) { //Preview activity can send the message
					if (!success || cancelled)
						return;

					((PreviewActivity) act).updateView();
					((PreviewActivity) act).sendState = 2;
				} else {
					if (act instanceof MailConfigActivity)  //Config activity can only save the configuration
						((MailConfigActivity) act).confSuccess = true;
					Utils.showAlert(act, "Configuration saved.");
				}
					
			} else {
				if (act instanceof PreviewActivity)
					((PreviewActivity) act).switchToSend();
				else if (act instanceof MailConfigActivity)
					((MailConfigActivity) act).confSuccess = false;
				Utils.showAlert(act,
						"Configuration not successful.\n Please check the settings provided.");
			}
		}
	}
}
