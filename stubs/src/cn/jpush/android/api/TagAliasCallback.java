// Stand-in for JPush's tag/alias callback (cn.jpush.android.api.TagAliasCallback), as push/PushHelper and
// personalcenter/setting/Setting implement it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
