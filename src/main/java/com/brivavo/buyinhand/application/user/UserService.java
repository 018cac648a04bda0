/*
 * Declares the Retrofit endpoints for the user account: login, logout, profile, recommend code,
 * bonuses, avatar and nickname, category preferences, delivery addresses, passwords,
 * social-account binding and the account log. The two userLogin methods post to the same path, one
 * with a caller-built field map and the other with fixed user_name and password fields. The two
 * getInfo methods also share a path, and one of them adds a userID header. Each method returns an
 * RxJava 1 Observable of the parsed response entity.
 */
package com.brivavo.buyinhand.application.user;

import com.brivavo.buyinhand.entity.AccountLogResponse;
import com.brivavo.buyinhand.entity.ChangeUserAvatarEntity;
import com.brivavo.buyinhand.entity.GetUserBonusResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.RecommendCodeEntity;
import com.brivavo.buyinhand.entity.SocialAccountResp;
import com.brivavo.buyinhand.entity.UserGetDeliveryAddressListResEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/** User模块service */
public interface UserService{

    /**
     * 用户登录api
     * @param parameters 参数
     */
    @FormUrlEncoded
    @POST("User/login")
    Observable<UserLoginResRootEntity> userLogin(@FieldMap Map<String, String> parameters);
    
    /**
     * Sends the single form field bonus_sn.
     */
    @FormUrlEncoded
    @POST("User/addBonus")
    Observable<NoOutputEntity> addBonus(@Field("bonus_sn") String bonus_sn);

    /**
     * Sends page and size as decimal text, with valid as a string filter.
     */
    @FormUrlEncoded
    @POST("User/getUserBonus")
    Observable<GetUserBonusResEntity> getUserBonus(@Field("page") int page, @Field("size") int size, @Field("valid") String valid);

    /**
     * 用户登录api
     * @param user_name
     * @param password
     */
    @FormUrlEncoded
    @POST("User/login")
    Observable<UserLoginResRootEntity> userLogin(@Field("user_name") String user_name,
            @Field("password") String password);    
    

    /**
     * 退出登录api  */
    @POST("User/logout")
    Observable<NoOutputEntity> logout();
    
    @POST("User/getInfo")
    Observable<UserGetInfoResEntity> getInfo();
    
    /**
     * Sends userID as an HTTP header rather than a form field; Retrofit leaves the header out when
     * the value is null.
     */
    @POST("User/getInfo")
    Observable<UserGetInfoResEntity> getInfo(@Header("userID") String userID);
    
    /**
     * Takes no parameters and posts with no body, like getInfo.
     */
    @POST("User/getRecommendCode")
    Observable<RecommendCodeEntity> getRecommendCode();

    /**
     * 更改用户信息api
     * @param parameters 参数
     */
    @FormUrlEncoded
    @POST("User/changeUserInfo")
    Observable<NoOutputEntity> changeUserInfo(@FieldMap Map<String, String> parameters);
    
    /**
     * The part name carries a closing quote and filename="avatar.jpg", so the Content-Disposition
     * header reads name="avatar"; filename="avatar.jpg" and the body is uploaded as a file; its
     * content type comes from the RequestBody.
     */
    @Multipart
    @POST("User/changeUserAvatar")
    Observable<ChangeUserAvatarEntity> changeUserAvatar(@Part("avatar\"; filename=\"avatar.jpg") RequestBody avatar);

    /**
     * Sends all categories in one string field, so the caller joins several categories into that
     * single value.
     */
    @FormUrlEncoded
    @POST("User/submitCategoryPrefer")
    Observable<NoOutputEntity> submitCategoryPrefer(@Field("categories") String categories);
    
    // address
    
    @POST("User/getDeliveryAdressList")
    Observable<UserGetDeliveryAddressListResEntity> getDeliveryAddressList();
    
    /**
     * The route spells "Adress" this way, and changing it would change the requested path; the
     * address fields come from the caller's map.
     */
    @FormUrlEncoded
    @POST("User/addDeliveryAdress")
    Observable<NoOutputEntity> addDeliveryAdress(@FieldMap Map<String, String> parameters);

    /**
     * Sends only addressID.
     */
    @FormUrlEncoded
    @POST("User/deleteDeliveryAdress")
    Observable<NoOutputEntity> deleteDeliveryAdress(@Field("addressID") String addressID);
    
    /**
     * Sends only addressID.
     */
    @FormUrlEncoded
    @POST("User/setDefaultDeliveryAdress")
    Observable<NoOutputEntity> setDefaultDeliveryAdress(@Field("addressID") String addressID);

    /**
     * Sends both passwords as form fields in the request body.
     */
    @FormUrlEncoded
    @POST("User/changePassword")
    Observable<NoOutputEntity> changePassword(@Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

    /**
     * Sends the single form field nickname.
     */
    @FormUrlEncoded
    @POST("User/changeUserNickName")
    Observable<NoOutputEntity> changeUserNickName(@Field("nickname") String nickname);

    /**
     * Takes no parameters and posts with no body.
     */
    @POST("User/getSocialAccountList")
    Observable<SocialAccountResp> getSocialAccountList();

    /**
     * Sends the single form field id.
     */
    @FormUrlEncoded
    @POST("User/unbindSocialAccount")
    Observable<NoOutputEntity> unbindSocialAccount(@Field("id") String id);

    /**
     * Sends openID, nickname and from as three separate form fields.
     */
    @FormUrlEncoded
    @POST("User/bindSocialAccount")
    Observable<NoOutputEntity> bindSocialAccount(@Field("openID") String openID,
            @Field("nickname") String nickname, @Field("from") String from);

    /**
     * Each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("User/bind")
    Observable<NoOutputEntity> bind(@FieldMap Map<String, String> parameters);

    /**
     * Each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("User/bindCheck")
    Observable<NoOutputEntity> bindCheck(@FieldMap Map<String, String> parameters);

    /**
     * Each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("User/resetPassword")
    Observable<NoOutputEntity> resetPassword(@FieldMap Map<String, String> parameters);

    /**
     * Each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("User/retrievePassword")
    Observable<NoOutputEntity> retrievePassword(@FieldMap Map<String, String> parameters);

    /**
     * Paged like getUserBonus, but with no filter field.
     */
    @FormUrlEncoded
    @POST("User/getAccountLog")
    Observable<AccountLogResponse> getAccountLog(@Field("page") int page, @Field("size") int size);
}
