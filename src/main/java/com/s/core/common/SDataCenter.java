/*
 * Holds the SDK settings, read once from a JSON asset in init, along with values that other code
 * sets while running. init must run before getRequestURL or getPlatformSDKParams, because appInfo
 * and config are set only there. Request URLs are built from the base URL in use, which is the
 * spare one once chosen, followed by the game's short name and the request name.
 */
package com.s.core.common;

import android.content.Context;

import com.s.core.entity.SAppInfo;
import com.s.core.helper.SNetworkConfigHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings, read once from the asset SResources/config.json, and what the server and
 * the device tell it at run time.
 */
public final class SDataCenter {
    private static final String CONFIG = "SResources/config.json";
    private static SDataCenter instance;
    private Context context;
    private JSONObject config;
    private boolean debug;
    private String apiURL, spareApiURL;
    private SAppInfo appInfo;
    private boolean useSpareURL, netReportEnabled, showProtocolDialog;
    private String oaid, vaid, aaid, policyUrl, privacyUrl;

    private SDataCenter() {
    }

    public static SDataCenter getInstance() {
        if (instance == null) {
            instance = new SDataCenter();
        }
        return instance;
    }

    /**
     * Loads the settings, once, and the network choice kept from an earlier start.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // A later init keeps the first config but still refreshes the context and the stored
        // spare-URL choice.
        if (config == null) {
            config = loadConfig(context);
            // The opt getters give false or "" when a key is missing, so a missing api_url leaves
            // an empty base URL.
            debug = config.optBoolean("debug", false);
            apiURL = config.optString("api_url");
            spareApiURL = config.optString("spare_api_url");
            appInfo = new SAppInfo();
            appInfo.shortName = config.optString("short_name");
        }
        useSpareURL = SNetworkConfigHelper.getInstance(context).isUseSpareURL();
    }

    /**
     * Reads the whole asset into memory before parsing it. Any read or JSON error becomes an
     * IllegalStateException, so init throws instead of running with no settings.
     */
    private static JSONObject loadConfig(Context context) {
        try {
            InputStream input = context.getAssets().open(CONFIG);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
            input.close();
            return new JSONObject(output.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("未能读取 " + CONFIG, e);
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public String getApiURL() {
        return useSpareURL ? spareApiURL : apiURL;
    }

    /**
     * @return the URL of the server request of that name, for this game
     */
    public String getRequestURL(String name) {
        // No slash is put between the base URL and the short name, so api_url must end with one.
        // For example, "api/" + "g" + "/" + "event" gives "api/g/event".
        return getApiURL() + appInfo.shortName + "/" + name;
    }

    public SAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * @return the channel SDK's params object of the settings
     */
    public JSONObject getPlatformSDKParams(Context context) {
        // Gives null when the settings have no "sdk_params" object.
        return config.optJSONObject("sdk_params");
    }

    /**
     * The spare URL, once chosen, is kept for later starts until the server asks to clean it.
     */
    public void setUseSpareURL(boolean useSpareURL) {
        this.useSpareURL = useSpareURL;
        // Only true is saved. Passing false changes this run alone, and a saved true still applies
        // at the next init until SNetworkConfigHelper.clean removes it.
        if (useSpareURL) {
            SNetworkConfigHelper.getInstance(context).saveUseSpareURL();
        }
    }

    public boolean isNetReportEnabled() {
        return netReportEnabled;
    }

    public void setNetReportEnabled(boolean netReportEnabled) {
        this.netReportEnabled = netReportEnabled;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public boolean isShowProtocolDialog() {
        return showProtocolDialog;
    }

    public void setShowProtocolDialog(boolean showProtocolDialog) {
        this.showProtocolDialog = showProtocolDialog;
    }
}
