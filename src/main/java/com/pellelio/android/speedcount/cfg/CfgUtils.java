/*
 * Maps a level topic string and a screen position to a background drawable and the text color
 * drawn over it. Each topic owns one array of BackgroundInfo pairs, and getTopicBackgroundResId
 * picks the array by exact string match on the topic, then indexes it by screen position.
 * ConfigurationParser calls it once per screen with that screen's index and once per level with
 * index 0, so a level's own background is the same as its first screen position's.
 */
package com.pellelio.android.speedcount.cfg;

import android.graphics.Color;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.util.MyException;

/**
 * Holds only static tables and one static lookup; it has no instance state.
 */
public class CfgUtils {

    /**
     * Entry i is used for the screen at position i of a level with this topic; nine entries mean
     * positions 0 to 8 resolve, and position 9 would throw ArrayIndexOutOfBoundsException from the
     * lookup.
     */
    public static BackgroundInfo[] landAnimalsTopicBackgroundResIds = new BackgroundInfo[] {
            new BackgroundInfo(R.drawable.img_land_animal_puppy_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_land_animal_elephant_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_land_animal_tiger_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_land_animal_porcupine_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_land_animal_gorilla_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_land_animal_cat_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_land_animal_giraffe_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_land_animal_snow_wolf_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_land_animal_horse_sm, Color.WHITE),
    };

    public static BackgroundInfo[] spaceTopicBackgroundResIds = new BackgroundInfo[] {
            new BackgroundInfo(R.drawable.img_space_solar_system_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_milkyway_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_astronaut_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_earth_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_iss_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_moon_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_shooting_stars_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_sun_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_space_saturn_sm, Color.WHITE),
    };

    public static BackgroundInfo[] placesTopicBackgroundResIds = new BackgroundInfo[] {
            new BackgroundInfo(R.drawable.img_places_eiffel_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_places_pyramid_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_places_great_wall_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_places_acropolis_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_places_machu_picchu_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_places_petra_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_places_taj_mahal_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_places_opera_house_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_places_statue_of_liberty_sm, Color.BLACK),
    };

    public static BackgroundInfo[] foodTopicBackgroundResIds = new BackgroundInfo[] {
            new BackgroundInfo(R.drawable.img_food_veggies_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_food_thali_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_food_bread_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_food_dumplings_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_food_pasta_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_food_pizza_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_food_rice_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_food_falafel_sm, Color.MAGENTA),
            new BackgroundInfo(R.drawable.img_food_fries_sm, Color.MAGENTA),
    };

    public static BackgroundInfo[] fantasyTopicBackgroundResIds = new BackgroundInfo[] {
            new BackgroundInfo(R.drawable.img_fantasy_space_bridge_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_fantasy_island_clouds_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_fantasy_book_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_fantasy_cave_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_fantasy_fire_ice_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_fantasy_horse_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_fantasy_island_sm, Color.WHITE),
            new BackgroundInfo(R.drawable.img_fantasy_oracle_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_fantasy_wolf_sm, Color.WHITE),
    };

    /**
     * Only three entries, so levels with this topic resolve screen positions 0, 1 and 2 only.
     */
    public static BackgroundInfo[] xmasTopicBackgroundResIds = new BackgroundInfo[] {
            new BackgroundInfo(R.drawable.img_gifts_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_snowman_sm, Color.BLACK),
            new BackgroundInfo(R.drawable.img_santa_sm, Color.BLACK),
    };

    /**
     * Selected by the last topic key tested in getTopicBackgroundResId; its five entries cover
     * screen positions 0 to 4.
     */
    public static BackgroundInfo[] gabiTopicBackgroundResIds = new BackgroundInfo[] {
            new BackgroundInfo(R.drawable.img_gabi_beach_volley, Color.WHITE),
            new BackgroundInfo(R.drawable.img_gabi_beach_matkot, Color.BLACK),
            new BackgroundInfo(R.drawable.img_gabi_guitar, Color.BLACK),
            new BackgroundInfo(R.drawable.img_gabi_marie_2, Color.BLACK),
            new BackgroundInfo(R.drawable.img_gabi_burger, Color.WHITE),
    };

    /**
     * Pair of a drawable resource id and an ARGB color int; both fields are final and set only in
     * the constructor, so one instance can be shared by every screen that looks it up.
     */
    public static class BackgroundInfo {
        public BackgroundInfo(int backgroundResId, int textColor) {
            mBackgroundResId = backgroundResId;
            mTextColor= textColor;
        }
        public final int mBackgroundResId;
        public final int mTextColor;
    }

    /**
     * Compares the topic with each known key in turn using String.equals, so matching is exact and
     * case-sensitive, and a null topic throws NullPointerException at the first comparison. The
     * matched array is indexed directly with screenIndex: a negative index, or one at or past the
     * array length, throws ArrayIndexOutOfBoundsException rather than MyException. Example: topic
     * "xmas" with index 1 returns the second xmas entry with black text, while "Xmas" falls
     * through to the exception.
     */
    static public BackgroundInfo getTopicBackgroundResId(String topic, int screenIndex) throws MyException {
        if (topic.equals("land-animals")) {
            return landAnimalsTopicBackgroundResIds[screenIndex];
        }
        else if (topic.equals("space")) {
            return spaceTopicBackgroundResIds[screenIndex];
        }
        else if (topic.equals("places")) {
            return placesTopicBackgroundResIds[screenIndex];
        }
        else if (topic.equals("food")) {
            return foodTopicBackgroundResIds[screenIndex];
        }
        else if (topic.equals("fantasy")) {
            return fantasyTopicBackgroundResIds[screenIndex];
        }
        else if (topic.equals("xmas")) {
            return xmasTopicBackgroundResIds[screenIndex];
        }
        else if (topic.equals("dana")) {
            return gabiTopicBackgroundResIds[screenIndex];
        }
        else {
            // Any unknown topic ends here; the message carries both topic and index, and the
            // parser lets it propagate, which aborts the whole configuration load.
            throw new MyException("parseScreenBackground", "no background info found: " + topic + " " + screenIndex);
        }
    }
}
