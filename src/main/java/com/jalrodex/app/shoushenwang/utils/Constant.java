/*
 * Holds the app's shared constants, grouped into nested interfaces so callers write names such as
 * Constant.RequestCode.OPEN_CAMERA. Every field in an interface is implicitly public, static and
 * final, so these are compile-time constants copied into each class that uses them. Nothing here
 * has state or behaviour; other classes only read these values. HeadDialog hands the request codes
 * to Tools.OpenAlbum and Tools.OpenCamera, and the other groups hold key strings and URL fragments
 * meant to be joined to a host. A changed value reaches a using class only once that class is
 * recompiled.
 */
package com.jalrodex.app.shoushenwang.utils;

public interface Constant {
    public static final String HTTP = "";

    /**
     * Type codes 1 to 5 are consecutive and distinct from HANDLER, so a switch over these values
     * can tell each one apart.
     */
    public interface Type {
        int TYPE1 = 1;
        int TYPE2 = 2;
        int TYPE3 = 3;
        int TYPE4 = 4;
        int TYPE5 = 5;
        int HANDLER = 291;
    }

    public interface FILE {
        String FILE_NAME = "baozourongyao";
    }

    public interface HttpTag {
        String REFISTER_CODE = "register_code";
    }

    public interface HttpKey {

    }

    public interface TiXianMoney {
        int Money = 3980;

    }

    public interface URL {

        String IMAGE_HOST = "http://images.example/";
        String Home_Host = "http://app.example:8080/api/";
        String Home = "home/";
        String Activity = "activity/";
        String User = "user/";
        String Studio = "studio/";
        String APPDOWNLOAD = "appDownload/";
        String HOMEPAGER = "homepage/";
        String PRODUCT = "product/";
        String INFORMATION = "information/";
        String Order = "order/";
    }

    /**
     * Keys match by exact string, case included, so changing one breaks any reader that still uses
     * the old text; USER_ID (user_id) and USERID (userId) are two different keys.
     */
    public interface BundleKey {
        String DATA = "data";
        String MOBILE = "mobile";
        String PASSWORD = "password";
        String CODE = "code";
        String PLATFORM = "platform";
        String USER_ID = "user_id";
        String USERID = "userId";
        String USERNAME = "userName";
        String LISTDATA = "listdata";
        String TYPE = "type";
        String ICON = "icon";
        String CURRWEIGHT = "currWeight";
        String INITIALWEIGHT = "initialWeight";
        String CREATETIME = "createTime";
        String VIPGRADE = "vipGrade";
        String INCOMEAMOUNT = "incomeAmount";
        String EMAIL = "email";
        String ICONS = "icons";
        String ADDRESSID = "addressId";
        String STOCKAMOUT = "stockAmount";
        String INCOMEEXPENSEID = "incomeExpenseId";
        String ISMODIFY = "isModify";
        String TELEPHONE = "telephone";
        String CONSIGNEE = "consignee";
        String ADDRESS = "address";
        String BIRTHDAY = "birthDay";
        String SEX = "sex";
        String IDENTITYTYPE = "identityType";
        String IDENTITYAGENTCOST = "identityAgentCost";
        String CHIEFNAME = "chiefName";
        String SUBORDINATEUSERID = "subordinateUserId";
        String CHARGE = "charge";
        String INFORMATIONID = "informationId";
        String PAGESIZE = "pageSize";
        String ISBINDOPENDID = "isbindOpenId";
        String KEYWORD = "keyWord";
        String REGISTER = "register";
        String ICONPATH = "iconpath";
        String STATUS = "status";
        String NEWPASSWORD = "newPassword";
        String LOGISTICSSTATUS = "logisticsStatus";
        String SCREENWIDTH = "screenWidth";
        String PAYTYPE = "payType";
        String POSTCARD = "postCode";
        String CONSIGNEEMOBILE = "consigneeMobile";
        String CONTENT = "content";
        String TITLE = "title";
        String SUBORDINATEAMOUNT = "subordinateAmount";
        String UPDATETIME = "updateTime";
        String PUBLICAMOUNT = "publicAmount";
        String CHIEFID = "chiefId";
        String IMAGEWIDTH = "imageWidth";
        String IMAGEHEIGHT = "imageHeight";
        String PRODUCTNAME = "productname";
        String PRODUCTIMAGE = "productiamge";
        String MONEY = "money";
        String QQ = "qq";
        String PRODUCTPICE = "productpice";
        String TRANSFERTYPE = "transferType";
        String SELECTITEM = "SelectItem";
        /**
         * USER_NAME has the same value as USERNAME, so data stored under either one is read back
         * by the other.
         */
        String USER_NAME = "userName";
        String IDENTITYNAME = "identityName";
        String IDENTITYNAMEID = "identityNameId";
        String USERSTATURE = "userStature";
        String PRODUCTCOUNT = "productCount";
        String ERROR = "error";
        String DEVICE_NUMBER = "deviceNumber";
        String AMOUNT = "amount";
        String ORDERID = "orderId";
        String PAYMENTMODE = "paymentMode";
        String CONFIRMATIONSTATUS = "confirmationStatus";
        String ICONNAME = "iconName";
        String HEAD = "head";
        String PRODUCTID = "productId";
        String SALEQTY = "saleQty";
        String StockId = "StockId";
        String ID_CARD = "IDCard";
        String PLACEORDERCOUNT = "placeOrderCount";
        String PHONE = "phone";
        String UPDATE = "update";
        String PAYMENTCOST = "paymentCost";
        String LEAVEMESSAGE = "leaveMessage";
        String POSITION = "position";
    }

    /**
     * Results are matched back to these codes by value, so the codes used within one flow must
     * differ. The low group 0 to 3 does not overlap the 1001 to 1010 group, and HeadDialog uses
     * OPEN_ABLE for the album and OPEN_CAMERA for the camera.
     */
    public interface RequestCode {
        int OPEN_ABLE = 0;
        int OPEN_CAMERA = 1;
        int CROP_SMALL_PICTURE = 2;
        int TOEDIT = 3;

        int MainIsLogin = 1001;
        int SelectPhoto = 1002;
        int OpenCamera = 1003;
        int ViewPhotos = 1004;
        int CloseViewPhoto = 1005;
        int CloseViewPhotoAndSelectPhot = 1006;
        int SETTINGCODE = 1007;
        int OpenAlbum = 1008;
        int MODIFYGEQIAN = 1009;
        int MODIFYMOREINFORMATION = 1010;
    }

    public interface Receiver {

    }

    public interface KE_FU {

    }

    /**
     * Several values here repeat strings from BundleKey (sex, mobile, email, userName, password),
     * and ID maps to investorId; FILE_NAME differs from FILE.FILE_NAME, so the two name different
     * files.
     */
    public interface User {
        String ACCESSTOKEN = "accesstoken";
        String REFRESHTOKEN = "refreshtoken";
        String LOGIN_NAME = "loginName";
        String CREATE_TIME = "createtime";
        String SEX = "sex";
        String MOBILE = "mobile";
        String EMAIL = "email";
        String HEAD_IMG = "img";
        String SIGN = "sign";
        String TYPE = "type";
        String ID = "investorId";
        String VERSION = "version";
        String USER = "user";
        String NAME = "name";
        String USER_NAME = "userName";
        String QQ = "4000000000";
        String PASSWORD = "password";
        String FILE_NAME = "dailian_model.txt";

    }

}
