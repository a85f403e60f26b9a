/*
 * Builds and posts one device-info report for a DeviceIdManager.Task. On run it refreshes the
 * task's payload and app key from the task's providers when they are set, builds a Request from
 * that app key plus the global option's app key and channel, and posts the payload bytes through a
 * new HttpSender so that the task's response callback gets the reply.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.network.HttpSender;
import com.vivo.mobilead.antifraud.network.Request;
import com.vivo.mobilead.antifraud.threads.ThreadTask;

import app.device.codec.XorDecoder;

public final class DeviceIdManager$Task$1 extends ThreadTask {private
    DeviceIdManager.Task task;
    public DeviceIdManager$Task$1(DeviceIdManager.Task task, boolean enable, int
            threadType, boolean onlyAdd, long delayTime, boolean sequential) {
        super(enable, threadType, false, 0L, false);
        this.task = task;
    }

    @Override
    public final void run() {
        // Any exception, including a null payload reaching contains, ends the run with no request
        // sent and no callback invoked.
        try {
            if (DeviceIdManager.Task.getDeviceInfoProvider(task) != null) {
                DeviceIdManager.Task.setPayload(task, DeviceIdManager.Task.getDeviceInfoProvider(task).getDeviceInfo());
            }
            if (DeviceIdManager.Task.getAppIdProvider(task) != null) {
                DeviceIdManager.Task.setAppKey(task, DeviceIdManager.Task.getAppIdProvider(task).getAppId());
            }
            Request request = Request.create(DeviceIdManager.Task.getAppKey(task), VivoAntiFraud.option.getAppKey(), VivoAntiFraud.option.getChannel());
            // The protocol flag handed to post is true only when the payload contains a fixed
            // decoded marker string.
            boolean isVivoProtocol = DeviceIdManager.Task.getPayload(task).contains(XorDecoder.decode(new byte[]{}, 116));
            new HttpSender().setRequest(request).post(DeviceIdManager.Task.getPayload(task)
                    .getBytes(XorDecoder.decode(new byte[]{}, 113)),
                    isVivoProtocol,
                    null,
                    task.request);
        } catch (Exception e) {
        }
    }
}
