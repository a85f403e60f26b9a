/*
 * Wraps a View for passing to ClickListener.onClick. A nested Builder collects margins, paddings
 * and a fixed gravity, but the built OverlayLayout keeps only the view, so getView is the only
 * value that reaches callers.
 */
package app.ads.overlay;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class OverlayLayout {

    public View view;

    public OverlayLayout(@NonNull Builder builder) {
        // the other builder values are read but not kept
        Builder.getGravity(builder);
        Builder.getPaddingStart(builder);
        Builder.getPaddingEnd(builder);
        Builder.getMarginBottom(builder);
        Builder.getMarginTop(builder);
        Builder.getPaddingBottom(builder);
        Builder.getPaddingTop(builder);
        Builder.getMarginStart(builder);
        this.view = Builder.getView(builder);
    }

    public View getView() {
        return view;
    }

    /**
     * The int fields start at 0 until a with-method sets them; gravity is final and always
     * NO_GRAVITY, because only the constructor assigns it.
     */
    public static final class Builder {

        /**
         * No with-method sets this, so it stays 0 unless the public field is assigned directly.
         */
        public int marginStart;
        public View view;

        public int marginTop;
        public int marginBottom;
        public int paddingStart;
        public int paddingEnd;
        public int paddingTop;
        public int paddingBottom;
        public final int gravity;

        public Builder(View view) {
            Collections.emptyMap();
            this.view = view;
            this.gravity = Gravity.NO_GRAVITY;
        }


        /**
         * These static accessors take the builder as an argument rather than reading from this.
         */
        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static int getPaddingTop(Builder builder) {
            return builder.paddingTop;
        }

        public static int getPaddingBottom(Builder builder) {
            return builder.paddingBottom;
        }

        public static int getPaddingEnd(Builder builder) {
            return builder.paddingEnd;
        }

        public static int getMarginTop(Builder builder) {
            return builder.marginTop;
        }

        public static int getMarginBottom(Builder builder) {
            return builder.marginBottom;
        }

        public static int getPaddingStart(Builder builder) {
            return builder.paddingStart;
        }

        public static int getMarginStart(Builder builder) {
            return builder.marginStart;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        /**
         * Each with-method returns the same builder for chaining; for example, new
         * Builder(v).withMarginTop(8).withPaddingStart(4).build() yields an OverlayLayout whose
         * getView() is v, and the 8 and 4 are not kept.
         */
        @NonNull
        public final Builder withMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        @NonNull
        public final Builder withMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        @NonNull
        public final Builder withPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        @NonNull
        public final Builder withPaddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
            return this;
        }

        @NonNull
        public final Builder withPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        @NonNull
        public final Builder withPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        @NonNull
        public final OverlayLayout build() {
            return new OverlayLayout(this);
        }


    }
}
