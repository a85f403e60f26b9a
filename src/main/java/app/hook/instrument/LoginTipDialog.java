/*
 * Shows a centred dialog with two buttons and passes their clicks to a LoginTipListener. Back
 * presses and outside touches do not close it, so the only way out is through one of the buttons.
 */
package app.hook.instrument;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.jh.wdxxqs.vivo.R;

import app.login.ui.listener.LoginTipListener;

public class LoginTipDialog extends Dialog implements View.OnClickListener {

    public LoginTipListener listener;

    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.cjz);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        // These two ids are the only views onClick tells apart, so they must match the ids checked
        // in its branches.
        findViewById(R.id.cb9).setOnClickListener(this);
        findViewById(R.id.pmz).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setListener(LoginTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // 禁止backPress
    }

    @Override
    public void onClick(View view) {
        // Confirm only notifies the listener and leaves the dialog showing, so the listener
        // decides whether to dismiss it.
        if (view.getId() == R.id.cb9) {
            if (listener != null) {
                listener.onConfirm();
            }
        }else if (view.getId() == R.id.pmz) {
            // Cancel dismisses the dialog only when a listener is set, and only after notifying
            // it; with no listener the dialog stays open.
            if (listener != null) {
                listener.onCancel();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * Returning false reports every touch as unhandled, so the Dialog base handling, including
     * cancel on outside touch, is not run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
