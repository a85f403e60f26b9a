/*
 * Holds one redemption request and mirrors each field into a params map under its own decoded key.
 * Both constructors end by calling buildUrl, which, only when status is 0, picks a base by mode
 * and wraps it with a prefix and suffix chosen by action type, then stores the url in the map as
 * well. toString serialises the map as JSON, and the map constructor rebuilds a record's fields
 * from such a map.
 */
package app.lifecycle2;

import ad.base.agent.AdInfo;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CdkeyRecord {
    public String cdkey;
    public int gameId;
    public String host;
    public String token;
    public String channel;
    public String actionType;//操作类型
    public int status;//换码的状态
    public int timeout;
    public int mode;
    public String extra;//额外的参数
    /**
     * Filled by the constructors and buildUrl only; setUrl does not write to it, so toString keeps
     * the url from the last buildUrl.
     */
    public Map<String,Object> params = new HashMap<>();

    /**
     * 1 means in use and 0 disabled; the first constructor inverts its disable flag, so true gives
     * 0.
     */
    public int active = 1;//是否使用 1 使用 0 禁用


    /**
     * Stays null after construction when status is nonzero, since buildUrl assigns it only for
     * status 0.
     */
    public String url;

    /**
     * For status 0 the base is one of two decoded strings, chosen by whether mode equals
     * AdInfo.DEFAULT_MODE. An action type matching no branch leaves the bare base, and a null
     * actionType throws NullPointerException at the first equals call.
     */
    public void buildUrl(){
        if(status == 0){
            if(this.mode == AdInfo.DEFAULT_MODE){
                this.url = StringDecoder.decodeString(new byte[]{}, 228);
            }else{
                this.url = StringDecoder.decodeString(new byte[]{}, 41);
            }

            // Branches are tested in order against decoded action names, and only the first match
            // wraps the base.
            if(this.actionType.equals(XorDecoder.decodeString(new byte[]{}, 15))){
                url = StringDecoder.decodeString(new byte[]{}, 121)+url+XorDecoder.decodeString(new byte[]{}, 178);
            }else if(actionType.equals(StringDecoder.decodeString(new byte[]{}, 118))){
                url = XorDecoder.decodeString(new byte[]{}, 32)+url+StringDecoder.decodeString(new byte[]{}, 64);
            }else if(actionType.equals(XorDecoder.decodeString(new byte[]{}, 61))){
                url = XorDecoder.decodeString(new byte[]{}, 144)+url+XorDecoder.decodeString(new byte[]{}, 207);
            }else if(actionType.equals(StringDecoder.decodeString(new byte[]{}, 48))){
                url = StringDecoder.decodeString(new byte[]{}, 167)+url+StringDecoder.decodeString(new byte[]{}, 102);
            }else if(actionType.equals(XorDecoder.decodeString(new byte[]{}, 13))){
                url = XorDecoder.decodeString(new byte[]{}, 230)+url+StringDecoder.decodeString(new byte[]{}, 100);
            }else if(actionType.equals(StringDecoder.decodeString(new byte[]{}, 245))){
                url = StringDecoder.decodeString(new byte[]{}, 67)+url+StringDecoder.decodeString(new byte[]{}, 60);
            }else if(actionType.equals(StringDecoder.decodeString(new byte[]{}, 11))){
                url = XorDecoder.decodeString(new byte[]{}, 127)+url+StringDecoder.decodeString(new byte[]{}, 158);
            }else if(actionType.equals(XorDecoder.decodeString(new byte[]{}, 233))){
                url = StringDecoder.decodeString(new byte[]{}, 148)+url+XorDecoder.decodeString(new byte[]{}, 40);
            }else if(actionType.equals(StringDecoder.decodeString(new byte[]{}, 132))){
                url = StringDecoder.decodeString(new byte[]{}, 129)+url+XorDecoder.decodeString(new byte[]{}, 105);
            }else if(actionType.equals(XorDecoder.decodeString(new byte[]{}, 118))){
                url = StringDecoder.decodeString(new byte[]{}, 100)+url+StringDecoder.decodeString(new byte[]{}, 189);
            }else if(actionType.equals(XorDecoder.decodeString(new byte[]{}, 239))){
                url = XorDecoder.decodeString(new byte[]{}, 60)+url+StringDecoder.decodeString(new byte[]{}, 228);
            }
        }
        // Runs for every status, so with a nonzero status the map receives whatever url already
        // held, which is null during construction.
        params.put(StringDecoder.decodeString(new byte[]{}, 230), this.url);
    }
    /**
     * Changes only the field; a later buildUrl with status 0 overwrites it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * buildUrl runs last because it reads status, mode and actionType and adds the url entry after
     * all other entries.
     */
    public CdkeyRecord(String cdkey, int gameId, String host, String token, String channel, String type, int status, int timeout,int mode,String extra,boolean disable) {
        this.cdkey = cdkey;
        this.gameId = gameId;
        this.host = host;
        this.token = token;
        this.channel = channel;
        this.actionType = type;
        this.status = status;
        this.timeout = timeout;
        this.mode = mode;
        this.extra = extra;
        this.active = disable ?  0 : 1;

        // Ints are stored boxed as Integer so the map constructor can cast them back with (int).
        params.put(StringDecoder.decodeString(new byte[]{}, 213), cdkey);
        params.put(StringDecoder.decodeString(new byte[]{}, 85), gameId);
        params.put(StringDecoder.decodeString(new byte[]{}, 80), host);
        params.put(StringDecoder.decodeString(new byte[]{}, 116), token);
        params.put(XorDecoder.decodeString(new byte[]{}, 63), channel);
        params.put(XorDecoder.decodeString(new byte[]{}, 172), type);
        params.put(StringDecoder.decodeString(new byte[]{}, 19), status);
        params.put(XorDecoder.decodeString(new byte[]{}, 3), timeout);
        params.put(StringDecoder.decodeString(new byte[]{}, 0), mode);
        params.put(StringDecoder.decodeString(new byte[]{}, 187), extra);
        params.put(XorDecoder.decodeString(new byte[]{}, 14), active);
        buildUrl();
    }

    public String getExtra() {
        return extra;
    }

    public String getCdkey() {
        return cdkey;
    }

    public int getActive() {
        return active;
    }

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getHost() {
        return host;
    }

    public int getGameId() {
        return gameId;
    }


    public String getActionType() {
        return actionType;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        // A new JSONObject is built from the map on each call, so field changes made after
        // construction do not appear.
        return new JSONObject(params).toString();
    }


    /**
     * The caller's map becomes params itself, and buildUrl then writes the url entry into that
     * same map. Each (int) cast unboxes an Integer, so a missing key throws NullPointerException
     * and a value of another numeric type, such as Long, throws ClassCastException.
     */
    public CdkeyRecord(Map<String, Object> data) {
        params = data;
        this.cdkey = (String) params.get(XorDecoder.decodeString(new byte[]{}, 114));
        this.gameId = (int)params.get(XorDecoder.decodeString(new byte[]{}, 233));
        this.host = (String) params.get(XorDecoder.decodeString(new byte[]{}, 7));
        this.token = (String) params.get(XorDecoder.decodeString(new byte[]{}, 19));
        this.channel = (String) params.get(StringDecoder.decodeString(new byte[]{}, 42));
        this.actionType = (String) params.get(XorDecoder.decodeString(new byte[]{}, 42));
        this.status = (int)params.get(StringDecoder.decodeString(new byte[]{}, 186));
        this.timeout = (int)params.get(XorDecoder.decodeString(new byte[]{}, 219));
        this.mode = (int) params.get(StringDecoder.decodeString(new byte[]{}, 209));
        this.extra = (String) params.get(XorDecoder.decodeString(new byte[]{}, 133));
        this.active = (int)params.get(StringDecoder.decodeString(new byte[]{}, 51));
        buildUrl();

    }
}
