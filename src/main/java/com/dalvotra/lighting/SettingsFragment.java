/*
 * Shows the settings screen, whose reset icon restores the light control's mode defaults and
 * returns to it; the settings test shows a reset mode stays at its default after a restart.
 */
package com.dalvotra.lighting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SettingsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.settings_fragment, container, false);
		rootView.findViewById(R.id.reset_icon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Puts every light mode back at its default, then returns to the light control.
				LightControlFragmentRaw.getInstance().resetValues();
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}
}
