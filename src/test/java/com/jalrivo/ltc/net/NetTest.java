/*
 * Tests the networking layer: ApiResponse success and error rules, SMS login and measurement
 * upload through RetrofitEngine and PXSJApi against the shared backend, and every AsyncHttpHelp
 * verb against a local echo server. Api's methods are Kotlin suspend functions, and call() drives
 * each one to its result with runBlocking. Upload results come back through HttpCallback on
 * another path, so those tests hold the answer in a one-element array or a concurrent map and poll
 * it with TestSupport.await.
 */
package com.jalrivo.ltc.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalrivo.base_library.http.ApiException;
import com.jalrivo.ltc.TestSupport;
import com.jalrivo.ltc.entity.LoginEntity;
import com.jalrivo.ltc.entity.MeasurePageEntity;
import com.jalrivo.ltc.entity.MeasureResultEntity;
import com.jalrivo.ltc.entity.MeasureUploadEntity;
import com.jalrivo.ltc.entity.UserInfoEntity;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    static final BackendServer B = TestSupport.BACKEND;

    /**
     * Each Api method takes a Continuation as its last parameter, which is why every use goes
     * through call().
     */
    private final Api api = RetrofitEngine.Companion.getApiService(Api.class);

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void apiResponseDataRules() {
        // Codes 200 and 0 both count as success, and data() returns the payload.
        assertEquals("x", resp("{code:200,data:'x'}").data());
        assertEquals("x", resp("{code:0,data:'x'}").data());
        // For 10040 the server's own message is replaced by a fixed text. The other codes below
        // keep the server's message, for both data() and data(Class).
        assertFails(10040, "验证码已过期", () -> resp("{code:10040,message:'expired',data:'x'}").data());
        for (int code : new int[]{-1, 1001, 500}) {
            assertFails(code, "m" + code, () -> resp("{code:" + code + ",message:'m" + code + "'}").data());
            assertFails(code, "m" + code, () -> resp("{code:" + code + ",message:'m" + code + "'}").data(Object.class));
        }
        // A success with no data makes data() throw, while data(Class) still returns an instance
        // of that class.
        assertThrows(NullPointerException.class, () -> resp("{code:200}").data());
        assertTrue(resp("{code:200}").data(UserInfoEntity.class) instanceof UserInfoEntity);
        assertTrue(resp("{code:0}").data(UserInfoEntity.class) instanceof UserInfoEntity);
    }

    @Test
    public void smsLoginRoundTripThroughRetrofitEngine() throws Exception {
        String mobile = "13700000451";
        // The first SMS request answers 1 as its data.
        assertEquals(1, (int) this.<ApiResponse<Integer>>call(c -> api.sendSms(mobile, c)).data());
        String old = B.smsCode(mobile);
        // Resends until the backend issues a different code, so old is a superseded code rather
        // than the current one.
        do {
            call(c -> api.sendSms(mobile, c));
        } while (B.smsCode(mobile).equals(old));
        String code = B.smsCode(mobile);
        // A wrong code gives 1001, while the superseded code on the next line is reported as
        // expired (10040).
        assertFails(1001, "验证码错误", () -> login(mobile, "1234567"));
        assertFails(10040, "验证码已过期", () -> login(mobile, old));
        LoginEntity entity = login(mobile, code);
        // The assertion expects addCustomer to give back the same id that login returned for this
        // mobile.
        assertEquals(B.addCustomer(mobile), entity.getCustomerInfoId());
        assertEquals(mobile, entity.getMobile());
        // A code that has already been used for a successful login is rejected as expired.
        assertFails(10040, "验证码已过期", () -> login(mobile, code));
    }

    @Test
    public void uploadCreatesARecordWithItsPhotos() throws Exception {
        Map<String, String> info = new HashMap<>();
        info.put("customerInfoId", String.valueOf(B.addCustomer("13700000452")));
        info.put("measureName", "张三");
        info.put("perSex", "1");
        info.put("perHeight", "175");
        info.put("perWeight", "70");
        // addPersonalInfo answers with the new person's id, which the upload attaches its photos
        // to.
        int personalInfoId = this.<ApiResponse<Integer>>call(c -> api.addPersonalInfo(info, c)).data();
        byte[] photo = new byte[3000];
        // A fixed seed makes the 3000-byte photo the same on every run, so it can be compared
        // after the round trip.
        new Random(1).nextBytes(photo);
        File front = File.createTempFile("front", ".JPG"), side = File.createTempFile("side", ".png");
        Files.write(front.toPath(), photo);
        Files.write(side.toPath(), new byte[]{1, 2, 3});
        // fileToByteArray must return the file's bytes unchanged.
        assertArrayEquals(photo, PXSJApi.fileToByteArray(front));

        // A one-element array lets the anonymous callback hand its result to the test thread,
        // which polls it.
        MeasureUploadEntity[] upload = new MeasureUploadEntity[1];
        PXSJApi.postMeasureTwoData(personalInfoId, front, side, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                upload[0] = new Gson().fromJson(t, MeasureUploadEntity.class);
            }
        });
        TestSupport.await(() -> upload[0] != null);
        assertTrue(upload[0].isSuccess());
        int id = upload[0].getData().getMeasureRecordId();

        Map<String, Object> page = new HashMap<>();
        page.put("customerInfoId", info.get("customerInfoId"));
        page.put("page", 1);
        page.put("size", 20);
        // The customer was just created, so its only record, the upload, is the first entry on
        // page 1.
        assertEquals(id, this.<ApiResponse<MeasurePageEntity>>call(c -> api.getMeasurePage(page, c)).data()
                .getContent().get(0).getMeasureRecordId());
        Map<String, String> query = new HashMap<>();
        query.put("measureRecordId", String.valueOf(id));
        query.put("customerInfoId", info.get("customerInfoId"));
        MeasureResultEntity result = this.<ApiResponse<MeasureResultEntity>>call(c -> api.getMeasureRecord(query, c)).data();
        assertEquals(id, result.getMeasureRecordId());
        // A new record is expected to have pay status "0".
        assertEquals("0", result.getPayStatus());
        // Fetches the photo URL directly with OkHttp; try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(result.getImgFilesFront()).build()).execute()) {
            assertEquals("image/jpg", r.header("Content-Type"));
            assertArrayEquals(photo, r.body().bytes());
        }
    }

    @Test
    public void asyncHttpHelpVerbsReachTheServer() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", ex -> {
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
        // One params object is shared by all calls; "x y" shows how each verb encodes a space.
        HttpParams p = AsyncHttpHelp.getHttpParams();
        p.put("a", 1);
        p.put("b", "x y");
        // Callbacks add entries while the test thread polls size(), hence a concurrent map.
        Map<String, String> got = new ConcurrentHashMap<>();
        long[] progress = new long[1];
        AsyncHttpHelp.get(url + "g1", back("g1", got));
        AsyncHttpHelp.get(url + "g2", p, back("g2", got));
        AsyncHttpHelp.get(url + "g3", p, back("g3", got), new DefaultRetryPolicy(5000, 1, 1f));
        File file = new File(Files.createTempDirectory("net").toFile(), "dl/f.txt");
        AsyncHttpHelp.getFile(file.getPath(), url + "f", (done, total) -> progress[0] = done, back("f", got));
        AsyncHttpHelp.post(url + "p1", p, back("p1", got));
        AsyncHttpHelp.post(url + "p2", p, back("p2", got), new DefaultRetryPolicy(5000, 1, 1f));
        AsyncHttpHelp.postForm(url + "p3", p, back("p3", got));
        AsyncHttpHelp.postJson(url + "j1", p, back("j1", got));
        AsyncHttpHelp.postJson(url + "j2", p, back("j2", got), new DefaultRetryPolicy(5000, 1, 1f));
        AsyncHttpHelp.putJson(url + "j3", p, back("j3", got));
        AsyncHttpHelp.put(url + "u1", p, back("u1", got));
        // A null retry policy is also accepted, as the matching d2 call shows.
        AsyncHttpHelp.put(url + "u2", p, back("u2", got), null);
        AsyncHttpHelp.delete(url + "d1", p, back("d1", got));
        AsyncHttpHelp.delete(url + "d2", p, back("d2", got), null);
        // Fourteen calls above, one key each; failures are recorded too, so the wait ends and the
        // assertions show which call failed.
        TestSupport.await(() -> got.size() == 14);
        echo.stop(0);

        // Trace for p1: "POST /p1" plus this suffix, where the space in "x y" becomes "+" in a
        // url-encoded body.
        String form = " application/x-www-form-urlencoded; charset=UTF-8 a=1&b=x+y";
        String json = " application/json; charset=UTF-8 {\"a\":1,\"b\":\"x y\"}";
        // A GET without params has no Content-Type and an empty body, which leaves "null " at the
        // end.
        assertEquals("GET /g1 null ", got.get("g1"));
        for (String k : new String[]{"g2", "g3"}) assertEquals("GET /" + k + "?a=1&b=x+y null ", got.get(k));
        assertEquals(file.getPath(), got.get("f"));
        assertEquals("GET /f null ", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The last progress callback reported the whole file length as done.
        assertEquals(file.length(), progress[0]);
        for (String k : new String[]{"p1", "p2", "p3"}) assertEquals("POST /" + k + form, got.get(k));
        // JSON bodies keep a as a number and the space in b as is.
        for (String k : new String[]{"j1", "j2"}) assertEquals("POST /" + k + json, got.get(k));
        assertEquals("PUT /j3" + json, got.get("j3"));
        for (String k : new String[]{"u1", "u2"}) assertEquals("PUT /" + k + form, got.get(k));
        // DELETE, like GET, sends the params in the query string rather than the body.
        for (String k : new String[]{"d1", "d2"}) assertEquals("DELETE /" + k + "?a=1&b=x+y null ", got.get(k));
    }

    /**
     * Records either the success body or "failed", the error number and the message under the
     * call's key.
     */
    private static HttpCallback back(String key, Map<String, String> got) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                got.put(key, t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                got.put(key, "failed " + errorNo + " " + strMsg);
            }
        };
    }

    private LoginEntity login(String mobile, String code) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("mobileCode", code);
        return this.<ApiResponse<LoginEntity>>call(c -> api.login(map, c)).data();
    }

    /** Runs one of Api's suspend functions to its answer. */
    @SuppressWarnings("unchecked")
    private <T> T call(Function1<Continuation<? super T>, Object> request) throws Exception {
        // runBlocking passes its own continuation to the suspend function, so when that function
        // resumes, runBlocking returns its value on this thread. The cast to T is unchecked.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> request.invoke((Continuation<? super T>) c));
    }

    @SuppressWarnings("rawtypes")
    private static ApiResponse resp(String json) {
        // Gson.fromJson on a string reads leniently, which accepts the unquoted keys and
        // single-quoted values used in these tests.
        return new Gson().fromJson(json, ApiResponse.class);
    }

    /**
     * Checks both the numeric code and the user-facing message of the ApiException that the run
     * throws.
     */
    private static void assertFails(int code, String message, ThrowingRunnable run) {
        ApiException e = assertThrows(ApiException.class, run);
        assertEquals(code, e.getCode());
        assertEquals(message, e.getErrorMessage());
    }
}
