/*
 * Builds a native ad popup whose three stacked children, an image frame, a background block and a
 * title block, are sized and placed from a JSON layout read out of the ad config. initViews must
 * run first, because it creates the children, gives them ids and hands an OverlayLayout builder to
 * the base class. isCancelable then parses the JSON, sizes this view to the box that encloses
 * every rectangle, and places each child relative to that box. It also attaches the
 * source-and-logo row and registers the children. setBitmap and addChildView put the ad content
 * into the image frame that isCancelable sized.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.wdxxqs.vivo.R;

import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;
import app.ui.popup.AbstractAdView;
import app.assets.loader.LogUtils;
import adsdk.strings.codec.impl.decode.StringDecoding;
import adsdk.strings.codec.impl.decode.TextDecoding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonNativeAdView extends AbstractAdView {
    public FrameLayout rootLayout;

    public View bg;

    public FrameLayout message;

    public TextView tvTitle;

    public LinearLayout cl;

    public JsonNativeAdView(@NonNull Context context, VideoOverlayView overlayView) {
        super(context, overlayView);
        // Logs the overlay view this ad is attached to, for debugging.
        LogUtils.logDebugMessage(StringDecoding.decode(new byte[]{}, 143), TextDecoding.decode(new byte[]{}, 14) + overlayView);
    }

    @Override
    public void initViews() {
        message = new FrameLayout(getContext());
        bg = new View(getContext());
        tvTitle = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        cl = new LinearLayout(getContext());
        cl.setOrientation(LinearLayout.HORIZONTAL);
        // Insertion order sets drawing order: the image frame goes first so the background and
        // title blocks, which start transparent, paint over it.
        rootLayout.addView(message);
        rootLayout.addView(bg);
        rootLayout.addView(tvTitle);

        // The root wraps its content, so its final size comes from the child layout params
        // assigned in isCancelable.
        addView(rootLayout,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));

        message.setId(R.id.yk1);
        bg.setId(R.id.ilb);
        tvTitle.setId(R.id.y8u);
        bg.setBackgroundColor(Color.TRANSPARENT);
        tvTitle.setBackgroundColor(Color.TRANSPARENT);
        cl.setId(R.id.zem);

        // The builder records the ids assigned just above under padding and margin roles; it is
        // stored in description for the base class to use.
        OverlayLayout.Builder builder = new OverlayLayout.Builder(rootLayout);
        builder.withPaddingBottom(R.id.y8u);
        builder.withPaddingTop(R.id.yk1);
        builder.withMarginTop(R.id.zem);
        description = builder;

    }

    @Override
    public String getPopupTag() {
        return StringDecoding.decode(new byte[]{}, 45);
    }

    @Override
    public boolean isCancelable() {
        try {
            // Reads the JSON layout string from the ad config; any JSONException while parsing it
            // skips the whole layout step.
            String jsonStr = adConfig.getValue(StringDecoding.decode(new byte[]{}, 101));
            JSONObject jsonObject = new JSONObject(jsonStr);
            LogUtils.logDebugMessage(TextDecoding.decode(new byte[]{}, 51), StringDecoding.decode(new byte[]{}, 18) + jsonStr);
            // optJSONObject and optJSONArray return null for missing keys, so an absent base
            // rectangle or item array leaves every child with its default wrap_content layout.
            JSONObject basicObj = jsonObject.optJSONObject(TextDecoding.decode(new byte[]{}, 179));
            JSONArray work = jsonObject.optJSONArray(TextDecoding.decode(new byte[]{}, 244));
            if (work != null && work.length() > 0 && basicObj != null) {
                JSONObject item1 = work.optJSONObject(0);
                JSONObject item2 = null;
                // A second item is optional; when present it drives the title block's colour and
                // rectangle.
                if (work.length() > 1) {
                    item2 = work.optJSONObject(1);
                    if (item2 != null) {
                        String itemBgColor = item2.optString(TextDecoding.decode(new byte[]{}, 62));
                        if (!TextUtils.isEmpty(itemBgColor)) {
                            // The colour is applied only when the string contains a particular
                            // marker substring; otherwise the block stays transparent.
                            if (itemBgColor.contains(TextDecoding.decode(new byte[]{}, 198))) {
                                tvTitle.setBackgroundColor(Color.parseColor(itemBgColor));
                            }
                        }
                    }
                }

                String bgColor = item1.optString(StringDecoding.decode(new byte[]{}, 169));
                if (!TextUtils.isEmpty(bgColor)) {
                    if (bgColor.contains(TextDecoding.decode(new byte[]{}, 211))) {
                        bg.setBackgroundColor(Color.parseColor(bgColor));
                    }
                }

                // optInt yields 0 for any missing coordinate or size, so an item without keys
                // collapses to a zero rectangle at the origin.
                int itemX1 = item1.optInt(TextDecoding.decode(new byte[]{}, 13));
                int itemY1 = item1.optInt(TextDecoding.decode(new byte[]{}, 222));
                int itemWidth1 = item1.optInt(StringDecoding.decode(new byte[]{}, 120));
                int itemHeight1 = item1.optInt(TextDecoding.decode(new byte[]{}, 205));
                int itemRight1 = itemX1 + itemWidth1;
                int itemBottom1 = itemY1 + itemHeight1;
                int itemX2;
                int itemY2;
                int itemWidth2;
                int itemHeight2;
                int itemRight2;
                int itemBottom2;
                // Without a second item the title block copies the first item's rectangle, so it
                // sits exactly over the background block and adds nothing to the bounds.
                if (item2 != null) {
                    itemX2 = item2.optInt(TextDecoding.decode(new byte[]{}, 180));
                    itemY2 = item2.optInt(TextDecoding.decode(new byte[]{}, 212));
                    itemWidth2 = item2.optInt(TextDecoding.decode(new byte[]{}, 217));
                    itemHeight2 = item2.optInt(TextDecoding.decode(new byte[]{}, 157));
                    itemRight2 = itemX2 + itemWidth2;
                    itemBottom2 = itemY2 + itemHeight2;
                } else {
                    itemX2 = itemX1;
                    itemY2 = itemY1;
                    itemWidth2 = itemWidth1;
                    itemHeight2 = itemHeight1;
                    itemRight2 = itemRight1;
                    itemBottom2 = itemBottom1;
                }


                int baseX = basicObj.optInt(TextDecoding.decode(new byte[]{}, 188));
                int baseY = basicObj.optInt(StringDecoding.decode(new byte[]{}, 112));
                int baseWidth = basicObj.optInt(StringDecoding.decode(new byte[]{}, 128));
                int baseHeight = basicObj.optInt(StringDecoding.decode(new byte[]{}, 70));

                int baseRight = baseX + baseWidth;
                int baseBottom = baseY + baseHeight;


                // The view's bounds are the union of the first item, the second item and the base
                // rectangles. Example: item1 (x10,y20,w100,h50) and base (x0,y80,w200,h100), with
                // no item2, give left 0, top 20, right 200 and bottom 180, so the size is 200x160.
                int finallyLeft = Math.min(Math.min(itemX1, itemX2), baseX);
                int finallyTop = Math.min(Math.min(itemY1, itemY2), baseY);
                int finallyRight = Math.max(Math.max(itemRight1, itemRight2), baseRight);
                int finallyBottom = Math.max(Math.max(itemBottom1, itemBottom2), baseBottom);

                int finallyWidth = finallyRight - finallyLeft;
                int finallyHeight = finallyBottom - finallyTop;


                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finallyWidth, finallyHeight);
                params.topMargin = finallyTop;
                params.leftMargin = finallyLeft;
                // Margins place this view at the union's top-left corner within its FrameLayout
                // parent.
                this.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(itemWidth1, itemHeight1);
                // Child margins are offsets from the union's corner; in the example above the
                // background block gets top 0 and left 10, and the image frame gets top 60 and
                // left 0.
                params1.topMargin = itemY1 - finallyTop;
                params1.leftMargin = itemX1 - finallyLeft;
                bg.setLayoutParams(params1);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(itemWidth2, itemHeight2);
                params2.topMargin = itemY2 - finallyTop;
                params2.leftMargin = itemX2 - finallyLeft;
                tvTitle.setLayoutParams(params2);

                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(baseWidth, baseHeight);
                params3.topMargin = baseY - finallyTop;
                params3.leftMargin = baseX - finallyLeft;
                message.setLayoutParams(params3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // This runs whether or not the JSON layout succeeded: the source-and-logo row is pinned to
        // the bottom-right corner of the image frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        message.addView(cl,params);

        addSourceAndLogo(cl);
        // Registers the three blocks in the base class's child list.
        childViews.add(bg);
        childViews.add(message);
        childViews.add(tvTitle);
        // Always returns true.
        return true;

    }

    @Override
    public void setBitmap(Bitmap imageView) {
        // The bitmap fills the image frame and is scaled to fit inside it without cropping; the id
        // lets other code find it.
        ImageView view1 = new ImageView(getContext());
        view1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view1.setId(R.id.mhu);
        view1.setImageBitmap(imageView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        message.addView(view1, params);
    }

    @Override
    public void addChildView(View child) {
        // Ad content such as a video or native view fills the image frame, centred, beneath the
        // source row added earlier.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        message.addView(child,params);
    }


}
