/*
 * Adapter for a list of ADFeedback entries, drawn as rows built in code: icon, title with an
 * optional description, an arrow when the entry has children, and a bottom divider.
 * showMajorFeedback replaces the entries and sets pageIndex. On page 0 a missing icon keeps its
 * space (INVISIBLE), while on other pages it collapses (GONE). When isFeedBack is set, the last
 * row is restyled as a clickable special entry. Icons load asynchronously, and each icon ImageView
 * carries its URL as a tag so that results arriving for a recycled row are ignored.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.ArrayList;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Rows are bound in buildGroup, which reuses the convertView passed in through a ViewHolder stored
 * as its tag.
 */
public class UnifiedFeedbackAdapter extends BaseAdapter {

    private ArrayList<ADFeedback> feedbacks = new ArrayList<ADFeedback>();
    private Context context;
    /**
     * Read during binding and inside image callbacks, so a page change after a load starts affects
     * how a failure hides the icon.
     */
    private int pageIndex = 0;
    /**
     * Only changes how the last row looks and behaves.
     */
    private boolean isFeedBack;

    public UnifiedFeedbackAdapter(Context context) {
        super();
        this.context = context;
    }


    /**
     * First creates the row hierarchy if there is no recycled view, then resets every visible
     * property, because a recycled row still carries the state of whatever entry it showed before.
     */
    private View buildGroup(int position, View convertView) {
        ViewHolder holder = null;
        // New row: fixed 67.6dp height with children placed by RelativeLayout rules; the ids
        // generated below are used for those rules.
        if (convertView == null) {
            convertView = new RelativeLayout(context);
            ((RelativeLayout) convertView).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 67.6f)));
            RelativeLayout.LayoutParams params;
            // Right-edge arrow with 20.53dp side margins; binding shows it only for entries that
            // have children.
            ImageView next = new ImageView(context);
            next.setId(ViewUtils.generateViewId());
            next.setImageDrawable(AssetsTool.getDrawable(context, XorDecoder.decodeString(new byte[] {}, 34)));
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtils.dp2px(context, 20.53f);
            params.rightMargin = DensityUtils.dp2px(context, 20.53f);
            ((RelativeLayout) convertView).addView(next, params);

            // The 20dp icon slot starts INVISIBLE, so it keeps its width until an image arrives.
            ImageView icon = new ImageView(context);
            icon.setId(ViewUtils.generateViewId());
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 20f));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtils.dp2px(context, 19f);
            icon.setVisibility(View.INVISIBLE);
            ((RelativeLayout) convertView).addView(icon, params);
            // Title and description stack vertically; the 46dp right margin set below keeps the
            // text clear of the arrow.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = new TextView(context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            layout.addView(title);
            TextView descr = new TextView(context);
            descr.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[] {}, 140)));
            descr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            descr.setSingleLine();
            descr.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(descr);

            // Built from the layout's own width and height, then placed to the right of the icon
            // through its generated id.
            RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams(layout.getLayoutParams());
            loparams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            loparams.leftMargin = DensityUtils.dip2px(context, 17f);
            loparams.rightMargin = DensityUtils.dip2px(context, 46f);
            ((RelativeLayout) convertView).addView(layout, loparams);

            // A 0.5dp line pinned to the bottom separates rows.
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 54)));
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout) convertView).addView(divider, params);

            holder = new ViewHolder();
            holder.title = title;
            holder.desc = descr;
            holder.divider = divider;
            holder.next = next;
            holder.rootView = convertView;
            holder.icon = icon;
            convertView.setTag(holder);
        } else {
            // Recycled row: its sub-views come from the cached holder instead of being created
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        ADFeedback feed = getItem(position);
        // Default icon state before any image load.
        if (pageIndex == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(feed.getName());
        holder.title.setTextColor(Color.BLACK);
        // An empty or null description is hidden, so the title sits alone, centred by the layout's
        // vertical gravity.
        if (!TextUtils.isEmpty(feed.getDesc())) {
            holder.desc.setText(feed.getDesc());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }

        final String iconUrl = feed.getIcon();
        final ViewHolder finalHolder = holder;
        if (!TextUtils.isEmpty(iconUrl)) {
            // Records which URL this row now expects. In the callbacks below, a recycled row whose
            // tag has since changed (or became null) ignores the late result. Example: a row bound
            // to URL A and then rebound to URL B drops A's onSuccess, because its tag is now B.
            holder.icon.setTag(iconUrl);
            holder.icon.setVisibility(View.INVISIBLE);
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError error) {
                    // On failure the icon is only hidden again, using the pageIndex rule.
                    Object tag = finalHolder.icon.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {
                        if (pageIndex == 0) {
                            finalHolder.icon.setVisibility(View.INVISIBLE);
                        } else {
                            finalHolder.icon.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The icon becomes visible only once its bitmap is set.
                    Object tag = finalHolder.icon.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {
                        finalHolder.icon.setVisibility(View.VISIBLE);
                        finalHolder.icon.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            // No URL: clearing the tag makes any pending callback from a previous binding fail the
            // match.
            holder.icon.setTag(null);
        }
        // The arrow keeps its space (INVISIBLE) so that text layout is the same with or without
        // it.
        if (feed.getChildren() != null && feed.getChildren().size() > 0) {
            holder.next.setVisibility(View.VISIBLE);
        } else {
            holder.next.setVisibility(View.INVISIBLE);
        }
        // No divider under the last row.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Reset on every bind; otherwise a recycled former last row would stay clickable.
        holder.rootView.setClickable(false);
        // Special last row, only when isFeedBack is set: the title text and colours are replaced,
        // the description, arrow and divider are hidden, and the root is made clickable. A
        // clickable root handles the touch itself, so the list's item-click callback does not fire
        // for this row.
        if (position == getCount() - 1 && isFeedBack) {
            holder.rootView.setClickable(true);
            holder.icon.setColorFilter(ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 223)));
            holder.title.setText(XorDecoder.decodeString(new byte[] {}, 7));
            holder.title.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[] {}, 128)));
            holder.desc.setVisibility(View.GONE);
            holder.next.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Other rows get a black tint, undoing the tint left by a recycled special row.
            holder.icon.setColorFilter(Color.BLACK);
        }
        return convertView;
    }


    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public ADFeedback getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for positions outside 0..getCount()-1.
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildGroup(position, convertView);
    }

    /**
     * Takes effect on rows bound after the call; no refresh is triggered here.
     */
    public void setIsFeedBack(boolean isFeedBack) {
        this.isFeedBack = isFeedBack;
    }

    /**
     * pageIndex is updated even when the list is rejected.
     */
    public void showMajorFeedback(ArrayList<ADFeedback> feedbacks, int pageIndex) {
        this.pageIndex = pageIndex;
        // A null or empty list keeps the old entries and does not notify. For example, calling
        // with an empty list and page 1 sets pageIndex to 1 but leaves the old rows on screen
        // until the next refresh.
        if (feedbacks != null && feedbacks.size() > 0) {
            this.feedbacks.clear();
            this.feedbacks.addAll(feedbacks);
            notifyDataSetChanged();
        }
    }

    /**
     * Cached on each row through setTag so that rebinding avoids creating views again.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView divider;
        public ImageView icon;
        public ImageView next;
        public View rootView;
    }

}
