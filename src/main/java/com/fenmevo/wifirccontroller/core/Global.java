package com.fenmevo.wifirccontroller.core;

// Global variables used across application
public class Global {
	/**
	 * State shared across the application.
	 */
	public static boolean connected = false;
    public static TCPClient tcpClient = null;
    public static ChannelInfo channelInfo;
}
