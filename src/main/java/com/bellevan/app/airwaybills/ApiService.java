package com.bellevan.app.airwaybills;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellevan.app.base.api.ApiCallback;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.Customer;
import com.bellevan.app.models.Order;
import com.bellevan.app.models.ProductImageResponse;
import com.bellevan.app.models.User;
import com.bellevan.app.models.dto.OrderDTO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.merchant.caresgateservice.R;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The app's HTTP API. Every answer is a JSON envelope {"status", "message", "data"}; callbacks
 * get the parsed data, the status and the message on the main thread. The server's base URL is
 * the setting "api_base_url" (default: the string resource api_base_url).
 */
public class ApiService {

    public static final String BASE_URL_PREF = "api_base_url";
    public static final String TOKEN_PREF = "user_token_pref";

    interface Endpoints {
        @FormUrlEncoded
        @POST("login")
        Call<JsonObject> login(@Field("username") String username, @Field("password") String password,
                               @Field("device_id") String deviceId);

        @GET("company/{id}")
        Call<JsonObject> getCompany(@Path("id") long id);

        @Multipart
        @POST("products")
        Call<JsonObject> createProducts(@Part("product_data") RequestBody productData, @Part List<MultipartBody.Part> images);

        @Multipart
        @POST("attachments")
        Call<JsonObject> uploadImage(@Part MultipartBody.Part image);

        @FormUrlEncoded
        @POST("orders")
        Call<JsonObject> createOrder(@Field("bid") int bid, @Field("customer") String customer,
                                     @Field("tracking_no") String trackingNo, @Field("receiver_name") String name,
                                     @Field("receiver_phone") String receiverPhone, @Field("receiver_postal_code") String postalCode,
                                     @Field("receiver_latitude") String lat, @Field("receiver_longitude") String lng,
                                     @Field("receiver_address") String address, @Field("is_receiver") int isReceiver);

        @POST("orders/{id}")
        Call<JsonObject> saveOrder(@Path("id") long orderId, @Body OrderDTO order);

        @DELETE("orders/{id}")
        Call<JsonObject> deleteOrder(@Path("id") long orderId);

        @FormUrlEncoded
        @POST("orders/{id}/transactions")
        Call<JsonObject> createTransaction(@Path("id") long orderId, @Field("token") String token, @Field("method") String method);

        @POST("orders/{id}/paystack_access_code")
        Call<JsonObject> getPaystackAccessCode(@Path("id") long orderId);
    }

    private final Context context;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Endpoints endpoints;

    public ApiService(Context context) {
        this.context = context.getApplicationContext();
        reinitialize();
    }

    /**
     * Rebuilds the client from the current settings: base URL and the stored session token.
     */
    public void reinitialize() {
        String baseUrl = PreferencesManager.getString(BASE_URL_PREF, context.getString(R.string.api_base_url));
        String token = PreferencesManager.getString(TOKEN_PREF, null);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(request.build());
        }).build();
        endpoints = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(mainHandler::post)
                .build().create(Endpoints.class);
    }

    /**
     * Logs in; on success the session token is stored for later requests and app starts.
     */
    public void login(String username, String password, String deviceId, ApiCallback<User> callback) {
        enqueue(endpoints.login(username, password, deviceId), User.class, (User user, boolean status, String message) -> {
            if (status && user != null) {
                PreferencesManager.putString(TOKEN_PREF, user.getToken());
            }
            callback.onResult(user, status, message);
        });
    }

    public void getCompanyDetails(long companyId, ApiCallback<Company> callback) {
        enqueue(endpoints.getCompany(companyId), Company.class, callback);
    }

    /**
     * Sends new products: productData is their JSON list, images any files sent with them.
     */
    public void createProducts(RequestBody productData, List<MultipartBody.Part> images, ApiCallback<Object> callback) {
        enqueue(endpoints.createProducts(productData, images), Object.class, callback);
    }

    /**
     * Uploads one image; the answer holds the attachment id that products refer to it by.
     */
    public void uploadImage(MultipartBody.Part image, ApiCallback<ProductImageResponse> callback) {
        enqueue(endpoints.uploadImage(image), ProductImageResponse.class, callback);
    }

    /**
     * Starts an order for the receiver (name, phone with its country code, post code, place); it
     * stays a draft until saveOrder. An empty tracking number gets one from the server. On failure
     * the message may be JSON {"msg": ...}.
     */
    public void createOrder(boolean bid, Customer customer, String trackingNo, String name, String phone,
                            String postalCode, String lat, String lng, String address, int isReceiver, ApiCallback<Order> callback) {
        enqueue(endpoints.createOrder(bid ? 1 : 0, customer == null ? null : gson.toJson(customer), trackingNo, name,
                phone, postalCode, lat, lng, address, isReceiver), Order.class, callback);
    }

    /**
     * Saves the form's order into the order created before; the answer is the order as the server
     * priced it. With is_quote 1 it stays a draft (a quote).
     */
    public void saveOrder(OrderDTO orderDTO, Order order, ApiCallback<Order> callback) {
        enqueue(endpoints.saveOrder(order.getId(), orderDTO), Order.class, callback);
    }

    public void deleteOrder(long orderId, ApiCallback<Object> callback) {
        enqueue(endpoints.deleteOrder(orderId), Object.class, callback);
    }

    /**
     * Registers a gateway payment for the order; the data's text is the JSON
     * {"result": {"transaction_id": ...}}.
     */
    public void createTransaction(long orderId, String token, String method, ApiCallback<Object> callback) {
        enqueue(endpoints.createTransaction(orderId, token, method), JsonElement.class, callback);
    }

    /**
     * Asks for a Paystack access code for the order; the data's text is JSON with "access_code".
     */
    public void getPaystackAccessCode(long orderId, ApiCallback<Object> callback) {
        enqueue(endpoints.getPaystackAccessCode(orderId), JsonElement.class, callback);
    }

    private <T> void enqueue(Call<JsonObject> call, Type type, ApiCallback<T> callback) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                try {
                    if (body == null && response.errorBody() != null) {
                        body = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
                    }
                } catch (Exception e) {
                    body = null;
                }
                if (body == null) {
                    callback.onResult(null, false, "Server error " + response.code());
                    return;
                }
                boolean status = body.has("status") && body.get("status").getAsBoolean();
                String message = body.has("message") && !body.get("message").isJsonNull() ? body.get("message").getAsString() : "";
                JsonElement data = body.get("data");
                T result = status && data != null && !data.isJsonNull() ? gson.fromJson(data, type) : null;
                callback.onResult(result, status, message);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onResult(null, false, t.getMessage() == null ? "Network error" : t.getMessage());
            }
        });
    }
}
