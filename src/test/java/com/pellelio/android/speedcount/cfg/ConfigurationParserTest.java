/*
 * Tests for ConfigurationParser. Each test feeds it a small game document, made from Level
 * elements wrapped in a Game element and read as UTF-8 bytes, through a parser built for the
 * "free" license. SCREEN is one valid screen whose license list is the only part that varies. The
 * tests check which levels and screens survive the license filter, how backgrounds follow file
 * position, and that a level with bad attributes is refused with MyException.
 */
package com.pellelio.android.speedcount.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pellelio.android.lib.util.MyException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationParserTest {
    /**
     * %s takes the license list. The rest is a single red-circle group, so every screen parses the
     * same way except for its license.
     */
    private static final String SCREEN = "<Screen license='%s' observeList='shape:circle|color:red' overviewType='buttons'>"
            + "<ObjectGroup minNum='3' maxNum='5' minRateHz='1' maxRateHz='2'>"
            + "<Object type='circle' color='red' weight='1'/></ObjectGroup></Screen>";

    private static List<LevelCfg> parse(String levels) throws Exception {
        ConfigurationParser parser = new ConfigurationParser(RuntimeEnvironment.getApplication(), 0, "free");
        return parser.parse(new ByteArrayInputStream(("<Game>" + levels + "</Game>").getBytes(StandardCharsets.UTF_8)));
    }

    private static String screen(String license) {
        return String.format(SCREEN, license);
    }

    @Test
    public void levelsAndScreensOutsideTheAppsLicenseAreDropped() throws Exception {
        // Level a is for free and full and holds screens for free, full, and free,full. Level b is
        // for full only.
        List<LevelCfg> levels = parse(
                "<Level levelCfgName='a' topic='space' license='free,full'>" + screen("free") + screen("full")
                        + screen("free,full") + "</Level>"
                        + "<Level levelCfgName='b' topic='places' license='full'>" + screen("free") + "</Level>");

        // With the "free" license, level b is dropped entirely and level a loses its "full"
        // screen, which leaves 2 screens.
        assertEquals(1, levels.size());
        assertEquals("a", levels.get(0).mLevelCfgName);
        assertEquals(2, levels.get(0).mScreenCfgList.size());
        // A screen keeps the background of its place in the file, dropped screens counted.
        assertEquals(CfgUtils.spaceTopicBackgroundResIds[2].mBackgroundResId,
                levels.get(0).mScreenCfgList.get(1).mBackgroundResId);
    }

    @Test
    public void aLevelWithoutNameOrTopicOrWithAnUnknownTopicIsRefused() {
        // The three refusals are, in order: no levelCfgName, no topic, and a topic, "sea", that is
        // neither of the topics the other test parses.
        assertThrows(MyException.class, () -> parse("<Level topic='space' license='free'>" + screen("free") + "</Level>"));
        assertThrows(MyException.class, () -> parse("<Level levelCfgName='a' license='free'>" + screen("free") + "</Level>"));
        assertThrows(MyException.class, () -> parse("<Level levelCfgName='a' topic='sea' license='free'>" + screen("free") + "</Level>"));
    }
}
