/*
 * Checks what start-up alone leaves behind: an unknown channel method is answered with
 * notImplemented, and the notification channel group and channel exist with the settings below.
 */
package app.plugin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startAnswersUnknownMethodsAndCreatesTheNotificationChannelInItsGroup() {
        val dart = DartSide()

        assertEquals(listOf(NOT_IMPLEMENTED), dart.call("unknown").values)
        val notifications =
            dart.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The group and the channel share one id but are looked up separately.
        val group = notifications.getNotificationChannelGroup("ddhyNotificationChannel")
        assertEquals("云诊通消息", group.description)
        val channel = notifications.getNotificationChannel("ddhyNotificationChannel")
        assertEquals("云诊通", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.importance)
        // A channel's group holds its group's id, so this proves the channel was created in that
        // group.
        assertEquals(group.id, channel.group)
        assertEquals(Notification.VISIBILITY_PUBLIC, channel.lockscreenVisibility)
        assertTrue(channel.canBypassDnd() && channel.canBubble() && channel.canShowBadge())
        assertTrue(channel.shouldShowLights() && channel.shouldVibrate())
        assertEquals(Color.RED, channel.lightColor)
        // Android reads a vibration pattern as a wait followed by alternating on and off times,
        // here a 100 ms wait, 200 on, 300 off, 400 on, 500 off.
        assertArrayEquals(longArrayOf(100, 200, 300, 400, 500), channel.vibrationPattern)
    }
}
