/*
 * Handles registration by SMS code. It sends the code either directly through onGetCode or after
 * the user types an image code, through onSendResult. It then registers with the code and the
 * password. Both send paths allow one send per 120 seconds for each action key and user, and
 * otherwise call startCountdown. onConfirm checks the input before posting the register request;
 * userName, the inputs, loadingHelper and showPasswordRow come from BasePasswordActivity.
 */
package com.example.stk;

import app.common.ImageOptionsHelper;
import app.listener.RegisterErrorListener;
import app.listener.RegisterSuccessListener;
import app.listener.SendSmsErrorListener;
import app.listener.SendSmsSuccessListener;
import app.listener.SendValidateCodeErrorListener;
import app.listener.SendValidateCodeSuccessListener;
import app.common.net.ApiRequest;
import app.common.net.ApiRequest2;
import app.common.helper.DisplayUtil;
import app.util.FileVerifier;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.bean.BaseKeyValue;
import com.tools.util.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送验证码
 */
public class UserCheckCodeActivity extends BasePasswordActivity {
	@Override
	public void initTitle(TextView topTitle) {
		topTitle.setText("欢迎注册云帆账号");
		findViewById(R.id.tv_msg_info).setVisibility(View.GONE);
		((TextView) findViewById(R.id.sure)).setText("注册并登录");
	}

	@Override
	public void onConfirm() {
		String answer = this.codeInput.getText().toString().trim();
		String pass = this.passwordInput.getText().toString().trim();

		// The code must be exactly 6 characters after trimming; an empty code fails the same
		// check.
		if (TextUtils.isEmpty(answer) || answer.length() != 6) {
			ToastUtil.show(activity, "请输入正确的验证码");
			return;
		}

		// The password is checked only when the password row is shown.
		if (showPasswordRow && ToolsUtil.isPasswordInvalid(activity, pass)) {
			return;
		}

		// A dialog is shown only when a helper exists and is not already showing, so repeated taps
		// do not stack dialogs.
		if (loadingHelper != null && !loadingHelper.isShowing()) {
			loadingHelper = loadingHelper.showLoading(activity, "正在注册", true, null);
			loadingHelper.setCanceledOnTouchOutside(true);
		}

		String tokenSource = new StringBuilder("MobileUserRegisterWithValidateCode20200615_")
				.append(userName).append("_SALT_PLACEHOLDER").toString();
		// The token is a digest of the user name placed between a fixed prefix and suffix, so it
		// differs for each mobile number.
		String token = FileVerifier.digest(tokenSource);

		Map<String, String> params = new HashMap<>();
		params.put("mobile", userName);
		params.put("password", pass);
		params.put("checkCode", answer);
		params.put("position", "");
		params.put("pushClient", "");
		params.put("pushToken", ToolsUtil.getDeviceId(activity));
		params.put("appVesion", ToolsUtil.getVersionName(activity));
		params.put("loginFrom", DisplayUtil.isPad(activity)?"14":"8");
		params.put("mobileMode", Build.MODEL);
		params.put("shengtikuName", "APP_NAME_PLACEHOLDER");
		params.put("token", token);
		// 日志中不输出密码
		Map<String, String> logParams = new HashMap<>(params);
		logParams.remove("password");
		ApiRequest.logRequest("接口", ApiUrls.REGISTER_URL, logParams, "通过验证码注册");
		// The success listener receives the password typed here.
		SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.REGISTER_URL, new RegisterSuccessListener(this, pass), new RegisterErrorListener(this)));
	}

	@Override
	public void onGetCode() {
		// 间隔达到120才允许重新发送
		if (PrefsUtil.getSecondsSinceSend(activity,  getActionKey(), userName) >= 120) {
			if (loadingHelper != null && !loadingHelper.isShowing()) {
				loadingHelper = loadingHelper.showLoading(activity, "正在发送短信验证码...", true, null);
				loadingHelper.setCanceledOnTouchOutside(true);
			}

			JSONObject params = DisplayUtil.toJson(
					new BaseKeyValue("msgCode", "GeneralRegValidateCodeWithYanZhengMa20200615"), new BaseKeyValue("mobile", userName)
			);
			// 发送短信验证码
			SCApplication.requestQueue.add(new ApiRequest2(Request.Method.POST, ApiUrls.SEND_MESSAGE_URL, params, new SendSmsSuccessListener(this), new SendSmsErrorListener(this)));
		} else {
			startCountdown(getActionKey());
		}
	}

	@Override
	public String getActionKey() {
		return "register";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSendResult(String result) {
		// An empty image-code answer stops here with a prompt and sends nothing.
		if (TextUtils.isEmpty(result)) {
			ToastUtil.show(activity, "请输入正确的答案");
			return;
		}

		// 间隔达到120才允许重新发送
		if (PrefsUtil.getSecondsSinceSend(activity,  getActionKey(), userName) >= 120) {

			if (loadingHelper != null && !loadingHelper.isShowing()) {
				loadingHelper = loadingHelper.showLoading(activity, "正在发送短信验证码...", true, null);
				loadingHelper.setCanceledOnTouchOutside(true);
			}

			// 生成参数
			String equipmentId = ToolsUtil.getDeviceId(activity);

			// 生成token
			StringBuilder tokenSource = new StringBuilder("GeneralRegValidateCodeWithYanZhengMa20200615_");
			tokenSource.append(userName).append("_").append(result).append("_");
			// This token also binds the typed code and the device id: prefix, user name, code and
			// device id are joined with underscores, followed by the suffix.
			String token = FileVerifier.digest(tokenSource.append(equipmentId).append("_SALT_PLACEHOLDER").toString());

			// 参数
			Map params = ImageOptionsHelper.mapOf("token", token);

			params.put("mobile", userName);
			params.put("yanzhengma", result);
			params.put("equipmentId", equipmentId);

			ApiRequest.logRequest("接口", ApiUrls.CAPTCHA_SEND_CODE_URL, params, "重新获取验证码");
			// 验证图片验证码
			SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.CAPTCHA_SEND_CODE_URL, new SendValidateCodeSuccessListener(this), new SendValidateCodeErrorListener(this)));
		} else {
			startCountdown(getActionKey());
		}
	}
}
