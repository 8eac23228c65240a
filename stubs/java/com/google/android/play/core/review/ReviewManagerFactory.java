package com.google.android.play.core.review;

import android.content.Context;

/** Stand-in for Play In-App Review's ReviewManagerFactory: builds the stand-in ReviewManager. */
public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
