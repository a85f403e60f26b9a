package app.ui.dialog;

// The apk of an update: its address (also the key under which its downloaded file is kept),
// whether its download is running, and whether the file is there.
public class ProfileConfig {
    private final String url;
    private boolean downloading;
    private boolean verified;

    public ProfileConfig(String url) {
        this.url = url == null ? "" : url;
    }

    public String getDisplayName() {
        return url;
    }

    public boolean isEnabled() {
        return downloading;
    }

    public void setEnabled(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
