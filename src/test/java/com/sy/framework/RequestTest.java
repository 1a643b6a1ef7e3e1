/*
 * Sends POST requests to the "role" path through SHttpUtils.requestWithPath, against the
 * SDKServerStub that SdkTestBase starts, and checks what comes back. Before each request, send
 * writes a server public key into the SDK params. It then gathers the listener's outcome into
 * outcomes and pumps the main looper until one arrives. The tests cover three cases: an accepted
 * request with its answer decrypted, a success handler that throws, and a client key whose private
 * half the server does not hold.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.s.core.common.SDataCenter;
import com.s.core.entity.SHttpEntityBase;
import com.s.core.network.SHttpUtils;
import com.s.core.network.SRequest;
import com.s.core.network.SRequestListenner;

import org.junit.Before;
import org.junit.Test;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestTest extends SdkTestBase {

    /**
     * One entry per listener call: the response text on success, or the status code as text on
     * failure. send returns the first entry, so each test sends only one request.
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * When set, onSuccess throws after recording. This shows whether the SDK turns a fault in the
     * caller's handler into a second, failure outcome.
     */
    private boolean throwOnSuccess;

    @Before
    public void setUp() throws Exception {
        startGame();
    }

    private String send(String serverPublicKey, Map<String, String> params) throws Exception {
        // This must come before the request, because the client encrypts with this key. If the
        // server lacks the matching private key, its RSA decrypt fails.
        SDataCenter.getInstance().getSDKParams(activity).put("serverPublicKey", serverPublicKey);
        SHttpUtils.requestWithPath(activity, SRequest.METHOD_POST, "role", params, new SRequestListenner() {
            @Override
            public void onSuccess(String response) {
                outcomes.add(response);
                if (throwOnSuccess) {
                    throw new IllegalStateException("caller fault");
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                outcomes.add(statusCode + "");
            }
        });
        // Answers are delivered on the main looper, so waitFor idles it. The test fails if nothing
        // arrives within 10 s.
        assertTrue(waitFor(() -> !outcomes.isEmpty(), 10000));
        return outcomes.get(0);
    }

    @Test
    public void encryptedSignedRequestIsAcceptedAndItsAnswerDecrypted() throws Exception {
        SHttpEntityBase answer = new SHttpEntityBase(send(server.publicKey(), map("role_id", "r9")));
        assertEquals(0, answer.code);
        // The parameters the server decrypted and verified on its last accepted "role" call.
        Map<String, String> received = server.received.get("role");
        assertEquals("r9", received.get("role_id"));
        // Common parameters: without an OAID the guid goes as imei; the channel is the config's.
        assertEquals(received.get("udid"), received.get("imei"));
        assertEquals("maiyou", received.get("channel"));
    }

    @Test
    public void faultInTheCallersSuccessHandlerIsNotReportedAsAFailure() throws Exception {
        throwOnSuccess = true;
        try {
            send(server.publicKey(), map("role_id", "r9"));
        } catch (RuntimeException callerFault) {
            // The caller's own exception reaches the looper.
        }
        // This gives a wrongly reported failure 500 ms to appear. Exactly one outcome proves
        // onFailure never ran after the throw.
        waitFor(() -> outcomes.size() > 1, 500);
        assertEquals(1, outcomes.size());
    }

    @Test
    public void answerThatCannotBeDecryptedFailsWith1003() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // This is a valid key in the same Base64 X.509 form as server.publicKey(), but the server
        // cannot unwrap an AES key encrypted with it.
        String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        // The server's decrypt fails, so it answers code 1 unencrypted. The client cannot decrypt
        // that answer and reports status -1003 to onFailure.
        assertEquals("-1003", send(otherKey, map("role_id", "r9")));
    }
}
