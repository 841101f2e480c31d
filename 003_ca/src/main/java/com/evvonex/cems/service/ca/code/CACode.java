/*
 * Defines the error and status codes of the CA (authentication) service as enum constants, each
 * tagged through the @C annotation with a three-digit code string and a Chinese message. Constants
 * are grouped by the code's leading digit: login and password checks (0xx and 1xx), cache
 * operations (2xx), third-party calls (3xx), database work (4xx), a lone 501, and miscellaneous
 * failures (8xx). The enum declares no fields or methods of its own, so the code and text exist
 * only in the annotations, and anything MsgCode needs must come from default methods or from what
 * every enum inherits. Because Java assigns ordinal() by declaration order, a constant's ordinal
 * and its @C code differ beyond the first block: USER_VALIDATE_FAIL is the 28th constant (ordinal
 * 27) but carries "101". Anything that maps a code string back to a constant must therefore read
 * the annotation rather than the position. Inserting constants mid-list shifts every later ordinal
 * but leaves the code strings unchanged.
 */
package com.evvonex.cems.service.ca.code;

import com.evvonex.cems.common.validator.api.C;
import com.evvonex.cems.common.validator.api.MsgCode;

/**
 * CA code
 */
public enum CACode implements MsgCode {

    /**
     * First of the 0xx login codes; its message only says the input came from a client of the
     * login interface, so the exact failing parameter must come from the caller's context.
     */
    @C(value = "001", msg = "认证服务用户登录接口客户端传入")
    USER_PARAM_NULL_FAIL,

    @C(value = "002", msg = "第三方系统返回结果信息")
    THIRD_RESULT_MESSAGE,

    /**
     * Reports an empty account and password at login; code 108 (CA_LOGIN_PARAM_NULL) carries
     * almost the same text, so callers must pick the constant explicitly, since the message does
     * not distinguish them.
     */
    @C(value = "003", msg = "用户登录接口 客户端传入account和password为空")
    USER_LOGIN_PARAM_NULL,

    @C(value = "004", msg = "CA服务 本地用户登录接口  验证不通过!用户密码错误")
    CA_LOGIN_PASSWORD_FAIL,

    /**
     * Same message as 026 (USER_DISABLE), "user authentication disabled"; the two remain distinct
     * codes despite identical text.
     */
    @C(value = "005", msg = "用户认证已禁用")
    USER_NO_USE,

    /**
     * Message text is identical to 011 (LOGIN_PARAM_ERROR), a login failure caused by wrong client
     * parameters.
     */
    @C(value = "006", msg = "登录失败客户端传入参数错误")
    LOGIN_PARAM_FAIL,

    /**
     * Signals that the stored password is still the initial one and must be changed; 024
     * (PASSWORD_ORGINAL) says the same with the account name appended in parentheses.
     */
    @C(value = "007", msg = "密码为原始密码 请进行修改账户")
    ORIGAL_PASSWORD,

    /**
     * Signals an expired password requiring a change; its counterpart with the account marker is
     * 025.
     */
    @C(value = "008", msg = "密码已经过期 请进行修改账户")
    ORIGAL_PASSWORD_EXPRESS,

    @C(value = "009", msg = "设备登录失败")
    DEVICE_LOGIN_FAIL,

    @C(value = "010", msg = "认证服务设备登出接口 客户端传入devOnlyID为空")
    DEVICE_LOGIN_OUT_DEVONLYID_FAIL,

    @C(value = "011", msg = "登录失败客户端传入参数错误")
    LOGIN_PARAM_ERROR,

    @C(value = "012", msg = "用户密码修改密码失败!请求入参不符合规范!")
    PARAM_NO_MATCH,

    @C(value = "013", msg = "用户密码修改密码失败!不存在此用户!")
    NO_EXITS_USER,

    @C(value = "014", msg = "用户数据库密码为新密码和旧密码不一致")
    USER_PASSWORD_NEW_OLD,

    @C(value = "015", msg = "用户密码修改密码失败!原有密码校验不通过")
    UPDATE_PASSWORD_FAIL,

    @C(value = "016", msg = "修改密码失败,账号被锁定,请等待自动解锁")
    ACCOUNT_LOCK_WAIT_RELASE,

    @C(value = "017", msg = "用户修改密码失败，新密码规则校验不通过!")
    NEW_PASSWORD_VALIDATE_NO_PASS,

    /**
     * Rejects reuse of recent history passwords; the message text contains the literal marker
     * (checkNum), which stays in the stored string exactly as written.
     */
    @C(value = "018", msg = "用户修改密码失败，不能使用最近(checkNum)次历史密码作为新密码")
    HISTORY_OLD_PASSWORD_USE_NEW,

    @C(value = "019", msg = "用户不存在(account)")
    USER_NOT_EXISTS,

    @C(value = "020", msg = "在线服务用户登出失败 ,输入userDevId为空!")
    USER_OUT_FAIL_USERDEVID_NULL,

    @C(value = "021", msg = "认证服务 用户登出接口 客户端传入devOnlyId为空!")
    CA_LOGIN_OUT_PARAM_DEVONLYID_NULL,

    @C(value = "022", msg = "CA服务 本地用户登录接口  验证不通过!用户登录密码(encryptUserPassword)")
    CA_ENCRYPT_PASSWORD,

    @C(value = "023", msg = "密码不符合规则请修改密码(curUserAccount)")
    NO_RULE_PASSWORD,

    @C(value = "024", msg = "密码为原始密码请进行修改账户(curUserAccount)")
    PASSWORD_ORGINAL,

    @C(value = "025", msg = "密码已经过期请进行修改账户为(curUserAccount)")
    PASSWORD__EXPRESS_UPDATE_ACCOUNT,

    @C(value = "026", msg = "用户认证已禁用")
    USER_DISABLE,

    @C(value = "027", msg = "不支持该认证方式")
    NO_SUPPORT_CA,

    /**
     * Start of the 1xx range, which continues the login checks (device binding, cache lookups,
     * Ukey serial numbers and password rules) after 027; no constants use 028 through 100.
     */
    @C(value = "101", msg = "校验用户信息 不满足user_device校验")
    USER_VALIDATE_FAIL,

    @C(value = "102", msg = "CA服务-管理员登录接口-验证不通过")
    MANAGER_LOGIN_VALIDATE_FAIL,

    @C(value = "103", msg = "用户不存在或未经审核,去数据库再经行查询")
    USER_NOT_EXITS_FAIL,

    @C(value = "104", msg = "调用第三方系统返回参数为空")
    THIRD_PART_NULL,

    @C(value = "105", msg = "调用同步方法返回数据为空")
    USE_SAME_METHOD_NULL,

    @C(value = "106", msg = "【】设备用户 userid 不存在于UserCache")
    DEVICE_USERID_NO_EXITS_CACHE,

    @C(value = "107", msg = "不满足user_device校验")
    USER_DEVICE_VALIDATE,

    @C(value = "108", msg = "认证服务 用户登录接口 客户端传入account和password为空")
    CA_LOGIN_PARAM_NULL,

    @C(value = "109", msg = "CA服务 本地用户登录接口  验证不通过!用户登录密码错误")
    CA_LOGIN_PASSWORD_ERROR,

    @C(value = "110", msg = "认证服务 用户登录接口 客户端传入account和serialNumber为空")
    CA_LOGIN_ACCOUT_NUMBER_NULL,

    @C(value = "111", msg = "CA服务 Ukey登录接口  验证不通过!请查看用户登录序列号")
    CA_LOGIN_SEARCH_NUMBER,

    @C(value = "112", msg = "设备校验失败")
    DEVICE_CHECK_FAIL,

    /**
     * Code 113 reports that password complexity checking is off and the check succeeded, so not
     * every constant here describes a failure.
     */
    @C(value = "113", msg = "密码复杂度校验未启用，密码校验成功")
    PASSWORD_CHECK_SUCCESS,

    /**
     * Codes 114 through 120 name the individual password-rule failures (length, letters, lower
     * case, upper case, digits, special characters) raised against an existing password.
     */
    @C(value = "114", msg = "密码长度校验不通过")
    PASSWORD_LENGTH_NO_PASS,

    @C(value = "115", msg = "密码规则长度不够")
    PASSWORD_RULE_NO_USE,

    @C(value = "116", msg = "密码必须包含字母")
    PASSWORD_CONTAIN_LETTER,

    @C(value = "117", msg = "密码必须包含小写字母")
    PASSWORD_CONTAIN_SMALL_LETTER,

    @C(value = "118", msg = "密码必须包含大写字母")
    PASSWORD_CONTAIN_BIG_LETTER,

    @C(value = "119", msg = "密码必须包含数字")
    PASSWORD_CONTAIN_NUMBER,

    @C(value = "120", msg = "密码必须包含特殊字符")
    PASSWORD_CONTAIN_SPECIAL_CHARACTER,

    @C(value = "121", msg = "通过账户查询历史密码表数据为空该过期时间校验跳过账户为(account)")
    HISTORY_TABLE_CHECK_ACCOUNT,

    @C(value = "122", msg = "密码长度小于(password_minLength)或者规则为空")
    PASSWORD_MIN_LENGTH,

    /**
     * The minimum of 5 for rule length lives only in this message text; changing the rule
     * elsewhere will not update it.
     */
    @C(value = "123", msg = "规则长度小于5或者规则为空")
    RULE_NULL_OR_SMALL,

    /**
     * Codes 124 through 128 mirror 116 through 120 for the new password in a change request, each
     * message prefixed with "new password check failed".
     */
    @C(value = "124", msg = "新密码校验失败，密码必须包含字母")
    NEW_PASSWORD_HAVE_LETTER,

    @C(value = "125", msg = "新密码校验失败，密码必须包含小写字母")
    NEW_PASSWORD_CHECK_FAIL,

    @C(value = "126", msg = "新密码校验失败，密码必须包含大写字母")
    NEW_PASSWORD_CONTAIN_BIG_LETTER,

    @C(value = "127", msg = "新密码校验失败，密码必须包含数字")
    NEW_PASSWORD_CONTAIN_NUMBER,

    @C(value = "128", msg = "新密码校验失败，密码必须包含特殊字符")
    NEW_PASSWORD_SPECAIL_CHARACTER,

    /**
     * Same text as 021 (CA_LOGIN_OUT_PARAM_DEVONLYID_NULL), an empty devOnlyId at user logout,
     * under a different code.
     */
    @C(value = "129", msg = "认证服务 用户登出接口 客户端传入devOnlyId为空!")
    CA_LOGIN_OUT_PARAM_DEONLYID_NULL,

    @C(value = "130", msg = "认证服务 用户登出接口 客户端传入账号为空!")
    CA_LOGIN_OUT_PARAM_ACCOUNT_NULL,

    /**
     * Although the constant name says logout, its message describes the login interface receiving
     * an empty account and serialNumber, like code 110.
     */
    @C(value = "131", msg = "认证服务 用户登录接口 客户端传入account和serialNumber为空!")
    CA_LOGIN_OUT_PARAM_ACCOUNT_NUMBER_NULL,

    @C(value = "132", msg = "CA服务 Ukey登录接口  验证不通过!用户登录序列号为(curserialNumber)")
    CA_UKEY_LOGIN_NO_PASS,

    @C(value = "133", msg = "该用户不存在(account)")
    USER_NOT_EXITS,

    /**********************  缓存   **************************/
    @C(value = "200", msg = "缓存系统错误")
    CACEH_SYSTEM_FAIL,

    /**
     * The 2xx block covers cache-layer failures; most messages name the empty or invalid input in
     * square brackets, such as userDevId, devOnlyId, sessionId or invalidTime.
     */
    @C(value = "201", msg = "从缓存中删除用户在线情况信息失败[用户登录设备在线Key：userDevId为空]")
    DELETE_USER_NULL_FAIL,

    @C(value = "202", msg = "从缓存中删除设备在线信息失败[需要删除的设备在线信息输入值devOnlyId为空]")
    DELETE_ONLINE_NULL_FAIL,

    @C(value = "203", msg = "从缓存中查询用户在线信息失败[输入 userOnlyId为空]")
    SEARCH_ONLINE_FAIL,

    @C(value = "204", msg = "根据map更新设备在线信息到缓存失败[需要更新的属性名及属性值为空]")
    MAP_ONLINE_NULL_FAIL,

    @C(value = "205", msg = "根据map更新设备在线信息到缓存失败[设备devOnlyId为空]")
    MAP_ONLINE_UPDATE_NULL_FAIL,

    /**
     * Invalid expiry invalidTime also has separate codes for saving device online info (250) and
     * session keys (254), so choose by the operation that failed.
     */
    @C(value = "206", msg = "根据map更新设备在线信息到缓存失败[过期时间invalidTime不正确]")
    MAP_ONLINE_UPDATE_FAIL,

    @C(value = "207", msg = "缓存queryDeviceByDevOnlyId发生异常")
    RESULT_GET_DEVICE_FAIL,

    @C(value = "208", msg = "缓存删除设备失败")
    DELETE_DEVICE_FAIL,

    @C(value = "209", msg = "缓存getOnlineStateByDevId发生异常")
    DELETE_GET_STATE_FAIL,

    @C(value = "210", msg = "缓存getUserOnlineCacheByUserDevId发生异常")
    DELETE_GET_STATE_DEVID_FAIL,

    /**
     * Codes 226 and 227 report an empty sessionId or devOnlyId produced by the online service, not
     * by the client.
     */
    @C(value = "211", msg = "用户登出 删除用户在线信息缓存表失败")
    USER_OUT_DELETE_DEVICE_FAIL,

    @C(value = "212", msg = "缓存UserLogOut2Redis发生异常")
    METHOD_LOGOUT_REDIS,

    @C(value = "213", msg = "设备登出 删除设备会话秘钥缓存表失败")
    USER_OUT_DELETE_KEY_FAIL,

    @C(value = "214", msg = "调用缓存服务的delDeviceKey接口发生异常")
    METHOD_DEVICE_KEY,

    @C(value = "215", msg = "调用缓存服务的deleteDeviceCache接口发生异常")
    METHOD_DELETE_DEVICE_CACHE,

    @C(value = "216", msg = "删除设备缓存失败")
    DELETE_DEVICE_CACHE_FAIL,

    /**
     * Same text as 217 (USER_OUT_DELETE_CACHE_FAIL); 218 and 220 likewise share one message about
     * reaching the config service's cache node.
     */
    @C(value = "217", msg = "用户登出 删除用户在线信息缓存表失败")
    USER_OUT_DELETE_CACHE_FAIL,

    @C(value = "218", msg = "访问 配置服务的 缓存节点失败")
    VISTOR_CONFIG_CACHE_FAIL,

    @C(value = "219", msg = "缓存deleteUserOnlineByUserDevId发生异常")
    METHOD_DELETE_ONLIE_USERDEVID,

    @C(value = "220", msg = "访问 配置服务的 缓存节点失败")
    VISTOR_CONFIG_NODE_FAIL,

    @C(value = "221", msg = "缓存queryUserByUserOnlyId发生异常")
    METHOD_QUERY_USERONLYID,

    @C(value = "222", msg = "缓存saveUserCache发生异常")
    METHOD_SAVE_USER_CACHE,

    @C(value = "223", msg = "保存用户在线情况信息失败")
    SAVE_ONLINE_INFO_FAIL,

    @C(value = "224", msg = "缓存saveUserOnline发生异常")
    SAVE_USER_ONLINE_FAIL,

    @C(value = "225", msg = "缓存saveDeviceKey发生失败")
    SAVE_DEVICE_KEY_FAIL,

    @C(value = "226", msg = "在线服务 产生的sessionId为空")
    ONLINE_SESSIONID_NULL,

    @C(value = "227", msg = "在线服务 产生的devOnlyId为空")
    ONLINE_DEVONLYID_NULL,

    @C(value = "228", msg = "缓存deleteDeviceOnlineByDevOnlyId失败")
    CACHE_ONLINE_BYDEVONLYID_FAIL,

    @C(value = "229", msg = "缓存queryAccount2UserOnlyId发生异常")
    QUERY_ACCOUNT_USERONLYID,

    @C(value = "230", msg = "将DB查询的设备信息存入缓存时发生异常")
    DB_SAVE_CACHE_FAIL,

    @C(value = "231", msg = "查询设备信息失败[服务内部异常]")
    SEARCH_DEVICE_MESSAGE_FAIL,

    @C(value = "232", msg = "根据devOnlyId查询设备信息失败[设备devOnlyId为空]")
    SEARCH_DEVICE_ONLYID_NULL,

    @C(value = "233", msg = "根据devOnlyId查询设备信息失败[redis异常]")
    SEARCH_DEVICE_ONLYID_REDIS_FAIL,

    /**
     * Code 234 marks the fallback path: the device was not in the cache and the database query
     * that followed failed; 260 is the matching case for user info.
     */
    @C(value = "234", msg = "根据devOnlyId查询设备信息失败[缓存未查询到，从DB中查询设备信息异常]")
    SEARCH_DEVICE_ONLYID_REDIS_DB_FAIL,

    @C(value = "235", msg = "查询缓存前缀不存在")
    SEARCH_PREFIX_NO_EXITS,

    @C(value = "236", msg = "登录失败,设备devOnlyId未注册")
    DEVICE_NO_REGISTER,

    @C(value = "237", msg = "验证信息参数不正确[前缀prifix为空]")
    VALIDATE_MESSAGE_PRIFIX_NULL,

    @C(value = "238", msg = "验证信息参数不正确[key为空]")
    VALIDATE_MESSAGE_KEY_NULL,

    @C(value = "239", msg = "缓存操作Srem失败[传入参数key为空]")
    VALIDATE_MESSAGE_SREM_NULL,

    @C(value = "240", msg = "缓存操作Srem失败[传入参数member为空]")
    VALIDATE_MESSAGE_SREM_MEMBER_NULL,

    @C(value = "241", msg = "缓存操作Sadd失败[传入参数key为空]")
    VALIDATE_MESSAGE_SADD_NULL,

    @C(value = "242", msg = "缓存操作Sadd失败[传入参数member为空]")
    VALIDATE_MESSAGE_SADD_MEMBER_NULL,

    @C(value = "243", msg = "查询保存account与userOnlyId对应关系到缓存失败[account为空]")
    SAVE_ACCOUNT_USERONLYID_FAIL,

    @C(value = "244", msg = "缓存updateDeviceOnlineByField发生失败")
    METHOD_DEVICE_BYFILEID_FAIL,

    @C(value = "245", msg = "设备登出出现异常操作缓存失败")
    DEVICE_LOGIN_OUT_CACHE_FAIL,

    @C(value = "246", msg = "从缓存中删除设备信息失败[需要删除的设备信息输入值devOnlyId为空]")
    CACHE_DELETE_DEVONLYID_NULL_FAIL,

    @C(value = "247", msg = "保存设备在线信息到缓存失败[设备在线信息为空]")
    SAVE_ONLINE_CACHE_DEVICE_NULL_FAIL,

    @C(value = "248", msg = "保存设备在线信息到缓存失败[设备devOnlyId为空]")
    SAVE_ONLINE_CACHE_DEVONLYID_NULL_FAIL,

    @C(value = "249", msg = "保存设备在线信息到缓存转换deviceOnlineCache异常")
    SAVE_ONLINE_CACHE_ONLINECACHE_FAIL,

    @C(value = "250", msg = "保存设备在线信息到缓存失败[过期时间invalidTime不正确]")
    SAVE_CACHE_INVALIDTIME_FAIL,

    @C(value = "251", msg = "从缓存中查询设备在线信息失败[输入 devOnlyId 为空]")
    SEARCH_ONLINE_DEVONLYID_NULL,

    @C(value = "252", msg = "保存设备会话密钥信息到缓存失败[设备会话密钥信息为空]")
    SESSION_NULL_CACHE_FAIL,

    @C(value = "253", msg = "保存设备会话密钥信息到缓存失败[设备会话密钥信息sessionId为空]")
    SESSIONID_NULL_CACHE_FAIL,

    @C(value = "254", msg = "保存设备会话密钥信息到缓存失败[过期时间invalidTime不正确]")
    SESSION_EXPRESSS_NULL_CACHE_FAIL,

    @C(value = "255", msg = "从缓存中删除设备会话密钥信息失败[输入 sessionId为空]")
    DELETE_SESSIONID_NULL_FAIL,

    @C(value = "256", msg = "删除设备会话密钥信息失败")
    DELETE_SESSIONID_FAIL,

    @C(value = "257", msg = "从缓存中查询设备会话密钥信息失败[输入 devOnlyId=为空]")
    SEARCH_SESSIOINID_DEVONLYID_NULL_FAIL,

    @C(value = "258", msg = "保存用户信息到缓存失败[用户信息为空]")
    SAVE_USERINFO_CACHE_FAIL,

    @C(value = "259", msg = "保存用户信息到缓存失败[用户userOnlyId为空]")
    SAVE_USERINFO_SESSION_NULL_FAIL,

    @C(value = "260", msg = "根据userOnlyId查询用户信息失败[缓存未查询到，从DB中查询用户信息异常]")
    SEARCH_CACHE_NULL_FAIL,

    @C(value = "261", msg = "查询用户信息失败[服务内部异常]")
    SEARCH_USER_INFO_INNER_ERROR,

    @C(value = "262", msg = "将DB中查询到用户信息存入缓存失败")
    DB_SEARCH_INFO_CACHE_FAIL,

    @C(value = "263", msg = "根据userOnlyId查询用户信息失败[redis异常]")
    CACHE_REDIS_USERONLYID_FAIL,

    @C(value = "264", msg = "根据userOnlyId查询用户信息失败[输入 userOnlyId为空]")
    SEARCH_INFO_NULL_USERONLYID_NULL,

    /**********************  调用第三方系统  ****************************/
    @C(value = "301", msg = "调用第三方系统出现异常")
    USE_THIRD_FAIL,

    /**
     * The 3xx block covers calls to outside systems; 302 repeats the text of 104
     * (THIRD_PART_NULL), an empty result from a third-party call.
     */
    @C(value = "302", msg = "调用第三方系统返回参数为空")
    USE_THRID_RETURN_NULL,

    @C(value = "303", msg = "通过HTTP调用SDK出现异常")
    HTTPS_SDK_FAIL,

    @C(value = "304", msg = "地址服务12号接口返回为空")
    ADDRESS_USE_NULL,

    @C(value = "305", msg = "查询在线用户信息接口发生异常")
    SEARCH_USER_INTERFACE_EXCEPTION,

    /*********************** 数据库  *************************/
    @C(value = "400", msg = "数据库异常")
    DB_OPERATE_ERROR,

    /**
     * The 4xx block covers database failures and names the tables cems_user and cems_user_device;
     * 406 to 408 repeat the texts of 402 to 404.
     */
    @C(value = "401", msg = "用户密码修改密码失败 从数据库查询用户不存在")
    DB_NO_EXITS_USER,

    @C(value = "402", msg = "更新cems_user_device表失败")
    UPDATE_TABLE_FAIL,

    @C(value = "403", msg = "写入cems_user_device表失败")
    WRITE_TABLE_FAIL,

    @C(value = "404", msg = "cems_user表的lastLoginTime更新失败")
    CEMS_USER_UPDATE_LOGINTIME_FAIL,

    @C(value = "405", msg = "从数据库查询该(curUserAccount)用户不存在")
    SEARCH_USER_NOT_EXITS,

    @C(value = "406", msg = "更新cems_user_device表失败")
    UPDATE_CEMS_USER_DEVICE,

    @C(value = "407", msg = "写入cems_user_device表失败")
    WRITE_CEMS_USER_DEVICE,

    @C(value = "408", msg = "cems_user表的lastLoginTime更新失败")
    UPDATE_LAST_LOGIN_TIME,

    @C(value = "409", msg = "从数据库查询(userOnlyId)用户不存在")
    SEARCH_USE_EXISTS,

    /**
     * Raised when the new password equals the old one, even though the constant name mentions a
     * user name.
     */
    @C(value = "410", msg = "用户密码修改密码失败!原有密码和新密码不能相同")
    USER_NAME_ERROR_OLDANDNEW_EQUAL,

    @C(value = "411", msg = "密码更新失败")
    PASSWORD_UPDATE_FAIL,

    @C(value = "412", msg = "从数据库查询(curUserAccount)用户不存在")
    SEARCH_USE_USER_ACCOUNT_EXISTS,

    @C(value = "501", msg = "")
    OUT_LOG_INFO,

    /*********************  其它    *******************/
    @C(value = "801", msg = "系统错误")
    SYSTEM_FAIL,

    /**
     * The 8xx block collects failures that fit no other range, such as compression, domain
     * identity checks, policy.xml and rss.xml handling, encryption, and the LogPush service.
     */
    @C(value = "802", msg = "压缩失败")
    COMPRESS,

    @C(value = "803", msg = "身份验证失败")
    IDENTITY_VALIDAT_FAIL,

    @C(value = "804", msg = "域连接失败")
    IDENTITY_CONNECTION_FAIL,

    @C(value = "805", msg = "身份验证未知异常")
    IDENTITY_NO_REASON_FAIL,

    @C(value = "806", msg = "策略拉取 修改失败")
    POLICY_PULL_FAIL,

    @C(value = "807", msg = "生成rss.xml失败")
    RSS_XML_FAIL,

    @C(value = "808", msg = "未能加载policy.xml")
    NO_LOAD_POLICY_XML,

    /**
     * Code 809's message states only that policy.xml is being loaded, with no failure wording,
     * unlike 808 just above.
     */
    @C(value = "809", msg = "加载policy.xml")
    LOAD_POLICY_XML,

    @C(value = "810", msg = "访问地址服务报错")
    VISTOR_ADDRESS_SERVICE_ERROR,

    @C(value = "811", msg = "缓存中删除设备信息失败")
    CACHE_DELETE_INFO_FAIL,

    @C(value = "812", msg = "保存会话密钥信息缓存失败")
    SESSION_KEY_CACHE_FAIL,

    @C(value = "813", msg = "缓存saveDeviceKey异常")
    SAVE_DEVICE_KEY_EXCEPTION,

    @C(value = "814", msg = "删除缓存失败")
    DELETE_CACHE_FAIL,

    @C(value = "815", msg = "查询缓存秘钥失败")
    SEARCH_KEY_CACHE_FAIL,

    @C(value = "816", msg = "保存用户信息到缓存失败")
    SAVE_USER_CACHE_FAIL,

    @C(value = "817", msg = "查询用户表异常")
    SEARCH_USER_ERROR,

    @C(value = "818", msg = "加密出现异常")
    ENCYPT_EXCEPTION,

    @C(value = "819", msg = "查询用户表出现异常用户账号")
    SEARCH_USER_TABLE_ACCOUNT,

    @C(value = "820", msg = "调用LogPush服务出现异常")
    LOG_PUSH_EXCEPTION,

    @C(value = "821", msg = "用户登出删除操作数据库失败")
    USER_LOGIN_OUT,

    @C(value = "822", msg = "解密失败")
    DECRYPT_FAIL,

    /**
     * Last constant; the semicolon ends the constant list, and the enum declares no body members
     * after it.
     */
    @C(value = "823", msg = "密码规则校验失败")
    PASSWORD_CHECK_FAIL;

}
