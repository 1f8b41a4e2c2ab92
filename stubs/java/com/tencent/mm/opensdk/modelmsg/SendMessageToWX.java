// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.SendMessageToWX (the SDK is
// not served): the share request (to a chat or the moments timeline) and WeChat's answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        /**
         * The SDK also has WXSceneFavorite (2).
         */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene = WXSceneSession;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }

        @Override
        public boolean checkArgs() {
            return message != null && message.mediaObject != null && message.mediaObject.checkArgs();
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
