/*
 * Adds setters for the fields that OverlayBase exposes only through getters, plus a title
 * callback, an image URL and a media type. The host fills the object in through these setters and
 * reads it back through the getters. Click reporting and release come unchanged from OverlayBase.
 */
package app.ads.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.base.agent.AdInfo;

public class VideoOverlayView extends OverlayBase {

    public VideoOverlayView(Context context, AdInfo adSession) {
        super(context, adSession);
    }

    /**
     * Appends to the existing list and keeps duplicates; keywords is null after release, so call
     * this only before release.
     */
    public void addKeywords(List<String> keywords) {
        this.keywords.addAll(keywords);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AdInfo getSession() {
        return adSession;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    /**
     * This listener is the one handleClick calls first, before any reporting.
     */
    public void setClickListener(ClickListener listener) {
        interactionListener = listener;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getDescription() {
        return description;
    }


    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public VideoCallback getOverlay() {
        return overlay;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * This handler is the one dispatchGroupClick calls before reporting.
     */
    public void setGroupClickHandler(GroupClickHandler handler) {
        clickHandler = handler;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** Told when the ad's title changes. */
    public interface TitleCallback {
    }

    /**
     * Only stored; nothing in this class invokes it.
     */
    public TitleCallback titleCallback;
    public String imageUrl;
    public String mediaType;

    /**
     * Both setters write the same field, so the later call wins.
     */
    public void setTitleCallback(TitleCallback callback) { titleCallback = callback; }
    public void setTitleListener(TitleCallback callback) { titleCallback = callback; }
    /**
     * These getters alias existing fields: the title is primaryText, the action text is ctaText
     * and the icon bitmap is icon.
     */
    public String getTitle() { return primaryText; }
    public String getActionText() { return ctaText; }
    /**
     * imageUrl and mediaType have no setter here and stay null unless their public fields are
     * assigned.
     */
    public String getImageUrl() { return imageUrl; }
    public Bitmap getIconBitmap() { return icon; }
    public String getMediaType() { return mediaType; }
}
