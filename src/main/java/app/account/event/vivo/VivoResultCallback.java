package app.account.event.vivo;

public interface VivoResultCallback {
    /**
     * @param authToken 认证码
     */
    void onResult(String authToken);
}
