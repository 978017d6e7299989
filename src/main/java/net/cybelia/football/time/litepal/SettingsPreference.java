package net.cybelia.football.time.litepal;

import org.litepal.crud.DataSupport;

/**
 * One key/value row of SettingsUtils; the columns are "key" and "value".
 */
public class SettingsPreference extends DataSupport {

    private String key;
    private String value;

    public SettingsPreference() {
    }

    public SettingsPreference(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
