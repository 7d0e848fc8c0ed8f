/*
 * Robolectric tests that start the app from its manifest launch intent and check what the user
 * sees: the LCD text and seek bars at start, the settings dialog saving or discarding typed
 * values, the help pages and their back button, a Channel refusing out-of-range values, and the
 * channel info JSON. Screens opened from the main screen's toolbar menu are built from the intent
 * the main screen started. Saved settings are read back through SettingsPrefs, and the main screen
 * shows them again once it is resumed.
 */
package com.fenmevo.wifirccontroller;

import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenmevo.wifirccontroller.core.Channel;
import com.fenmevo.wifirccontroller.core.Global;
import com.fenmevo.wifirccontroller.data.SettingsPrefs;
import com.fenmevo.wifirccontroller.utils.ChannelValueFilter;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Returns the LCD TextView's current text, so tests compare the whole display as one string.
     */
    static String lcd(FourChannelTransmitter main) {
        return ((TextView) main.findViewById(R.id.txtview_lcd_display)).getText().toString();
    }

    /** Picks an item of the main screen's menu as a user would, and returns the screen it opens. */
    static <T extends android.app.Activity> T menu(FourChannelTransmitter main, int item) {
        // Runs any main-thread work still queued from setup before the menu item is picked.
        idleMainLooper();
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(item, 0);
        // The item's action only starts an intent, so the dialog activity is built from that
        // intent here and cast to whatever type the caller expects.
        return Screens.next(main);
    }

    @Test
    public void startShowsTheFourDefaultChannels() {
        FourChannelTransmitter main = Screens.<FourChannelTransmitter>launch().get();

        // Each line holds a four-digit zero-padded value followed by " | " and its bars: channel 2
        // at 50 shows fifteen bar characters, while the channels at 0 show none.
        assertEquals("Ch1 : 0000 | \nCh2 : 0050 | |||||||||||||||\nCh3 : 0000 | \nCh4 : 0000 | \n", lcd(main));
        assertEquals(0, ((SeekBar) main.findViewById(R.id.seekbar_channel_1)).getProgress());
        assertEquals(50, ((SeekBar) main.findViewById(R.id.seekbar_channel_2)).getProgress());
    }

    @Test
    public void settingsSaveStoresWhatWasTypedAndTheMainScreenShowsItOnResume() {
        ActivityController<FourChannelTransmitter> main = Screens.launch();
        SettingsDialog settings = menu(main.get(), R.id.action_settings);
        // Pausing the main screen while the dialog is on top lets the later resume run its
        // onResume, where the new settings must appear.
        main.pause();
        ((EditText) settings.findViewById(R.id.edtxt_ch2_start_value)).setText("75");
        ((EditText) settings.findViewById(R.id.edtxt_dialog_port)).setText("1234");
        settings.findViewById(R.id.btn_settings_save).performClick();

        assertTrue(settings.isFinishing());
        assertEquals("75", new SettingsPrefs(settings).getCh2StartValue());
        main.resume();
        // The LCD text is passed as the failure message, so a failing run shows what was
        // displayed.
        assertTrue(lcd(main.get()), lcd(main.get()).contains("Ch2 : 0075"));
        assertEquals(75, ((SeekBar) main.get().findViewById(R.id.seekbar_channel_2)).getProgress());
    }

    @Test
    public void settingsCancelStoresNothingAndChannelFieldsRefuseValuesPast9999() {
        FourChannelTransmitter main = Screens.<FourChannelTransmitter>launch().get();
        SettingsDialog settings = menu(main, R.id.action_settings);
        EditText max = settings.findViewById(R.id.edtxt_ch1_max_value);
        max.setText("9999");
        // The field already holds four digits, so the appended fifth 9 is refused and the text
        // stays 9999.
        max.append("9");
        assertEquals("9999", max.getText().toString());
        max.getText().replace(0, 4, "5");
        assertEquals("5", max.getText().toString());
        max.getText().delete(0, 1);
        assertEquals("", max.getText().toString());
        // This filter replaces the field's own filters. The digits are appended one at a time: 1,
        // 15 and 150 are accepted even though they are below 1000, which is how 1500 can be
        // reached, and the final 0 that would make 15000 is refused.
        max.setFilters(new InputFilter[] { new ChannelValueFilter(1000, 2000) });
        for (String digit : new String[] { "1", "5", "0", "0", "0" }) max.append(digit);
        assertEquals("1500", max.getText().toString());

        settings.findViewById(R.id.btn_settings_cancel).performClick();
        assertTrue(settings.isFinishing());
        // After cancel, the stored maximum is still 100, so neither the 9999 nor the 1500 typed
        // into the field was saved.
        assertEquals("100", new SettingsPrefs(settings).getCh1MaxValue());
    }

    @Test
    public void helpShowsEachPageAndItsBackButtonClosesIt() {
        HelpDialog help = menu(Screens.<FourChannelTransmitter>launch().get(), R.id.action_help);
        // Runs queued main-thread work so the page's text is set before it is read.
        idleMainLooper();
        TextView controller = help.findViewById(R.id.txtview_controller_help_html);
        assertTrue(controller.getText().toString().contains("Channel 3 and 4"));

        NavigationView navigation = help.findViewById(R.id.navigation_menu);
        navigation.getMenu().performIdentifierAction(R.id.action_wifi_rc_receiver, 0);
        idleMainLooper();
        TextView receiver = help.findViewById(R.id.txtview_receiver_help_html);
        assertTrue(receiver.getText().toString().contains("{\"channelinfo\":{\"index\":N,\"value\":V}}"));
        // A LinkMovementMethod makes the links in the receiver page's text respond to taps.
        assertTrue(receiver.getMovementMethod() instanceof LinkMovementMethod);

        navigation.getMenu().performIdentifierAction(R.id.action_details, 0);
        idleMainLooper();
        assertEquals("Version 2.02", ((TextView) help.findViewById(R.id.txtview_version)).getText().toString());

        Toolbar toolbar = help.findViewById(R.id.help_dialog_toolbar);
        assertEquals("Help", toolbar.getTitle());
        // The toolbar's navigation button is one of its ImageButton children, so clicking every
        // ImageButton child presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(help.isFinishing());
    }

    @Test
    public void channelKeepsItsValueWhenGivenOneOutOfRange() {
        // With these arguments, 20 is accepted, while 21 and 9 are both refused and leave 20 in
        // place.
        Channel channel = new Channel(1, 10, 20, 10);
        channel.setValue(20);
        channel.setValue(21);
        channel.setValue(9);
        assertEquals(20, channel.getValue());
    }

    @Test
    public void startedAppsChannelInfoJsonHoldsChannels1To4() {
        // Launching the app is what fills Global.channelInfo; the controller itself isn't needed.
        Screens.launch();
        JsonArray channels = JsonParser.parseString(Global.channelInfo.toJSON()).getAsJsonObject().getAsJsonArray("channels");

        assertEquals(4, channels.size());
        for (int i = 0; i < 4; i++) {
            // The array is ordered by id, so position i holds channel i + 1.
            assertEquals(i + 1, channels.get(i).getAsJsonObject().get("id").getAsInt());
        }
        // The second entry's value matches channel 2's starting value of 50 shown on the LCD.
        assertEquals(50, channels.get(1).getAsJsonObject().get("value").getAsInt());
    }
}
