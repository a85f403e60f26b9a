/*
 * A Thread that checks the shared highPriority flag when run() begins and, if it is set, changes
 * its own OS priority before running its target; the constructors only forward to Thread's.
 */
package com.vivo.ic.dm.thread;

import com.vivo.ic.VLog;

import app.device.codec.XorDecoder;

public class PriorityThread extends Thread {

    private static final String tag = XorDecoder.decodeString(new byte[]{},138);

    public PriorityThread() {
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }


    /**
     * Public, mutable and shared by every PriorityThread and PriorityHandlerThread; it is read at
     * run start or at construction, so changing it leaves threads already running or built as they
     * are.
     */
    public static boolean highPriority;

    @Override
    public void run() {
        if (highPriority) {
            try {
                // The one-argument setThreadPriority applies to the calling thread, which here is
                // this thread; a failure is only logged and the target still runs.
                android.os.Process.setThreadPriority(10);
            } catch (Exception e) {
                String text = XorDecoder.decodeString(new byte[]{},162) + e.getMessage();
                VLog.i(XorDecoder.decodeString(new byte[]{},44), text);
            }
        }

        super.run();
    }
}
