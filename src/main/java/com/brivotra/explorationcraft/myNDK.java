/*
 * Keeps the view and the activity in static fields so native code can reach them without holding a
 * reference, and names every call the engine makes back into the activity.
 */
package com.brivotra.explorationcraft;

/**
 * The bridge between the activity and the native engine. The engine reaches the view and the
 * activity through the static fields, and calls the activity through MainInterface.
 */
public class myNDK
{
    public static GLView view;
    public static MainInterface main;

    /**
     * Each construction overwrites both statics, so the last instance built wins; the launch test
     * checks that they point at the activity's view and at the activity.
     */
    public myNDK(GLView view, MainInterface main)
    {
        myNDK.view = view;
        myNDK.main = main;
    }

    public interface MainInterface
    {
        void ShowToast(String text);
        void AskPermission();
        void SendLogString(String str);
        void Tracker_game();
        void Tracker_craft();
        void Tracker_multi();
        void Tracker_option();
        void Tracker_skin();
        void hide_ads();
        void ShowAds();
        void ShowInApp(int value);
        void OpengInApp(String value);
        void ShowRewardAds(int rewardval);
        void ShowLeaderboard();
        void GooglePlaySign();
        void PostScore(int score);
        void AskPolicy(int before_payment);
        void Tracker_inventory();
        void Show_keyboard();
        void Hide_keyboard();
    }
}
