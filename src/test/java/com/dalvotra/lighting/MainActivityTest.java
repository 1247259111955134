/*
 * Drives MainActivity under Robolectric as a user would, and checks what reaches the lights by
 * reading the messages PowerModelApi and LightModelApi log, each of the form light <id> <- ....
 * Helpers click, slide and choose rows, idling the main looper where posted work must run, then
 * read the sliders and top bar back. LightControlFragmentRaw is a singleton that keeps its view,
 * so every test clears it first, and restart repeats that so a second start acts like a new
 * process.
 */
package com.dalvotra.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.ListFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set by start and replaced by restart; close and the view helpers always use the current one.
	 */
	private ActivityController<MainActivity> mActivityController;

	@Before
	public void newProcess() throws Exception {
		// The fragment is a singleton that keeps its view; each test starts as a new process does.
		Field instance = LightControlFragmentRaw.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void close() {
		// Runs after each test and closes the activity that start or restart made last.
		mActivityController.pause().stop().destroy();
	}

	private MainActivity start() {
		// setup takes the activity through create, start and resume, so the fragment's views exist
		// before any helper looks them up.
		mActivityController = Robolectric.buildActivity(MainActivity.class).setup();
		return mActivityController.get();
	}

	private MainActivity restart() throws Exception {
		// The old activity is closed before the singleton is cleared, so the second start builds a
		// fresh light control; the restart tests then check what a stored or reset mode keeps
		// across it.
		close();
		newProcess();
		return start();
	}

	private <T extends View> T view(int id) {
		return mActivityController.get().findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		// Fragment transactions and other posted work run only when the main looper is idled, so
		// checks after a click see the new screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * There is no idle here: the tests read the log right after setProgress, so they rely on the
	 * seek bar's change listener running within that call.
	 */
	private void slide(int id, int progress) {
		((SeekBar) view(id)).setProgress(progress);
	}

	/** Powers on, then moves the color slider once so that its first change is swallowed. */
	private void powerOnAndPassSwallow() {
		click(R.id.powerSwitch);
		slide(R.id.seekcolor, 1);
	}

	/** Powers on, puts the sliders at color 100 and brightness 50 and long-clicks the mode. */
	private void storeModeAt100And50(int modeButtonId) {
		powerOnAndPassSwallow();
		slide(R.id.seekcolor, 100);
		slide(R.id.seekBright, 50);
		// performLongClick returns true only when a listener consumed the long click, so this also
		// checks that one is set.
		assertTrue(view(modeButtonId).performLongClick());
	}

	/** What the mesh stand-in last logged under the tag, or null when it logged nothing. */
	private static String lastSent(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Only the latest message counts; earlier sends under the same tag are ignored.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private Fragment shownFragment() {
		return mActivityController.get().getFragmentManager()
				.findFragmentById(R.id.light_control_fragment);
	}

	private String topBarText() {
		return this.<TextView>view(R.id.current_group_text).getText().toString();
	}

	private int topBarIcon() {
		// Compares resource ids, since Robolectric records which drawable resource each drawable
		// was loaded from.
		return shadowOf(this.<ImageView>view(R.id.current_group_icon).getDrawable())
				.getCreatedFromResId();
	}

	private void assertSliders(int color, int brightness) {
		assertEquals(color, this.<SeekBar>view(R.id.seekcolor).getProgress());
		assertEquals(brightness, this.<SeekBar>view(R.id.seekBright).getProgress());
	}

	/** Clicks the mode button, then checks the sliders and the last color sent. */
	private void assertModeApplies(int modeButtonId, int color, int brightness, String sent) {
		click(modeButtonId);
		assertSliders(color, brightness);
		assertEquals(sent, lastSent("LightModelApi"));
	}

	/** Chooses the entry at this position in the shown group selector. */
	private void choose(int position) {
		ListView list = ((ListFragment) shownFragment()).getListView();
		ListAdapter adapter = list.getAdapter();
		// The third argument is the adapter's item id, so the fragment receives the device id just
		// as a real click would pass it.
		list.performItemClick(adapter.getView(position, null, list), position,
				adapter.getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheLightControlForAllLights() {
		start();
		assertSame(LightControlFragmentRaw.getInstance(), shownFragment());
		assertEquals("All lights", topBarText());
		assertEquals(R.drawable.white_icon_1_all_lights, topBarIcon());
	}

	@Test
	public void powerSwitchSendsPowerAndEnablesSliders() {
		start();
		click(R.id.powerSwitch);
		// Power goes to id 0, the all-lights id selected at start.
		assertEquals("light 0 <- power ON", lastSent("PowerModelApi"));
		assertTrue(view(R.id.seekcolor).isEnabled());
		assertTrue(view(R.id.seekBright).isEnabled());
		click(R.id.powerSwitch);
		assertEquals("light 0 <- power OFF", lastSent("PowerModelApi"));
		assertFalse(view(R.id.seekcolor).isEnabled());
		assertFalse(view(R.id.seekBright).isEnabled());
	}

	@Test
	public void colorSliderSendsColorAtBrightnessPlusTwentyAfterFirstChange() {
		start();
		click(R.id.powerSwitch);
		slide(R.id.seekBright, 5);
		slide(R.id.seekBright, 30);
		slide(R.id.seekcolor, 10);
		// The move to 10 is the swallowed first color change and sends nothing. The last message
		// therefore comes from the brightness move to 30: level 30 + 20 = 50, with the color still
		// at its initial value.
		assertEquals("light 0 <- rgb(0,0,0) level 50", lastSent("LightModelApi"));
		slide(R.id.seekcolor, 100);
		// Color progress 100 maps to red 100, green 255 - 100 = 155 and blue 255.
		assertEquals("light 0 <- rgb(100,155,255) level 50", lastSent("LightModelApi"));
	}

	@Test
	public void brightnessSliderSendsCurrentColorAndRecordsPowerOn() {
		MainActivity activity = start();
		powerOnAndPassSwallow();
		slide(R.id.seekcolor, 100);
		activity.setSelectedDeviceId(1);
		slide(R.id.seekBright, 10);
		// The first brightness move after selecting id 1 still goes to light 0 and records nothing
		// for light 1. Only the next move, 50 + 20 = 70, reaches light 1 and marks its power
		// known.
		assertEquals("light 0 <- rgb(100,155,255) level 20", lastSent("LightModelApi"));
		assertFalse(activity.getDevice(1).getState(DeviceState.StateType.POWER).isStateKnown());
		slide(R.id.seekBright, 50);
		assertEquals("light 1 <- rgb(100,155,255) level 70", lastSent("LightModelApi"));
		assertTrue(activity.getDevice(1).getState(DeviceState.StateType.POWER).isStateKnown());
	}

	@Test
	public void modeButtonsApplyTheirDefaultsOnAFreshStart() {
		start();
		click(R.id.powerSwitch);
		// The color slider already sits at warm light's offset, so no color callback fires.
		assertModeApplies(R.id.warmlightmode_button, 0, 70, "light 0 <- rgb(0,255,255) level 90");
		// The first color change after start is swallowed.
		assertModeApplies(R.id.daylightmode_button, 255, 70, "light 0 <- rgb(255,0,255) level 90");
		// Nature light: progress 170 gives red 170 and green 85; brightness 70 gives level 90.
		assertModeApplies(R.id.naturelightmode_button, 170, 70, "light 0 <- rgb(170,85,255) level 90");
		// Relax: brightness 21 gives level 41 at color 0.
		assertModeApplies(R.id.relaxmode_button, 0, 21, "light 0 <- rgb(0,255,255) level 41");
	}

	@Test
	public void nothingIsSentWhilePowerIsOffAndTheSwallowWaits() {
		start();
		slide(R.id.seekcolor, 40);
		slide(R.id.seekBright, 40);
		click(R.id.relaxmode_button);
		// With power off the mode click leaves the sliders where they were. The long click stores
		// nothing and shows no toast, and nothing reaches LightModelApi.
		assertSliders(40, 40);
		assertTrue(view(R.id.relaxmode_button).performLongClick());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(lastSent("LightModelApi"));
		click(R.id.powerSwitch);
		slide(R.id.seekcolor, 60);
		// After power on, the first color move, to 60, is the swallowed one.
		assertNull(lastSent("LightModelApi"));
		slide(R.id.seekcolor, 80);
		// Brightness is still 40 from before power on, so the level is 60; progress 80 gives green
		// 175.
		assertEquals("light 0 <- rgb(80,175,255) level 60", lastSent("LightModelApi"));
	}

	@Test
	public void longClickStoresTheModeAcrossARestart() throws Exception {
		start();
		storeModeAt100And50(R.id.naturelightmode_button);
		// The toast confirms that the long click stored the mode.
		assertEquals("Mode setting changed", ShadowToast.getTextOfLatestToast());
		restart();
		powerOnAndPassSwallow();
		// After the restart the stored 100 and 50 come back, sent at level 50 + 20 = 70.
		assertModeApplies(R.id.naturelightmode_button, 100, 50, "light 0 <- rgb(100,155,255) level 70");
	}

	@Test
	public void groupSelectorListsTargetsAndSendsToTheChosenOne() {
		start();
		click(R.id.current_group_text);
		ListAdapter adapter = ((ListFragment) shownFragment()).getListAdapter();
		// The all-lights row comes first, then the groups, then the lights of model 0x14, each in
		// file order.
		String[] names = { "All lights", "Living room", "Garage", "Desk lamp", "Ceiling light" };
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Device) adapter.getItem(i)).getName());
		}
		// Row 2 is Garage; its device id 2 becomes the target of later sends.
		choose(2);
		assertSame(LightControlFragmentRaw.getInstance(), shownFragment());
		assertEquals("Garage", topBarText());
		powerOnAndPassSwallow();
		assertEquals("light 2 <- power ON", lastSent("PowerModelApi"));
		slide(R.id.seekcolor, 100);
		// Brightness is still 0, so the level is 20.
		assertEquals("light 2 <- rgb(100,155,255) level 20", lastSent("LightModelApi"));
	}

	@Test
	public void topBarIconWrapsGroupIconIdsAndMarksSingleLights() {
		start();
		click(R.id.current_group_icon);
		choose(2);
		// Garage has icon id 29, which wraps to the fifteenth icon.
		assertEquals(R.drawable.white_icon_15_parking, topBarIcon());
		click(R.id.current_group_icon);
		choose(4);
		assertEquals("Ceiling light", topBarText());
		// A single light shows the single-light icon rather than an entry of the group icon table.
		assertEquals(R.drawable.white_icon_single, topBarIcon());
		click(R.id.current_group_icon);
		choose(0);
		assertEquals("All lights", topBarText());
		assertEquals(R.drawable.white_icon_1_all_lights, topBarIcon());
		click(R.id.powerSwitch);
		// Choosing row 0 sets the selected id back to 0, so sends address all lights again.
		assertEquals("light 0 <- power ON", lastSent("PowerModelApi"));
	}

	@Test
	public void settingsResetPutsStoredModesBackToDefaults() throws Exception {
		start();
		storeModeAt100And50(R.id.relaxmode_button);
		click(R.id.nav_setting_button);
		assertTrue(shownFragment() instanceof SettingsFragment);
		// The reset also pops the settings screen, bringing back the same light control instance.
		click(R.id.reset_icon);
		assertSame(LightControlFragmentRaw.getInstance(), shownFragment());
		assertModeApplies(R.id.relaxmode_button, 0, 21, "light 0 <- rgb(0,255,255) level 41");
		restart();
		powerOnAndPassSwallow();
		click(R.id.relaxmode_button);
		// The defaults survive a restart, so the reset replaced the stored mode too.
		assertSliders(0, 21);
	}

	@Test
	public void publicCallsWorkOnTheLiveScreen() {
		MainActivity activity = start();
		LightControlFragmentRaw fragment = LightControlFragmentRaw.getInstance();
		// These calls act on the fragment returned by getInstance, which is the one on screen.
		fragment.setCurrentColortempProgress(30);
		fragment.setCurrentBrightnessProgress(40);
		assertSliders(30, 40);
		assertEquals(30, fragment.getCurrentColortempProgress());
		assertEquals(40, fragment.getCurrentBrightnessProgress());
		// loadCurrentStatus returns the brightness progress set just above.
		assertEquals(40, fragment.loadCurrentStatus());
		activity.setSelectedDeviceId(1);
		fragment.updateGroupIcon();
		assertEquals("Living room", topBarText());
		assertEquals(R.drawable.white_icon_2_living_room, topBarIcon());
		// Selecting the spinner entry for a single light and for the whole mesh.
		activity.setSelectedDeviceId(0x8002);
		// No assertion follows; these calls pass as long as they do not throw for these ids.
		fragment.selectSpinnerDevice();
		activity.setSelectedDeviceId(65536);
		fragment.selectSpinnerDevice();
	}
}
