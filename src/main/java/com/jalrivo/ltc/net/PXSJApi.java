/*
 * Uploads a front and a right image for a measurement. Each file is read fully into memory by
 * fileToByteArray, labelled with a MIME type taken from its extension, and added with
 * personalInfoId to the params, which are posted to the startMeasure endpoint.
 */
package com.jalrivo.ltc.net;

import android.content.Context;

import com.jalrivo.ltc.constant.ApiConstants;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * FileName: com.jalrivo.ltc.net.PXSJApi
 */
public class PXSJApi {

    Context context;

    public Context getContext() {
        return context;
    }

    /**
     * 文件转化为字节数组
     *
     * @param file 需要读取的文件
     * @return 字节数组
     */
    public static byte[] fileToByteArray(File file) throws Exception {
        FileInputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed whether or not read throws.
            inputStream.close();
        }
        baos.close();
        return baos.toByteArray();
    }

    public static void postMeasureTwoData(int personalInfoId, File frontFile, File rightFile, HttpCallback handler) throws Exception {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("personalInfoId", personalInfoId);
        // Takes the text after the last dot, lowercased: "Front.JPG" gives "jpg" and "image/jpg";
        // a name with no dot gives lastIndexOf -1, so the whole lowercased name is used.
        String suffix_front = frontFile.getName().substring(frontFile.getName().lastIndexOf(".") + 1, frontFile.getName().length()).toLowerCase();
        params.put("frontFile", PXSJApi.fileToByteArray(frontFile), "image/" + suffix_front, frontFile.getName());
        String suffix_right = rightFile.getName().substring(rightFile.getName().lastIndexOf(".") + 1, rightFile.getName().length()).toLowerCase();
        params.put("rightFile", PXSJApi.fileToByteArray(rightFile), "image/" + suffix_right, rightFile.getName());
        // The retry policy sets a 3000000 ms (50 minute) timeout, one retry and a backoff
        // multiplier of 1.0.
        AsyncHttpHelp.post(ApiConstants.BASE_URL + "/measure/startMeasure", params, handler, new DefaultRetryPolicy(3000000, 1, 1.0f));

    }

}
