/*
 * Sets up the Alibaba Cloud push service and an Android notification channel. initCloudChannel
 * sets the log level, registers with callbacks that only log, turns the push channel on, and then
 * tries each vendor channel. A vendor is registered only when all of its settings are found in the
 * application's manifest meta-data. A protocol-granted flag in private SharedPreferences lets
 * callers check or set consent before starting push. The class holds only constant keys, so every
 * instance behaves the same.
 */
package app.plugin

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.HonorRegister
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.GcmRegister
import com.alibaba.sdk.android.push.register.MeizuRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister

/**
 * 阿里云推送服务初始化类
 * 负责阿里云推送服务的初始化、配置和厂商通道注册
 */
class PushInitializer {

    private val tag = "AliPushHandler"
    private val osName = "harmony"
    /**
     * Key read by isProtocolGranted and written by markProtocolGranted, both in the prefsName
     * file.
     */
    private val protocolGrantedKey = "flutter.ddhyUserDefault_IsGrantedProtocol"
    private val prefsName = "aliyun_push"

    /**
     * 标记用户已同意协议
     */
    fun markProtocolGranted(applicationContext: Context) {
        // The core-ktx edit block applies the change asynchronously by default, but the in-memory
        // value is visible to isProtocolGranted at once.
        applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit {
                putBoolean(protocolGrantedKey, true)
            }
    }

    /**
     * 获取阿里云推送设备 ID
     */
    fun getDeviceId(): String? {
        // Returned without checks; the value is nullable, and handleDeviceId passes it straight to
        // Dart.
        return PushServiceFactory.getCloudPushService().deviceId
    }

    /**
     * 检查用户是否已同意协议
     */
    fun isProtocolGranted(applicationContext: Context): Boolean {
        // False when the key has never been written.
        return applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getBoolean(protocolGrantedKey, false)
    }

    /**
     * 初始化阿里云推送服务
     */
    fun initCloudChannel(applicationContext: Context) {

        Log.i(tag, "init cloudchannel start=>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")

        // Registration runs asynchronously, and its callbacks only log, so success or failure
        // never reaches the caller of initCloudChannel.
        val pushService = PushServiceFactory.getCloudPushService()

        // 设置推送日志级别
        pushService.setLogLevel(2);

        // 注册阿里云推送服务
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String) {
                Log.i(tag, "===================== ok ===================")
                val deviceId = pushService.deviceId
                Log.i(tag, "init cloudchannel success! deviceID = $deviceId")
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                Log.e(tag, "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })

        // 打开推送通道
        pushService.turnOnPushChannel(EmptyPushCallback())

        pushService.setNotificationShowInGroup(true)

        // 注册各个厂商通道
        registerAllVendors(applicationContext)

        Log.i(tag, "init cloudchannel end=>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
    }

    /**
     * 初始化通知渠道
     */
    fun initNotificationChannel(applicationContext: Context) {
        // Delegates to createNotificationChannel, which does nothing below API 26.
        createNotificationChannel(applicationContext)
    }

    /**
     * 创建通知渠道（8.0+）
     */
    private fun createNotificationChannel(context: Context) {
        // 8.0 新功能：通知分组和渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reached only on API 26+, where notifications must belong to a channel.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val channel =
                NotificationChannel(
                    "ddhyNotificationChannel",
                    "云诊通",
                    importance
                )
            // Group and channel share one id string. The group is created before the channel so
            // that setGroup points at an existing group.
            val group =
                NotificationChannelGroup("ddhyNotificationChannel", "云诊通")
            // Group descriptions exist only from API 28, hence the extra check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                group.description = "云诊通消息"
            }
            notificationManager.createNotificationChannelGroup(group)
            channel.description = "用于在云诊通应用关闭后接收服务端推送的消息"
            channel.setGroup(group.id)
            channel.canBypassDnd()
            channel.setBypassDnd(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // Bubbles exist only from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                channel.canBubble()
                channel.setAllowBubbles(true)
            }

            channel.canShowBadge()
            channel.setShowBadge(true)
            channel.enableLights(true);
            channel.lightColor = Color.RED;
            channel.enableVibration(true);
            channel.audioAttributes;
            // The pattern alternates wait and vibrate in milliseconds: wait 100, vibrate 200, wait
            // 300, vibrate 400, wait 500.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500);
            // If a channel with this id already exists, Android keeps the user's settings and
            // updates only a few fields, such as the name and description.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 注册所有厂商通道
     */
    private fun registerAllVendors(context: Context) {
        // Callers must pass the Application object itself, because the cast fails for any other
        // context type.
        val app = context as Application
        // Vendors are tried in a fixed order, and each method silently skips its vendor when
        // settings are missing, so only channels configured in the manifest are registered.
        registerHuawei(app)
        registerHonor(app)
        registerMiPush(app)
        registerOppo(app)
        registerVivo(app)
        registerMeizu(app)
        registerGcm(app)
    }

    /**
     * 注册华为推送
     */
    private fun registerHuawei(app: Application) {
        // The id serves only as a presence check; it is not passed to HuaWeiRegister.
        val appId = readHuaweiAppId(app)
        if (appId != null) {
            HuaWeiRegister.register(app)
        }
    }

    /**
     * 注册荣耀推送
     */
    private fun registerHonor(app: Application) {
        val appId = readHonorAppId(app)
        if (appId != null) {
            HonorRegister.register(app)
        }
    }

    /**
     * 注册小米推送
     */
    private fun registerMiPush(app: Application) {
        val id = readMiId(app)
        val key = readMiKey(app)
        // Both id and key must be present; if either is missing, this vendor is skipped.
        if (id != null && key != null) {
            MiPushRegister.register(app, id, key)
        }
    }

    /**
     * 注册 Oppo 推送
     */
    private fun registerOppo(app: Application) {
        val key = readOppoKey(app)
        val secret = readOppoSecret(app)
        if (key != null && secret != null) {
            OppoRegister.register(app, key, secret)
        }
    }

    /**
     * 注册 Vivo 推送
     */
    private fun registerVivo(app: Application) {
        val key = readVivoApiKey(app)
        val appId = readVivoAppId(app)
        // Both values gate registration, but neither is passed to VivoRegister.
        if (key != null && appId != null) {
            VivoRegister.register(app)
        }
    }

    /**
     * 注册 Meizu 推送
     */
    private fun registerMeizu(app: Application) {
        val id = readMeizuId(app)
        val key = readMeizuKey(app)
        if (id != null && key != null) {
            MeizuRegister.register(app, id, key)
        }
    }

    /**
     * 注册 Gcm 推送
     */
    private fun registerGcm(app: Application) {
        val senderId = readGcmSendId(app)
        val appId = readGcmApplicationId(app)
        val projectId = readGcmProjectId(app)
        val apiKey = readGcmApiKey(app)
        // All four settings are required; one missing value skips this channel.
        if (senderId != null && appId != null && projectId != null && apiKey != null) {
            GcmRegister.register(app, senderId, appId, projectId, apiKey)
        }
    }

    // region 配置读取方法

    private fun readHuaweiAppId(context: Context): String? {
        val value = readMetaData(context, "com.huawei.hms.client.appid")
        // Removes every "appid=" occurrence, so "appid=12345" gives "12345". A value without it
        // gives null, which makes registerHuawei skip registration.
        return if (value != null && value.contains("appid=")) value.replace("appid=", "") else null
    }

    private fun readHonorAppId(context: Context): String? {
        // Read as is, without any prefix stripping.
        return readMetaData(context, "com.hihonor.push.app_id")
    }

    private fun readGcmSendId(context: Context): String? {
        return readIdMetaData(context, "com.gcm.push.sendid")
    }

    private fun readGcmApplicationId(context: Context): String? {
        return readIdMetaData(context, "com.gcm.push.applicationid")
    }

    private fun readGcmProjectId(context: Context): String? {
        return readIdMetaData(context, "com.gcm.push.projectid")
    }

    private fun readGcmApiKey(context: Context): String? {
        return readIdMetaData(context, "com.gcm.push.api.key")
    }

    private fun readMiId(context: Context): String? {
        return readIdMetaData(context, "com.xiaomi.push.id")
    }

    private fun readMiKey(context: Context): String? {
        return readIdMetaData(context, "com.xiaomi.push.key")
    }

    private fun readOppoKey(context: Context): String? {
        return readIdMetaData(context, "com.oppo.push.key")
    }

    private fun readOppoSecret(context: Context): String? {
        return readIdMetaData(context, "com.oppo.push.secret")
    }

    private fun readVivoApiKey(context: Context): String? {
        return readMetaData(context, "com.vivo.push.api_key")
    }

    private fun readVivoAppId(context: Context): String? {
        return readMetaData(context, "com.vivo.push.app_id")
    }

    private fun readMeizuId(context: Context): String? {
        return readIdMetaData(context, "com.meizu.push.id")
    }

    private fun readMeizuKey(context: Context): String? {
        return readIdMetaData(context, "com.meizu.push.key")
    }

    // endregion

    // region 元数据读取工具方法

    /**
     * 读取 meta-data 值
     */
    private fun readMetaData(context: Context, key: String): String? {
        var ret: String? = null
        try {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares no entries, so the safe call plus ==
            // true treats that case as absent.
            if (appInfo.metaData?.containsKey(key) == true) {
                // Bundle.getString returns null when the entry was stored as a number or boolean,
                // so a purely numeric manifest value reads as null.
                ret = appInfo.metaData.getString(key)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // On NameNotFoundException the trace is printed and null is returned.
            e.printStackTrace()
        }
        return ret
    }

    /**
     * 读取 meta-data 值并提取 id
     */
    private fun readIdMetaData(context: Context, key: String): String? {
        var ret = readMetaData(context, key)
        // Removes every "id=" occurrence, so "id=12345" becomes "12345" and a numeric id can be
        // kept as a manifest string. A value without the prefix is returned unchanged.
        if (ret?.contains("id=") == true) {
            ret = ret.replace("id=", "")
        }
        return ret
    }

    // endregion

    /**
     * 空的推送回调实现
     */
    class EmptyPushCallback : CommonCallback {
        /**
         * Both callbacks ignore their arguments, so the result of turnOnPushChannel is discarded.
         */
        override fun onSuccess(response: String) {
        }

        override fun onFailed(errorCode: String, errorMessage: String) {
        }
    }
}
