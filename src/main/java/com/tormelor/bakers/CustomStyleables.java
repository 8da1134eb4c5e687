package com.tormelor.bakers;

/**
 * The app's own styleables under the name its custom views use; each is the R.styleable array.
 */
public final class CustomStyleables {

    private CustomStyleables() {
    }

    public static final int[] SeekArc = R.styleable.SeekArc;
}
