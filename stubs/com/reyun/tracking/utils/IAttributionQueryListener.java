// Stand-in for the Reyun tracking SDK's attribution callback.
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int res, String str);
}
