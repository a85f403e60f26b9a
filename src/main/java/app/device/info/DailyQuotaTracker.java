/*
 * Enforces payment limits by spending tier, keeping a usage count in SharedPreferences and showing
 * a dialog when a payment would exceed the tier's allowance. loadPrefs must run first, because it
 * opens the preferences file that every other method reads or writes. checkAndPrompt refreshes the
 * count from PayRegistry.current when one is registered, reads the tier once from MmkvPrefs and
 * compares the requested amount with fixed thresholds. onAdEvent records completed orders and
 * resetMonthlyIfNeeded clears the stored count when the calendar month changes.
 */
package app.device.info;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigManager;
import com.jh.wdxxqs.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.device.common.base.pay.PayRegistry;
import app.assets.loader.DeviceUtils2;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadRunner;
import app.assets.loader.MmkvPrefs;
import app.metrics.SdkCore;
import app.device.common.core.config.SdkConfig;

public class DailyQuotaTracker {
    /**
     * Null until loadPrefs assigns it, so calling any preference-backed method earlier throws a
     * NullPointerException.
     */
    public SharedPreferences prefs = null;
    public int dailyUsage = 0;
    /**
     * -1 marks a tier not yet read, so checkAndPrompt loads it lazily; a value that fails to parse
     * leaves it at -1 and it is read again on the next check.
     */
    public int tier = -1;

    public DailyQuotaTracker() {
    }

    /**
     * Only the Calendar.MONTH fields are compared and the year is not consulted; a missing
     * timestamp defaults to now, so the first run never triggers a reset.
     */
    public void resetMonthlyIfNeeded() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);

        int currentMonth = calendar.get(Calendar.MONTH);
        long storedTime = prefs.getLong(XorDecoder.decodeString(new byte[]{}, 133), now);
        calendar.setTimeInMillis(storedTime);
        int storedMonth = calendar.get(Calendar.MONTH);

        if (currentMonth != storedMonth) {
            prefs.edit()
                    .putInt(XorDecoder.decodeString(new byte[]{}, 106), 0)
                    .apply();
            dailyUsage = 0;
        }
    }

    /**
     * Returns true only when a limit applies and the dialog has been queued; paid and the usage
     * counts are compared in hundredths of the displayed unit.
     */
    public boolean checkAndPrompt(int paid) {
        String c = ConfigManager.getConfigValue(XorDecoder.decodeString(new byte[]{}, 110));
        // The check only runs for a differing config value or when the limit is enabled
        if ((c == null || c.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 253))) && !SdkConfig.getInstance().isLimitEnabled()) {
            return false;
        }
        boolean shouldLimit = false;
        String msg = "";
        try {
            // Any failure while reading the registry is swallowed, leaving dailyUsage at its
            // previous value.
            if (PayRegistry.current != null) {
                dailyUsage = PayRegistry.current.getPaidAmount();
            }
        } catch (Throwable e) {
        }
        if (tier == -1) {
            String key;
            String defaultValue;
            // Which MmkvPrefs key and default supply the tier depends on whether this other stored
            // string is empty.
            if (TextUtils.isEmpty(MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 22), ""))) {
                key = StringDecoder.decodeString(new byte[]{}, 132);
                defaultValue = StringDecoder.decodeString(new byte[]{}, 230);
            } else {
                key = XorDecoder.decodeString(new byte[]{}, 210);
                defaultValue = XorDecoder.decodeString(new byte[]{}, 196);
            }
            try {
                tier = Integer.parseInt(MmkvPrefs.getString(key, defaultValue));
            } catch (NumberFormatException e) {
                tier = -1; // no age known: the strictest tier
            }
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(StringDecoder.decodeString(new byte[]{}, 209)).append(dailyUsage).append(StringDecoder.decodeString(new byte[]{}, 44)).append(tier);
        String str1 = logBuilder.toString();
        LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 17), str1);
        // Negative and under-8 tiers are always limited; 8 to 15 allow 5000 per payment and 20000
        // in total; 16 and 17 allow 10000 and 40000; 18 and above are never limited.
        if (tier < 0) {
            shouldLimit = true;
            msg = XorDecoder.decodeString(new byte[]{}, 202);
        } else if (tier < 8) {
            shouldLimit = true;
            msg = XorDecoder.decodeString(new byte[]{},245);
        } else if (tier < 16) {
            // Example: tier 12, dailyUsage 18000, paid 3000 gives 21000, which is over 20000, so
            // the remaining allowance is 2000 and is shown as 2000 / 100 = 20 in the decoded
            // format.
            if (paid > 5000 || dailyUsage + paid > 20000) {
                shouldLimit = true;
                int p;
                // Clamped at zero so an overspent total never shows a negative remainder.
                p = (20000 - dailyUsage) < 0 ? 0 : (20000 - dailyUsage);
                DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{},180));
                String mm = df.format((float) p / 100);
                msg = StringDecoder.decodeString(new byte[]{},32) + mm + XorDecoder.decodeString(new byte[]{}, 202);
            }
        } else if (tier < 18) {
            if (paid > 10000 || dailyUsage + paid > 40000) {
                shouldLimit = true;
                int p;
                p = (40000 - dailyUsage) < 0 ? 0 : (40000 - dailyUsage);
                DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{},237));
                String mm = df.format((float) p / 100);
                msg = XorDecoder.decodeString(new byte[]{}, 136) + mm + StringDecoder.decodeString(new byte[]{}, 175);
            }
        } else { //不限制
            shouldLimit = false;
        }
        if (shouldLimit) {
            showLimitDialog(msg);
            return true;
        }
        return false;
    }

    /**
     * Updates the in-memory count and both stored counters, each through its own edit and apply.
     */
    public void addUsage(int xpay) {
        dailyUsage += xpay;
        prefs.edit().putInt(XorDecoder.decodeString(new byte[]{},23), (getDailyUsage() + xpay)).apply();
        prefs.edit().putInt(StringDecoder.decodeString(new byte[]{},253), (getMonthlyUsage() + xpay)).apply();
    }

    public int getDailyUsage() {
        return dailyUsage;
    }


    public void loadPrefs(String name) {
        prefs = PayManager.getSharedInstance().getApplication().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Restores the stored count before the monthly check, so a month change resets it to zero.
        dailyUsage = prefs.getInt(XorDecoder.decodeString(new byte[]{},204), 0);
        resetMonthlyIfNeeded();
    }

    public int getMonthlyUsage() {
        return prefs.getInt(XorDecoder.decodeString(new byte[]{},40), 0);
    }

    /**
     * Only orders with status 0 are counted; their retry count is the amount added, the time is
     * stored, and the registry total is then taken back as dailyUsage.
     */
    public void onAdEvent(PayOrder ad) {
        resetMonthlyIfNeeded();
        if (ad.getStatus() == 0) {
            addUsage(ad.getRetryCount());
            prefs.edit().putLong(XorDecoder.decodeString(new byte[]{},140), System.currentTimeMillis()).apply();
            try {
                if (PayRegistry.current != null) {
                    PayRegistry.current.addPaidAmount(ad.getRetryCount());
                    dailyUsage = PayRegistry.current.getPaidAmount();
                }
            } catch (Throwable e) {
            }
        }
    }

    public final void showLimitDialog(String msg) {
        // Posted to the main thread because dialogs and views must be built there, whichever
        // thread calls this method.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog pingFenDialog = new Dialog(SdkCore.sharedInstance().getContext(), R.style.mma);
                // Back closes the dialog but a touch outside does not.
                pingFenDialog.setCancelable(true);
                pingFenDialog.setCanceledOnTouchOutside(false);
                Window window = pingFenDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the window wraps
                        // its content and sits centred.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout pingFenView = (LinearLayout) LayoutInflater.from(SdkCore.sharedInstance().getContext()).inflate(R.layout.x53, null);
                TextView contentView = (TextView) pingFenView.findViewById(R.id.tv_content);
                TextView confirmView = (TextView) pingFenView.findViewById(R.id.tv_OK);
                int nWidth = DeviceUtils2.getScreenSize(SdkCore.sharedInstance().getContext()).getWidth();
                int nHeight = -2;
                // The content width is four fifths of the screen width, for example 864 pixels on
                // a screen 1080 pixels wide.
                pingFenDialog.setContentView(pingFenView, new LinearLayout.LayoutParams(4 * nWidth / 5, nHeight));

                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pingFenDialog.cancel();
                    }
                });
                contentView.setText(msg);
                pingFenDialog.show();
            }
        });
    }

}
