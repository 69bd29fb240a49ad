/*
 * Maps a user level number to resource ids: one icon for each level from 1 to 30, and a colour
 * chosen by level range.
 */
package com.didi.live.helper;

import com.didi.live.R;

public class LevelResources {

    /**
     * Thirty icons, looked up at index level - 1.
     */
    private static int[] LEVEL_ICONS = {

            R.mipmap.level1_1,R.mipmap.level1_2,R.mipmap.level1_3,R.mipmap.level1_4,R.mipmap.level1_5,
            R.mipmap.level2_1,R.mipmap.level2_2,R.mipmap.level2_3,R.mipmap.level2_4,R.mipmap.level2_5,
            R.mipmap.level3_1,R.mipmap.level3_2,R.mipmap.level3_3,R.mipmap.level3_4,R.mipmap.level3_5,
            R.mipmap.level4_1,R.mipmap.level4_2,R.mipmap.level4_3,R.mipmap.level4_4,R.mipmap.level4_5,
            R.mipmap.level5_1,R.mipmap.level5_2,R.mipmap.level5_3,R.mipmap.level5_4,R.mipmap.level5_5,
            R.mipmap.level6_1,R.mipmap.level6_2,R.mipmap.level6_3,R.mipmap.level6_4,R.mipmap.level6_5

    };

    private static int[] LEVEL_COLORS = {

            R.color.level_color_1,R.color.level_color_2,R.color.level_color_3,R.color.level_color_4,R.color.level_color_5,R.color.level_color_6

    };


    private static int[] SHAPE_DRAWABLES = {

            R.drawable.shape_white_circle,R.drawable.shape_green_circle,
            R.drawable.shape_blue_circle,R.drawable.shape_red_circle,
            R.drawable.shape_purple_circle, R.drawable.shape_orange_circle_level

    };

    public static int getLevelIcon(int level){
        // Only levels 1 to 30 are valid. Level 7 returns the seventh entry, while 0, negatives and
        // anything above 30, such as 31, return 0.
        if(level > LEVEL_ICONS.length || level <= 0) return 0;
        return LEVEL_ICONS[level-1];
    }

    public static int getLevelColor(int level, boolean textColor){


        // textColor matters only for levels 0 to 2, which get black text instead of the first
        // colour.
        if( level>-1 && level<=2 && textColor ){
            return R.color.black;
        }

        // Ranges: 0–2 first, 3–7 second, 8–12 third, 13–17 fourth, 18–24 fifth, 25–30 sixth; for
        // example, level 10 gets the third colour.
        if( level>-1 && level <=2){
            return LEVEL_COLORS[0];
        }else if(level >2 && level <= 7){
            return LEVEL_COLORS[1];
        }else if(level >7 && level <= 12){
            return LEVEL_COLORS[2];
        }else if (level >12 && level<= 17){
            return LEVEL_COLORS[3];
        }else if(level > 17 && level <= 24){
            return LEVEL_COLORS[4];
        }else if(level > 24 && level <= 30){
            return LEVEL_COLORS[5];
        }else {
            // Negative levels and levels above 30 also fall through to the last colour.
            return LEVEL_COLORS[5];
        }
    }
}
