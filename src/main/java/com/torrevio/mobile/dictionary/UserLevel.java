/*
 * Named bands of the user level, each value being the exclusive upper bound of its band.
 */
package com.torrevio.mobile.dictionary;

public enum UserLevel {

    BEGINNER(0.01f), EASY(0.2f), MEDIUM(0.4f), HARD(0.6f);
    
    public static final float DEFAULT_USER_LEVEL = 0.7f;

    private float value;

    private UserLevel(float value) {
        this.value = value;
    }

    /**
     * Returns the first band whose bound exceeds the value. For example, 0.3 gives MEDIUM, and
     * anything 0.6 or above gives HARD.
     */
    public static UserLevel getLevel(float value) {
        for (UserLevel level : UserLevel.values()) {
            if (value < level.value)
                return level;
        }
        return UserLevel.values()[UserLevel.values().length - 1];
    }

    public float getValue() {
        return this.value;
    }

    public float getMediumValue() {
        // Midpoint between this bound and the previous one, or 0 for the first band, so BEGINNER
        // gives 0.005.
        return (value + ((ordinal() > 0) ? UserLevel.values()[ordinal() - 1].getValue() : 0)) / 2;
    }
}
