/*
 * Runs the game's Unity activity and adds timed interstitial ads and lifecycle forwarding to
 * YJSDKManager. onCreate waits 2 s before initializing the SDK. It then reads getGGOpen to tell
 * the Unity object "FreeMoneyManager" the ad mode and to decide whether to start a one-second ad
 * timer. Each timer tick calls isqiantai(), which reports asynchronously whether the app is
 * visible, and only visible ticks advance the counter that spaces out the ads. showad() is a
 * separate entry point whose ad click grants gems through Unity. The back key opens the SDK exit
 * flow.
 */
package com.unity3d.player;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.wpp.yjtool.util.ad.interfac.AdAllCallBackListener;
import com.wpp.yjtool.util.takeNum.MessageUtil;
import com.wpp.yjtool.util.tool.Callback;
import com.wpp.yjtool.util.tool.ExitGameInterface;
import com.wpp.yjtool.util.tool.YJSDKManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
    public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the background poll thread in isqiantai() can reach system services and the
        // package name after onCreate returns.
        context=this;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YJSDKManager.getInstance().init(UnityPlayerNativeActivity.this);

                // Runs 1 s after init, which is 3 s after onCreate, so Unity gets the ad mode once
                // the SDK has had a moment to load it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage("FreeMoneyManager", "setGGType", String.valueOf(MessageUtil.getInstance().getGGOpen()));
                    }
                }, 1000);

                // The mode value gates features. 0 sends only setButtonActive. 1 starts the timer
                // and also sends setButtonActive. 2 or more starts the timer only.
                if (MessageUtil.getInstance().getGGOpen() >= 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The timer starts 4 s after onCreate and ticks on its own thread
                            // every 1000 ms with no initial delay. It runs until onDestroy cancels
                            // it.
                            adTimer = new Timer();
                            adTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    //求余，当timecount是90的倍数时弹出广告
                                    if (timecount % 90 == 0) {
                                        timecount++;
                                        // The tick runs on a timer thread, so the ad call is
                                        // handed to the UI thread.
                                        YJSDKManager.getInstance().runUiThead(new Callback() {
                                            @Override
                                            public void doCallBack() {
                                                //弹出插屏广告
                                                //广告状态回调
                                                YJSDKManager.getInstance().showInertAd(new AdAllCallBackListener() {
                                                    @Override
                                                    public void onAdReady() {
                                                    }

                                                    @Override
                                                    public void onAdShow() {
                                                    }

                                                    @Override
                                                    public void onAdClose() {
                                                    }

                                                    @Override
                                                    public void onAdFailed(String message) {
                                                    }

                                                    @Override
                                                    public void onAdClick() {

                                                    }

                                                    @Override
                                                    public void onVideoPlayComplete() {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                    // Starts a poll that finishes about a second later. The test
                                    // on the next line therefore reads the result of an earlier
                                    // tick's poll, and on the very first tick it reads the default
                                    // false.
                                    isqiantai();
                                    if (isqiantai) {
                                        timecount++;
                                    }
                                }
                            }, 0, 1000);
                        }
                    }, 1000);
                }

                if (MessageUtil.getInstance().getGGOpen() < 2) {
                    UnityPlayer.UnitySendMessage("FreeMoneyManager", "setButtonActive", "");
                }
            }
        }, 2000);
    }
    /**
     * Counts visible seconds, plus one extra per ad shown. Only the timer thread changes it.
     */
    int timecount = 0;
    /**
     * Stays null when the ad mode is below 1 or the activity is destroyed before the timer starts.
     * onDestroy checks for this.
     */
    Timer adTimer;
    /**
     * Shows one interstitial on request. Unlike the timed ads, a click on this ad rewards the
     * player.
     */
    public void showad() {
        YJSDKManager.getInstance().runUiThead(new Callback() {
            @Override
            public void doCallBack() {
                //弹出插屏广告
                //广告状态回调
                YJSDKManager.getInstance().showInertAd(new AdAllCallBackListener() {
                    @Override
                    public void onAdReady() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdFailed(String message) {

                    }

                    @Override
                    public void onAdClick() {
                        // Tells Unity to add gems, then shows a long toast that announces the
                        // reward on screen.
                        UnityPlayer.UnitySendMessage("FreeMoneyManager", "addGems", "");
                        Toast.makeText(getApplicationContext(), "获得10钻石!!!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onVideoPlayComplete() {

                    }
                });
            }
        });
    }

    /**
     * True when this process's importance is foreground or visible.
     */
    boolean isqiantai;

    /**
     * Returns nothing. It polls once on a new thread, after a one-second delay, and stores the
     * result in the isqiantai field; the timer ends after that poll.
     */
    public void isqiantai() {
        UnityPlayer.UnitySendMessage("", "", "");
        Timer tt = new Timer();
        tt.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the task lets this one-shot timer's thread end after its
                // single run.
                tt.cancel();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The system lookup runs on a separate thread rather than the timer
                        // thread.
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runnings = am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo running : runnings) {
                            // Only the entry whose process name equals the package name is
                            // examined. If no entry matches, the flag keeps its previous value.
                            if (running.processName.equals(context.getPackageName())) {
                                if (running.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        || running.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                                    isqiantai = true;
                                } else {
                                    isqiantai = false;
                                }
                                break;
                            }
                        }
                    }
                }).start();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls super first and then forwards the same event to
        // YJSDKManager.
        YJSDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YJSDKManager.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        YJSDKManager.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YJSDKManager.getInstance().onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YJSDKManager.getInstance().onNewIntentInvoked(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ad ticks so no more ads are scheduled after the activity is gone.
        if (adTimer != null) {
            adTimer.cancel();
        }
        YJSDKManager.getInstance().onDestroy();
    }

    /**
     * Static, so it can be called without an activity reference. The exit and cancel callbacks
     * only print to standard output.
     */
    public static void exitGame() {
        //退出游戏 回调
        YJSDKManager.getInstance().exitGame(new ExitGameInterface() {
            @Override
            public void exit() {
                System.out.println("exit====");
            }

            @Override
            public void cancel() {
                System.out.println("cancel====");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back does not reach the superclass handler. It runs the SDK exit flow and returns
            // false, while every other key goes to super.
            case KeyEvent.KEYCODE_BACK:
                exitGame();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
