/*
 * Parses the server's init reply into public fields. The base class supplies code, message, data
 * and extra, and the title defaults to the "hint" resource unless extra provides one. Body data is
 * read only for codes 0, 30002 and 40000. It covers the anti-addiction and real-name flags, the
 * screen-shot switch, the logged-in user and an optional activation prompt. Code 30002 also reads
 * an update offer from extra, and code 40000 reads a protect prompt.
 */
package com.s.plugin.platform.model;

import com.s.core.model.BaseResponse;
import com.s.core.model.UpdateInfo;
import com.s.core.notification.SNotificationCenter;
import com.s.core.resource.ResourceManager;
import com.s.core.screenshot.ScreenShotManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitResponse extends BaseResponse {
    public String title;
    public UserInfo userInfo;
    public ActivateInfo activateInfo;
    public JSONObject sdkJson;
    public int isHoliday;

    public boolean isUpdateBySelf;
    public int openType;
    public ProtectInfo protectInfo;
    public UpdateInfo updateInfo;

    public int realNameStatus;
    public int showCertification;
    public int antiAddiction;

    public InitResponse(String response) {
        super(response);
        title = ResourceManager.getInstance().getString("hint");
        // These defaults hold only when data is not read. Once data exists, a missing
        // real_name_status becomes 0 rather than 2.
        realNameStatus = 2;
        showCertification = 0;
        isHoliday = 0;
        if (extra != null) {
            title = extra.optString("title", ResourceManager.getInstance().getString("hint"));
        }

        // Any other code keeps only the defaults and the title; for example, code 500 leaves
        // userInfo, activateInfo, updateInfo and protectInfo null.
        if (code != 0 && 30002 != code && 40000 != code) {
            return;
        }

        if (data != null) {
            antiAddiction = data.optInt("anti_addiction", 0);
            showCertification = data.optInt("show_certification", 0);
            realNameStatus = data.optInt("real_name_status", 0);
            isHoliday = data.optInt("is_holiday", 0);
            // screen_shot_enable is used twice. ScreenShotManager gets a boolean, on only when the
            // value is 1, while the notification carries the raw int.
            ScreenShotManager.getInstance().setScreenShotEnabled(data.optInt("screen_shot_enable", 0) == 1);
            SNotificationCenter.getInstance().post("SCREEN_SHOT_NOTIFICATION", data.optInt("screen_shot_enable", 0));
            try {
                // uid, puid, pfid and token are required, and if any is missing the JSONException
                // leaves this.userInfo null. The other keys fall back to defaults, such as groupId
                // -1, which UserInfo.toMap leaves out.
                UserInfo userInfo = new UserInfo();
                userInfo.userId = data.getString("uid");
                userInfo.platformUserId = data.getString("puid");
                userInfo.platformId = data.getInt("pfid");
                userInfo.token = data.getString("token");
                userInfo.appId = data.optInt("appid", 0);
                userInfo.extend = data.optJSONObject("custom");
                userInfo.groupId = data.optInt("groupid", -1);
                userInfo.mdid = data.optString("mdid", null);
                userInfo.jwt = data.optString("jwt", null);
                userInfo.isNewUser = data.optInt("is_new_user", 0);

                this.userInfo = userInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (data.has("sdk")) {
                // The sdk block is kept as raw JSON for later readers.
                sdkJson = data.optJSONObject("sdk");
            }

            // 激活数据解析
            JSONObject jsonActivate = data.optJSONObject("activate");
            // status, title and message are required, and a missing one leaves activateInfo null.
            // The button texts default to OK and Cancel, and url defaults to an empty string.
            if (jsonActivate != null) {
                try {
                    ActivateInfo activateInfo = new ActivateInfo();

                    // 0:不需要激活, 1:需要激活
                    activateInfo.status = jsonActivate.getInt("status");
                    activateInfo.title = jsonActivate.getString("title");
                    activateInfo.message = jsonActivate.getString("message");
                    activateInfo.okButtonText = jsonActivate.optString("ok_btn_text", "OK");
                    activateInfo.cancelButtonText = jsonActivate.optString("cancel_btn_text", "Cancel");

                    // 跳转的url:可能为空、或者为http链接
                    activateInfo.url = jsonActivate.optString("url", "");

                    this.activateInfo = activateInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Without extra there is no update or protect info to read.
        if (extra == null) {
            return;
        }

        switch (code) {
            case 30002: {
                try {
                    // A missing key in the update block leaves updateInfo null, although
                    // isUpdateBySelf and openType may already be set. In the base message each "|"
                    // becomes a line break, so "a|b" turns into two lines.
                    isUpdateBySelf = extra.getInt("is_update_by_self") == 1;
                    openType = extra.getInt("open_type");

                    UpdateInfo updateInfo = new UpdateInfo();
                    updateInfo.versionCode = extra.getInt("vcode");
                    updateInfo.versionName = extra.getString("vname");
                    updateInfo.title = extra.optString("title", "Update");
                    updateInfo.message = message.replace("|", "\n");
                    updateInfo.url = extra.getString("updateurl");
                    updateInfo.isForce = extra.getInt("isforce") == 1;

                    this.updateInfo = updateInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 40000: {
                try {

                    ProtectInfo protectInfo = new ProtectInfo();
                    // popout_type 1 turns the popup on and any other value turns it off. All three
                    // keys are required, or protectInfo stays null.
                    protectInfo.popoutEnabled = 1 == extra.getInt("popout_type");
                    protectInfo.cancelAct = extra.getInt("cancel_act");
                    protectInfo.downloadUrl = extra.getString("dl_url");

                    this.protectInfo = protectInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * A non-static inner class, so each instance belongs to an InitResponse. statusOff and
     * statusOn name the values 0 and 1 that status is compared against.
     */
    public final class ActivateInfo {
        public final int statusOff = 0;
        public final int statusOn = 1;
        public int status;
        public String title;
        public String message;
        public String url;
        public String okButtonText;
        public String cancelButtonText;
    }

}
