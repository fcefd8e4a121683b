/*
 * Fixed int identifiers for named string resources, such as the app and module names and the
 * Facebook settings, for calls that take an Android string resource id.
 */
package com.alsalix.analysis.overseas;

public final class R$string {
    public static final int app_name = 0x7f130059;
    public static final int facebook_app_id = 0x7f1300e8;
    public static final int facebook_client_token = 0x7f1300e9;
    public static final int fb_login_protocol_scheme = 0x7f1300ed;
    public static final int module_name = 0x7f1302e1;
    public static final int umeng_id = 0x7f130437;
}
