/*
 * WeChat OpenSDK helpers that share content, open a mini program and start login. Each call
 * creates its own IWXAPI. The three share methods register the app id and check that WeChat is
 * installed. They then wrap a webpage or image object in a WXMediaMessage, put it in a
 * SendMessageToWX.Req whose scene comes from flag, and send it. When WeChat is missing they show a
 * centred toast through T instead.
 */
package com.jalrivo.ltc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {
    public static void shareWeb(Context context, String wx_app_id,
                                String webpageUrl, String title, String description,
                                Bitmap thumb,
                                int flag) {//0为分享到微信好友，1为分享到微信朋友圈
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                wx_app_id);
        // The app is registered on this fresh IWXAPI before the install check and sendReq.
        api.registerApp(wx_app_id);

        if (api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            // flag 0 targets a chat session and 1 the timeline. Any other value leaves scene at
            // the Req's default.
            if (flag == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (flag == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            api.sendReq(req);
        } else {
            T.showToastInGravity(context, Gravity.CENTER,"您还没有安装微信");
        }
    }

    public static void shareImg(Context context, String wx_app_id, int ResId, int flag) {//0为分享到微信好友，1为分享到微信朋友圈
        IWXAPI api = WXAPIFactory.createWXAPI(context, wx_app_id);
        api.registerApp(wx_app_id);
        if (api.isWXAppInstalled()) {
            // The resource is decoded at full size and used both as the shared image and as the
            // source of the thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), ResId);

            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 375, 667, true);
            bmp.recycle();
            // ImageUtils turns the scaled bitmap into the bytes the message carries as its
            // thumbnail.
            msg.thumbData = ImageUtils.bitmapToWxByteArray(thumbBmp);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img";
            req.message = msg;
            if (flag == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (flag == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        } else {
            T.showToastInGravity(context, Gravity.CENTER,"您还没有安装微信");
        }
    }

    public static void shareBitMap(Context context, String wx_app_id, Bitmap bmp, int flag) {//0为分享到微信好友，1为分享到微信朋友圈
        IWXAPI api = WXAPIFactory.createWXAPI(context, wx_app_id);
        api.registerApp(wx_app_id);

        if (api.isWXAppInstalled()) {

            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 375, 667, true);
            // The caller's bitmap is recycled here, so the caller must not draw or reuse it after
            // this call returns.
            bmp.recycle();
            msg.thumbData = ImageUtils.bitmapToWxByteArray(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img";
            req.message = msg;
            if (flag == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (flag == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        } else {
            T.showToastInGravity(context, Gravity.CENTER,"您还没有安装微信");
        }
    }

    public static void openAPP(Context mContext, String path) {
        // Unlike the share methods, this neither registers the app id nor checks that WeChat is
        // installed before sending.
        String mAppId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    public static void wechatLogin(Context mContext) {
        String mAppId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
        if (!api.isWXAppInstalled()) {
            T.showToastInGravity(mContext, Gravity.CENTER, "您的设备未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for user profile access. The state string comes back
            // with the auth response, so the receiver can match it to this request.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demoltc";
            api.sendReq(req);
        }
    }

}
