package com.renranor.starofseaapp.utils;

import org.androidannotations.annotations.EBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额格式化工具。
 * Prices are kept as double by the screens; this turns them into the text shown next to "￥".
 */
@EBean
public class BigDecimalUtils {

    public BigDecimalUtils() {
    }

    /**
     * 千分位加两位小数，四舍五入(半数进位)。
     * The value goes through BigDecimal.valueOf, so 0.125 becomes "0.13" rather than the "0.12"
     * a binary double would give; 1234567.5 becomes "1,234,567.50" and 0 becomes "0.00".
     */
    public String formatCommaAnd2Point(double value) {
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
        // US symbols give ',' grouping and '.' decimals regardless of device locale; a new
        // DecimalFormat per call since it is not thread-safe. -1234.5 gives "-1,234.50".
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(rounded);
    }
}
