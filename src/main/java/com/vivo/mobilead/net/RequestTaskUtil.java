package com.vivo.mobilead.net;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.AdItemDataParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The ad request to the ad server, run on the SDK's executor. */
public class RequestTaskUtil {

    public interface ADRequestListener {
        void onGet(List<ADItemData> data);

        void onFail(int code, String msg);
    }

    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError error);
    }

    /** Asks the ad server for ads of one position; gives the parsed ads, or null after telling the listener why not. */
    public static class ADRequest implements Callable<List<ADItemData>> {
        private final HashMap<String, String> params = new HashMap<>();
        private final ADRequestListener listener;
        private final int adType, renderStyle;

        public ADRequest(String posId, String sourceAppend, int adType, int materialType, int renderType, int adCount, int version,
                         Map<String, String> sdkTokens, Map<String, String> extra, ADRequestListener listener, int renderStyle,
                         int floorPrice, String fingerprintId, String wxAppId, int browserVersion, int wxSupport) {
            this.adType = adType;
            this.renderStyle = renderStyle;
            this.listener = listener;
            params.put("posId", posId);
            params.put("sourceAppend", sourceAppend);
            params.put("adType", String.valueOf(adType));
            params.put("materialType", String.valueOf(materialType));
            params.put("renderType", String.valueOf(renderType));
            params.put("adCount", String.valueOf(adCount));
            params.put("version", String.valueOf(version));
            params.put("renderStyle", String.valueOf(renderStyle));
            params.put("floorPrice", String.valueOf(floorPrice));
            params.put("fingerprintId", fingerprintId);
            params.put("wxAppId", wxAppId);
            params.put("browserVersion", String.valueOf(browserVersion));
            params.put("wxSupport", String.valueOf(wxSupport));
            if (sdkTokens != null) params.putAll(sdkTokens);
            if (extra != null) params.putAll(extra);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<ADItemData> call() {
            EntityRequest request = new EntityRequest(RequestConstants.METHOD_POST, RequestConstants.getServerUrl(), params, null,
                    new AdItemDataParser(adType, renderStyle));
            try {
                List<ADItemData> data = (List<ADItemData>) new AdHttpExecutor(request).doRequest();
                if (listener != null) listener.onGet(data);
                return data;
            } catch (DataLoadError e) {
                if (listener != null) listener.onFail(e.getErrorCode(), e.getErrorMsg());
                return null;
            }
        }
    }
}
