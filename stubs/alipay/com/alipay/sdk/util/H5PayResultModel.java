/* Stand-in for the Alipay SDK's result of a cashier page: a is the return page, b the result code ("9000" paid). */
package com.alipay.sdk.util;

public class H5PayResultModel {
    public String a;
    public String b;
}
