// Stand-in for the repackaged animation library's result listener.
package com.vivo.mobilead.lottie;

public interface LottieListener<T> {
    void onResult(T result);
}
