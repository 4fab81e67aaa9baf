package com.gmail.peterfelixnguyen.guidelights;

import androidx.preference.Preference;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Setting listener for sensor preference, for updating the summary text
 */
class SensorSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    SensorSummaryChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value must be a HashSet of sensor names.
        HashSet<String> sensors = (HashSet) newValue;

        // Update the summary text to list out the selected sensors
        Iterator<String> iter = sensors.iterator();
        String[] elements = new String[sensors.size()];
        int i = 0;
        while (iter.hasNext()) {
            elements[i] = iter.next();
            i++;
        }
        // Order follows HashSet iteration; e.g. {"light"} gives "+ light sensor ", and an empty
        // set gives an empty summary.
        String summary = "";
        for (i = 0; i < elements.length; i++) {
            summary += "+ " + elements[i] + " sensor ";
        }
        preference.setSummary(summary);
        return true;
    }
}
