package com.torravel.tian;

/**
 * The styleables custom views read by index, under the two names the views use
 * ({@code ResourceIds.styleable.X} and {@code ResourceIds.Styleable.X}); each is R.styleable's array.
 */
public final class ResourceIds {
    public static final class styleable {
        public static final int[] CustomWeatherView = R.styleable.CustomWeatherView;
        public static final int[] CustomFarmItemView = R.styleable.CustomFarmItemView;
        public static final int[] TwoTextSizeTextView = R.styleable.TwoTextSizeTextView;
    }

    public static final class Styleable {
        public static final int[] MojiWeatherView = R.styleable.MojiWeatherView;
        public static final int[] ScrollViewWithMaxHeight = R.styleable.ScrollViewWithMaxHeight;
    }
}
