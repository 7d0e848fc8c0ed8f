/*
 * Lets the user edit the receiver's address and port plus the minimum, maximum and start value of
 * four channels, all persisted through SettingsPrefs. onCreate inflates the dialog layout, looks
 * up every field, attaches one shared input filter to the twelve channel fields and hooks both
 * buttons to onClick. Last, it fills the fields from SettingsPrefs via populateValues. Save copies
 * every field's text back into SettingsPrefs and closes the dialog. Cancel, or a touch outside,
 * closes it without writing anything.
 */
package com.fenmevo.wifirccontroller;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmevo.wifirccontroller.core.Constants;
import com.fenmevo.wifirccontroller.data.SettingsPrefs;
import com.fenmevo.wifirccontroller.utils.ChannelValueFilter;

public class SettingsDialog extends Activity implements View.OnClickListener {

	public static String TAG = Constants.TAG + "[Settings]";

	private EditText edtxtIpAddress;
	private EditText edtxtPort;

	// min value
	private EditText edtxtCh1MinValue;
	private EditText edtxtCh2MinValue;
	private EditText edtxtCh3MinValue;
	private EditText edtxtCh4MinValue;
	// max value
	private EditText edtxtCh1MaxValue;
	private EditText edtxtCh2MaxValue;
	private EditText edtxtCh3MaxValue;
	private EditText edtxtCh4MaxValue;
	// start value
	private EditText edtxtCh1StartValue;
	private EditText edtxtCh2StartValue;
	private EditText edtxtCh3StartValue;
	private EditText edtxtCh4StartValue;

	private Button btnSave;
	private Button btnCancel;

	// shared preferences
	SettingsPrefs settingsPrefs;
	
	/**
	 * Copies each stored setting into its matching field, relying on every field having been found
	 * in onCreate first; otherwise setText is called on null.
	 */
	private void populateValues() {
		edtxtIpAddress.setText(settingsPrefs.getIPAddress());
		edtxtPort.setText(settingsPrefs.getPort());

		edtxtCh1MinValue.setText(settingsPrefs.getCh1MinValue());
		edtxtCh1MaxValue.setText(settingsPrefs.getCh1MaxValue());
		edtxtCh1StartValue.setText(settingsPrefs.getCh1StartValue());

		edtxtCh2MinValue.setText(settingsPrefs.getCh2MinValue());
		edtxtCh2MaxValue.setText(settingsPrefs.getCh2MaxValue());
		edtxtCh2StartValue.setText(settingsPrefs.getCh2StartValue());

		edtxtCh3MinValue.setText(settingsPrefs.getCh3MinValue());
		edtxtCh3MaxValue.setText(settingsPrefs.getCh3MaxValue());
		edtxtCh3StartValue.setText(settingsPrefs.getCh3StartValue());

		edtxtCh4MinValue.setText(settingsPrefs.getCh4MinValue());
		edtxtCh4MaxValue.setText(settingsPrefs.getCh4MaxValue());
		edtxtCh4StartValue.setText(settingsPrefs.getCh4StartValue());
	}

	/**
	 * Writes the raw text of every field unchecked, so an empty field is stored as an empty string
	 * and the IP and port are saved exactly as typed.
	 */
	private void saveSettings() {
		Log.i(TAG, "Saving the current settings.");

		settingsPrefs.setIPAddress(edtxtIpAddress.getText().toString());
		settingsPrefs.setPort(edtxtPort.getText().toString());
		
		settingsPrefs.setCh1MinValue(edtxtCh1MinValue.getText().toString());
		settingsPrefs.setCh1MaxValue(edtxtCh1MaxValue.getText().toString());
		settingsPrefs.setCh1StartValue(edtxtCh1StartValue.getText().toString());
		
		settingsPrefs.setCh2MinValue(edtxtCh2MinValue.getText().toString());
		settingsPrefs.setCh2MaxValue(edtxtCh2MaxValue.getText().toString());
		settingsPrefs.setCh2StartValue(edtxtCh2StartValue.getText().toString());
		
		settingsPrefs.setCh3MinValue(edtxtCh3MinValue.getText().toString());
		settingsPrefs.setCh3MaxValue(edtxtCh3MaxValue.getText().toString());
		settingsPrefs.setCh3StartValue(edtxtCh3StartValue.getText().toString());
		
		settingsPrefs.setCh4MinValue(edtxtCh4MinValue.getText().toString());
		settingsPrefs.setCh4MaxValue(edtxtCh4MaxValue.getText().toString());
		settingsPrefs.setCh4StartValue(edtxtCh4StartValue.getText().toString());
	}

	@Override
	public void onClick(View view) {
		
		// The save case has no break, so after saveSettings it falls through into the cancel case
		// and finishes the dialog; any other view id only logs.
		switch(view.getId()) {
			case R.id.btn_settings_save:
				saveSettings();	
			case R.id.btn_settings_cancel:
				finish();
				break;
		default:
				Log.i(TAG, "No actions to be performed");	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		InputFilter[] filters;
		
		setContentView(R.layout.dialog_settings);
		// A touch outside the dialog finishes it without calling saveSettings, so edits made so
		// far are dropped.
		setFinishOnTouchOutside(true);
		// One filter array built with the bounds 0 and 9999 is shared by all twelve channel
		// fields; the IP and port fields get no filter.
		filters = new InputFilter[] { new ChannelValueFilter(0,9999) };
		
		settingsPrefs = new SettingsPrefs(this);
		
		// find views by id
		edtxtIpAddress = findViewById(R.id.edtxt_dialog_ip_address);
		edtxtPort = findViewById(R.id.edtxt_dialog_port);

		edtxtCh1MinValue = findViewById(R.id.edtxt_ch1_min_value);
		edtxtCh2MinValue = findViewById(R.id.edtxt_ch2_min_value);
		edtxtCh3MinValue = findViewById(R.id.edtxt_ch3_min_value);
		edtxtCh4MinValue = findViewById(R.id.edtxt_ch4_min_value);
		
		edtxtCh1MaxValue = findViewById(R.id.edtxt_ch1_max_value);
		edtxtCh2MaxValue = findViewById(R.id.edtxt_ch2_max_value);
		edtxtCh3MaxValue = findViewById(R.id.edtxt_ch3_max_value);
		edtxtCh4MaxValue = findViewById(R.id.edtxt_ch4_max_value);
		
		edtxtCh1StartValue = findViewById(R.id.edtxt_ch1_start_value);
		edtxtCh2StartValue = findViewById(R.id.edtxt_ch2_start_value);
		edtxtCh3StartValue = findViewById(R.id.edtxt_ch3_start_value);
		edtxtCh4StartValue = findViewById(R.id.edtxt_ch4_start_value);
		
		edtxtCh1MinValue.setFilters(filters );
		edtxtCh2MinValue.setFilters(filters );	
		edtxtCh3MinValue.setFilters(filters );	
		edtxtCh4MinValue.setFilters(filters );
		
		edtxtCh1MaxValue.setFilters(filters );
		edtxtCh2MaxValue.setFilters(filters );
		edtxtCh3MaxValue.setFilters(filters );
		edtxtCh4MaxValue.setFilters(filters );
	
		edtxtCh1StartValue.setFilters(filters );
		edtxtCh2StartValue.setFilters(filters );
		edtxtCh3StartValue.setFilters(filters );
		edtxtCh4StartValue.setFilters(filters );
		
		// initialize buttons
		btnSave = findViewById(R.id.btn_settings_save);
		btnCancel = findViewById(R.id.btn_settings_cancel);
		
		// register listener
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// populate the views with the values from the shared preferences
		populateValues();
	}
}
