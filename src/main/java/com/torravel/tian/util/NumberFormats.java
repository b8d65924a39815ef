/*
 * Shared DecimalFormat patterns: "#00" pads whole numbers to two digits, and the others keep one
 * or two decimals.
 */
package com.torravel.tian.util;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class NumberFormats {
    public static DecimalFormat intFormat = new DecimalFormat("#00");
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
}
