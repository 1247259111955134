/*
 * Runs the app once under Robolectric and prints a text picture of the screen after the start and
 * after each action from the actions property. Log messages, including those of PowerModelApi and
 * LightModelApi, are echoed to standard output between the pictures. Each action is resolved to a
 * view by its resource name and applied as a click, long click, slider move or list choice. The
 * main looper is then idled so its effects settle before printing.
 */
package com.dalvotra.lighting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.ListFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts Android here, so this starts MainActivity as Android does and
 * prints its screen. The mesh stand-in's lines show what each light receives. The property
 * "actions" drives the screen, comma separated: "name" clicks the view with that id,
 * "long:name" long-clicks it, "name=N" moves a slider to N, "list=N" chooses entry N of the
 * group selector.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private MainActivity mActivity;
	/**
	 * Counts the toasts already printed, so each picture shows only a toast that appeared since
	 * the previous one.
	 */
	private int mToastsShown = 0;

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== start");
		printScreen();
		// An unset property gives an empty string, which splits into one empty action that is
		// skipped.
		for (String action : System.getProperty("actions", "").split(",")) {
			if (action.isEmpty()) {
				continue;
			}
			System.out.println("== " + action);
			// For seekBright=N or list=N, parts[1] is N; a long: action or a plain click splits
			// into one part.
			String[] parts = action.split("=");
			View view = mActivity.findViewById(idOf(parts[0].replace("long:", "")));
			// This check comes before the slider branch because list=N also has two parts; the
			// name list resolves to android.R.id.list, the ListFragment's list.
			if (view instanceof ListView) {
				int position = Integer.parseInt(parts[1]);
				ListView list = (ListView) view;
				// The listener receives the position and the adapter's item id, which is the
				// device id; no row view is needed.
				list.performItemClick(null, position, list.getAdapter().getItemId(position));
			} else if (parts.length > 1) {
				((SeekBar) view).setProgress(Integer.parseInt(parts[1]));
			} else if (action.startsWith("long:")) {
				view.performLongClick();
			} else {
				view.performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			printScreen();
		}
	}

	private int idOf(String name) {
		int id = mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName());
		// getIdentifier returns 0 when the name is not an app id, so platform ids such as list are
		// tried next.
		return id != 0 ? id : mActivity.getResources().getIdentifier(name, "id", "android");
	}

	private void printScreen() {
		Fragment shown = mActivity.getFragmentManager().findFragmentById(R.id.light_control_fragment);
		if (shown instanceof ListFragment) {
			ListView list = ((ListFragment) shown).getListView();
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("   group selector, list=" + i + ": "
						+ ((Device) list.getItemAtPosition(i)).getName());
			}
		} else if (shown instanceof SettingsFragment) {
			System.out.println("   settings: reset_icon \""
					+ ((TextView) mActivity.findViewById(R.id.reset_icon)).getText() + "\"");
		} else {
			ImageView icon = mActivity.findViewById(R.id.current_group_icon);
			TextView power = mActivity.findViewById(R.id.powerSwitch);
			System.out.println("   light control: top bar \""
					+ ((TextView) mActivity.findViewById(R.id.current_group_text)).getText()
					+ "\" with icon " + mActivity.getResources().getResourceEntryName(
							shadowOf(icon.getDrawable()).getCreatedFromResId())
					+ ", power " + power.getText()
					+ ", seekcolor " + ((SeekBar) mActivity.findViewById(R.id.seekcolor)).getProgress()
					+ ", seekBright " + ((SeekBar) mActivity.findViewById(R.id.seekBright)).getProgress());
		}
		// When several toasts appeared since the last print, only the latest text is printed.
		if (ShadowToast.shownToastCount() > mToastsShown) {
			mToastsShown = ShadowToast.shownToastCount();
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
