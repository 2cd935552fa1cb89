/*
 * Tests the paths through Http.enqueue with real Retrofit calls. One test checks that the token
 * from the login answer is stored and then sent on later calls. The others check that each kind of
 * failure reaches onError as a code and a message. Failures are provoked three ways: a request the
 * harness server refuses, an HTTP error status, and a port with nothing listening. A small JDK
 * HttpServer also serves replies that are not a response envelope.
 */
package com.selvovan.casebook.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.Entity.UserEntity;
import com.selvovan.casebook.api.FormApi;
import com.selvovan.casebook.api.LabelsApi;
import com.selvovan.casebook.api.LoginApi;
import com.selvovan.casebook.utils.UserUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

public class HttpTest extends AppHarness {

    /** Http.enqueue: a login answer's Authorization header is stored as the token the other calls send. */
    @Test
    public void loginStoresTheToken() {
        call(callback -> LoginApi.getPhoneCode("13711000031", callback));
        // The SMS code is read back from the server so the login can complete without a phone.
        call(callback -> LoginApi.login("13711000031", server.lastSmsCode("13711000031"), callback));

        // The stored token is the whole header value, with the Bearer prefix included.
        assertTrue(UserUtil.getToken(RuntimeEnvironment.getApplication()).startsWith("Bearer "));
        UserEntity doctor = (UserEntity) call(FormApi::getDoctorInfo);
        assertEquals("13711000031", doctor.getMobile());
    }

    /** Http.enqueue's error branches: a server refusal, an HTTP error status, an unreachable server. */
    @Test
    public void errorsReachOnError() throws IOException {
        signIn("13711000032");
        // The server refuses an empty label name with code 1, and its message is passed through
        // unchanged.
        assertEquals("1 标签名不能为空", error(callback -> LabelsApi.addLabels("", 1, callback)));

        String token = UserUtil.getToken(RuntimeEnvironment.getApplication());
        // A patient id containing a slash makes a request the server answers with an error status,
        // which reaches onError as code 99.
        assertEquals("99 请求失败", error(callback ->
                Http.enqueue(Http.getCaringService().getPatient("1/2", token), null, callback, "")));

        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it,
        // so the connection fails and maps to code 999.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        CaringService unreachable = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closed + "/")
                .build().create(CaringService.class);
        assertEquals("999 服务器异常，请等待。", error(callback ->
                Http.enqueue(unreachable.getPhoneCode("13711000032"), null, callback, "")));
    }

    /** Http.enqueue: an answer that is no envelope (an empty body, JSON null, not JSON, 204 without a body) reaches onError. */
    @Test
    public void answersThatAreNoEnvelopeReachOnError() throws IOException {
        // A one-element array lets the handler lambda read the reply the loop sets for each case.
        // Each reply is three status digits, a space, then the body.
        String[] reply = new String[1];
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = reply[0].substring(4).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the JDK server there is no body, which is used for an empty
            // one. For example, "204 " gives status 204 with no body.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0].substring(0, 3)), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        try {
            CaringService service = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + odd.getAddress().getPort() + "/")
                    .build().create(CaringService.class);
            for (String answer : List.of("200 ", "200 null", "200 <html>", "204 ")) {
                reply[0] = answer;
                // The answer itself is the assertion message, so a failure names which reply
                // broke. All four replies are expected to give 99 with 请求错误, not the 请求失败 of an
                // error status.
                assertEquals(answer, "99 请求错误", error(callback ->
                        Http.enqueue(service.getPhoneCode("13711000033"), null, callback, "")));
            }
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            odd.stop(0);
        }
    }

    /** Runs a call that should be refused and returns its code and message. */
    private static String error(Consumer<ResponseCallback> request) {
        // Written from the callback and polled by await. A success is recorded as "success", so an
        // unexpected success fails the comparison instead of waiting forever.
        String[] answer = new String[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = "success";
            }

            @Override
            public void onError(int code, String message) {
                answer[0] = code + " " + message;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }
}
