/*
 * Stand-in for the PayTabs payment gateway, a billing service that cannot be had here: a small
 * JDK HTTP server with the two calls the app makes. Every payment goes to the settable processor,
 * whose default declines, so every payment is declined (unpaid); only test code sets a processor
 * that pays. The gateway keeps the transactions it answered, paid or not.
 *   POST /payment/token   (form; PayTabsClient.post: a saved card token's charge)
 *       -> {"response_code": "100" paid / "400" declined, "result", "transaction_id"}
 *   POST /payment/request (form, header authorization = server key; PayTabsActivity)
 *       -> {"tran_ref", "token", "payment_result": {"response_status": "A" paid / "D" declined,
 *           "response_message"}}
 *
 * Run: java -cp <classpath> paytabsgateway.PayTabsGateway <port>
 */
package paytabsgateway;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PayTabsGateway {

    /** Decides a payment from its fields (as posted): true when paid. */
    public interface Processor {
        boolean pay(Map<String, String> payment);
    }

    /** The default processor: every payment is declined. */
    public static final Processor DECLINE = payment -> false;

    public static volatile Processor processor = DECLINE;

    private final List<Map<String, String>> transactions = new ArrayList<>();
    private HttpServer http;

    public static PayTabsGateway start(int port) throws IOException {
        PayTabsGateway gateway = new PayTabsGateway();
        gateway.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        gateway.http.createContext("/", gateway::serve);
        gateway.http.start();
        return gateway;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("PayTabs gateway on " + start(Integer.parseInt(args[0])).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The payments answered so far: their fields with "transaction_id" and "status" (paid / declined). */
    public synchronized List<Map<String, String>> transactions() {
        return new ArrayList<>(transactions);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Map<String, String> payment = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    payment.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        int code = 200;
        if (!exchange.getRequestMethod().equals("POST")) {
            code = 405;
            answer.addProperty("result", "Method not allowed");
        } else if (path.equals("/payment/token")) {
            boolean paid = record(payment);
            answer.addProperty("response_code", paid ? "100" : "400");
            answer.addProperty("result", paid ? "Payment is completed" : "Transaction declined");
            answer.addProperty("transaction_id", payment.get("transaction_id"));
        } else if (path.equals("/payment/request")) {
            payment.put("server_key", String.valueOf(exchange.getRequestHeaders().getFirst("authorization")));
            boolean paid = record(payment);
            JsonObject result = new JsonObject();
            result.addProperty("response_status", paid ? "A" : "D");
            result.addProperty("response_message", paid ? "Authorised" : "Transaction declined");
            answer.addProperty("tran_ref", payment.get("transaction_id"));
            answer.addProperty("token", paid ? payment.get("token") : "");
            answer.add("payment_result", result);
        } else {
            code = 404;
            answer.addProperty("result", "No such endpoint: " + path);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** Asks the processor, gives the payment its transaction id (and a card token when paid), keeps it. */
    private boolean record(Map<String, String> payment) {
        boolean paid = processor.pay(new HashMap<>(payment));
        payment.put("transaction_id", "TST" + (100000 + transactions.size() + 1));
        payment.put("status", paid ? "paid" : "declined");
        if (paid) {
            payment.put("token", UUID.randomUUID().toString());
        }
        transactions.add(payment);
        return paid;
    }
}
