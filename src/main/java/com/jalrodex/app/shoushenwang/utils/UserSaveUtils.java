/*
 * Stores a logged-in user's profile in SharedPreferences and reads it back. saveUser unpacks a
 * UserView's data into separate keys, and the small wrappers send strings and longs to the
 * "user_info" file but booleans to the default preferences file through SaveInfoUtils. clear
 * therefore wipes only "user_info" and leaves boolean flags such as isModify in place.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.content.Context;

import com.jalrodex.app.shoushenwang.bean.UserView;

public class UserSaveUtils {

    public static final String SP_USER = "user_info";

    /**
     * Returns "" rather than null when no id is stored, because SaveInfoUtils.getString turns a
     * missing or empty value into "".
     */
    public static String getUserId(Context context) {
        return getString(context, "user_id");
    }

    /**
     * A null bean writes nothing, but bean.getData() is dereferenced for every field, so a bean
     * whose data is null fails here.
     */
    public static void saveUser(Context context, UserView bean) {
        if (bean != null) {
            String headImg = bean.getData().getIcon();
            if (!Tools.isEmpty(headImg)) {
                if(!headImg.contains("")){
                    headImg = "http://images.example/"+headImg;
                }
                saveString(context, "icon", headImg);
            }
            saveBoolean(context, "isbindOpenId", bean.getData().isbindOpenId());
            // Numeric and object fields are joined with "" so they are stored as text; a getter
            // that returns a null object would be stored as the string "null".
            saveString(context, "user_id", "" + bean.getData().getId());
            saveString(context, "userName", bean.getData().getUserName());
            // This second write of icon runs even when headImg is empty, so it replaces any icon
            // stored earlier with that value.
            saveString(context, "icon", headImg);
            saveString(context, "saleQty", "" + bean.getData().getSaleQty());
            saveString(context, "incomeAmount", "" + bean.getData().getIncomeAmount());
            saveString(context, "vipGrade", "" + bean.getData().getVipGrade());
            saveString(context, "identityName", "" + bean.getData().getIdentityName());
            saveLong(context, "identityType", bean.getData().getIdentityType());
            saveString(context, "stockAmount", "" + bean.getData().getStockAmount());
            saveString(context, "mobile", "" + bean.getData().getMobile());
            // Removes any stored password key from user_info on every profile save.
            SaveInfoUtils.deleteData(context, SP_USER, "password");
            saveString(context, "chiefName", bean.getData().getChiefName());
            saveString(context, "publicAmount", "" + bean.getData().getPublicAmount());
            saveLong(context, "createTime", bean.getData().getCreateTime());
            saveLong(context, "updateTime", bean.getData().getUpdateTime());
            saveString(context, "placeOrderCount", "" + bean.getData().getPlaceOrderCount());
            saveString(context, "subordinateAmount", "" + bean.getData().getSubordinateAmount());
            saveBoolean(context, "isModify", bean.getData().isModify());

        }
    }

    /**
     * Writes to the default preferences file, not SP_USER, so the value must be read back with
     * getBoolean and is not removed by clear.
     */
    public static void saveBoolean(Context context, String name, boolean value) {
        SaveInfoUtils.saveBoolean(context, name, value);
    }

    public static boolean getBoolean(Context context, String name) {
        // A missing key reads as false.
        return SaveInfoUtils.getBoolean(context, name, false);
    }

    public static void saveString(Context context, String name, String values) {
        SaveInfoUtils.saveString(context, SP_USER, name, values);
    }

    public static String getString(Context context, String name) {
        return SaveInfoUtils.getString(context, SP_USER, name);
    }

    public static long getLong(Context context, String name, long defuat) {
        return SaveInfoUtils.getLong(context, SP_USER, name, defuat);
    }

    public static void saveLong(Context context, String name, long value) {
        SaveInfoUtils.saveLong(context, SP_USER, name, value);
    }

    public static void clear(Context context) {
        SaveInfoUtils.clear(context, SP_USER);
    }

}
