/*
 * Collects shared constants for the recharge and money-transfer calls: preference key strings,
 * server addresses, query templates with angle-bracket placeholders, and a few mutable static
 * fields that act as process-wide state. The RECHARGE_REQUEST_URL bases end in '?' and the
 * REPORT_URL bases end in '/'. The parameter and path templates start with neither character, so
 * each fits its base. Two helpers join strings with commas and test connectivity.
 */
package com.mobile.shree.stop.recharge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Lookups by these keys depend on the exact text, so editing a value points at a different
     * stored entry.
     */
    public static final String SERVER_PREFERENCE = "serverselection";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String NewMsg_PREFERENCE = "newmsg";
    public static final String UN_PREFERENCE = "un_name";
    public static final String UN_AMOUNT = "un_amt";
    public static final String UT_PREFERENCE = "ut_type";
    public static final String BANKLIST_PREF = "banklist";
    public static final String OTP_TRANS_PREF = "otptrans";
    public static final String OTP_KEY_PREF = "otpkey";
    public static final String VALIDATE_MOB_PREF = "valimob";
    /**
     * Non-final static list shared for the life of the process; ArrayList does no synchronization
     * of its own.
     */
    public static List<String> banklist = new ArrayList<>();
    /**
     * Non-final, like the PIN below, so any code may overwrite this default and all later readers
     * see the new value.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "9876500000";
    public static String RECHARGE_REQUEST_PIN = "";
    public static final String RECHARGE_REQUEST_URL22 = "http://node2.sms-gateway.example:5066/SmsRechargeRequest?";
    public static final String RECHARGE_REQUEST_URL11 = "http://node1.sms-gateway.example:6062/SmsRechargeRequest?";
    public static final String RECHARGE_REQUEST_URL33 = "http://api.topup-gateway.example/topup-service/SmsRechargeRequest?";
    /**
     * Angle-bracket tokens are literal text meant for replacement. Whatever replaces them lands in
     * a query string, where an unencoded '&' or space would break it.
     */
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
    public static final String DAILY_REQUEST_URL = "myDailyStatementDateWise_Android?MobileNo=<mobile_number>&PinNo=<pinno>&source=GPRSAPP&StartDate=<dt1>&EndDate=<dt2>";
    public static final String DETAIL_REQUEST_URL = "myDetailStatement?user=<mobile_number>&fromDate=<dt1>&toDate=<dt2>";
    public static final String TOPUP_REQUEST_URL = "myBalanceUpdate?user=<mobile_number>";
    public static final String RECHREPORT_REQUEST_URL = "RechargeReport?username=<mobile_number>&typename=<utyp>&fromDate=<dt1>&toDate=<dt2>";
    public static final String REFUND_REQUEST_URL = "Credit_Detail?username=<mobile_number>";
    public static final String REPORT_URL11 = "http://node1.sms-gateway.example:6062/";
    public static final String REPORT_URL22 = "http://node2.sms-gateway.example:5066/";
    public static final String REPORT_URL33 = "http://api.topup-gateway.example/topup-service/";
    public static String GETCHILD_URL_PARAMETERS1 = "GetChildDetail_Android?MobileNo=<mob>&PinNo=<pin>&source=GPRSAPP";

    /**
     * The DMT templates share tokens such as <mobile_number>, <validation_mobileno>, <pinno> and
     * <imei>, and each token must be replaced before sending.
     */
    public static final String DMT_REGISTRATION_URL1 = "dmr_register_goproc?Mob=<mobile_number>&goproc_mobileno=<validation_mobileno>&goproc_username=<name>&goproc_address=<addrs>&goproc_city=<cty>&goproc_statecode=<stcd>&goproc_pincode=<pincd>&pin=<pinno>&auth_key=<imei>&source=GPRSAPP";
    public static final String DMT_BANKLIST_URL1 = "dmr_getbank_goproc?Mob=<mobile_number>";
    public static final String DMT_VALIDATE_URL1 = "dmr_detail_goproc?Mob=<mobile_number>&goproc_mobileno=<validation_mobileno>&pin=<pinno>&auth_key=<imei>&source=GPRSAPP";
    public static final String DMT_BANKVARIFY_URL1 = "dmr_getbank_Ifsc_BnkCode_goproc?Mob=<mobile_number>&pin=<pinno>&bank_name=<bknm>&auth_key=<imei>";
    public static final String DMT_ADDBANIFI_URL1 = "dmr_beneficiary_goproc?Mob=<mobile_number>&goproc_mobileno=<validation_mobileno>&goproc_benname=<benificiary_name>&goproc_accountno=<bank_account_no>&goproc_ifsc=<bank_ifsc>&goproc_bank_code=<bkcode>&pin=<pinno>&auth_key=<imei>&source=GPRSAPP";
    public static final String DMT_DELETEBEN_URL1 = "dmr_delete_goproc?Mob=<mobile_number>&goproc_beneficiary_id=<bencd>&goproc_account_no=<accno>&goproc_ifsc_no=<ifsc>&goproc_bank_code=<bkcode>&goproc_mobileno=<validation_mobileno>&goproc_ben_name=<benfnm>&pin=<pinno>&auth_key=<imei>";
    public static final String DMT_ADDBANIFI_OTP_URL1 = "dmr_beneficiary_otp_goproc?Mob=<mobile_number>&goproc_mobileno=<validation_mobileno>&goproc_otp=<otp>&goproc_benname=<benificiary_name>&goproc_accountno=<bank_account_no>&goproc_ifsc=<bank_ifsc>&goproc_bank_code=<bkcode>&goproc_trans_id=<transid>&pin=<pinno>&auth_key=<imei>&source=GPRSAPP";
    public static final String DMT_DELETEOTP_URL1 = "dmr_beneficiary_OTPdel_goproc?Mob=<mobile_number>&goproc_beneficiary_id=<bencd>&goproc_api_reference_id=<refid>&goproc_mobileno=<validation_mobileno>&goproc_otp=<otp>&goproc_transaction_id=<transid>&pin=<pinno>&auth_key=<imei>";
    /**
     * This template reuses the SmsRechargeRequest endpoint and packs the transfer into the message
     * value. '+' separates the fields and '-' separates the beneficiary parts, so the order of
     * tokens inside message is part of the format.
     */
    public static final String DMT_TRANSFER_URL1 = "SmsRechargeRequest?Mob=<mobile_number>&message=Bp+<imneft>+<benfnm>-<accno>-<bencd>-<ifsc>-<bkcode>-DMTF_GOPROC-<validmob>+<amt>+<pinno>&source=GPRSAPP&auth_key=<imei>";
    public static int pagepos = 0;


    /**
     * Joins the non-null, non-empty elements with commas and no spaces; e.g. {"a", null, "", "b"}
     * gives "a,b", and an array with nothing usable gives "". A null array throws at arr.length.
     */
    public static String arrayToString(String[] arr) {
        StringBuilder strbul = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            // The builder's length, not the index, decides whether a comma goes in, so skipped
            // leading entries leave no leading comma.
            if (strbul.length() == 0) {
                if (arr[i] != null && !arr[i].equals("")) {
                    strbul.append(arr[i]);
                }
            } else {
                if (arr[i] != null && !arr[i].equals("")) {
                    strbul.append("," + arr[i]);
                }
            }
        }
        return strbul.toString();
    }

    /**
     * Returns true only for an active network that is connected; with no default network the info
     * is null and the result is false. Whether the servers are reachable is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
