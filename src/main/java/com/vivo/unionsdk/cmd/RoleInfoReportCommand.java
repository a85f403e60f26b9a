package com.vivo.unionsdk.cmd;

public class RoleInfoReportCommand extends BaseCommand {
    public static final int ID = 27;

    public RoleInfoReportCommand() {
        super(ID);
    }

    public void setCommandParams(com.vivo.unionsdk.open.VivoRoleInfo info) {
        putAll(info.toMap());
    }
}
