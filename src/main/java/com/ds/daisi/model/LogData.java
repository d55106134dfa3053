/*
 * Holds a usage-log payload and sends it to the log server. The payload is a log type plus app
 * version, app id, machine code, free flag and used time. sendLog turns the whole object into JSON
 * with Gson, so the field names LogType and Data, and the field names inside Data, become the JSON
 * keys. The resulting string is sent in the data query parameter of a GET request. The shared
 * instance from getInstance keeps the Data built from the first Context passed to it, and callers
 * change values through the setters before sending.
 */
package com.ds.daisi.model;

import android.content.Context;

import com.ds.daisi.R;
import com.ds.daisi.log.CommonLog;
import com.ds.daisi.net.URL.URLConstant;
import com.ds.daisi.net.xutils.XUtilsHttpClient;
import com.ds.daisi.util.UniqIdUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * model类，服务器接口使用的数据结构,发送日志获取log对象类
 * 
 */
public class LogData {
	/** JSON字符串标识，所有向服务器请求的JSON字符串的base标识都是data */
	private static final String DATA = "data";
	/** 调用getInstance()方法的时候可以创建一个LogData对象 */
	private static LogData logData = null;

	/** 发送的数据的类型 3 表示发送使用时间等 */
	private String LogType = "3";

	/** model类内的内部类，用于保存发送数据 */
	private Data Data;
	/**
	 * 构造方法，传入Context
	 * 
	 * @param contexxt
	 *            上下文环境，一般传入Activity的实例
	 */
	public LogData(Context contexxt) {
		// Data reads its values from the Context right away, so a LogData is fully filled in as
		// soon as it is constructed.
		Data = new Data(contexxt);
	}

	public static LogData getInstance(Context context) {
		// The Context is used only on the first call; later calls return the same object no matter
		// which Context they pass.
		if (logData == null) {
			logData = new LogData(context);
		}
		return logData;
	}

	/**
	 * 返回发送的数据的类型
	 * 
	 * @return
	 */
	public String getLogType() {
		return LogType;
	}

	/**
	 * 设置发送的数据的类型
	 * 
	 * @param logType
	 */
	public void setLogType(String logType) {
		LogType = logType;
	}

	/**
	 * 返回包含本次发送的LOG使用时间的Data
	 * 
	 * @return
	 */
	public Data getData() {
		return Data;
	}

	/**
	 * 传入Data数据，用于发送
	 * 
	 * @param data
	 */
	public void setData(Data data) {
		Data = data;
	}

	/**
	 * 发送log日志
	 * 
	 * @param context
	 *            整个项目的上下文环境，一般传入Activity或者ApplicationContext的实例
	 * @param callback
	 *            XUtils中的回调函数
	 */
	public void sendLog(Context context, RequestCallBack callback) {
		final CommonLog commonLog = new CommonLog();
		Gson gson = new GsonBuilder().create();
		// Gson skips static fields, so DATA and logData are left out and only LogType and Data
		// appear, e.g. {"LogType":"3","Data":{"AppVersion":...,"IsFree":"0","UsedTime":"0"}} for a
		// fresh object.
		String dataString = gson.toJson(this);
		commonLog.e("dataString>>>>" + dataString);
		HttpUtils httpUtils = XUtilsHttpClient.getInstence(context);

		RequestParams params = new RequestParams();
		// The entire JSON text becomes the value of one query parameter named data, not one
		// parameter per field.
		params.addQueryStringParameter(DATA, dataString);
		httpUtils.send(HttpRequest.HttpMethod.GET, URLConstant.LOGURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						commonLog.e("访问成功");
						// The caller's callback may be null; the request is still sent, and its
						// outcome is only logged.
						if (callback != null) callback.onSuccess(response);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						commonLog.e("url" + URLConstant.LOGURL);
						// Both the exception message and the library's message text are logged
						// before being passed on.
						commonLog.e("访问失败" + error.getMessage() + msg);
						if (callback != null) callback.onFailure(error, msg);
					}
				});
	}

	/**
	 * The class is static, so it holds no reference to the enclosing LogData and serialises as a
	 * plain nested object.
	 */
	public static class Data {
		/** 版本号 */
		private String AppVersion;
		/** AppID */
		private String AppID;
		/** 机器码 */
		private String MachineCode;
		/** 发送LOG的时候都是0 */
		private String IsFree;
		/** 本次使用时间 */
		private String UsedTime;

		/**
		 * 构造方法，传入Context
		 * 
		 * @param context
		 *            整个项目的上下文环境，一般传入Activity或者ApplicationContext的实例
		 */
		public Data(Context context) {
			AppVersion = context.getString(R.string.pay_vsersion);
			AppID = context.getString(R.string.pay_appid);
			// The machine code is taken from UniqIdUtil for the current device.
			MachineCode = UniqIdUtil.getUniqId(context);
			IsFree = "0";
			// IsFree and UsedTime are kept as strings, so they serialise as quoted "0" rather than
			// the number 0.
			UsedTime = "0";
		}

		/**
		 * 返回app版本号
		 * 
		 * @return
		 */
		public String getAppVersion() {
			return AppVersion;
		}

		/**
		 * 传入app版本号
		 * 
		 * @param appVersion
		 */
		public void setAppVersion(String appVersion) {
			AppVersion = appVersion;
		}

		/**
		 * 返回AppID
		 * 
		 * @return
		 */
		public String getAppID() {
			return AppID;
		}

		/**
		 * 设置AppID
		 * 
		 * @param appID
		 */
		public void setAppID(String appID) {
			AppID = appID;
		}

		/**
		 * 返回机器码
		 * 
		 * @return
		 */
		public String getMachineCode() {
			return MachineCode;
		}

		/**
		 * 设置机器码
		 * 
		 * @param machineCode
		 */
		public void setMachineCode(String machineCode) {
			MachineCode = machineCode;
		}

		/**
		 * 返回当前的软件收费状况
		 * 
		 * @return
		 */
		public String getIsFree() {
			return IsFree;
		}

		/**
		 * 设置软件收费状况
		 * 
		 * @param isFree
		 */
		public void setIsFree(String isFree) {
			IsFree = isFree;
		}

		/**
		 * 返回本次使用时间
		 * 
		 * @return
		 */
		public String getUsedTime() {
			return UsedTime;
		}

		/**
		 * 设置本次使用时间
		 * 
		 * @param usedTime
		 */
		public void setUsedTime(String usedTime) {
			UsedTime = usedTime;
		}
	}
}
