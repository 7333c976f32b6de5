package ru.noties.jlatexmath.android;

public final class R {

    public static final class attr {
    }

    public static final class id {
    }

    public static final class styleable {

        public static final int[] attributeIds = new int[] {
                2130969175,
                2130969176,
                2130969177,
                2130969178,
                2130969179,
                2130969180,
        };
    }
}
