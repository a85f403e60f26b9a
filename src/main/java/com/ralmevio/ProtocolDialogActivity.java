/*
 * Shows a consent screen whose text carries tappable link spans and whose close, negative and
 * positive buttons choose between agreeing and declining. onCreate fills the layout from
 * ConfigManager values (feature tags, button mode, and an optional string that picks between two
 * text variants) and reads an int extra into companyIndex, which every link handler passes to
 * PayConfig. Button taps reach onClick and are told apart by the Integer tag each button carries.
 * Agreeing calls markShown and then the listener's onAgreed, declining calls clearShown and then
 * onDeclined, and both finish the activity. For some codes from getAgreementFlag, a decline first
 * opens a second, non-cancelable dialog that hides the root view until one of its buttons restores
 * it or ends the activity.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.wdxxqs.vivo.R;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.assets.loader.DeviceUtils;
import app.assets.loader.LogUtils;
import app.config.remote.ConfigManager;
import app.metrics.StatsReporter;
import app.upload.PayConfig;
import app.util.AppHelper;
import app.util.dialog.CenteredDialog;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView ageAppropriateTips;
    /**
     * Assigned anew on each showCancelDialog call and read back by that dialog's own click
     * listeners to cancel it.
     */
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Made INVISIBLE while the cancel dialog is up and VISIBLE again when that dialog returns to
     * the main screen.
     */
    private View rootView = null;

    /**
     * Button mode read in onCreate; it picks the age tip image and is passed to getButtonText when
     * the tip is tapped.
     */
    public int flag = 0;

    /**
     * Taken from the launching intent's int extra (0 when absent) and handed to PayConfig by every
     * link span's onClick.
     */
    public int companyIndex = 0;

    private final String TAG = StringDecoder.decodeString(new byte[]{}, 63);

    /**
     * Returning false reports touches that no child view consumed as unhandled, so the activity
     * takes no action on them.
     */
    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Decline path shared by the close button, the negative button and the cancel dialog's
     * negative button for codes 3 and 6. clearShown runs before the listener is told, and finish
     * ends the screen either way.
     */
    private void closeDialog() {
        AppHelper.getInstance(this).clearShown();
        if (AppHelper.getInstance(this).listener != null) {
            AppHelper.getInstance(this).listener.onDeclined();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog around layout z7 with the variant-1 link text. A listener is
     * attached only when non-null, so a null leaves that button or icon without a handler.
     */
    private Dialog createMyDialog(Context context, String title, String positiveBtnText, String negativeBtnText, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener, View.OnClickListener closeIvClickListener) {
        Dialog dialog = new CenteredDialog(context, 330.0f, -2.0f, R.layout.z7, R.style.a6k);
        dialog.setContentView(R.layout.z7);
        TextView contentTv = (TextView) dialog.findViewById(R.id.wyq);
        Button positiveBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button negativeBtn = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeIv = (AppCompatImageView) dialog.findViewById(R.id.nqi);
        // LinkMovementMethod lets taps reach the ClickableSpan onClick methods; without it the
        // spans would be drawn but never respond.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveBtn.setText(positiveBtnText);
        negativeBtn.setText(negativeBtnText);
        if (positiveClickListener != null) {
            positiveBtn.setOnClickListener(positiveClickListener);
        }
        if (negativeClickListener != null) {
            negativeBtn.setOnClickListener(negativeClickListener);
        }
        if (closeIvClickListener != null) {
            closeIv.setOnClickListener(closeIvClickListener);
        }
        return dialog;
    }

    // Builds the agreement text with clickable links; the span offsets differ
    // between the main dialog (0) and the cancel dialog (1).
    private SpannableStringBuilder createSpannableString(int i) {
        // Whether this value is empty selects both the text resource and whether a third link span
        // is added.
        String softImp = ConfigManager.getInstance().getRefreshInterval();
        String text = TextUtils.isEmpty(softImp) ? getResources().getString(R.string.j4c) : getResources().getString(R.string.aqa);
        // Offsets for variant 0 give links at [7,13) and [14,20), plus [21,29) for the third.
        // Variant 1 gives [2,6), [7,11) and [12,18). They are fixed character positions, so the
        // string resources must keep the link words at exactly these indices or setSpan will mark
        // the wrong text or throw IndexOutOfBoundsException.
        int secondStart = 14;
        int thirdStart = 21;
        int thirdLength = 8;
        int linkLength = 6;
        int firstStart;
        if (i == 1) {
            text = TextUtils.isEmpty(softImp) ? getResources().getString(R.string.fco) : getResources().getString(R.string.pf1);
            firstStart = 2;
            thirdStart = 12;
            secondStart = 7;
            thirdLength = 6;
            linkLength = 4;
        } else {
            firstStart = 7;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        if (TextUtils.isEmpty(softImp)) {
            // Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. With an empty value only two colour
            // spans are set, matching the two clickable spans added below.
            ssb.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 182))), firstStart, firstStart + linkLength, 34);
            ssb.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 41))), secondStart, secondStart + linkLength, 34);
        } else {
            ssb.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 117))), firstStart, firstStart + linkLength, 34);
            ssb.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 82))), secondStart, secondStart + linkLength, 34);
            ssb.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 101))), thirdStart, thirdStart + thirdLength, 34);
        }
        // First link: updateDrawState sets its own colour and turns off the default underline. A
        // tap reports an event and then calls startRecharge with companyIndex.
        ssb.setSpan(new ClickableSpan() {

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 74)));
                ds.setUnderlineText(false);
            }

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                StatsReporter.sendEventName(XorDecoder.decodeString(new byte[]{}, 33));
                PayConfig.create().startRecharge(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
            }
        }, firstStart, firstStart + linkLength, 0);
        // Second link over [secondStart, secondStart+linkLength). Here the PayConfig call comes
        // before the event report, the reverse of the first link.
        ssb.setSpan(new ClickableSpan() {

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 53)));
                ds.setUnderlineText(false);
            }

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                PayConfig.create().startPayment(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                StatsReporter.sendEventName(XorDecoder.decodeString(new byte[]{}, 214));
            }
        }, secondStart, linkLength + secondStart, 0);
        // The third link exists only in the non-empty variant, the same case in which the third
        // colour span was set above.
        if (!TextUtils.isEmpty(softImp)) {
            ssb.setSpan(new ClickableSpan() {

                @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 118)));
                    ds.setUnderlineText(false);
                }

                @Override // android.text.style.ClickableSpan
                public void onClick(View view) {
                    PayConfig.create().openDirect(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                    StatsReporter.sendEventName(XorDecoder.decodeString(new byte[]{}, 78));
                }
            }, thirdStart, thirdLength + thirdStart, 0);
        }
        return ssb;
    }

    /**
     * Maps a result code of -1 to 6 and passes any other value through. Codes 4, 5 and 6 show the
     * negative button. The close button opens the cancel dialog for codes 2, 3, 5 and 6, and the
     * negative button does so for 5 and 6. For example, -1 becomes 6, so both buttons lead to the
     * cancel dialog, whose negative button then declines.
     */
    private int getAgreementFlag() {
        int errCode = PayConfig.create().getResultCode();
        if (errCode == -1) {
            return 6;
        }
        return errCode;
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(Bundle savedInstanceState) {
        // When the app targets API 28 or higher and the device runs API 26 or 27, the orientation
        // request is skipped and only a debug line is logged.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 125));
        } else {
            setRequestedOrientation(ConfigManager.getInstance().getOrientation());
        }
        // Runs ahead of super.onCreate and setContentView, so the fullscreen setup is applied
        // before any content is attached.
        ConfigManager.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        this.rootView = findViewById(R.id.ftz);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; gravity 17 is Gravity.CENTER.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
        TextView xaTv = (TextView) findViewById(R.id.xm);
        final TextView xeTv = (TextView) findViewById(R.id.e0_);
        TextView phoneTv = (TextView) findViewById(R.id.h5p);
        // All three views start GONE (8) and are shown (0) only when a feature tag matches, or for
        // xeTv when there are no tags.
        xaTv.setVisibility(8);
        xeTv.setVisibility(8);
        phoneTv.setVisibility(8);
        String[] featureTags = ConfigManager.getInstance().getFeatureTags();
        // Each tag is checked against three substrings, so one tag can reveal several views. A
        // repeated match only sets the same text again.
        if (featureTags != null && featureTags.length > 0) {
            int i = 0;
            while (i < ConfigManager.getInstance().getFeatureTags().length) {
                String label = ConfigManager.getInstance().getFeatureTags()[i];
                if (label.contains(XorDecoder.decodeString(new byte[]{}, 156))) {
                    xeTv.setVisibility(0);
                    xeTv.setText(getResources().getString(R.string.xpc) + getResources().getString(R.string.xar));
                }
                if (label.contains(XorDecoder.decodeString(new byte[]{}, 138))) {
                    xaTv.setVisibility(0);
                    xaTv.setText(getResources().getString(R.string.b0a) + getResources().getString(R.string.rps));
                }
                if (label.contains(StringDecoder.decodeString(new byte[]{}, 92))) {
                    phoneTv.setVisibility(0);
                    phoneTv.setText(getResources().getString(R.string.f3z) + getResources().getString(R.string.q_6));
                }
                i++;
            }
        } else {
            xeTv.setVisibility(0);
            xeTv.setText(getResources().getString(R.string.xpc) + getResources().getString(R.string.xar));
        }
        this.companyIndex = getIntent().getIntExtra(StringDecoder.decodeString(new byte[]{}, 26), 0);
        TextView contentTv = (TextView) findViewById(R.id.fh5);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The main screen uses variant 0 of the link text; the cancel dialog uses variant 1.
        contentTv.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = (Button) findViewById(R.id.m7x);
        // Tags 1, 3 and 2 select the close, negative and positive branches of onClick. The age tip
        // has no tag, so its taps fall to the id check there.
        this.closeBtn.setTag(1);
        this.nagativeBtn = (Button) findViewById(R.id.e8k);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = (Button) findViewById(R.id.bia);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = (ImageView) findViewById(R.id.gjc);
        LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 107), StringDecoder.decodeString(new byte[]{}, 54) + ConfigManager.getInstance().getButtonMode());
        this.flag = ConfigManager.getInstance().getButtonMode();
        // Modes 1 to 3 each show a different tip image; any other value hides the tip.
        switch (this.flag) {
            case 1:
                this.ageAppropriateTips.setVisibility(0);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.yll));
                break;
            case 2:
                this.ageAppropriateTips.setVisibility(0);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ynj));
                break;
            case 3:
                this.ageAppropriateTips.setVisibility(0);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ouc));
                break;
            default:
                this.ageAppropriateTips.setVisibility(8);
                break;
        }
        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        int code = getAgreementFlag();
        if (code == 4 || code == 5 || code == 6) {
            this.nagativeBtn.setVisibility(0);
        } else {
            this.nagativeBtn.setVisibility(8);
        }
        DeviceUtils.setImmersiveMode(this);
        StatsReporter.sendEventName(XorDecoder.decodeString(new byte[]{}, 78));
    }

    @Override
    public void onClick(View view) {
        // Tags are set as autoboxed ints, so a non-null tag is cast to Integer. Only a view
        // without a tag reaches the id branch.
        Object object = view.getTag();
        if (object != null) {
            switch (((Integer) object).intValue()) {
                case 1:
                    StatsReporter.sendEventName(StringDecoder.decodeString(new byte[]{}, 32));
                    int code = getAgreementFlag();
                    // Codes 2, 3, 5 and 6 ask for confirmation through the cancel dialog; any
                    // other code declines at once.
                    if (code == 2 || code == 3 || code == 5 || code == 6) {
                        showCancelDialog(code);
                        return;
                    } else {
                        closeDialog();
                        return;
                    }
                case 2:
                    StatsReporter.sendEventName(StringDecoder.decodeString(new byte[]{}, 7));
                    // Agree path: markShown runs before the listener is notified, then the
                    // activity finishes.
                    AppHelper.getInstance(this).markShown();
                    if (AppHelper.getInstance(this).listener != null) {
                        AppHelper.getInstance(this).listener.onAgreed();
                    }
                    finish();
                    return;
                case 3:
                    StatsReporter.sendEventName(StringDecoder.decodeString(new byte[]{}, 134));
                    int code2 = getAgreementFlag();
                    // Unlike the close button, the negative button asks for confirmation only for
                    // codes 5 and 6 and declines at once for every other code.
                    if (code2 == 5 || code2 == 6) {
                        showCancelDialog(code2);
                        return;
                    } else {
                        closeDialog();
                        return;
                    }
                default:
                    return;
            }
        } else if (view.getId() == R.id.gjc) {
            // An empty text from getButtonText leaves the tap without effect; otherwise
            // showDownloadDialog is given that text.
            String toast = ConfigManager.getInstance().getButtonText(this, this.flag);
            if (!TextUtils.isEmpty(toast)) {
                ConfigManager.getInstance().showDownloadDialog(this, toast);
            }
        }
    }

    private void showCancelDialog(final int code) {
        StatsReporter.sendEventName(StringDecoder.decodeString(new byte[]{}, 75));
        // The positive button agrees exactly as the main positive button does, after cancelling
        // this dialog. The passed code is captured for the negative listener.
        this.cancelDialog = createMyDialog(this, "", getString(R.string.n5f), getString(R.string.dnc), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsReporter.sendEventName(StringDecoder.decodeString(new byte[]{}, 92));
                ProtocolDialogActivity.this.cancelDialog.cancel();
                AppHelper.getInstance(ProtocolDialogActivity.this).markShown();
                if (AppHelper.getInstance(ProtocolDialogActivity.this).listener != null) {
                    AppHelper.getInstance(ProtocolDialogActivity.this).listener.onAgreed();
                }
                ProtocolDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsReporter.sendEventName(StringDecoder.decodeString(new byte[]{}, 201));
                // Codes 3 and 6 end in a decline. Codes 2 and 5 dismiss this dialog and return to
                // the main screen, where the user can choose again.
                if (code == 3 || code == 6) {
                    ProtocolDialogActivity.this.closeDialog();
                    return;
                }
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(0);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsReporter.sendEventName(XorDecoder.decodeString(new byte[]{}, 225));
                // The close icon always returns to the main screen and never declines, whatever
                // the code.
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(0);
            }
        });
        // Back presses and outside touches cannot dismiss it, so only its three handlers close it.
        // Each of them either restores rootView or finishes the activity.
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        // INVISIBLE (4) hides the main content but keeps its layout space, so showing it again
        // does not shift the window.
        this.rootView.setVisibility(4);
    }

    // The back key is swallowed so the dialog can only be left through its buttons.
    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, while other keys keep the
        // default handling.
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
