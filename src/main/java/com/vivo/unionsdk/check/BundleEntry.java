package com.vivo.unionsdk.check;

/** A meta-data entry: its name and expected value. */
public class BundleEntry extends ComponentEntry {
    private final String value;

    public BundleEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
