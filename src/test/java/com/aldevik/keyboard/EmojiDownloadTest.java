/*
 * Checks that an emoji font download cut off partway leaves the installed font untouched. The test
 * writes known bytes to the font file, then starts a one-shot local HTTP host that sends the start
 * of a chunked body and closes. It calls DownloadFile against that host and confirms the dialog
 * that appears. It then waits for the failure toast and compares the file byte for byte.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EmojiDownloadTest {

    @Test
    public void downloadDroppedPartwayKeepsTheInstalledFont() throws Exception {
        EmojiDownload screen = Robolectric.buildActivity(EmojiDownload.class).setup().get();
        File font = new File(screen.getFilesDir(), "fonts/emoji-style.ttf");
        font.getParentFile().mkdirs();
        byte[] installed = "the installed emoji font".getBytes(StandardCharsets.UTF_8);
        Files.write(font.toPath(), installed);

        // a host that sends the first part of the file and then drops the connection
        try (ServerSocket host = new ServerSocket(0)) {
            Thread answer = new Thread(() -> {
                try (Socket client = host.accept()) {
                    InputStream request = client.getInputStream();
                    byte[] head = new byte[4096];
                    // One read only drains the request; its contents are ignored.
                    request.read(head);
                    OutputStream out = client.getOutputStream();
                    // Sends one chunk of 0x400 = 1024 bytes and no closing zero-length chunk, so
                    // the body is incomplete when the socket closes.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: font/ttf\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "400\r\n" + "x".repeat(1024) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            answer.start();

            screen.DownloadFile("http://127.0.0.1:" + host.getLocalPort() + "/emoji_style.ttf");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Await.until(() -> ShadowToast.getTextOfLatestToast() != null));
            // Joining makes sure the host thread has finished before try-with-resources closes the
            // server socket.
            answer.join();
        }
        assertEquals("Emoji Download Failed", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(installed, Files.readAllBytes(font.toPath()));
    }
}
