package app.net.model;

// An order query as sent; secure when it went over a verified channel.
public class Request2 {
    public String url;
    public boolean secure;

    public Request2(String url, boolean secure) {
        this.url = url;
        this.secure = secure;
    }

    public boolean isSecure() {
        return secure;
    }
}
