/*
 * Validates Chinese resident ID numbers in steps and stops at the first failure: length, digits,
 * birth date, and for 18-digit numbers the check character.
 */
package com.jalrodex.app.shoushenwang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IDcardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验身份证号码（18位按GB 11643校验位，15位只校验生日）
     *
     * @return 有效时返回null，否则返回错误提示
     */
    public static String IDCardValidate(String idCard) {
        // Upper-casing lets a lowercase x check character match 'X'; null becomes an empty string
        // and fails the length test.
        String id = idCard == null ? "" : idCard.toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return "身份证号码应为数字，18位号码最后一位可以是X";
        }
        // A 15-digit number stores a six-digit date, which is read here as 19yyMMdd.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them over into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (birth.compareTo("1900") < 0 || date.after(new Date())) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: a weighted sum of 35 gives 35 % 11 = 2, so the 18th character must be 'X'.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证号码无效，校验位不正确";
            }
        }
        return null;
    }
}
