// Stand-in for Banner 1.4's com.youth.banner.BannerConfig (the library is not served here): the
// indicator styles Banner.setBannerStyle takes.
package com.youth.banner;

/**
 * Banner 1.4 also defines number and title indicator styles, which this stub lacks.
 */
public class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots under the pages, the current one highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
}
