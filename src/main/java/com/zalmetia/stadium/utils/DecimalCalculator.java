/*
 * String-in, string-out decimal arithmetic on BigDecimal, reached through a lazily created shared
 * instance, though the public constructor allows others. Every method but isLessOrEqual catches
 * bad input and returns "" instead of throwing. Results keep BigDecimal's scale, so
 * multiply("1.5", "2.0") gives "3.00", which trimDecimalZero then cuts to "3".
 */
package com.zalmetia.stadium.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalCalculator {

    private static DecimalCalculator instance;

    public DecimalCalculator(){

    }

    public static synchronized DecimalCalculator getInstance(){
        if (instance == null) {
            instance = new DecimalCalculator();
        }
        return instance;
    }

    //删除小数点后面为0的数字
    // 5.32 --> 5.32
    // 32.0 --> 32
    public String trimDecimalZero(String num){
        String resStr = "";
        try {
            if (!TextUtils.isEmpty(num)) {
                if(num.contains(".")) {
                    String afterPoint = num.substring(num.indexOf(".") + 1);
                    // A nonzero fraction such as "50" in "5.50" leaves the string as is; "5." or
                    // more digits than an int holds throws and yields "".
                    int after = Integer.parseInt(afterPoint);
                    if (after <= 0){
                        resStr = num.substring(0, num.indexOf("."));
                    }else {
                        resStr = num;
                    }
                }else{
                    resStr = num;
                }
            }
        }catch(Exception e){
            resStr = "";
        }
        return resStr;
    }

    public String multiply(String a,String b){
        String res = "";
        try {
            res = new BigDecimal(a).multiply(new BigDecimal(b)).toString();
        }catch(Exception e){
            // do nothing
        }
        return res;
    }

    public String add(String a,String b){
        String res = "";
        try {
            res = new BigDecimal(a).add(new BigDecimal(b)).toString();
        }catch(Exception e){
            // do nothing
        }
        return res;
    }

    //b减a，如果b小于a，返回0
    public String subtract(String a,String b){
        String res = "";
        try {
            BigDecimal bigDecimal_a = new BigDecimal(a);
            BigDecimal bigDecimal_b = new BigDecimal(b);
            // compareTo returns -1, 0 or 1, so this tests b >= a; subtract("3", "5") gives "2",
            // and subtract("5", "3") gives "0".
            if(-1 != bigDecimal_b.compareTo(bigDecimal_a)) {
                res = bigDecimal_b.subtract(bigDecimal_a).toString();
            }else{
                res = "0";
            }
        }catch(Exception e){
            // do nothing
        }
        return res;
    }

    //a是否 <= b
    //返回值：true [a <=b] false [a > b]
    public boolean isLessOrEqual(String a,String b){
        // Unlike the other methods, a bad or null argument throws here; compareTo ignores scale,
        // so "2.0" against "2" returns true.
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);
        if(0 >= bigDecimal_a.compareTo(bigDecimal_b)) {
            return true;
        }
        return false;
    }
}
