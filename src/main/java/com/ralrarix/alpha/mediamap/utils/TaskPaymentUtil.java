/*
 * Keeps the current task's base amount and per-photo amount in static fields shared by the whole
 * process. Prices read as 0 until the setters run. The getters format base, count × per-photo and
 * their sum; for example, base 2 and per-photo 0.5 with 3 photos give "1.5" and "3.5".
 */
package com.ralrarix.alpha.mediamap.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/* 任务价格：每个任务的基础金额 + 每张照片的金额，由当前任务设置 */
public class TaskPaymentUtil {
    private static float taskPerAmount;
    private static float mediaPerAmount;

    public static void setTaskPerAmount(float amount) {
        taskPerAmount = amount;
    }

    public static void setMediaPerAmount(float amount) {
        mediaPerAmount = amount;
    }

    public static String getInitPrice() {
        return formatAmount(taskPerAmount);
    }

    public static String getItemPrice(int count) {
        return formatAmount(count * mediaPerAmount);
    }

    public static String getTotalPrice(int count) {
        return formatAmount(taskPerAmount + count * mediaPerAmount);
    }

    /* 最多两位小数，如 1.5 -> "1.5"，2.0 -> "2" */
    public static String formatAmount(float amount) {
        // Float.toString gives the short decimal form, so 0.1f stays "0.1". HALF_UP turns "2.345"
        // into 2.35, and toPlainString keeps 10 from printing as "1E+1" after stripTrailingZeros.
        return new BigDecimal(Float.toString(amount)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
