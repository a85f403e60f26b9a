/*
 * Receives the confirm and cancel button clicks from the login tip dialog.
 */
package app.login.ui.listener;

public interface LoginTipListener {
    void onConfirm();

    void onCancel();
}
