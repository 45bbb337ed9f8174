/*
 * Turns the game XML into a list of LevelCfg objects with a pull parser, walking the tree
 * top-down: readGame loops over Level elements, readLevel over Screen elements, readScreen over
 * ObjectGroup elements and readObjectGroupCfg over Object elements, each checking its own start
 * and end tag with require and passing unknown children to skip. Levels and screens whose license
 * attribute does not contain the license given to the constructor are dropped, and each kept
 * screen and level gets its background and text color from CfgUtils by topic and screen position.
 * Either parse method closes its source whether parsing succeeds or fails.
 */
package com.pellelio.android.speedcount.cfg;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.pellelio.android.lib.util.MyException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigurationParser {
    private final Context mContext;
    private final int mXmlRes;
    /**
     * Compared by substring against each level's and screen's license attribute.
     */
    private final String mLicense;

    // We don't use namespaces
    private static final String ns = null;

    public ConfigurationParser(Context context, int xmlRes, String license) {
        mContext = context;
        mXmlRes = xmlRes;
        mLicense = license;
    }

    /**
     * Must be called on a START_TAG; it consumes events until the matching END_TAG by counting
     * nesting depth. Example: on <A><B/></A>, depth goes 1, then 2 at B's start, 1 at B's end and
     * 0 at A's end, leaving the parser on </A> so the caller's next() moves past it.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    // called from ConfigurationManager
    public List parse() throws XmlPullParserException, IOException, MyException {
        // The two advances below are meant to leave the parser on the root element; readGame
        // fails via require unless that element is "Game".
        XmlResourceParser parser = mContext.getResources().getXml(mXmlRes);
        // The finally block closes the resource parser whether readGame returns or any step
        // throws; the catch only rethrows, so the original exception reaches the caller unchanged.
        try {
            parser.next();
            parser.nextTag();
            return readGame(parser);
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            parser.close();
        }
    }

    /**
     * Reads raw XML from a stream: namespace processing is off, a null encoding lets the parser
     * detect it, and nextTag skips the prolog and whitespace up to the root start tag.
     */
    public List parse(InputStream in) throws XmlPullParserException, IOException, MyException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            return readGame(parser);
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            in.close(); // close the stream even if parsing fails
        }
    }

    /**
     * Collects levels in document order; readLevel returns null for a level excluded by license,
     * and those are left out, so list positions count only kept levels.
     */
    private List readGame(XmlPullParser parser) throws XmlPullParserException, IOException, MyException {
        List levelCfgList = new ArrayList<LevelCfg>();

        parser.require(XmlPullParser.START_TAG, ns, "Game");
        // Ends on the END_TAG at this depth, which is </Game> because each child START_TAG is
        // fully consumed by readLevel or skip; text and other events are ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("Level")) {
                LevelCfg levelCfg = readLevel(parser);
                if (null != levelCfg) {
                    levelCfgList.add(levelCfg);
                }
            } else {
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, ns, "Game");
        return levelCfgList; // place a breakpoint here to see the game tree
    }

    // return null if the level shouldn't be used (e.g. license doesn't match)
    private LevelCfg readLevel(XmlPullParser parser) throws XmlPullParserException, IOException, MyException {
        List<ScreenCfg> screenCfgList = new ArrayList<ScreenCfg>();
        String levelCfgName = null;
        String license = null;
        String topic = null;

        parser.require(XmlPullParser.START_TAG, ns, "Level");

        // level has to have levelCfgName, so extract it
        for(int i = 0; i < parser.getAttributeCount(); ++i) {
            // Attributes are read by name in any order; unknown ones are ignored and a repeated
            // one keeps its last value.
            switch (parser.getAttributeName(i)) {
                case "levelCfgName":
                    levelCfgName = parser.getAttributeValue(i);
                    break;
                case "license":
                    license = parser.getAttributeValue(i);
                    break;
                case "topic":
                    topic = parser.getAttributeValue(i);
                    break;
            }
        }
        // A missing levelCfgName or topic aborts the whole parse with MyException.
        if (null == levelCfgName) {
            throw new MyException("cfg parser", "level must have a levelCfgName");
        }
        if (null == topic) {
            throw new MyException("cfg parser", "level must have a topic");
        }

        // Counts every Screen element in document order, including ones readScreen later drops for
        // license, so a screen's background follows its XML position: the third Screen uses entry
        // 2 of the topic array even if the first was dropped.
        int screenIndex = 0;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("Screen")) {
                ScreenCfg screenCfg = readScreen(parser, screenIndex, topic); ++screenIndex;
                if (null != screenCfg) {
                    screenCfgList.add(screenCfg);
                }
            } else {
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, ns, "Level");

        // lookup background info
        CfgUtils.BackgroundInfo backgroundInfo = CfgUtils.getTopicBackgroundResId(topic, 0);
        // The level takes the topic's entry 0, the same background and text color as its first
        // screen position; the lookup throws MyException for an unknown topic even when the level
        // would later be dropped.
        int backgroundResId = backgroundInfo.mBackgroundResId;
        int textColor = backgroundInfo.mTextColor;

        // this is how we filter out levels incompatible with this license
        // assumes that screen filtering was taken care of inside layer below
        if (license.contains(mLicense)) {
            // Kept when the level's license text contains the app license as a substring, e.g.
            // attribute "free pro" with license "free"; the screens inside were already filtered,
            // so a kept level can have an empty screen list.
            return new LevelCfg(levelCfgName, backgroundResId, textColor, screenCfgList);
        } else {
            // null tells readGame to leave this level out.
            return null;
        }
    }

    // return null if the screen shouldn't be used (e.g. license doesn't match)
    private ScreenCfg readScreen(XmlPullParser parser, int screenIndex, String topic)
            throws XmlPullParserException, IOException, MyException {
        // Unlike readLevel, no attribute is required here; observeList and overviewType stay null
        // when absent and are passed on as they are.
        List<ObjectGroupCfg> objectGroupCfgList = new ArrayList<ObjectGroupCfg>();
        String license = null;
        String observeList = null;
        String overviewType = null;

        parser.require(XmlPullParser.START_TAG, ns, "Screen");

        for(int i = 0; i < parser.getAttributeCount(); ++i) {
            switch (parser.getAttributeName(i)) {
                case "license":
                    license = parser.getAttributeValue(i);
                    break;
                case "observeList":
                    observeList = parser.getAttributeValue(i);
                    break;
                case "overviewType":
                    overviewType = parser.getAttributeValue(i);
                    break;
            }
        }
        // Only ObjectGroup children are read; other elements are skipped whole, so unknown markup
        // inside a Screen has no effect.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("ObjectGroup")) {
                objectGroupCfgList.add(readObjectGroupCfg(parser));
            } else {
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, ns, "Screen");

        // lookup background info
        CfgUtils.BackgroundInfo backgroundInfo = CfgUtils.getTopicBackgroundResId(topic, screenIndex);
        // screenIndex comes from readLevel's count of Screen elements, so it must stay below the
        // length of the topic's array in CfgUtils or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int backgroundResId = backgroundInfo.mBackgroundResId;
        int textColor = backgroundInfo.mTextColor;

        // this is how we filter out screens incompatible with this license
        if (license.contains(mLicense)) {
            // Same substring license test as in readLevel, decided per screen.
            return new ScreenCfg(objectGroupCfgList, backgroundResId, textColor, observeList, overviewType);
        } else {
            return null;
        }
    }

    /**
     * Absent numeric attributes stay 0 and 0.0; a value that is not a number throws
     * NumberFormatException from parseInt or parseFloat, which is not caught here.
     */
    private ObjectGroupCfg readObjectGroupCfg(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<ObjectCfg> objectCfgList = new ArrayList<ObjectCfg>();
        int minNum = 0;
        int maxNum = 0;
        float minRateHz = 0.0f;
        float maxRateHz = 0.0f;

        parser.require(XmlPullParser.START_TAG, ns, "ObjectGroup");

        // get attributes
        for(int i = 0; i < parser.getAttributeCount(); ++i) {
            switch (parser.getAttributeName(i)) {
                case "minNum":
                    minNum = Integer.parseInt(parser.getAttributeValue(i));
                    break;
                case "maxNum":
                    maxNum = Integer.parseInt(parser.getAttributeValue(i));
                    break;
                case "minRateHz":
                    minRateHz = Float.parseFloat(parser.getAttributeValue(i));
                    break;
                case "maxRateHz":
                    maxRateHz = Float.parseFloat(parser.getAttributeValue(i));
                    break;
            }
        }
        // read child objects and add to list
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("Object")) {
                objectCfgList.add(readObjectCfg(parser));
            } else {
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, ns, "ObjectGroup");
        // Objects keep document order, and the list is empty if the group has no Object children.
        return new ObjectGroupCfg(objectCfgList, minNum, maxNum, minRateHz, maxRateHz);
    }

    /**
     * All Object settings come from attributes; strings default to empty and numbers to 0 when
     * absent.
     */
    private ObjectCfg readObjectCfg(XmlPullParser parser) throws XmlPullParserException, IOException {
        String type = "";
        String color = "";
        String positionerStrategy = "";
        String rotationStrategy = "";
        int weight = 0;
        int minSpeedFactor = 0;
        int maxSpeedFactor = 0;
        int startAngle = 0;
        int endAngle = 0;

        parser.require(XmlPullParser.START_TAG, ns, "Object");

        // get attributes
        for(int i = 0; i < parser.getAttributeCount(); ++i) {
            switch (parser.getAttributeName(i)) {
                case "weight":
                    weight = Integer.parseInt(parser.getAttributeValue(i));
                    break;
                case "type":
                    type = parser.getAttributeValue(i);
                    break;
                case "color":
                    color = parser.getAttributeValue(i);
                    break;
                case "minSpeedFactor":
                    minSpeedFactor = Integer.parseInt(parser.getAttributeValue(i));
                    break;
                case "maxSpeedFactor":
                    maxSpeedFactor = Integer.parseInt(parser.getAttributeValue(i));
                    break;
                case "positionerStrategy":
                    positionerStrategy = parser.getAttributeValue(i);
                    break;
                case "rotationStrategy":
                    rotationStrategy = parser.getAttributeValue(i);
                    break;
                case "startAngle":
                    startAngle = Integer.parseInt(parser.getAttributeValue(i));
                    break;
                case "endAngle":
                    endAngle = Integer.parseInt(parser.getAttributeValue(i));
                    break;
            }
        }
        // nextTag skips whitespace to the end tag; an Object with a child element or
        // non-whitespace text makes nextTag or the require below throw XmlPullParserException.
        parser.nextTag(); // move to the closing tag of the object
        parser.require(XmlPullParser.END_TAG, ns, "Object");
        return new ObjectCfg(weight, type, color, minSpeedFactor, maxSpeedFactor, positionerStrategy,
                rotationStrategy, startAngle, endAngle);
    }

    // Processes tag in the xml.
    private String readField(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        // Reads the text of a simple element such as <x>text</x> and leaves the parser on its end
        // tag, which the second require checks.
        parser.require(XmlPullParser.START_TAG, ns, name);
        String fieldStr = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, name);
        return fieldStr;
    }

    // Reads the text content of the current tag.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // An empty element yields the empty string and leaves the parser on its end tag; for text
        // content, nextTag steps from the text to the end tag so readField's second require holds.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
}
