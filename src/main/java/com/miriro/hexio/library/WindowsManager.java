/*
 * Owns one instance of every popup window and keeps openWindows as a stack whose last entry is the
 * only visible window. Displaying a window hides every other open one and pushes it on top;
 * closing one removes it and redisplays the new top. Music fades down when the first window opens
 * and back up when the last one closes. The refresh methods pass layout, localization and config
 * changes on to each window.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.ThemeButton;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.MusicSoundManager;
import com.miriro.hexio.utils.MusicVolumeDimTask;
import com.miriro.hexio.utils.MusicVolumeRaiseTask;

public final class WindowsManager {
    public MyGame myGame;
    public AddMoreHintsWindow addMoreHintsWindow;
    public BasicMessageWindow basicMessageWindow;
    public ExitWindow exitWindow;
    public GDPRConsentWindow gdprConsentWindow;
    public LevelsWindow levelsWindow;
    public SettingsWindow settingsWindow;
    public LegacyRateMeWindow legacyRateMeWindow;
    public RateMeFlowWindow rateMeFlowWindow;
    public RemoveAdsWindow removeAdsWindow;
    public MoreGamesWindow moreGamesWindow;
    public StoreWindow storeWindow;
    public ColorThemesWindow colorThemesWindow;
    public GiftWindow giftWindow;
    /**
     * Stack of open windows, bottom first; displayWindow and closeWindow keep each window in it at
     * most once.
     */
    public Array<AbstractWindow> openWindows;

    public void displayWindow(AbstractWindow abstractWindow) {
        if (openWindows.size == 0) {
            // Fade the music volume down to a quarter in 15 steps
            MusicSoundManager musicSoundManager = myGame.musicSoundManager;
            Gdx.app.log("MusicSoundManager", "Dim music");
            // With musicVolumeDimScale at 1.0, the gap is 0.75, so interval = 0.75 × 0.6 / 0.75 /
            // 15 = 0.04 s and step = 0.05. A full-range fade therefore spreads over about 0.6 s,
            // and smaller gaps take proportionally less time.
            float interval = Math.abs(MusicSoundManager.musicVolumeDimScale - 0.25F) * 0.6F / 0.75F / 15.0F;
            float step = (MusicSoundManager.musicVolumeDimScale - 0.25F) / 15.0F;
            Timer musicDimVolumeTimer = musicSoundManager.musicDimVolumeTimer;
            // Clearing first cancels any raise still running from a window that just closed, so
            // two fades never fight over the volume.
            musicDimVolumeTimer.clear();
            musicDimVolumeTimer.scheduleTask(new MusicVolumeDimTask(musicSoundManager, step), 0.0F, interval, 15);
        }
        // Removing the window before the hide loop keeps a window that is already open from being
        // hidden right after it is displayed.
        openWindows.removeValue(abstractWindow, true);
        ((BaseScreen) myGame.getScreen()).pauseStage.addActor(abstractWindow);
        abstractWindow.display();
        for (AbstractWindow window : openWindows) window.hide(false);
        while (openWindows.removeValue(abstractWindow, true));
        openWindows.add(abstractWindow);
    }

    public void closeWindow(AbstractWindow abstractWindow) {
        Array<AbstractWindow> openWindows = this.openWindows;
        //noinspection StatementWithEmptyBody
        while (openWindows.removeValue(abstractWindow, true)) ;
        abstractWindow.hide(false);
        if (openWindows.size > 0) {
            // Windows beneath were hidden when this one was displayed, so the new top must be
            // displayed again.
            openWindows.peek().display();
        } else {
            // Fade the music volume back up to full in 15 steps
            MusicSoundManager musicSoundManager = myGame.musicSoundManager;
            Gdx.app.log("MusicSoundManager", "Undim music");
            // The mirror of the dim: at a scale of 0.25, interval = 0.75 × 0.6 / 0.75 / 15 = 0.04
            // s and step = 0.05 upward.
            float interval = Math.abs(1.0F - MusicSoundManager.musicVolumeDimScale) * 0.6F / 0.75F / 15.0F;
            float step = (1.0F - MusicSoundManager.musicVolumeDimScale) / 15.0F;
            Timer musicDimVolumeTimer = musicSoundManager.musicDimVolumeTimer;
            musicDimVolumeTimer.clear();
            musicDimVolumeTimer.scheduleTask(new MusicVolumeRaiseTask(musicSoundManager, step), 0.0F, interval, 15);
        }
    }

    public void onScreenSwitch() {
        // Moves every open window onto the new screen's pause stage, since scene2d's addActor
        // takes an actor off its previous parent.
        for (AbstractWindow window : this.openWindows) {
            ((BaseScreen) myGame.getScreen()).pauseStage.addActor(window);
        }
    }

    public void refreshLayout() {
        addMoreHintsWindow.refreshLayout();
        basicMessageWindow.refreshLayout();
        exitWindow.refreshLayout();
        gdprConsentWindow.refreshLayout();
        levelsWindow.refreshLayout();
        settingsWindow.refreshLayout();
        legacyRateMeWindow.refreshLayout();
        rateMeFlowWindow.refreshLayout();
        removeAdsWindow.refreshLayout();
        moreGamesWindow.refreshLayout();
        storeWindow.refreshLayout();
        colorThemesWindow.refreshLayout();
        giftWindow.refreshLayout();
    }

    public void refreshLocalization() {
        addMoreHintsWindow.parentRefreshLocalization();
        basicMessageWindow.parentRefreshLocalization();
        exitWindow.parentRefreshLocalization();
        gdprConsentWindow.parentRefreshLocalization();
        levelsWindow.parentRefreshLocalization();
        settingsWindow.parentRefreshLocalization();
        legacyRateMeWindow.parentRefreshLocalization();
        rateMeFlowWindow.parentRefreshLocalization();
        removeAdsWindow.parentRefreshLocalization();
        moreGamesWindow.parentRefreshLocalization();
        storeWindow.parentRefreshLocalization();
        colorThemesWindow.parentRefreshLocalization();
        giftWindow.parentRefreshLocalization();
        // Layout is refreshed after all texts and fonts change, because new strings can change
        // window sizes.
        refreshLayout();
    }

    public void refreshConfig() {
        addMoreHintsWindow.refreshConfig();
        // Applies reloaded config: for example, the gift window's labels are set to the current
        // hint and currency rewards.
        settingsWindow.refreshSocialPage();
        storeWindow.refreshConfig();
        for (ThemeButton themeButton : colorThemesWindow.themeButtons) themeButton.refreshState();
        giftWindow.hintsLabel.setText(GlobalConstants.getInstance().rewardedAdConfig.hintReward);
        giftWindow.coinsLabel.setText(GlobalConstants.getInstance().rewardedAdConfig.currencyReward);
    }
}
