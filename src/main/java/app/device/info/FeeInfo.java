package app.device.info;

import android.content.Context;

/** A channel's fee table: the XmlConfig items, an item's kind being its price in fen. */
public class FeeInfo extends XmlConfig {
    public static class FeeItem {
        private final ConfigItem item;

        FeeItem(ConfigItem item) {
            this.item = item;
        }

        public String getId() { return item.getItemId(); }
        public int getPrice() { return item.getKind(); }
        public String getName() { return item.getName(); }
        public String getDescription() { return item.getData(); }

        @Override
        public String toString() {
            return item.toString();
        }
    }

    public static FeeInfo load(Context context, String fileName) {
        FeeInfo info = new FeeInfo();
        info.parseXml(context, fileName);
        return info;
    }

    public FeeItem getFeeItem(String itemId) {
        ConfigItem item = itemId == null ? null : findFirstById(itemId);
        return item == null ? null : new FeeItem(item);
    }
}
