/*
 * Builds a full-screen, transparent, untitled dialog that shows a banner image over a background
 * panel, with confirm, cancel and close controls. The constructor runs initViews. It looks up
 * every view and layout id by name at runtime and reads a stored layout mode that decides whether
 * the top or bottom section comes first. It then sizes the panel and banner differently for
 * landscape and portrait screens. The click handlers wired there forward to listener fields that
 * the setters fill later, so callers construct the dialog first and then register listeners; only
 * the close control dismisses the dialog itself.
 */
package app.device.info;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.assets.loader.LogUtils;
import app.assets.loader.PrefsHelper;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.toast.DensityUtil2;

public class BannerDialog extends Dialog {

    public ImageView mivBannerImage;  //ImageView对象，用于显示横幅图片
    public ImageView mivClose;
    public LinearLayout mllBackground;
    /**
     * Read from preferences with a default of 0. A value of 0 places the bottom section under the
     * top one, 1 reverses them, and any other value keeps the order from the inflated layout.
     */
    public int mLayoutMode;
    /**
     * Listener fields stay null until a setter runs, and each click handler checks for null, so a
     * click before registration does nothing beyond the close button's own dismissal.
     */
    public View.OnClickListener mOnConfirmListener = null;
    public View.OnClickListener mOnCancelListener = null;
    /**
     * Kept as fields because the RelativeLayout BELOW rules in initViews use these ids as anchors.
     */
    public int mTopLayoutId;
    public int mBottomLayoutId;
    public View mvCancel;
    public LinearLayout mllBottomLayout;
    public View mvConfirm;
    public View.OnClickListener mOnCloseListener = null;
    public LinearLayout mllTopLayout;


    /**
     * 构造函数
     **/
    public BannerDialog(Context context) {
        super(context);
        // Runs after super so that getWindow() and getContext() are ready for the metrics and
        // window setup inside initViews.
        initViews(context);
    }

    /**
     * 初始化视图
     **/
    public void initViews(Context context) {

        //获取资源对象
        Resources resources = context.getResources();
        //获取应用程序包名
        String packageName = context.getPackageName();
        //获取布局文件ID
        int dialogId = resources.getIdentifier(XorDecoder.decodeString(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 48), packageName);
        // Stored preference that falls back to 0 when nothing is saved.
        mLayoutMode = PrefsHelper.getInt(StringDecoder.decodeString(new byte[]{}, 93), StringDecoder.decodeString(new byte[]{}, 207), 0);

        //判断是否为有效的布局ID
        if (dialogId != -1) {
            //加载对话框布局文件
            RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(context).inflate(dialogId, null);
            //获取子布局文件ID

            Resources resources11 = context.getResources();
            String packageName11 = context.getPackageName();
            // backgroundId and imageId stay in locals because they later anchor the banner's ABOVE
            // rule and the close button's RIGHT_OF rule.
            int backgroundId = resources11.getIdentifier(XorDecoder.decodeString(new byte[]{}, 104), XorDecoder.decodeString(new byte[]{}, 238), packageName11);

            Resources resources12 = context.getResources();
            String packageName12 = context.getPackageName();
            int imageId = resources12.getIdentifier(StringDecoder.decodeString(new byte[]{}, 231), StringDecoder.decodeString(new byte[]{}, 249), packageName12);
            mllBackground = (LinearLayout) dialogLayout.findViewById(backgroundId);
            mivBannerImage = (ImageView) dialogLayout.findViewById(imageId);

            Resources resources13 = context.getResources();
            String packageName13 = context.getPackageName();
            int confirmButtonId = resources13.getIdentifier(StringDecoder.decodeString(new byte[]{}, 139), XorDecoder.decodeString(new byte[]{}, 157), packageName13);
            mvConfirm = dialogLayout.findViewById(confirmButtonId);

            Resources resources14 = context.getResources();
            String packageName14 = context.getPackageName();
            int cancelButtonId = resources14.getIdentifier(XorDecoder.decodeString(new byte[]{}, 17), StringDecoder.decodeString(new byte[]{}, 48), packageName14);
            mvCancel = dialogLayout.findViewById(cancelButtonId);

            Resources resources15 = context.getResources();
            String packageName15 = context.getPackageName();
            int closeButtonId = resources15.getIdentifier(StringDecoder.decodeString(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 249), packageName15);
            mivClose = (ImageView) dialogLayout.findViewById(closeButtonId);

            Resources resources16 = getContext().getResources();
            String packageName16 = getContext().getPackageName();
            mTopLayoutId = resources16.getIdentifier(XorDecoder.decodeString(new byte[]{}, 103), XorDecoder.decodeString(new byte[]{}, 21), packageName16);
            Resources resources17 = getContext().getResources();
            String packageName17 = getContext().getPackageName();
            mBottomLayoutId = resources17.getIdentifier(StringDecoder.decodeString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 102), packageName17);

            mllTopLayout = (LinearLayout) dialogLayout.findViewById(mTopLayoutId);
            mllBottomLayout = (LinearLayout) dialogLayout.findViewById(mBottomLayoutId);

            // Mode 0 anchors the bottom section under the top section's id, while mode 1 anchors
            // the top section under the bottom's id, swapping their visual order. Both give the
            // moved section full width and a 20dp top margin.
            if (mLayoutMode == 0) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, mTopLayoutId);
                params.topMargin = DensityUtil2.dpToPx(context, 20);
                mllBottomLayout.setLayoutParams(params);

            } else if (mLayoutMode == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, mBottomLayoutId);
                params.topMargin = DensityUtil2.dpToPx(context, 20);
                mllTopLayout.setLayoutParams(params);
            }
            // 设置点击事件监听器
            mivClose.setOnClickListener(new View.OnClickListener() {  // 设置关闭按钮的点击事件监听器
                @Override
                public void onClick(View v) {
                    // The fade runs on the clicked view and the dialog is dismissed right after.
                    // The caller's close listener is invoked before dismiss, so it still runs
                    // while the dialog is showing.
                    ObjectAnimator closeButtonFadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    closeButtonFadeIn.setDuration(300).start();

                    if (mOnCloseListener != null) {
                        mOnCloseListener.onClick(v);
                    }
                    dismiss();  // 关闭对话框
                }
            });
            // Confirm and cancel do not dismiss the dialog, so the registered listener decides
            // whether to close it.
            mvConfirm.setOnClickListener(new View.OnClickListener() {  // 设置确认按钮的点击事件监听器
                @Override
                public void onClick(View v) {
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.onClick(v);  // 调用确认监听器的点击事件
                    }
                }
            });

            mvCancel.setOnClickListener(new View.OnClickListener() {  // 设置取消按钮的点击事件监听器
                @Override
                public void onClick(View v) {
                    if (mOnCancelListener != null) {
                        mOnCancelListener.onClick(v);  // 调用取消监听器的点击事件
                    }

                }
            });
            // Screen size in pixels from the default display. Comparing width with height picks
            // the landscape or portrait sizing branch.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int deviceWidth = dm.widthPixels;
            int deviceHeight = dm.heightPixels;

            // constBtn serves as the banner image height and, in landscape, as the amount the
            // panel shrinks by and is pulled down by.
            int constBtn = DensityUtil2.dpToPx(context, 60.0f);
            int contentHeight = DensityUtil2.dpToPx(context, 340);
            // Debug log of the content height and screen size that drive the branch below.
            String info = XorDecoder.decodeString(new byte[]{}, 163) + contentHeight + StringDecoder.decodeString(new byte[]{}, 145) + deviceWidth + XorDecoder.decodeString(new byte[]{}, 176) + deviceHeight;
            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 135), info);
            if (deviceWidth > deviceHeight) {
                // 内容高度不超过屏幕高度
                if (contentHeight > deviceHeight) {
                    contentHeight = deviceHeight;
                }
                // Landscape example: suppose dpToPx yields 680 for 340dp, 120 for 60dp and 20 for
                // 10dp on a 1280x720 screen. Then contentHeight stays 680 and the panel is 560
                // wide by 540 tall, centered, with a -120 bottom margin. On a 1024x600 screen,
                // contentHeight is clamped to 600 and the panel becomes 480 by 460.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentHeight - constBtn, (contentHeight - constBtn) - DensityUtil2.dpToPx(context, 10.0f));
                params.bottomMargin = -1 * constBtn;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mllBackground.setLayoutParams(params);

                info = XorDecoder.decodeString(new byte[]{}, 136) + contentHeight;
                LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 14), info);
                info = XorDecoder.decodeString(new byte[]{}, 231) + constBtn;
                LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 242), info);
                int bannerImageLeft = DensityUtil2.dpToPx(context, 70.0f);
                // The banner width is the clamped height minus 70dp on each side. With the numbers
                // above and 140 for 70dp, it is 680 - 280 = 400 wide and 120 tall. It sits above
                // the panel with a negative bottom margin, so it overlaps the panel's top edge.
                RelativeLayout.LayoutParams imageViewparams = new RelativeLayout.LayoutParams(contentHeight - (bannerImageLeft * 2), constBtn);
                imageViewparams.bottomMargin = DensityUtil2.dpToPx(context, -34);
                imageViewparams.topMargin = DensityUtil2.dpToPx(context, 10);
                imageViewparams.addRule(RelativeLayout.ABOVE, backgroundId);
                imageViewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mivBannerImage.setLayoutParams(imageViewparams);

                int imageHeight = DensityUtil2.dpToPx(context, 40.0f);
                // The close button is a 40dp square placed right of the banner, offset 10dp from
                // it and 18dp down.
                RelativeLayout.LayoutParams closeButtonparams = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
                closeButtonparams.addRule(RelativeLayout.RIGHT_OF, imageId);
                closeButtonparams.leftMargin = DensityUtil2.dpToPx(context, 10.0f);
                closeButtonparams.topMargin = DensityUtil2.dpToPx(context, 18.0f);
                mivClose.setLayoutParams(closeButtonparams);
            } else {
                // Portrait: the panel fills the width minus 30dp per side at the fixed
                // 340dp-derived height. The banner fills the width minus 70dp per side and
                // overlaps the panel by 22dp. The close button keeps the position from the
                // inflated layout in this branch.
                int backgroundLeft = DensityUtil2.dpToPx(context, 30.0f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
                params.rightMargin = backgroundLeft;
                params.leftMargin = backgroundLeft;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mllBackground.setLayoutParams(params);

                int bannerImageLeft = DensityUtil2.dpToPx(context, 70.0f);
                RelativeLayout.LayoutParams imageViewparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, constBtn);
                imageViewparams.rightMargin = bannerImageLeft;
                imageViewparams.leftMargin = bannerImageLeft;
                imageViewparams.bottomMargin = DensityUtil2.dpToPx(context, -22);
                imageViewparams.addRule(RelativeLayout.ABOVE, backgroundId);
                imageViewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mivBannerImage.setLayoutParams(imageViewparams);
            }

            // 设置对话框的内容视图和布局参数
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // requestWindowFeature has to come before this call, since Android rejects feature
            // requests once content is added. The content is stretched to fill the window.
            setContentView(dialogLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // 获取并设置对话框窗口的一些属性
            Window window = getWindow();
            if (window != null) {
                // Removing the dim, zeroing the decor padding, using a transparent background and
                // making the window match parent lets the dialog cover the whole screen, so only
                // the laid-out views show.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                View contentView = window.getDecorView();
                contentView.setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }
    }

    /**
     * 设置关闭按钮点击事件监听器
     **/
    public void setCloseListener(View.OnClickListener listener) {
        // Unlike the other two setters, this leaves the close button visible whatever listener is
        // passed.
        mOnCloseListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        // A null listener hides the cancel view with GONE, so it takes no space, and a non-null
        // one shows it. This relies on initViews having already found mvCancel.
        int visibility;
        if (listener == null) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        mvCancel.setVisibility(visibility);
        mOnCancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {

        // Same visibility rule as setCancelListener, applied to the confirm view.
        int visibility;
        if (listener == null) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        mvConfirm.setVisibility(visibility);
        mOnConfirmListener = listener;
    }


}
