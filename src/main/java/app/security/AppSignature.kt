/*
 * Computes a SHA1 digest of each signing certificate of the running app, encodes each one in
 * Base64 and joins them with ":". Lookup or algorithm errors return an empty string.
 */
package app.security

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 描述: 获取应用签名信息的工具类
 */
object AppSignature {

    /**
     * 获取当前应用的签名 SHA1 值(Base64 编码, 多个签名以 ":" 分隔), 获取失败时返回空字符串
     *
     * @param ctx 上下文
     */
    @JvmStatic
    fun computeSignatureHash(ctx: Context): String {
        var stampHash = ""
        try {
            val info: PackageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            val sbs = StringBuilder()
            // One digest object is reused; digest() resets it, so each signature is hashed on its
            // own.
            val md = MessageDigest.getInstance("SHA1")
            for (s in info.signatures) {
                md.update(s.toByteArray())
                // Base64.DEFAULT adds a newline after each encoded value, so every newline comes
                // before a ":".
                sbs.append(Base64.encodeToString(md.digest(), Base64.DEFAULT)).append(":")
            }
            if (sbs.isNotEmpty()) {
                // Removes the last ":". With no signatures, the builder stays empty.
                sbs.setLength(sbs.length - 1)
            }
            stampHash = sbs.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // NO-OP
        } catch (e: NoSuchAlgorithmException) {
            // NO-OP
        }
        return stampHash
    }

}
