/*
 * Drives a four-channel remote-control screen: two seek bars and two on/off switches set the
 * values of channels 1 to 4, and each change is sent as JSON over the shared Global.tcpClient when
 * it is connected. Each resume rebuilds Global.channelInfo from SettingsPrefs, writing defaults on
 * first run, and then pushes those values into the widgets, so channel data must be loaded before
 * the controls read it. A four-line text meter mirrors every value. Connecting is handed to
 * Connect2ServerDialog, which reports back through a Messenger wrapped around connectionHandler,
 * and the connect toggle is then synced to the client's real state.
 */
package com.fenmevo.wifirccontroller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenmevo.wifirccontroller.core.Channel;
import com.fenmevo.wifirccontroller.core.ChannelInfo;
import com.fenmevo.wifirccontroller.core.Configuration;
import com.fenmevo.wifirccontroller.core.Constants;
import com.fenmevo.wifirccontroller.core.Global;
import com.fenmevo.wifirccontroller.data.SettingsPrefs;
import com.fenmevo.wifirccontroller.utils.Format;

import org.json.JSONObject;

public class FourChannelTransmitter extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    public static String TAG = "WIFI_RC_Controller";

    // Components
    private SeekBar seekbarChannel1;
    private SeekBar seekbarChannel2;
    private Switch switchChannel3;
    private Switch switchChannel4;
    private Switch switchVibrate;
    private TextView txtViewLCDDisplay;
    private ToggleButton toggleConnectDisconnect;

    private Vibrator vibrator;
    /* connectionHandler receives the connection result from the connection dialog;
     * disconnection is done from within this current activity */
    public Handler connectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == Constants.HANDLER_MSG_CONNECTION_STATUS) {
                int resourceId = msg.getData().getInt(Constants.HANDLER_MSG_RESOURCE_ID);
                Toast toast = Toast.makeText(FourChannelTransmitter.this, resourceId, Toast.LENGTH_LONG);
                toast.show();
                updateConnectionSwitchState();
            }else
                super.handleMessage(msg);
        }
    };

    /**
     * Null until onCreate, so no method that reads preferences may run before it.
     */
    private SettingsPrefs settingsPrefs = null;

    /* Open the connection dialog */
    public void connectWifiStation(){
        showConnect2ServerDialog();
    }

    /* Stop the TCP client and update the ToggleButton */
    public void disconnectWifiStation(){
        // Nulling the shared client matters: ConnectTask only builds a new client when
        // Global.tcpClient is null, and sendJsonMessage stops sending when it is null.
        if(Global.tcpClient != null) {
            Global.tcpClient.stop();
            Global.tcpClient = null;
        }
        updateConnectionSwitchState();
    }

    /* Generate Textual meter based on proportion of value over its max */
    public String getTextualProgressBar(int val, int valMax){
        // Scales the value to a 30-slot meter; for example, value 50 with max 100 gives 50/100*30
        // = 15 bars, and value 100 gives all 30.
        int count = (int)((float) val / valMax * 30.0F);
        return Format.repeatText("|", count) + Format.repeatText("", 30-count);
    }


    public void initializeChannelData(){
        // Apply Default Configuration on non-initilized application
        if(!settingsPrefs.isInitialized()) {
            settingsPrefs.setIPAddress(Constants.DEFAULT_IP_ADDRESS);
            settingsPrefs.setPort("9979");
            settingsPrefs.setCh1MinValue("0");
            settingsPrefs.setCh1MaxValue("100");
            settingsPrefs.setCh1StartValue("0");
            settingsPrefs.setCh2MinValue("0");
            settingsPrefs.setCh2MaxValue("100");
            settingsPrefs.setCh2StartValue("50");
            settingsPrefs.setCh3MinValue("0");
            settingsPrefs.setCh3MaxValue("100");
            settingsPrefs.setCh3StartValue("0");
            settingsPrefs.setCh4MinValue("0");
            settingsPrefs.setCh4MaxValue("100");
            settingsPrefs.setCh4StartValue("0");
            settingsPrefs.setVibration(false);
            settingsPrefs.setInitialized("true");
        }

        // Initializes Channel Data
        Channel channel1 = new Channel(1, Format.getInteger(settingsPrefs.getCh1MinValue()), Format.getInteger(settingsPrefs.getCh1MaxValue()), Format.getInteger(settingsPrefs.getCh1StartValue()));
        Channel channel2 = new Channel(2, Format.getInteger(settingsPrefs.getCh2MinValue()), Format.getInteger(settingsPrefs.getCh2MaxValue()), Format.getInteger(settingsPrefs.getCh2StartValue()));
        Channel channel3 = new Channel(3, Format.getInteger(settingsPrefs.getCh3MinValue()), Format.getInteger(settingsPrefs.getCh3MaxValue()), Format.getInteger(settingsPrefs.getCh3StartValue()));
        Channel channel4 = new Channel(4, Format.getInteger(settingsPrefs.getCh4MinValue()), Format.getInteger(settingsPrefs.getCh4MaxValue()), Format.getInteger(settingsPrefs.getCh4StartValue()));
        // Clearing first keeps exactly four channels even if this runs again on the same
        // ChannelInfo.
        Global.channelInfo.channels.clear();
        Global.channelInfo.addChannel(channel1);
        Global.channelInfo.addChannel(channel2);
        Global.channelInfo.addChannel(channel3);
        Global.channelInfo.addChannel(channel4);

        // Set Channel Values
        Global.channelInfo.setChannelValue(1, Global.channelInfo.getChannelStartValue(1));
        Global.channelInfo.setChannelValue(2, Global.channelInfo.getChannelStartValue(2));
        Global.channelInfo.setChannelValue(3, Global.channelInfo.getChannelStartValue(3));
        Global.channelInfo.setChannelValue(4, Global.channelInfo.getChannelStartValue(4));
    }

    public void initializeController(){
        Configuration.ipAddress = settingsPrefs.getIPAddress();
        // Throws NumberFormatException if the stored port is not a whole number.
        Configuration.port = Integer.parseInt(settingsPrefs.getPort());

        seekbarChannel1.setMax(Global.channelInfo.getChannelMaxValue(1));
        // A change of progress fires onProgressChanged, which stores the value and sends it if
        // connected.
        seekbarChannel1.setProgress(Global.channelInfo.getChannelStartValue(1));

        seekbarChannel2.setMax(Global.channelInfo.getChannelMaxValue(2));
        seekbarChannel2.setProgress(Global.channelInfo.getChannelStartValue(2));

        // An on/off channel shows as on only when its start value equals its max. For example,
        // with start 0 and max 100 it starts off, and the stick would send 0.
        if(Global.channelInfo.getChannelStartValue(3) == Global.channelInfo.getChannelMaxValue(3))
            switchChannel3.setChecked(true);
        else
            switchChannel3.setChecked(false);

        if(Global.channelInfo.getChannelStartValue(4) == Global.channelInfo.getChannelMaxValue(4))
            switchChannel4.setChecked(true);
        else
            switchChannel4.setChecked(false);

        // Calling setChecked fires onCheckedChanged, which writes the same vibration flag back to
        // the preferences.
        switchVibrate.setChecked(settingsPrefs.getVibration());
        showChannelInfoOnLCD();
    }

    @Override
    public void onCheckedChanged(CompoundButton toggleSwitch, boolean isChecked) {
        if(toggleSwitch == switchChannel3 || toggleSwitch == switchChannel4){
            // Switch channels only ever take their min or max value: checked sends the max,
            // unchecked sends the min.
            int channelNumber = toggleSwitch == switchChannel3 ? 3 : 4;
            int channelValue = isChecked ? Global.channelInfo.getChannelMaxValue(channelNumber) : Global.channelInfo.getChannelMinValue(channelNumber);
            Global.channelInfo.setChannelValue(channelNumber, channelValue);
            sendJsonMessage(channelNumber);
        }else if(toggleSwitch == switchVibrate){
            settingsPrefs.setVibration(isChecked);
        }else if(toggleSwitch == toggleConnectDisconnect){
            // The toggle only starts the dialog; it is set to the actual connection result later
            // by connectionHandler.
            if(isChecked)
                connectWifiStation();
            else
                disconnectWifiStation();
        }
        showChannelInfoOnLCD();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        settingsPrefs = new SettingsPrefs(this);

        seekbarChannel1 = findViewById(R.id.seekbar_channel_1);
        seekbarChannel2 = findViewById(R.id.seekbar_channel_2);
        switchChannel3 = findViewById(R.id.switch_channel_3);
        switchChannel4 = findViewById(R.id.switch_channel_4);
        switchVibrate = findViewById(R.id.switch_vibrate) ;
        txtViewLCDDisplay = findViewById(R.id.txtview_lcd_display);
        toggleConnectDisconnect = findViewById(R.id.toggle_connect_disconnect ) ;

        seekbarChannel1.setOnSeekBarChangeListener(this);
        seekbarChannel2.setOnSeekBarChangeListener(this);
        switchChannel3.setOnCheckedChangeListener(this);
        switchChannel4.setOnCheckedChangeListener(this);
        switchVibrate.setOnCheckedChangeListener(this);
        toggleConnectDisconnect.setOnCheckedChangeListener(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Keeps the screen awake and hides the status bar so the controller stays usable while
        // driving.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void vibrate(int milliseconds) {
        if(settingsPrefs.getVibration()) {
            // From API 26 (O) the VibrationEffect form is used; older devices use the plain
            // duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                vibrator.vibrate(milliseconds);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_settings);
        // Settings can only be opened while no client is connected.
        if(Global.tcpClient != null && Global.tcpClient.isConnected())
            item.setEnabled(false);
        else
            item.setEnabled(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The two checks are independent, so each menu id opens at most one dialog.
        if (id == R.id.action_settings) {
            showSettingsDialog();
        }

        if(id == R.id.action_help){
            showHelpDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    // On Resuming the Activity, show the Channel details
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh ChannelInfo on every resume also applies any changes made in the settings
        // dialog. The order matters: initializeController reads max and start values that
        // initializeChannelData must create first.
        Global.channelInfo = new ChannelInfo();
        initializeChannelData();
        initializeController();
        updateConnectionSwitchState();
    }

    // Update the channel value, along with sending corresponding JSON Message
    @Override
    public void onProgressChanged(SeekBar widget, int progress, boolean fromUser) {
        // Zero marks a seek bar that is not a channel, so nothing is stored or sent for it.
        int channelNumber = 0;
        if(widget == seekbarChannel1) channelNumber = 1;
        if(widget == seekbarChannel2) channelNumber = 2;
        int channelValue = widget.getProgress();
        if(channelNumber != 0) {
            Global.channelInfo.setChannelValue(channelNumber, channelValue);
            sendJsonMessage(channelNumber);
        }
        showChannelInfoOnLCD();

        // Vibrate as and when min/max channel value is reached
        if(channelValue == Global.channelInfo.getChannelMaxValue(channelNumber))
            vibrate(200);
        else if(channelValue == Global.channelInfo.getChannelMinValue(channelNumber))
            vibrate(200);
    }

    @Override
    public void onStartTrackingTouch(SeekBar widget) {
        // Nothing required to be done here specific to Seekbar OnTouch.
    }

    // Channel 2 returns to its start value when the touch is released.
    @Override
    public void onStopTrackingTouch(SeekBar widget) {
        if(widget == seekbarChannel2){
            // setProgress fires onProgressChanged, so the start value is also sent to the
            // receiver.
            widget.setProgress(Global.channelInfo.getChannelStartValue(2));
        }
    }

    public void sendJsonMessage(int channelNumber){
        // By-pass sending JSON Message if not connected
        if(Global.tcpClient == null || !Global.tcpClient.isConnected())
            return;

        // Generate JSON Message for channel info
        JSONObject parentObject = new JSONObject();
        JSONObject channelObject = new JSONObject();
        try {
            channelObject.put(Constants.JSON_CHANNEL_INDEX, channelNumber);
            channelObject.put(Constants.JSON_CHANNEL_VALUE, Global.channelInfo.getChannelValue(channelNumber));
            // Produces an object whose JSON_CHANNEL_INFO key holds an inner object with the
            // channel index and its current value; one message is sent per channel change.
            parentObject.put(Constants.JSON_CHANNEL_INFO, channelObject);
            Global.tcpClient.sendMessage(parentObject.toString());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void showChannelInfoOnLCD(){
        // Generate channel info for channels configured, along with graphical meter
        StringBuilder lcdDisplay = new StringBuilder();
        // %04d pads the value with zeros to four digits; for example, 50 shows as "0050".
        lcdDisplay.append("Ch1 : " + String.format("%04d", Global.channelInfo.getChannelValue(1)) + " | " + getTextualProgressBar(Global.channelInfo.getChannelValue(1), Global.channelInfo.getChannelMaxValue(1)) + "\n");
        lcdDisplay.append("Ch2 : " + String.format("%04d", Global.channelInfo.getChannelValue(2)) + " | " + getTextualProgressBar(Global.channelInfo.getChannelValue(2), Global.channelInfo.getChannelMaxValue(2)) + "\n");
        lcdDisplay.append("Ch3 : " + String.format("%04d", Global.channelInfo.getChannelValue(3)) + " | " + getTextualProgressBar(Global.channelInfo.getChannelValue(3), Global.channelInfo.getChannelMaxValue(3)) + "\n");
        lcdDisplay.append("Ch4 : " + String.format("%04d", Global.channelInfo.getChannelValue(4)) + " | " + getTextualProgressBar(Global.channelInfo.getChannelValue(4), Global.channelInfo.getChannelMaxValue(4)) + "\n");
        txtViewLCDDisplay.setText(lcdDisplay.toString());
    }

    public void showConnect2ServerDialog(){
        Intent connectIntent = new Intent();
        connectIntent.setClassName(this, Connect2ServerDialog.class.getName());
        // The Messenger lets the dialog send its result back to connectionHandler, even though the
        // dialog is a separate activity.
        connectIntent.putExtra(Constants.INTENT_MESSENGER, new Messenger(connectionHandler));
        startActivity(connectIntent);
    }

    public void showSettingsDialog(){
        Intent settingsIntent = new Intent();
        settingsIntent.setClassName(this, SettingsDialog.class.getName());
        startActivity(settingsIntent);
    }

    public void showHelpDialog(){
        Intent helpIntent = new Intent();
        helpIntent.setClassName(this, HelpDialog.class.getName());
        startActivity(helpIntent);
    }

    public void updateConnectionSwitchState(){
        // Checks the live socket state rather than Global.connected, so the toggle reflects the
        // client itself.
        boolean isConnected = Global.tcpClient != null && Global.tcpClient.isConnected();
        toggleConnectDisconnect.setChecked(isConnected);
    }
}
