/*
 * Lists the names passed in the "files" extra; a tap ends the screen with RESULT_OK and the
 * chosen name in the "FILE_NAME" extra.
 */
package com.fenrovia.MTTrafficAlert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class DBFileList extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.db_file_list);
		final String[] files = getIntent().getStringArrayExtra("files");
		ListView list = (ListView) findViewById(R.id.listvw);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, files));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				setResult(RESULT_OK, new Intent().putExtra("FILE_NAME", files[pos]));
				finish();
			}
		});
	}
}
