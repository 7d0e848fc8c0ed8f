/*
 * Shows a help screen whose side navigation menu swaps one of three content fragments into a
 * single container. onCreate inflates the layout and wires the toolbar's navigation button to
 * close the activity. It then registers this activity as the menu listener, builds each fragment
 * once and shows the controller help first. Each menu pick goes through setFragment, which
 * replaces whatever the container holds, so the same three fragment instances are reused for the
 * life of the activity.
 */
package com.fenmevo.wifirccontroller;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.fenmevo.wifirccontroller.fragments.FragmentAbout;
import com.fenmevo.wifirccontroller.fragments.FragmentHelpRCController;
import com.fenmevo.wifirccontroller.fragments.FragmentHelpRCReceiver;

public class HelpDialog extends FragmentActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	private Toolbar helpDialogToolbar;		// help dialog toolbar
	private NavigationView navigationMenu;	// navigation menu view
    private FrameLayout mainViewLayout;				// fragment container

	// fragments
	private FragmentHelpRCController fragmentHelpRCController;
	private FragmentHelpRCReceiver fragmentHelpRCReceiver;
	private FragmentAbout fragmentAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize layout 
		setContentView(R.layout.activity_help_dialog);

		// initialize toolbar
		helpDialogToolbar = findViewById(R.id.help_dialog_toolbar);
		helpDialogToolbar.setTitle(R.string.help_manual);
		// Finishing is the only way out from the toolbar; nothing is returned to the caller.
		helpDialogToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// initialize views
		navigationMenu = findViewById(R.id.navigation_menu);
		mainViewLayout = findViewById(R.id.main_view_layout);
		
		// initialize listener
        navigationMenu.setNavigationItemSelectedListener(this);
		
		// initialize fragments
		fragmentHelpRCController = new FragmentHelpRCController();
		fragmentHelpRCReceiver = new FragmentHelpRCReceiver();
		fragmentAbout = new FragmentAbout();

		// load fragment
        setFragment(fragmentHelpRCController);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Stays false for any menu id not matched below, which tells NavigationView not to show
		// that item as selected.
		boolean success = false;
		
		switch (menuItem.getItemId()) {
			case R.id.action_wifi_rc_controller:
                setFragment(fragmentHelpRCController);
				success = true;
				break;
			case R.id.action_wifi_rc_receiver:
				setFragment(fragmentHelpRCReceiver);
				success = true;
				break;
			case R.id.action_details:
				setFragment(fragmentAbout);
				success = true;
				break;
		}
		
		return success;
	}

	/**
	 * Uses replace rather than add, so only one fragment sits in main_view_layout at a time;
	 * commit() schedules the swap rather than running it at once.
	 */
	public void setFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_view_layout, fragment);	// it is the main frame layout
        fragmentTransaction.commit();
    }
}
