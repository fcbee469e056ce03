/*
 * Checks which vendor push channels initAliPush registers from the application's meta-data, and
 * with which values. A test writes the meta-data through the package manager's shadow and calls
 * initAliPush from the Dart side. It then reads the PushVendor log lines that the stub register
 * classes write, one per vendor registered, in order.
 */
package app.plugin

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushInitializerTest {
    private val dart = DartSide()

    /** Vendor keys as a deployment's manifest would give them, through the package manager. */
    private fun metaData(vararg entries: Pair<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        // Replaces the whole meta-data bundle in the package info the package manager serves, so
        // code reading application meta-data sees only these keys.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
            for ((key, value) in entries) putString(key, value)
        }
    }

    /** Initialises push from Dart and returns the vendor channels that it registered. */
    private fun registeredVendors(): List<String> {
        // The reply is not checked; only the log records which vendors ran.
        dart.call("initAliPush")
        return ShadowLog.getLogsForTag("PushVendor").map { it.msg }
    }

    @Test
    fun completeMetaDataRegistersEveryVendorWithIdStripped() {
        // Every vendor has all its keys. The id= prefix on the Xiaomi, Meizu and GCM values must
        // vanish, so id=300 and id=301 log as 300 301, while Huawei's value carries appid=.
        metaData(
            "com.huawei.hms.client.appid" to "appid=100",
            "com.hihonor.push.app_id" to "200",
            "com.xiaomi.push.id" to "id=300", "com.xiaomi.push.key" to "id=301",
            "com.oppo.push.key" to "ok", "com.oppo.push.secret" to "os",
            "com.vivo.push.api_key" to "vk", "com.vivo.push.app_id" to "400",
            "com.meizu.push.id" to "id=500", "com.meizu.push.key" to "mk",
            "com.gcm.push.sendid" to "id=600", "com.gcm.push.applicationid" to "ga",
            "com.gcm.push.projectid" to "gp", "com.gcm.push.api.key" to "gk",
        )

        // Huawei, Honor and Vivo log the package name, not their values, so for them only presence
        // and place in the order are checked.
        assertEquals(
            listOf(
                "HuaWei register app.plugin", "Honor register app.plugin", "MiPush register 300 301",
                "Oppo register ok os", "Vivo register app.plugin", "Meizu register 500 mk",
                "Gcm register 600 ga gp gk",
            ),
            registeredVendors()
        )
    }

    @Test
    fun aMissingValueOrHuaweiWithoutAppidSkipsTheVendor() {
        // Each vendor but Honor lacks one value, and Huawei's appid has no appid= prefix.
        metaData(
            "com.huawei.hms.client.appid" to "100",
            "com.hihonor.push.app_id" to "200",
            "com.xiaomi.push.id" to "300",
            "com.oppo.push.secret" to "os",
            "com.vivo.push.api_key" to "vk",
            "com.meizu.push.key" to "mk",
            "com.gcm.push.sendid" to "600", "com.gcm.push.applicationid" to "ga",
            "com.gcm.push.projectid" to "gp",
        )

        // Only Honor, whose one key is present, registers.
        assertEquals(listOf("Honor register app.plugin"), registeredVendors())
    }
}
