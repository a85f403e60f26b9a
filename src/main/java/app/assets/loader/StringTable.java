package app.assets.loader;

// Preference keys under which the attribution answer's location is kept.
public class StringTable {
    public static final String keyProvince = "attr_province";
    public static final String keyIp = "attr_ip";
    public static final String keyCountry = "attr_country";
}
