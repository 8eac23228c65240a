/*
 * Shows the UMP privacy options form for a GoogleAdsManager's activity, falling back to a web page
 * when the form reports an error.
 */
package com.miriro.hexio;

import com.badlogic.gdx.Gdx;
import com.google.android.ump.UserMessagingPlatform;

public final class PrivacyPolicyFormRunnable implements Runnable
{
    public final GoogleAdsManager manager;

    public PrivacyPolicyFormRunnable(final GoogleAdsManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                this.manager.activity,
                formError -> {
                    // With a null formError nothing more happens; an error is logged through
                    // libGDX before the fallback page opens.
                    if (formError != null) {
                        Gdx.app.log("ANDROID_ADS_SERVICE", formError.getMessage());
                        // if the form failed, open the privacy policy page instead
                        Gdx.net.openURI("https://www.developer.example/privacy-policy");
                    }
                }
        );
    }
}
