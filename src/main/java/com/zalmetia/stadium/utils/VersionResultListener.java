/*
 * Handles the version check reply. On status "200" it reads url, description, version and level.
 * Level "1" or "2" opens the update dialog. Level "0" shows an already-latest toast only when the
 * check came from the activity named by AppConfig's userSetActivityName, so other screens stay
 * silent. Any other level, a null reply or another status shows nothing. AppHelper always clears
 * the request parameters and result afterwards.
 */
package com.zalmetia.stadium.utils;

import com.zalmetia.stadium.api.VersionCheck;

import java.util.HashMap;

class VersionResultListener implements VersionCheck.VersionCheckCallback {
    final UpdateChecker updateChecker;
    private final String callerActivityName;

    VersionResultListener(UpdateChecker updateChecker, String callerActivityName) {
        this.updateChecker = updateChecker;
        this.callerActivityName = callerActivityName;
    }

    @Override
    public void onResult(HashMap<String, Object> resultMap) {
        if (resultMap != null) {
            if (((String) resultMap.get("status")).equals("200")) {
                String url = (String) resultMap.get("url");
                String description = (String) resultMap.get("description");
                String version = (String) resultMap.get("version");
                String level = (String) resultMap.get("level");
                if (level.equals("0") && callerActivityName.equals(AppConfig.getInstance()
                        .userSetActivityName)) {
                    AppHelper.getInstance().showToast(updateChecker.context, "您使用的已经是最新版本");
                } else {
                    if (level.equals("1")) {
                        updateChecker.showUpdateDialog(version, url, level, description);
                    } else if (level.equals("2")) {
                        updateChecker.showUpdateDialog(version, url, level, description);
                    }
                }
            }
        }
        AppHelper.getInstance().clearRequestData(updateChecker.params,resultMap);
    }
}
