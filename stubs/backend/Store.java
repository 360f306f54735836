// Part of a stand-in for the recharge app's back-end server, which can't be had.
// The state: accounts, the ledger of transactions, complaints, DMT senders, beneficiaries and
// pending OTP requests. Seeded from the data file; reset() reloads it. Callers hold the Store's
// lock (Backend dispatches every request inside synchronized (store)).
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final String RECHARGE = "Recharge", DTH = "DTH", POSTPAID = "Postpaid", BILL = "Bill",
            TRANSFER = "Transfer", REVERT = "Revert", REFUND = "Refund", DMT = "DMT";
    public static final String SUCCESS = "Success", FAILURE = "Failure";
    /** Shown date-time, month first as in the app's date fields; free of the separators replies use. */
    static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    public static final class Account {
        public String mobile, pin, type, name, parent;
        public long balance; // paise
    }

    /** One ledger entry: one account's side of a transaction. */
    public static final class Txn {
        public String rechargeId, txnId, kind, operator, number, status, account, by, counterparty, detail;
        public long amount, before, after;
        public boolean credit;
        public LocalDateTime time;

        long delta() {
            return credit ? amount : -amount;
        }

        /** A service the account paid for (not a balance movement between accounts or a refund). */
        boolean isService() {
            return !kind.equals(TRANSFER) && !kind.equals(REVERT) && !kind.equals(REFUND);
        }
    }

    public static final class Complaint {
        public String id, rechargeId, account, remark, status;
        public LocalDateTime time;
    }

    public static final class Bank {
        public String name, code, ifscPrefix; // code null: needs an IFSC
    }

    public static final class Beneficiary {
        public String id, name, account, ifsc, bankCode, bankName;
    }

    public static final class Sender {
        public String retailer, mobile;
        public final Map<String, Beneficiary> beneficiaries = new LinkedHashMap<>();
    }

    /** An add or delete of a beneficiary waiting for its OTP. */
    public static final class Pending {
        public String transId, apiRef, otp, kind, retailer, sender;
        public Beneficiary ben;
        public int wrongTries;
    }

    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Bank> banks = new ArrayList<>();
    final List<Txn> ledger = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    /** Keyed by retailer mobile + "/" + sender mobile: senders are kept per retailer. */
    final Map<String, Sender> senders = new LinkedHashMap<>();
    /** Keyed by trans_id. */
    final Map<String, Pending> pending = new HashMap<>();
    String news = "";
    private long rechargeSeq, txnSeq, complaintSeq, benSeq, otpSeq;

    private Store(Path dataFile) {
        this.dataFile = dataFile;
    }

    public static Store load(Path dataFile) {
        Store s = new Store(dataFile);
        s.reset();
        return s;
    }

    /** Drops all state and reads the data file again. */
    public synchronized void reset() {
        accounts.clear();
        banks.clear();
        ledger.clear();
        complaints.clear();
        senders.clear();
        pending.clear();
        news = "";
        rechargeSeq = 4100000;
        txnSeq = 70000000;
        complaintSeq = 9000;
        benSeq = 20000;
        otpSeq = 100000;
        List<String> lines;
        try {
            lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read data file " + dataFile, e);
        }
        for (String line : lines) {
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            switch (f[0]) {
                case "account": {
                    Account a = new Account();
                    a.mobile = f[1];
                    a.pin = f[2];
                    a.type = f[3];
                    a.name = f[4];
                    a.parent = f[5].equals("-") ? null : f[5];
                    a.balance = new BigDecimal(f[6]).movePointRight(2).longValueExact();
                    accounts.put(a.mobile, a);
                    break;
                }
                case "news":
                    news = f[1];
                    break;
                case "bank": {
                    Bank b = new Bank();
                    b.name = f[1];
                    b.code = f[2].equals("code") ? f[3] : null;
                    b.ifscPrefix = f[3];
                    banks.add(b);
                    break;
                }
                case "sender": {
                    Sender d = new Sender();
                    d.retailer = f[1];
                    d.mobile = f[2];
                    senders.put(d.retailer + "/" + d.mobile, d);
                    break;
                }
                case "beneficiary": {
                    Sender d = senders.get(f[1] + "/" + f[2]);
                    Beneficiary b = new Beneficiary();
                    b.id = f[3];
                    b.name = f[4];
                    b.account = f[5];
                    b.bankCode = f[6].equals("-") ? "" : f[6];
                    b.ifsc = f[7].equals("-") ? "" : f[7];
                    b.bankName = bankNameFor(b.bankCode, b.ifsc);
                    d.beneficiaries.put(b.id, b);
                    benSeq = Math.max(benSeq, Long.parseLong(b.id));
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown line in " + dataFile + ": " + line);
            }
        }
        log("state loaded from " + dataFile + ": " + accounts.size() + " accounts, " + banks.size() + " banks, "
                + senders.size() + " DMT senders");
    }

    // ---- accounts ----

    /** The account when mobile and PIN match, else null. */
    Account auth(String mobile, String pin) {
        Account a = mobile == null ? null : accounts.get(mobile.trim());
        return a != null && pin != null && a.pin.equals(pin.trim()) ? a : null;
    }

    Account account(String mobile) {
        return mobile == null ? null : accounts.get(mobile.trim());
    }

    List<Account> children(String mobile) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (mobile.equals(a.parent)) {
                out.add(a);
            }
        }
        return out;
    }

    // ---- ledger ----

    String nextRechargeId() {
        return Long.toString(++rechargeSeq);
    }

    String nextTxnId() {
        return "TX" + (++txnSeq);
    }

    /** Moves the balance of acc and records the entry. */
    Txn post(Account acc, String kind, String operator, String number, long amount, boolean credit, String status,
             String rechargeId, String txnId, String by, String counterparty, String detail) {
        Txn t = new Txn();
        t.rechargeId = rechargeId;
        t.txnId = txnId;
        t.kind = kind;
        t.operator = operator;
        t.number = number;
        t.amount = amount;
        t.credit = credit;
        t.status = status;
        t.account = acc.mobile;
        t.by = by;
        t.counterparty = counterparty;
        t.detail = detail;
        t.time = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        t.before = acc.balance;
        acc.balance += t.delta();
        t.after = acc.balance;
        ledger.add(t);
        log("ledger " + acc.mobile + " " + (credit ? "+" : "-") + money(amount) + " " + kind + " " + status + " rid="
                + rechargeId + " txn=" + txnId + " balance " + money(t.before) + " -> " + money(t.after) + " : "
                + detail);
        return t;
    }

    /** The account's entries, oldest first. */
    List<Txn> entriesOf(String mobile) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : ledger) {
            if (t.account.equals(mobile)) {
                out.add(t);
            }
        }
        return out;
    }

    // ---- complaints ----

    String nextComplaintId() {
        return Long.toString(++complaintSeq);
    }

    // ---- DMT ----

    Sender sender(String retailer, String senderMobile) {
        return senders.get(retailer + "/" + senderMobile);
    }

    String nextBenId() {
        return Long.toString(++benSeq);
    }

    /** A new pending request with a trans_id and a random 6-digit OTP. */
    Pending newPending(String kind, String retailer, String sender) {
        Pending p = new Pending();
        p.kind = kind;
        p.retailer = retailer;
        p.sender = sender;
        p.transId = "OT" + (++otpSeq);
        p.otp = String.format("%06d", random.nextInt(1_000_000));
        pending.put(p.transId, p);
        return p;
    }

    Bank bankByName(String name) {
        for (Bank b : banks) {
            if (b.name.equalsIgnoreCase(name.trim())) {
                return b;
            }
        }
        return null;
    }

    Bank bankByCode(String code) {
        for (Bank b : banks) {
            if (b.code != null && b.code.equalsIgnoreCase(code.trim())) {
                return b;
            }
        }
        return null;
    }

    /** The bank's name from its code, else from the first four letters of the IFSC. */
    String bankNameFor(String code, String ifsc) {
        if (code != null && !code.isEmpty() && bankByCode(code) != null) {
            return bankByCode(code).name;
        }
        String prefix = ifsc == null || ifsc.length() < 4 ? "" : ifsc.substring(0, 4);
        for (Bank b : banks) {
            if (b.ifscPrefix.equalsIgnoreCase(prefix)) {
                return b.name;
            }
        }
        return "Bank IFSC " + prefix.toUpperCase();
    }

    String randomPin() {
        return Integer.toString(1000 + random.nextInt(9000));
    }

    // ---- formats ----

    /** Paise from "10", "10.5" or "10.50"; null when not a positive amount of at most 2 decimals. */
    static Long parseAmount(String text) {
        try {
            BigDecimal d = new BigDecimal(text.trim());
            if (d.signum() <= 0 || d.scale() > 2 || d.compareTo(new BigDecimal("10000000")) > 0) {
                return null;
            }
            return d.movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(long paise) {
        return (paise < 0 ? "-" : "") + Math.abs(paise) / 100 + "." + String.format("%02d", Math.abs(paise) % 100);
    }

    /** A day from MM/dd/yyyy (as the app sends it), or yyyy-MM-dd; null when neither. */
    static LocalDate parseDay(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"M/d/uuuu", "uuuu-MM-dd"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** Removes the characters the text replies use as separators from free text. */
    static String clean(String s) {
        return s.replaceAll("[*|#,<>()]", " ").replaceAll("\\s+", " ").trim();
    }

    static void log(String line) {
        System.out.println("[backend " + LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS) + "] " + line);
    }
}
