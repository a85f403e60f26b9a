/*
 * Reads an XML stream with an XmlPullParser and builds an ExpectedConfig from the elements it
 * recognizes, comparing each start tag's name with strings produced by StringDecoder and
 * XorDecoder. Component tags create an ActivityComponent that is held in componentEntry. Nested
 * intent-filter tags attach to the most recently created component and filter, so the result
 * depends on the order of tags in the document. Other tags add bundles, providers, permissions or
 * meta-data values straight to the result. An exception ends parsing and is logged, the partly
 * filled result is still returned, and the stream is closed in every case.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {

    /**
     * Returns null only when the stream is null; otherwise it returns a non-null ExpectedConfig,
     * even if parsing failed partway.
     */
    public static ExpectedConfig parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ExpectedConfig result = new ExpectedConfig();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StringDecoder.decodeString(new byte[] {  }, 78));
            int eventType = parser.getEventType();

            String tag = null;
            // These two locals live across loop iterations, so a child tag acts on whatever
            // component and filter the last matching parent tag created.
            ComponentEntry componentEntry = null;
            IntentFilter intentFilter = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The name is read for every event, but only the START_TAG branch uses it.
                tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (XorDecoder.decodeString(new byte[] {  }, 239).equals(tag)) {
                            String ps = parser.getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 120));
                            if (!TextUtils.isEmpty(ps)) {
                                // A decoded token in the attribute is replaced with this app's
                                // package name, so the expected component name matches the running
                                // package.
                                ps = ps.replace(XorDecoder.decodeString(new byte[] {  }, 214), context.getPackageName());
                            }
                            componentEntry = new ActivityComponent(ps);
                            String stringVal = parser
                                    .getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 87));
                            // When stringToBoolean (default true) returns false, the entry goes to
                            // the receiver list. Otherwise it goes to the service list and also
                            // gets a theme id.
                            if (!Helpers.stringToBoolean(stringVal, true)) {
                                result.addReceiver((ActivityComponent) componentEntry);
                            } else {
                                result.addService((ActivityComponent) componentEntry);

                                // Theme resource id is looked up by the name after the last separator
                                int theme = 0;
                                {
                                    ps = parser
                                            .getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 3));
                                    if (!TextUtils.isEmpty(ps)) {
                                        // Keeps only the text after the last separator. If there
                                        // is no separator, lastIndexOf returns -1, +1 gives 0, and
                                        // the whole value is kept. If the value ends with the
                                        // separator, the result is empty and theme stays 0.
                                        ps = ps
                                                .substring(
                                                        ps.lastIndexOf(StringDecoder.decodeString(new byte[] {  }, 117)) + 1,
                                                        ps.length());
                                        if (!TextUtils.isEmpty(ps)) {
                                            // getIdentifier returns 0 when no resource matches, so
                                            // an unknown name leaves the theme at 0, the same as a
                                            // missing attribute.
                                            theme = context.getResources()
                                                    .getIdentifier(ps,
                                                            XorDecoder.decodeString(new byte[] {  }, 226),
                                                            XorDecoder.decodeString(new byte[] {  }, 20));
                                        }
                                    }
                                }
                                ((ActivityComponent) componentEntry).setTheme(theme);
                            }
                            // Each matched branch breaks out of the switch, so at most one tag
                            // comparison succeeds per event.
                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 162).equals(tag)) {
                            String ps = parser.getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 51));
                            componentEntry = new ActivityComponent(ps);
                            String stringVal = parser
                                    .getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 85));
                            // The entry is stored only when the flag is false. It still becomes
                            // componentEntry, so any filters that follow attach to it.
                            if (!Helpers.stringToBoolean(stringVal, true)) {
                                result.addActivity((ActivityComponent) componentEntry);
                            }
                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 26).equals(tag)) {
                            String ps = parser
                                    .getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 158));
                            // Adds the action to the filter opened by the most recent filter tag.
                            intentFilter.addAction(ps);
                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 198)
                                .equals(tag)) {
                            String ps = parser
                                    .getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 178));
                            intentFilter.addCategory(ps);
                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 108).equals(tag)) {
                            String ps = parser.getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 61));
                            if (!TextUtils.isEmpty(ps)) {
                                // The scheme gets the same package-name substitution as component
                                // names and is added only when it is non-empty.
                                ps = ps.replace(
                                        XorDecoder.decodeString(new byte[] {  }, 109), context.getPackageName());
                                intentFilter.addDataScheme(ps);
                            }

                            ps = parser.getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 104));
                            if (!TextUtils.isEmpty(ps)) {
                                // The authority is added with a null port.
                                intentFilter.addDataAuthority(ps, null);
                            }
                            ps = parser.getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 220));
                            if (!TextUtils.isEmpty(ps)) {
                                // PATTERN_LITERAL means the path must match exactly, with no
                                // prefix or glob matching.
                                intentFilter.addDataPath(ps, PatternMatcher.PATTERN_LITERAL);
                            }

                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 67).equals(tag)) {
                            // A new filter is attached to the current componentEntry right away,
                            // so the action, category and data tags that follow fill it in place.
                            intentFilter = new IntentFilter();
                            ((ActivityComponent) componentEntry).addIntentFilter(intentFilter);
                            break;
                        } else if (XorDecoder.decodeString(new byte[] {  }, 45).equals(tag)) {
                            String ps = parser.getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 83));
                            componentEntry = new ActivityComponent(ps);
                            // Unlike the other component branches, this one adds the receiver with
                            // no flag check.
                            result.addReceiver(componentEntry);
                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 75)
                                .equals(tag)) {
                            String ps = parser.getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 50));
                            componentEntry = new ActivityComponent(ps);
                            String stringVal = parser
                                    .getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 95));
                            if (!Helpers.stringToBoolean(stringVal, true)) {
                                // The service is added only when the flag attribute converts to
                                // false.
                                result.addService(componentEntry);
                            }
                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 229)
                                .equals(tag)) {
                            String name = parser.getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 134));
                            String resource = parser.getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 113));
                            // For one specific name, the resource value from the XML is replaced
                            // with a fixed decoded value.
                            if (StringDecoder.decodeString(new byte[] {  }, 241).equals(name)) {
                                resource = XorDecoder.decodeString(new byte[] {  }, 71);
                            }
                            // The bundle entry also becomes componentEntry.
                            componentEntry = new BundleEntry(name, resource);
                            result.addBundle((BundleEntry) componentEntry);
                            break;
                        } else if (XorDecoder.decodeString(new byte[] {  }, 172).equals(tag)) {
                            String stringVal = parser
                                    .getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 71));
                            if (!Helpers.stringToBoolean(stringVal, true)) {
                                // The provider value is added only when the flag attribute
                                // converts to false. The same rule holds for the permission and
                                // meta-data branches below.
                                result.addProvider(
                                        parser.getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 64)));
                            }
                            break;
                        } else if (StringDecoder.decodeString(new byte[] {  }, 146).equals(tag)) {
                            String stringVal = parser
                                    .getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 106));
                            if (!Helpers.stringToBoolean(stringVal, true)) {
                                result.addPermission(
                                        parser.getAttributeValue(null, XorDecoder.decodeString(new byte[] {  }, 207)));
                            }
                            break;
                        } else if (XorDecoder.decodeString(new byte[] {  }, 21).equals(tag)) {
                            String stringVal = parser
                                    .getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 235));
                            if (!Helpers.stringToBoolean(stringVal, true)) {
                                result.addMetaData(
                                        parser.getAttributeValue(null, StringDecoder.decodeString(new byte[] {  }, 241)));
                            }
                            break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // next() moves to the following event. The loop ends at END_DOCUMENT, or when an
                // exception jumps to the catch.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any failure, including a malformed XML error, ends the loop here. The entries
            // gathered so far remain in result.
            LOG.d(XorDecoder.decodeString(new byte[] {  }, 44), XorDecoder.decodeString(new byte[] {  }, 71), e);
        } finally {
            if (inputStream != null) {
                try {
                    // An error while closing is ignored so that it cannot replace the returned
                    // result.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
