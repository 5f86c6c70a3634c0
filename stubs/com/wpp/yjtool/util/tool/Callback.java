// Stand-in for the yjtool ad SDK's callback interface (the ad service is not here).
package com.wpp.yjtool.util.tool;

public interface Callback {
    void doCallBack();
}
