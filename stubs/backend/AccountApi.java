// Part of a stand-in for the recharge app's back-end server, which can't be had.
// Accounts: TFR (transfer to a child), RET (revert from a child), REG (create a child), Chgpin,
// and the GetChildDetail_Android endpoint.
package backend;

import backend.Store.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {
    private AccountApi() {
    }

    /** TFR <child mobile> <amount> <pin>: moves balance from the caller to a child. */
    static String transfer(Store s, String mob, String[] w) {
        return move(s, mob, w, true);
    }

    /** RET <child mobile> <amount> <pin>: takes balance back from a child to the caller. */
    static String revert(Store s, String mob, String[] w) {
        return move(s, mob, w, false);
    }

    private static String move(Store s, String mob, String[] w, boolean toChild) {
        String label = toChild ? "Transfer" : "Revert";
        if (w.length != 4) {
            return label + " Failed. Invalid format. Use " + (toChild ? "TFR" : "RET") + " <mobile> <amount> <pin>.";
        }
        Account me = s.auth(mob, w[3]);
        if (me == null) {
            return label + " Failed. " + RechargeApi.BAD_LOGIN_REASON;
        }
        Account child = s.account(w[1]);
        if (child == null || !me.mobile.equals(child.parent)) {
            return label + " Failed. Status: Failure, Mobile: " + w[1] + ", Reason: " + w[1]
                    + " is not a child account of " + me.mobile + ". Balance left: Rs " + Store.money(me.balance);
        }
        Long amount = Store.parseAmount(w[2]);
        if (amount == null) {
            return label + " Failed. Status: Failure, Mobile: " + w[1] + ", Reason: invalid amount " + w[2]
                    + ". Balance left: Rs " + Store.money(me.balance);
        }
        Account from = toChild ? me : child, to = toChild ? child : me;
        if (from.balance < amount) {
            return label + " Failed. Status: Failure, Mobile: " + w[1] + ", Amount: Rs " + Store.money(amount)
                    + ", Reason: insufficient balance of " + from.name + " " + from.mobile + " (Rs "
                    + Store.money(from.balance) + "). Balance left: Rs " + Store.money(me.balance);
        }
        String kind = toChild ? Store.TRANSFER : Store.REVERT, rid = s.nextRechargeId(), tid = s.nextTxnId();
        String detail = label + " Rs " + Store.money(amount) + " from " + from.name + " " + from.mobile + " to "
                + to.name + " " + to.mobile;
        s.post(from, kind, kind, to.mobile, amount, false, Store.SUCCESS, rid, tid, me.mobile, to.mobile, detail);
        s.post(to, kind, kind, from.mobile, amount, true, Store.SUCCESS, rid, tid, me.mobile, from.mobile, detail);
        return label + " Successful. Status: Success, " + (toChild ? "To: " : "From: ") + child.name + " "
                + child.mobile + ", Amount: Rs " + Store.money(amount) + ", Txn ID: " + tid + ", Balance left: Rs "
                + Store.money(me.balance) + ", " + child.name + " balance: Rs " + Store.money(child.balance);
    }

    /** REG <name> <mobile> <pin>: creates a child account of the caller with a new random PIN. */
    static String register(Store s, String mob, String[] w) {
        if (w.length != 4) {
            return "User not created. Invalid format. Use REG <name> <mobile> <pin>.";
        }
        Account me = s.auth(mob, w[3]);
        if (me == null) {
            return "User not created. " + RechargeApi.BAD_LOGIN_REASON;
        }
        String name = Store.clean(w[1].replace('_', ' '));
        if (name.length() < 2) {
            return "User not created. Invalid name " + w[1] + ".";
        }
        if (!w[2].matches("[6-9][0-9]{9}")) {
            return "User not created. Invalid mobile number " + w[2] + ".";
        }
        if (s.account(w[2]) != null) {
            return "User not created. Mobile number " + w[2] + " is already registered.";
        }
        Account a = new Account();
        a.mobile = w[2];
        a.pin = s.randomPin();
        a.type = "Retailer";
        a.name = name;
        a.parent = me.mobile;
        s.accounts.put(a.mobile, a);
        Store.log("SMS to " + a.mobile + ": Welcome " + a.name + ", your login PIN is " + a.pin);
        return "User created successfully.</br>Name: " + a.name + "</br>Mobile: " + a.mobile + "</br>Type: " + a.type
                + "</br>PIN: " + a.pin + "</br>Parent: " + me.name + " " + me.mobile + "</br>Balance: Rs 0.00";
    }

    /**
     * Chgpin <old> <new>. Success contains "change successfully" and ends with "is <new>", with no
     * other "is" before it: the app takes the text from the first "is".
     */
    static String changePin(Store s, String mob, String[] w) {
        if (w.length != 3) {
            return "PIN not changed. Use Chgpin <old pin> <new pin>.";
        }
        Account me = s.auth(mob, w[1]);
        if (me == null) {
            return "PIN not changed. Wrong mobile number or old PIN.";
        }
        if (!w[2].matches("[0-9]{4,6}")) {
            return "PIN not changed. The new PIN must be 4 to 6 digits.";
        }
        me.pin = w[2];
        return "Dear user, your PIN change successfully and your new PIN is " + me.pin;
    }

    /** GetChildDetail_Android?MobileNo=&PinNo= -> {"Data":[{"UserName","MobileNo","Balance"}]}. */
    static String childDetail(Store s, Map<String, String> q) {
        Account me = s.auth(q.get("MobileNo"), q.get("PinNo"));
        if (me == null) {
            return "{\"Data\":[]}";
        }
        List<String> items = new ArrayList<>();
        for (Account c : s.children(me.mobile)) {
            items.add(Json.obj("UserName", c.name, "MobileNo", c.mobile, "Balance", Store.money(c.balance)));
        }
        return "{\"Data\":" + Json.arr(items) + "}";
    }
}
