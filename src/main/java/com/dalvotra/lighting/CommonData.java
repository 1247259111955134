/*
 * Holds the white icons for groups, one entry per icon id in order; a group's icon id is wrapped
 * into these fifteen entries, so the top bar test expects id 29 to show index 14 (29 mod 15), the
 * parking icon.
 */
package com.dalvotra.lighting;

public class CommonData {
	/**
	 * The white group icons, in the order of a group's icon id.
	 */
	public static final int[] WHITE_ICON_RESOURCE_IDS = {
			R.drawable.white_icon_1_all_lights,
			R.drawable.white_icon_2_living_room,
			R.drawable.white_icon_3_bedroom,
			R.drawable.white_icon_4_guest_room,
			R.drawable.white_icon_5_kids_room,
			R.drawable.white_icon_6_study,
			R.drawable.white_icon_7_kitchen,
			R.drawable.white_icon_8_dining_room,
			R.drawable.white_icon_9_bar,
			R.drawable.white_icon_10_sidewalk,
			R.drawable.white_icon_11_toilet,
			R.drawable.white_icon_12_bathroom,
			R.drawable.white_icon_13_dress_room,
			R.drawable.white_icon_14_stairs,
			R.drawable.white_icon_15_parking };
}
