package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jsoup.Jsoup;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServerTest {
    static SSLContext ssl;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(0, null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/truststore.p12")) {
            trust.load(in, StubServer.PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(null, tmf.getTrustManagers(), null);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** One POST (GET when body is null) to host+path over TLS, trusting only the committed truststore; returns "code body". */
    static String call(String host, String path, String body) throws Exception {
        try (SSLSocket socket = (SSLSocket) ssl.getSocketFactory().createSocket("127.0.0.1", StubServer.server.getAddress().getPort())) {
            byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(((body == null ? "GET " : "POST ") + path + " HTTP/1.1\r\nHost: " + host + "\r\nConnection: close\r\n"
                    + "Content-Length: " + data.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.flush();
            String reply = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return reply.substring(9, 12) + " " + reply.substring(reply.indexOf("\r\n\r\n") + 4);
        }
    }

    @Test
    public void accountKeyOpensDownloadCreateUploadAndSubmitUntilSignOut() throws Exception {
        assertEquals("200 failed", call("stickerstore.example", "/app/request_sticker_pack_download.php", "pack_id=1&auth_key=none"));
        String user = "ann" + System.nanoTime();
        String key = call("keyboard-api.example", "/app/register.php",
                "first_name=Ann&last_name=Perera&username=" + user + "&password=pw&gender=female&birthday=2000-01-01").replaceAll(".*\"auth_key\":\"(\\w+)\".*", "$1");
        assertEquals("200 username_taken", call("keyboard-api.example", "/app/register.php",
                "first_name=A&last_name=B&username=" + user + "&password=x&gender=male&birthday=1990-1-1"));
        int downloads = StubServer.packs.get("1").downloads;
        assertTrue(call("stickerstore.example", "/app/request_sticker_pack_download.php", "pack_id=1&auth_key=" + key)
                .contains("\"path\":\"packs/1/sticker_1.png\""));
        assertTrue(call("stickerstore.example", "/app/get_sticker_pack.php", "pack_id=1").contains("\"downloads\":\"" + (downloads + 1) + "\""));
        assertTrue(call("sticker-host.example", "/packs/1/sticker_1.png", null).startsWith("200 "));

        String tray = java.net.URLEncoder.encode(java.util.Base64.getMimeEncoder().encodeToString(new byte[200]), "UTF-8");
        String created = call("sticker-host.example", "/app/create_new_sticker_pack.php", "auth_key=" + key
                + "&&pack_name=Mine&&pack_description=d&&pack_tags=t&&base64_tray=" + tray + "&&base64_cover=" + tray);
        String packId = created.replaceAll(".*\"pack_id\":\"(\\d+)\".*", "$1");
        assertEquals("200 [{\"result\":\"success\",\"pack_id\":\"" + packId + "\"}]", created);
        String pack = "auth_key=" + key + "&&pack_id=" + packId;
        assertEquals("200 draft", call("sticker-host.example", "/app/author_sticker_pack_action.php", pack));
        assertEquals("200 added", call("sticker-host.example", "/app/upload_sticker.php", pack + "&&base64_sticker=" + tray));
        assertEquals("200 pending", call("sticker-host.example", "/app/author_sticker_pack_action.php", pack));
        String stickerId = call("sticker-host.example", "/app/get_sticker_pack_stickers.php", pack).replaceAll(".*\"sticker_id\":\"(\\d+)\".*", "$1");
        assertEquals("200 failed", call("sticker-host.example", "/app/delete_sticker_item.php", pack + "&sticker_id=" + stickerId));
        assertEquals("200 [{\"name\":\"Mine\",\"tray\":\"packs/" + packId + "/tray.png\",\"status\":\"pending\"}]",
                call("keyboard-store.example", "/app/author_get_pending_pack_details.php", pack));
        assertTrue(call("keyboard-api.example", "/app/profile.php", "auth_key=" + key).contains("\"status\":\"pending\""));

        assertEquals("200 success", call("keyboard-api.example", "/app/sign_out.php", "auth_key=" + key));
        assertEquals("200 invalid_profile", call("keyboard-api.example", "/app/profile.php", "auth_key=" + key));
        String again = call("keyboard-api.example", "/app/login.php", "username=" + user + "&password=pw").replaceAll(".*\"auth_key\":\"(\\w+)\".*", "$1");
        assertTrue(call("keyboard-api.example", "/app/profile.php", "auth_key=" + again).contains("\"first_name\":\"Ann\""));
    }

    @Test
    public void imageSearchGivesTwentyAPageAndRefusesPastTheLast() throws Exception {
        String first = call("pixabay.com", "/api/?key=k&orientation=horizontal&q=nature&page=1", null);
        int total = Integer.parseInt(first.replaceAll(".*\"totalHits\":(\\d+).*", "$1"));
        assertEquals(20, first.split("\"largeImageURL\"").length - 1);
        int last = (total + 19) / 20;
        assertTrue(call("pixabay.com", "/api/?key=k&orientation=horizontal&q=nature&page=" + last, null).startsWith("200 "));
        assertTrue(call("pixabay.com", "/api/?key=k&orientation=horizontal&q=nature&page=" + (last + 1), null).startsWith("400 "));
    }

    @Test
    public void storePageGivesTheUpdateCheckTheAppsOwnVersion() throws Exception {
        String page = call("play.google.com", "/store/apps/details?id=com.aldevik.keyboard&hl=it", null).substring(4);
        assertEquals(com.aldevik.keyboard.BuildConfig.VERSION_NAME, Jsoup.parse(page).select(".hAyfc .htlgb").get(7).ownText());
    }

    @Test
    public void billingNeverRegisters() throws Exception {
        String otp = call("billing.example", "/flashboard/mspace/api/request-subscription-otp.php", "device=Samsung+S10&os=android8&number=94701234567");
        String reference = otp.replaceAll(".*\"referenceNo\":\"(\\w+)\".*", "$1");
        assertTrue(call("billing.example", "/flashboard/mspace/api/verify-subscription-otp.php", "reference_no=" + reference + "&otp=123456")
                .contains("\"subscriptionStatus\":\"UNREGISTERED\""));
    }
}
