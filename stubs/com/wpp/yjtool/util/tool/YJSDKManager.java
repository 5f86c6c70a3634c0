// Stand-in for the yjtool ad SDK (the ad service is not here): plain dialogs stand in for its
// interstitial and exit dialog, and the lifecycle calls are logged.
package com.wpp.yjtool.util.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.wpp.yjtool.util.ad.interfac.AdAllCallBackListener;

public class YJSDKManager {
    private static final String TAG = "YJSDK";
    private static final YJSDKManager instance = new YJSDKManager();
    private Activity activity;

    public static YJSDKManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "init");
    }

    public void runUiThead(final Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.doCallBack();
            }
        });
    }

    public void showInertAd(final AdAllCallBackListener listener) {
        new AlertDialog.Builder(activity).setMessage("Ad")
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClick();
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClose();
                    }
                }).show();
        listener.onAdShow();
    }

    public void exitGame(final ExitGameInterface exitGameInterface) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGameInterface.exit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGameInterface.cancel();
                    }
                }).show();
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onNewIntentInvoked(Intent intent) {
        Log.i(TAG, "onNewIntentInvoked");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
