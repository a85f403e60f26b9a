/*
 * Static helpers for the Lottie renderer: display density and system animation scale lookups,
 * matrix scale and degeneracy tests, a float hash, bitmap resizing, curve segments, and trimming a
 * path to a fractional window of its length. Trimming and the matrix tests reuse static scratch
 * objects (a PathMeasure, two Paths and a four-float array), so each call overwrites what the
 * previous one left there. applyTrimPathShape reads a TrimPathContent's animated values and hands
 * them to applyTrimPath.
 */
package com.vivo.mobilead.lottie.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;

import com.vivo.mobilead.lottie.animation.content.TrimPathContent;
import com.vivo.mobilead.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.vivo.mobilead.lottie.LottieTrace;

import java.io.Closeable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class LottieUtils {
    private static final PathMeasure pathMeasure = new PathMeasure();
    private static final Path segmentPath = new Path();
    private static final Path tempPath = new Path();

    private static final float[] points = new float[4];
    private static final float SQRT2 = (float) Math.sqrt(2);
    /**
     * Holds -1 until getDensity first reads the system display metrics, then caches that value.
     */
    private static float density = -1.0f;

    public static float getDensity() {
        if (density == -1.0f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Reads a float setting from Settings.Global on API 17 and above and from Settings.System
     * below that, falling back to 1 when the setting is absent.
     */
    public static float getAnimationScale(Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        float scale = 1f;
        if (currentapiVersion >= 17) {

            scale = Settings.Global.getFloat(
                    context.getContentResolver(),
                    XorDecoder.decodeString(new byte[]{}, 70),
                    scale
            );
        } else {
            scale = Settings.System.getFloat(
                    context.getContentResolver(),
                    StringDecoder.decodeString(new byte[]{}, 215),
                    scale
            );
        }
        return scale;
    }

    /**
     * Maps the segment (0,0) to (√2,√2), whose length is 2, and returns half its mapped length; a
     * matrix scaling by 3 maps it to length 6, giving 3.
     */
    public static float getMatrixScale(Matrix matrix) {
        points[0] = 0;
        points[1] = 0;
        points[2] = SQRT2;
        points[3] = SQRT2;
        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]) / 2f;
    }

    /**
     * Seeds with f1 * 527 (or 17 when f1 is 0), then multiplies by 31 times each further nonzero
     * argument, truncating to int each step; (1, 2, 0, 0) gives 527, then (int)(527 * 31 * 2) =
     * 32674.
     */
    public static int hashFloats(float f1, float f2, float f3, float f4) {
        int result;
        if (f1 != 0) {
            result = (int) (f1 * 527);
        } else {
            result = 17;
        }
        if (f2 != 0) result = (int) (result * 31 * f2);
        if (f3 != 0) result = (int) (result * 31 * f3);
        if (f4 != 0) result = (int) (result * 31 * f4);
        return result;
    }

    /**
     * Returns the same bitmap when it already has the requested size; otherwise returns a filtered
     * scaled copy and recycles the input, so callers must not draw the original afterwards.
     */
    public static Bitmap resizeBitmapIfNeeded(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap.getWidth() != dstWidth || bitmap.getHeight() != dstHeight) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap res = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
            bitmap.recycle();
            return res;
        }
        return bitmap;
    }

    /**
     * The control points are offsets from start and end, not absolute positions; when either is
     * null or both have zero length the result is a straight line.
     */
    public static Path createCurvePath(PointF start, PointF end, PointF controlOut, PointF controlIn) {
        Path path = new Path();
        path.moveTo(start.x, start.y);

        if (controlOut != null && controlIn != null &&
                (controlOut.length() != 0 || controlIn.length() != 0)) {
            path.cubicTo(
                    start.x + controlOut.x,
                    start.y + controlOut.y,
                    end.x + controlIn.x,
                    end.y + controlIn.y,
                    end.x,
                    end.y
            );
        } else {
            path.lineTo(end.x, end.y);
        }

        return path;
    }

    /**
     * Cuts path in place to the part between fractions start and end of its length, shifted by
     * offset and wrapped past the end. With length 100, start 0.5, end 0.9 and offset 0.2 the
     * window is 70..110, so segment 70..100 is joined with 0..10.
     */
    public static void applyTrimPath(Path path, float start, float end, float offset) {
        LottieTrace.beginSection(StringDecoder.decodeString(new byte[]{}, 94));
        pathMeasure.setPath(path, false);

        float length = pathMeasure.getLength();
        // Start 1 with end 0, a path shorter than one unit, or a window covering the whole length
        // within 0.01 leave path unchanged.
        if (start == 1f && end == 0f) {
            LottieTrace.endSection(XorDecoder.decodeString(new byte[]{}, 201));
            return;
        }
        if (length < 1f || Math.abs(end - start - 1) < .01) {
            LottieTrace.endSection(StringDecoder.decodeString(new byte[]{}, 20));
            return;
        }

        float newStart = length * start;
        float newEnd = length * end;
        float minValue = Math.min(newStart, newEnd);
        float maxValue = Math.max(newStart, newEnd);

        float offsetValue = offset * length;
        minValue += offsetValue;
        maxValue += offsetValue;

        // Both ends are folded back only when both passed the end, so 110..140 becomes 10..40
        // while 70..110 keeps its overflow for the wrap branch below.
        if (minValue >= length && maxValue >= length) {
            minValue = MathUtils.floorMod(minValue, length);
            maxValue = MathUtils.floorMod(maxValue, length);
        }

        if (minValue < 0) {
            minValue = MathUtils.floorMod(minValue, length);
        }
        if (maxValue < 0) {
            maxValue = MathUtils.floorMod(maxValue, length);
        }

        // Equal ends mean an empty window, so the path is cleared.
        if (minValue == maxValue) {
            path.reset();
            LottieTrace.endSection(XorDecoder.decodeString(new byte[]{}, 105));
            return;
        }

        // Shifts min below zero so the window runs forward; min 70 and max 20 become -30..20,
        // handled by the minValue < 0 branch.
        if (minValue >= maxValue) {
            minValue -= length;
        }

        segmentPath.reset();
        pathMeasure.getSegment(minValue, maxValue, segmentPath, true);

        // getSegment clamps distances to 0..length, so the part past the end or before 0 is added
        // here from the other end of the path.
        if (maxValue > length) {
            tempPath.reset();
            pathMeasure.getSegment(0, maxValue % length, tempPath, true);
            segmentPath.addPath(tempPath);
        } else if (minValue < 0) {
            tempPath.reset();
            pathMeasure.getSegment(minValue + length, length, tempPath, true);
            segmentPath.addPath(tempPath);
        }

        path.set(segmentPath);
        LottieTrace.endSection(StringDecoder.decodeString(new byte[]{}, 173));
    }

    /**
     * Null or hidden trims leave path unchanged. Start and end are divided by 100 and offset by
     * 360, so 25, 75 and 90 become 0.25, 0.75 and 0.25; each animation must be a
     * FloatKeyframeAnimation or the casts throw.
     */
    public static void applyTrimPathShape(Path path, TrimPathContent shape) {
        if (null == shape || shape.isHidden()) {
            return;
        }

        LottieUtils.applyTrimPath(path,
                ((FloatKeyframeAnimation) shape.getStart()).getFloatValue() / 100f,
                ((FloatKeyframeAnimation) shape.getEnd()).getFloatValue() / 100f,
                ((FloatKeyframeAnimation) shape.getOffset()).getFloatValue() / 360f);
    }

    /**
     * Checked exceptions from close are swallowed, while any RuntimeException still reaches the
     * caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Returns true if the version major.minor.patch is greater than or equal to minMajor.minMinor.minPatch.
     */
    public static boolean isAtLeast(int major, int minor, int patch, int minMajor, int minMinor, int minPatch) {
        // Decides at the first unequal field, so 1.3.0 against 1.2.9 returns true at the minor
        // field.
        if (major < minMajor) {
            return false;
        } else if (major > minMajor) {
            return true;
        }

        if (minor < minMinor) {
            return false;
        } else if (minor > minMinor) {
            return true;
        }

        if (patch < minPatch) {
            return false;
        }
        return true;
    }

    /**
     * Returns true if the matrix will map a rectangle of finite, non-zero size to one of zero size.
     */
    public static boolean isDegenerate(Matrix matrix) {
        // Maps the origin and one fixed far point; if their mapped x or y coordinates coincide,
        // that axis has collapsed.
        points[0] = 0;
        points[1] = 0;
        points[2] = 37394.73f;
        points[3] = 39575.234f;
        matrix.mapPoints(points);
        return points[0] == points[2] || points[1] == points[3];
    }
}
