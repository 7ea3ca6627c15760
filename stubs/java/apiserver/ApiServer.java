/*
 * Stand-in for the app's API server, which cannot be had here: a small HTTP server (JDK
 * HttpServer + Gson) with just the endpoints the app calls. It works on its own data, loaded from
 * a JSON file at start (users with passwords, companies, ...) and changed by the requests it
 * serves. Answers are the envelope the app reads: {"status", "message", "data"}.
 * google-maps-services' Distance Matrix requests (the app's setting maps_api_url) are answered
 * in Google's format instead.
 *
 * Run: java -cp <classpath> apiserver.ApiServer <port> stubs/apiserver/data.json
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** A request as the handlers see it: path parameters, form or JSON fields, the session's user. */
    public static class Request {
        public final List<String> pathParams = new ArrayList<>();
        public final Map<String, String> fields = new HashMap<>();
        public JsonObject json;
        public JsonObject user;
        public byte[] body;
        public String contentType;
        /** Files of a multipart request by part name, and their file names. */
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String field(String name) {
            if (fields.containsKey(name)) {
                return fields.get(name);
            }
            return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
    }

    /** The status code and envelope a handler answers with. */
    public static class Reply {
        final int code;
        final JsonObject envelope = new JsonObject();

        Reply(int code, boolean status, String message, JsonElement data) {
            this.code = code;
            envelope.addProperty("status", status);
            envelope.addProperty("message", message);
            if (data != null) {
                envelope.add("data", data);
            }
        }

        /** A reply in another service's own format (the maps web services'), not the envelope. */
        Reply(int code, JsonObject body) {
            this.code = code;
            body.entrySet().forEach(entry -> envelope.add(entry.getKey(), entry.getValue()));
        }
    }

    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** A handler of the order named by the path, once it is found among the signed-in user's. */
    interface OrderHandler {
        Reply handle(Request request, JsonObject order) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replaceAll("\\{[a-z_]+\\}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final JsonObject data;
    private HttpServer http;
    private Path uploads;

    private ApiServer(JsonObject data) {
        this.data = data;
        route("POST", "/login", this::login);
        route("GET", "/company/{id}", this::company);
        route("POST", "/attachments", this::uploadAttachment);
        route("POST", "/products", this::createProducts);
        route("POST", "/orders", this::createOrder);
        route("POST", "/orders/{id}", forOwnOrder(this::saveOrder));
        route("DELETE", "/orders/{id}", forOwnOrder(this::deleteOrder));
        route("POST", "/orders/{id}/transactions", forOwnOrder(this::createTransaction));
        route("POST", "/orders/{id}/paystack_access_code", forOwnOrder(this::paystackAccessCode));
        route("GET", "/maps/api/geocode/json", this::reverseGeocode);
        route("GET", "/maps/api/distancematrix/json", this::distanceMatrix);
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        ApiServer server = new ApiServer(data);
        server.uploads = Files.createTempDirectory("apiserver-uploads");
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("API server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The server's live data, as the requests have left it. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted((a, b) -> b.compareTo(a)).forEach(file -> file.toFile().delete());
        } catch (IOException ignored) {
            // left for the system's temp cleaning
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = new Reply(400, false, "Bad request: " + e.getMessage(), null);
        }
        byte[] out = reply.envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                Request request = read(exchange);
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    request.pathParams.add(URLDecoder.decode(matcher.group(i), StandardCharsets.UTF_8));
                }
                return route.handler.handle(request);
            }
        }
        return new Reply(404, false, "No such endpoint: " + exchange.getRequestMethod() + " " + path, null);
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            request.user = sessions.get(auth.substring(7));
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            request.body = buffer.toByteArray();
        }
        request.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.fields);
        }
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.fields);
        } else if (request.contentType.startsWith("application/json") && request.body.length > 0) {
            request.json = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (request.contentType.startsWith("multipart/form-data")) {
            parseMultipart(request);
        }
        return request;
    }

    /** Text parts become fields, parts with a file name files. */
    private static void parseMultipart(Request request) {
        String boundary = "--" + request.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher partName = name.matcher(part);
            if (headersEnd < 0 || !partName.find() || partName.start() > headersEnd) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            byte[] content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = fileName.matcher(headers);
            if (file.find()) {
                request.files.put(partName.group(1), content);
                request.fileNames.put(partName.group(1), file.group(1));
            } else {
                request.fields.put(partName.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> fields) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    static Reply ok(String message, JsonElement data) {
        return new Reply(200, true, message, data);
    }

    static Reply fail(int code, String message) {
        return new Reply(code, false, message, null);
    }

    /** The named list in the data, made empty when the data has none yet. */
    JsonArray collection(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static long nextId(JsonArray records) {
        long max = 0;
        for (JsonElement element : records) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    JsonObject find(String collection, long id) {
        for (JsonElement element : data.getAsJsonArray(collection)) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply login(Request request) {
        String username = request.field("username");
        String password = request.field("password");
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equalsIgnoreCase(username)
                    && user.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                JsonObject reply = user.deepCopy();
                reply.remove("password");
                reply.addProperty("token", token);
                return ok("Login successful.", reply);
            }
        }
        return fail(401, "Invalid username or password.");
    }

    /** Company 0 is the signed-in user's company, or the app's own before anyone signs in. */
    private Reply company(Request request) {
        long id = Long.parseLong(request.pathParams.get(0));
        if (id == 0) {
            id = request.user != null ? request.user.get("company_id").getAsLong() : data.get("app_company_id").getAsLong();
        }
        JsonObject company = find("companies", id);
        return company == null ? fail(404, "Company not found.") : ok("", company);
    }

    /** Keeps an uploaded image (part "image") in the uploads folder; answers its attachment id. */
    private Reply uploadAttachment(Request request) throws IOException {
        if (request.user == null) {
            return fail(401, "Please log in.");
        }
        byte[] image = request.files.get("image");
        if (image == null || image.length == 0) {
            return fail(400, "No image uploaded.");
        }
        JsonArray attachments = collection("attachments");
        long id = nextId(attachments);
        String fileName = Path.of(request.fileNames.get("image")).getFileName().toString();
        Path file = uploads.resolve(id + "_" + fileName);
        Files.write(file, image);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("id", id);
        attachment.addProperty("file_name", fileName);
        attachment.addProperty("path", file.toString());
        attachment.addProperty("user_id", request.user.get("id").getAsLong());
        attachments.add(attachment);
        JsonObject reply = new JsonObject();
        reply.addProperty("attachment_id", String.valueOf(id));
        return ok("Image uploaded.", reply);
    }

    /** Stores the products of the JSON list "product_data" under the signed-in user's company. */
    private Reply createProducts(Request request) {
        if (request.user == null) {
            return fail(401, "Please log in.");
        }
        String productData = request.field("product_data");
        if (productData == null) {
            return fail(400, "No products sent.");
        }
        JsonArray products = collection("products");
        JsonArray created = new JsonArray();
        for (JsonElement element : JsonParser.parseString(productData).getAsJsonArray()) {
            JsonObject product = element.getAsJsonObject();
            product.addProperty("id", nextId(products));
            product.addProperty("company_id", request.user.get("company_id").getAsLong());
            products.add(product);
            created.add(product);
        }
        return ok(created.size() + " products created.", created);
    }

    /** Answers 401 without a session, 404 unless the path's order is the user's company's. */
    private Handler forOwnOrder(OrderHandler handler) {
        return request -> {
            if (request.user == null) {
                return fail(401, "Please log in.");
            }
            JsonObject order = ownOrder(request);
            return order == null ? fail(404, "Order not found.") : handler.handle(request, order);
        };
    }

    /** The order of the path's id when it belongs to the signed-in user's company; else null. */
    private JsonObject ownOrder(Request request) {
        long id = Long.parseLong(request.pathParams.get(0));
        for (JsonElement element : collection("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("id").getAsLong() == id
                    && order.get("company_id").getAsLong() == request.user.get("company_id").getAsLong()) {
                return order;
            }
        }
        return null;
    }

    /**
     * Starts a draft order for the receiver sent; an empty tracking number gets one. A refusal's
     * message is JSON {"msg": ...}, as the app reads it.
     */
    private Reply createOrder(Request request) {
        if (request.user == null) {
            return fail(401, "Please log in.");
        }
        String name = request.field("receiver_name");
        String address = request.field("receiver_address");
        if (name == null || name.trim().isEmpty() || address == null || address.trim().isEmpty()) {
            JsonObject msg = new JsonObject();
            msg.addProperty("msg", "Receiver name and address are required.");
            return fail(400, msg.toString());
        }
        JsonArray orders = collection("orders");
        JsonObject order = new JsonObject();
        long id = nextId(orders);
        order.addProperty("id", id);
        order.addProperty("company_id", request.user.get("company_id").getAsLong());
        order.addProperty("user_id", request.user.get("id").getAsLong());
        order.addProperty("status", "draft");
        String trackingNo = request.field("tracking_no");
        order.addProperty("tracking_no", trackingNo == null || trackingNo.isEmpty() ? String.format(Locale.US, "TRK%06d", id) : trackingNo);
        if (request.field("customer") != null) {
            order.add("customer", JsonParser.parseString(request.field("customer")));
        }
        for (String key : new String[]{"receiver_name", "receiver_phone", "receiver_postal_code", "receiver_latitude",
                "receiver_longitude", "receiver_address", "bid", "is_receiver"}) {
            order.addProperty(key, request.field(key));
        }
        order.add("orderItems", new JsonArray());
        order.add("couponBooks", new JsonArray());
        order.add("coupons", new JsonArray());
        orders.add(order);
        return ok("Order created.", order);
    }

    /**
     * Saves the form's order (OrderDTO JSON) into the order and prices it from the catalog and
     * the tariffs: each item at its product's price (times the quantity when the product says so),
     * plus its tariff's charges per kg of its weight (per km of the pickup-receiver distance for
     * distance products) over the two thresholds, the vehicle's charge on the first item, the
     * product's tax on the whole; the destination charges are the zone-to-zone price plus the
     * destination city's charge; coupon books add their prices. is_quote 1 keeps it a draft.
     */
    private Reply saveOrder(Request request, JsonObject order) {
        JsonObject sent = request.json;
        if (sent == null || !sent.has("itemsString")) {
            return fail(400, "No order sent.");
        }
        List<String> notCopied = Arrays.asList("orderId", "items", "itemsString", "booksJson", "couponsJson", "customer_password",
                "notes", "declared_amt");
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (field.getValue().isJsonPrimitive() && !notCopied.contains(field.getKey())) {
                order.add(field.getKey(), field.getValue());
            }
        }
        order.addProperty("order_notes", request.field("notes"));
        order.addProperty("declared_amount", request.field("declared_amt"));
        order.addProperty("declared_insurance_amount", request.field("declared_amt"));

        double distance = distanceKm(order);
        JsonObject vehicle = findIn("vehicle_types", "id", order.get("vehicle_type"));
        double vehicleCharge = vehicle == null ? 0 : vehicle.get("charge").getAsDouble();
        JsonArray items = new JsonArray();
        double totalPrice = 0;
        double totalTax = 0;
        double afterDiscount = 0;
        double afterTax = 0;
        long quantities = 0;
        for (JsonElement element : JsonParser.parseString(sent.get("itemsString").getAsString()).getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = findIn("catalog_products", "id", line.get("productId"));
            if (product == null) {
                return fail(400, "Unknown product " + line.get("productId") + ".");
            }
            int quantity = line.get("quantity").getAsInt();
            double unitPrice = product.get("price").getAsDouble();
            double price = product.get("isUnitMultipleByQty").getAsInt() == 1 ? unitPrice * quantity : unitPrice;
            JsonObject tariff = findIn("tariffs", "product_id", product.get("id"));
            double measure = product.get("isDistance").getAsInt() == 1 ? distance : line.get("itemWeight").getAsDouble();
            double charges = (tariff == null ? 0 : overThresholds(tariff, measure)) + (items.size() == 0 ? vehicleCharge : 0);
            double finalPrice = price + charges;
            double tax = round(finalPrice * product.get("tax").getAsDouble() / 100);

            JsonObject item = line.deepCopy();
            item.remove("productId");
            item.remove("discountId");
            if (line.has("discountId") && line.get("discountId").getAsLong() != 0) {
                JsonObject discount = new JsonObject();
                discount.add("id", line.get("discountId"));
                item.add("discount", discount);
            }
            item.add("product", product.deepCopy());
            item.addProperty("unitPrice", unitPrice);
            item.addProperty("totalPrice", round(price));
            item.addProperty("additional_charges", round(charges));
            item.addProperty("finalPrice", round(finalPrice));
            item.add("tax", product.get("tax"));
            item.addProperty("afterTax", round(finalPrice + tax));
            if (tariff != null) {
                item.add("order_tariff", tariff.deepCopy());
            }
            items.add(item);
            quantities += quantity;
            totalPrice += price;
            afterDiscount += finalPrice;
            totalTax += tax;
            afterTax += finalPrice + tax;
        }
        JsonArray books = new JsonArray();
        for (JsonElement id : JsonParser.parseString(sent.get("booksJson").getAsString()).getAsJsonArray()) {
            JsonObject book = findIn("coupon_books", "id", id);
            if (book == null) {
                return fail(400, "Unknown coupon book " + id + ".");
            }
            books.add(book.deepCopy());
            totalTax += book.get("priceTax").getAsDouble();
            afterDiscount += book.get("unitPrice").getAsDouble();
            afterTax += book.get("priceAfterTax").getAsDouble();
        }
        JsonArray coupons = new JsonArray();
        for (JsonElement id : JsonParser.parseString(sent.get("couponsJson").getAsString()).getAsJsonArray()) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", id.getAsLong());
            coupons.add(coupon);
        }
        double destination = 0;
        for (JsonElement element : collection("zone_prices")) {
            JsonObject zonePrice = element.getAsJsonObject();
            if (zonePrice.getAsJsonObject("pickupZone").get("id").equals(order.get("pickup_zone_id"))
                    && zonePrice.getAsJsonObject("deliveryZone").get("id").equals(order.get("delivery_zone_id"))) {
                destination += zonePrice.get("price").getAsDouble();
            }
        }
        JsonObject city = findIn("charge_cities", "id", order.get("destination_city_id"));
        if (city != null) {
            destination += city.get("charge").getAsDouble();
        }
        order.add("orderItems", items);
        order.add("couponBooks", books);
        order.add("coupons", coupons);
        order.addProperty("totalQty", quantities);
        order.addProperty("totalPrice", round(totalPrice));
        order.addProperty("totalTax", round(totalTax));
        order.addProperty("totalAfterDiscount", round(afterDiscount));
        order.addProperty("afterTax", round(afterTax));
        order.addProperty("destination_charges", String.format(Locale.US, "%.2f", destination));
        boolean quote = request.field("is_quote") != null && request.field("is_quote").equals("1");
        order.addProperty("status", quote ? "draft" : "placed");
        return ok(quote ? "Quote ready." : "Order saved.", order);
    }

    private Reply deleteOrder(Request request, JsonObject order) {
        collection("orders").remove(order);
        return ok("Order deleted.", null);
    }

    /** Records a gateway payment (token, method) for the order at its current total; answers its id. */
    private Reply createTransaction(Request request, JsonObject order) {
        String token = request.field("token");
        if (token == null || token.isEmpty()) {
            return fail(400, "No payment token sent.");
        }
        JsonArray transactions = collection("transactions");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", nextId(transactions));
        transaction.add("order_id", order.get("id"));
        transaction.addProperty("token", token);
        transaction.addProperty("method", request.field("method"));
        transaction.addProperty("amount", orderTotal(order));
        transaction.addProperty("user_id", request.user.get("id").getAsLong());
        transactions.add(transaction);
        JsonObject result = new JsonObject();
        result.addProperty("transaction_id", transaction.get("id").getAsString());
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return ok("Transaction recorded.", reply);
    }

    /** Issues a Paystack access code for the order's current total and records it. */
    private Reply paystackAccessCode(Request request, JsonObject order) {
        JsonArray codes = collection("paystack_access_codes");
        JsonObject code = new JsonObject();
        code.addProperty("id", nextId(codes));
        code.add("order_id", order.get("id"));
        code.addProperty("access_code", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        code.addProperty("amount", orderTotal(order));
        codes.add(code);
        JsonObject reply = new JsonObject();
        reply.add("access_code", code.get("access_code"));
        return ok("", reply);
    }

    /**
     * The maps Geocoding API's reverse lookup ("latlng=lat,lng"), answered in that API's format: the
     * known place nearest the point within the place's radius_km, or ZERO_RESULTS.
     */
    private Reply reverseGeocode(Request request) {
        // Only latlng is read. Google's Geocoding service also requires an API key and answers
        // REQUEST_DENIED without a valid one; this stub ignores any key.
        String[] point = String.valueOf(request.field("latlng")).split(",");
        JsonObject nearest = null;
        double nearestKm = Double.MAX_VALUE;
        for (JsonElement element : collection("places")) {
            JsonObject place = element.getAsJsonObject();
            double km = distanceKm(Double.parseDouble(point[0]), Double.parseDouble(point[1]),
                    place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (km <= place.get("radius_km").getAsDouble() && km < nearestKm) {
                nearest = place;
                nearestKm = km;
            }
        }
        JsonArray results = new JsonArray();
        if (nearest != null) {
            JsonArray components = new JsonArray();
            for (String type : new String[]{"sublocality", "locality"}) {
                JsonObject component = new JsonObject();
                component.add("long_name", nearest.get(type));
                component.add("short_name", nearest.get(type));
                JsonArray types = new JsonArray();
                types.add(type);
                types.add("political");
                component.add("types", types);
                components.add(component);
            }
            // The result holds only formatted_address, two components and place_id. Google's
            // results also carry geometry and types, and it usually returns several results
            // ordered from most to least specific; here there is at most one.
            JsonObject result = new JsonObject();
            result.add("formatted_address", nearest.get("address"));
            result.add("address_components", components);
            result.addProperty("place_id", "place-" + nearest.get("id").getAsLong());
            results.add(result);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        body.add("results", results);
        return new Reply(200, body);
    }

    /**
     * Google's Distance Matrix (the JSON google-maps-services parses) for the "lat,lng" origins and
     * destinations ("|" between points): the driving distance of each pair, taken as the
     * great-circle distance times a road factor of 1.3, and its time at 40 km/h.
     */
    private Reply distanceMatrix(Request request) {
        String[] origins = request.field("origins").split("\\|");
        String[] destinations = request.field("destinations").split("\\|");
        JsonArray rows = new JsonArray();
        for (String origin : origins) {
            JsonArray elements = new JsonArray();
            for (String destination : destinations) {
                String[] from = origin.split(",");
                String[] to = destination.split(",");
                double km = distanceKm(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                        Double.parseDouble(to[0]), Double.parseDouble(to[1]));
                long meters = Math.round(km * 1.3 * 1000);
                // Google's service measures along its road network and estimates time from road
                // speeds; here one factor and one speed apply to every pair. For example, 10 km
                // great-circle gives 13000 m and round(13000 / 11.11) = 1170 s, shown as "13.0 km"
                // and "20 mins".
                long seconds = Math.round(meters / (40 / 3.6));
                JsonObject distance = new JsonObject();
                distance.addProperty("value", meters);
                distance.addProperty("text", String.format(Locale.US, "%.1f km", meters / 1000.0));
                JsonObject duration = new JsonObject();
                duration.addProperty("value", seconds);
                duration.addProperty("text", Math.round(seconds / 60.0) + " mins");
                JsonObject element = new JsonObject();
                // Every element is OK. Google can mark single pairs NOT_FOUND or ZERO_RESULTS, for
                // example when no route joins them.
                element.addProperty("status", "OK");
                element.add("distance", distance);
                element.add("duration", duration);
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject matrix = new JsonObject();
        matrix.addProperty("status", "OK");
        // The "lat,lng" texts sent are echoed back, whereas Google fills these arrays with the
        // addresses it resolved the points to.
        matrix.add("origin_addresses", gson.toJsonTree(origins));
        matrix.add("destination_addresses", gson.toJsonTree(destinations));
        matrix.add("rows", rows);
        return new Reply(200, matrix);
    }

    /** The record of the named collection whose key equals value (a JSON number or text); else null. */
    private JsonObject findIn(String collection, String key, JsonElement value) {
        for (JsonElement element : collection(collection)) {
            JsonObject record = element.getAsJsonObject();
            if (value != null && record.has(key) && record.get(key).getAsString().equals(value.getAsString())) {
                return record;
            }
        }
        return null;
    }

    /** Charge 1 per unit between threshold 1 and 2, charge 2 per unit above threshold 2. */
    private static double overThresholds(JsonObject tariff, double measure) {
        double threshold1 = tariff.get("threshold1").getAsDouble();
        double threshold2 = tariff.get("threshold2").getAsDouble();
        return tariff.get("additional_charges1").getAsDouble() * Math.max(0, Math.min(measure, threshold2) - threshold1)
                + tariff.get("additional_charges2").getAsDouble() * Math.max(0, measure - threshold2);
    }

    /** Great-circle distance in km from the order's pickup to its receiver; 0 when either is missing. */
    private static double distanceKm(JsonObject order) {
        try {
            return distanceKm(order.get("pickup_latitude").getAsDouble(), order.get("pickup_longitude").getAsDouble(),
                    order.get("receiver_latitude").getAsDouble(), order.get("receiver_longitude").getAsDouble());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km between two points. */
    private static double distanceKm(double latitude1, double longitude1, double latitude2, double longitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLng = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** What the order costs as priced: after tax plus destination charges. */
    private static double orderTotal(JsonObject order) {
        double afterTax = order.has("afterTax") ? order.get("afterTax").getAsDouble() : 0;
        return round(afterTax + (order.has("destination_charges") ? order.get("destination_charges").getAsDouble() : 0));
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
