/*
 * Of its twelve callbacks, onActivityResult, onConfigurationChanged and onNewIntent carry the
 * Android activity's arguments. The rest take none, so onCreate gets no saved-state Bundle.
 */
package cn.norrovia.core.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle, as a module receives it.
 */
public interface ULILifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onAttachedToWindow();
}
