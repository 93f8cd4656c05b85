/*
 * Wraps each remote API call the app makes in a static method that gathers its arguments into a
 * parameter map and sends them through the MyHttpUtils builder. Every URL is resolved at call
 * time: doURL reads the base address, the section helpers append a folder, and doRealUrl turns an
 * integer code into a full endpoint path. The public methods share no state. Each one builds a
 * fresh HashMap, picks a code, and chains url, addParams, an optional setJavaBean and onExecute
 * with the caller's CommCallback. Some methods read the user id from UserSaveUtils through a
 * Context instead of taking it as an argument.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.content.Context;

import com.vallavel.myhttputils.MyHttpUtils;
import com.vallavel.myhttputils.bean.CommCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Endpoints are chosen by hard-coded integer codes passed to doRealUrl. Adding an endpoint
 * therefore needs a new switch case plus a method that passes that code, and changing a path means
 * editing only its case.
 */
public class XHttpUrlUtils {
    /**
     * Reads the api.url system property on every call, so a value set at runtime is used by the
     * next request; without it, the built-in default base is returned. Folder names are
     * concatenated directly onto this base, so the base must end with a slash: a base of x/api
     * would turn doUser into x/apiuser/.
     */
    private static String doURL() {
        return System.getProperty("api.url", "https://app.shop.example:8080/api/");
    }

    /**
     * Each section helper appends one folder name and a trailing slash to the base, leaving
     * doRealUrl to add only the endpoint name. None of them caches its result, so a changed base
     * property is picked up by all of them.
     */
    private static String doUser() {
        return doURL() + "user/";
    }

    private static String doHome() {
        return doURL() + "home/";
    }

    private static String doHomePager() {
        return doURL() + "homepage/";
    }

    private static String doInfor() {
        return doURL() + "information/";
    }

    private static String doProduct() {
        return doURL() + "product/";
    }

    private static String doAppDownLoad() {
        return doURL() + "appDownload/";
    }

    /**
     * Maps an endpoint code to its full URL by joining a section folder with an endpoint name.
     * Only codes 1 through 37, 39, 41 and 43 have cases. Any other code, such as 0, 38, 40, 42 or
     * anything above 43, leaves the result null. Codes 11 and 22 produce the same product path.
     * Example: code 41 gives the base, then user/, then applyCashWithDraw.
     */
    private static String doRealUrl(int method) {
        // Starts as null so that a code with no case falls through the switch and is returned as
        // null.
        String url = null;
        switch (method) {
            case 1:
                url = doHome() + "sendCode";
                break;
            case 2:
                url = doHome() + "register";
                break;
            case 3:
                url = doHome() + "login";
                break;
            case 4:
                url = doUser() + "mySubordinateList";
                break;
            case 5:
                url = doUser() + "pModify";
                break;
            case 6:
                url = doHomePager() + "salesChampionList";
                break;
            case 7:
                url = doUser() + "userDetail";
                break;
            case 8:
                url = doHomePager() + "getProductList";
                break;
            case 9:
                url = doUser() + "userModify";
                break;
            case 10:
                url = doHomePager() + "getProductDetail";
                break;
            case 11:
                url = doProduct() + "getUserAddressView";
                break;
            case 12:
                url = doInfor() + "getInformationList";
                break;
            case 13:
                url = doUser() + "getMyOrderList";
                break;
            case 14:
                url = doInfor() + "getInformationDetail";
                break;
            case 15:
                url = doUser() + "getIncomeExpenseDetail";
                break;
            case 16:
                url = doInfor() + "publicInformation";
                break;
            case 17:
                url = doInfor() + "uploadImage";
                break;
            case 18:
                url = doUser() + "getMyInformationList";
                break;
            case 19:
                url = doUser() + "bindingchief";
                break;
            case 20:
                url = doUser() + "delMyInformation";
                break;
            case 21:
                url = doUser() + "comfirmTakeOver";
                break;
            case 22:
                url = doProduct() + "getUserAddressView";
                break;
            case 23:
                url = doUser() + "delMyOrder";
                break;
            case 24:
                url = doProduct() + "editUserAddress";
                break;
            case 25:
                url = doUser() + "getMyOrderDeatilView";
                break;
            case 26:
                url = doProduct() + "getUserPurchaseCount";
                break;
            case 27:
                url = doUser() + "bindingSubordinate";
                break;
            case 28:
                url = doProduct() + "submitOrder";
                break;
            case 29:
                url = doUser() + "myBindingSubordinate";
                break;
            case 30:
                url = doUser() + "recommendUser";
                break;
            case 31:
                url = doAppDownLoad() + "getAppDownload";
                break;
            case 32:
                url = doHomePager() + "getProductInstruction";
                break;
            case 33:
                url = doUser() + "getIncomeExpenseList";
                break;
            case 34:
                url = doHomePager() + "getAdList";
                break;
            case 35:
                url = doUser() + "bindWeiChat";
                break;
            case 36:
                url = doHomePager() + "getAnnouncementView";
                break;
            case 37:
                url = doUser() + "cancelMyOrder";
                break;
            case 39:
                url = doProduct() + "userOrderPay";
                break;
            case 41:
                url = doUser() + "applyCashWithDraw";
                break;
            case 43:
                url = doUser() + "userView";
                break;
        }
        return url;
    }

    /**
     * Requests user/userView (code 43) with only the explicit userId argument. Unlike the order
     * methods below, it does not read the stored id through a Context.
     */
    public static void UserView(String userId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        MyHttpUtils.build()
                .url(doRealUrl(43))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends a request to user/applyCashWithDraw (code 41) for the user id stored under the given
     * Context. amount and transferType go into the map unchanged. HashMap accepts a null value, so
     * this method does not reject a null amount.
     */
    public static void TiXian(Context context, Double amount, int transferType, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSaveUtils.getUserId(context));
        params.put("amount", amount);
        params.put("transferType", transferType);

        MyHttpUtils.build()
                .url(doRealUrl(41))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends payment for an order to product/userOrderPay (code 39) with the stored user id, the
     * order id and payType. It is the only method here that does not call setJavaBean, so no
     * result class is given to the builder for this request.
     */
    public static void UserOrderPay(Context context, String orderId, int payType, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSaveUtils.getUserId(context));
        params.put("orderId", orderId);
        params.put("payType", payType);

        MyHttpUtils.build()
                .url(doRealUrl(39))
                .addParams(params)
                .onExecute(callback);
    }

    /**
     * Sends the stored user id and orderId to user/cancelMyOrder (code 37).
     */
    public static void CancelMyOrder(Context context, String orderId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSaveUtils.getUserId(context));
        params.put("orderId", orderId);

        MyHttpUtils.build()
                .url(doRealUrl(37))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends the stored user id and orderId to user/delMyOrder (code 23), using the same two-key
     * map as CancelMyOrder.
     */
    public static void DelMyOrder(Context context, String orderId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSaveUtils.getUserId(context));
        params.put("orderId", orderId);
        MyHttpUtils.build()
                .url(doRealUrl(23))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends the stored user id and orderId to user/comfirmTakeOver (code 21). The path spelling is
     * sent exactly as written in doRealUrl.
     */
    public static void ComfirmTakeOver(Context context, String orderId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSaveUtils.getUserId(context));
        params.put("orderId", orderId);
        MyHttpUtils.build()
                .url(doRealUrl(21))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests appDownload/getAppDownload (code 31). deviceNumber is always sent as an empty
     * string. platform becomes text by concatenating an empty string, so 2 is sent as "2" rather
     * than as an Integer.
     */
    public static void doGetAppDownload(Context context, int platform, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSaveUtils.getUserId(context));
        params.put("deviceNumber", "");
        params.put("platform", platform + "");
        MyHttpUtils.build()
                .url(doRealUrl(31))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests a verification code from home/sendCode (code 1). The int type is converted to a
     * string before it is sent, for example 1 becomes "1". No user id is included, so this call
     * works before login.
     */
    public static void getCode(String mobile, int type, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type + "");

        MyHttpUtils.build()
                .url(doRealUrl(1))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends the sign-up fields to home/register (code 2). The id-card value goes under the key
     * IDCard, whereas userModify sends it under idCard.
     */
    public static void register(String mobile, String password, String code, String userName, String idCard, String chiefId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        params.put("userName", userName);
        params.put("IDCard", idCard);
        // When Tools.isEmpty reports chiefId as empty, an empty string is sent in its place;
        // otherwise the argument is sent unchanged. The key is therefore always present in the
        // map.
        if (Tools.isEmpty(chiefId)) {
            params.put("chiefId", "");
        }else {
            params.put("chiefId", chiefId);
        }

        MyHttpUtils.build()
                .url(doRealUrl(2))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends mobile and password to home/login (code 3) with no user id, since the id is not known
     * before this call.
     */
    public static void login(String mobile, String password, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);

        MyHttpUtils.build()
                .url(doRealUrl(3))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends a password change to user/pModify (code 5). Here type is already a String and is sent
     * as given, unlike getCode, which converts an int.
     */
    public static void updatePassword(String mobile, String password, String newPassword, String code, String type, Class javaBean,
                                      CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("newPassword", newPassword);
        params.put("code", code);
        params.put("type", type);

        MyHttpUtils.build()
                .url(doRealUrl(5))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests user/mySubordinateList (code 4). keyWord and subordinateUserId are sent as given,
     * including null. pageSize is autoboxed to an Integer in the map.
     */
    public static void mySubordinateList(String userId, String keyWord, String subordinateUserId, int pageSize, Class javaBean,
                                         CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("keyWord", keyWord);
        params.put("subordinateUserId", subordinateUserId);
        params.put("pageSize", pageSize);

        MyHttpUtils.build()
                .url(doRealUrl(4))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests homepage/salesChampionList (code 6) with only the userId.
     */
    public static void salesChampionList(String userId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        MyHttpUtils.build()
                .url(doRealUrl(6))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests homepage/getProductList (code 8) with only the userId.
     */
    public static void getProductList(String userId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        MyHttpUtils.build()
                .url(doRealUrl(8))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests homepage/getProductDetail (code 10) with userId and productId, both sent as
     * strings.
     */
    public static void getProductDetail(String userId, String productId, Class javaBean,
                                        CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("productId", productId);

        MyHttpUtils.build()
                .url(doRealUrl(10))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests user/userDetail (code 7) with only the userId.
     */
    public static void getUserDetail(String userId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        MyHttpUtils.build()
                .url(doRealUrl(7))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends profile changes to user/userModify (code 9), the same endpoint as userModify. This
     * variant takes sex as a string and sends no userName or idCard.
     */
    public static void modifyUser(String userId, String sex, String telePhone, String icon, String qq, String email,
                                  String birthDay, String postCode, String initialWeight, String currWeight,
                                  String height, String consignee, String consigneeMobile, String address, Class javaBean,
                                  CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Calls equals on sex, so a null sex throws NullPointerException before any request is
        // made. Only the exact literal sends 0; every other string, including an empty one, sends
        // 1.
        if (sex.equals("男")) {
            params.put("sex", 0);
        }else {
            params.put("sex", 1);
        }

        // The telePhone argument goes under the lower-case key telephone. Later, height goes under
        // userStature, matching the keys that userModify uses.
        params.put("telephone", telePhone);
        params.put("qq", qq);
        params.put("email", email);
        params.put("icon", icon);
        params.put("birthDay", birthDay);
        params.put("postCode", postCode);
        params.put("initialWeight", initialWeight);
        params.put("currWeight", currWeight);

        params.put("userStature", height);
        params.put("consignee", consignee);
        params.put("consigneeMobile", consigneeMobile);
        params.put("address", address);

        MyHttpUtils.build()
                .url(doRealUrl(9))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests information/getInformationList (code 12). updateTime is passed through as the
     * caller's string and pageSize is boxed, with no substitution for empty values.
     */
    public static void getInformationList(String userId, String updateTime, int pageSize, Class javaBean,
                                          CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("updateTime", updateTime);
        params.put("pageSize", pageSize);

        MyHttpUtils.build()
                .url(doRealUrl(12))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests information/getInformationDetail (code 14). informationId is an int here, while
     * delMyInformation sends it as a String.
     */
    public static void getInformationDetail(String userId, int informationId, Class javaBean,
                                            CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("informationId", informationId);

        MyHttpUtils.build()
                .url(doRealUrl(14))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Publishes a post through information/publicInformation (code 16). icons is a single string
     * sent as given; this method does not split or join it.
     */
    public static void postPublicInformation(String userId, String title, String content, String icons, Class javaBean,
                                             CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("title", title);
        params.put("content", content);
        params.put("icons", icons);

        MyHttpUtils.build()
                .url(doRealUrl(16))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests user/getMyInformationList (code 18) filtered by status, using updateTime as the
     * paging cursor.
     */
    public static void getMyInformationList(String userId, String status, long updateTime, Class javaBean,
                                            CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", status);
        // A zero updateTime is replaced by an empty string, and any other value is sent as a boxed
        // Long. For example, 0 sends "" and 1700 sends 1700.
        if (updateTime == 0) {
            params.put("updateTime", "");
        }else {
            params.put("updateTime", updateTime);
        }
        MyHttpUtils.build()
                .url(doRealUrl(18))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends userId and informationId to user/delMyInformation (code 20).
     */
    public static void delMyInformation(String userId, String informationId, Class javaBean,
                                        CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("informationId", informationId);

        MyHttpUtils.build()
                .url(doRealUrl(20))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests product/getUserAddressView (code 22), the same path that code 11 produces, with
     * only the userId.
     */
    public static void getUserAddressView(String userId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        MyHttpUtils.build()
                .url(doRealUrl(22))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends an address to product/editUserAddress (code 24). The mobile value goes under the key
     * mobile, while the profile methods send it as consigneeMobile.
     */
    public static void postAddressInfo(String userId, String consignee, String mobile, String address,
                                       Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("address", address);

        MyHttpUtils.build()
                .url(doRealUrl(24))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests product/getUserPurchaseCount (code 26) for one userId and productId pair.
     */
    public static void getUserPurchaseCount(String userId, String productId, Class javaBean,
                                            CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("productId", productId);

        MyHttpUtils.build()
                .url(doRealUrl(26))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Places an order through product/submitOrder (code 28). Every field, including productCount
     * and paymentCost, is a String sent unchanged, so this method does no numeric formatting or
     * checking.
     */
    public static void submitOrder(String userId, String addressId, String productId, String productCount,
                                   String leaveMessage, String paymentMode, String paymentCost, Class javaBean,
                                   CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("addressId", addressId);
        params.put("productId", productId);
        params.put("productCount", productCount);
        params.put("leaveMessage", leaveMessage);
        params.put("paymentMode", paymentMode);
        params.put("paymentCost", paymentCost);

        MyHttpUtils.build()
                .url(doRealUrl(28))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests user/getMyOrderList (code 13). The which argument selects a pair of status filters,
     * and orderId serves as the cursor.
     */
    public static void getOrderList(String userId, int which, int orderId, Class javaBean,
                                    CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        String id;
        // A zero orderId becomes an empty string; any other value becomes its decimal text, for
        // example 57 becomes "57".
        if (orderId == 0) {
            id = "";
        }else {
            id = String.valueOf(orderId);
        }
        // which 1 sends both filters empty. which 2 sends confirmationStatus 2 with
        // logisticsStatus empty. which 3 sends 1 and 0. Any other value, including 0 or 4, falls
        // to the last branch and sends 1 and 2. For example, which=3 with orderId=57 sends 1, 0
        // and "57".
        if (which == 1) {
            params.put("confirmationStatus", "");
            params.put("logisticsStatus", "");
        } else if (which == 2) {
            params.put("confirmationStatus", 2);
            params.put("logisticsStatus", "");
        } else if (which == 3) {
            params.put("confirmationStatus", 1);
            params.put("logisticsStatus", 0);
        } else {
            params.put("confirmationStatus", 1);
            params.put("logisticsStatus", 2);
        }
        params.put("orderId", id);

        MyHttpUtils.build()
                .url(doRealUrl(13))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests user/getIncomeExpenseDetail (code 15) with only the userId.
     */
    public static void getZiJinMingxi(String userId, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        MyHttpUtils.build()
                .url(doRealUrl(15))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends userId, subordinateUserId and the two identity ints to user/recommendUser (code 30).
     * The two ints are boxed and sent as numbers.
     */
    public static void recommendUser(String userId, String subordinateUserId, int identityNameId, int identityAgentCost, Class javaBean,
                                     CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subordinateUserId", subordinateUserId);
        params.put("identityNameId", identityNameId);
        params.put("identityAgentCost", identityAgentCost);


        MyHttpUtils.build()
                .url(doRealUrl(30))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests homepage/getProductInstruction (code 32) keyed only by the type string. No user id
     * is sent.
     */
    public static void getProductInstruction(String type, Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);

        MyHttpUtils.build()
                .url(doRealUrl(32))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }
    /**
     * Requests homepage/getAdList (code 34) with an empty parameter map. addParams still receives
     * that map.
     */
    public static void getAdList(Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();

        MyHttpUtils.build()
                .url(doRealUrl(34))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }
    /**
     * Requests homepage/getAnnouncementView (code 36), also with an empty parameter map.
     */
    public static void getAnnouncementView(Class javaBean, CommCallback callback) {
        Map<String, Object> params = new HashMap<>();

        MyHttpUtils.build()
                .url(doRealUrl(36))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }


    /**
     * Sends userId and chiefId to user/bindingchief (code 19). chiefId is sent unchanged here,
     * whereas register substitutes an empty string when Tools.isEmpty reports it empty.
     */
    public static void doBindUser(String userId, String chiefId, Class javaBean,
                                  CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("chiefId", chiefId);

        MyHttpUtils.build()
                .url(doRealUrl(19))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }


    /**
     * Sends a full profile to user/userModify (code 9), the same endpoint as modifyUser. Here sex
     * is a boolean, boxed to Boolean and sent as-is rather than mapped to 0 or 1. The id card goes
     * under idCard, and every other argument is put under its own name.
     */
    public static void userModify(String userId, String userName, String idCard, boolean sex, String telephone,
                                  String icon, String qq, String email, String birthDay, String postCode,
                                  String initialWeight, String currWeight, String userStature, String consignee,
                                  String consigneeMobile, String address, Class javaBean,
                                  CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("idCard", idCard);
        params.put("sex", sex);
        params.put("telephone", telephone);
        params.put("icon", icon);
        params.put("qq", qq);
        params.put("email", email);
        params.put("birthDay", birthDay);
        params.put("postCode", postCode);
        params.put("initialWeight", initialWeight);
        params.put("currWeight", currWeight);
        params.put("userStature", userStature);
        params.put("consignee", consignee);
        params.put("consigneeMobile", consigneeMobile);
        params.put("address", address);

        MyHttpUtils.build()
                .url(doRealUrl(9))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }


    /**
     * Sends userId and a mobile number to user/bindingSubordinate (code 27).
     */
    public static void BindingSubordinate(String userId, String mobile, Class javaBean,
                                          CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobile", mobile);
        MyHttpUtils.build()
                .url(doRealUrl(27))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests user/myBindingSubordinate (code 29) with only the userId.
     */
    public static void GetMyBindingSubordinate(String userId, Class javaBean,
                                               CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        MyHttpUtils.build()
                .url(doRealUrl(29))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Requests user/getIncomeExpenseList (code 33), using incomeExpenseId as the paging cursor.
     */
    public static void GetIncomeExpenseList(String userId, Integer incomeExpenseId, Class javaBean,
                                            CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Comparing the Integer with 0 unboxes it, so a null incomeExpenseId throws
        // NullPointerException. A zero is sent as an empty string; any other value is sent as the
        // Integer itself.
        if (incomeExpenseId == 0) {
            params.put("incomeExpenseId", "");
        }else {
            params.put("incomeExpenseId", incomeExpenseId);
        }
        MyHttpUtils.build()
                .url(doRealUrl(33))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }

    /**
     * Sends userId and an authorization code to user/bindWeiChat (code 35).
     */
    public static void BindWeixin(String userId, String code, Class javaBean,
                                  CommCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("code", code);

        MyHttpUtils.build()
                .url(doRealUrl(35))
                .addParams(params)
                .setJavaBean(javaBean)
                .onExecute(callback);
    }
}
