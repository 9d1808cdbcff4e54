// Stand-in for the Alipay result parser (com.alipay.sdk.pay.Result), which is not served here. It
// reads the "key=value;key=value" text that the AliPay stand-in sends.
package com.alipay.sdk.pay;

public class Result {

    public String resultStatus;

    public String memo;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String pair : rawResult.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus=" + resultStatus + ";memo=" + memo;
    }
}
