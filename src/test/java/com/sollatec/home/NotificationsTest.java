/*
 * Drives the app's push receiver with broadcasts shaped like notification hub pushes, and checks
 * what the logged-in customer then sees. It covers a promotion notification with its picture from
 * blob storage and its tap target, and a chat message that is saved to the chat files and shown.
 * logIn runs before each test. Each test then calls push, which broadcasts and idles the main
 * looper. It then polls shown() through await until the notification manager's shadow has recorded
 * a notification. The promotion's picture must be uploaded before the push, because the push names
 * that blob by imagename.
 */
package com.sollatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Pushes received and shown (promotion and chat; the admin and call-server pushes are the
 *  start-hub tests'), for the seed customer logged in (home registers the push handler). */
public class NotificationsTest extends AppTest {
    ClsRestaurantHomeActivity home;

    @Before
    public void logIn() {
        // Set before each test, so every push below is sent with the home screen already open.
        home = loginCustomer();
    }

    /** A push as the notification hub delivers it: its data fields, to the app's push receiver. */
    static void push(String... fields) {
        // The action is the cloud-messaging receive action, so the broadcast reaches whichever
        // receiver the app registers for it.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Fields are taken as name, value pairs, so push("flag", "0", "tag", "1") puts flag=0 and
        // tag=1. An odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) push.putExtra(fields[i], fields[i + 1]);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Idling runs the work queued on the main looper. Work handed to other threads may still
        // be pending, which is why the tests await instead of asserting at once.
        idle();
    }

    static Notification shown() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives the first notification the shadow recorded, or null while none has been posted, so
        // await can poll it. When several are posted, only index 0 is looked at.
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void aPromotionPushShowsTheCouponWithItsPictureFromBlobStorage() throws Exception {
        // the promotion's picture, stored the way the app stores images (container fmstorage)
        BufferedImage picture = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        // A 7 by 5 pixel image, PNG-encoded, so the size of the shown bitmap can be checked
        // against it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        // nanoTime makes the blob name new on every run, so a blob left by an earlier run cannot
        // satisfy the check.
        String name = "promo_push_" + System.nanoTime() + ".png";
        // Uses the app's own connection string and image container, so the upload lands where the
        // app looks up the push's imagename.
        CloudBlockBlob blob = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING).createCloudBlobClient()
                .getContainerReference(ClsCommons.BLOB_IMAGE_PATH).getBlockBlobReference(name);
        blob.uploadFromByteArray(png.toByteArray(), 0, png.size());

        // flag "0" is what this test sends for a promotion, against "1" in the chat test.
        // imagename must equal the uploaded blob name, and promoid comes back on the tap intent as
        // IntLocPromoId.
        push("flag", "0", "tag", "1", "restaurantname", "Spice Route Koregaon Park", "message", "20% off on dinner",
                "imagename", name, "restaurantid", "1", "promoid", "1", "campaignid", "1", "couponid", "SR20");
        await("the notification", () -> shown() != null);
        Notification n = shown();
        assertEquals("Spice Route Koregaon Park", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The picture is read from EXTRA_PICTURE, where a big-picture notification keeps it. The 7
        // and 5 below are the uploaded image's width and height.
        Bitmap shownPicture = (Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertNotNull("the promotion's picture", shownPicture);
        assertEquals(7, shownPicture.getWidth());
        assertEquals(5, shownPicture.getHeight());
        // getSavedIntent gives the intent the pending intent wraps, so the tap target is checked
        // without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ClsRestaurantHomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("YES", tap.getStringExtra("PromotionNotification"));
        assertEquals("1", tap.getStringExtra("IntLocPromoId"));
    }

    @Test
    public void aChatPushIsKeptInTheChatHistoryTheChatScreenReadsAndShown() throws Exception {
        // The ids here are all 1, which matches the 1_1.xml history file and the 1.xml room file
        // checked below.
        push("flag", "1", "tag", "1", "fromid", "1", "username", "Spice Route Koregaon Park", "city", "Pune",
                "message", "Your table is ready", "chatType", ClsCommons.CHAT_MESSAGE_TEXT_TYPE, "profileimage", "", "complete", "");
        // The history lives under external storage. It is awaited because it may be written after
        // the broadcast is handled.
        File history = new File(Environment.getExternalStorageDirectory(), "FoodMarshal/Chat/1_1.xml");
        await("the chat history", () -> history.exists());
        // Only containment is checked, so the layout of the XML can change as long as the message
        // text is stored.
        assertTrue(new String(Files.readAllBytes(history.toPath()), StandardCharsets.UTF_8).contains("Your table is ready"));
        // The room file, named by sender id 1, is the one expected to hold the sender's name.
        File room = new File(Environment.getExternalStorageDirectory(), "FoodMarshal/ChatRoom/1.xml");
        assertTrue(new String(Files.readAllBytes(room.toPath()), StandardCharsets.UTF_8).contains("Spice Route Koregaon Park"));
        await("the notification", () -> shown() != null);
        assertEquals("Spice Route Koregaon Park", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
