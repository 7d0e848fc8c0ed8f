/*
 * Stores the controller's settings in a private SharedPreferences file: minimum, maximum and start
 * values for four channels, plus an IP address, a port, an initialized marker and a vibration
 * flag. Every string setting is read through getValue and written through setValue, so an unset
 * key reads back as an empty string and every write is applied asynchronously. The vibration flag
 * is kept as a boolean under its own key and defaults to false. isInitialized tests only whether
 * the marker key exists, so any call to setInitialized makes it true.
 */
package com.fenmevo.wifirccontroller.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmevo.wifirccontroller.core.Constants;

public class SettingsPrefs {
    /**
     * The one preferences handle, opened in the constructor and shared by every accessor.
     */
    private SharedPreferences settingsPrefs;

    /**
     * Opens the file in MODE_PRIVATE under the name in Constants; instances created with the same
     * name read and write the same stored settings, so changes made through one are seen by the
     * others.
     */
    public SettingsPrefs(Context context) {
        // Restore preferences
        settingsPrefs = context.getSharedPreferences(Constants.SETTINGS_PREF_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Checks contains first, so a key that was never written yields an empty string instead of
     * going to getString.
     */
    private String getValue(String _key) {
        String storedValue = "";
        if (settingsPrefs.contains(_key)) {
            storedValue = settingsPrefs.getString(_key, Constants.UNKNOWN);

        }
        return storedValue;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get sees the new value but no success or failure is reported.
     */
    private void setValue(String _key, String _value) {
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putString(_key, _value);
        editor.apply();
    }

    public String getCh1MaxValue() {
        return getValue(Constants.SETTINGS_PREF_CH1_MAX_VALUE);
    }

    public String getCh1MinValue() {
        return getValue(Constants.SETTINGS_PREF_CH1_MIN_VALUE);
    }

    public String getCh1StartValue() {
        return getValue(Constants.SETTINGS_PREF_CH1_START_VALUE);
    }

    public String getCh2MaxValue() {
        return getValue(Constants.SETTINGS_PREF_CH2_MAX_VALUE);
    }

    public String getCh2MinValue() {
        return getValue(Constants.SETTINGS_PREF_CH2_MIN_VALUE);
    }

    public String getCh2StartValue() {
        return getValue(Constants.SETTINGS_PREF_CH2_START_VALUE);
    }

    public String getCh3MaxValue() {
        return getValue(Constants.SETTINGS_PREF_CH3_MAX_VALUE);
    }

    public String getCh3MinValue() {
        return getValue(Constants.SETTINGS_PREF_CH3_MIN_VALUE);
    }

    public String getCh3StartValue() {
        return getValue(Constants.SETTINGS_PREF_CH3_START_VALUE);
    }

    public String getCh4MaxValue() {
        return getValue(Constants.SETTINGS_PREF_CH4_MAX_VALUE);
    }

    public String getCh4MinValue() {
        return getValue(Constants.SETTINGS_PREF_CH4_MIN_VALUE);
    }

    public String getCh4StartValue() {
        return getValue(Constants.SETTINGS_PREF_CH4_START_VALUE);
    }

    public String getIPAddress() {
        return getValue(Constants.SETTINGS_PREF_IPADDRESS);
    }

    /**
     * Returns the stored marker text, or an empty string when the marker was never set.
     */
    public String getInitialized() {
        return getValue(Constants.SETTINGS_PREF_INITIALIZED);
    }

    public String getPort() {
        return getValue(Constants.SETTINGS_PREF_PORT);
    }

    /**
     * Presence alone decides the result: after setInitialized(""), getInitialized returns "" yet
     * this returns true.
     */
    public boolean isInitialized() {
        return settingsPrefs.contains(Constants.SETTINGS_PREF_INITIALIZED);
    }

    public void setCh1MaxValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH1_MAX_VALUE, _value);
    }

    public void setCh1MinValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH1_MIN_VALUE, _value);
    }

    public void setCh1StartValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH1_START_VALUE, _value);
    }

    public void setCh2MaxValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH2_MAX_VALUE, _value);
    }

    public void setCh2MinValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH2_MIN_VALUE, _value);
    }

    public void setCh2StartValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH2_START_VALUE, _value);
    }

    public void setCh3MaxValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH3_MAX_VALUE, _value);
    }

    public void setCh3MinValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH3_MIN_VALUE, _value);
    }

    public void setCh3StartValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH3_START_VALUE, _value);
    }

    public void setCh4MaxValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH4_MAX_VALUE, _value);
    }

    public void setCh4MinValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH4_MIN_VALUE, _value);
    }

    public void setCh4StartValue(String _value) {
        setValue(Constants.SETTINGS_PREF_CH4_START_VALUE, _value);
    }

    public void setIPAddress(String _value) {
        setValue(Constants.SETTINGS_PREF_IPADDRESS, _value);
    }

    public void setInitialized(String _value) {
        setValue(Constants.SETTINGS_PREF_INITIALIZED, _value);
    }

    public void setVibration(boolean _value) {
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean(Constants.SETTINGS_VIBRATE, _value);
        editor.apply();
    }

    /**
     * Returns false both when the flag was never stored and when it was stored as false.
     */
    public boolean getVibration() {
        boolean vibrationValue = false;
        if (settingsPrefs.contains(Constants.SETTINGS_VIBRATE)) {
            vibrationValue = settingsPrefs.getBoolean(Constants.SETTINGS_VIBRATE, false);
        }
        return vibrationValue;
    }

    public void setPort(String _value) {
        setValue(Constants.SETTINGS_PREF_PORT, _value);
    }

}
