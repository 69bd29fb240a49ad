/*
 * Lazily created helper that joins two integer maps into a "value:value" list and rounds doubles
 * to two decimals.
 */
package com.didi.live.helper;

import java.math.BigDecimal;
import java.util.Map;

public class NumberFormatHelper {

    private static NumberFormatHelper instance;

    public static NumberFormatHelper getInstance() {
        if (instance == null) {
            instance = new NumberFormatHelper();
        }
        return instance;
    }

    /**
     * Reads keys 0 to size-1 of list1 from both maps, e.g. {0=5, 1=7} and {0=2, 1=3} give
     * "5:2,7:3", and a missing key prints "null". The trailing comma is deleted, and a null or
     * empty map gives "".
     */
    public String joinIntegerMaps(Map<Integer, Integer> list1, Map<Integer, Integer> list2) {
        String result = "";
        if (list1 != null && list1.size() != 0 &&
            list2 != null && list2.size() != 0) {

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list1.size(); i++) {
                sb.append(String.valueOf(list1.get(i)) + ":" + String.valueOf(list2.get(i)) + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }

    /**
     * 四舍五入取两位小数
     *
     * @param num 要转换的数
     * @return 最多两位小数的实数
     */
    public double roundToTwoDecimals(double num) {
        // Rounding mode 4 is ROUND_HALF_UP, so 1.236 becomes 1.24. What gets rounded is the exact
        // binary value of the double.
        BigDecimal decimal = new BigDecimal(num);
        return decimal.setScale(2, 4).doubleValue();
    }
}
