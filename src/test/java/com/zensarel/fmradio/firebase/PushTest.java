/*
 * Checks the Firebase messaging service: a notification message posts one notification with the
 * message's title and body, and a new token is sent to the DirectoryServer. CountingService counts
 * how often the notification service is asked for, which the first test uses as the number of
 * notifications posted.
 */
package com.zensarel.fmradio.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import directory.DirectoryServer;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Counts the notifications the service posts. */
    public static class CountingService extends MyFirebaseMessagingService {
        int posted;

        @Override
        public Object getSystemService(String name) {
            // Counts lookups of the notification service, not notifications themselves, so the
            // count matches posts only when each post looks the service up once.
            if (Context.NOTIFICATION_SERVICE.equals(name)) posted++;
            return super.getSystemService(name);
        }
    }

    @Test
    public void aMessageShowsItsTitleAndBody() {
        Bundle payload = new Bundle();
        // RemoteMessage reads keys with the "gcm.n." prefix as the notification part of the
        // message.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "New stations");
        payload.putString("gcm.n.body", "Five jazz stations were added");
        CountingService service = Robolectric.buildService(CountingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(payload));
        assertEquals(1, service.posted);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 111.
        Notification shown = shadowOf(manager).getNotification(111);
        assertEquals("New stations", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Five jazz stations were added", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenReachesTheServer() throws Exception {
        DirectoryServer server = Device.start();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        // The token is sent in the background, so the test waits until the server has recorded it.
        Device.waitFor(() -> server.receivedTokens().contains("token-42"));
        assertTrue(server.receivedTokens().contains("token-42"));
    }
}
