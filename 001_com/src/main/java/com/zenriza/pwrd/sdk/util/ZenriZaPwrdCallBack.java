/*
 * Groups, as nested interfaces, the listeners the SDK reports results through: init, login,
 * payment, permissions, avatar, announcements, versions, web requests and orders. The class holds
 * no state and serves only as a namespace. Several interfaces extend BaseCallBack, so
 * implementations of those also take on its methods.
 */
package com.zenriza.pwrd.sdk.util;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;

import java.util.ArrayList;
import java.util.Map;

/**
 * 创建回调接口
 */
public final class ZenriZaPwrdCallBack {

	/**
	 * 创建初始化方法的回调接口
	 */
	public interface ZenriZaPwrdInitCallBack {
		void success();

		void fail(int code);
	}

	/**
	 * 创建Sku参数的回调接口
	 */
	public interface ZenriZaPwrdPaySkuCallBack {

		void onSuccess(ArrayList<SkuDetails> mDatas);

		void onFail();
	}

	/**
	 * 创建登录接口的回调
	 */
	public interface ZenriZaPwrdLoginCallBack {

		/**
		 * The receiver calls fastLoginSuccess or fastLoginFail from accessSuccess, depending on
		 * whether playid is set.
		 */
		void fastLoginSuccess();

		void fastLoginFail();

		void fastLoginCancle();
	}


	/**
	 * 创建游戏账号登录的回调
	 */
	public interface ZenriZaPwrdGameSdkLogin {

		void result(GoogleSignInAccount account);

		void fail(String e);
	}

	/**
	 * 创建支付结果的回调
	 */
	public interface ZenriZaPwrdPayCallBack {

		/**
		 * The receiver calls paySuccess for type 10009, parError for 10010 and payCancel for
		 * 10013.
		 */
		void paySuccess();

		void parError();

		void payCancel();
	}

	/**
	 * 创建游戏来源回调
	 */
	public interface ZenriZaPwrdSourceCallBack {

		void result(Map<String, String> map);

	}

	/**
	 * 创建登录和支付结果的回调
	 */
	public interface ZenriZaPwrdInterfaceCallBack {

		/**
		 * Has no cancel method, so the receiver reports both pay failure (10010) and pay cancel
		 * (10013) through parError.
		 */
		void fastLoginSuccess();

		void fastLoginFail();

		void paySuccess();

		void parError();
	}

	/**
	 * 创建登出的回调
	 */
	public interface ZenriZaPwrdInterfaceLoginOutCallBack {

		void loginOut();
	}

	/**
	 * 创建支付结果的回调
	 */
	public interface ZenriZaPwrdInterfacePayCallBack extends BaseCallBack{

		/**
		 * Payment results here carry a message on success and an int code on failure, unlike the
		 * no-argument pay callbacks above.
		 */
		void paySuccess(String msg);

		void payFail(int code);
	}

	/**
	 * 创建权限申请的回调
	 */
	public interface ZenriZaPwrdInterfacePermissionCallBack {

		void success();
	}

	/**
	 * 创建单个权限申请的回调
	 */
	public interface ZenriZaPwrdSinglePermissionCallBack {

		void success();

		void fail(boolean isFirst);
	}

	/**
	 * 创建获取头像的回调
	 */
	public interface ZenriZaPwrdgetAvatarCallBack {

		void getSuccess(String re);

		void getError();
	}

	/**
	 * 创建公告的回调
	 */
	public interface ZenriZaPwrdInterfaceAnnounceCallBack {

		void result(Response re);

	}

	/**
	 * 创建版本信息的回调
	 */
	public interface ZenriZaPwrdInterfaceVersionCallBack extends BaseCallBack{

		void result(Response re);

	}

	/**
	 * 创建网页请求的回调
	 */
	public interface ZENRIZAPwrdWebRequestCallBack extends BaseCallBack{

		void result(String re);

	}

	/**
	 * 创建Au请求的回调
	 */
	public interface ZenriZaPwrdAuCallBack extends BaseCallBack {

		void result(Response re);

	}

	/**
	 * 创建订单的回调
	 */
	public interface ZenriZaPwrdInterfaceOrderCallBack extends BaseCallBack{

		void result(Response re);

	}

}
