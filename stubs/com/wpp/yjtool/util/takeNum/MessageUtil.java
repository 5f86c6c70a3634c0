// Stand-in for the yjtool ad SDK's settings from its server (the ad service is not here):
// the ad switch is the system property yjtool.ggopen, 1 when unset.
package com.wpp.yjtool.util.takeNum;

public class MessageUtil {
    private static final MessageUtil instance = new MessageUtil();

    public static MessageUtil getInstance() {
        return instance;
    }

    public int getGGOpen() {
        return Integer.getInteger("yjtool.ggopen", 1);
    }
}
