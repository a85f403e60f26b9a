package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public static final int ID = 29;

    public SendCompleteOrderCommand() {
        super(ID);
    }

    public void setParams(String transNos) {
        put("transNos", transNos);
    }
}
