/*
 * Shows the about screen: the layout is inflated in onCreateView, then onViewCreated fills a
 * version label and a rate-the-app text whose HTML link can be tapped.
 */
package com.fenmevo.wifirccontroller.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenmevo.wifirccontroller.R;

public class FragmentAbout extends Fragment {

    TextView txtViewVersion;
    TextView txtRateApp;

    public FragmentAbout() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtViewVersion = getActivity().findViewById(R.id.txtview_version);
        txtRateApp = getActivity().findViewById(R.id.txtview_rate_app);
        // The version text is a string resource with a fixed number appended.
        txtViewVersion.setText(getString(R.string.version_string) + "2.02");

        Spanned spanned = Html.fromHtml(getString(R.string.rate_app_link));
        // LinkMovementMethod makes the links parsed from the HTML respond to taps; without it they
        // would show but not open.
        txtRateApp.setMovementMethod(LinkMovementMethod.getInstance());
        txtRateApp.setText(spanned);
    }


}
