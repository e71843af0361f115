/*
 * Concrete preferences screen fragment that adds nothing to its inherited base behavior.
 */
package com.lanvilin.gps_guidance.fragment;

import com.lanvilin.gps_guidance.ui.settings.PreferencesMainFragmentBase;

public class PreferencesMainFragment extends PreferencesMainFragmentBase { }
