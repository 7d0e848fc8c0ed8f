/*
 * Robolectric tests of the connection path, with a ServerSocket on the loopback address acting as
 * the receiver. Tapping the toggle opens the connect dialog, which checks the address and port and
 * starts the client kept in Global.tcpClient. The receiver accepts the connection and sends the
 * acknowledgement line, and the test then waits for Global.connected before reading the channel
 * messages that arrive as JSON lines. JUnit builds a new instance for each test, with a fresh
 * socket and main screen. Because the client and the connected flag live in Global's static
 * fields, they are cleared after every test.
 */
package com.fenmevo.wifirccontroller;

import android.content.Context;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.fenmevo.wifirccontroller.core.Configuration;
import com.fenmevo.wifirccontroller.core.Global;
import com.fenmevo.wifirccontroller.core.TCPClient;
import com.fenmevo.wifirccontroller.data.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The receiver here is the test's own ServerSocket on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    /**
     * Port 0 lets the system pick a free port, and the backlog of 1 is enough for the single
     * client.
     */
    private final ServerSocket receiver = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    private final ActivityController<FourChannelTransmitter> screen = Screens.launch();
    private final FourChannelTransmitter main = screen.get();
    private final ToggleButton toggle = main.findViewById(R.id.toggle_connect_disconnect);

    public ReceiverTest() throws IOException {
        // Limits accept to fifteen seconds, so a test whose client never connects fails instead of
        // hanging.
        receiver.setSoTimeout(15000);
    }

    @After
    public void stopClient() throws IOException {
        // Global's fields outlive the test instance, so the client is stopped and the flags reset
        // here; otherwise the next test would start with this test's client and connected flag.
        if (Global.tcpClient != null) Global.tcpClient.stop();
        Global.tcpClient = null;
        Global.connected = false;
        // Some tests close the receiver early; closing a ServerSocket that is already closed does
        // nothing.
        receiver.close();
    }

    /** Taps the toggle and returns the connect dialog that it opens. */
    private ActivityController<Connect2ServerDialog> openDialog() {
        toggle.performClick();
        // Pauses the main screen as Android would while the dialog covers it; closed() resumes it
        // later.
        screen.pause();
        return Screens.open(shadowOf(main).getNextStartedActivity());
    }

    /** Fills the connect dialog in and taps Connect; returns the dialog. */
    private Connect2ServerDialog connect(ActivityController<Connect2ServerDialog> opened, String address, String port) {
        Connect2ServerDialog dialog = opened.get();
        ((EditText) dialog.findViewById(R.id.edtxt_connect_ip_address)).setText(address);
        ((EditText) dialog.findViewById(R.id.edtxt_connect_port)).setText(port);
        dialog.findViewById(R.id.btn_connect).performClick();
        return dialog;
    }

    /** Waits for the dialog to close, and the main screen to come back. */
    private void closed(Connect2ServerDialog dialog) throws InterruptedException {
        // waitFor keeps running the main-thread queue, so the dialog's finish and any queued
        // callbacks take effect before the main screen is resumed.
        Screens.waitFor(dialog::isFinishing);
        screen.resume();
    }

    /** Connects to the receiver and returns the lines it gets, after sending the acknowledgement. */
    private BufferedReader connected(ActivityController<Connect2ServerDialog> opened) throws Exception {
        closed(connect(opened, "127.0.0.1", String.valueOf(receiver.getLocalPort())));
        // Accepts only after the dialog has closed, relying on the socket's fifteen-second accept
        // timeout.
        Socket socket = receiver.accept();
        // Gives each readLine five seconds, so a missing message fails the assertion instead of
        // blocking.
        socket.setSoTimeout(5000);
        PrintWriter out = new PrintWriter(socket.getOutputStream());
        // Sends the acknowledgement line ending in CRLF, then waits until Global.connected turns
        // true.
        out.print("{\"connection\":\"connected\"}\r\n");
        out.flush();
        Screens.waitFor(() -> Global.connected);
        return new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    private static void assertLine(BufferedReader lines, int index, int value) throws IOException {
        // Requires each message in exactly this form, for example
        // {"channelinfo":{"index":1,"value":37}}.
        assertEquals("{\"channelinfo\":{\"index\":" + index + ",\"value\":" + value + "}}", lines.readLine());
    }

    /** Whether a thread of the client, reading or sending, is still alive. */
    private static boolean clientThreadAlive() {
        // Counts any live thread whose stack has a frame from a nested or anonymous class of
        // TCPClient, since their names start with the outer name plus "$".
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().startsWith(TCPClient.class.getName() + "$"));
    }

    @Test
    public void connectMarksABadAddressThenConnectsAndReportsSuccess() throws Exception {
        // The address has only three parts and 65536 is one past the highest TCP port, 65535, so
        // both fields are marked, the dialog stays open and no client is made.
        Connect2ServerDialog dialog = connect(openDialog(), "192.168.4", "65536");
        assertNotNull(((EditText) dialog.findViewById(R.id.edtxt_connect_ip_address)).getError());
        assertNotNull(((EditText) dialog.findViewById(R.id.edtxt_connect_port)).getError());
        assertFalse(dialog.isFinishing());
        assertNull(Global.tcpClient);
        dialog.finish();
        closed(dialog);
        // Leaving the dialog without connecting leaves the toggle off.
        assertFalse(toggle.isChecked());

        connected(openDialog());
        assertEquals(main.getString(R.string.message_connection_success), ShadowToast.getTextOfLatestToast());
        assertTrue(toggle.isChecked());
    }

    @Test
    public void connectStillTriesAfterTheDialogWasPausedAndResumed() throws Exception {
        // Pausing and resuming the dialog before Connect is tapped must not stop the attempt.
        connected(openDialog().pause().resume());
        assertTrue(toggle.isChecked());
    }

    @Test
    public void connectWithNothingListeningReportsFailureAndTurnsTheToggleOff() throws Exception {
        int port = receiver.getLocalPort();
        // Closing the receiver leaves nothing listening on that port, so the connection is
        // refused.
        receiver.close();
        closed(connect(openDialog(), "127.0.0.1", String.valueOf(port)));

        // The failure toast arrives from the connection attempt some time after the dialog has
        // closed, so the test polls for it.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.message_connection_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());
        assertNull(Global.tcpClient);
    }

    @Test
    public void channelChangesArriveAsJsonLines() throws Exception {
        BufferedReader lines = connected(openDialog());
        SeekBar channel1 = main.findViewById(R.id.seekbar_channel_1);
        SeekBar channel2 = main.findViewById(R.id.seekbar_channel_2);

        channel1.setProgress(37);
        assertLine(lines, 1, 37);
        channel2.setProgress(80);
        assertLine(lines, 2, 80);
        // Calling the finger-lift callback directly makes channel 2 spring back to 50, and that
        // value is sent as well.
        main.onStopTrackingTouch(channel2);
        assertLine(lines, 2, 50);
        assertEquals(50, channel2.getProgress());
        // Channel 3's switch sends 100 when turned on and 0 when turned off.
        main.findViewById(R.id.switch_channel_3).performClick();
        assertLine(lines, 3, 100);
        main.findViewById(R.id.switch_channel_3).performClick();
        assertLine(lines, 3, 0);
        main.findViewById(R.id.switch_channel_4).performClick();
        assertLine(lines, 4, 100);

        // Five hundred sends in a row must all arrive, in order and as separate lines, each
        // carrying the current value 37.
        for (int i = 0; i < 500; i++) main.sendJsonMessage(1);
        for (int i = 0; i < 500; i++) assertLine(lines, 1, 37);
    }

    @Test
    public void seekBarReachingItsEndVibratesWhenVibrationIsOn() {
        SeekBar channel1 = main.findViewById(R.id.seekbar_channel_1);
        // Vibration is still off here, so reaching the end at 100 does not vibrate.
        channel1.setProgress(100);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());

        // Tapping the switch stores true in the settings, which the next assertion checks.
        main.findViewById(R.id.switch_vibrate).performClick();
        assertTrue(new SettingsPrefs(main).getVibration());
        channel1.setProgress(50);
        // 50 is not an end of the bar, so no vibration; moving to 0 then does vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());
        channel1.setProgress(0);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void turningTheToggleOffStopsTheClient() throws Exception {
        BufferedReader lines = connected(openDialog());
        toggle.performClick();

        assertNull(Global.tcpClient);
        assertFalse(toggle.isChecked());
        // readLine returning null means the client's side of the socket was closed.
        assertNull(lines.readLine());
    }

    @Test
    public void receiverClosingTheConnectionEndsTheClientsReadingThread() throws Exception {
        // Closing the reader closes the socket, and the client's threads must then end by
        // themselves.
        connected(openDialog()).close();
        Screens.waitFor(() -> !clientThreadAlive());
    }

    @Test
    public void anAddressThatDoesNotResolveEndsTheAttemptWithoutAnUncaughtException() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions that escape any thread, including threads the client starts.
        Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> uncaught.add(exception));
        try {
            // The port is appended to the host text, giving an address the test treats as one that
            // does not resolve.
            Configuration.ipAddress = "127.0.0.1:" + receiver.getLocalPort();
            // The client is run directly on the test thread, with a null argument.
            new TCPClient(null).run();
            // Gives any thread the client started time to fail before checking that none are still
            // alive.
            Thread.sleep(1000);
            Screens.waitFor(() -> !clientThreadAlive());
        } finally {
            // Restores the previous handler even if waiting fails, so other tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), uncaught);
    }
}
