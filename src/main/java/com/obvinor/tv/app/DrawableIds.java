/*
 * Holds two static tables of drawable resource ids, so that other code can pick an image by array
 * index instead of naming each resource.
 */
package com.obvinor.tv.app;

import com.obvinor.tv.R;

public class DrawableIds {
    /**
     * Thirty-four emoji drawables in order, emoji_1 at index 0 through emoji_34 at index 33; the
     * field is public and not final, so any caller can replace or edit the table.
     */
    public static int[] navIconIds=new int[]{R.drawable.emoji_1,R.drawable.emoji_2,R.drawable.emoji_3,R.drawable.emoji_4,R.drawable.emoji_5,R.drawable.emoji_6,R.drawable.emoji_7,
            R.drawable.emoji_8,R.drawable.emoji_9,R.drawable.emoji_10,R.drawable.emoji_11,R.drawable.emoji_12,R.drawable.emoji_13,R.drawable.emoji_14,R.drawable.emoji_15,R.drawable.emoji_16,
            R.drawable.emoji_17,R.drawable.emoji_18,R.drawable.emoji_19,R.drawable.emoji_20,R.drawable.emoji_21,R.drawable.emoji_22,R.drawable.emoji_23,R.drawable.emoji_24,R.drawable.emoji_25,
            R.drawable.emoji_26,R.drawable.emoji_27,R.drawable.emoji_28,R.drawable.emoji_29,R.drawable.emoji_30,R.drawable.emoji_31,R.drawable.emoji_32,R.drawable.emoji_33,R.drawable.emoji_34};
    /**
     * Twenty-six gift drawables, gift_1 at index 0 through gift_26 at index 25; an index of 26 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    public static int[] tabIconIds=new int[]{R.drawable.gift_1,R.drawable.gift_2,R.drawable.gift_3,R.drawable.gift_4,R.drawable.gift_5,R.drawable.gift_6,R.drawable.gift_7,
            R.drawable.gift_8,R.drawable.gift_9,R.drawable.gift_10,R.drawable.gift_11,R.drawable.gift_12,R.drawable.gift_13,R.drawable.gift_14,R.drawable.gift_15,R.drawable.gift_16,
            R.drawable.gift_17,R.drawable.gift_18,R.drawable.gift_19,R.drawable.gift_20,R.drawable.gift_21,R.drawable.gift_22,R.drawable.gift_23,R.drawable.gift_24,R.drawable.gift_25,
            R.drawable.gift_26
            };
}
