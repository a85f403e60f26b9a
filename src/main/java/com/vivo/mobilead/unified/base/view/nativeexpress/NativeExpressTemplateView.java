package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.appstore.DetachedListener;

import java.util.List;

/** The plain native express template: the ad's image, its title and a close mark. */
public class NativeExpressTemplateView extends BaseNativeExpressView {
    private final int expressWidth;
    private final DetachedListener detachedListener;
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;

    public NativeExpressTemplateView(Context context, int expressWidth, DetachedListener detachedListener) {
        super(context);
        this.expressWidth = expressWidth;
        this.detachedListener = detachedListener;
    }

    public void render(ADItemData adItemData, final OnADWidgetItemClickListener clickListener) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        AdMaterial material = adItemData.getAdMaterial();
        if (material != null) {
            List<String> urls = material.getImageUrls();
            Bitmap bitmap = urls != null && !urls.isEmpty() ? MaterialHelper.from().getBitmap(urls.get(0)) : null;
            if (bitmap != null) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                content.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView title = new TextView(getContext());
            title.setText(material.getTitle());
            title.setTextColor(Color.BLACK);
            content.addView(title);
        }
        content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                }
                return false;
            }
        });
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v, new Analysis().setX(downX).setY(downY).setRawX(downRawX).setRawY(downRawY));
                }
            }
        });
        setBackgroundColor(Color.WHITE);
        addView(content, new LayoutParams(expressWidth > 0 ? expressWidth : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachedListener != null) {
            detachedListener.onDetach();
        }
    }
}
