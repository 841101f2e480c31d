/*
 * Each constant's code and message are read at run time from its @C annotation through MsgCode,
 * looked up by constant name. MsgUtils.getMessage then turns, for example,
 * Server.PARAM_CRC_VERIFY_FAILURE into "[0403]CRC校验失败". The codes are plain strings, so nothing
 * checks that they are unique across the enums; the values shown are all distinct.
 */
package com.evvonex.cems.common.validator;

import com.evvonex.cems.common.validator.api.C;
import com.evvonex.cems.common.validator.api.MsgCode;

/**
 * Codes of reply descriptions ("[code]msg"). Four digits; the first two give the group:
 * 00 general, 01 client, 04 request parameters and packing, 05 login, 06 service resources,
 * 09 other. 0403 is also the CRC failure result of BaseEncryptDecryptUtils.
 */
public final class RespCode {

	private RespCode() {
	}

	public enum General implements MsgCode {
		@C(value = "0000", msg = "成功")
		SUCCESS,
		@C(value = "0001", msg = "失败")
		FAILURE,
		@C(value = "0002", msg = "未知错误")
		UNKNOWN
	}

	public enum Client implements MsgCode {
		@C(value = "0101", msg = "服务区域变更")
		ERROR_AREA,
		@C(value = "0102", msg = "无效请求")
		ILLEGAL_REQUEST
	}

	public enum Server implements MsgCode {
		@C(value = "0401", msg = "参数maxCode不合法")
		PARAM_MAX_CODE_ILLEGAL,
		@C(value = "0402", msg = "参数minCode不合法")
		PARAM_MIN_CODE_ILLEGAL,
		/**
		 * Equal to the CRC failure result string of BaseEncryptDecryptUtils, so changing either
		 * one alone makes the two disagree.
		 */
		@C(value = "0403", msg = "CRC校验失败")
		PARAM_CRC_VERIFY_FAILURE,
		@C(value = "0404", msg = "参数data为空")
		PARAM_DATA_IS_NULL,
		@C(value = "0405", msg = "参数key、flag或会话为空")
		PARAM_KEY_FLAG_DATA_IS_NULL,
		@C(value = "0406", msg = "数据解密失败")
		PARAM_DATA_DECRYPT_FAILURE,
		@C(value = "0407", msg = "数据解压失败")
		PARAM_DATA_UNCOMPRESS_FAILURE,
		@C(value = "0408", msg = "数据加解密失败")
		PARAM_DATA_ENCRYPT_DECRYPT_FAILURE,
		@C(value = "0409", msg = "请求参数为空")
		PARAM_REQUEST_IS_NULL,
		@C(value = "0410", msg = "请求参数不合法")
		PARAM_REQUEST_ILLEGAL,
		@C(value = "0411", msg = "登录参数为空")
		LOGIN_ERROR_PARAM_IS_NULL,
		@C(value = "0412", msg = "登录页面参数有误")
		LOGIN_ERROR_PAGE_PARAM_ERROR,
		@C(value = "0413", msg = "SDK返回参数为空")
		SDK_PARAM_IS_NULL,
		@C(value = "0501", msg = "用户不存在")
		LOGIN_ERROR_USER_NOT_EXIST,
		@C(value = "0502", msg = "登录验证不通过")
		LOGIN_ERROR_VERIFY_FAIL,
		@C(value = "0503", msg = "账号已被锁定")
		ACCOUNT_LOCKED,
		@C(value = "0504", msg = "登录超限")
		DEVICE_LOGIN_OVERRUN,
		@C(value = "0505", msg = "用户不在线")
		USER_NOT_ONLINE,
		@C(value = "0506", msg = "统一认证校验失败")
		LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL,
		@C(value = "0507", msg = "连接统一认证失败")
		HTTP_CONN_UNIFIED_AUTHENTICATION_FAIL,
		@C(value = "0601", msg = "服务节点不可用")
		SERVICE_NODE_NOT_AVAILABLE,
		@C(value = "0602", msg = "文件访问失败")
		FILE_ACCESS_FAIL
	}

	/**
	 * Group 09 defines only the cache query failure.
	 */
	public enum Other implements MsgCode {
		@C(value = "0901", msg = "缓存查询失败")
		REDIS_SELECT_FAIL
	}
}
