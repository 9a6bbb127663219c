/*
 * Runs the sticker store and sticker authoring screens against the LocalServer rule, whose store
 * lists three packs. The tests cover listing and opening packs, downloading a pack into files and
 * database, and sending one of its stickers from the keyboard's sticker panel. They also cover
 * failed downloads, submitting a new pack for approval, tapping delete while the grid reloads, and
 * two older downloader screens. Loading runs off the main thread, so most checks wait with
 * Await.until. The helpers build the starting state: a loaded pack page, a signed-in author's
 * draft pack, or a sticker file put straight into a pack.
 */
package com.aldevik.keyboard.store.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.InputType;
import android.view.View;
import android.view.ContentInfo;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Account.LoginAccount;
import com.aldevik.keyboard.Activity.DownloadStickerPack;
import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.DatabaseManage.StickerDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.StickerPackDatabaseHelper;
import com.aldevik.keyboard.Keyboard.KeyboardSession;
import com.aldevik.keyboard.LocalServer;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.stickers.StickersDownloader;
import com.aldevik.keyboard.store.sticker.create.EditStickerPack;
import com.aldevik.keyboard.store.sticker.create.StickerPackWaitingApproval;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreNetworkTest {
    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * Returns only once the loading indicator is GONE, so callers see a filled page; if loading
     * never ends, the Await assertion fails the test here.
     */
    private static Activity packPage(String packId) {
        // a store row starts the pack page with its pack_id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerStoreStickerPackView.class).putExtra("pack_id", packId);
        Activity page = Robolectric.buildActivity(StickerStoreStickerPackView.class, intent).setup().get();
        assertTrue(Await.until(() -> page.findViewById(R.id.stickerStoreStickerPackViewLoading).getVisibility() == View.GONE));
        return page;
    }

    /** The author's sticker upload as the store receives it, with the given file body. */
    private static void uploadStickerFile(String packId, byte[] body) throws Exception {
        // Posts an upload form the way the store expects to receive one, so a test can place any
        // bytes in a pack, including bytes no image picker would produce.
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://sticker-host.example/app/upload_sticker.php").openConnection();
        connection.setDoOutput(true);
        // The body is Base64-encoded and then URL-encoded, because Base64 output can hold '+', '/'
        // and '=', which carry meaning in a form body.
        String form = "auth_key=" + Config.getAuthKey(RuntimeEnvironment.getApplication()) + "&pack_id=" + packId
                + "&base64_sticker=" + URLEncoder.encode(Base64.getEncoder().encodeToString(body), "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The store answers "added" on success; trim drops surrounding whitespace such as a
        // trailing newline.
        assertEquals("added", new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
    }

    /**
     * Signs up, creates a pack and opens its editor, returning once the status reads "Draft",
     * which shows the pack has loaded from the store.
     */
    private static Activity draftPack(String name) {
        LocalServer.signUp("nimal");
        Activity edit = Robolectric.buildActivity(EditStickerPack.class, LocalServer.createPack(name)).setup().get();
        TextView status = edit.findViewById(R.id.editStickerPackStatusView);
        assertTrue(Await.until(() -> status.getText().toString().equals("Draft")));
        return edit;
    }

    @Test
    public void storeListsTheSeededPacksNewestFirstAndARowOpensItsPage() {
        Activity home = Robolectric.buildActivity(StickerStoreHome.class).setup().get();
        RecyclerView list = home.findViewById(R.id.stickerStoreHomeStickerPackView);
        // Waits for both three items and at least one laid-out row, since
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out
        // yet.
        assertTrue(Await.until(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Green Leaves", ((TextView) first.itemView.findViewById(R.id.stickerStorePackViewNameView)).getText().toString());
        first.itemView.performClick();
        // The newest pack comes first, so row 0 is "Green Leaves" and tapping it starts the pack
        // page with pack_id "3".
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("pack_id"));
    }

    @Test
    public void packPageShowsItsStickers() {
        Activity page = packPage("2");
        assertEquals("Blue Moods", ((TextView) page.findViewById(R.id.stickerStoreStickerPackViewPackNameView)).getText().toString());
        // The count text is expected to match the adapter: "5 stickers" for 5 items.
        assertEquals("5 stickers", ((TextView) page.findViewById(R.id.stickerStoreStickerPackViewStickersCountView)).getText().toString());
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.stickerStoreStickerPackViewStickersView)).getAdapter().getItemCount());
    }

    @Test
    public void getWithoutAccountOpensTheLogin() {
        Activity page = packPage("1");
        page.findViewById(R.id.stickerStoreStickerPackViewDownloadBtn).performClick();
        assertEquals(LoginAccount.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // With no account signed in, Get starts the login screen and closes the pack page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadedPackIsStoredAndTheKeyboardStickerPanelSendsItsSticker() throws Exception {
        LocalServer.signUp("nimal");
        Activity page = packPage("1");
        TextView get = page.findViewById(R.id.stickerStoreStickerPackViewDownloadBtn);
        get.performClick();
        // The button text changes to "Ready" once the download has finished.
        assertTrue(Await.until(() -> get.getText().toString().equals("Ready")));
        StickerPackDatabaseHelper db = new StickerPackDatabaseHelper(page);
        assertTrue(db.isStickerPackReady("1"));
        File files = new File(page.getFilesDir(), "sticker_pack");
        // The tray icon is stored under sticker_pack/tray_icon as the pack id plus "_tray.png",
        // for example "1_tray.png", and the pack's four stickers go in sticker_pack/stickers.
        assertTrue(new File(files, "tray_icon/1_tray.png").length() > 0);
        assertEquals(4, new File(files, "stickers").list().length);

        // the field takes images, so the sticker panel commits the sticker as content
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        List<ContentInfo> received = new ArrayList<>();
        session.field.setOnReceiveContentListener(new String[]{"image/*"}, (view, payload) -> {
            received.add(payload);
            // Returning null tells the platform that the listener consumed all of the content.
            return null;
        });
        // Input starts only after the listener is set, so the field already advertises image types
        // when the keyboard connects to it.
        session.startInput(InputType.TYPE_CLASS_TEXT);
        session.service.getWindow().findViewById(R.id.keyboardTopBarBtn2).performClick();
        RecyclerView packs = session.service.getWindow().findViewById(R.id.stickerAllPacksView);
        GridView stickers = session.service.getWindow().findViewById(R.id.stickersView);
        // The panel is expected to list one pack, the one just downloaded, with its four stickers.
        assertEquals(1, packs.getAdapter().getItemCount());
        assertEquals(4, stickers.getAdapter().getCount());
        stickers.performItemClick(null, 0, 0);
        assertEquals(1, received.size());
        // The committed sticker is expected to arrive as a single content payload with the
        // image/webp type.
        assertEquals("image/webp", received.get(0).getClip().getDescription().getMimeType(0));
    }

    @Test
    public void stickerThatIsNotAnImageFailsTheDownload() throws Exception {
        LocalServer.signUp("nimal");
        Intent edit = LocalServer.createPack("Lotus");
        String packId = edit.getStringExtra("pack_id");
        // the store holds a sticker file that does not decode as an image
        uploadStickerFile(packId, "not an image".getBytes(StandardCharsets.UTF_8));
        // Publishing the pack through review lets the store serve it, so the pack page can load
        // it.
        StubServer.review(packId, "publish", "");
        // decode as a device does: a body that is no image gives no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        Activity page = packPage(packId);
        page.findViewById(R.id.stickerStoreStickerPackViewDownloadBtn).performClick();
        assertTrue(Await.until(() -> "Failed to download sticker pack. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        // The failed pack is not marked ready.
        assertFalse(new StickerPackDatabaseHelper(page).isStickerPackReady(packId));
    }

    @Test
    public void newPackWithAStickerSubmittedWaitsForApproval() {
        LocalServer.signUp("nimal");
        Activity edit = Robolectric.buildActivity(EditStickerPack.class, LocalServer.createPack("Lotus")).setup().get();
        TextView status = edit.findViewById(R.id.editStickerPackStatusView);
        assertTrue(Await.until(() -> status.getText().toString().equals("Draft")));
        // After an image is picked through the add-sticker button, the grid is expected to hold
        // one sticker before the pack is submitted.
        LocalServer.pickImage(edit, R.id.editStickerPackAddNewStickerBtn);
        RecyclerView stickers = edit.findViewById(R.id.editStickerPackStickersView);
        assertTrue(Await.until(() -> stickers.getAdapter().getItemCount() == 1));
        edit.findViewById(R.id.editStickerPackMainActionBtn).performClick();
        assertTrue(Await.until(edit::isFinishing));

        // The editor is expected to start the waiting-for-approval screen as it finishes; that
        // intent is then built into the screen so its extras carry over.
        Intent next = shadowOf(edit).getNextStartedActivity();
        Activity waiting = Robolectric.buildActivity(StickerPackWaitingApproval.class, next).setup().get();
        TextView name = waiting.findViewById(R.id.stickerPackWaitingApprovalPackNameView);
        assertTrue(Await.until(() -> name.getText().toString().equals("Lotus")));
    }

    @Test
    public void shownStickerCanBeDeletedWhileTheGridReloadsAfterAnUpload() {
        Activity edit = draftPack("Lotus");
        RecyclerView stickers = edit.findViewById(R.id.editStickerPackStickersView);
        LocalServer.pickImage(edit, R.id.editStickerPackAddNewStickerBtn);
        // Waits until the first sticker row is on screen, so it can be tapped later.
        assertTrue(Await.until(() -> stickers.getChildCount() == 1));
        // a second upload: once it is stored, the grid is asked for again
        LocalServer.pickImage(edit, R.id.editStickerPackAddNewStickerBtn);
        // Waits until the latest dialog closes after the second upload, at which point the grid
        // has been asked to reload while its old rows are still shown.
        assertTrue(Await.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        stickers.getChildAt(0).findViewById(R.id.editStickerPackDeleteStickerItemBtn).performClick();
        // Delete only asks for confirmation; the test never confirms, so both stickers remain.
        assertEquals("Do you sure to delete this sticker?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The reload then finishes with both uploaded stickers in the grid.
        assertTrue(Await.until(() -> stickers.getAdapter().getItemCount() == 2));
    }

    @Test
    public void oldStickerDownloaderFillsItsOwnDatabaseFromTheFeed() {
        Activity downloader = Robolectric.buildActivity(StickersDownloader.class).setup().get();
        RecyclerView packs = downloader.findViewById(R.id.stickerPacksView);
        assertTrue(Await.until(() -> packs.getAdapter().getItemCount() == 3 && packs.getChildCount() > 0));
        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stickerPackDownloadBtn).performClick();
        assertTrue(Await.until(() -> "Sticker pack downloaded".equals(ShadowToast.getTextOfLatestToast())));
        StickerDatabaseHelper db = new StickerDatabaseHelper(downloader);
        // The first row is "Pink Hearts"; its four stickers are expected both as database rows and
        // as files under files/stickers.
        assertEquals(4, db.getStickers(db.getStickerPackId("Pink Hearts")).getCount());
        assertEquals(4, new File(downloader.getFilesDir(), "stickers").list().length);
    }

    @Test
    public void oldStickerDownloaderKeepsNoPackWhoseDownloadFailed() {
        Activity downloader = Robolectric.buildActivity(StickersDownloader.class).setup().get();
        RecyclerView packs = downloader.findViewById(R.id.stickerPacksView);
        assertTrue(Await.until(() -> packs.getAdapter().getItemCount() == 3 && packs.getChildCount() > 0));
        // the connection is gone by the time the user taps download
        StubServer.stop();
        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stickerPackDownloadBtn).performClick();
        assertTrue(Await.until(() -> "Failed download sticker pack".equals(ShadowToast.getTextOfLatestToast())));
        Cursor stored = new StickerDatabaseHelper(downloader).getStickerPacks();
        // A failed download leaves no pack row behind; the cursor is closed once counted.
        assertEquals(0, stored.getCount());
        stored.close();
    }

    @Test
    public void oldStickerStoreClosesItsDialogWhenADownloadFails() {
        Activity store = Robolectric.buildActivity(DownloadStickerPack.class).setup().get();
        RecyclerView packs = store.findViewById(R.id.downloadStickerPackView);
        assertTrue(Await.until(() -> packs.getAdapter().getItemCount() == 3 && packs.getChildCount() > 0));
        // the connection is gone by the time the user taps download
        StubServer.stop();
        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stickerStorePackDownloadBtn).performClick();
        // A progress dialog is shown right after the tap, and the next line expects it to close
        // once the download fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Await.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The success toast must not appear after the failure.
        assertFalse("Sticker pack is downloaded".equals(ShadowToast.getTextOfLatestToast()));
    }
}
