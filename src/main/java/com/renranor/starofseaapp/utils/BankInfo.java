package com.renranor.starofseaapp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据银行卡号前几位(发卡行识别码 BIN)识别发卡银行和卡种。
 * The answer has the form "银行名.卡种", e.g. "中国农业银行.金穗通宝卡·借记卡"; callers split it on
 * the dot. The table below holds common prefixes of the large Chinese banks only: a number that
 * matches none of them gives null and the callers hide the bank row.
 */
public class BankInfo {

    /**
     * Prefixes are tried longest first, so a 6-digit entry wins over a 5-digit one.
     */
    private static final int MAX_PREFIX = 6;
    /**
     * The shortest key ("95599") has 5 digits, so fewer than 5 digits always give null.
     */
    private static final int MIN_PREFIX = 5;

    /**
     * Written only in the static initializer below and only read afterwards.
     */
    private static final Map<String, String> BIN_TABLE = new HashMap<String, String>();

    static {
        // 中国工商银行
        BIN_TABLE.put("622202", "中国工商银行.牡丹灵通卡·借记卡");
        BIN_TABLE.put("622203", "中国工商银行.牡丹灵通卡·借记卡");
        BIN_TABLE.put("622208", "中国工商银行.牡丹灵通卡·借记卡");
        BIN_TABLE.put("621225", "中国工商银行.借记卡");
        BIN_TABLE.put("621226", "中国工商银行.借记卡");
        BIN_TABLE.put("955880", "中国工商银行.牡丹灵通卡·借记卡");
        // 中国农业银行
        BIN_TABLE.put("622848", "中国农业银行.金穗通宝卡·借记卡");
        BIN_TABLE.put("622845", "中国农业银行.金穗通宝卡·借记卡");
        BIN_TABLE.put("95599", "中国农业银行.金穗借记卡·借记卡");
        // 中国银行
        BIN_TABLE.put("601382", "中国银行.长城电子借记卡·借记卡");
        BIN_TABLE.put("621661", "中国银行.借记卡");
        BIN_TABLE.put("621663", "中国银行.借记卡");
        // 中国建设银行
        BIN_TABLE.put("621700", "中国建设银行.龙卡储蓄卡·借记卡");
        BIN_TABLE.put("622700", "中国建设银行.龙卡储蓄卡·借记卡");
        BIN_TABLE.put("436742", "中国建设银行.龙卡储蓄卡·借记卡");
        // 交通银行
        BIN_TABLE.put("622260", "交通银行.太平洋借记卡·借记卡");
        BIN_TABLE.put("622262", "交通银行.太平洋借记卡·借记卡");
        // 招商银行
        BIN_TABLE.put("622588", "招商银行.一卡通·借记卡");
        BIN_TABLE.put("621483", "招商银行.银联IC普卡·借记卡");
        // 中国邮政储蓄银行
        BIN_TABLE.put("621799", "中国邮政储蓄银行.借记卡");
        BIN_TABLE.put("622188", "中国邮政储蓄银行.绿卡通·借记卡");
        // 兴业银行
        BIN_TABLE.put("622908", "兴业银行.兴业卡·借记卡");
        BIN_TABLE.put("622909", "兴业银行.兴业卡·借记卡");
        // 中信银行
        BIN_TABLE.put("622690", "中信银行.中信借记卡·借记卡");
        BIN_TABLE.put("622691", "中信银行.中信借记卡·借记卡");
        // 中国光大银行
        BIN_TABLE.put("622660", "中国光大银行.阳光卡·借记卡");
        BIN_TABLE.put("622662", "中国光大银行.阳光卡·借记卡");
        // 华夏银行
        BIN_TABLE.put("622630", "华夏银行.华夏卡·借记卡");
        BIN_TABLE.put("622631", "华夏银行.华夏卡·借记卡");
        // 上海浦东发展银行
        BIN_TABLE.put("622521", "上海浦东发展银行.东方卡·借记卡");
        BIN_TABLE.put("622522", "上海浦东发展银行.东方卡·借记卡");
        // 广发银行
        BIN_TABLE.put("622568", "广发银行.理财通·借记卡");
    }

    /**
     * Reads the digits of charBin from offset up to the first non-digit (callers pass a fixed
     * 7-slot buffer whose unused slots are '\0'), then looks the longest known prefix up.
     *
     * @return "银行名.卡种", or null when the digits are too few or match no entry
     */
    public static String getNameOfBank(char[] charBin, int offset) {
        if (charBin == null || offset < 0 || offset >= charBin.length) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        // At most MAX_PREFIX digits are read, so a seventh slot is never looked at.
        for (int i = offset; i < charBin.length && digits.length() < MAX_PREFIX; i++) {
            char c = charBin[i];
            // '\0', a space or any other non-digit ends the number.
            if (c < '0' || c > '9') {
                break;
            }
            digits.append(c);
        }
        // E.g. digits "955991": "955991" is not in the table, "95599" is, giving 中国农业银行. "955881"
        // matches neither "955881" nor "95588" and gives null.
        for (int len = Math.min(MAX_PREFIX, digits.length()); len >= MIN_PREFIX; len--) {
            String name = BIN_TABLE.get(digits.substring(0, len));
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
