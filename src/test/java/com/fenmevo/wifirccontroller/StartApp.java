package com.fenmevo.wifirccontroller;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what the main screen shows:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity main = Screens.launch().get();
        // Printed to standard output, so under Maven the LCD text shows in the test run's output.
        System.out.println(((TextView) main.findViewById(R.id.txtview_lcd_display)).getText());
    }
}
