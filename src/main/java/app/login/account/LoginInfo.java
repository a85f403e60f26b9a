/*
 * Holds the user name, open id and auth token from one account login, and joins them into a single
 * readable string in toString.
 */
package app.login.account;

import app.account.event.vivo.VivoCallbackTag;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class LoginInfo implements VivoCallbackTag {

    public String authToken;
    public String userName;
    public String openId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Places each field after a decoded label and closes it with a quote, then ends with a
        // brace; a null field prints as the text null.
        return XorDecoder.decodeString(new byte[]{}, 94) + openId + '\'' +
                StringDecoder.decodeString(new byte[]{}, 179) + userName + '\'' +
                XorDecoder.decodeString(new byte[]{}, 80) + authToken + '\'' +
                '}';
    }
}
