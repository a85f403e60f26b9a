/*
 * Shows a dialog where the user types a redemption code. onCreate builds the content from a
 * layout, sizes the window to 90% of screen width and lets outside touches cancel it. A tap on the
 * confirm image passes a non-empty code to the registered UseCdkeyListener, and a tap on the close
 * image dismisses the dialog; with no listener set, a confirmed code is dropped.
 */
package app.lifecycle2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import com.jh.wdxxqs.vivo.R;

public class CdkeyDialog extends Dialog implements View.OnClickListener {
    public ImageView closeView;
    public EditText cdkeyInput;
    public ImageView confirmView;
    public LayoutInflater inflater;
    public UseCdkeyListener listener;

    public CdkeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run before setWidthRatio so the window already holds content; the transparent
     * background replaces the theme's window background behind the inflated layout.
     */
    public void initView() {
        Context context = getContext();
        context.getPackageName();
        inflater =(LayoutInflater)context.getSystemService(XorDecoder.decodeString(new byte[]{}, 121));
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.jij,null);
        closeView = view.findViewById(R.id.b1j);
        cdkeyInput = view.findViewById(R.id.ml_);
        confirmView = view.findViewById(R.id.q4y);
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(UseCdkeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every tap on either button first fades the tapped view from transparent to opaque over
        // 300 ms, before the id is checked.
        ObjectAnimator.ofFloat(v,View.ALPHA,0f,1f).setDuration(300).start();
        if (v.getId() == R.id.q4y) {
            String code = cdkeyInput.getText().toString();
            // Null or zero-length text shows a short toast and returns without calling the
            // listener; whitespace-only text counts as non-empty and is passed on.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(),StringDecoder.decodeString(new byte[]{}, 248),Toast.LENGTH_SHORT).show();
                return;
            }
            if(listener != null) listener.startUseCDKey(code);
        } else if (v.getId() == R.id.b1j) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);

    }
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The int cast truncates, e.g. a 1080 px wide screen with ratio 0.9 gives 972 px; the
        // height follows the content.
        params.width = (int) ((double) dm.widthPixels * ratio);
        window.setAttributes(params);
    }

    /**
     * The dialog stays open after a confirm, so the implementer decides when to dismiss it.
     */
    public interface UseCdkeyListener {
        void startUseCDKey(String code);
    }
}
