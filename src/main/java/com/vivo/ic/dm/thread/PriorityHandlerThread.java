/*
 * A HandlerThread whose priority is fixed when it is built: the one-argument constructor picks it
 * from the shared PriorityThread.highPriority flag, and the two-argument one uses the priority it
 * is given.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PriorityHandlerThread extends HandlerThread {

    private static final String tag =null;;

    public PriorityHandlerThread(String name){
        super(name, isHighPriority(name) ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Logs the flag with the thread name and returns it; the flag is read only here, so a later
     * change to it does not affect a thread already built.
     */
    private static boolean isHighPriority(String name) {
        boolean hp = PriorityThread.highPriority;
        String text = StringDecoder.decodeString(new byte[]{},29) + hp + StringDecoder.decodeString(new byte[]{},5) + name;
        VLog.d(XorDecoder.decodeString(new byte[]{},174), text);
        return hp;

    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

}
