// Stand-in for the receiver board on the model, a device that can't be had here. It is not the
// board's firmware: it plays the board's side of the app's protocol so that the app's connect,
// channel and disconnect jobs can be run on this machine.
// It listens on 127.0.0.1 at the port given, answers each connection with the acknowledgement
// line {"connection":"connected"} and prints each line it receives.
// Run: java stubs/Receiver.java 9979
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Receiver {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Receiver listening on 127.0.0.1:" + port);
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            }
        }
    }

    private static void serve(Socket client) {
        String from = client.getRemoteSocketAddress().toString();
        System.out.println("Connected: " + from);
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
             PrintWriter out = new PrintWriter(socket.getOutputStream())) {
            out.print("{\"connection\":\"connected\"}\r\n");
            out.flush();
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println(line);
            }
        } catch (Exception e) {
            System.out.println("Connection error: " + e.getMessage());
        }
        System.out.println("Disconnected: " + from);
    }
}
