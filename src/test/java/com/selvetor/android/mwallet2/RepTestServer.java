package com.selvetor.android.mwallet2;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * A REP server on the loopback for the wallet tests: every POST to /fawry-payments/API/ is
 * answered by the given function of the request JSON, with the envelope helpers below.
 */
public class RepTestServer {
    public static final String BILLERS = "["
            + biller("Electricity", "ELEC", "B1", "North Electricity", 101, "POST",
            ",\"billTypeAcctLabel\":\"Meter number\",\"fees\":{\"tiers\":["
            + "{\"lowerAmount\":0,\"upperAmount\":1000,\"fixedAmount\":{\"amount\":2},\"percent\":{\"value\":0.01,\"minAmount\":1,\"maxAmount\":5}},"
            + "{\"lowerAmount\":1000,\"percent\":{\"value\":0.01,\"maxAmount\":15}}]}") + ","
            + biller("Mobile", "MOB", "B2", "Mobile Recharge", 201, "POST", "") + ","
            + biller("Mobile", "MOB", "B2", "Mobile Bills", 202, "POST", "") + "]";

    public final HttpServer server;
    /** Returns the response JSON, or "HTTP:code" for an HTTP error status. */
    volatile Function<JSONObject, String> answer;

    public RepTestServer(Function<JSONObject, String> answer) throws Exception {
        this.answer = answer;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fawry-payments/API/", exchange -> {
            String reply;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                reply = this.answer.apply(new JSONObject(body.toString("UTF-8")));
            } catch (Exception e) {
                reply = null;
            }
            int status = reply == null ? 500 : reply.startsWith("HTTP:") ? Integer.parseInt(reply.substring(5)) : 200;
            byte[] bytes = status != 200 ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static String biller(String serviceName, String serviceType, String billerId, String name, long btc, String pmtType, String extra) {
        return "{\"name\":\"" + name + "\",\"billerName\":\"" + name + "\",\"billTypeCode\":" + btc + ",\"pmtType\":\"" + pmtType
                + "\",\"serviceType\":\"" + serviceType + "\",\"serviceName\":\"" + serviceName + "\",\"billerId\":\"" + billerId
                + "\",\"billRefType\":\"N\",\"mobileNotify\":\"N\",\"fractionAccept\":\"Y\"" + extra + "}";
    }

    public static String ok(String responseBody) {
        return "{\"requestParams\":{},\"responseStatus\":{\"statusCode\":\"0\"},\"responseBody\":" + responseBody + "}";
    }

    static String failure(String statusCode, String userMessage) {
        return "{\"requestParams\":{},\"responseStatus\":{\"statusCode\":\"" + statusCode
                + "\",\"message\":\"rejected\",\"userMessage\":\"" + userMessage + "\"}}";
    }

    /** The bill/find answer: one unpaid bill of the given amount for any account but "000". */
    public static String bills(JSONObject request) {
        JSONObject body = request.optJSONObject("requestBody");
        if ("000".equals(body.optString("billingAccount"))) {
            return failure("12", "The billing account is not valid.");
        }
        return ok("[{\"pmtType\":\"POST\",\"currency\":\"EGP,2\",\"billStatus\":\"BillUnpaid\",\"dueAmount\":\"150\","
                + "\"billingAccount\":\"" + body.optString("billingAccount") + "\"}]");
    }

    public static String service(JSONObject request) {
        return request.optJSONObject("requestParams").optString("service");
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
