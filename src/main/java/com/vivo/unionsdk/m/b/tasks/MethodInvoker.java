/*
 * Pairs a reflected Method with its arguments so a call can be recorded now and run later on a
 * target object. invoke logs success or failure. Any Throwable from the call, including
 * reflection's wrapper exception, goes to the proxy client's onCrash unless the method's name
 * equals one decoded name.
 */
package com.vivo.unionsdk.m.b.tasks;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class MethodInvoker {
    private Object[] args;
    private Method method;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object obj) {
        try {
            this.method.invoke(obj, this.args);
            LOG.d(XorDecoder.decodeString(new byte[]{}, 82), XorDecoder.decodeString(new byte[]{}, 166) + this.method.getName());
        } catch (Throwable th) {
            String str = XorDecoder.decodeString(new byte[]{}, 183) + this.method.getName();
            LOG.d(XorDecoder.decodeString(new byte[]{}, 140), str);
            str = this.method.getName();
            if (!StringDecoder.decodeString(new byte[]{}, 199).equals(str)) {
                SdkManager.getInstance().getProxyClient().onCrash(th);
            }
        }
    }
}
