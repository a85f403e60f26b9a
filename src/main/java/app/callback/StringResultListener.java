package app.callback;

public interface StringResultListener {
    /**
     * Called when the result is ready.
     * @param result result
     */
    void onResult(String result);
}
