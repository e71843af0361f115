/*
 * Lookup table from each NavPattern to the resource ids the UI uses for it: name, small icon, big
 * icon and info text. The table is filled once in a static block when the class loads, and
 * getDisplayValues reads it. Several patterns share the saved-track icons and the track-follow
 * info text.
 */
package com.alvorix.lanvilin.fragments;

import com.lanvilin.gps_guidance.nav.NavPattern;
import com.alvorix.lanvilin.R;

import java.util.HashMap;
import java.util.Map;

public class PatternDisplayValues {

	/**
	 * Filled only in the static block below; the shown code never changes it afterwards.
	 */
	private static final Map<NavPattern, PatternDisplayValues> VALUES = new HashMap<>();

	static {
		VALUES.put(NavPattern.AB_RECENT_ROUTE, new PatternDisplayValues(
				R.string.pattern_manager,
				R.drawable.ic_pattern_recent_used,
				R.drawable.ic_pattern_recent_used_big,
				R.string.pattern_recent_used_info
		));
		VALUES.put(NavPattern.AB_STRAIGHT, new PatternDisplayValues(
				R.string.pattern_ab_straight,
				R.drawable.ic_pattern_ab_straight,
				R.drawable.ic_pattern_ab_straight_big,
				R.string.pattern_ab_straight_info
		));
		VALUES.put(NavPattern.AB_CURVE, new PatternDisplayValues(
				R.string.pattern_ab_curve,
				R.drawable.ic_pattern_ab_curve,
				R.drawable.ic_pattern_ab_curve_big,
				R.string.pattern_ab_curve_info
		));
		VALUES.put(NavPattern.AB_MANUAL, new PatternDisplayValues(
				R.string.pattern_ab_manual,
				R.drawable.ic_pattern_ab_manual,
				R.drawable.ic_pattern_ab_manual_big,
				R.string.pattern_ab_manual_info
		));
		// Both headland patterns share one info string but have their own names and icons.
		VALUES.put(NavPattern.HEADLAND_STRAIGHT, new PatternDisplayValues(
				R.string.pattern_headland_straight,
				R.drawable.ic_pattern_headland_straight,
				R.drawable.ic_pattern_headland_straight_big,
				R.string.pattern_headland_info
		));
		VALUES.put(NavPattern.HEADLAND_CURVE, new PatternDisplayValues(
				R.string.pattern_headland_curve,
				R.drawable.ic_pattern_headland_curve,
				R.drawable.ic_pattern_headland_curve_big,
				R.string.pattern_headland_info
		));
		VALUES.put(NavPattern.MULTI_HEADLAND, new PatternDisplayValues(
				R.string.pattern_multi_headland,
				R.drawable.ic_pattern_multi_headland,
				R.drawable.ic_pattern_multi_headland_big,
				R.string.pattern_multi_headland_info
		));
		VALUES.put(NavPattern.TRACK_FOLLOW, new PatternDisplayValues(
				R.string.pattern_track_follow,
				R.drawable.ic_pattern_saved_track,
				R.drawable.ic_pattern_saved_track_big,
				R.string.pattern_track_follow_info
		));
		// This and the two headland-ring and headland-segment entries below reuse the track-follow
		// icons and info text, differing only in name.
		VALUES.put(NavPattern.RND_LINE_FOLLOW, new PatternDisplayValues(
				R.string.pattern_rnd_line_follow,
				R.drawable.ic_pattern_saved_track,
				R.drawable.ic_pattern_saved_track_big,
				R.string.pattern_track_follow_info
		));

		VALUES.put(NavPattern.HEADLAND_RING, new PatternDisplayValues(
				R.string.pattern_headland_ring_name,
				R.drawable.ic_pattern_saved_track,
				R.drawable.ic_pattern_saved_track_big,
				R.string.pattern_track_follow_info
		));

		VALUES.put(NavPattern.HEADLAND_SEGMENT, new PatternDisplayValues(
				R.string.pattern_headland_segment_name,
				R.drawable.ic_pattern_saved_track,
				R.drawable.ic_pattern_saved_track_big,
				R.string.pattern_track_follow_info
		));
	}

	/** Localized human-friendly name of the pattern */
	public final int nameResId;

	/** Icon of the pattern */
	public final int iconResId;

	/** Bigger icon of the pattern */
	public final int bigIconResId;

	/** Localized hint, describing the pattern type */
	public final int infoResId;

	/**
	 * Returns null for a pattern that has no entry, including a null pattern.
	 */
	public static PatternDisplayValues getDisplayValues(NavPattern pattern) {
		return VALUES.get(pattern);
	}

	/**
	 * Stores resource ids only; callers resolve them through Android resources.
	 */
	public PatternDisplayValues(int nameResId, int iconResId, int bigIconResId, int infoResId) {
		this.nameResId = nameResId;
		this.iconResId = iconResId;
		this.bigIconResId = bigIconResId;
		this.infoResId = infoResId;
	}
}
