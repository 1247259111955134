/*
 * Controls mesh lights from one screen, sending every command through the hosting activity, which
 * must be both a DeviceController and a MainActivity. The color slider's progress p becomes rgb(p,
 * 255-p, 255), and brightness is sent as slider progress plus MIN_BRIGHTNESS. Four mode buttons
 * each hold a color and brightness pair: a click applies the pair, and a long click stores the
 * current slider positions into it and into the activity's private preferences, which onResume
 * reads back. Slider and mode callbacks send nothing while the power toggle is unchecked. onResume
 * refills the device adapter that onStop empties.
 */
package com.dalvotra.lighting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.csr.mesh.PowerModelApi;

import java.util.List;

/**
 * One shared instance is handed out by getInstance, and its inflated view is kept across
 * onCreateView calls, so slider positions and listeners outlive view re-creation.
 */
public class LightControlFragmentRaw extends Fragment {
	public static final String TAG = "LightControlFragment";

	/**
	 * Preference keys under which each mode's raw slider progress is stored; the long-click
	 * listeners and resetValues write them, and updateModeValues reads them.
	 */
	private static final String DAYLIGHT_BRIGHTNESS_PROGRESS = "daylightBrightnessProgress";
	private static final String DAYLIGHT_COLORTEMP_PROGRESS = "daylightColortempProgress";
	private static final String NATURELIGHT_BRIGHTNESS_PROGRESS = "naturelightBrightnessProgress";
	private static final String NATURELIGHT_COLORTEMP_PROGRESS = "naturelightColortempProgress";
	private static final String WARMLIGHT_BRIGHTNESS_PROGRESS = "warmlightBrightnessProgress";
	private static final String WARMLIGHT_COLORTEMP_PROGRESS = "warmlightColortempProgress";
	private static final String RELAX_BRIGHTNESS_PROGRESS = "relaxBrightnessProgress";
	private static final String RELAX_COLORTEMP_PROGRESS = "relaxColortempProgress";
	/**
	 * Default mode values, in slider-progress units rather than light units: an offset of 170
	 * becomes rgb(170, 85, 255), and a brightness of 70 is sent as 90 once MIN_BRIGHTNESS is
	 * added.
	 */
	private static final int DAYLIGHTMODE_OFFSET = 255;
	private static final int DAYLIGHTMODE_BRIGHTNESS = 70;
	private static final int NATURELIGHTMODE_OFFSET = 170;
	private static final int NATURELIGHTMODE_BRIGHTNESS = 70;
	private static final int WARMLIGHTMODE_OFFSET = 0;
	private static final int WARMLIGHTMODE_BRIGHTNESS = 70;
	private static final int RELAXMODE_OFFSET = 0;
	private static final int RELAXMODE_BRIGHTNESS = 21;
	private DeviceController mController;
	private DeviceAdapter mDeviceListAdapter;
	private SeekBar mColorSlider = null;
	private SeekBar mRedSlider = null;
	private SeekBar mGreenSlider = null;
	private SeekBar mBlueSlider = null;
	private SeekBar mBrightSlider = null;
	private Spinner mDeviceSpinner = null;
	private TextView BrightText = null;
	/**
	 * Starts as black and is sent as-is by brightness changes until a color callback or a mode
	 * button updates it.
	 */
	private int mCurrentColor = Color.rgb(0, 0, 0);

	private FrameLayout mDayLightModeButton = null;
	private FrameLayout mNatureLightModeButton = null;
	private FrameLayout mWarmLightModeButton = null;
	private FrameLayout mRelaxModeButton = null;

	private Switch mRandomSwitch;
	private Switch mSequenceSwitch;
	private Switch mMoodSwitch;
	private ToggleButton mPowerSwitch = null;

	/**
	 * Live mode values start at the defaults, are replaced from preferences in onResume, and
	 * change on a long click or in resetValues.
	 */
	private int mDayLightModeBrightness = DAYLIGHTMODE_BRIGHTNESS;
	private int mDayLightModeColorOffset = DAYLIGHTMODE_OFFSET;
	private int mNatureLightModeBrightness = NATURELIGHTMODE_BRIGHTNESS;
	private int mNatureLightModeColorOffset = NATURELIGHTMODE_OFFSET;
	private int mWarmLightModeBrightness = WARMLIGHTMODE_BRIGHTNESS;
	private int mWarmLightModeColorOffset = WARMLIGHTMODE_OFFSET;
	private int mRelaxModeBrightness = RELAXMODE_BRIGHTNESS;
	private int mRelaxModeColorOffset = RELAXMODE_OFFSET;
	
	private MainActivity mMainActivity = null;
	
	private ImageView mSelectGroupButton = null;
	private ImageView mSettingsButton = null;
	private ImageView mCurrentGroupIcon = null;
	private TextView mCurrentGroupText = null;
	private ImageView mBackButton = null;

	/**
	 * Added to brightness progress before it is sent by colorChange, brightChange and the mode
	 * buttons, so progress 0 still sends 20.
	 */
	private final int MIN_BRIGHTNESS = 20;
	
	private View mRootView;
	private static LightControlFragmentRaw mInstance = null;
  /**
   * Lazily creates the one instance and returns that same instance on every later call; the check
   * is not synchronized, so it relies on being called from one thread.
   */
  public static LightControlFragmentRaw getInstance()
  {
    if(mInstance == null)
    {
    	mInstance = new LightControlFragmentRaw();
    }
    return mInstance;
  }

	public LightControlFragmentRaw() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once, and later calls return the cached root.
		if(mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.light_control_raw, container, false);
			mColorSlider = mRootView.findViewById(R.id.seekcolor);
			mColorSlider.setOnSeekBarChangeListener(colorChange);
			
			mBrightSlider = mRootView.findViewById(R.id.seekBright);
			mBrightSlider.setOnSeekBarChangeListener(brightChange);
			
			mDeviceSpinner = mRootView.findViewById(R.id.spinnerLight);
			
			mPowerSwitch = mRootView.findViewById(R.id.powerSwitch);
			mPowerSwitch.setOnCheckedChangeListener(powerChange);
			
			mDayLightModeButton = mRootView.findViewById(R.id.daylightmode_button);
			mDayLightModeButton.setOnClickListener(setDayLightMode);
			mDayLightModeButton.setOnLongClickListener(setDayLightModeValues);
			
			mNatureLightModeButton = mRootView.findViewById(R.id.naturelightmode_button);
			mNatureLightModeButton.setOnClickListener(setNatureLightMode);
			mNatureLightModeButton.setOnLongClickListener(setNatureLightModeValues);
			
			mWarmLightModeButton = mRootView.findViewById(R.id.warmlightmode_button);
			mWarmLightModeButton.setOnClickListener(setWarmLightMode);
			mWarmLightModeButton.setOnLongClickListener(setWarmLightModeValues);
			
			mRelaxModeButton = mRootView.findViewById(R.id.relaxmode_button);
			mRelaxModeButton.setOnClickListener(setRelaxMode);
			mRelaxModeButton.setOnLongClickListener(setRelaxModeValues);
			
			// The same icon view is stored in both mSelectGroupButton and mCurrentGroupIcon, so
			// the icon that updateGroupIcon changes is also the one that opens the group selector.
			mSelectGroupButton = mRootView.findViewById(R.id.current_group_icon);
			mSelectGroupButton.setOnClickListener(selectGroupListener);
			mSettingsButton = mRootView.findViewById(R.id.nav_setting_button);
			mSettingsButton.setOnClickListener(settingsListener);
			
			mCurrentGroupIcon = mRootView.findViewById(R.id.current_group_icon);
			mCurrentGroupText = mRootView.findViewById(R.id.current_group_text);
			mCurrentGroupText.setOnClickListener(selectGroupListener);
		}
		return mRootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts must succeed. A failure of either one is rethrown with the same message,
		// which names only the DeviceController interface.
		try {
			mController = (DeviceController) activity;
			mMainActivity = (MainActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DeviceController callback interface.");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The adapter is built here, before onResume fills it, and kept across restarts; onStop
		// relies on it being non-null.
		if (mDeviceListAdapter == null) {
			mDeviceListAdapter = new DeviceAdapter(getActivity());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Emptying the adapter on stop means the next onResume rebuilds the list from the
		// controller's current groups and devices.
		mDeviceListAdapter.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Groups are added first, then the devices that getDevices returns for model 0x14, so
		// groups precede single devices in the adapter.
		List<Device> deviceList = mController.getGroups();
		for (Device dev : deviceList) {
			mDeviceListAdapter.addDevice(dev);
		}

		deviceList = mController.getDevices(0x14);
		for (Device dev : deviceList) {
			mDeviceListAdapter.addDevice(dev);
		}

		// Refreshes the top bar and the mode values each time the fragment resumes, so settings
		// changed elsewhere while it was stopped are picked up.
		updateGroupIcon();
		updateModeValues();
	}
	
	/**
	 * A null current device shows the all-lights icon and text. A group shows a white icon chosen
	 * by its icon id modulo the icon table length, so with five icons an id of 7 picks index 2.
	 * Any other device gets the single-light icon and its name.
	 */
	public void updateGroupIcon() {
		Device currentDevice = mMainActivity.getCurrentDevice();
		if (null==currentDevice) {
			mCurrentGroupIcon.setImageResource(R.drawable.white_icon_1_all_lights);
			mCurrentGroupText.setText(getString(R.string.group_all_lights));
		} else {
			if (currentDevice instanceof GroupDevice) {
				int index = ((GroupDevice)currentDevice).getIconId();
				index %= CommonData.WHITE_ICON_RESOURCE_IDS.length;
				mCurrentGroupIcon.setImageResource(CommonData.WHITE_ICON_RESOURCE_IDS[index]);
			} else {
				mCurrentGroupIcon.setImageResource(R.drawable.white_icon_single);
			}
			mCurrentGroupText.setText(currentDevice.getName());
		}
	}

	/**
	 * Each mode value falls back to its compiled default when its key is missing, for example
	 * before any long click or after preferences are cleared.
	 */
	private void updateModeValues(){
		SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		mDayLightModeBrightness = activityPrefs.getInt(DAYLIGHT_BRIGHTNESS_PROGRESS, DAYLIGHTMODE_BRIGHTNESS);
		mDayLightModeColorOffset = activityPrefs.getInt(DAYLIGHT_COLORTEMP_PROGRESS, DAYLIGHTMODE_OFFSET);
		mNatureLightModeBrightness = activityPrefs.getInt(NATURELIGHT_BRIGHTNESS_PROGRESS, NATURELIGHTMODE_BRIGHTNESS);
		mNatureLightModeColorOffset = activityPrefs.getInt(NATURELIGHT_COLORTEMP_PROGRESS, NATURELIGHTMODE_OFFSET);
		mWarmLightModeBrightness = activityPrefs.getInt(WARMLIGHT_BRIGHTNESS_PROGRESS, WARMLIGHTMODE_BRIGHTNESS);
		mWarmLightModeColorOffset = activityPrefs.getInt(WARMLIGHT_COLORTEMP_PROGRESS, WARMLIGHTMODE_OFFSET);
		mRelaxModeBrightness = activityPrefs.getInt(RELAX_BRIGHTNESS_PROGRESS, RELAXMODE_BRIGHTNESS);
		mRelaxModeColorOffset = activityPrefs.getInt(RELAX_COLORTEMP_PROGRESS, RELAXMODE_OFFSET);
		
	}
	
	
	/**
	 * Position 0 is always mapped to id 0 without asking the adapter; every other position is
	 * looked up in the adapter.
	 */
	protected void deviceSelected(int position) {
		if (position == 0) {
			mController.setSelectedDeviceId(0);
			updateControls(0);
		} else {
			int deviceId = mDeviceListAdapter.getItemDeviceId(position);
			mController.setSelectedDeviceId(deviceId);
			updateControls(deviceId);
		}

	}

	/**
	 * Fetches the device's light and power states; a null device is skipped.
	 */
	protected void updateControls(int selectedDeviceId) {
		Device dev = mController.getDevice(selectedDeviceId);

		if (null != dev) {
			LightState lightState = (LightState) dev
					.getState(DeviceState.StateType.LIGHT);
			PowState powerState = (PowState) dev
					.getState(DeviceState.StateType.POWER);
			if (lightState.isStateKnown()) {
			}
		}
	}
	
	/**
	 * Any id other than 65536 is treated as one device. Only a single device that supports model
	 * 0x14 is highlighted in the spinner; groups and unsupported devices leave the spinner as it
	 * is.
	 */
	protected void selectSpinnerDevice()
	{
		int selectedDevice = mController.getSelectedDeviceId();
		if(selectedDevice != 65536)
		{
			Device dev = mController.getDevice(selectedDevice);
			if(dev instanceof SingleDevice)
			{
				SingleDevice singleDev = (SingleDevice)dev;
				if(!singleDev.isModelSupported(0x14))
					return;
				
				//Visually highlight the selected device if multiple devices exist
				mDeviceSpinner.setSelection(mDeviceListAdapter.getDevicePosition(selectedDevice), true);
			}
		}
		else
		{
			//Select all devices if the mesh is selected
			if(mDeviceListAdapter.getCount() > 0)
			{
				// When the spinner is already at position 0, setSelection(0) would not report a
				// new selection, so the controls are updated directly for the first entry.
				if(mDeviceSpinner.getSelectedItemPosition() == 0)
				{
					updateControls(mDeviceListAdapter.getItemDeviceId(0));
				}
				else
				{
					mDeviceSpinner.setSelection(0);
				}
			}
		}
	}

	/**
	 * These accessors expose raw slider progress, without MIN_BRIGHTNESS added; loadCurrentStatus
	 * returns the same value as getCurrentBrightnessProgress.
	 */
	public int getCurrentColortempProgress() {
		return mColorSlider.getProgress();
	}

	public int getCurrentBrightnessProgress() {
		return mBrightSlider.getProgress();
	}

	public int loadCurrentStatus() {
		return mBrightSlider.getProgress();
	}

	/**
	 * Setting progress can fire the slider's change listener, which may send a command to the
	 * light if power is on.
	 */
	public void setCurrentColortempProgress(int progress) {
		mColorSlider.setProgress(progress);
	}

	public void setCurrentBrightnessProgress(int progress) {
		mBrightSlider.setProgress(progress);
	}

	/**
	 * Writes the defaults to preferences with a synchronous commit, then resets the live fields,
	 * so saved and in-memory mode values match afterwards.
	 */
	public void resetValues() {
		SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = activityPrefs.edit();
		editor.putInt(DAYLIGHT_BRIGHTNESS_PROGRESS, DAYLIGHTMODE_BRIGHTNESS);
		editor.putInt(DAYLIGHT_COLORTEMP_PROGRESS, DAYLIGHTMODE_OFFSET);
		editor.putInt(NATURELIGHT_BRIGHTNESS_PROGRESS, NATURELIGHTMODE_BRIGHTNESS);
		editor.putInt(NATURELIGHT_COLORTEMP_PROGRESS, NATURELIGHTMODE_OFFSET);
		editor.putInt(WARMLIGHT_BRIGHTNESS_PROGRESS, WARMLIGHTMODE_BRIGHTNESS);
		editor.putInt(WARMLIGHT_COLORTEMP_PROGRESS, WARMLIGHTMODE_OFFSET);
		editor.putInt(RELAX_BRIGHTNESS_PROGRESS, RELAXMODE_BRIGHTNESS);
		editor.putInt(RELAX_COLORTEMP_PROGRESS, RELAXMODE_OFFSET);
		editor.commit();
		mDayLightModeBrightness = DAYLIGHTMODE_BRIGHTNESS;
		mDayLightModeColorOffset = DAYLIGHTMODE_OFFSET;
		mNatureLightModeBrightness = NATURELIGHTMODE_BRIGHTNESS;
		mNatureLightModeColorOffset = NATURELIGHTMODE_OFFSET;
		mWarmLightModeBrightness = WARMLIGHTMODE_BRIGHTNESS;
		mWarmLightModeColorOffset = WARMLIGHTMODE_OFFSET;
		mRelaxModeBrightness = RELAXMODE_BRIGHTNESS;
		mRelaxModeColorOffset = RELAXMODE_OFFSET;
	}
	
	private boolean mRandomStarted = false;
	private boolean mMoodStarted = false;
	private boolean mSequenceStarted = false;
	// The first progress callback after setup is ignored so no command is sent to the light
	private boolean mFirstBrightness = true;
	/**
	 * Cleared by colorChange's first callback while power is on; a mode button's setProgress can
	 * be that first callback, which is then skipped.
	 */
	private boolean mFirstColor = true;

	protected SeekBar.OnSeekBarChangeListener colorChange = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(mPowerSwitch.isChecked()){
				if(mFirstColor){
					mFirstColor = false;
					return;
				}
				// For example, progress 0 gives rgb(0, 255, 255) and progress 255 gives rgb(255,
				// 0, 255); blue always stays at 255.
				mCurrentColor = Color.rgb(progress, 255-progress, 255);
				mController.setLightColor(mCurrentColor, mBrightSlider.getProgress()+MIN_BRIGHTNESS);
			}
		}
	};

	protected SeekBar.OnSeekBarChangeListener RGBChange = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(mPowerSwitch.isChecked()){
			// Builds the color from the three RGB sliders and sends the brightness progress
			// without MIN_BRIGHTNESS, unlike the other slider callbacks.
			mCurrentColor = Color.rgb(mRedSlider.getProgress(),
					mGreenSlider.getProgress(), mBlueSlider.getProgress());
			
			mController.setLightColor(mCurrentColor, mBrightSlider.getProgress());
			}
		}
	};
	
	protected SeekBar.OnSeekBarChangeListener brightChange = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(mPowerSwitch.isChecked()){
				if(mFirstBrightness){
					mFirstBrightness = false;
					return;
				}
				
				// Each brightness change sends a local power ON before the color command, then
				// resends mCurrentColor at the new level.
				mController.setLocalLightPower(PowerModelApi.PowerState.ON);
				mController.setLightColor(mCurrentColor, progress+MIN_BRIGHTNESS);
			}
		}
	};

	/**
	 * Eleven brightness steps from 0 to 255.
	 */
	private int[] Bright = { 0, 26, 51, 77, 102, 128, 153, 179, 204, 230, 255 };
	private AdapterView.OnItemSelectedListener deviceSelect = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			deviceSelected(position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	protected CompoundButton.OnCheckedChangeListener powerChange = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The power command is sent before the sliders are enabled or disabled. While
			// disabled, the sliders cannot be dragged, and their callbacks check the toggle
			// anyway.
			mController.setLightPower(isChecked?
					PowerModelApi.PowerState.ON
					: PowerModelApi.PowerState.OFF);
			if (isChecked) {
				mColorSlider.setEnabled(true);
				mBrightSlider.setEnabled(true);
			} else {
				mColorSlider.setEnabled(false);
				mBrightSlider.setEnabled(false);
			}
		}
	};

//------------------------------BUTTON LONG CLICK LISTENERS-------------------------------------

	protected View.OnLongClickListener setDayLightModeValues = new View.OnLongClickListener(){
		// Only while power is on, saves the current raw slider positions as this mode's values.
		// Returning true consumes the long press even when power is off, so the short-click
		// handler does not also run.
		public boolean onLongClick (View v){
			if(mPowerSwitch.isChecked()){
				mDayLightModeBrightness = mBrightSlider.getProgress();
				mDayLightModeColorOffset = mColorSlider.getProgress();
				
				SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = activityPrefs.edit();
				editor.putInt(DAYLIGHT_BRIGHTNESS_PROGRESS, mBrightSlider.getProgress());
				editor.putInt(DAYLIGHT_COLORTEMP_PROGRESS, mColorSlider.getProgress());
				// commit writes synchronously, so the saved values are in place before the
				// confirmation toast appears.
				editor.commit();
				
				Toast.makeText(mMainActivity, getString(R.string.mode_setting_changed), Toast.LENGTH_LONG).show();
			}
		return true;
		}
	};
	
	/**
	 * Same as the daylight long click, but saves into the nature-light fields and keys.
	 */
	protected View.OnLongClickListener setNatureLightModeValues = new View.OnLongClickListener(){
		public boolean onLongClick (View v){
			if(mPowerSwitch.isChecked()){
				mNatureLightModeBrightness = mBrightSlider.getProgress();
				mNatureLightModeColorOffset = mColorSlider.getProgress();
				
				SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = activityPrefs.edit();
				editor.putInt(NATURELIGHT_BRIGHTNESS_PROGRESS, mBrightSlider.getProgress());
				editor.putInt(NATURELIGHT_COLORTEMP_PROGRESS, mColorSlider.getProgress());
				editor.commit();
				
				Toast.makeText(mMainActivity, getString(R.string.mode_setting_changed), Toast.LENGTH_LONG).show();
			}
		return true;
		}
	};
	
	/**
	 * Same as the daylight long click, but saves into the warm-light fields and keys.
	 */
	protected View.OnLongClickListener setWarmLightModeValues = new View.OnLongClickListener(){
		public boolean onLongClick (View v){
			if(mPowerSwitch.isChecked()){
				mWarmLightModeBrightness = mBrightSlider.getProgress();
				mWarmLightModeColorOffset = mColorSlider.getProgress();
				
				SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = activityPrefs.edit();
				editor.putInt(WARMLIGHT_BRIGHTNESS_PROGRESS, mBrightSlider.getProgress());
				editor.putInt(WARMLIGHT_COLORTEMP_PROGRESS, mColorSlider.getProgress());
				editor.commit();
				
				Toast.makeText(mMainActivity, getString(R.string.mode_setting_changed), Toast.LENGTH_LONG).show();
			}
		return true;
		}
	};
	
	/**
	 * Same as the daylight long click, but saves into the relax-mode fields and keys.
	 */
	protected View.OnLongClickListener setRelaxModeValues = new View.OnLongClickListener(){
		public boolean onLongClick (View v){
			if(mPowerSwitch.isChecked()){
				mRelaxModeBrightness = mBrightSlider.getProgress();
				mRelaxModeColorOffset= mColorSlider.getProgress();
				
				SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = activityPrefs.edit();
				editor.putInt(RELAX_BRIGHTNESS_PROGRESS, mBrightSlider.getProgress());
				editor.putInt(RELAX_COLORTEMP_PROGRESS, mColorSlider.getProgress());
				editor.commit();
				
				Toast.makeText(mMainActivity, getString(R.string.mode_setting_changed), Toast.LENGTH_LONG).show();
			}
		return true;
		}
	};
	
//------------------------------BUTTON CLICK LISTENERS-------------------------------------
	
    protected View.OnClickListener setDayLightMode = new View.OnClickListener(){
	public void onClick(View v) {
    	if(mPowerSwitch.isChecked()){
		// The mode's color is set here, as the color slider's callback is swallowed the first
		// time and does not fire when the stored value equals the current progress.
		mCurrentColor = Color.rgb(mDayLightModeColorOffset, 255-mDayLightModeColorOffset, 255);
		// mCurrentColor is assigned before the sliders move, so a brightness callback fired by
		// setProgress already sends the mode's color rather than the previous one.
		mColorSlider.setProgress(mDayLightModeColorOffset);
		mBrightSlider.setProgress(mDayLightModeBrightness);
		// Reads the brightness back from the slider, so the value sent is the stored progress plus
		// 20: the default of 70 is sent as 90.
		mController.setLightColor(mCurrentColor, mBrightSlider.getProgress()+MIN_BRIGHTNESS);
    	}//if powerSwitch
	}//onClick
    };
    
    /**
     * Applies the nature-light pair the same way as daylight; the default offset of 170 gives
     * rgb(170, 85, 255).
     */
    protected View.OnClickListener setNatureLightMode = new View.OnClickListener(){
	public void onClick(View v) {
    	if(mPowerSwitch.isChecked()){
		mCurrentColor = Color.rgb(mNatureLightModeColorOffset, 255-mNatureLightModeColorOffset, 255);
		mColorSlider.setProgress(mNatureLightModeColorOffset);
		mBrightSlider.setProgress(mNatureLightModeBrightness);
		mController.setLightColor(mCurrentColor, mBrightSlider.getProgress()+MIN_BRIGHTNESS);
    	}//if powerSwitch
	}//onClick
    };
    
    /**
     * Applies the warm-light pair; the default offset of 0 gives rgb(0, 255, 255).
     */
    protected View.OnClickListener setWarmLightMode = new View.OnClickListener(){
	public void onClick(View v) {
    	if(mPowerSwitch.isChecked()){
		mCurrentColor = Color.rgb(mWarmLightModeColorOffset, 255-mWarmLightModeColorOffset, 255);
		mColorSlider.setProgress(mWarmLightModeColorOffset);
		mBrightSlider.setProgress(mWarmLightModeBrightness);
		mController.setLightColor(mCurrentColor, mBrightSlider.getProgress()+MIN_BRIGHTNESS);
    	}//if powerSwitch
	}//onClick
    };
    
    /**
     * Applies the relax pair; its default brightness of 21 is sent as 41.
     */
    protected View.OnClickListener setRelaxMode = new View.OnClickListener(){
	public void onClick(View v) {
    	if(mPowerSwitch.isChecked()){
		mCurrentColor = Color.rgb(mRelaxModeColorOffset, 255-mRelaxModeColorOffset, 255);
		mColorSlider.setProgress(mRelaxModeColorOffset);
		mBrightSlider.setProgress(mRelaxModeBrightness);
		mController.setLightColor(mCurrentColor, mBrightSlider.getProgress()+MIN_BRIGHTNESS);
    	}//if powerSwitch
	}//onClick
    };
   // ------------------------ TOP BAR BUTTON LISTENERS -------------------------
    protected View.OnClickListener selectGroupListener = new View.OnClickListener() {

		// Shared by the group icon and the group text, so tapping either one opens the group
		// selector.
		public void onClick(View v) {
			mMainActivity.showGroupSelectorFragment();
			
		}
    };
	
	protected View.OnClickListener settingsListener = new View.OnClickListener() {

		public void onClick(View v) {
			mMainActivity.showSettingsFragment();			
		}
		
	};

	/**
	 * Hands a back press to the activity, which then handles it as if the system back key had been
	 * pressed.
	 */
	protected View.OnClickListener goBack = new View.OnClickListener() {
		
		public void onClick(View v) {
			mMainActivity.onBackPressed();
		}
	};
	// ------------------------ END TOP BAR BUTTON LISTENERS -------------------------

}
