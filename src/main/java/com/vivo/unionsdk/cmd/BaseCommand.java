package com.vivo.unionsdk.cmd;

public abstract class BaseCommand {
}
