/*
 * Dex class loader that can send class lookups to a second loader set after construction. When
 * that loader is set, names with one fixed prefix go straight to it. Any other name goes through
 * the normal dex and parent lookup first and reaches the second loader only if that lookup throws.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class FallbackClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public FallbackClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader loader) {
        this.fallbackLoader = loader;
    }

    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // All three conditions must hold; a null or empty name skips the shortcut and takes the
        // normal path.
        if (this.fallbackLoader != null && !TextUtils.isEmpty(className) && className.startsWith(StringDecoder.decodeString(new byte[]{}, 188))) {
            return this.fallbackLoader.loadClass(className);
        } else {
            try {
                // Throwable is caught, so linkage errors as well as ClassNotFoundException send
                // the lookup on to the second loader.
                return super.loadClass(className, resolve);
            } catch (Throwable e) {
                String msg = XorDecoder.decodeString(new byte[]{}, 80) + className;
                LOG.d(XorDecoder.decodeString(new byte[]{}, 207), msg);
                return this.fallbackLoader.loadClass(className);
            }
        }
    }
}
