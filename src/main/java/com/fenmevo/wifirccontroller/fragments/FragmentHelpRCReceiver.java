/*
 * Shows the receiver help screen: onCreateView inflates its layout, and onViewCreated sets one
 * text view to the HTML help string converted by Html.fromHtml, with links made tappable.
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

public class FragmentHelpRCReceiver extends Fragment {


    TextView txtViewMainContent;

    public FragmentHelpRCReceiver() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help_r_c_receiver, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is found through the hosting activity, so getActivity() must be non-null when
        // this runs.
        txtViewMainContent = getActivity().findViewById(R.id.txtview_receiver_help_html);
        Spanned spanned = Html.fromHtml(getString(R.string.fragment_help_rc_receiver_content));
        // LinkMovementMethod lets link spans in the converted HTML react to taps; without it they
        // are drawn but do nothing when tapped.
        txtViewMainContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtViewMainContent.setText(spanned);

    }

}
