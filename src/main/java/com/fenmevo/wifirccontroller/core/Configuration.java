/*
 * Holds the mutable address and port TCPClient connects to, starting from the Constants defaults.
 */
package com.fenmevo.wifirccontroller.core;

public class Configuration {

    public static String ipAddress = Constants.DEFAULT_IP_ADDRESS;
    public static int port = Integer.parseInt(Constants.DEFAULT_PORT);
}
