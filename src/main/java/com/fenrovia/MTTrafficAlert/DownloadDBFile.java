package com.fenrovia.MTTrafficAlert;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads one file from Dropbox into app-private storage on a background thread, records the
 * stored name in preferences and marks the matching attachment slot in the calling activity.
 */
public class DownloadDBFile extends AsyncTask<Void, Long, Boolean> implements AppConstants {

    private Context mContext;
    private final ProgressDialog mDialog;
    private DropboxAPI<?> mApi;
    private String mPath;
    private Drawable mDrawable;
    private ImageView mView;
    private String tag;

    private FileOutputStream mFos;

    private boolean mCanceled;
    private Long mFileLen;
    private String mErrorMsg;

    /**
     * Static and overwritten by every constructor, so a second task created before this one runs
     * changes the extension this one saves under.
     */
    private static String FILE_NAME;
    // Note that, since we use a single file name here for simplicity, you
    // won't be able to use this code for two simultaneous downloads.
    boolean success = false;
    int labelIndex = 0;

    SharedPreferences sp;
    AttachmentActivity act;

    public DownloadDBFile(Context context, DropboxAPI<?> api,
                          String dropboxPath,
                          String fileName,
                          String itag) {

        // We set the context this way so we don't accidentally leak activities
        mContext = context.getApplicationContext();

        if (context instanceof AttachmentActivity) {
            act = (AttachmentActivity) context;
        }
        mApi = api;
        mPath = dropboxPath;
        tag = itag;
        FILE_NAME = fileName;
        // Must match the preferences file MailConfigActivity opens, so both screens share one
        // store.
        sp = context.getSharedPreferences(SHARED_PARAM_NAME, Context.MODE_PRIVATE);

        mDialog = new ProgressDialog(context);
        mDialog.setMessage("Downloading File");
        // The handler flags the task and closes mFos; doInBackground then writes and records nothing.
        mDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCanceled = true;
                mErrorMsg = "Canceled";

                if (mFos != null) {
                    try {
                        mFos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });

        mDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // The stored name comes from the tag plus the extension of the Dropbox name, e.g. tag
            // "2" and "photo.jpg" give "/file2.jpg".
            String baseName = "/file"+tag+"."+Utils.getFileExt(FILE_NAME);
            String destinationImagePath = mContext.getFilesDir() + baseName;

            // The whole file is buffered in memory before anything is written, so a failed
            // download leaves any earlier file for this slot untouched.
            mApi.getFile(mPath, null, outputStream, null);
            if (mCanceled) {
                return false;
            }

            File fileCon = new File(destinationImagePath);
            if(!fileCon.exists()){
                fileCon.createNewFile();
            }

            // FileOutputStream truncates an existing file, so a new download for the same tag
            // replaces the old one.
            mFos = new FileOutputStream(fileCon);
            outputStream.writeTo(mFos);
            mFos.close();

            success = true;

            try{
                // A non-numeric tag leaves labelIndex at 0, which the preferences key takes as "0"
                // and setLabel ignores.
                labelIndex = Integer.parseInt(tag);
            }catch (Exception ex){

            }

            // Remember which stored file belongs to this attachment slot
            SharedPreferences.Editor edit = sp.edit();
            // Key is the slot number as text and the value drops the leading slash, e.g. "2" maps
            // to "file2.jpg".
            edit.putString(""+labelIndex, baseName.substring(1));
            edit.commit();

            return true;

        } catch (DropboxUnlinkedException e) {
            // The AuthSession wasn't properly authenticated or user unlinked.
            mErrorMsg = "Not linked to Dropbox.  Try again.";
        } catch (DropboxPartialFileException e) {
            // We canceled the operation
            mErrorMsg = "Download canceled";
        } catch (DropboxServerException e) {
            // Server-side exception.  These are examples of what could happen,
            // but we don't do anything special with them here.
            if (e.error == DropboxServerException._304_NOT_MODIFIED) {
                // won't happen since we don't pass in revision with metadata
            } else if (e.error == DropboxServerException._401_UNAUTHORIZED) {
                // Unauthorized, so we should unlink them.  You may want to
                // automatically log the user out in this case.
            } else if (e.error == DropboxServerException._403_FORBIDDEN) {
                // Not allowed to access this
            } else if (e.error == DropboxServerException._404_NOT_FOUND) {
                // path not found
            } else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {
                // too many entries to return
            } else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {
                // can't be thumbnailed
            } else {
                // Something else
            }
            // This gets the Dropbox error, translated into the user's language
            mErrorMsg = e.body.userError;
            // Falls back to the untranslated server error when no user-facing message was sent.
            if (mErrorMsg == null) {
                mErrorMsg = e.body.error;
            }
        } catch (DropboxIOException e) {
            mErrorMsg = "Network error.  Try again.";
        } catch (DropboxParseException e) {
            mErrorMsg = "Dropbox error.  Try again.";
        } catch (DropboxException e) {
            // Unknown error
            e.printStackTrace();
            mErrorMsg = "Unknown error.  Try again.";
        } catch (Exception e) {
            e.printStackTrace();
            mErrorMsg = "Unknown error.  Try again.";
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Rounds to the nearest percent, e.g. 512 of 1024 bytes gives 50; no progress is ever
        // published here and mFileLen is never set.
        int percent = (int)(100.0*(double)progress[0]/mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mDialog.dismiss();
        if (result) {
            setLabel(labelIndex);
        }
        else{
            // act is null when the task was not started from an AttachmentActivity.
            Utils.showToast(act, mErrorMsg);
        }
    }

    // addFiles to Label
    public void setLabel(int labelIndex){
        sp.edit();
        // Only slots 1 to 4 have views; any other index changes nothing.
        switch (labelIndex){
            case 1:
                act.lbl1.setText(R.string.btn_view_attach_text);
                act.b1.setImageResource(R.drawable.del_attach);
                break;

            case 2:
                act.lbl2.setText(R.string.btn_view_attach_text);
                act.b2.setImageResource(R.drawable.del_attach);
                break;

            case 3:
                act.lbl3.setText(R.string.btn_view_attach_text);
                act.b3.setImageResource(R.drawable.del_attach);
                break;

            case 4:
                act.lbl4.setText(R.string.btn_view_attach_text);
                act.b4.setImageResource(R.drawable.del_attach);
                break;

            default :
                break;
        }
    }
}
