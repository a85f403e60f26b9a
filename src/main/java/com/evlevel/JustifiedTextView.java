package com.evlevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class JustifiedTextView extends TextView {
    private String currentLine;
    private int lineCount;
    private int lineEnd;
    private int lineHeight;
    private int lineIndex = 0;
    private int lineStart;
    private float lineWidth;
    private String nextLine;
    private int nextLineEnd;
    private int nextLineStart;
    private int nextIndex = 0;
    private float spacing = 0.0f;
    private int textY;
    private int viewWidth;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @RequiresApi(api = 21)
    public JustifiedTextView(Context context, @Nullable AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public JustifiedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private float drawIndentedLine(Canvas canvas, String str, float f, int i, float f2) {
        float f5 = f2;
        String substring = str;
        if (hasIndent(substring)) {
            TextPaint paint2 = getPaint();
            canvas.drawText(StringDecoder.decodeString(new byte[]{}, 144), f5, (float) i, paint2);
            TextPaint paint3 = getPaint();
            f5 += StaticLayout.getDesiredWidth(StringDecoder.decodeString(new byte[]{}, 155), paint3);
            substring = str.substring(3);
        }
        int length = substring.length() - 1;
        // skip a leading pair of ideographic spaces when spreading the remaining characters
        int index = 2;
        if (substring.length() > 2 && substring.charAt(0) == '\u3000' && substring.charAt(1) == '\u3000') {
            String substring2 = substring.substring(0, 2);
            float desiredWidth2 = StaticLayout.getDesiredWidth(substring2, getPaint());
            canvas.drawText(substring2, f5, (float) i, getPaint());
            f5 += desiredWidth2;
        } else {
            index = 0;
        }
        float f6 = (((float) this.viewWidth) - f) / ((float) length);
        for (; index < substring.length(); index++) {
            String valueOf = String.valueOf(substring.charAt(index));
            float desiredWidth3 = StaticLayout.getDesiredWidth(valueOf, getPaint());
            canvas.drawText(valueOf, f5, (float) i, getPaint());
            f5 += desiredWidth3 + f6;
        }
        return f6;
    }

    private boolean hasIndent(String str) {
        return str.length() > 3 && str.charAt(0) == ' ' && str.charAt(1) == ' ';
    }

    private float computeSpacing(String str, float f, float f2) {
        if (str != null && !TextUtils.isEmpty(str)) {
            float desiredWidth = StaticLayout.getDesiredWidth(str.substring(str.length() - 1), getPaint());
            for (int i = 0; i < str.length(); i++) {
                f += StaticLayout.getDesiredWidth(String.valueOf(str.charAt(i)), getPaint()) + f2;
            }
            // shrink the spacing when the spaced line would overflow the view
            if (f + desiredWidth >= ((float) this.viewWidth)) {
                f2 -= f2 / 3.0f;
            }
        }
        return f2;
    }

    private void resetState() {
        this.textY = 0;
        this.spacing = 0.0f;
        this.lineStart = 0;
        this.lineEnd = 0;
        this.nextLineStart = 0;
        this.nextLineEnd = 0;
        this.lineWidth = 0.0f;
        this.currentLine = "";
        this.nextLine = "";
        this.lineHeight = 0;
        this.lineIndex = 0;
        this.nextIndex = 0;
    }

    private void drawWithIndent(Canvas canvas, String str, float f) {
        if (str != null && !str.isEmpty() && str.length() >= 2) {
            String substring = str.substring(0, 2);
            String substring2 = str.substring(2);
            canvas.drawText(substring, 0.0f, f, getPaint());
            float desiredWidth = StaticLayout.getDesiredWidth(substring.substring(0, 1), getPaint()) + StaticLayout.getDesiredWidth(substring.substring(1, 2), getPaint());
            if (endsWithoutNewline(substring2) && this.lineIndex != this.lineCount - 1) {
                this.spacing = drawIndentedLine(canvas, substring2, this.lineWidth, this.textY, desiredWidth);
                return;
            }
            drawSpacedChars(canvas, substring2, desiredWidth);
        }
    }

    private void drawSpacedChars(Canvas canvas, String str, float f) {
        float f2 = this.spacing;
        if (f2 < 0.0f) {
            f2 = 0.0f;
        }
        this.spacing = f2;
        this.spacing = computeSpacing(str, f, f2);
        for (int i = 0; i < str.length(); i++) {
            String valueOf = String.valueOf(str.charAt(i));
            float desiredWidth = StaticLayout.getDesiredWidth(valueOf, getPaint());
            canvas.drawText(valueOf, f, (float) this.textY, getPaint());
            f += desiredWidth + this.spacing;
        }
    }

    private boolean isNumbered(String str) {
        if (str == null) {
            return false;
        }
        if (!str.isEmpty() && str.length() > 2 && Character.isDigit(str.charAt(0)) && str.charAt(1) == '.') {
            return true;
        }
        return false;
    }

    private boolean endsWithoutNewline(String str) {
        if (str == null || str.length() == 0 || str.charAt(str.length() - 1) == 10) {
            return false;
        }
        return true;
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String str;
        String str2;
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        resetState();
        this.viewWidth = getMeasuredWidth();
        String charSequence2 = getText().toString();
        this.textY = (int) (((float) this.textY) + getTextSize());
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 132),
                StringDecoder.decodeString(new byte[]{}, 5)
                        + (charSequence2 != null ? "" + charSequence2.length() : StringDecoder.decodeString(new byte[]{}, 146)));
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int ceil = (int) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent));
        this.lineHeight = ceil;
        this.lineHeight = (int) (layout.getSpacingAdd() + (((float) ceil) * layout.getSpacingMultiplier()));
        int lineCount2 = layout.getLineCount();
        this.lineCount = lineCount2;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecoder.decodeString(new byte[]{}, 205));
        sb2.append(this.lineCount);
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 75), sb2.toString());
        if (lineCount2 == 1) {
            canvas.drawText(charSequence2, 0.0f, (float) this.textY, getPaint());
            return;
        }
        if (lineCount2 > 1) {
            boolean z2 = lineCount2 == 2;
            while (true) {
                int i = this.lineIndex;
                int i2 = this.lineCount;
                if (i < i2) {
                    int i3 = i + 1;
                    this.nextIndex = i3;
                    // the last two lines are drawn together
                    if (i3 == i2 - 1) {
                        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 229), StringDecoder.decodeString(new byte[]{}, 62));
                        this.lineStart = layout.getLineStart(this.lineIndex);
                        this.lineEnd = layout.getLineEnd(this.lineIndex);
                        this.nextLineStart = layout.getLineStart(this.nextIndex);
                        this.nextLineEnd = layout.getLineEnd(this.nextIndex);
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(StringDecoder.decodeString(new byte[]{}, 151));
                        sb3.append(this.lineStart);
                        sb3.append(StringDecoder.decodeString(new byte[]{}, 158));
                        sb3.append(this.lineEnd);
                        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 166), sb3.toString());
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(XorDecoder.decodeString(new byte[]{}, 4));
                        sb4.append(this.nextLineStart);
                        sb4.append(XorDecoder.decodeString(new byte[]{}, 139));
                        sb4.append(this.nextLineEnd);
                        sb4.append(StringDecoder.decodeString(new byte[]{}, 129));
                        sb4.append(this.nextLineEnd - this.nextLineStart);
                        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 130), sb4.toString());
                        if (this.nextLineEnd - this.nextLineStart < 3) {
                            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 27), XorDecoder.decodeString(new byte[]{}, 99));
                            this.lineWidth = StaticLayout.getDesiredWidth(charSequence2, this.lineStart, this.lineEnd - 1, getPaint());
                            this.currentLine = charSequence2.substring(this.lineStart, this.lineEnd - 1);
                            this.nextLine = charSequence2.substring(this.nextLineStart - 1, this.nextLineEnd);
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(StringDecoder.decodeString(new byte[]{}, 136));
                            sb5.append(this.nextLine);
                            sb5.append(StringDecoder.decodeString(new byte[]{}, 205));
                            sb5.append(StringDecoder.decodeString(new byte[]{}, 239));
                            sb5.append(this.currentLine);
                            sb5.append(XorDecoder.decodeString(new byte[]{}, 121));
                            sb5.append(this.lineWidth);
                            str2 = XorDecoder.decodeString(new byte[]{}, 204);
                            str = sb5.toString();
                        } else {
                            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 145), XorDecoder.decodeString(new byte[]{}, 158));
                            this.lineWidth = StaticLayout.getDesiredWidth(charSequence2, this.lineStart, this.lineEnd, getPaint());
                            this.currentLine = charSequence2.substring(this.lineStart, this.lineEnd);
                            this.nextLine = charSequence2.substring(this.nextLineStart, this.nextLineEnd);
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append(StringDecoder.decodeString(new byte[]{}, 29));
                            sb6.append(this.nextLine);
                            sb6.append(XorDecoder.decodeString(new byte[]{}, 20));
                            sb6.append(XorDecoder.decodeString(new byte[]{}, 237));
                            sb6.append(this.currentLine);
                            sb6.append(XorDecoder.decodeString(new byte[]{}, 126));
                            sb6.append(this.lineWidth);
                            str2 = XorDecoder.decodeString(new byte[]{}, 113);
                            str = sb6.toString();
                        }
                        LogUtils.logDebug(str2, str);
                        if (!z2 || !isNumbered(this.currentLine)) {
                            this.spacing = drawIndentedLine(canvas, this.currentLine, this.lineWidth, this.textY, 0.0f);
                        } else {
                            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 33));
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append(StringDecoder.decodeString(new byte[]{}, 126));
                            sb7.append(this.currentLine);
                            sb7.append(StringDecoder.decodeString(new byte[]{}, 150));
                            sb7.append(this.lineWidth);
                            sb7.append(XorDecoder.decodeString(new byte[]{}, 79));
                            sb7.append(this.textY);
                            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 89), sb7.toString());
                            drawWithIndent(canvas, this.currentLine, (float) this.textY);
                        }
                        this.textY += this.lineHeight;
                        drawSpacedChars(canvas, this.nextLine, 0.0f);
                        return;
                    }
                    this.lineStart = layout.getLineStart(i);
                    this.lineEnd = layout.getLineEnd(this.lineIndex);
                    this.lineWidth = StaticLayout.getDesiredWidth(charSequence2, this.lineStart, this.lineEnd, getPaint());
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append(XorDecoder.decodeString(new byte[]{}, 87));
                    sb8.append(this.lineEnd - this.lineStart);
                    sb8.append(XorDecoder.decodeString(new byte[]{}, 108));
                    sb8.append(this.lineStart);
                    sb8.append(XorDecoder.decodeString(new byte[]{}, 64));
                    sb8.append(this.lineEnd);
                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 75), sb8.toString());
                    this.currentLine = charSequence2.substring(this.lineStart, this.lineEnd);
                    if (this.lineIndex != 0 || !isNumbered(this.currentLine)) {
                        if (!endsWithoutNewline(this.currentLine) || this.lineIndex == this.lineCount - 1) {
                            drawSpacedChars(canvas, this.currentLine, 0.0f);
                        } else {
                            this.spacing = drawIndentedLine(canvas, this.currentLine, this.lineWidth, this.textY, 0.0f);
                        }
                    } else {
                        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 83));
                        StringBuilder sb9 = new StringBuilder();
                        sb9.append(StringDecoder.decodeString(new byte[]{}, 116));
                        sb9.append(this.currentLine);
                        sb9.append(StringDecoder.decodeString(new byte[]{}, 136));
                        sb9.append(this.lineWidth);
                        sb9.append(StringDecoder.decodeString(new byte[]{}, 67));
                        sb9.append(this.textY);
                        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 202), sb9.toString());
                        drawWithIndent(canvas, this.currentLine, (float) this.textY);
                    }
                    this.textY += this.lineHeight;
                    this.lineIndex++;
                } else {
                    return;
                }
            }
        }
    }
}
