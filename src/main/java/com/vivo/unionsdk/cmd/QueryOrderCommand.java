package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {
    public static final int ID = 21;

    public QueryOrderCommand() {
        super(ID);
    }

    public void setParams(String orders) {
        put("orders", orders);
    }
}
