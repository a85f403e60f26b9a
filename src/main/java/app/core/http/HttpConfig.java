package app.core.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;

public class HttpConfig {
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String>params = new LinkedHashMap<>();

    public String toString() {
        return StringDecoder.decodeString(new byte[]{},86) + this.connectTimeout + StringDecoder.decodeString(new byte[]{},245) + this.params + XorDecoder.decodeString(new byte[]{},191) + this.readTimeout + StringDecoder.decodeString(new byte[]{},189) + this.writeTimeout + '}';
    }
}
