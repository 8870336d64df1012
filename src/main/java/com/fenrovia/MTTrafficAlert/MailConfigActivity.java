/*
 * Collects the SMTP account settings (display name, username, password, host, port and a secure
 * flag) and keeps them in the shared preferences file named by SHARED_PARAM_NAME. onCreate picks
 * the spinner's list depending on whether a username was saved before and fills the fields from
 * preferences through restoreDefaults. Later spinner choices overwrite the fields with a preset
 * service. The send button mails a configuration message built from the fields as typed, without
 * saving them. doneConfig saves every field and then either closes the screen or opens
 * MessageActivity; a left swipe also opens MessageActivity, but only once a username is stored.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class MailConfigActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener, AppConstants {

    ImageButton backButton;
    SharedPreferences sp;
    int flag = 0; // Flag for suppressing the message loading screen show up
    private SimpleGestureFilter detector;
    TextView lblhead;
    TextView lblName;
    TextView lblUserName;
    TextView lblPassword;
    TextView lblHost;
    TextView lblPort;
    int lat, lon;
    EditText name;
    EditText userName;
    EditText password;
    EditText host;
    EditText port;
    CheckBox secure;
    String un;
    String pass;
    String[] mailservices;
    /**
     * Stays 0 until the spinner's first onItemSelected call, which fires once the adapter is
     * attached; that first call only restores saved values, so presets never overwrite stored
     * settings when the screen opens.
     */
    int inited = 0;
    Spinner spinner1;
    ImageButton nxtBtn;
    ImageButton extraButton;
    public boolean confSuccess;
    Activity context;


    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideSoftKeyboard(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_config);
        context = this;
        ImageButton send = (ImageButton) findViewById(R.id.btnSender);

        sp = getSharedPreferences(SHARED_PARAM_NAME, MODE_PRIVATE);

        // Initialize Simple Gesture Filter with Context
        detector = new SimpleGestureFilter(this, this);
        spinner1 = (Spinner) findViewById(R.id.spinner);
        name = (EditText) findViewById(R.id.name);
        userName = (EditText) findViewById(R.id.user);
        password = (EditText) findViewById(R.id.password);
        port = (EditText) findViewById(R.id.port);
        host = (EditText) findViewById(R.id.host);
        secure = (CheckBox) findViewById(R.id.isSecure);
        un = sp.getString("username", "");
        ArrayAdapter<CharSequence> adapter;
        // The list shown depends on whether a username was saved; Spinner1Listener shifts
        // positions by one when none is stored, so both lists map onto the same six presets.
        if (sp.contains("username")) {
            adapter = ArrayAdapter.createFromResource(this, R.array.mail_services_array_default, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        } else {
            adapter = ArrayAdapter.createFromResource(this, R.array.mail_services_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        }

        spinner1.setAdapter(adapter);
        spinner1.setOnItemSelectedListener(new Spinner1Listener());
        pass = sp.getString("password", "");
        // flag becomes 1 only when both the stored username and password are non-empty; doneConfig
        // then just finishes instead of opening the message screen.
        if (!"".equals(un) && !"".equals(pass))
            flag = 1;
        secure = (CheckBox) findViewById(R.id.isSecure);
        System.out.println(sp.getString("lblname", ""));
        Resources res = getResources();
        mailservices = res.getStringArray(R.array.mail_services_array);
        // Only fields whose keys exist in preferences are overwritten, so on a first launch the
        // layout's own text stays.
        restoreDefaults();
        backButton = (ImageButton) findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish(); // Jump back
            }

        });
        nxtBtn = (ImageButton) findViewById(R.id.nextBtn);
        nxtBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doneConfig();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sender is built from the current field text, not from preferences, so
                // unsaved edits are tested too; any exception ends in a toast and a log entry
                // instead of a crash.
                try {

                    System.out.println("hello");
                    String uname = userName.getText().toString();
                    MyMailSender sender = new MyMailSender(uname, password.getText().toString(),
                                                           host.getText().toString(),
                                                           port.getText().toString(), secure.isChecked(), context);
                    String confBodyStr = context.getResources().getString(R.string.msg_config_body);
                    // The body is the resource text with the entered display name appended
                    // directly after it.
                    confBodyStr += name.getText().toString();
                    // The username is passed for both of the last two arguments.
                    sender.setupMail( context.getResources().getString(R.string.msg_subject_config),
                                      confBodyStr, userName.getText().toString(),
                                      userName.getText().toString());
                    // confSuccess is only ever set to false here, when send() reports failure.
                    if (!sender.send()) {
                        confSuccess = false;
                    }

                } catch (Exception e) {
                    Utils.showToast(context, "Could not send mail");
                    Log.e("SendMail", e.getMessage(), e);
                }
            }

        });
        // This second call runs after every listener is attached and again writes only the keys
        // present in preferences.
        restoreDefaults();
    }

    public void doneConfig(){


        // Setting the data to store in shared pref
        saveAll();

        // saveAll always writes "username", even an empty one, so the check in gotoMessageView
        // passes after this point.
        if (flag == 1) {
            finish(); // Jump back
        } else {
            // Going to message page
            gotoMessageView();

        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void saveAll() {
        // All values are stored as strings; commit writes them synchronously before doneConfig
        // goes on.
        SharedPreferences.Editor prefsEditor = sp.edit();
        prefsEditor.putString("name", name.getText().toString());
        prefsEditor.putString("username",userName.getText().toString());
        prefsEditor.putString("password", password.getText().toString());
        prefsEditor.putString("port", port.getText().toString());
        prefsEditor.putString("host", host.getText().toString());
        boolean sec = secure.isChecked();
        String secStr = "0";
        // The checkbox is stored as "1" or "0"; restoreDefaults treats only "1" as checked.
        if (sec) {
            secStr = "1";
        }
        prefsEditor.putString("secure", secStr);
        prefsEditor.commit();
    }

    private void restoreDefaults() {
        if (sp.contains("name")) {
            name.setText(sp.getString("name", ""));
            name.invalidate();
        }
        System.out.println(name.getText().toString());
        if (sp.contains("username")) {
            userName.setText(sp.getString("username", ""));
            userName.invalidate();
        }
        if (sp.contains("password")) {
            password.setText(sp.getString("password", ""));
            password.invalidate();
        }

        if (sp.contains("port")) {
            port.setText(sp.getString("port", ""));
            port.invalidate();
        }
        if (sp.contains("host")) {
            host.setText(sp.getString("host", ""));
            host.invalidate();
        }
        if (sp.contains("secure")) {
            if (sp.getString("secure", "").equals("1"))
                secure.setChecked(true);
            else
                secure.setChecked(false);
            secure.invalidate();
        }
        // Hide the keyboards
        Utils.hideSoftKeyboard(this);
    }

    // Simple gesture Section starts here

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        // The gesture filter sees every touch first; its result is ignored and normal dispatch
        // always goes on.
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int direction) {

        switch (direction) {

            // Only a left swipe is handled; every other direction is ignored.
            case SimpleGestureFilter.SWIPE_LEFT:
                // Jump to Message page
                gotoMessageView();
                break;

            default:
                break;

        }

    }

    @Override
    public void onDoubleTap() {
        Toast.makeText(this, "Double Tap", Toast.LENGTH_SHORT).show();

    }


    void gotoMessageView() {
        // Without a saved username the message screen is not opened, only a toast is shown.
        if (sp.contains("username")) {
            Intent intent = new Intent();
            intent.setClass(this, MessageActivity.class);
            startActivity(intent);
        } else {
            Utils.showToast(this, "Please configure mail first");
        }
    }

    // Simple gesture Section ends here

    void setMSN(int iport) {
        // Fills the port from the argument and a placeholder address, and clears the password so
        // no earlier one stays.
        port.setText("" + iport);
        host.setText("smtp.live.com");
        userName.setText("example@hotmail.com");
        password.setText("");
    }

    void setOther(int iport) {
        // The argument is ignored: the port is always set to 25 and host, username and password
        // are cleared for manual entry.
        port.setText("25");
        host.setText("");
        userName.setText("");
        password.setText("");
    }

    public class Spinner1Listener implements AdapterView.OnItemSelectedListener {
        String s; // value selected

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Only selections after the first call apply presets.
            if (inited == 1) {
                s = parent.getItemAtPosition(pos).toString();
                int ipos = pos;
                // Preferences are checked at selection time, so saving during this screen changes
                // the offset. Example: no saved username, pos 3 gives ipos 2 and setGmail(465);
                // pos 0 gives ipos -1, which matches no case and only shows the toast.
                if (!sp.contains("username")) {
                    ipos--;
                }
                switch (ipos) {
                    case 0:
                        setAOL(465);
                        break;
                    case 1:
                        setAOL(587);
                        break;
                    case 2:
                        setGmail(465);
                        break;
                    case 3:
                        setGmail(587);
                        break;
                    case 4:
                        setMSN(587);
                        break;
                    case 5:
                        setOther(25);
                        break;
                }
                // Names the selected list entry even when ipos matched no preset.
                Utils.showToast((Activity) parent.getContext(), "The service is " + parent.getItemAtPosition(pos).toString());
            }
            if (inited == 0) {
                restoreDefaults();
                inited = 1;
            }
            // Runs on every selection, the first included, so the inputs and the spinner take the
            // width of the name field as it is laid out.
            userName.setWidth(name.getWidth());
            host.setWidth(name.getWidth());
            port.setWidth(name.getWidth());
            password.setWidth(name.getWidth());
            spinner1.setMinimumWidth(name.getWidth());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // s holds the label of the last selection that came after initialisation.
            if (s.equals("Other:")) {
                Utils.showToast((Activity) parent.getContext(), "Please enter text into the box");
            }
        }

        void setAOL(int iport) {
            // Example: setAOL(587) puts "587" in the port field, the AOL SMTP host, a placeholder
            // address and an empty password.
            port.setText("" + iport);
            host.setText("smtp.aol.com");
            userName.setText("example@aol.com");
            password.setText("");
        }

        void setGmail(int iport) {
            // Same pattern as setAOL with the Gmail SMTP host; positions 2 and 3 give ports 465
            // and 587.
            port.setText("" + iport);
            host.setText("smtp.gmail.com");
            userName.setText("example@gmail.com");
            password.setText("");
        }
    }

}
