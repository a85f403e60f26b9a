package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {
    public static final int ID = 15;

    public ConfigurationChangedCommand() {
        super(ID);
    }
}
