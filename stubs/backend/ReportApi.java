// Part of a stand-in for the recharge app's back-end server, which can't be had.
// Reports: drlist, crlist, myDetailStatement, myDailyStatementDateWise_Android, myBalanceUpdate,
// Credit_Detail; and complaints: com, comstatus.
package backend;

import backend.Store.Account;
import backend.Store.Complaint;
import backend.Store.Txn;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ReportApi {
    /** The three array endpoints the app reads after stripping the first and last character. */
    private static final String EMPTY_WRAPPED = "([])";

    private ReportApi() {
    }

    /** drlist <pin>: balance paid out (transfers to children, reverts taken by the parent). */
    static String debitList(Store s, String mob, String[] w) {
        return paymentList(s, mob, w, false);
    }

    /** crlist <pin>: balance received (transfers from the parent, reverts from children). */
    static String creditList(Store s, String mob, String[] w) {
        return paymentList(s, mob, w, true);
    }

    /** Records "<br>"-separated, Amount*CurrentAmt*TransType*UserName*PaymentType*DateTime*Remark, newest first. */
    private static String paymentList(Store s, String mob, String[] w, boolean credit) {
        Account a = w.length == 2 ? s.auth(mob, w[1]) : null;
        if (a == null) {
            return RechargeApi.BAD_LOGIN;
        }
        List<String> rows = new ArrayList<>();
        for (Txn t : s.entriesOf(a.mobile)) {
            if (t.credit == credit && (t.kind.equals(Store.TRANSFER) || t.kind.equals(Store.REVERT))) {
                Account other = s.account(t.counterparty);
                rows.add(0, String.join("*", Store.money(t.amount), Store.money(t.after), credit ? "Credit" : "Debit",
                        other.name + " " + other.mobile, t.kind, t.time.format(Store.SHOW),
                        "Txn " + t.txnId + " by " + t.by));
            }
        }
        if (rows.isEmpty()) {
            return "No " + (credit ? "credit" : "debit") + " records found.";
        }
        return String.join("<br>", rows) + "<br>Total " + rows.size();
    }

    /** myDetailStatement?user=&fromDate=&toDate= (MM/dd/yyyy): the entries of those days, oldest first. */
    static String detailStatement(Store s, Map<String, String> q) {
        Account a = s.account(q.get("user"));
        LocalDate from = Store.parseDay(q.get("fromDate")), to = Store.parseDay(q.get("toDate"));
        if (a == null || from == null || to == null) {
            return EMPTY_WRAPPED;
        }
        List<String> items = new ArrayList<>();
        for (Txn t : s.entriesOf(a.mobile)) {
            LocalDate day = t.time.toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) {
                items.add(Json.obj("Date", t.time.format(Store.SHOW), "Debit", Store.money(t.credit ? 0 : t.amount),
                        "Credit", Store.money(t.credit ? t.amount : 0), "Balance", Store.money(t.after),
                        "Type", t.kind, "Against", t.counterparty, "RechargeId", t.rechargeId,
                        "RechargeDetail", t.detail + " - " + t.status));
            }
        }
        return "(" + Json.arr(items) + ")";
    }

    /** myDailyStatementDateWise_Android?MobileNo=&PinNo=&StartDate=&EndDate=: one row per day. */
    static String dailyStatement(Store s, Map<String, String> q) {
        Account a = s.auth(q.get("MobileNo"), q.get("PinNo"));
        LocalDate from = Store.parseDay(q.get("StartDate")), to = Store.parseDay(q.get("EndDate"));
        if (a == null || from == null) {
            return "{\"Data\":[]}";
        }
        if (to == null || to.isBefore(from)) {
            to = from;
        }
        List<Txn> mine = s.entriesOf(a.mobile);
        List<String> rows = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            long later = 0; // what the entries from this day on changed
            long[] sums = new long[7]; // recharge-, payment+, payment-, revert+, revert-, refund+, refund-
            for (Txn t : mine) {
                LocalDate day = t.time.toLocalDate();
                if (day.isBefore(d)) {
                    continue;
                }
                later += t.delta();
                if (day.equals(d)) {
                    int i = t.isService() ? 0 : t.kind.equals(Store.TRANSFER) ? 1 : t.kind.equals(Store.REVERT) ? 3 : 5;
                    sums[i == 0 ? 0 : i + (t.credit ? 0 : 1)] += t.amount;
                }
            }
            long open = a.balance - later;
            long close = open - sums[0] + sums[1] - sums[2] + sums[3] - sums[4] + sums[5] - sums[6];
            rows.add(Json.obj("Date", d.format(Store.DAY), "OpenBalance", Store.money(open),
                    "CloseBalance", Store.money(close), "RechargeMinus", Store.money(sums[0]),
                    "PaymentPlus", Store.money(sums[1]), "PaymentMinus", Store.money(sums[2]),
                    "RevertPlus", Store.money(sums[3]), "RevertMinus", Store.money(sums[4]),
                    "RefundPlus", Store.money(sums[5]), "RefundMinus", Store.money(sums[6])));
        }
        return "{\"Data\":" + Json.arr(rows) + "}";
    }

    /** myBalanceUpdate?user=: transfers and reverts in and out of the account, newest first. */
    static String balanceUpdates(Store s, Map<String, String> q) {
        Account a = s.account(q.get("user"));
        if (a == null) {
            return EMPTY_WRAPPED;
        }
        List<String> items = new ArrayList<>();
        for (Txn t : s.entriesOf(a.mobile)) {
            if (t.kind.equals(Store.TRANSFER) || t.kind.equals(Store.REVERT)) {
                Account other = s.account(t.counterparty);
                Account cr = t.credit ? a : other, dr = t.credit ? other : a;
                items.add(0, Json.obj("Date", t.time.format(Store.SHOW), "UName", other.name + " (" + other.mobile + ")",
                        "PaymentType", t.kind, "CreditType", t.credit ? "Credit" : "Debit",
                        "Amount", Store.money(t.amount), "CrName", cr.name + " " + cr.mobile,
                        "DrName", dr.name + " " + dr.mobile, "BeforeBalance", Store.money(t.before),
                        "AfterBalance", Store.money(t.after)));
            }
        }
        return "(" + Json.arr(items) + ")";
    }

    /** Credit_Detail?username=: refunds of failed services, newest first; CreatedDate ISO with "T". */
    static String refunds(Store s, Map<String, String> q) {
        Account a = s.account(q.get("username"));
        if (a == null) {
            return EMPTY_WRAPPED;
        }
        List<String> items = new ArrayList<>();
        for (Txn t : s.entriesOf(a.mobile)) {
            if (t.kind.equals(Store.REFUND)) {
                items.add(0, Json.obj("PaymentType", t.kind, "CreditType", "Credit", "Amount", Store.money(t.amount),
                        "CurrentBalance", Store.money(t.after), "RechargeId", t.rechargeId,
                        "CreatedDate", t.time.format(Store.ISO), "Remark", t.detail));
            }
        }
        return "(" + Json.arr(items) + ")";
    }

    /** com <recharge id> <remark> <pin> (Last25 sends "NA" as the remark; the complaint page "_" for spaces). */
    static String complaint(Store s, String mob, String[] w) {
        if (w.length < 3) {
            return "Complaint not registered. Use com <recharge id> <remark> <pin>.";
        }
        Account a = s.auth(mob, w[w.length - 1]);
        if (a == null) {
            return "Complaint not registered. " + RechargeApi.BAD_LOGIN_REASON;
        }
        String rid = w[1];
        Txn t = entryByRechargeId(s, a.mobile, rid);
        if (t == null) {
            return "Complaint not registered. Recharge ID " + rid + " not found in your transactions.";
        }
        for (Complaint c : s.complaints) {
            if (c.account.equals(a.mobile) && c.rechargeId.equals(rid)) {
                return "Complaint already registered. Complaint ID: " + c.id + ", Recharge ID: " + rid + ", Status: "
                        + c.status;
            }
        }
        Complaint c = new Complaint();
        c.id = s.nextComplaintId();
        c.rechargeId = rid;
        c.account = a.mobile;
        c.remark = w.length > 3 ? String.join(" ", java.util.Arrays.copyOfRange(w, 2, w.length - 1)).replace('_', ' ')
                : "NA";
        c.status = t.status.equals(Store.FAILURE) ? "Closed - recharge failed and Rs " + Store.money(t.amount)
                + " was refunded" : "Open";
        c.time = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        s.complaints.add(c);
        Store.log("complaint " + c.id + " by " + a.mobile + " on recharge " + rid + ": " + c.remark);
        return "Complaint registered successfully. Complaint ID: " + c.id + ", Recharge ID: " + rid + " (" + t.detail
                + " - " + t.status + "), Remark: " + c.remark + ", Status: " + c.status;
    }

    /** comstatus <complaint id or recharge id> <pin>. */
    static String complaintStatus(Store s, String mob, String[] w) {
        Account a = w.length == 3 ? s.auth(mob, w[2]) : null;
        if (a == null) {
            return w.length == 3 ? "Complaint status not available. " + RechargeApi.BAD_LOGIN_REASON
                    : "Complaint status not available. Use comstatus <complaint id> <pin>.";
        }
        for (Complaint c : s.complaints) {
            if (c.account.equals(a.mobile) && (c.id.equals(w[1]) || c.rechargeId.equals(w[1]))) {
                return "Complaint ID: " + c.id + ", Recharge ID: " + c.rechargeId + ", Remark: " + c.remark
                        + ", Registered: " + c.time.format(Store.SHOW) + ", Status: " + c.status;
            }
        }
        return "No complaint found for " + w[1] + ".";
    }

    private static Txn entryByRechargeId(Store s, String mobile, String rid) {
        for (Txn t : s.entriesOf(mobile)) {
            if (t.rechargeId.equals(rid) && !t.kind.equals(Store.REFUND)) {
                return t;
            }
        }
        return null;
    }
}
