// Stand-in for the yjtool ad SDK's exit dialog callbacks (the ad service is not here).
package com.wpp.yjtool.util.tool;

public interface ExitGameInterface {
    void exit();

    void cancel();
}
