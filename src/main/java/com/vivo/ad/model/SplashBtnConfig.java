package com.vivo.ad.model;

/** The text and look of the splash ad's button. */
public class SplashBtnConfig {
    private int copyWritingSpacingLr, copyWritingSpacingUd, fontSize;
    private String fontColor, installedText, sureText, uninstalledText;

    public int getCopyWritingSpacingLr() { return copyWritingSpacingLr; }
    public void setCopyWritingSpacingLr(int v) { copyWritingSpacingLr = v; }
    public int getCopyWritingSpacingUd() { return copyWritingSpacingUd; }
    public void setCopyWritingSpacingUd(int v) { copyWritingSpacingUd = v; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int v) { fontSize = v; }
    public String getFontColor() { return fontColor; }
    public void setFontColor(String v) { fontColor = v; }
    public String getInstalledText() { return installedText; }
    public void setInstalledText(String v) { installedText = v; }
    public String getSureText() { return sureText; }
    public void setSureText(String v) { sureText = v; }
    public String getUninstalledText() { return uninstalledText; }
    public void setUninstalledText(String v) { uninstalledText = v; }
}
