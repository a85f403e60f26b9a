package app.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.account.callback.ServiceListener;
import app.promo.dialog.PromoDialog;

@ServiceImpl
public class ServiceBridge implements ServiceListener {
    @Override
    public void requestAd(boolean b) {
        PromoDialog.getInstance().requestAd(b);
    }

    @Override
    public void hideDialog() {
        PromoDialog.getInstance().hideDialog();
    }

    @Override
    public void showDialog() {
        if (Build.VERSION.SDK_INT >= 17) {
            PromoDialog.getInstance().showDialog();
        }
    }
}
