/*
 * Sends one blocking POST to the host plus the request url, with every field and file in a single
 * multipart body, and returns the outcome as an HttpResponseEntity without throwing. Form values
 * are read by their position in the list. Files are added as an avatar part and indexed photo
 * parts. The body length and a timestamp in seconds feed the sign header. Unlike ApiSender, the
 * out link is never used, and later parts never replace earlier ones.
 */
package com.brivavo.buyinhand.http;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.entity.HttpPostMessageHeaderEntity;
import com.brivavo.buyinhand.entity.HttpResponseEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.model.DeviceInfo;
import com.brivavo.buyinhand.util.CommonUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MultipartApiSender {
    public HttpResponseEntity send(JsonReqEntity mReEntity)
    {
        HttpResponseEntity res = new HttpResponseEntity();

        try
        {
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost;

            httpPost = new HttpPost(ApiClientFactory.getHost()+mReEntity.getUrl());

            MultipartEntity multipartEntity = new MultipartEntity();

            // The request body must hold at least three pairs, in the order orderID, type, desc,
            // and only their values are used; a shorter list throws into the catch and gives code
            // -1.
            if (mReEntity.getReqBody() != null)
            {

                multipartEntity.addPart("orderID", new StringBody(mReEntity.getReqBody().get(0).getValue(), Charset.forName("UTF-8")));
                multipartEntity.addPart("type", new StringBody(mReEntity.getReqBody().get(1).getValue(), Charset.forName("UTF-8")));
                multipartEntity.addPart("desc", new StringBody(mReEntity.getReqBody().get(2).getValue(), Charset.forName("UTF-8")));

            }

            if(mReEntity.getAvatarPath() != null){


                FileBody fileBody = new FileBody(new File(mReEntity.getAvatarPath()));

                multipartEntity.addPart("avatar",fileBody);
            }

            if(mReEntity.getPhotosPathList() != null && !mReEntity.getPhotosPathList().isEmpty()){

                List<String> photosPath = mReEntity.getPhotosPathList();
                int imageIndex = 0;
                for (String photoPath : photosPath){
                    FileBody fileBody = new FileBody(new File(photoPath));
                    // Formatting the int index with %s gives the same names as %d, for example
                    // photos[0] and then photos[1].
                    multipartEntity.addPart(String.format("photos[%s]",imageIndex).toString(),fileBody);
                    imageIndex++;
                }

            }

            // Taken after every part is added, so it covers all fields and files; this value feeds
            // the sign.
            long length = multipartEntity.getContentLength();

            httpPost.setEntity(multipartEntity);


            // Whole seconds as a string, shared by the timeSp header and the sign; for example,
            // 12345678 ms gives "12345".
            String timeSp =String.valueOf(System.currentTimeMillis()/1000);
            // The userID header is added only for a non-null, non-empty id.
            if(mReEntity.getUserID() != null && !mReEntity.getUserID().equals("")){
                String userID = mReEntity.getUserID();
                httpPost.addHeader("userID",userID);
            }

            DeviceInfo deviceInfo = new DeviceInfo();

            // Needs a stored DeviceInfo row; without one, the openUDID access throws and the
            // result becomes code -1.
            deviceInfo = new Select().from(DeviceInfo.class).executeSingle();
            httpPost.addHeader("openUDID",deviceInfo.openUDID);
            httpPost.addHeader("timeSp", timeSp);
            httpPost.addHeader("format", HttpPostMessageHeaderEntity.format);
            httpPost.addHeader("platform", "android");
            httpPost.addHeader("ver", CommonUtils.getVersionName());
            httpPost.addHeader("sign", CommonUtils.buildSign(mReEntity.getUrl(),length,timeSp));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            int statesCode = httpResponse.getStatusLine().getStatusCode();

            // Only status 200 returns the body text; other statuses keep their code and get a
            // fixed failure message, which MultipartRequestRunnable forwards without parsing.
            if (statesCode == 200)
            {
                String responseBody = EntityUtils.toString(httpResponse.getEntity());
                res.setResultCode(statesCode);
                res.setResultMsg(responseBody);
            }
            else
            {
                res.setResultCode(statesCode);
                res.setResultMsg("服务器故障！");
            }
        } catch (Exception e)
        {
            // Network errors, missing files and a short request body all map to code -1 with a
            // fixed message.
            e.printStackTrace();
            res.setResultCode(-1);
            res.setResultMsg("网络连接出错");
        }
        return res;
    }
}
