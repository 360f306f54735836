// Part of a stand-in for the recharge app's back-end server, which can't be had.
// SmsRechargeRequest commands: Auth, Bal, Rr, STV, DTH, PP, BP (electricity), Last25, Status.
// ("news" is answered in Backend from the data file.)
package backend;

import backend.Store.Account;
import backend.Store.Txn;

import java.util.ArrayList;
import java.util.List;

final class RechargeApi {
    static final String BAD_LOGIN = "Failed: invalid mobile number or PIN.";
    static final String BAD_LOGIN_REASON = "Status: Failure, Reason: invalid mobile number or PIN.";
    private static final String MOBILE_RULE = "[6-9][0-9]{9}", ID_RULE = "[0-9]{8,12}";

    private RechargeApi() {
    }

    /** Auth <pin> -> True,<usertype>,<name>; the app removes whitespace, then wants exactly 3 fields. */
    static String auth(Store s, String mob, String[] w) {
        Account a = w.length == 2 ? s.auth(mob, w[1]) : null;
        return a == null ? "Invalid mobile number or PIN. Login refused." : "True," + a.type + "," + a.name;
    }

    /** Bal <pin> -> "Your balance is <amount> and ..." (the app reads between "your balance is" and "and"). */
    static String balance(Store s, String mob, String[] w) {
        Account a = w.length == 2 ? s.auth(mob, w[1]) : null;
        return a == null ? BAD_LOGIN
                : "Your balance is " + Store.money(a.balance) + " and your account " + a.mobile + " is active.";
    }

    /** Rr|STV <operator> <mobile> <amount> <pin>. */
    static String mobile(Store s, String mob, String[] w, String word) {
        if (w.length != 5) {
            return "Failed: invalid format. Use " + word + " <operator> <mobile> <amount> <pin>.";
        }
        return service(s, mob, w[4], word, Store.RECHARGE, "Mobile recharge", w[1], w[2], w[3],
                w[2].matches(MOBILE_RULE), "mobile number must be 10 digits starting with 6-9", "");
    }

    /** PP <operator> <mobile> <amount> <pin>. */
    static String postpaid(Store s, String mob, String[] w) {
        if (w.length != 5) {
            return "Failed: invalid format. Use PP <operator> <mobile> <amount> <pin>.";
        }
        return service(s, mob, w[4], "PP", Store.POSTPAID, "Postpaid bill", w[1], w[2], w[3],
                w[2].matches(MOBILE_RULE), "mobile number must be 10 digits starting with 6-9", "");
    }

    /** DTH <operator> <customer id> <amount> <pin>. */
    static String dth(Store s, String mob, String[] w) {
        if (w.length != 5) {
            return "Failed: invalid format. Use DTH <operator> <customer id> <amount> <pin>.";
        }
        return service(s, mob, w[4], "DTH", Store.DTH, "DTH recharge", w[1], w[2], w[3],
                w[2].matches(ID_RULE), "customer id must be 8 to 12 digits", "");
    }

    /** BP <operator> <account>-<name>-<unit>-<cycle>-<mobile> <amount> <pin>. */
    static String bill(Store s, String mob, String[] w) {
        String[] d = w.length == 5 ? w[2].split("-", -1) : new String[0];
        if (d.length < 5) {
            return "Failed: invalid format. Use BP <operator> <account>-<name>-<unit>-<cycle>-<mobile> <amount> <pin>.";
        }
        String account = d[0], name = String.join("-", java.util.Arrays.copyOfRange(d, 1, d.length - 3));
        String extra = " Name " + name.replace('_', ' ') + " Unit " + d[d.length - 3] + " Cycle " + d[d.length - 2]
                + " Mobile " + d[d.length - 1];
        return service(s, mob, w[4], "BP", Store.BILL, "Electricity bill", w[1], account, w[3],
                account.matches(ID_RULE), "account number must be 8 to 12 digits", Store.clean(extra));
    }

    /**
     * Debits the caller when the balance covers the amount. A number the stand-in operator refuses is
     * recorded as failed and refunded at once.
     */
    private static String service(Store s, String mob, String pin, String word, String kind, String label,
                                  String operator, String number, String amountText, boolean numberOk,
                                  String rule, String extra) {
        Account a = s.auth(mob, pin);
        if (a == null) {
            return label + " Failed. " + BAD_LOGIN_REASON;
        }
        Long amount = Store.parseAmount(amountText);
        if (amount == null) {
            return label + " Failed. Status: Failure, Number: " + number + ", Reason: invalid amount " + amountText
                    + ". Balance left: Rs " + Store.money(a.balance);
        }
        if (a.balance < amount) {
            return label + " Failed. Status: Failure, Number: " + number + ", Amount: Rs " + Store.money(amount)
                    + ", Reason: insufficient balance. Balance left: Rs " + Store.money(a.balance);
        }
        operator = Store.clean(operator);
        number = Store.clean(number);
        String rid = s.nextRechargeId(), detail = word + " " + operator + " " + number + " Rs " + Store.money(amount)
                + (extra.isEmpty() ? "" : " " + extra);
        if (!numberOk) {
            Txn t = s.post(a, kind, operator, number, amount, false, Store.FAILURE, rid, s.nextTxnId(), mob, operator,
                    detail + " refused by operator: " + rule);
            s.post(a, Store.REFUND, operator, number, amount, true, Store.SUCCESS, rid, s.nextTxnId(), "system",
                    operator, "Refund of failed " + detail);
            return label + " Failed. Status: Failure, Operator: " + operator + ", Number: " + number + ", Amount: Rs "
                    + Store.money(amount) + ", Recharge ID: " + rid + ", Txn ID: " + t.txnId
                    + ", Reason: operator refused the number (" + rule + "). Rs " + Store.money(amount)
                    + " refunded. Balance left: Rs " + Store.money(a.balance);
        }
        Txn t = s.post(a, kind, operator, number, amount, false, Store.SUCCESS, rid, s.nextTxnId(), mob, operator,
                detail);
        return label + " Successful. Status: Success, Operator: " + operator + ", Number: " + number + ", Amount: Rs "
                + Store.money(amount) + ", Recharge ID: " + rid + ", Txn ID: " + t.txnId + ", Balance left: Rs "
                + Store.money(a.balance);
    }

    /**
     * Last25 <pin> -> the caller's newest 25 services, "||"-separated, fields "*"-separated:
     * status*number*operator*amount*txn id*recharge id*date*by, each record ending with "||".
     */
    static String last25(Store s, String mob, String[] w) {
        Account a = w.length == 2 ? s.auth(mob, w[1]) : null;
        if (a == null) {
            return BAD_LOGIN;
        }
        List<Txn> mine = services(s, a.mobile, null);
        if (mine.isEmpty()) {
            return "No transactions found.";
        }
        StringBuilder b = new StringBuilder();
        for (Txn t : mine.subList(0, Math.min(25, mine.size()))) {
            b.append(t.status).append('*').append(t.number).append('*').append(t.operator).append('*')
                    .append(Store.money(t.amount)).append('*').append(t.txnId).append('*').append(t.rechargeId)
                    .append('*').append(t.time.format(Store.SHOW)).append('*').append(t.by).append("||");
        }
        return b.toString();
    }

    /** Status <number or recharge id> <pin> -> the caller's matching services, newest first, "</br>" between. */
    static String status(Store s, String mob, String[] w) {
        Account a = w.length == 3 ? s.auth(mob, w[2]) : null;
        if (a == null) {
            return w.length == 3 ? BAD_LOGIN : "Failed: invalid format. Use Status <number> <pin>.";
        }
        List<Txn> found = services(s, a.mobile, w[1]);
        if (found.isEmpty()) {
            return "No recharge found for " + w[1] + ".";
        }
        List<String> lines = new ArrayList<>();
        lines.add(found.size() + " recharge(s) found for " + w[1] + ":");
        for (Txn t : found.subList(0, Math.min(25, found.size()))) {
            lines.add("Status: " + t.status + ", " + t.kind + " " + t.operator + ", Number: " + t.number
                    + ", Amount: Rs " + Store.money(t.amount) + ", Recharge ID: " + t.rechargeId + ", Txn ID: "
                    + t.txnId + ", Date: " + t.time.format(Store.SHOW));
        }
        return String.join("</br>", lines);
    }

    /** The account's services, newest first; with key, only those whose number, recharge id or txn id is key. */
    static List<Txn> services(Store s, String mobile, String key) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : s.entriesOf(mobile)) {
            if (t.isService() && (key == null || key.equals(t.number) || key.equals(t.rechargeId)
                    || key.equalsIgnoreCase(t.txnId))) {
                out.add(0, t);
            }
        }
        return out;
    }
}
