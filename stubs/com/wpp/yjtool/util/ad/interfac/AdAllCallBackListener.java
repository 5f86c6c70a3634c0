// Stand-in for the yjtool ad SDK's ad state callbacks (the ad service is not here).
package com.wpp.yjtool.util.ad.interfac;

public interface AdAllCallBackListener {
    void onAdReady();

    void onAdShow();

    void onAdClose();

    void onAdFailed(String message);

    void onAdClick();

    void onVideoPlayComplete();
}
