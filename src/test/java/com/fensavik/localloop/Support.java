package com.fensavik.localloop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fensavik.localloop.util.MyUtils;

import org.json.JSONObject;

import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helpers: log in as a seeded user, let the main looper run until the server's answer arrives,
 * and read the server's state over HTTPS as the app does.
 */
public class Support {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Random random = new Random();

    /** A phone number no test has used yet (with high probability). */
    public static String newPhone() {
        return String.format("139%08d", random.nextInt(100_000_000));
    }

    /** Registers through the server with the code it issues, as the app does; answers the new customerId. */
    public static String register(String phone, String password) {
        String code = api("customer/registerCode", "phone", phone).optString("data");
        return api("customer/register", "phone", phone, "passWord", password, "validateNum", code).optString("data");
    }

    /** Registers a fresh user (balance 0, area 大港区) and logs in as it; answers its id. */
    public static String newUser() {
        String phone = newPhone();
        String id = register(phone, "123456");
        login(id, phone, "123456");
        return id;
    }

    /** Saves what a login saves (SignActivity's auto-login). */
    public static void login(String customerId, String phone, String password) {
        MyUtils.putSpuString("customerId", customerId);
        MyUtils.putSpuString("userphone", phone);
        MyUtils.putSpuString("userpwd", password);
        MyUtils.putSpuString("phone", phone);
    }

    /** Seeded user 1 (大港区, balance 500). */
    public static void loginUser1() {
        login("1", "13800000001", "111111");
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish: runs the looper for a while. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts to the server, as the app's requests do, and answers the JSON body. */
    public static JSONObject api(String endpoint, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url("https://m.service.example/LocalSocial/" + endpoint)
                .post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
