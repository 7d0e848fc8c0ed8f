/*
 * Keeps one line-based TCP connection to the address and port in Configuration. run() resolves the
 * address if needed and starts a background thread. That thread connects, opens a writer and a
 * reader, and passes every received line to the MessageReceiver until the peer closes, an error
 * occurs or stop() clears running. sendMessage writes one line through the writer that thread
 * published and drops the message while no writer exists. stop() closes the socket and streams,
 * then resets the connection fields so run() can be called again.
 */
package com.fenmevo.wifirccontroller.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPClient {
	private static final String TAG = Constants.TAG + "[" + TCPClient.class.getSimpleName() + "]";

	private boolean running = false;
	
	private InetAddress serverAddress = null;
	private Socket socket = null;
	
	private volatile PrintWriter outputBuffer = null;
	private BufferedReader inputBuffer = null;
	private MessageReceiver messageListener = null;

	private String response;

    public interface MessageReceiver {
        public void onMessageReceived(final String message);
    }

	public TCPClient(MessageReceiver messageListener) {

        // initialize() nulls messageListener, so the listener must be assigned after it, as here.
        initialize();
        // attempt to create the server address
        createServerAddress();
        this.messageListener = messageListener;
	}

    private void createServerAddress() {

        // Resolves only once: neither initialize nor stop clears serverAddress, so later changes
        // to Configuration.ipAddress are ignored. A failed lookup leaves it null, and the next
        // run() tries again.
        if (serverAddress == null) {
            try {
                this.serverAddress = InetAddress.getByName(Configuration.ipAddress);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }


	private void initialize() {

		running = false;
        socket = null;
		messageListener = null;

		outputBuffer = null;
		inputBuffer = null;
	}

    // Checks if the socket is connected
    public boolean isConnected() {

        return  socket != null && socket.isConnected();
    }

    /*
     * Attempts to determine if the IP Address is reachable.
     */
    public boolean isReachable() {

        boolean reachable = false;

        if (serverAddress != null) {
            try {
				// Blocks the calling thread for up to 5000 ms.
				reachable = serverAddress.isReachable(5000);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return reachable;
    }
	
	public void run() {
        // attempt to create the server address
        createServerAddress();
		running = true;
		
		// we create a thread for receiving incoming data 
		// as it is a blocking operation
		new Thread(new Runnable() {				
			public void run() {
				try {
					Log.i(TAG, "Connecting to receiver");
					if (serverAddress == null) throw new UnknownHostException(Configuration.ipAddress);
					socket = new Socket(serverAddress, Configuration.port);
					try {
						outputBuffer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
						inputBuffer = new BufferedReader(new InputStreamReader(socket.getInputStream()));

						// This is our main receiving loop
						while (running && socket != null && socket.isConnected()) {

                            // readLine returns null when the receiver closes its side, which ends
                            // the loop; if stop() closes the socket instead, readLine throws and
                            // the catch below handles it.
                            response = inputBuffer.readLine();	// blocks
							if (response != null) {
								Log.i(TAG, "Response : " + response);

                                if (messageListener != null) {
                                    messageListener.onMessageReceived(response);
                                }
							} else {
								// The receiver closed the connection.
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				running = false;
			}	
		}).start();
	}

	public void sendMessage(final String jsonMessageString) {

		new Thread(new Runnable() {		// writing to the network is not allowed on the main thread.

			@Override
			public void run() {
				// Reads the volatile field once, so a concurrent stop() nulling it cannot cause a
				// null dereference between the check and the write.
				PrintWriter writer = outputBuffer;
				if (writer != null) {
					Log.i(TAG, "Sending json message" + "\n" + jsonMessageString);
					// One write, so that messages sent from other threads don't interleave with it.
					writer.write(jsonMessageString + "\r\n");
					// PrintWriter does not throw on I/O errors, so a failed send raises nothing
					// here.
					writer.flush();
				}
				
			}
		}).start();
	}
	
	public void setMessageReceiver(MessageReceiver listener) {
		messageListener = listener;
	}
	
	public void stop() {
		running = false;
		
		try {
			if (socket != null && socket.isConnected()) {
				socket.close();
			}
			
			socket = null;
		} catch (IOException e) {
			e.printStackTrace();
			socket = null;
		}
		
        if(outputBuffer != null){
            outputBuffer.flush();
            outputBuffer.close();
        }

        if (inputBuffer != null) {
        	try {
				inputBuffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            
        }
        
        // Also clears messageListener, so a caller restarting with run() must call
        // setMessageReceiver again to keep receiving lines.
        initialize();
	}
}
