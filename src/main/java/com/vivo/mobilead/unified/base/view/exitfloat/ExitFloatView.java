package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jh.wdxxqs.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** The exit float page: a grid of app ads and the exit / back buttons. */
public class ExitFloatView extends LinearLayout {
    public interface ExposureListener {
        void onExposure(GridView gridView);
    }

    private final GridView gridView;
    private final Button exitButton;
    private final Button backButton;
    private final List<ADItemData> items = new ArrayList<>();
    private OnADWidgetItemClickListener itemClickListener;
    private ExposureListener exposureListener;
    private boolean exposed;

    public ExitFloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        exitButton = new Button(context);
        exitButton.setText(R.string.ads_exit_float_exit);
        backButton = new Button(context);
        backButton.setText(R.string.ads_exit_float_back);
        buttons.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(exitButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!exposed && exposureListener != null && gridView.getChildCount() > 0) {
                    exposed = true;
                    exposureListener.onExposure(gridView);
                }
            }
        });
    }

    public void render(List<ADItemData> adItemDatas) {
        items.clear();
        if (adItemDatas != null) {
            items.addAll(adItemDatas);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnExitClickListener(OnClickListener listener) {
        exitButton.setOnClickListener(listener);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setExposureListener(ExposureListener listener) {
        exposureListener = listener;
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExitFloatItemView view = new ExitFloatItemView(parent.getContext(), position);
            view.render(items.get(position));
            view.setOnADWidgetItemClickListener(itemClickListener);
            return view;
        }
    };
}
