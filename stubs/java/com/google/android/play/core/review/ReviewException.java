package com.google.android.play.core.review;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play In-App Review's ReviewException: a failed review request and its code. */
public class ReviewException extends ApiException {

    public ReviewException(int errorCode) {
        super(new Status(errorCode, "Review Error(" + errorCode + ")"));
    }
}
