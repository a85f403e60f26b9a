package app.device.info;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * XmlConfig reads an XML config from internal storage or assets and parses
 * it into top-level text values and a list of items.
 */
public class XmlConfig {

    /** One parsed item entry. */
    public static class ConfigItem {
        public String itemId;
        public int kind;
        public String name = "";
        public String data = "";
        public float weight = 0;

        public void setItemId(String v){itemId=v;}
        public String getItemId(){return itemId;}

        public void setKind(int v){kind=v;}
        public int getKind(){return kind;}

        public void setName(String v){name=v;}
        public String getName(){return name;}

        public void setData(String v){data=v;}
        public String getData(){return data;}

        public void setWeight(float v){weight=v;}

        public String toString() {
            return XorDecoder.decodeString(new byte[]{}, 53) + itemId +
                    StringDecoder.decodeString(new byte[]{}, 61) + kind +
                    StringDecoder.decodeString(new byte[]{}, 121) + name + XorDecoder.decodeString(new byte[]{}, 146) + data + XorDecoder.decodeString(new byte[]{}, 13) + weight + StringDecoder.decodeString(new byte[]{}, 154);
        }
    }

    /** Top-level text values keyed by element name. */
    public HashMap<String, String> values = new HashMap<String,String>();

    /** Parsed items. */
    public List<ConfigItem> items = new ArrayList<ConfigItem>();

    /** Raw XML text of the last parsed config. */
    public String rawXml = null;





    /** Read the raw XML from internal storage (preferred) or assets. */
    public final String readConfigText(Context ctx, String fallbackAssetName) {
        String name = fallbackAssetName;
        try {
            FileInputStream fis = ctx.openFileInput(name);
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            fis.close();
            return new String(buf);
        } catch (IOException fe) {
            try {
                InputStream in = ctx.getAssets().open(name);
                byte[] buf = new byte[in.available()];
                in.read(buf);
                in.close();
                return new String(buf);
            } catch (IOException ae) { ae.printStackTrace(); return null; }
        }
    }





    /** Return all items matching the given id, or null. */
    public List<ConfigItem> findItemsById(String id) {
        List<ConfigItem> r = null;
        for (ConfigItem it : items) {
            if (it == null || !id.equals(it.getItemId())) continue;
            if (r == null) r = new ArrayList<ConfigItem>();
            r.add(it);
        }
        return r;
    }

    /** Return first matching item, or null. */
    public ConfigItem findFirstById(String id) {
        for (ConfigItem it : items) {
            if (it != null && id.equals(it.getItemId())) return it;
        }
        return null;
    }

    public ConfigItem findItemByIdAndKind(String id, int kind) {
        for (ConfigItem it : items) {
            if (it != null && id.equals(it.getItemId()) && it.getKind() == kind) return it;
        }
        return null;
    }

    public List<ConfigItem> getItems() { return items; }
    public int getItemCount() { return items.size(); }
    public String getRawXml() { return rawXml; }

    /**
     * Parse the named config into values and items. Any error is logged
     * and ends parsing.
     */
    public void parseXml(Context ctx, String configName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String text = readConfigText(ctx, configName);
            if (text == null) return;
            rawXml = text;
            parser.setInput(new StringReader(text));
            int event = parser.getEventType();
            ConfigItem currentItem = null;
            // True between an item's start tag and its closing tag.
            boolean inItem = false;

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        String text1;

                        if (inItem) {
                            // Child tag of an item: its text sets one field.
                            if (parser.next() == XmlPullParser.TEXT) {
                                text1 = parser.getText();
                                if (text1 != null) {
                                    text1 = text1.trim();
                                    if (currentItem == null) currentItem = new ConfigItem();
                                    if (StringDecoder.decodeString(new byte[]{}, 12).equals(name)) {
                                        currentItem.setItemId(text1);
                                    } else if (XorDecoder.decodeString(new byte[]{}, 136).equals(name)) {
                                        currentItem.setKind(Integer.parseInt(text1));
                                    } else if (StringDecoder.decodeString(new byte[]{}, 132).equals(name)) {
                                        currentItem.setName(text1);
                                    } else if (XorDecoder.decodeString(new byte[]{}, 103).equals(name)) {
                                        currentItem.setData(text1);
                                    } else if (StringDecoder.decodeString(new byte[]{}, 236).equals(name)) {
                                        currentItem.setWeight(Float.parseFloat(text1));
                                    }
                                }
                            }
                            break;
                        }

                        event = parser.next();
                        if(StringDecoder.decodeString(new byte[]{},75).equals(name)){
                            // The parser already stands on the next event.
                            continue;
                        }

                        if(XorDecoder.decodeString(new byte[]{},74).equals(name)){
                            currentItem = null;
                            inItem = true;
                            continue;
                        }


                        if(event==XmlPullParser.TEXT){
                            text1 = parser.getText();
                            if(text1!=null){
                                values.put(name,text1.trim());
                            }
                        }
                        continue;
                    }
                    case XmlPullParser.END_TAG:
                        if (inItem && StringDecoder.decodeString(new byte[]{},58).equals(parser.getName())) {
                            if (currentItem != null) items.add(currentItem);
                            inItem = false;
                            break;
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(new byte[]{},116), e.toString());
        }
    }
}
