package com.vivo.unionsdk.cmd;

public class JumpIndirectCommand extends BaseCommand {
    public static final int ID = 19;

    public JumpIndirectCommand() {
        super(ID);
    }

    public void setParams(com.vivo.unionsdk.open.VivoConstants.JumpType type) {
        put("jumpType", type.name());
    }
}
