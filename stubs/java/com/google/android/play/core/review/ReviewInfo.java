package com.google.android.play.core.review;

/** Stand-in for Play In-App Review's ReviewInfo: the permission to show one review flow. */
public class ReviewInfo {

    ReviewInfo() {
    }
}
