/*
 * Keeps a screen of five email rows, each an edit box with a checkbox, in the app's private
 * SharedPreferences. Key "e"+n holds the last valid address for row n, and key "es"+n exists only
 * while row n is selected. onCreate finds the views, attaches local listener classes, and ends
 * with restoreDefaults, which reloads both key sets. The check listener, the Edit/Done button and
 * Remove all share selectedCount, which decides whether a single row may be edited or removed.
 * saveAll validates every row before leaving the screen or opening the preview. The list adapter,
 * Contact and ViewHolder bind name/email pairs to checkbox rows.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactsActivity extends Activity implements  AppConstants {
	@SuppressWarnings("unused")
	private static final int PICK_CONTACT = 0;
	@SuppressWarnings("unused")
	private static Contact[] cn = null;
	TextView textView1;

	public static final Uri AUTHORITY_URI = null;
	public static final Uri CONTENT_URI_FILTER = null;
	public static final Uri CONTENT_LOOKUP_URI = null;
	protected static final int DIALOG_TEXT_ENTRY = 0;
	protected static final String Prompt = null;

    /**
     * Two-row tables: index 0 holds display names and index 1 holds addresses, filled by
     * displayContacts.
     */
    String[][] email = null;
    String[][] name = null;
    /**
     * Running count of checked rows, raised and lowered by the checkbox listener and by
     * Contact.toggleChecked; Edit and Remove act only when it is exactly 1.
     */
    int selectedCount = 0;
    /**
     * Row number 1 to 5 of the last checkbox checked after start-up.
     */
    int tagged = -1;
    /**
     * Stays 0 while restoreDefaults re-checks saved rows, so those checks do not write back to
     * preferences; set to 1 once restoring is done.
     */
    int inited = 0;

	String [] arr;
    SharedPreferences sp;
    SharedPreferences.Editor e;
    ContentResolver cr;
    Cursor cur;

    private ArrayAdapter<Contact>  listAdapter;
    Activity ctx;
	TextView ed;
	Button remove;
	Button editbtn;
	CheckBox chkb1;
	CheckBox chkb2;
	CheckBox chkb3;
	CheckBox chkb4;
	CheckBox chkb5;
	ImageButton backBtn;
    ImageButton nextBtn;
    ImageButton nextpgeBtn;
    EditText edit1;
    EditText edit2;
    EditText edit3;
    EditText edit4;
    EditText edit5;

    /**
     * Edit box of the row whose checkbox changed last; it is disabled when another row's checkbox
     * changes.
     */
    EditText prevEd;
    CheckBox checkBox;
    TextView textView;
	protected static final String DEBUG_TAG = null;
	String[] projection;

    @Override
    protected void onResume() {
        // Every row comes back read-only with the keyboard hidden, so editing always starts again
        // from the Edit button.
        super.onResume();
        edit1.setEnabled(false);
        edit2.setEnabled(false);
        edit3.setEnabled(false);
        edit4.setEnabled(false);
        edit5.setEnabled(false);
        Utils.hideSoftKeyboard(this);
    }

    protected CompoundButton getCheckBox(){
        return null;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        sp = getSharedPreferences(SHARED_PARAM_NAME, Context.MODE_PRIVATE);
		ctx = this;
		e = sp.edit();
		// Shared by all five checkboxes; the row is found by parsing the checkbox tag, which must
		// be the row number 1 to 5 so that the switch finds an edit box.
		class EmailCheckListener implements CompoundButton.OnCheckedChangeListener{
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferences.Editor e = sp.edit();
                String tag = (String) buttonView.getTag();

                int i = Integer.parseInt(tag);
                EditText ed = null;
                switch (i) {
                case 1:
                    ed = edit1;
                    break;
                case 2:
                    ed = edit2;
                    break;
                case 3:
                    ed = edit3;
                    break;
                case 4:
                    ed = edit4;
                    break;
                case 5:
                    ed = edit5;
                    break;

                default:
                    break;
                }
                // A check after start-up stores the row's current text under "es"+i, which marks
                // it selected; an uncheck removes that key and leaves the "e"+i address in place.
                if (isChecked && inited != 0) {
                    e.putString("es" + i, ed.getText().toString());
                    e.commit();
                    try {
                        tagged = Integer.parseInt(tag);
                    } catch (Exception ex) {

                    }
                } else if (!isChecked && inited != 0) {
                    e.remove("es" + i);
                    e.commit();
                }

                if (!ed.equals(prevEd) && prevEd != null) {
                    prevEd.setEnabled(false);
                }
                prevEd = ed;

                // The count drops only while it is above zero; any other event, including an
                // uncheck at zero, falls to the else and raises it.
                if (!isChecked && selectedCount > 0) {
                    selectedCount--;
                } else {
                    selectedCount++;
                }

                // With two or more rows checked no single row can stay in edit mode, so every row
                // is locked, invalid text is rolled back and the button returns to "Edit".
                if( selectedCount > 1){
                    makeDisabled(edit1,1);
                    makeDisabled(edit2,2);
                    makeDisabled(edit3,3);
                    makeDisabled(edit4,4);
                    makeDisabled(edit5,5);
                    editbtn.setText("Edit");

                }

            }

            // Locks the row and restores the saved email if the typed one is invalid
            void makeDisabled(EditText ed,int bi){
                ed.setEnabled(false);
                String em = ed.getText().toString();
                // Empty text is kept; only non-empty invalid text is replaced by the address last
                // saved under "e"+bi, or by "" if none was saved.
                if( !Utils.isEmailValid(em) && em.trim().length() != 0){
                    ed.setText(sp.getString("e"+bi,""));
                    Utils.showToast(ctx,"Reseting Invalid email for row"+bi);
                }
            }
        }

        EmailCheckListener cl = new EmailCheckListener();

		// The returned string is not stored.
		getResources().getString(R.string.str_no_email);

		setContentView(R.layout.contacts_lite);
		edit1 = (EditText) findViewById(R.id.email1);
        // Each row first shows the "el"+n value, but restoreDefaults at the end of onCreate
        // replaces this text with the "e"+n value.
        edit1.setMaxWidth(edit1.getWidth());
		String tmp = sp.getString("el1", "");
        edit1.setText(tmp);
        edit2 = (EditText) findViewById(R.id.email2);
        edit2.setMaxWidth(edit2.getWidth());
        tmp = sp.getString("el2", "");
        edit2.setText(tmp);
        edit3 = (EditText) findViewById(R.id.email3);
        edit3.setMaxWidth(edit3.getWidth());
        tmp = sp.getString("el3", "");
        edit3.setText(tmp);
        edit4 = (EditText) findViewById(R.id.email4);
        edit4.setMaxWidth(edit4.getWidth());
        tmp = sp.getString("el4", "");
        edit4.setText(tmp);
        edit5 = (EditText) findViewById(R.id.email5);
        edit5.setMaxWidth(edit5.getWidth());
        tmp = sp.getString("el5", "");
        edit5.setText(tmp);
        chkb1 = (CheckBox) findViewById(R.id.chk1);
        chkb1.setOnCheckedChangeListener(cl);
        chkb2 = (CheckBox) findViewById(R.id.chk2);
            chkb2.setOnCheckedChangeListener(cl);
        chkb3 = (CheckBox) findViewById(R.id.chk3);
            chkb3.setOnCheckedChangeListener(cl);
        chkb4 = (CheckBox) findViewById(R.id.chk4);
            chkb4.setOnCheckedChangeListener(cl);
        chkb5 = (CheckBox) findViewById(R.id.chk5);
            chkb5.setOnCheckedChangeListener(cl);
        editbtn = (Button) findViewById(R.id.editbtn);
		// The button label doubles as its state: "Edit" means rows are locked and "Done" means one
		// row is open for typing.
		class EditBtnClickListner implements View.OnClickListener{
            Button b;
            int i;

            @Override
            public void onClick(View vw) {
                // Each row is checked on its own. A valid row is locked and resets the label to
                // "Edit". An invalid non-empty row is locked with a warning, and an empty row is
                // left as it is. For example, a valid row 1 and an invalid row 2 give one toast,
                // both locked and the label "Edit"; if only row 2 has text and it is invalid, the
                // label stays "Done".
                if (editbtn.getText().toString().equals("Done")) {
                    if (Utils.isEmailValid(edit1.getText().toString())) {
                        edit1.setEnabled(false);
                        editbtn.setText("Edit");
                    } else if (edit1.getText().toString().trim().length() > 0) {
                        Utils.showToast(ctx, "  Email 1 is not valid");
                        edit1.setEnabled(false);
                    }
                    if (Utils.isEmailValid(edit2.getText().toString())) {
                        edit2.setEnabled(false);
                        editbtn.setText("Edit");
                    } else if (edit2.getText().toString().trim().length() > 0) {
                        Utils.showToast(ctx, "  Email 2 is not valid");
                        edit2.setEnabled(false);
                    }

                    if (Utils.isEmailValid(edit3.getText().toString())) {

                        edit3.setEnabled(false);
                        editbtn.setText("Edit");
                    } else if (edit3.getText().toString().trim().length() > 0) {
                        Utils.showToast(ctx, "  Email 3 is not valid");
                        edit3.setEnabled(false);
                    }
                    if (Utils.isEmailValid(edit4.getText().toString())) {
                        edit4.setEnabled(false);
                        editbtn.setText("Edit");
                    } else if (edit4.getText().toString().trim().length() > 0) {
                        Utils.showToast(ctx, "  Email 4 is not valid");
                        edit4.setEnabled(false);
                    }
                    if (Utils.isEmailValid(edit5.getText().toString())) {
                        edit5.setEnabled(false);
                        editbtn.setText("Edit");
                    } else if (edit5.getText().toString().trim().length() > 0) {
                        Utils.showToast(ctx, "  Email 5 is not valid");
                        edit5.setEnabled(false);
                    }
                } else if (editbtn.getText().toString().equals("Edit")) {
                    // Opening a row needs exactly one checked box; the first checked row in order
                    // 1 to 5 is opened.
                    if (selectedCount != 1) {
                        Utils.showToast(
                                ctx,
                                "Please select exactly one email before trying to edit");
                    } else {
                        System.out.println();
                        if (chkb1.isChecked()) {
                            edit1.setEnabled(true);
                            editbtn.setText("Done");
                        } else if (chkb2.isChecked()) {
                            edit2.setEnabled(true);
                            editbtn.setText("Done");
                        } else if (chkb3.isChecked()) {
                            edit3.setEnabled(true);
                            editbtn.setText("Done");
                        } else if (chkb4.isChecked()) {
                            edit4.setEnabled(true);
                            editbtn.setText("Done");
                        } else if (chkb5.isChecked()) {
                            edit5.setEnabled(true);
                            editbtn.setText("Done");
                        }

                    }
                }
            }
        };

            editbtn.setOnClickListener(new EditBtnClickListner());

            remove = (Button) findViewById(R.id.remove);

        class RemoveBtnClickListner implements View.OnClickListener{
            @Override
            public void onClick(View vw) {
                 // With one row checked, its text is cleared and both its stored address and its
                 // selection key are dropped in one commit; the checkbox itself stays checked.
                 if(selectedCount == 1){

                     SharedPreferences.Editor ed = sp.edit();
                     if (chkb1.isChecked()) {
                         edit1.setText("");
                         ed.remove("e1");
                         ed.remove("es1");
                     } else if (chkb2.isChecked()) {
                         edit2.setText("");
                         ed.remove("e2");
                         ed.remove("es2");
                     } else if (chkb3.isChecked()) {
                         edit3.setText("");
                         ed.remove("e3");
                         ed.remove("es3");
                     } else if (chkb4.isChecked()) {
                         edit4.setText("");
                         ed.remove("e4");
                         ed.remove("es4");
                     } else if (chkb5.isChecked()) {
                         edit5.setText("");
                         ed.remove("e5");
                         ed.remove("es5");
                     }

                     ed.commit();
                 }else{
                         Utils.showToast(ctx,"Please select only one before trying to remove");
                    }
                }
            }

        remove.setOnClickListener(new RemoveBtnClickListner());

		backBtn = (ImageButton)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Rows are validated and stored before the screen closes.
				saveAll();
				finish();
				
			}
		});

    nextpgeBtn = (ImageButton) findViewById(R.id.nextpgeBtn);
    nextpgeBtn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes on to MailConfigActivity without calling saveAll first.
            Intent intent = new Intent();

            intent.setClass(ctx, MailConfigActivity.class);
            startActivity(intent);
        }
    });

            nextBtn = (ImageButton) findViewById(R.id.nextBtn);

            // The listener is attached only when the layout has a nextBtn view.
            if (nextBtn != null)

                nextBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Saving runs first, so the selection keys read below already reflect the
                        // rows' validated text.
                        saveAll();
                        String str1 = sp.getString("es1", null);
                        String str2 = sp.getString("es2", null);
                        String str3 = sp.getString("es3", null);
                        String str4 = sp.getString("es4", null);
                        String str5 = sp.getString("es5", null);

                        // Moving on needs at least one "es" key; saveAll drops the key of any row
                        // whose text is invalid.
                        if (str1 == null && str2 == null && str3 == null && str4 == null && str5 == null) {
                            Utils.showToast(ctx, "Please select atleast one valid email before going to next page");
                        } else {
                            Intent i = new Intent();
                            i.setClass(ctx, PreviewActivity.class);
                            startActivity(i);
                        }

                    }
                }

                );

        restoreDefaults();

    }

    void onNext(){
        // Reads the length of the email table, which only displayContacts fills.
        int total = email.length;
        Contact []ac = new Contact[total];

        int i = 0;
        if(chkb1.isChecked()){
            chkb1.setTag("1");
            i++;
        }
        if(edit1.isEnabled()){
            edit1.getText().toString();
        }
    }

    /**
     * Reloads each row's saved address and re-checks rows that have an "es" key; those checks go
     * through the check listener, which raises selectedCount but, with inited still 0, writes
     * nothing.
     */
    void restoreDefaults(){
        edit1.setText(sp.getString("e1", ""));
        edit2.setText(sp.getString("e2", ""));
        edit3.setText(sp.getString("e3", ""));
        edit4.setText(sp.getString("e4", ""));
        edit5.setText(sp.getString("e5", ""));

        if( sp.contains("es1")){
            chkb1.setChecked(true);
            chkb1.setEnabled(true);
        }
        if( sp.contains("es2")){
            chkb2.setChecked(true);
            chkb2.setEnabled(true);
        }
        if( sp.contains("es3")){
            chkb3.setChecked(true);
            chkb3.setEnabled(true);
        }
        if( sp.contains("es4")){
            chkb4.setChecked(true);
            chkb4.setEnabled(true);
        }
        if( sp.contains("es5")){
            chkb5.setChecked(true);
            chkb5.setEnabled(true);
        }

        // Start-up checks are not taken as a row change, so the first real change does not lock an
        // earlier row.
        prevEd = null;
        inited = 1;
    }

    protected void toggleChecked() {

    }

    void saveAll() {

        // Every row goes into one editor that is committed once at the end.
        SharedPreferences.Editor e = sp.edit();
        Utils.showToast(this,"Validating and removing invalid emails");

        String se = edit1.getText().toString();
        // A valid address is stored under "e1", and under "es1" too if its box is checked. Invalid
        // text, empty included, is cleared from the row and only the selection key is removed, so
        // "e1" keeps its earlier value.
        if(Utils.isEmailValid(se)){
            e.putString("e1", se);

            if(chkb1.isChecked()){

                edit1.setEnabled(false);
                e.putString("es1", edit1.getText().toString());
            }
        } else {
            edit1.setText("");
            e.remove("es1");
        }

        se = edit2.getText().toString();
        if(Utils.isEmailValid(se)){

            e.putString("e2", se);
            // Unlike the other rows, this branch stores the selection without locking the edit
            // box.
            if(chkb2.isChecked()){
                e.putString("es2", edit2.getText().toString());
            }

        }else {
            edit2.setText("");
            e.remove("es2");
        }

        se = edit3.getText().toString();
        if(Utils.isEmailValid(se)){

            e.putString("e3", se);
            if(chkb3.isChecked()){
                edit3.setEnabled(false);
                e.putString("es3", edit3.getText().toString());

            }

        }else {
            edit3.setText("");
            e.remove("es3");
        }

        se = edit4.getText().toString();
        if(Utils.isEmailValid(se)){

            e.putString("e4", se);
            if(chkb4.isChecked()){
                edit4.setEnabled(false);
                e.putString("es4", edit4.getText().toString());

            }

        }else {
            edit4.setText("");
            e.remove("es4");
        }

        se = edit5.getText().toString();
        if(Utils.isEmailValid(se)){

            e.putString("e5", se);
            if(chkb5.isChecked()){
                edit5.setEnabled(false);
                e.putString("es5", edit5.getText().toString());

            }

        }else {
            edit5.setText("");
            e.remove("es5");
        }

        e.commit();
    }

    @SuppressWarnings("unused")
    private  void setListAdapter(SimpleAdapter adapter) {

    }

    protected void setChecked(boolean b) {

    }

    /**
     * Queries the contacts Data table for email and IM rows with a non-null DATA1, sorted by
     * display name, and returns a name/address table. With no rows it returns null and leaves the
     * name field as it was.
     */
    private String[][] displayContacts(){
        String[][] lname = null;
        Uri uri =ContactsContract.Data.CONTENT_URI ;
        String[] proj = new String[]
                {ContactsContract.Data.RAW_CONTACT_ID,
                        ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.Data.DATA1};

        String by = ContactsContract.Data.DISPLAY_NAME + " ASC " ;
        String[] args = new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE };

        ContentResolver cr = ctx.getContentResolver();
        String sel = ContactsContract.Data.MIMETYPE + " in (? , ?) and "+
                ContactsContract.Data.DATA1 + " is not null";
        // The two "?" placeholders in sel are bound, in order, to the email and IM item types in
        // args.
        Cursor c = cr.query(uri, proj, sel, args, by);
        int ctr = 0;
        try{
            if (c.moveToFirst() ) {
                int col = c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                int ie = c.getColumnIndex(ContactsContract.Data.DATA1);
                // Sized to the full cursor count; rows whose address reads null are skipped, so
                // ctr can end below that count.
                lname = new String[2][c.getCount()];

                // The first row is stored without a null check, since the selection already
                // excludes rows with a null DATA1.
                lname[0][ctr] = c.getString(col);
                lname[1][ctr] = c.getString(ie);
                ctr++;

                while( c.moveToNext()){
                    String em = c.getString(ie);
                    if( em != null ){
                        lname[0][ctr] = c.getString(col);
                        lname[1][ctr] = em;
                        ctr++;
                    }
                }
            } else {
                return lname;
            }
        }
        catch (Exception e) {
            // keep the rows read so far
        }finally{
            c.close();
        }

        // The result is trimmed to ctr entries and also kept in the name field. For example, with
        // 5 cursor rows, 1 of them skipped, the 2x5 table becomes a 2x4 one.
        name = new String [2][ctr];
        for( int i = 0; i < ctr; i++){
            name[0][i] = lname[0][i];
            name[1][i] = lname[1][i];
        }
        return name;
    }

    /**
     * Shows Contact items in contacts_holder rows, each with a name, an email and a checkbox whose
     * state is kept in the Contact.
     */
    static class ContactsArrayAdapter extends ArrayAdapter<Contact> {

        private LayoutInflater inflater;

        public ContactsArrayAdapter(Context context, ArrayList<Contact> cnlist) {
            super(context, R.layout.contacts_holder, R.id.name,cnlist);
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);
        }

        @SuppressWarnings("unused")
        private void setOnClickListener(View.OnClickListener onClickListener) {

        }

        /**
         * Populate new items in the list.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final Contact cn = getItem(position);
            final TextView textView;
            final TextView textView1;
            final CheckBox checkBox;

            // A new row inflates the layout once, caches its child views in a ViewHolder tag and
            // attaches one check listener; recycled rows reuse both.
            if (convertView == null) {
                view = inflater.inflate(R.layout.contacts_holder, null);

                // Creates a ViewHolder and store references to the child views
                // we want to bind data to.
                textView = (TextView) view.findViewById(R.id.name);
                textView1 = (TextView) view.findViewById(R.id.email);
                checkBox = (CheckBox) view.findViewById(R.id.accept_t_and_c_one);
                ViewHolder viewholder = new ViewHolder(textView, textView1, checkBox);
                view.setTag(viewholder);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The listener gets the Contact from the checkbox tag rather than from
                        // position, so it follows the item the row shows now.
                        Contact cn = (Contact) buttonView.getTag();

                        cn.setChecked(buttonView.isChecked());

                    }
                });
            } else {
                view = convertView;

                ViewHolder viewholder = (ViewHolder) view.getTag();
                checkBox = viewholder.getCheckBox();
                textView = viewholder.getTextView();
                textView1 = viewholder.getTextView1();


            }

            // The tag must be set before setChecked below; otherwise the check listener would
            // write the new state into the Contact the recycled row showed before.
            checkBox.setTag(cn);
            // Bind the data efficiently with the holder.


            if (cn != null) {
                checkBox.setChecked(cn.isChecked());
                if (textView != null) {
                    textView.setText(cn.getName());
                }
                if (textView1 != null) {
                    textView1.setText(cn.getEmail());
                }
            }


            return view;
        }

        @SuppressWarnings("unused")
        private Activity setIconAttribute(int alertdialogstyle) {
            return null;
        }

        public Object onRetainNonConfigurationInstance() {
            // Returns the static cn field.
            return ContactsActivity.cn;
        }

    }

    /**
     * Inner rather than static, so each Contact is tied to its activity and can update that
     * activity's selectedCount.
     */
    class Contact
    {
        private String name = "";
        private boolean checked = false;
        private String email = "";

        public Contact(){}

        public Contact(String n,String e){
            name = n;
            email = e;
        }

        public Contact(String n,String e, boolean c)
        {
            name = n;
            checked = c;
            email = e;
        }

        public String getName() {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String name)
        {
            this.email = name;
        }

        public boolean isChecked()
        {
            return checked;
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }

        public String toString()
        {
            return name;
        }

        /**
         * Flips the state and moves the activity's selectedCount with it; the pos argument is not
         * used.
         */
        public void toggleChecked(int pos) {

            checked = !checked;
            if(checked){
                selectedCount++;
            }else {
                selectedCount--;
            }
        }
    };

    /**
     * Holds a row's child views so that rebinding a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder{
        private TextView textView;
        private CheckBox checkBox;
        private TextView textView1;

        public ViewHolder(){}

        public ViewHolder(TextView t, TextView t1, CheckBox c){
            checkBox = c;
            textView = t;
            textView1 = t1;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getTextView1(){
            return textView1;
        }

        public void setTextView(TextView t, TextView t1) {
            textView = t;
            textView1 = t1;
        }

    }

}
