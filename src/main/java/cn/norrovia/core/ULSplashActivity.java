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
        for (ULISplashLifeCycle module : splashModules()) {
            module.onSplashCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ULISplashLifeCycle module : splashModules()) {
            module.onSplashStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ULISplashLifeCycle module : splashModules()) {
            module.onSplashResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ULISplashLifeCycle module : splashModules()) {
            module.onSplashPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ULISplashLifeCycle module : splashModules()) {
            module.onSplashStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ULISplashLifeCycle module : splashModules()) {
            module.onSplashRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ULISplashLifeCycle module : splashModules()) {
            module.onSplashDestroy();
        }
        if (openSplash == this) {
            openSplash = null;
        }
    }
}
