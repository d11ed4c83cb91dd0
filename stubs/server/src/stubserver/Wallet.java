// Stand-in server for the project's tests and runs: the wallet REP API (/fawry-payments/API/) and the payment plug-in's server (/ECommerceWeb/Fawry/...), a billing stand-in.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.arr;
import static stubserver.Json.dbl;
import static stubserver.Json.map;
import static stubserver.Json.maps;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

/**
 * Billers, sub-billers (bill type codes), fee tiers and bills come from data/wallet.json. No money
 * moves: every payment answers unpaid or declined with a message, unless a test in this JVM first
 * set Wallet.acceptPayments.
 */
public final class Wallet {
    private final StubServer s;
    public static volatile boolean acceptPayments;
    private long counter = 100000;

    Wallet(StubServer s) { this.s = s; }

    private Map<String, Object> data() { return s.doc("wallet"); }

    private synchronized long next() { return ++counter; }

    // ---- REP API ---------------------------------------------------------------------------

    Resp rep(Req r) {
        if (!r.method.equals("POST")) return Resp.status(405, "the REP API takes POST");
        Map<String, Object> req = map(Json.tryParse(r.text()));
        Map<String, Object> params = map(req, "requestParams");
        String lang = r.h("md_clientpreflang") == null ? "en" : r.h("md_clientpreflang").toLowerCase(Locale.ROOT);
        Map<String, Object> echo = obj("service", str(params, "service"), "operationType", str(params, "operationType"),
                "operationId", str(params, "operationId"), "language", lang, "rrn", str(params, "rrn"),
                "transmissionDate", str(params, "transmissionDate"), "requestId", "REQ" + next(),
                "processingDate", StubServer.fmt(new Date(), StubServer.TS), "cacheable", "N", "numberOfRetries", 0);
        if (req == null || params == null)
            return repError(echo, "12", "Invalid request", "The request must be JSON with requestParams and requestBody.");
        Map<String, Object> body = map(req, "requestBody");
        String op = str(params, "service", "") + "/" + str(params, "operationType", "");
        synchronized (StubServer.LOCK) {
            switch (op) {
                case "biller/find": return repOk(echo, billers(body, r.base));
                case "bill/find": return bills(echo, body);
                default: return repError(echo, "13", "Unsupported operation " + op, "This service is not available.");
            }
        }
    }

    private static Resp repOk(Map<String, Object> echo, Object body) {
        return Resp.json(obj("requestParams", echo, "responseStatus", obj("statusCode", "0", "message", "Success", "userMessage", "Success"), "responseBody", body));
    }

    private static Resp repError(Map<String, Object> echo, String code, String message, String userMessage) {
        return Resp.json(obj("requestParams", echo,
                "responseStatus", obj("statusCode", code, "message", message, "userMessage", userMessage),
                "exceptions", Json.list(obj("errorCode", code, "message", message, "userMessage", userMessage))));
    }

    private Map<String, Object> service(String type) {
        for (Map<String, Object> x : maps(data(), "services")) if (str(x, "type").equals(type)) return x;
        return null;
    }

    /** One REP Biller object per bill type code (sub-biller), filtered by the request's PmtType/serviceType. */
    private List<Object> billers(Map<String, Object> body, String base) {
        String pmt = str(body, "PmtType"), type = str(body, "serviceType");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : maps(data(), "billers")) {
            Map<String, Object> svc = service(str(b, "service"));
            if (type != null && !type.equals(str(b, "service"))) continue;
            for (Map<String, Object> t : maps(b, "btcs")) {
                if (pmt != null && !pmt.equals(str(t, "pmtType"))) continue;
                List<Object> keys = new ArrayList<>();
                for (Map<String, Object> k : maps(t, "keys"))
                    keys.add(obj("key", str(k, "key"), "label", str(k, "label"), "required", Json.bool(k, "required", true) ? "Y" : "N",
                            "confirmRequired", "N", "printKey", "Y", "encryptRequired", "N", "maskedInput", "N", "inputMethod", "KP"));
                out.add(obj("name", str(t, "name"), "billTypeCode", num(t, "code", 0), "pmtType", str(t, "pmtType", "POST"),
                        "serviceType", str(b, "service"), "serviceName", str(svc, "name", "Services"),
                        "billRefType", "N", "mobileNotify", "N", "fractionAccept", Json.bool(t, "fractions", true) ? "Y" : "N",
                        "billTypeAcctLabel", str(t, "accountLabel", "Account number"), "iconURL", str(svc, "icon"),
                        "billerIconURL", str(b, "icon"), "billerName", str(b, "name"), "billerId", str(b, "id"),
                        "otpRequired", "N", "otpEnabled", "N",
                        "complexBillingAccount", keys.isEmpty() ? null : obj("complexBillingAccountInfos", keys),
                        "fees", obj("financialTransactionType", "Payment", "billTypeCode", str(t, "code"), "tiers", tiers(t))));
            }
        }
        return out;
    }

    private List<Object> tiers(Map<String, Object> btc) {
        List<Object> out = new ArrayList<>();
        String cur = str(data(), "currency", "EGP,2");
        for (Map<String, Object> t : maps(map(btc, "fees"), "tiers"))
            out.add(obj("lowerAmount", dbl(t, "lower", -1), "upperAmount", dbl(t, "upper", -1),
                    "startDate", "20200101000000", "expiryDate", "20991231235959",
                    "fixedAmount", obj("amount", dbl(t, "fixed", 0), "currency", cur),
                    "percent", obj("value", dbl(t, "percent", 0) / 100.0, "minAmount", dbl(t, "min", -1), "maxAmount", dbl(t, "max", -1))));
        return out;
    }

    /** Fee for an amount from the sub-biller's tiers: fixed + percent, kept within min/max. */
    private double fee(Map<String, Object> btc, double amount) {
        for (Map<String, Object> t : maps(map(btc, "fees"), "tiers")) {
            double lo = dbl(t, "lower", -1), hi = dbl(t, "upper", -1);
            if ((lo >= 0 && amount < lo) || (hi >= 0 && amount > hi)) continue;
            double f = dbl(t, "fixed", 0) + amount * dbl(t, "percent", 0) / 100.0;
            if (dbl(t, "min", -1) >= 0) f = Math.max(f, dbl(t, "min", -1));
            if (dbl(t, "max", -1) >= 0) f = Math.min(f, dbl(t, "max", -1));
            return f;
        }
        return 0;
    }

    private Object[] btc(long code) {
        for (Map<String, Object> b : maps(data(), "billers"))
            for (Map<String, Object> t : maps(b, "btcs")) if (num(t, "code", -1) == code) return new Object[]{b, t};
        return null;
    }

    private Resp bills(Map<String, Object> echo, Map<String, Object> body) {
        long code = num(body, "billTypeCode", -1);
        Object[] bt = btc(code);
        if (bt == null) return repError(echo, "11", "Unknown bill type code " + code, "This biller is not available.");
        Map<String, Object> t = Json.map(bt[1]);
        String pmt = str(t, "pmtType", "POST");
        if (str(body, "pmtType") != null && !pmt.equals(str(body, "pmtType")))
            return repError(echo, "14", "Payment type mismatch", "This biller does not take " + str(body, "pmtType") + " payments.");
        Map<String, String> given = new java.util.HashMap<>();
        for (Map<String, Object> v : maps(map(body, "complexBillingAccount"), "complexBillingAccountInfos")) given.put(str(v, "key"), str(v, "value"));
        for (Map<String, Object> k : maps(t, "keys"))
            if (Json.bool(k, "required", true) && (given.get(str(k, "key")) == null || given.get(str(k, "key")).trim().isEmpty()))
                return repError(echo, "15", "Missing " + str(k, "key"), "Please enter the " + str(k, "label", str(k, "key")) + ".");
        String account = str(body, "billingAccount", "").trim();
        Map<String, Object> bill = null;
        for (Map<String, Object> b : maps(data(), "bills"))
            if (num(b, "btc", -2) == code && str(b, "account", "").equals(account)) bill = b;
        if (bill == null && !pmt.equals("POST") && account.matches(str(t, "accountPattern", "\\d{6,}"))) bill = obj("account", account);
        if (bill == null)
            return repError(echo, "21001", "Invalid billing account " + account, "The billing account number is not correct. Please check it and try again.");
        String cur = str(data(), "currency", "EGP,2");
        int decimals = Integer.parseInt(cur.split(",")[1].trim());
        Map<String, Object> out = obj("billTypeCode", code, "billingAccount", account, "pmtType", pmt, "currency", cur,
                "billNumber", str(bill, "billNumber"), "extraBillInfo", str(bill, "extraBillInfo"), "category", str(bill, "category"));
        if (pmt.equals("POST")) {
            double due = dbl(bill, "dueAmount", 0);
            out.put("billStatus", str(bill, "status", "UNPAID"));
            out.put("dueAmount", String.format(Locale.ROOT, "%." + decimals + "f", due));
            out.put("dueDate", StubServer.fmt(StubServer.date(str(bill, "dueDate", "now+7d")), StubServer.TS));
            out.put("issueDate", StubServer.fmt(StubServer.date(str(bill, "issueDate", "now-23d")), StubServer.TS));
            out.put("referenceNumber", str(bill, "referenceNumber", "R" + code + account));
            out.put("fees", obj("type", 1, "value", String.format(Locale.ROOT, "%." + decimals + "f", fee(t, due))));
        } else {
            List<Object> slabs = new ArrayList<>();
            for (Object a : arr(bill, "amounts").isEmpty() ? arr(t, "amounts") : arr(bill, "amounts")) slabs.add(String.valueOf(a));
            out.put("slapAmounts", slabs);
            double pct = maps(map(t, "fees"), "tiers").isEmpty() ? 0 : dbl(maps(map(t, "fees"), "tiers").get(0), "percent", 0);
            out.put("fees", pct > 0 ? obj("type", 0, "value", String.valueOf(pct / 100.0))
                    : obj("type", 1, "value", String.format(Locale.ROOT, "%." + decimals + "f", fee(t, 0))));
        }
        return repOk(echo, Json.list(out));
    }

    // ---- payment plug-in server ------------------------------------------------------------

    Resp plugin(Req r) {
        String p = r.path.toLowerCase(Locale.ROOT);
        if (p.startsWith("/ecommerceweb/fawry/migs")) return migs(r);
        if (!r.method.equals("POST")) return Resp.status(405, "the plug-in API takes POST");
        Map<String, Object> req = map(Json.tryParse(r.text()));
        if (req == null) return fawry(400, "Invalid request", "The body must be a JSON object.", null);
        synchronized (StubServer.LOCK) {
            if (p.startsWith("/ecommerceweb/fawry/cards/cardtoken")) return cardToken(req);
            if (!p.startsWith("/ecommerceweb/fawry/service")) return Resp.status(404, "unknown plug-in path");
            String code = str(req, "messagCode", str(req, "messageCode", ""));
            String merchantId = str(map(req, "merchant"), "accountNumber", str(req, "accountNumber", str(req, "merchantCode")));
            Map<String, Object> merchant = merchant(merchantId);
            if (merchant == null) return fawry(9901, "Merchant not found", "The merchant '" + merchantId + "' is not registered.", code);
            switch (code) {
                case "GetMerchantInfoRq": {
                    Map<String, Object> out = fawryOk(code);
                    out.put("paymentMethods", merchant.get("payment_methods"));
                    out.put("accTypesInfo", merchant.get("card_types"));
                    out.put("shippingStatus", str(merchant, "shipping_status", "No_Shippment"));
                    return Resp.json(out);
                }
                case "GetGovLookupRq": {
                    Map<String, Object> out = fawryOk(code);
                    out.put("governorateDataModels", data().get("governorates"));
                    return Resp.json(out);
                }
                case "GetShippingFeesRq": return shippingFees(req, code);
                case "BillUploadRq": return billUpload(req, merchant, code);
                case "AnonymousPay": return cardPay(req, code, r.base);
                case "MigsRequest": return migsRequest(req, code, r.base);
                default: return fawry(9999, "Unknown message code", "The message code '" + code + "' is not supported.", code);
            }
        }
    }

    private Map<String, Object> merchant(String id) {
        for (Map<String, Object> m : maps(data(), "merchants")) if (str(m, "accountNumber", "").equals(id)) return m;
        return null;
    }

    private static Map<String, Object> fawryOk(String code) {
        return obj("statusCode", 200, "statusDescription", "Operation done successfully", "messagCode", code.replace("Rq", "Rs"), "type", "Response");
    }

    private static Resp fawry(int status, String title, String description, String code) {
        return Resp.json(obj("statusCode", status, "statusDescription", title + ": " + description, "messagCode", code, "type", "Response"));
    }

    /** Bill total from billData.billItems (price x quantity). */
    private static double total(Map<String, Object> req) {
        double sum = 0;
        for (Map<String, Object> it : maps(map(req, "billData"), "billItems")) sum += dbl(it, "price", 0) * Math.max(1, dbl(it, "quantity", 1));
        return sum;
    }

    private Resp shippingFees(Map<String, Object> req, String code) {
        Map<String, Object> addr = map(map(req, "customerData"), "selectedShippingAddress");
        String gov = str(addr, "governorate", "");
        double amount = total(req);
        List<Object> couriers = new ArrayList<>();
        for (Map<String, Object> c : maps(data(), "couriers")) {
            List<Object> kinds = new ArrayList<>();
            for (Map<String, Object> d : maps(c, "delivery")) {
                long fee = Math.round(dbl(d, "base", 20) + amount * dbl(d, "percent", 0) / 100.0 + (arr(c, "remote_governorates").contains(gov) ? 15 : 0));
                kinds.add(obj("name", str(d, "name"), "code", str(d, "code"), "shippingFees", fee,
                        "cashOnDeliveryExtraFees", num(d, "cod_extra", 5), "courierCode", str(c, "code"), "codFeesViolatedAllowedRange", false));
            }
            couriers.add(obj("code", str(c, "code"), "name", str(c, "name"), "deliveryDataModel", kinds));
        }
        Map<String, Object> out = fawryOk(code);
        out.put("courierDataModels", couriers);
        return Resp.json(out);
    }

    /** Pay at a Fawry outlet / cash on delivery: a reference number for an unpaid bill. */
    private Resp billUpload(Map<String, Object> req, Map<String, Object> merchant, String code) {
        Map<String, Object> bill = map(req, "billData");
        double amount = total(req);
        if (amount <= 0) return fawry(9911, "Invalid bill", "The bill has no items or a zero amount.", code);
        String ref = String.valueOf(700000000L + next());
        Map<String, Object> out = fawryOk(code);
        out.put("billTypeCode", num(merchant, "bill_type_code", 788));
        out.put("shippingFees", 0);
        out.put("cashOnDeliveryExtraFees", 0);
        out.put("billUploadInfo", obj("billInfo", obj("billAmount", amount, "merchantRefNum", str(bill, "merchantRefNum", "M" + next()),
                "expiryDate", System.currentTimeMillis() + 48L * 3600000L, "billTypeCode", num(merchant, "bill_type_code", 788), "billingAcct", ref),
                "paymentStatusDataModel", acceptPayments
                        ? obj("status", "PAID", "statusDescription", "Paid (payments are switched on for this test)")
                        : obj("status", "UNPAID", "statusDescription", "Not paid: pay at a Fawry outlet with reference " + ref + " before it expires")));
        return Resp.json(out);
    }

    private static boolean luhn(String n) {
        int sum = 0;
        for (int k = 0; k < n.length(); k++) {
            int d = n.charAt(n.length() - 1 - k) - '0';
            if (k % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private Resp cardPay(Map<String, Object> req, String code, String base) {
        Map<String, Object> card = map(map(req, "billData"), "walletAccount");
        String pan = str(card, "accountNumber", "").replaceAll("\\D", "");
        if (pan.length() != 16 || !luhn(pan)) return fawry(9920, "Invalid card", "The card number is not valid.", code);
        double amount = total(req);
        if (!acceptPayments)
            return fawry(9946, "Payment declined", "The card payment of " + String.format(Locale.ROOT, "%.2f", amount)
                    + " EGP was declined: this billing stand-in takes no payments.", code);
        String ref = String.valueOf(800000000L + next());
        Map<String, Object> out = fawryOk(code);
        out.put("customerData", req.get("customerData"));
        out.put("pmtInfoValDataModel", obj("amount", amount, "authId", "A" + next(), "status", "PAID",
                "transactionCreationDate", System.currentTimeMillis(), "paymentMethodCode", "PayUsingCC", "fCRN", ref,
                "billingAcct", ref, "bankPaymentId", "BK" + next(), "fawryPaymentId", "FW" + next(), "gatewayPaymentId", "GW" + next(),
                "migsTransactionNumber", "MT" + next(), "customerProperties", obj("CustRefNum", ref)));
        return Resp.json(out);
    }

    private Resp migsRequest(Map<String, Object> req, String code, String base) {
        if (!acceptPayments)
            return fawry(9946, "Payment declined", "3-D Secure card payments are declined: this billing stand-in takes no payments.", code);
        Map<String, Object> out = fawryOk(code);
        String ret = base + "/ECommerceWeb/Fawry/migs/return";
        out.put("migsRequest", obj("paymentServerURL", base + "/ECommerceWeb/Fawry/migs/authenticate",
                "migsRequestParams", Json.list(obj("code", "vpc_ReturnURL", "value", ret),
                        obj("code", "vpc_Amount", "value", String.valueOf(Math.round(total(req) * 100))),
                        obj("code", "vpc_MerchTxnRef", "value", "T" + next()))));
        return Resp.json(out);
    }

    /** The 3-D Secure page stand-in: it sends the browser straight back to vpc_ReturnURL. */
    private Resp migs(Req r) {
        if (r.path.toLowerCase(Locale.ROOT).endsWith("/return"))
            return Resp.bytes(("<html><body><p>" + (acceptPayments ? "Authenticated" : "Declined") + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        String ret = r.p("vpc_ReturnURL");
        if (ret == null) ret = r.base + "/ECommerceWeb/Fawry/migs/return";
        // The response code depends only on Wallet.acceptPayments and never on the card or the
        // amount: 0 when payments are switched on, 2 otherwise. A real 3-D Secure gateway instead
        // reports the outcome of the cardholder's actual authentication.
        String to = ret + (ret.contains("?") ? "&" : "?") + "vpc_TxnResponseCode=" + (acceptPayments ? "0" : "2");
        return Resp.bytes(("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"></head><body><a href=\"" + to + "\">continue</a></body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Card tokenisation (not a payment): a valid card gets a token derived from it. */
    private Resp cardToken(Map<String, Object> req) {
        String pan = str(req, "cardNumber", "").replaceAll("\\D", "");
        if (merchant(str(req, "merchantCode")) == null) return fawry(9901, "Merchant not found", "The merchant '" + str(req, "merchantCode") + "' is not registered.", null);
        if (pan.length() != 16 || !luhn(pan)) return fawry(9920, "Invalid card", "The card number is not valid.", null);
        String type = pan.startsWith("4") ? "VISA" : pan.startsWith("5") ? "MASTERCARD" : "CARD";
        Map<String, Object> out = fawryOk("SaveCard");
        out.put("card", obj("token", "TK" + Integer.toHexString((pan + str(req, "customerProfileId", "")).hashCode() & 0x7fffffff),
                "type", type, "lastFourDigits", pan.substring(12), "creationDate", System.currentTimeMillis()));
        return Resp.json(out);
    }
}
