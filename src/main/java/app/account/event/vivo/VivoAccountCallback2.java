package app.account.event.vivo;

public interface VivoAccountCallback2 {
    /**
     * 登录成功
     *
     * @param openid   唯一标识
     * @param username 用户名
     * @param token    token
     */
    void onVivoAccountLogin(String openid, String username, String token);

    /**
     * 取消登录
     */
    void onVivoAccountLoginCancel();

    /**
     * 帐号退出
     *
     * @param reportType 退出类型
     */
    void onVivoAccountLogout(int reportType);
}
