package cn.norrovia.core.myinterface;

/**
 * The splash activity's lifecycle, as a module receives it from ULSplashActivity.
 */
public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();
}
