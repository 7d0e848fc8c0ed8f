package com.fenmevo.wifirccontroller;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.fenmevo.wifirccontroller.core.Configuration;
import com.fenmevo.wifirccontroller.core.Constants;
import com.fenmevo.wifirccontroller.core.Global;
import com.fenmevo.wifirccontroller.core.TCPClient;
import com.fenmevo.wifirccontroller.data.SettingsPrefs;

import org.json.JSONObject;

public class Connect2ServerDialog extends Activity implements View.OnClickListener,TCPClient.MessageReceiver {
    public static String TAG = Constants.TAG + "[" + "Server Connection" + "]";

    private Button btnConnect;
    private EditText edtxtIpAddress;
    private EditText edtxtPort;
    private ProgressBar progressBar;

    SettingsPrefs settingsPrefs;
    /**
     * Starts true and is set false in onCreate and onResume, then true again in onPause; the
     * progress thread and the connect loop both stop when it turns true, so leaving the dialog
     * cancels any remaining attempts.
     */
    public boolean destroyed = true;
    private Messenger uiMessenger = null;

    public Connect2ServerDialog thisDialog;

    public void animateProgressBar(){
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // Prepare a new Thread to run progressbar animation in background
        new Thread(new Runnable() {
            public void run() {
                int lastProgress = 0;
                int msDelay = 50;
                // The loop ends when the bar reaches its max or when onPause sets destroyed; with
                // the default max of 100 and a 60 ms step, that is about six seconds unless a
                // connection ends it sooner.
                while (!destroyed && (lastProgress < progressBar.getMax())) {
                    progressBar.setProgress(lastProgress);
                    try {
                        Thread.sleep(msDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The step is integer division, so (max - progress) / max is 1 only while
                    // progress is 0 and 0 afterwards; the delay grows by 10 ms once, from 50 to
                    // 60, and then stays fixed.
                    msDelay += 10 * ((progressBar.getMax() - progressBar.getProgress()) / progressBar.getMax());
                    lastProgress++;

                    // Check connection status during the progressbar animation.
                    // If connection is successful then end the progressbar animation.
                    if(Global.tcpClient != null) {
                        // If connected then the loop will end
                        if (Global.tcpClient.isConnected()) {
                            // Jumping to max both fills the bar and makes the loop condition
                            // false, so the two-second sleep only holds the finished bar on screen
                            // before the thread exits.
                            lastProgress = progressBar.getMax();
                            progressBar.setProgress(lastProgress);
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    public void autopopulateValues(){
        edtxtIpAddress.setText(Configuration.ipAddress);
        edtxtPort.setText(Configuration.port + "");
    }

    public void connect2Receiver(){
        progressBar.setVisibility(View.VISIBLE);
        animateProgressBar();

        Configuration.ipAddress = edtxtIpAddress.getText().toString();
        // Validation has limited the text to a port number from 0 to 65535.
        Configuration.port = Integer.parseInt(edtxtPort.getText().toString());
        new ConnectTask().execute();
    }

    /* Execute the required action for each widget's click  */
    @Override
    public void onClick(View widget) {
        if(widget.getId() == R.id.btn_connect){
            //Prevent double click on Connect button
            btnConnect.setEnabled(false);
            validateAndConnect2Receiver();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect2_server_dialog);
        setFinishOnTouchOutside(true);

        settingsPrefs = new SettingsPrefs(this);

        edtxtIpAddress = findViewById(R.id.edtxt_connect_ip_address);
        edtxtPort = findViewById(R.id.edtxt_connect_port);
        progressBar = findViewById(R.id.connect_dialog_progressbar);
        btnConnect = findViewById(R.id.btn_connect);
        btnConnect.setOnClickListener(this);

        autopopulateValues();

        thisDialog = this;
        if(getIntent().hasExtra(Constants.INTENT_MESSENGER))
            uiMessenger = getIntent().getParcelableExtra(Constants.INTENT_MESSENGER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        destroyed = false;
        autopopulateValues();
    }

    @Override
    protected void onPause() {
        super.onPause();
        destroyed = true;
    }


    public void validateAndConnect2Receiver(){
        if(validateConnectionParams())
            connect2Receiver();
        else
            btnConnect.setEnabled(true);
    }

    public boolean validateConnectionParams() {
        int validationErrors = 0;
        // Both fields are checked even after the first fails, so each invalid field gets its own
        // error mark in a single pass.
        if(!Patterns.IP_ADDRESS.matcher(edtxtIpAddress.getText()).matches()) {
            validationErrors++;
            edtxtIpAddress.setError(getResources().getString(R.string.invalid_ip_address));
        }

        if(TextUtils.isEmpty(edtxtPort.getText()) || !TextUtils.isDigitsOnly(edtxtPort.getText())
                || edtxtPort.length() > 5 || Integer.parseInt(edtxtPort.getText().toString()) > 65535){
            validationErrors++;
            edtxtPort.setError(getResources().getString(R.string.invalid_port));
        }
        return (validationErrors == 0);
    }


    @Override
    public void onMessageReceived(String messageString) {
        //Parsing the message as JsonObject
        try {
            JSONObject messageJSON = new JSONObject(messageString);
            if(messageJSON.has(Constants.JSON_CONNECTION_STATUS)){
                Global.connected = messageJSON.get(Constants.JSON_CONNECTION_STATUS).equals(Constants.JSON_CONNECTION_STATUS_CONNECTED);
            }
        }catch(Exception ex){
            Log.w(TAG, "Exception occurred while parsing the JSON for connection acknowledgement");
            ex.printStackTrace();
        }
    }


    public class ConnectTask extends AsyncTask<String,String,TCPClient> {

        @Override
        protected TCPClient doInBackground(String... message) {
            // Before connection intentionally delay of 1 second
            // to cater for the progressbar initiation
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // When a client already exists, no attempt is made and the existing client is returned
            // as is, whether or not it is connected.
            if(Global.tcpClient == null){
                // This is static TCPClient, which will remain connected until connection goes off
                Global.tcpClient = new TCPClient(new TCPClient.MessageReceiver() {
                    @Override
                    public void onMessageReceived(String messageString) {
                    //Parsing the message as JsonObject
                    try {
                        JSONObject messageJSON = new JSONObject(messageString);
                        if(messageJSON.has(Constants.JSON_CONNECTION_STATUS)){
                            Global.connected = messageJSON.get(Constants.JSON_CONNECTION_STATUS).equals(Constants.JSON_CONNECTION_STATUS_CONNECTED);
                        }
                    }catch(Exception ex){
                        Log.w(TAG, "Exception occurred while parsing the JSON for connection acknowledgement");
                        ex.printStackTrace();
                    } }});
                int connectionAttempts = 1;
                // At most three attempts, each followed by a two-second wait, so after the
                // one-second start delay a failed connection reports back in about seven seconds.
                while (!destroyed && connectionAttempts <= 3 && Global.tcpClient != null && !Global.tcpClient.isConnected()) {
                    Log.i(TAG, "Connection Attempt " + connectionAttempts);
                    Global.tcpClient.run();
                    connectionAttempts++;
                    // As the connection is threaded, we need to wait for it to make it connected
                    // before we can check for its status in next iteration of while loop
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return Global.tcpClient;
        }

        //this method will be running on UI thread
        @Override
        protected void onPostExecute(TCPClient result) {
            super.onPostExecute(result);

            if(uiMessenger != null) {
                Message connectionResultMessage = new Message();
                Bundle connectionMsgResource = new Bundle();

                // HANDLER_MSG_CONNECTION_STATUS is the code the transmitter's connectionHandler
                // checks for; any other value is passed to the default handler and no toast is shown.
                connectionResultMessage.what = Constants.HANDLER_MSG_CONNECTION_STATUS;
                // The result sent to the caller is read from the shared client's state, not from
                // the value returned by doInBackground.
                if (Global.tcpClient != null && Global.tcpClient.isConnected())
                    connectionMsgResource.putInt(Constants.HANDLER_MSG_RESOURCE_ID, R.string.message_connection_success);
                else
                    connectionMsgResource.putInt(Constants.HANDLER_MSG_RESOURCE_ID, R.string.message_connection_failure);

                connectionResultMessage.setData(connectionMsgResource);
                try {
                    uiMessenger.send(connectionResultMessage);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            //Removing the prevention for double click since connection task of current
            //connection has been completed
            btnConnect.setEnabled(true);

            //Close the connection dialog
            thisDialog.finish();
        }
    }
}
