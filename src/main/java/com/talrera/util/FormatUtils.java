/*
 * Holds stateless input checks and formatting helpers: phone and password validation, date strings
 * in several fixed patterns, trailing-whitespace trimming, random alphanumeric strings, clipboard
 * copy, and a Chinese-name check that returns an error message string. The password and name
 * checks report failure differently: one shows a toast, the other returns text.
 */
package com.talrera.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.module.app.App;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    public static boolean verifyPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;
        // Accepts exactly 11 digits starting with 1, e.g. "13800000000" passes and "23800000000"
        // fails.
        return phoneNumber.matches("[1][0-9]\\d{9}");
    }

    /**
     * The checks run from most specific to most general, so a 20-character password gets the
     * length message rather than the format one. Only letters and digits are allowed.
     */
    public static boolean verifyPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLongToast(context, "请输入6～16位的密码");
            return false;
        } else if (password.length() < 6) {
            ToastUtils.showLongToast(context, "密码至少为6位");
            return false;
        } else if (password.length() > 16) {
            ToastUtils.showLongToast(context, "密码不能超过16位");
            return false;
        } else if (!password.matches("^([0-9]|[a-zA-Z]){6,16}$")) {
            ToastUtils.showLongToast(context, "密码格式不正确");
            return false;
        }
        return true;
    }

    public static String transformToDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }
    /**
     * These formatters use the device's default locale and time zone. times is epoch milliseconds.
     */
    public static String transformToDateYMD(long times){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(times);
    }
    public static String transformToDateY_M_D(long times){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(times);
    }

    public static String transformToDateYMDHM(long times){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(times);
    }

    /**
     * Removes trailing characters for which matches returns true. The loop stops at index 1, so
     * the first character is never removed: " " stays " ", "ab  " becomes "ab", and "" stays "".
     */
    public static CharSequence trimFrom(CharSequence s) {
        int length = s.length();
        int end;
        for (end = length - 1; end > 0; --end) {
            char c = s.charAt(end);
            if (!matches(c)) break;
        }
        return s.subSequence(0, end + 1);
    }

    /**
     * Covers ASCII whitespace, Unicode line and paragraph separators, and the U+2000–U+200A space
     * range except FIGURE SPACE, which is explicitly kept.
     */
    private static boolean matches(char c) {
        switch (c) {
            case ' ':
            case '\t':
            case '\n':
            case 0x0B: // VT
            case '\f':
            case '\r':
            case 0x85: // NEL
            case 0x1680: // OGAM
            case '\u2028': // LS
            case '\u2029': // PS
            case 0x205F: // MEDIUM MATHEMATICAL SPACE
            case '\u3000': // IDEOGRAPHIC SPACE
                return true;
            case 0x2007: // FIGURE SPACE
                return false;
            default:
                return 0x2000 <= c && c <= 0x200A;
        }
    }
    /**
     * 生随机
     *
     * @param length 生成的随机几位
     * @return
     */
    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        //参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {
            // 输出字母还是数字
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //字符串
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 取得大写字母还是小写字母
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                // choice is the code of 'A' or 'a', so the result is a random letter of that case.
                // length 0 or less returns "".
                val += (char) (random.nextInt(26) + choice);
                //数字
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    public static void copyText(Context context, String str){

        ClipboardManager clipboardManager= (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", str);
        clipboardManager.setPrimaryClip(mClipData);
        ToastUtil.showToast(context, "文字已复制到剪切板");
    }

    /**
     * Returns "" when the name is valid, and otherwise returns the j3 string resource. Valid means
     * one or more runs of CJK ideographs joined by "·", 2 to 25 characters in total including the
     * dots.
     */
    public static String checkReceiveNameCorrect(String mAddName) {
        String check = "";
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]+(·[\u4e00-\u9fa5]+)*$");
        Matcher matcher = pattern.matcher(mAddName);
        if (!matcher.matches()) {
            check = App.mContext.getString(R.string.j3);
        } else {
            int length = mAddName.length();
            if (length >= 2 && length <= 25) {
            } else {
                check = App.mContext.getString(R.string.j3);
            }
        }
        return check;
    }
}
