/*
 * Supplies a fixed provider table built once at class load: each interface class maps to a
 * SparseArray of implementations keyed by an int tag.
 */
package com.welnofen.providers;

import android.util.SparseArray;

import java.util.HashMap;

import core.sdk.base.lib.provider.ProviderSource;
import app.account.callback.LoginResultService;
import app.login.service.LoginTipServiceImpl;

/**
 * 每个模块的提供者和抽象或者接口
 * key----> 抽象或者接口
 * value ---> SparseArray<Object>
 *               -----> key int 标记
 *               -----> value  提供者
 */
public final class ProviderRegistry implements ProviderSource {

    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> setProviders = new SparseArray<>();
        // Tag 0 holds the only implementation registered for LoginResultService.
        setProviders.put(0, new LoginTipServiceImpl());
        providers.put(LoginResultService.class, setProviders);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        // Returns the shared static map itself, not a copy.
        return providers;
    }
}
