package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.jh.wdxxqs.vivo.R;
import com.sdkbridge.SdkBridge;

import app.assets.loader.PrefsHelper;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.j75, null);
        view.findViewById(R.id.nmz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean2(XorDecoder.decodeString(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 6), true);
                SdkBridge.sendEvent(StringDecoder.decodeString(new byte[]{}, 122));
                ConfirmDialog.this.dismiss();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
