/*
 * Holds the data and callbacks for one ad overlay: texts, bitmaps, keywords, a view and an AdInfo
 * session, plus listener interfaces that the host fills in. Two click paths, handleClick and
 * dispatchGroupClick, first notify their own listener. Then, when a session exists and its ad type
 * is not -1, they report an event chosen by whether the session is a template, and flush the
 * report. release tears the object down: it marks the session released, recycles the icon, drops
 * its references and destroys the session, leaving keywords null afterwards.
 */
package app.ads.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.base.agent.AdInfo;
import app.assets.loader.LogUtils;
import app.device.codec.text.StringDecoding;

public class OverlayBase {


    /**
     * The only view this object exposes; getView returns it and release clears it.
     */
    public View view;
    public List<String> keywords = new ArrayList<>();
    public String label;
    public String primaryText;
    /**
     * May be null; every reporting and release step checks it before use.
     */
    public AdInfo adSession;
    public OverlayOwner owner;
    public VideoCallback overlay;
    public String ctaText;
    public Bitmap thumbnail;
    public GroupClickHandler clickHandler;
    public String description;
    public String secondaryText;
    public String footerText;
    public Bitmap icon;
    public ClickListener interactionListener;
    public Object extra;
    public Tracker tracker;

    public interface Tracker {
    }

    public interface ClickListener {
        void onClick(OverlayLayout layoutProps, List<View> clickableViews, FrameLayout.LayoutParams container);
    }

    public interface OverlayOwner {
    }

    public interface VideoCallback {
        void onVideoLoad();
        void onVideoError(int errorCode, String errorMsg);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onVideoAdComplete();
    }

    public interface GroupClickHandler {
        void onGroupClick(ViewGroup child, List<View> clickableViews, FrameLayout.LayoutParams container);
    }


    /**
     * The context argument is not stored; only the session is kept.
     */
    public OverlayBase(Context context, AdInfo adSession) {
        this.adSession = adSession;
    }

    /**
     * Leaves adSession null, so clicks still reach the listeners but nothing is reported.
     */
    public OverlayBase() {
    }

    public void handleClick(OverlayLayout layoutProps, List<View> clickableViews, FrameLayout.LayoutParams container) {
        // The listener runs before the session check, so it fires even when there is no session or
        // the ad type is -1.
        if (interactionListener != null) {
            interactionListener.onClick(layoutProps, clickableViews, container);
        }
        // Example: a session whose getAdType() returns -1 gets the listener call but no
        // reportEvent and no flushReport.
        if (adSession == null || adSession.getAdType() == -1) return;
        // Template and non-template sessions report different decoded event pairs.
        if (adSession.isTemplate()) {
            adSession.reportEvent(StringDecoding.XorDecoder.decodeString(new byte[]{}, 200), StringDecoding.XorDecoder.decodeString(new byte[]{}, 169));
        } else {
            adSession.reportEvent(StringDecoding.XorDecoder.decodeString(new byte[]{}, 108), StringDecoding.StringDecoder.decodeString(new byte[]{}, 208));
        }
        // Runs after either branch's reportEvent, so each reported click is flushed at once.
        adSession.flushReport();
    }

    public View getView() {
        return view;
    }

    public void release() {
        if (adSession != null) {
            // Marking comes first; the session is destroyed only near the end, after the other
            // references are dropped.
            adSession.markReleased();
        }
        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 212), StringDecoding.StringDecoder.decodeString(new byte[]{}, 58));
        // The isRecycled check keeps the icon from being recycled twice; the thumbnail is only
        // dereferenced, not recycled.
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
        thumbnail = null;
        if (extra != null) {
            extra = null;
        }
        // After this, keywords is null, so code that reads or appends to the list after release
        // gets null.
        if (keywords != null) {
            keywords.clear();
            keywords = null;
        }
        if (tracker != null) {
            tracker = null;
        }
        if (clickHandler != null) {
            clickHandler = null;
        }
        if (owner != null) {
            owner = null;
        }
        if (overlay != null) {
            overlay = null;
        }
        // Runs after markReleased, so the session is marked before it is destroyed.
        if (adSession != null) {
            adSession.destroy();
        }
        if (view != null) {
            view = null;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setOwner(OverlayOwner owner) {
        this.owner = owner;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public AdInfo getAdSession() {
        return adSession;
    }

    public String getFooterText() {
        return footerText;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void handleGroupClick(ViewGroup child, List<View> clickableViews, ViewGroup.LayoutParams container) {
        // Casts without checking, so passing layout params of any other type throws
        // ClassCastException.
        dispatchGroupClick(child, clickableViews, (FrameLayout.LayoutParams) container);
    }

    public String getCtaText() {
        return ctaText;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Same flow as handleClick, but it notifies clickHandler and reports its own pair of events.
     */
    public void dispatchGroupClick(ViewGroup child, List<View> clickableViews, FrameLayout.LayoutParams container) {
        if (clickHandler != null) {
            clickHandler.onGroupClick(child, clickableViews, container);
        }
        if (adSession == null || adSession.getAdType() == -1) return;

        if (adSession.isTemplate()) {
            adSession.reportEvent(StringDecoding.XorDecoder.decodeString(new byte[]{}, 69), StringDecoding.XorDecoder.decodeString(new byte[]{}, 194));
        } else {
            adSession.reportEvent(StringDecoding.StringDecoder.decodeString(new byte[]{}, 206), StringDecoding.XorDecoder.decodeString(new byte[]{}, 228));
        }
        adSession.flushReport();
    }

    public String getLabel() {
        return label;
    }
}
