/*
 * Base class for channel platform adapters. At start-up it loads the channel SDK parameters and
 * runs the subclass SDK init. Once the device IDs arrive, it sends an init analytics request whose
 * response sets network reporting, spare URLs and the protocol dialog. Login and payment each take
 * two steps: the subclass or the game supplies credentials or an order, and request handlers
 * report back through the listener methods here. Between those steps the class holds session state
 * (user, role, pay info, login verify response) that clearTempData and release wipe. Every result
 * reaches the game as a numeric action code passed to the SIPlatformFinal module's _callback.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.s.core.analytics.SAnalytics;
import com.s.core.analytics.SAnalyticsListener;
import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.common.SMap;
import com.s.core.common.SUtils;
import com.s.core.entity.SAppInfo;
import com.s.core.helper.IDListener;
import com.s.core.helper.SDevicesHelper;
import com.s.core.helper.SNetworkConfigHelper;
import com.s.core.model.BaseResponse;
import com.s.core.model.ErrorInfo;
import com.s.core.model.UpdateInfo;
import com.s.core.module.ModuleManager;
import com.s.core.network.SRequestCacheManager;
import com.s.core.plugin.platform.SBasePluginPlatform;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.ui.SCertificateListener;
import com.s.core.ui.SCertificationDialog;
import com.s.core.resource.ResourceManager;
import com.s.plugin.platform.model.InitResponse;
import com.s.plugin.platform.model.OrderInfo;
import com.s.plugin.platform.model.PlatformError;
import com.s.plugin.platform.model.ProductInfo;
import com.s.plugin.platform.model.RoleInfo;
import com.s.plugin.platform.model.UserInfo;
import com.s.plugin.platform.request.SCreatePayOrderListener;
import com.s.plugin.platform.request.SLoginVerifyHandler;
import com.s.plugin.platform.request.SLoginVerifyListener;
import com.s.plugin.platform.request.SPayOrderHandler;
import com.sy.framework.SYSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply initSDK, doPay(OrderInfo) and doPlatformAntiAddiction, while the final methods
 * fix which action code each outcome is reported with.
 */
public abstract class SBasePlatform extends SBasePluginPlatform implements SIPlatformFinal,
		SLoginVerifyListener, SCreatePayOrderListener {

	/**
	 * Event type labels passed to SAnalytics.sendData: init at start-up, the others when a role is
	 * set, its level changes or its name changes.
	 */
	private static final String LABEL_INIT = "init";
	private static final String LABEL_ROLE = "role";
	private static final String LABEL_ROLE_LEVEL_UPGRADE = "gamelevelchange";
	private static final String LABEL_ROLE_NAME_CHANGED = "rolenamechange";
	/**
	 * Built in init as the API URL, then the app short name, then "/pay/", then the platform key;
	 * nothing in this class reads it afterwards.
	 */
	protected String callbackURL;
	protected ProductInfo payInfo;
	protected UserInfo user;
	protected RoleInfo roleInfo;
	protected InitResponse loginVerify;
	/**
	 * isInitSucceed is set by the init result methods; isDidCallLogin is read by doInitSDKSuccess
	 * to replay a login requested before init finished; nothing in this class sets
	 * isDidCallInitSDK or isDidCallLogin.
	 */
	protected boolean isDidCallInitSDK, isInitSucceed, isDidCallLogin;
	protected int hoverButtonLocation = 1;
	/**
	 * Read once when the object is built; in setRoleInfo it decides whether a validation error
	 * throws or only shows a toast.
	 */
	protected final boolean isDebug = SDataCenter.getInstance().isDebug();
	/**
	 * Set after the first 30000 login-verify error so that the next one is reported instead of
	 * retried; cleared by clearTempData.
	 */
	private boolean reLogin;
	protected JSONObject jsonSDKParams;

	@Override
	public void init(Activity activity) {
		super.init(activity);
		// The splash appears 1.5 s after init on the main looper, added on top of whatever content
		// the activity has by then.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				showSplash();
			}
		}, 1500);
		// 获取配置参数
		jsonSDKParams = SDataCenter.getInstance().getPlatformSDKParams(getActivity());
		// 支付回调URL
		callbackURL = SDataCenter.getInstance().getApiURL() + getAppInfo().shortName + "/pay/" + getPlatformKey();
		if (SDataCenter.getInstance().isDebug()) {
			SUtils.showToast(getActivity(), "现在正在使用调试模式");
		}
		// Runs after the params and callbackURL are set, so initSDK can read both.
		initSDK();
		// The IDs are stored in SDataCenter, then mHandler triggers sendInitRequest on its own
		// looper's thread, whichever thread the listener runs on.
		new SDevicesHelper(activity).getIDS(new IDListener() {
			@Override
			public void onResult(boolean isSupport, String oaid, String vaid, String aaid) {
				SDataCenter.getInstance().setOaid(oaid);
				SDataCenter.getInstance().setVaid(vaid);
				SDataCenter.getInstance().setAaid(aaid);
				mHandler.sendEmptyMessage(GET_UDID_SUCCESS);
			}
		});
		SRequestCacheManager.getInstance().init(getActivity());
		SRequestCacheManager.getInstance().startAll();
	}
	/**
	 * Message code for mHandler; as a compile-time constant it can serve as a case label even
	 * though it is declared after init.
	 */
	final private int GET_UDID_SUCCESS = 0;

	/**
	 * Bound to the looper of the thread that constructs this object, so sendInitRequest runs
	 * there.
	 */
	private Handler mHandler = new Handler(Looper.myLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_UDID_SUCCESS:
					sendInitRequest();
				break;
			}
		}
	} ;
	@Override
	public void setRoleInfo(Map<String, String> map) {
		super.setRoleInfo(map);
		// roleInfo is replaced before validation, so even invalid data is kept and used for the
		// role event below.
		roleInfo = map == null ? null : new RoleInfo(map);
		// Each failed check overwrites error, so only the last failing one is shown; an empty role
		// ID together with an empty zone name yields the zone name message.
		String error = null;
		// 验证必备参数
		if (getUser() == null) {
			error = "还未登录成功?";
		}
		if (map == null || roleInfo == null) {
			error = "角色信息为空";
		} else {
			if (roleInfo.roleId == null || roleInfo.roleId.length() <= 0) {
				error = "角色信息->角色ID为空";
			}
			if (roleInfo.roleName == null || roleInfo.roleName.length() <= 0) {
				error = "角色信息->角色名为空";
			}
			if (roleInfo.roleLevel <= 0) {
				error = "角色信息->角色等级小于或等于0";
			}
			if (roleInfo.roleVipLevel < 0) {
				error = "角色信息->角色VIP等级小于0";
			}
			if (roleInfo.zoneId == null || roleInfo.zoneId.length() <= 0) {
				error = "角色信息->区服ID为空";
			}
			if (roleInfo.zoneName == null || roleInfo.zoneName.length() <= 0) {
				error = "角色信息->区服名为空";
			}
			if (0.0f > roleInfo.balance) {
				error = "角色信息->用户游戏币余额不能小于0";
			}
			if (map.get("isNewRole") == null) {
				error = "角色信息->是否新角色为空";
			} else {
				// A non-numeric value makes parseInt throw NumberFormatException; only 0 and 1
				// pass.
				int isNewRole = Integer.parseInt(map.get("isNewRole"));
				if (isNewRole != 0 && 1 != isNewRole) {
					error = "角色信息->是否新角色只能传0或1";
				}
			}
		}
		// In debug the error throws and no event is sent; otherwise a toast is shown and the role
		// event still goes out.
		if (error != null) {
			if (isDebug) {
				throw new RuntimeException(error);
			} else {
				SUtils.showToast(getActivity(), error);
			}
		}
		// 发送自定义事件
		Map<String, String> eventInfo = new HashMap<String, String>();
		// Only level and isnew are added here; sendStatisticsData appends the role and user
		// fields.
		if (roleInfo != null) {
			eventInfo.put("level", roleInfo.roleLevel + "");
			eventInfo.put("isnew", roleInfo.isNewRole ? "1" : "0");
		}
		sendStatisticsData(LABEL_ROLE,eventInfo);
	}

	@Override
	public void onRoleLevelUpgrade(int roleLevel) {
		super.onRoleLevelUpgrade(roleLevel);
		// Keeps the cached role in step, so later events and pay orders carry the new level; with
		// no role set, only the event is sent.
		if (roleInfo != null) {
			roleInfo.roleLevel = roleLevel;
		}
		sendStatisticsData(LABEL_ROLE_LEVEL_UPGRADE,null);
	}

	@Override
	public void onRoleNameUpdate(String roleName) {
		super.onRoleNameUpdate(roleName);
		// Updates the cached role so later events and pay orders carry the new rolename.
		if (roleInfo != null) {
			roleInfo.roleName = roleName;
		}
		sendStatisticsData(LABEL_ROLE_NAME_CHANGED,null);
	}

	/**
	 * Default for channels without a user center of their own; a subclass that has one can
	 * override it.
	 */
	public boolean hasPlatformUserCenter() {
		return false;
	}

	@Override
	protected void release() {
		super.release();
		// Clearing the params makes getPlatformSDKParams reload them on their next use.
		jsonSDKParams = null;
		clearTempData();
	}

	@Override
	public final void setHoverButtonLocation(int locationValue) {
		super.setHoverButtonLocation(locationValue);
		this.hoverButtonLocation = locationValue;
	}

	protected abstract void initSDK();

	/**
	 * The handler gets this as its listener, so the outcome arrives in onLoginVerifySuccess or
	 * onLoginVerifyFailure.
	 */
	protected final void doLoginVerify(Map<String, String> map) {
		new SLoginVerifyHandler(getActivity(), map, this);
	}

	protected abstract void doPay(OrderInfo payOrder);

	protected abstract void doPlatformAntiAddiction();

	@Override
	public void onLoginVerifySuccess(InitResponse loginVerify) {
		this.loginVerify = loginVerify;
		// The user from the verify response becomes the session user that getUser, pay orders and
		// events read.
		user = loginVerify.userInfo;
		Map<String, String> map = user.toMap();
		map.put("isHoliday",loginVerify.isHoliday+"");
		// The raw SDK JSON is passed as extend only for the app whose short name equals the
		// literal checked below.
		if (loginVerify.sdkJson != null){
			SAppInfo info = SDataCenter.getInstance().getAppInfo();
			if (info.shortName.equals("dalsp")) {
				map.put("extend",loginVerify.sdkJson.toString());
			}
		}
		// Action 3 reports login success with the user map plus isHoliday.
		callback(3, map);
	}

	@Override
	public final void onLoginVerifyFailure(ErrorInfo error) {
		// Code 30000 gets one silent retry through doLogin; any other code is reported as action 4
		// at once.
		switch (error.code) {
		case 30000:
			// 第二次收到该错误码时不再重新登录
			if (reLogin) {
				SUtils.showToast(getActivity(), error.message);
				callback(4, error != null ? error.toMap() : null);
			} else {
				doLogin();
				reLogin = true;
			}
			break;
		default:
			callback(4, error != null ? error.toMap() : null);
			break;
		}

	}

	@Override
	public void onGameUpdate(UpdateInfo updateInfo) {
		// Action 12; a null update info is sent as a null map.
		callback(12, updateInfo != null ? updateInfo.toMap() : null);
	}

	@Override
	public final void onActivateCanceled() {
		// Cancelling activation is reported as a platform exit, action 9.
		doPlatformExit();
	}

	@Override
	public final void doPay(Map<String, String> map) {
		super.doPay(map);
		// Checks overwrite error in turn, so a missing role wins over all others because it is
		// checked last.
		payInfo = new ProductInfo(map);
		String error = null;
		// 验证支付必备参数
		if (map == null) {
			error = "支付信息为空";
		}
		if (getUser() == null) {
			error = "未登录状态不能支付";
		}
		if (0f >= payInfo.productPrice) {
			error = "支付信息中productPrice必须大于0";
		}
		if (payInfo.productCount <= 0) {
			error = "支付信息中productCount必须大于0";
		}
		if (payInfo.coinRate <= 0) {
			error = "支付信息中coinRate必须大于0";
		}
		if (roleInfo == null) {
			error = "角色信息为空，未调用setRoleInfo?";
		}
		if (error != null) {
			// Validation failures never reach the server; they are reported as action 8.
			doPayFailure(PlatformError.createPayError(error));
			return;
		}
		// 设置商品ID
		String productId = payInfo.productId;
		if (productId == null || productId.length() <= 0) {
			productId = getAppInfo().shortName + "_" + payInfo.productType + "_" + (payInfo.productPrice * payInfo.productCount);
			payInfo.productId = productId;
		}
		//设置商品名称
		String productName = payInfo.productName;
		if (productName == null || productName.length() <= 0) {
			// When no name is given, type 0 uses the total coins then the coin name (6 × 2 × rate
			// 10 gives 120 followed by coinName). Types 1 to 5 use the total price with a card
			// suffix and also replace coinName. Type 6 uses a fixed welfare label.
			switch (payInfo.productType) {
			case 0:// 游戏币
				payInfo.productName = payInfo.productPrice * payInfo.productCount * payInfo.coinRate + payInfo.coinName;
				break;
			case 1:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元月卡";
				payInfo.coinName = "月卡";
				break;
			case 2:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元周卡";
				payInfo.coinName = "周卡";
				break;
			case 3:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元季卡";
				payInfo.coinName = "季卡";
				break;
			case 4:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元年卡";
				payInfo.coinName = "年卡";
				break;
			case 5:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元终身卡";
				payInfo.coinName = "终身卡";
				break;
			case 6:
				payInfo.productName = "福利";
				payInfo.coinName = "福利";
			}
		}
		String productDesc = payInfo.productDesc;
		if (productDesc == null || productDesc.length() <= 0) {
			// Falls back to the localized buy string followed by the product name.
			payInfo.productDesc = ResourceManager.getInstance().getString("buy") + payInfo.productName;
		}
		// getCreatePayOrderParams can be overridden; the handler reports back to
		// onCreatePayOrderSuccess or onCreatePayOrderFailure.
		Map<String, String> postMap = getCreatePayOrderParams();
		new SPayOrderHandler(getActivity(), postMap, this);
	}

	protected Map<String, String> getCreatePayOrderParams() {
		// Only the session fields present at call time are added; a zone ID on the pay info takes
		// precedence over the role's zone, while the zone name always comes from the role.
		SMap<String, String> sMap = new SMap<String,String>();
		if (user != null) {
			sMap.put("uid", user.userId);
		}
		if (roleInfo != null) {
			String zoneId = payInfo.zoneId;
			if (zoneId == null || zoneId.length() <= 0) {
				zoneId = roleInfo.zoneId;
			}
			sMap.put("roleid", roleInfo.roleId);
			sMap.put("rolename", roleInfo.roleName);
			sMap.put("level", roleInfo.roleLevel + "");
			sMap.put("psid", zoneId);
			sMap.put("psname", roleInfo.zoneName);
		}
		if (payInfo != null) {
			// amount is price times count, so 6 and 2 give 12.
			sMap.put("amount", String.valueOf(payInfo.productPrice * payInfo.productCount));
			sMap.put("extinfo", payInfo.extendInfo);
			sMap.put("paytype", payInfo.productType + "");
			sMap.put("cp_sku", payInfo.productId);
		}
		return sMap.getMap();
	}

	@Override
	public final void onCreatePayOrderSuccess(OrderInfo payOrder) {
		// When the server asks for web pay, the platform SDK pay flow in doPay(OrderInfo) is
		// skipped.
		if (payOrder.useWebPay) {
			SUtils.openWebView(getActivity(), payOrder.webPayUrl);
		} else {
			doPay(payOrder);
		}
	}

	@Override
	public void onCreatePayOrderFailure(ErrorInfo error) {
		doPayFailure(error);
		// Code 30104 is first reported as a pay failure, then starts an anti-addiction query, so
		// the game also gets action 13 or the subclass flow runs.
		if (error.code == 30104) {
			doAntiAddictionQuery();
		}
	}

	@Override
	public void doAntiAddictionQuery() {
		super.doAntiAddictionQuery();
		// Without a login verify response nothing is reported. With anti-addiction off the result
		// is 2; with it on, a nonzero real-name status is reported as is, and otherwise the
		// certification dialog or the subclass flow decides.
		if (loginVerify != null) {
			if (1 == loginVerify.antiAddiction) {
				if (loginVerify.realNameStatus != 0) {
					doAntiAddictionQuerySuccess(loginVerify.realNameStatus);
				} else if (1 == loginVerify.showCertification) {
					// The dialog returns the status as a string, which is parsed to int, so a
					// non-numeric value throws.
					new SCertificationDialog(getActivity(), user.userId, new SCertificateListener() {
						@Override
						public void onSuccess(String realNameStatus) {
							doAntiAddictionQuerySuccess(Integer.parseInt(realNameStatus));
						}
					}).show();
				} else {
					doPlatformAntiAddiction();
				}
			} else {
				doAntiAddictionQuerySuccess(2);
			}
		}
	}

	protected final void doLoginFailure(ErrorInfo error) {
		callback(4, error != null ? error.toMap() : null);
	}

	/**
	 * Session state is cleared before action 5, so getUser returns null to the listener.
	 */
	protected final void doAccountSwitchLogoutSuccess() {
		clearTempData();
		callback(5, null);
	}

	protected final void doAccountSwitchFailure(ErrorInfo error) {
		callback(6, error != null ? error.toMap() : null);
	}

	protected final void doPaySuccess() {
		callback(7, null);
	}

	protected final void doPayFailure(ErrorInfo error) {
		callback(8, error != null ? error.toMap() : null);
	}

	protected final void doPlatformExit() {
		callback(9, null);
	}

	protected final void doGameExit() {
		callback(10, null);
	}

	protected final void doInitSDKSuccess() {
		// The flag is set before callback 1 so the listener sees init as succeeded; a login
		// requested before init is then replayed.
		isInitSucceed = true;
		callback(1, null);
		if (isDidCallLogin) {
			doLogin();
		}
	}

	protected final void doInitSDKFailure(ErrorInfo error) {
		isInitSucceed = false;
		callback(2, error != null ? error.toMap() : null);
	}

	protected final void doAntiAddictionQuerySuccess(int status) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("result", String.valueOf(status));
		callback(13, map);
	}

	protected final void doAntiAddictionQueryFailure(ErrorInfo error) {
		callback(14, error != null ? error.toMap() : null);
	}

	/**
	 * Action 100 carries funcName plus the given entries; an entry named funcName in map
	 * overwrites it because putAll runs afterwards.
	 */
	protected final void doCallPlatformFuncCallback(String funcName, Map<String, String> map) {
		Map<String, String> retMapString = new HashMap<String, String>();
		retMapString.put("funcName", funcName);
		if (map != null && map.size() > 0) {
			retMapString.putAll(map);
		}
		callback(100, retMapString);
	}


	// 发送初始化请求
	private void sendInitRequest() {
		SAnalytics.sendData(getActivity(), LABEL_INIT, null, new SAnalyticsListener() {
			@Override
			public void onSuccess(BaseResponse result) {
				// Only a successful response with data changes settings; each flag is an int where
				// 1 means on and a missing key counts as 0.
				if (result.code == 0 && result.data != null) {
					boolean isCleanNetConfigHistory = result.data.optInt("clean_history_request", 0) == 1;
					SDataCenter.getInstance().setNetReportEnabled(result.data.optInt("network_report_enable", 0) == 1);
					SDataCenter.getInstance().setUseSpareURL(result.data.optInt("use_spare_url", 0) == 1);
					if (isCleanNetConfigHistory) { // 清除网络配置缓存数据
						SNetworkConfigHelper.getInstance(getActivity()).clean();
					}
					// 网络上报
					if (SDataCenter.getInstance().isNetReportEnabled()) {
						SYSDK.getInstance().reportNetworkData(SDataCenter.getInstance().getApiURL());
					}

					String userProtocolUrl = result.data.optString("user_protocol_url","");
					String privacyUrl = result.data.optString("privacy_url","");
					// Both URLs must be non-empty before either is stored and the protocol dialog
					// is enabled.
					if (userProtocolUrl.length()>0 && privacyUrl.length()>0) {
						SDataCenter.getInstance().setPolicyUrl(privacyUrl);
						SDataCenter.getInstance().setPrivacyUrl(userProtocolUrl);
						SDataCenter.getInstance().setShowProtocolDialog(true);
					}

				}
			}
		});
	}


	// 发送统计数据
	private void sendStatisticsData(String type, Map<String, String> map) {
		// The role and user fields are put after the caller's entries.
		SMap<String, String> postMap = new SMap<String, String>(map);
		// 角色信息
		if (roleInfo != null) {
			postMap.put("roleid", roleInfo.roleId);
			postMap.put("rolename", roleInfo.roleName);
			postMap.put("psid", roleInfo.zoneId);
			postMap.put("psname", roleInfo.zoneName);
			postMap.put("rolelevel", String.valueOf(roleInfo.roleLevel));
		}
		// 用户信息
		if (user != null) {
			postMap.put("uid", user.userId);
			postMap.put("puid", user.platformUserId);
		}
        SAnalytics.sendData(getActivity(), type, postMap.getMap());
	}

	protected final SAppInfo getAppInfo() {
		return SDataCenter.getInstance().getAppInfo();
	}

	/**
	 * Returns user.toMap(), or null when no one is logged in; setRoleInfo and doPay use it as
	 * their logged-in test.
	 */
	public final Map<String, String> getUser() {
		return user != null ? user.toMap() : null;
	}

	/**
	 * Resets the session, including the 30000 retry flag, so the next login gets its one retry
	 * again.
	 */
	protected void clearTempData() {
		loginVerify = null;
		user = null;
		roleInfo = null;
		payInfo = null;
		reLogin = false;
	}

	/**
	 * Every result goes through the registered SIPlatformFinal module, and the action code tells
	 * which event it is.
	 */
	private void callback(int action, Map<String, String> map) {
		ModuleManager.getInstance().findModule(SIPlatformFinal.class)._callback(action, map);
	}

	private void showSplash() {
		InputStream input = null;
		Bitmap bmp = null;
		try {
			// A missing asset only logs a warning, and no splash is shown.
			input = getActivity().getAssets().open("SResources/splash.png");
		} catch (IOException e) {
			SLog.w("未放置闪屏图片");
		}
		if (input != null) {
			bmp = BitmapFactory.decodeStream(input);
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			final ImageView imageView = new ImageView(getActivity());
			imageView.setImageBitmap(bmp);
			// The image is layered over existing content with the window's attributes as layout
			// params; after 2 s it is hidden, not removed.
			getActivity().addContentView(imageView, getActivity().getWindow().getAttributes());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imageView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	protected JSONObject getPlatformSDKParams() {
		// Reloads lazily after release has cleared it.
		if (jsonSDKParams == null) {
			jsonSDKParams = SDataCenter.getInstance().getPlatformSDKParams(getActivity());
		}
		return jsonSDKParams;
	}

	/**
	 * 获取子类的自定义请求参数
	 */
	public Map<String,String> getCustomRequestParams(){
		return null;
	}

	/**
	 * Final entry point; channels change the exit behaviour by overriding exitPrompt.
	 */
	protected final void onExit() {
		exitPrompt();
	}

	/**
	 * Without a prompt of the channel's own the game asks the player by itself.
	 */
	protected void exitPrompt() {
		doGameExit();
	}

	/**
	 * Dialog 2 is the exit confirmation: confirming reports the platform exit, cancelling only
	 * closes it.
	 */
	protected void showDialog(int dialogId) {
		if (dialogId != 2) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确定退出游戏吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doPlatformExit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void showFreePayAlert(final String freePayCount) {
		// Posted to the main looper after 1.5 s, so a caller on any thread gets the dialog built
		// on the UI thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示");
				builder.setMessage("您的免费充值剩余" + freePayCount + "次");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		}, 1500);
	}
}
