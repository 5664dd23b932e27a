/*
 * Keeps a static reference to the most recently created splash so that removeULSplash can finish
 * it from anywhere. Each of seven lifecycle steps is forwarded, after the superclass call, to
 * every registered module that implements ULISplashLifeCycle, in registration order.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.core.myinterface.ULISplashLifeCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash screen: hands each of its lifecycle callbacks to the modules that follow it.
 */
public class ULSplashActivity extends Activity {
    private static ULSplashActivity openSplash;

    /**
     * Finishes the splash activity that is open.
     */
    public static void removeULSplash() {
        if (openSplash != null) {
            openSplash.finish();
        }
    }

    /**
     * The list is rebuilt on every callback from the shared module list, so a module created after
     * the splash opened still receives the later steps.
     */
    private static List<ULISplashLifeCycle> splashModules() {
        List<ULISplashLifeCycle> modules = new ArrayList<>();
        for (ULModuleBaseAdv module : ULModuleBaseAdv.advModules) {
            if (module instanceof ULISplashLifeCycle) {
                modules.add((ULISplashLifeCycle) module);
            }
        }
        return modules;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSplash = this;
        splashModules().forEach(ULISplashLifeCycle::onSplashCreate);
    }

    @Override
    protected void onStart() {
        super.onStart();
        splashModules().forEach(ULISplashLifeCycle::onSplashStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        splashModules().forEach(ULISplashLifeCycle::onSplashResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        splashModules().forEach(ULISplashLifeCycle::onSplashPause);
    }

    @Override
    protected void onStop() {
        super.onStop();
        splashModules().forEach(ULISplashLifeCycle::onSplashStop);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        splashModules().forEach(ULISplashLifeCycle::onSplashRestart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashModules().forEach(ULISplashLifeCycle::onSplashDestroy);
        // A newer splash may have replaced the reference since this one was created. Clearing it
        // only when it is still this one keeps removeULSplash pointing at the newer splash.
        if (openSplash == this) {
            openSplash = null;
        }
    }
}
