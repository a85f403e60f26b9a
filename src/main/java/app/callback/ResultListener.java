/*
 * Single-method callback that receives a ResultData object.
 */
package app.callback;

public interface ResultListener {
    void onResult(ResultData resultData);
}
