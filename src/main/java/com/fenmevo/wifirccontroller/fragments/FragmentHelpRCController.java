/*
 * Shows the controller help screen: onCreateView inflates its layout, and onViewCreated fills one
 * text view with the HTML help string converted to styled text by Html.fromHtml.
 */
package com.fenmevo.wifirccontroller.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenmevo.wifirccontroller.R;

public class FragmentHelpRCController extends Fragment {

    TextView txtViewMainContent;

    public FragmentHelpRCController() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help_r_c_controller, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The text view is found through the hosting activity, so getActivity() must be non-null
        // when this runs.
        txtViewMainContent = getActivity().findViewById(R.id.txtview_controller_help_html);
        // Html.fromHtml turns the tags in the string resource into styled spans before they are
        // shown.
        Spanned spanned = Html.fromHtml(getString(R.string.fragment_help_rc_controller_content));
        txtViewMainContent.setText(spanned);

    }


}
