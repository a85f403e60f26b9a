package com.vivo.unionsdk;

public class ChannelStore {
}
