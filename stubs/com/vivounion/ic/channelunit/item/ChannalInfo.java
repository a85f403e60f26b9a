package com.vivounion.ic.channelunit.item;

/** Stand-in for the channel reader library's result: the channel read from the APK, or the error. */
public class ChannalInfo {
    private final String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception error) {
        this.channel = channel;
        this.mException = error;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isRight() {
        return mException == null && channel != null && channel.length() > 0;
    }
}
