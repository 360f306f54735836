// Part of a stand-in for the recharge app's back-end server, which can't be had.
// Money transfer (DMT): dmr_* endpoints and the "Bp IMPS|NEFT ..." message. Replies are JSON arrays
// wrapped in "(" and ")", which the app removes before parsing; "status" "1" is success.
// Senders are kept per retailer; adding or deleting a beneficiary waits for a 6-digit OTP that is
// written to the log, as an SMS to the sender would carry it.
package backend;

import backend.Store.Account;
import backend.Store.Bank;
import backend.Store.Beneficiary;
import backend.Store.Pending;
import backend.Store.Sender;
import backend.Store.Txn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DmtApi {
    private static final int MAX_WRONG_OTP = 3;
    private static final long MAX_TRANSFER = 500000; // paise: the app sends parts of at most 5000

    private DmtApi() {
    }

    private static String reply(String... keyValues) {
        return "([" + Json.obj(keyValues) + "])";
    }

    private static String fail(String message) {
        return reply("status", "0", "result", "FAILED", "message", message);
    }

    private static Account auth(Store s, Map<String, String> q) {
        return s.auth(q.get("Mob"), q.get("pin"));
    }

    /** dmr_detail_goproc: status "2" = sender not registered; else result "SUCCESS" rows, one per beneficiary. */
    static String detail(Store s, Map<String, String> q) {
        Account a = auth(s, q);
        if (a == null) {
            return fail("Invalid mobile number or PIN");
        }
        String mobile = q.getOrDefault("goproc_mobileno", "");
        Sender d = s.sender(a.mobile, mobile);
        if (d == null) {
            return reply("status", "2", "result", "FAILED", "message", "Sender " + mobile + " is not registered");
        }
        List<String> rows = new ArrayList<>();
        for (Beneficiary b : d.beneficiaries.values()) {
            rows.add(Json.obj("status", "1", "result", "SUCCESS",
                    "ben_id", b.id, "ben_name", b.name, "ben_bank", b.bankName, "ben_account", b.account,
                    "ben_ifsc", b.ifsc, "ben_bank_code", b.bankCode));
        }
        if (rows.isEmpty()) {
            // Validation reads the last element and needs result SUCCESS (an empty array would leave it doing
            // nothing). The list reads ben_id from every SUCCESS element: it finds none here, so it shows no
            // row and toasts "Error!!!" with the reply. Of the two, only this reply lets the sender go on.
            rows.add(Json.obj("status", "1", "result", "SUCCESS", "message", "No beneficiary added yet"));
        }
        return "(" + Json.arr(rows) + ")";
    }

    /** dmr_register_goproc: registers a sender under the calling retailer. */
    static String register(Store s, Map<String, String> q) {
        Account a = auth(s, q);
        if (a == null) {
            return fail("Invalid mobile number or PIN");
        }
        String mobile = q.getOrDefault("goproc_mobileno", ""), name = Store.clean(q.getOrDefault("goproc_username", ""));
        String pincode = q.getOrDefault("goproc_pincode", "");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return fail("Invalid sender mobile number " + mobile);
        }
        if (name.length() < 2) {
            return fail("Invalid sender name");
        }
        if (!pincode.matches("[1-9][0-9]{5}")) {
            return fail("Invalid pincode " + pincode);
        }
        if (s.sender(a.mobile, mobile) != null) {
            return fail("Sender " + mobile + " is already registered");
        }
        Sender d = new Sender();
        d.retailer = a.mobile;
        d.mobile = mobile;
        s.senders.put(a.mobile + "/" + mobile, d);
        Store.log("DMT sender " + mobile + " " + name + " registered by " + a.mobile);
        return reply("status", "1", "result", "SUCCESS");
    }

    /** dmr_getbank_goproc?Mob=: the bank list. */
    static String banks(Store s, Map<String, String> q) {
        if (s.account(q.get("Mob")) == null) {
            return "([])";
        }
        List<String> rows = new ArrayList<>();
        for (Bank b : s.banks) {
            rows.add(Json.obj("bank_name", b.name));
        }
        return "(" + Json.arr(rows) + ")";
    }

    /** dmr_getbank_Ifsc_BnkCode_goproc: result "1" with bank_code when the bank takes one, else "0" (IFSC). */
    static String bankCheck(Store s, Map<String, String> q) {
        if (auth(s, q) == null) {
            return reply("result", "0");
        }
        Bank b = s.bankByName(q.getOrDefault("bank_name", ""));
        if (b == null) {
            return reply("result", "0");
        }
        return b.code != null ? reply("result", "1", "bank_code", b.code) : reply("result", "0");
    }

    /** dmr_beneficiary_goproc: checks the beneficiary, then waits for the OTP (trans_id). */
    static String addBeneficiary(Store s, Map<String, String> q) {
        Account a = auth(s, q);
        if (a == null) {
            return fail("Invalid mobile number or PIN");
        }
        Sender d = s.sender(a.mobile, q.getOrDefault("goproc_mobileno", ""));
        if (d == null) {
            return fail("Sender " + q.get("goproc_mobileno") + " is not registered");
        }
        Beneficiary b = new Beneficiary();
        b.name = Store.clean(q.getOrDefault("goproc_benname", ""));
        b.account = q.getOrDefault("goproc_accountno", "").trim();
        b.bankCode = q.getOrDefault("goproc_bank_code", "").trim();
        b.ifsc = q.getOrDefault("goproc_ifsc", "").trim().toUpperCase();
        if (b.name.length() < 2) {
            return fail("Invalid beneficiary name");
        }
        if (!b.account.matches("[0-9]{6,18}")) {
            return fail("Invalid account number " + b.account + ": 6 to 18 digits");
        }
        if (!b.bankCode.isEmpty() && s.bankByCode(b.bankCode) == null) {
            return fail("Unknown bank code " + b.bankCode);
        }
        if (b.bankCode.isEmpty() && !b.ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return fail("Invalid IFSC code " + b.ifsc);
        }
        if (!b.bankCode.isEmpty()) {
            b.ifsc = "";
        }
        for (Beneficiary other : d.beneficiaries.values()) {
            if (other.account.equals(b.account)) {
                return fail("Account " + b.account + " is already a beneficiary of " + d.mobile);
            }
        }
        b.bankName = s.bankNameFor(b.bankCode, b.ifsc);
        Pending p = s.newPending("add", a.mobile, d.mobile);
        p.ben = b;
        Store.log("SMS to " + d.mobile + ": OTP " + p.otp + " to add beneficiary " + b.name + " A/c " + b.account
                + " " + b.bankName + ", trans_id " + p.transId);
        return reply("status", "1", "result", "SUCCESS", "trans_id", p.transId);
    }

    /** dmr_beneficiary_otp_goproc: completes the add with the right OTP. */
    static String addBeneficiaryOtp(Store s, Map<String, String> q) {
        Account a = auth(s, q);
        if (a == null) {
            return fail("Invalid mobile number or PIN");
        }
        Pending p = s.pending.get(q.getOrDefault("goproc_trans_id", ""));
        if (p == null || !p.kind.equals("add") || !p.retailer.equals(a.mobile)
                || !p.sender.equals(q.getOrDefault("goproc_mobileno", ""))) {
            return fail("No pending beneficiary request " + q.get("goproc_trans_id"));
        }
        String error = checkOtp(s, p, q.get("goproc_otp"));
        if (error != null) {
            return fail(error);
        }
        Sender d = s.sender(p.retailer, p.sender);
        p.ben.id = s.nextBenId();
        d.beneficiaries.put(p.ben.id, p.ben);
        Store.log("DMT beneficiary " + p.ben.id + " " + p.ben.name + " added for sender " + d.mobile);
        return reply("status", "1", "result", "SUCCESS");
    }

    /** dmr_delete_goproc: waits for the OTP (api_reference_id and trans_id). */
    static String deleteBeneficiary(Store s, Map<String, String> q) {
        Account a = auth(s, q);
        if (a == null) {
            return fail("Invalid mobile number or PIN");
        }
        Sender d = s.sender(a.mobile, q.getOrDefault("goproc_mobileno", ""));
        Beneficiary b = d == null ? null : d.beneficiaries.get(q.getOrDefault("goproc_beneficiary_id", ""));
        if (b == null) {
            return fail("Beneficiary " + q.get("goproc_beneficiary_id") + " not found");
        }
        Pending p = s.newPending("delete", a.mobile, d.mobile);
        p.ben = b;
        p.apiRef = "REF" + p.transId.substring(2);
        Store.log("SMS to " + d.mobile + ": OTP " + p.otp + " to delete beneficiary " + b.name + " A/c " + b.account
                + ", api_reference_id " + p.apiRef + ", trans_id " + p.transId);
        return reply("status", "1", "result", "SUCCESS", "api_reference_id", p.apiRef, "trans_id", p.transId);
    }

    /** dmr_beneficiary_OTPdel_goproc: completes the delete with the right OTP. */
    static String deleteBeneficiaryOtp(Store s, Map<String, String> q) {
        Account a = auth(s, q);
        if (a == null) {
            return fail("Invalid mobile number or PIN");
        }
        Pending p = s.pending.get(q.getOrDefault("goproc_transaction_id", ""));
        if (p == null || !p.kind.equals("delete") || !p.retailer.equals(a.mobile)
                || !p.apiRef.equals(q.get("goproc_api_reference_id"))
                || !p.ben.id.equals(q.get("goproc_beneficiary_id"))) {
            return fail("No pending delete request " + q.get("goproc_api_reference_id"));
        }
        String error = checkOtp(s, p, q.get("goproc_otp"));
        if (error != null) {
            return fail(error);
        }
        s.sender(p.retailer, p.sender).beneficiaries.remove(p.ben.id);
        Store.log("DMT beneficiary " + p.ben.id + " " + p.ben.name + " deleted for sender " + p.sender);
        return reply("status", "1", "result", "SUCCESS");
    }

    /** Null when otp is right (the request is done); else why not. Too many wrong tries drop the request. */
    private static String checkOtp(Store s, Pending p, String otp) {
        if (p.otp.equals(otp == null ? "" : otp.trim())) {
            s.pending.remove(p.transId);
            return null;
        }
        if (++p.wrongTries >= MAX_WRONG_OTP) {
            s.pending.remove(p.transId);
            return "Wrong OTP. Too many wrong tries, request cancelled";
        }
        return "Wrong OTP";
    }

    /** Bp IMPS|NEFT <name>-<account>-<ben id>-<ifsc>-<bank code>-DMTF_GOPROC-<sender> <amount> <pin> (a Toast). */
    static String transfer(Store s, String mob, String[] w) {
        String[] d = w.length == 5 ? w[2].split("-", -1) : new String[0];
        if (d.length < 7 || !d[d.length - 2].equals("DMTF_GOPROC")) {
            return "Money transfer Failed. Invalid format.";
        }
        String mode = w[1].toUpperCase(), senderMobile = d[d.length - 1], benId = d[d.length - 5];
        String account = d[d.length - 6];
        Account a = s.auth(mob, w[4]);
        if (a == null) {
            return "Money transfer Failed. " + RechargeApi.BAD_LOGIN_REASON;
        }
        if (!mode.equals("IMPS") && !mode.equals("NEFT")) {
            return "Money transfer Failed. Mode must be IMPS or NEFT.";
        }
        Sender sender = s.sender(a.mobile, senderMobile);
        Beneficiary b = sender == null ? null : sender.beneficiaries.get(benId);
        if (b == null || !b.account.equals(account)) {
            return "Money transfer Failed. Beneficiary " + benId + " A/c " + account + " not found for sender "
                    + senderMobile + ".";
        }
        Long amount = Store.parseAmount(w[3]);
        if (amount == null || amount > MAX_TRANSFER) {
            return "Money transfer Failed. Invalid amount " + w[3] + ": at most 5000 per transfer.";
        }
        if (a.balance < amount) {
            return "Money transfer Failed. Status: Failure, Amount: Rs " + Store.money(amount)
                    + ", Reason: insufficient balance. Balance left: Rs " + Store.money(a.balance);
        }
        String bank = b.bankName + " " + (b.ifsc.isEmpty() ? "code " + b.bankCode : "IFSC " + b.ifsc);
        Txn t = s.post(a, Store.DMT, mode, b.account, amount, false, Store.SUCCESS, s.nextRechargeId(), s.nextTxnId(),
                mob, b.name, "DMT " + mode + " Rs " + Store.money(amount) + " to " + b.name + " A/c " + b.account + " "
                        + bank + " from sender " + senderMobile);
        return "Money transfer Successful. Status: Success, " + mode + " Rs " + Store.money(amount) + " to " + b.name
                + " A/c " + b.account + " " + bank + ", Sender: " + senderMobile + ", Recharge ID: " + t.rechargeId
                + ", Txn ID: " + t.txnId + ", Balance left: Rs " + Store.money(a.balance);
    }
}
