/*
 * Stand-in for the rating prompt library (not served here), written from the app's calls: the
 * listener that d reports the user's choice to.
 */
package com.a.b;

import android.os.Parcelable;

public interface c extends Parcelable {

    /** What the rate button did. */
    enum a {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING_WENT_TO_EMAIL
    }

    void a(a whatClicked, float givenRating);
}
