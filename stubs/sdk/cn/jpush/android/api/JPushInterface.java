// Stand-in for the JPush SDK's JPushInterface: push set-up and the user's alias. No push is ever
// received. The alias the app sets is kept in the app's own private preferences (file
// "jpush_standin") and read back with getAlias, for a test; a null alias leaves it unchanged.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_ALIAS = "alias";

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    /**
     * Tags are ignored here; the SDK sets them with the alias on its push server.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        if (alias != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
        }
    }

    /** The stand-in's record: the alias last set, or null. */
    public static String getAlias(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ALIAS, null);
    }
}
