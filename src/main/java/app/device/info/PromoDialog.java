/*
 * Shows a dialog with a price, a scrolling message and a close control, choosing at construction
 * among three layouts found by resource name at runtime. The constructor calls configure, which
 * reads a saved integer mode from preferences. It then uses the combined layout if that exists,
 * otherwise the two-button layout, and otherwise the default layout; each path fills the shared
 * view fields and wires click handlers. Callers attach actions afterwards through setLeftListener
 * and setRightListener, which also show or hide the matching button. In the combined layout the
 * confirm button forwards to whichever side is selected, while setProgress and setTitle act only
 * on views that the default layout assigns.
 */
package app.device.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;

import java.text.DecimalFormat;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.toast.DensityUtil2;
import app.assets.loader.LogUtils;
import app.assets.loader.PrefsHelper;

public class PromoDialog extends Dialog {
    /**
     * Assigned only by showDefaultLayout. setProgress writes the percentage here and shows it
     * together with progressIcon, and it does nothing while this field is null.
     */
    public TextView progressText;
    public ImageView progressIcon;
    /**
     * The action for the left choice, null until setLeftListener is called. Each handler that uses
     * it checks for null at click time, so it can be set after the views are wired.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    /**
     * Tracks which of the two rows is chosen in the combined layout. It starts from layoutMode,
     * the left and right buttons flip it, and the confirm button reads it to pick leftListener or
     * rightListener.
     */
    public boolean leftSelected = true;
    /**
     * Ids of the two rows in the two-button layout. They are kept because the mode switch uses
     * them as targets of RelativeLayout BELOW rules when it reorders the rows.
     */
    public int secondRowId;
    public int topRowId;
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    /**
     * Read from preferences in configure, with 0 when nothing is saved. Values 0 and 1 set the row
     * order in the two-button layout and the first selection in the combined layout; any other
     * value leaves the inflated layout as it is.
     */
    public int layoutMode;
    public ImageView bottomImage;
    /**
     * The main panel that the two-button and combined layouts resize according to screen
     * orientation.
     */
    public LinearLayout contentLayout;
    public TextView valueText;
    public TextView messageView;
    public ImageView closeButton;
    /**
     * Only showDefaultLayout assigns this, so setTitle has no visible effect on the other two
     * layouts.
     */
    public TextView titleView;
    public View leftButton;
    public View rightButton;
    /**
     * Exists only in the combined layout, where it runs the listener of the selected row.
     */
    public ImageView confirmButton;

    /**
     * The whole view is built here before the constructor returns, so listeners can only be
     * attached afterwards through the setters.
     */
    public PromoDialog(Context context, int price, String text){
        super(context);
        configure(context,price,text);
    }

    /**
     * Picks and builds one layout. Exactly one of the three show methods runs for each dialog.
     */
    public void configure(Context context, int price, String text) {

        // getIdentifier returns 0 when no resource of that name and type exists in the package, so
        // a positive id means the layout is present in this build.
        int dualButtonLayout = getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 246), getContext().getPackageName());
        int customLayout = getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 183), StringDecoder.decodeString(new byte[]{}, 137), getContext().getPackageName());

        // 获取保存的type
        layoutMode = PrefsHelper.getInt(
                XorDecoder.decodeString(new byte[]{}, 163),
                XorDecoder.decodeString(new byte[]{}, 171),
                0
        );
        // Writes the mode, price and both layout ids to the debug log so the chosen path can be
        // traced.
        LogUtils.logDebugMessage(
                StringDecoder.decodeString(new byte[]{}, 196),
                XorDecoder.decodeString(new byte[]{}, 116)
                + layoutMode + StringDecoder.decodeString(new byte[]{}, 13) + price+ StringDecoder.decodeString(new byte[]{}, 70)
                + dualButtonLayout + XorDecoder.decodeString(new byte[]{}, 227)
                + customLayout
        );

        // 如果是合体
        if(customLayout > 0){
            // The combined layout is used even when the two-button layout also exists. The return
            // keeps the later branches from inflating and setting a second content view.
            showCustomLayout(context,price,text,customLayout);
            return;
        }

        // Reached only when the combined layout is absent; the default layout is used only when
        // both ids are 0.
        if(dualButtonLayout > 0){
            showDualButtonLayout(context,price,text,dualButtonLayout);
            return;
        }

        // 都没有时使用默认布局
        showDefaultLayout(context,price,text);

    }

    /**
     * Builds the two-button layout. It finds the views, orders the two rows by layoutMode, fills
     * the price and message, wires close and the two buttons, sizes the panel and bottom image for
     * the orientation, and finally shows everything in a full-screen transparent window.
     */
    public final void showDualButtonLayout(Context context, int price, String text,int dualButtonLayout){
        // The view is inflated without a parent, so the XML size of its root is not applied; the
        // setContentView call at the end supplies MATCH_PARENT instead.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(dualButtonLayout,null);
        final int leftRowId = getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 166),
                StringDecoder.decodeString(new byte[]{}, 234),
                getContext().getPackageName()
        );
        final int rightRowId = getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 109),
                XorDecoder.decodeString(new byte[]{}, 154),
                getContext().getPackageName()
        );

        // These two ids are used again below as anchors for the ABOVE and RIGHT_OF rules of the
        // bottom image and close button.
        contentLayout = view.findViewById(leftRowId);
        bottomImage = view.findViewById(rightRowId);

        messageView = view.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 156),
                StringDecoder.decodeString(new byte[]{}, 53),
                getContext().getPackageName()
        ));
        valueText = view.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 30),
                XorDecoder.decodeString(new byte[]{}, 104),
                getContext().getPackageName()
        ));
        leftButton = view.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 158),
                XorDecoder.decodeString(new byte[]{}, 21),
                getContext().getPackageName()
        ));

        rightButton = view.findViewById(getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 150),
                XorDecoder.decodeString(new byte[]{}, 140),
                getContext().getPackageName()
        ));

        closeButton = view.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 194),
                StringDecoder.decodeString(new byte[]{}, 141),
                getContext().getPackageName()
        ));

        topRowId = getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 94),
                StringDecoder.decodeString(new byte[]{}, 193),
                getContext().getPackageName()
        );

        secondRowId = getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 109),
                XorDecoder.decodeString(new byte[]{}, 87),
                getContext().getPackageName()
        );
        firstRow = view.findViewById(topRowId);
        secondRow = view.findViewById(secondRowId);
        // 按type决定两行的上下顺序
        switch (layoutMode){
            // A new LayoutParams replaces everything the XML gave secondRow, so only this BELOW
            // rule and the 10dp top margin remain. Mode 0 puts secondRow under firstRow.
            case 0:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.addRule(RelativeLayout.BELOW, topRowId);
                params.topMargin = DensityUtil2.dipToPx(context,10);
                secondRow.setLayoutParams(params);
                break;
            // Mode 1 reverses the order by placing firstRow under secondRow, again replacing that
            // row's XML params.
            case 1:
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params2.addRule(RelativeLayout.BELOW, secondRowId);
                params2.topMargin = DensityUtil2.dipToPx(context,10);
                firstRow.setLayoutParams(params2);
                break;
            // Any other mode leaves both rows where the XML put them.
            default:{
                break;
            }
        }

        // price is in hundredths: 1990 becomes 19.9 before it is formatted. A price of 0 or below
        // leaves the value text as inflated.
        if(price>0){
            DecimalFormat format = new DecimalFormat(XorDecoder.decodeString(new byte[]{}, 213));
            if(valueText != null) {
                String valueFormat = format.format(price / 100.0);
                // Here the extra text goes after the number, while the combined layout puts its
                // text in front of the number.
                valueText.setText(
                        valueFormat + XorDecoder.decodeString(new byte[]{}, 22)
                );
            }
        }
        // Empty text leaves the message view unchanged. A repeat limit of -1 repeats the marquee
        // without end, and focus is requested because a TextView marquee scrolls only while the
        // view is focused or selected.
        if (text.length() > 0 && messageView != null) {
            messageView.setText(text);
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();
            // Tapping the message asks for focus again, so scrolling resumes after focus has moved
            // to another view.
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }
        // Close only dismisses the dialog and runs neither listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The click handler looks up leftListener when clicked rather than capturing it now, which
        // is why setting a listener later through setLeftListener still works.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftListener != null){
                    leftListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightListener != null){
                    rightListener.onClick(v);
                }
            }
        });

        // 动态布局（横竖屏判断）
        DisplayMetrics dm = new DisplayMetrics();
        // Takes the display size in pixels. Orientation is judged by comparing width with height,
        // not from the configuration.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;      // 屏幕宽度（像素）
        int screenHeight = dm.heightPixels;    // 屏幕高度（像素）
        // Sizes are given in dp and converted to pixels, so the layout follows screen density.
        int bottomImageHeight = DensityUtil2.dipToPx(getContext(),60);  // 底部图片的实际高度（像素）

        int contentHeight = DensityUtil2.dipToPx(getContext(),350);

        String widthText =
                XorDecoder.decodeString(new byte[]{}, 152)
                + contentHeight + XorDecoder.decodeString(new byte[]{}, 93)
                + screenWidth + StringDecoder.decodeString(new byte[]{}, 210)
                + screenHeight;
        LogUtils.logDebugMessage(
                StringDecoder.decodeString(new byte[]{}, 169),
                widthText
        );

        if (screenWidth > screenHeight) { // 横屏

            // 内容高度不超过屏幕高度
            int adjustmentHeight = (contentHeight > screenHeight) ? screenHeight : contentHeight;

            // Example, assuming dipToPx gives 700 for 350dp, 120 for 60dp and 20 for 10dp. On a
            // 1920x1080 screen adjustmentHeight is 700, this is 580, and the panel becomes 580
            // wide by 560 tall. On a 1280x600 screen adjustmentHeight is capped at 600 and the
            // panel becomes 480 by 460.
            int newContentHeight = adjustmentHeight - bottomImageHeight;

            // 设置第一行(弹窗内容)的布局
            RelativeLayout.LayoutParams firstRowParams = new RelativeLayout.LayoutParams(
                    newContentHeight,
                    newContentHeight - DensityUtil2.dipToPx(getContext(),10)
            );
            firstRowParams.bottomMargin = - bottomImageHeight;  // 底部边距为负值，与底部图片重叠一定高度

            firstRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);   // 在父容器中居中
            contentLayout.setLayoutParams(firstRowParams);

            LogUtils.logDebugMessage(
                    XorDecoder.decodeString(new byte[]{}, 147),
                    XorDecoder.decodeString(new byte[]{}, 47) + adjustmentHeight
            );
            LogUtils.logDebugMessage(
                    StringDecoder.decodeString(new byte[]{}, 46),
                    StringDecoder.decodeString(new byte[]{}, 171) + bottomImageHeight
            );

            // Continuing the example with 70dp as 140, the bottom image is 700 - 280 = 420 pixels
            // wide and 120 tall. Its width comes from the capped content height, not from the
            // screen width.
            int padding = DensityUtil2.dipToPx(getContext(),70);  // 图片左右各70dp边距
            // 设置第二行(底部图片)的布局
            RelativeLayout.LayoutParams lastRowParams = new RelativeLayout.LayoutParams(
                    adjustmentHeight - padding * 2,  // 底部图片宽度 = 内容高度 - padding*2
                    bottomImageHeight               // 底部图片高度
            );

            // The negative bottom margin pulls the image down over the panel it is placed above.
            lastRowParams.bottomMargin = DensityUtil2.dipToPx(getContext(),-34);
            lastRowParams.topMargin = DensityUtil2.dipToPx(getContext(),10);

            lastRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);  // 水平居中对齐
            lastRowParams.addRule(RelativeLayout.ABOVE, leftRowId);   // 放在弹窗内容上方
            bottomImage.setLayoutParams(lastRowParams);

            // 关闭按钮
            int closeButtonSize = DensityUtil2.dipToPx(getContext(),40);
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                    closeButtonSize,  // 40dp
                    closeButtonSize
            );
            // The close button is placed to the right of the bottom image, not the panel. With no
            // vertical rule it is measured from the top of the parent, 18dp down and 10dp right of
            // the image.
            closeButtonParams.addRule(RelativeLayout.RIGHT_OF, rightRowId);
            closeButtonParams.leftMargin = DensityUtil2.dipToPx(getContext(),10);
            closeButtonParams.topMargin = DensityUtil2.dipToPx(getContext(),18);
            closeButton.setLayoutParams(closeButtonParams);

        } else {
            // 竖屏

            // 对话框侧边边距
            int sideMargin = DensityUtil2.dipToPx(getContext(),30);// 侧边留出30dp
            // In portrait the panel spans the full width less 30dp on each side and is a fixed
            // 350dp tall. Unlike landscape, the height is not capped by the screen.
            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    contentHeight
            );
            llParams.rightMargin = sideMargin;     // 右边距
            llParams.leftMargin = sideMargin;      // 左边距
            llParams.addRule(RelativeLayout.CENTER_IN_PARENT);   // 在父容器中居中

            contentLayout.setLayoutParams(llParams);

            // 设置底部图片
            int padding = DensityUtil2.dipToPx(getContext(),70);
            // The bottom image spans the width less 70dp on each side and overlaps the panel
            // through the -22dp bottom margin.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // 填充父容器宽度
                    bottomImageHeight               // 图片固定高度
            );
            contentParams.rightMargin = padding;    // 右边距
            contentParams.leftMargin = padding;     // 左边距
            contentParams.bottomMargin = DensityUtil2.dipToPx(getContext(),-22);// 底部边距(负值使图片与弹窗部分重叠)
            contentParams.addRule(RelativeLayout.ABOVE, leftRowId);   // 放在弹窗内容上方
            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);  // 水平居中对齐
            bottomImage.setLayoutParams(contentParams);
        }

        // requestFeature must come before setContentView, or Android throws. It removes the
        // dialog's title area.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(view,new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        Window window = getWindow();
        if(window != null){
            // The window fills the screen with a transparent background, no padding and no
            // dimming, so only the inflated views are visible and the rules above place them
            // within the full screen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f);
        }

    }

    // 合体
    public final void showCustomLayout(Context context, int price, String text,int customLayout){

        // Builds the combined layout: two selectable rows plus a confirm button that runs the
        // listener of the chosen row, along with price, message and close. The view is inflated
        // without a parent, so setContentView below supplies its size.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(customLayout,null);

        contentLayout = view.findViewById(getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 158),
                StringDecoder.decodeString(new byte[]{}, 254),
                getContext().getPackageName()
        ));
        messageView = view.findViewById(getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 39),
                StringDecoder.decodeString(new byte[]{}, 36),
                getContext().getPackageName()
        ));
        valueText = view.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 50),
                XorDecoder.decodeString(new byte[]{}, 209),
                getContext().getPackageName()
        ));
        leftButton = view.findViewById(getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 234),
                StringDecoder.decodeString(new byte[]{}, 54),
                getContext().getPackageName()
        ));
        rightButton = view.findViewById(getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 178),
                StringDecoder.decodeString(new byte[]{}, 153),
                getContext().getPackageName()
        ));
        closeButton = view.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 31),
                XorDecoder.decodeString(new byte[]{}, 253),
                getContext().getPackageName()
        ));
        confirmButton = view.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 74),
                XorDecoder.decodeString(new byte[]{}, 173),
                getContext().getPackageName()
        ));

        // Both drawable ids are resolved at runtime. If one is missing its id is 0, and
        // setBackgroundResource(0) clears the row's background instead of failing.
        final int selectedDrawable = getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 218),
                StringDecoder.decodeString(new byte[]{}, 152),
                getContext().getPackageName()
        );
        final int unselectedDrawable = getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 218),
                XorDecoder.decodeString(new byte[]{}, 10),
                getContext().getPackageName()
        );

        final int leftRowId = getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 209),
                StringDecoder.decodeString(new byte[]{}, 72),
                getContext().getPackageName()
        );
        final int rightRowId = getContext().getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 229),
                XorDecoder.decodeString(new byte[]{}, 32),
                getContext().getPackageName()
        );
        // The rows whose backgrounds show the current choice. The left and right buttons change
        // them, but the rows themselves get no click handler here.
        final LinearLayout leftRow = view.findViewById(leftRowId);
        final LinearLayout rightRow = view.findViewById(rightRowId);
        // 默认选中项
        switch (layoutMode){
            // Mode 0 selects the left row.
            case 0:
                leftSelected = true;
                leftRow.setBackgroundResource(selectedDrawable);
                rightRow.setBackgroundResource(unselectedDrawable);
                break;
            // Mode 1 selects the right row.
            case 1:
                leftSelected = false;
                rightRow.setBackgroundResource(selectedDrawable);
                leftRow.setBackgroundResource(unselectedDrawable);
                break;
            // With any other mode, leftSelected stays true from its initializer, so confirm runs
            // leftListener even though neither row is highlighted.
            default:{
                break;
            }
        }

        // The same hundredths conversion as the two-button layout; for example 500 is formatted
        // from 5.0, with the extra text placed in front.
        if(price>0){
            DecimalFormat format = new DecimalFormat(
                    StringDecoder.decodeString(new byte[]{}, 148)
            );
            if(valueText != null) {
                String valueFormat = format.format(price / 100.0);
                valueText.setText(
                        XorDecoder.decodeString(new byte[]{}, 204) + valueFormat
                );
            }
        }
        // TextUtils.isEmpty skips both null and empty text here.
        if (!TextUtils.isEmpty(text) && messageView != null) {
            messageView.setText(text);
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Unlike the two-button layout, these buttons only change the selection and never run a
        // listener; the action waits for the confirm button.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftSelected = true;
                leftRow.setBackgroundResource(selectedDrawable);
                rightRow.setBackgroundResource(unselectedDrawable);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftSelected = false;
                rightRow.setBackgroundResource(selectedDrawable);
                leftRow.setBackgroundResource(unselectedDrawable);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.logDebug(
                        StringDecoder.decodeString(new byte[]{}, 204),
                        StringDecoder.decodeString(new byte[]{}, 19)
                        + leftSelected
                );

                // The listener is chosen by leftSelected alone. If the selected side has no
                // listener the click does nothing, even when the other side has one.
                final View.OnClickListener listener;
                if(leftSelected) {
                    // 左
                    if(leftListener == null) {
                        return;
                    }
                    listener = leftListener;

                }else {
                    // 右
                    if(rightListener == null) {
                        return;
                    }
                    listener = rightListener;
                }

                // The listener receives the confirm button as its view, not the selected row.
                listener.onClick(view);

            }
        });

        // 动态布局（横竖屏判断）
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;      // 屏幕宽度（像素）
        int screenHeight = dm.heightPixels;    // 屏幕高度（像素）
        int bottomImageHeight = DensityUtil2.dipToPx(getContext(),60);

        int contentHeight = DensityUtil2.dipToPx(getContext(),350);

        String widthText =
                XorDecoder.decodeString(new byte[]{}, 69)
                        + contentHeight + StringDecoder.decodeString(new byte[]{}, 111)
                        + screenHeight + StringDecoder.decodeString(new byte[]{}, 16)
                        + screenWidth + XorDecoder.decodeString(new byte[]{}, 27)
                        + bottomImageHeight;
        LogUtils.logDebug(
                StringDecoder.decodeString(new byte[]{}, 170),
                widthText
        );

        // Only landscape changes sizes; in portrait the inflated layout is kept entirely.
        if (screenWidth > screenHeight) {
            // 调整文字大小（横屏适配）
            TextView titleTextView = view.findViewById(getContext().getResources().getIdentifier(
                    StringDecoder.decodeString(new byte[]{}, 209),
                    StringDecoder.decodeString(new byte[]{}, 69),
                    getContext().getPackageName()
            ));
            TextView valueTextView = view.findViewById(getContext().getResources().getIdentifier(
                    XorDecoder.decodeString(new byte[]{}, 59),
                    StringDecoder.decodeString(new byte[]{}, 127),
                    getContext().getPackageName()
            ));
            // Both texts are shrunk to 12sp, and only when both views exist in the layout.
            if(titleTextView != null && valueTextView != null) {
                titleTextView.setTextSize(12);
                valueTextView.setTextSize(12);

                LogUtils.logDebug(
                        XorDecoder.decodeString(new byte[]{}, 7),
                        XorDecoder.decodeString(new byte[]{}, 131)
                );
            }

            // 屏幕高度的70%
            int adjustedHeight = (int) (screenHeight * 0.7);

            // 最小280dp
            int minHeight = DensityUtil2.dipToPx(getContext(),280);
            adjustedHeight = (adjustedHeight < minHeight) ? minHeight : adjustedHeight;

            // In landscape the panel becomes a fixed 320dp wide, with its height taken from its
            // children, centered in the parent.
            int fixedWidth = DensityUtil2.dipToPx(getContext(),320);
            String widthText2 =
                    StringDecoder.decodeString(new byte[]{}, 196)
                            + fixedWidth + StringDecoder.decodeString(new byte[]{}, 234)
                            + adjustedHeight;
            LogUtils.logDebug(
                    XorDecoder.decodeString(new byte[]{}, 132),
                    widthText2
            );

            // 设置第一行(弹窗内容)的布局
            RelativeLayout.LayoutParams firstRowParams = new RelativeLayout.LayoutParams(
                    fixedWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            firstRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);   // 在父容器中居中
            contentLayout.setLayoutParams(firstRowParams);
        }

        // Called before setContentView for the same reason as in the two-button layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(view,new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        Window window = getWindow();
        if(window != null){
            // Here the window goes fullscreen, hiding the status bar, and dims what lies behind it
            // at half strength; the two-button layout clears the dim instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            // 半透明黑色背景
            window.setDimAmount(0.5f);
        }

    }

    /**
     * Writes only a non-empty title and only into titleView, which only the default layout
     * assigns. It never passes the title on to Dialog's own title handling.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Builds the default layout. The window is centered and sized to its content, and the left and
     * right buttons start hidden until a listener is set.
     */
    public final void showDefaultLayout(Context context, int price, String text){
        String name = context.getPackageName();

        // A centered window sized to its content, unlike the other two layouts, which fill the
        // screen.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        int id = context.getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 155),
                StringDecoder.decodeString(new byte[]{}, 132),
                context.getPackageName()
        );
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(id,null);

        // Uses a compile-time id from R, unlike the runtime lookups around it, and puts a fixed
        // text in that view.
        TextView kfdh = view.findViewById(R.id.txt_kfdh);
        kfdh.setText(XorDecoder.decodeString(new byte[]{}, 101));
        // After setContentView, the Dialog's findViewById searches this view, so every lookup
        // below depends on this call coming first.
        setContentView(view);
        // 设置对话框背景图片
        int backgroundResource = context.getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 104),
                XorDecoder.decodeString(new byte[]{}, 103),
                name
        );
        // The window background is set from a drawable looked up by name.
        getWindow().setBackgroundDrawableResource(backgroundResource);

        // A price of 0 or below leaves the value text as inflated; otherwise the value divided by
        // 100 is formatted and the extra text is appended.
        if (price > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 131));
            TextView txtValue = (TextView) findViewById(context.getResources().getIdentifier(
                    StringDecoder.decodeString(new byte[]{}, 44),
                    XorDecoder.decodeString(new byte[]{}, 118),
                    context.getPackageName()
            ));
            if(txtValue != null) {
                txtValue.setText(df.format(price / 100.0) + StringDecoder.decodeString(new byte[]{}, 10));
            }
        }

        // Empty text leaves the message view as inflated. Focus is requested so the marquee can
        // scroll, as in the other layouts.
        if (text.length() > 0) {
            TextView message = (TextView) findViewById(context.getResources().getIdentifier(
                    StringDecoder.decodeString(new byte[]{}, 73),
                    XorDecoder.decodeString(new byte[]{}, 147),
                    context.getPackageName()
            ));
            if(message != null) {
                message.setHorizontallyScrolling(true);
                message.setMarqueeRepeatLimit(-1);
                message.setClickable(true);
                message.setFocusableInTouchMode(true);
                message.requestFocus();
                message.setText(text);
            }
        }

        // progressText and progressIcon are kept for setProgress and stay as inflated until that
        // call.
        progressText = (TextView) findViewById(context.getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 18),
                StringDecoder.decodeString(new byte[]{}, 67),
                context.getPackageName()
        ));
        progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 230),
                XorDecoder.decodeString(new byte[]{}, 116),
                context.getPackageName()
        ));
        ImageView close = (ImageView) findViewById(context.getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 51),
                XorDecoder.decodeString(new byte[]{}, 154),
                context.getPackageName()
        ));
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The handler reads leftListener at click time, so a listener set later still takes
        // effect.
        leftButton = (View) findViewById(context.getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 23),
                StringDecoder.decodeString(new byte[]{}, 128),
                context.getPackageName()
        ));
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });
        }
        // The button is hidden right after it is wired; setLeftListener with a non-null listener
        // makes it visible again.
        leftButton.setVisibility(View.GONE);

        rightButton = (View) findViewById(context.getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 230),
                StringDecoder.decodeString(new byte[]{}, 87),
                context.getPackageName()
        ));
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
        }
        rightButton.setVisibility(View.GONE);

        // Stored so that setTitle can write into it later.
        titleView = (TextView) findViewById(context.getResources().getIdentifier(
                XorDecoder.decodeString(new byte[]{}, 191),
                XorDecoder.decodeString(new byte[]{}, 60),
                context.getPackageName()
        ));
    }

    /**
     * Shows the progress as a whole percentage, for example 0.456 gives 45 because the cast
     * truncates. Progress of 0 or less leaves both views as they are, so this method never hides
     * them again.
     */
    public void setProgress(float progress) {
        if (progress > 0 && progressText != null) {
            progressText.setText(StringDecoder.decodeString(new byte[]{}, 239) + (int) (progress * 100) + StringDecoder.decodeString(new byte[]{}, 0));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing null hides the left button, and any other listener shows it. In the combined layout
     * this hides or shows a selection button, while confirm still follows leftSelected.
     */
    public void setLeftListener(View.OnClickListener onClickListener) {
        int visible = onClickListener == null ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visible);
        leftListener = onClickListener;
    }

    /**
     * Mirrors setLeftListener for the right button and rightListener.
     */
    public void setRightListener(View.OnClickListener onClickListener) {
        int visible = onClickListener == null ? View.GONE : View.VISIBLE;
        rightButton.setVisibility(visible);
        rightListener = onClickListener;
    }

}
