// Stand-in for the User Messaging Platform's ConsentRequestParameters: what a consent information
// update asks with. The game sets nothing on it.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
