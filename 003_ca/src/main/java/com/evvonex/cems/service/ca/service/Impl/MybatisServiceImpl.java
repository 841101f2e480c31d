/*
 * Spring service that carries out the database side of a CA login, together with the helpers that
 * feed it. A successful login flows through updatedb: the user-device link row is updated or
 * inserted, the user's last login time is stamped, and a login log row is written with the device
 * name and the user's organization name or path. Failed logins are recorded by insertUserLimit and
 * judged by lockuser and getLock against lock rules from the config items. checkPassword applies
 * the configured password policy. The methods share only the injected mappers, and they read
 * static flags held in other classes to choose between plain organization names and full paths.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.domain.ConfigitemBean;
import com.evvonex.cems.service.ca.domain.DeviceBean;
import com.evvonex.cems.service.ca.domain.DeviceCaLog;
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.domain.UserDeviceBean;
import com.evvonex.cems.service.ca.domain.UserLimit;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceCaLogMapper;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.HistorypwdMapper;
import com.evvonex.cems.service.ca.mapper.LogUserLoginlogMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserLimitMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.CurrencyUserLoginForCs;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Base64;

@Service
public class MybatisServiceImpl{
	/**
	 * Static so that the static Base64 helpers can log as well.
	 */
	private static Logger logger = LoggerFactory.getLogger(MybatisServiceImpl.class);

	/**
	 * Spring injects the mappers, and each method builds its own parameter map, so the class keeps
	 * no per-call state.
	 */
	@Autowired
	private DeviceMapper deviceMapper;
	
	@Autowired
	private DeviceCaLogMapper deviceCaLogMapper;
	
	@Autowired
	private HistorypwdMapper historypwdMapper;
	
	@Autowired
	private UserDeviceMapper userDeviceMapper;
	
	@Autowired
	private UserLimitMapper userLimitMapper;
	
	@Autowired
	private LogUserLoginlogMapper logUserLoginlogMapper;
	@Autowired
	private UserMapper userMapper;
	@Autowired
	private OrganizationMapper organizationMapper;
	
	/**
	 * base64加密
	 * @Title getBase64
	 * @param text
	 */
	public static String getBase64(String text) {
		byte[] bytes = null;
		String encoded = null;
		try {
			// Every JVM must support UTF-8, so the catch is not expected to run; text must be
			// non-null.
			bytes = text.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			logger.info("出现异常",e);
		}
		if(bytes != null){
			// As the old sun.misc encoder: a line separator after every 76 output characters, and a
			// trailing one when the input is a non-zero multiple of 57 bytes.
			String sep = System.lineSeparator();
			// Example: 57 input bytes encode to exactly 76 characters, so the output is one full
			// line plus the trailing separator; an empty input gives an empty string with no
			// separator.
			encoded = Base64.getMimeEncoder(76, sep.getBytes()).encodeToString(bytes) + (bytes.length > 0 && bytes.length % 57 == 0 ? sep : "");
		}
		return encoded;
	}
	/**
	 * base64解密
	 * @Title getFromBase64
	 * @param base64
	 */
	public static String getFromBase64(String base64) {
		byte[] bytes = null;
		String result = null;
		if(base64 != null){
			try {
				// The MIME decoder skips characters outside the Base64 alphabet, such as the line
				// separators getBase64 inserts, so that output decodes back; malformed input is
				// logged and yields null, as null input does.
				bytes = Base64.getMimeDecoder().decode(base64);
				result = new String(bytes, "utf-8");
			} catch (Exception e) {
				logger.error("系统错误(e="+e+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.DECRYPT_FAIL.getCode()), CACode.DECRYPT_FAIL.getMsg());
			}
		}
		return result;
	}

	/**
	 * 计算当前时间与给定时间的差值（毫秒）
	 * @param date
	 * @return
	 */
	public static long getDateDifference(Date date){
		Calendar dateOne = Calendar.getInstance(),
				dateTwo = Calendar.getInstance();
		dateOne.setTime(new Date());
		dateTwo.setTime(date);
		long timeOne = dateOne.getTimeInMillis();
		long timeTwo = dateTwo.getTimeInMillis();
		// Positive when the given date is in the past; the value is in milliseconds, and callers
		// divide it down to minutes or days.
		long minute = timeOne - timeTwo;
		return minute;
	}
	
	
	/**
	 * 更新已拥中间表
	 * @param qmessage
	 * @throws Exception
	 */
	public void updateUseDevice(QMessage qmessage) throws Exception{
		// Same user-device upsert as the first half of updatedb, but without the last login time
		// or the login log; qmessage and its user bean must be non-null.
		String devOnlyId = qmessage.getUserBean().getDevOnlyId();
		String userOnlyId = qmessage.getUserBean().getUserOnlyId();
		String loginAccount = qmessage.getUserBean().getLoginAccount();
		
		
		UserDeviceBean userDevice = new UserDeviceBean();
		String loginTime = DateUtils.format(new Date());
		String activeTime = loginTime;
		Map<String,Object> paramMap = new HashMap<>();
		paramMap.put("devOnlyId", devOnlyId);
		paramMap.put("userOnlyId", userOnlyId);
		// An existing pair gets only its active time and OS login account refreshed; a new pair
		// gets a fresh row whose login and active times are both the current time.
		userDevice = userDeviceMapper.queryUserDeviceByDevOnlyIdAndUserOnlyId(paramMap);
		int updateCount = -1;
			if (userDevice != null) {
				logger.info("数据在 cems_user_device表中已存在!devOnlyId:["+devOnlyId+"],userOnlyId:["+userOnlyId+"]");
				updateUserDevice(devOnlyId, userOnlyId, activeTime, loginAccount, updateCount);
			} else {
				int insertCount = -1;
				insertDeviceUserLogin(devOnlyId, userOnlyId,
						loginTime, loginAccount, activeTime, insertCount);
			}
		
	}
	
	
	/**
	 * 数据库操作
	 * @param devOnlyId
	 * @param userOnlyId
	 * @param loginAccount
	 * @param curUserAccount 用户账号
	 * @param ip ip地址
	 * @param mac MAC地址
	 * @throws Exception 
	 */
	public void updatedb(String devOnlyId,String userOnlyId,String loginAccount,String curUserAccount,String ip,String mac) throws Exception{
		
		UserDeviceBean userDevice= new UserDeviceBean();
		// One formatted timestamp serves as the login, active, client and report time, so the rows
		// written by this call agree on the moment of login.
		String loginTime = DateUtils.format(new Date());
		String activeTime = loginTime;
		String clientTime = loginTime;
		String reportTime = loginTime;
		// The login log row gets the placeholder "-" as its online time.
		String onlineTime ="-";
		Map<String,Object> paramMap = new HashMap<>();
		paramMap.put("devOnlyId", devOnlyId);
		paramMap.put("userOnlyId", userOnlyId);
		userDevice = userDeviceMapper.queryUserDeviceByDevOnlyIdAndUserOnlyId(paramMap);
		int updateCount = -1;
			if (userDevice != null) {
				logger.info("数据在 cems_user_device表中已存在!devOnlyId:["+devOnlyId+"],userOnlyId:["+userOnlyId+"]");
				updateUserDevice(devOnlyId, userOnlyId, activeTime, loginAccount, updateCount);
			} else {
				int insertCount = -1;
				insertDeviceUserLogin(devOnlyId, userOnlyId,
						loginTime, loginAccount, activeTime, insertCount);
			}
		// Runs after the device link is written; it takes its own timestamp, so that value can
		// differ slightly from loginTime.
		updateUserLastLoginTime(userOnlyId, updateCount);
		int insertCount = -1;
		// Written last; insertUserLogin needs the user and its organization to exist, otherwise it
		// throws and the exception reaches the caller.
		insertUserLogin(userOnlyId, curUserAccount,
				devOnlyId, ip, mac, clientTime, reportTime,
				loginAccount,onlineTime,insertCount);
		
	}
	
	/**
	 * 更新已拥中间表
	 * @param devOnlyId
	 * @param userOnlyId
	 * @param activeTime
	 * @param loginAccount
	 * @param updateCount
	 * @throws Exception
	 */
	public void updateUserDevice(String devOnlyId, String userOnlyId,
			String activeTime, String loginAccount, int updateCount
			) throws Exception {
		Map<String,Object> paramMap;
		paramMap = new HashMap<>();
		paramMap.put("devOnlyId", devOnlyId);
		paramMap.put("userOnlyId", userOnlyId);
		paramMap.put("activeTime", activeTime);
		paramMap.put("loginAccount", loginAccount);
		// The returned row count only decides which message is logged; zero rows is logged as an
		// update failure and is not thrown.
		updateCount = userDeviceMapper.updateUserDevice(paramMap);
		if (updateCount > 0) {
			logger.info("更新cems_user_device表成功！");
		} else {
			logger.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1, CACode.UPDATE_TABLE_FAIL.getCode()), CACode.UPDATE_TABLE_FAIL.getMsg());
		}
	}

	/**
	 * 写入已拥中间表
	 * @param devOnlyId
	 * @param userOnlyId
	 * @param loginTime
	 * @param loginAccount
	 * @param activeTime
	 * @param insertCount
	 * @throws Exception
	 */
	public void insertDeviceUserLogin(String devOnlyId, String userOnlyId,
			String loginTime, String loginAccount, String activeTime,
			int insertCount) throws Exception {
		// A new id is generated for each inserted row.
		String id = UUIDUtils.get32UUID();
		Map<String,Object> paramMap;
		paramMap = new HashMap<>();
		paramMap.put("id", id);
		paramMap.put("devOnlyId", devOnlyId);
		paramMap.put("userOnlyId", userOnlyId);
		paramMap.put("loginTime", loginTime);
		paramMap.put("activeTime", activeTime);
		paramMap.put("loginAccount", loginAccount);
		// Zero rows inserted is logged with the write-failure code rather than thrown.
		insertCount = userDeviceMapper.insertUserDevice(paramMap);
		if (insertCount > 0) {
			logger.info("写入cems_user_device表成功!");
		} else {
			logger.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1, CACode.WRITE_TABLE_FAIL.getCode()), CACode.WRITE_TABLE_FAIL.getMsg());
		}
	}
	
	/**
	 * CA登录在cems_log_user_loginlog表中插入一条记录 
	 * @param userOnlyId  用户唯一标识
	 * @param curUserAccount 用户账号
	 * @param devOnlyId CA唯一标识
	 * @param ip ip地址
	 * @param mac MAC地址
	 * @param clientTime 获取时间  当前时间
	 * @param reportTime 报告时间当前时间
	 * @param loginAccount 操作系统登录账号
	 * @param onlineTime 在线时间
	 * @param insertCount
	 * @throws Exception 
	 */  
	public void insertUserLogin( String userOnlyId,
			String curUserAccount, String devOnlyId, String ip,
			String mac, String clientTime, String reportTime,
			String loginAccount, String onlineTime, int insertCount) throws Exception {
		// A missing device is allowed, and the log row then carries an empty device name.
		DeviceBean deviceBean = deviceMapper.queryDeviceByDevOnlyId(devOnlyId);
		String name="";
		if (null!=deviceBean) {
			logger.info("deviceBean.getName()"+deviceBean.getName());
			name = deviceBean.getName();
		}
		
		//获取到用户实体
		User user = userMapper.queryUserByUserOnlyId1(userOnlyId);
		user.getOrganizationId();
		//获取到部门实体
		Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
		logger.info("开始保存cems_log_user_loginlog查询出组织机构名称为："+organization.getName());
		String id = UUIDUtils.get32UUID();
		Map<String,Object> paramMap = new HashMap<>();
		paramMap.put("id", id);
		paramMap.put("userOnlyId", userOnlyId);
		paramMap.put("userAccount", curUserAccount);
		paramMap.put("devOnlyId", devOnlyId);
		paramMap.put("ip", ip);
		paramMap.put("mac", mac);
		paramMap.put("name", name);
		paramMap.put("orgName", organization.getName());
		paramMap.put("clientTime", clientTime);
		paramMap.put("reportTime", reportTime);
		paramMap.put("osLoginAccount", loginAccount);
		// type and fromType are the same fixed numbers for every row this method writes.
		paramMap.put("type", 4);
		paramMap.put("onlineTime", onlineTime);
		paramMap.put("fromType", 2);
		
		// When RefreshMemory.userOrgName is "0", the log keeps only the organization's own name;
		// any other value, including null, stores the full path from getOrgPath.
		if ("0".equals(RefreshMemory.userOrgName)) {
			paramMap.put("userOrgPath", organization.getName());
		} else {
			paramMap.put("userOrgPath", getOrgPath(organization));
		}
		
		insertCount = logUserLoginlogMapper.insertUserLoginLog(paramMap);
		// Only success is logged; a zero count passes without any message here.
		if (insertCount > 0) {
			logger.info("写入cems_log_user_loginlog成功!");
		}
		
	}
	
		
	
	/**
	 * 更新cems_user表中用户的最后登录时间
	 * @param userOnlyId
	 * @throws Exception
	 */
	public void updateUserLastLoginTime(String userOnlyId, int updateCount) throws Exception {

		// Formatted with DateUtils.format, the same call used for the user-device times.
		String lastLoginTime = DateUtils.format(new Date());
		Map<String,Object> paramMap =  new HashMap<>();
		paramMap.put("lastLoginTime", lastLoginTime);
		paramMap.put("userOnlyId", userOnlyId);
		updateCount = userMapper.updateUserLastLoginTime(paramMap);
		if (updateCount > 0) {
			logger.info("cems_user表的lastLoginTime更新成功!");
		} else {
			logger.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1, CACode.CEMS_USER_UPDATE_LOGINTIME_FAIL.getCode()), CACode.CEMS_USER_UPDATE_LOGINTIME_FAIL.getMsg());
		}
	}
	
	/**
	 * 时间转成时间戳
	 */    
	public String dateToStamp(String time){
        String res = "";
        try {
            // Parses in the JVM default time zone with SimpleDateFormat's default lenient mode;
            // epoch milliseconds divided by 1000 truncate to whole seconds, and a parse failure
            // yields an empty string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = simpleDateFormat.parse(time);
            long ts = date.getTime()/1000;
            res = String.valueOf(ts);
        } catch (ParseException e) {
        	logger.error("时间转换出现异常",e);
        }
        return res;
    }

	/**
	 * 在HISTORY表中查询到密码到期时间
	 * @param time 密码到期时间
	 * @param account 用户账号
	 * @return
	 */
	public boolean getHistorypwd(String time,String account){
		// time is the allowed password age in days and must be non-null, and "-1" turns the check
		// off; the result is true only when the stored password date is older than that many days.
		if (time.equals("-1")) {
			return false;
		}
		try {
			// A blank stored time is logged and treated as not expired.
			String passwordTime = historypwdMapper.getPasswordTime(account);
			if (StringUtils.isBlank(passwordTime)) {
				logger.error("数据库操作(account="+account+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1, CACode.HISTORY_TABLE_CHECK_ACCOUNT.getCode()), CACode.HISTORY_TABLE_CHECK_ACCOUNT.getMsg());
				return false;
			}else {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date date = simpleDateFormat.parse(passwordTime);
				long dateDifference = getDateDifference(date);
				// Whole days, truncated. Example: a stored date 10 days and a few hours ago with
				// time "7" gives 10 - 7 = 3 > 0, so true; with time "10" the difference is 0 and
				// the result is false.
				long dateDifferenceDay = dateDifference/1000/60/60/24;
				if ((dateDifferenceDay-Long.valueOf(time))<=0L) {
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			// Parse errors in either the stored date or time end here and count as not expired.
			logger.error("系统异常(e="+e+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
			return false;
		}
	}
	
	/**
	 * 获取登录错误时间
	 * @param time
	 * @return
	 */
	public String getTime(int time){
        // Moves the current time back by the given number of minutes; getLock uses the formatted
        // result as the start of its failure-count window.
        Calendar nowAfter = Calendar.getInstance();
        nowAfter.add(Calendar.MINUTE, -time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(nowAfter.getTimeInMillis());
    }
	/**
	 * 判断账号是否被锁定
	 * @param curUserAccount
	 * @param errorcount
	 * @param ruleMap
	 * @param timeLong
	 * @param timeLongRange
	 * @return
	 */
	public String getLock(String curUserAccount, String errorcount,
			 List<ConfigitemBean> ruleMap, String timeLong, String timeLongRange) {
		Map<String, Object> map = new HashMap<>();
		Map<String, Object> result = new HashMap<>();
		map.put("caAccount", curUserAccount);
		map.put("limit", errorcount);
		String desc= "";
		// errorcount must be an integer string; this parse is outside the try block, so a bad
		// value throws to the caller.
		Integer size=Integer.valueOf(errorcount);
		Long locktime;//剩余锁定时间
		try {
			// If lockuser throws, result stays the empty map, so the flag is forced to false and
			// the account is treated as not locked.
			result = lockuser(curUserAccount, ruleMap);
		} catch (Exception e) {
			logger.error("获取锁定信息出现异常",e);
			result.put("flag", false);
		}
		Boolean locked = (Boolean) result.get("flag");
		if (locked) {
			 locktime=(Long) result.get("locktime");
			return desc ="账号已被锁定," + locktime + "分钟后再次尝试登录!";
		} else {
			 // Counts failures recorded in the last timeLong minutes. Example: errorcount "5" with
			 // 3 failures in the window reports 2 remaining chances; timeLongRange only appears in
			 // the message.
			 String time = getTime(Integer.valueOf(timeLong));
			 Map<String,Object> mapca = new HashMap<>();
			 mapca.put("caAccount", curUserAccount);
			 mapca.put("beginDate", time);
			 int count =userLimitMapper.queryByCountUser(mapca);
			 logger.info("通过账户查询出错误次数:"+count+"总错误次数:"+size);
			 int surplusSize = size-count;
			 return desc = "抱歉,您输入的账号密码错误,超过" + errorcount + "次账号将被锁定" + timeLongRange
					+ "分钟,还剩" + surplusSize + "次机会。";
		}
		
	}

	/**
	 * 判断锁定时长
	 * @param curUserAccount
	 * @param ruleMap
	 * @return
	 * @throws CaException 
	 */
	public Map<String, Object> lockuser(String curUserAccount,
			List<ConfigitemBean> ruleMap) throws CaException {
		Map<String, Object> resultmap = new HashMap<>();
		String count="";
		String timeLong ="";
		String timeLock ="";
		// Scans every item, so for duplicate names the last one wins; item names must be non-null.
		for (ConfigitemBean item : ruleMap) {
			if (item.getName().equals("default_pswErrorCount")) {
				count = item.getLiteral();
			}
			if (item.getName().equals("default_timeLong")) {
				timeLong = item.getLiteral();
			}
			if (item.getName().equals("default_timeLockRange")) {
				timeLock = item.getLiteral();
			}
		}
		// If any of the three rules is missing, locking is off and the account is reported as
		// unlocked.
		if (StringUtils.isBlank(timeLock) ||StringUtils.isBlank(timeLong) ||StringUtils.isBlank(count)) {
			logger.warn("配置表中查询不到用户锁定信息");
			
			resultmap.put("flag", false);
			return resultmap;
			
		}
		logger.info("count:"+count+"--timeLong:"+timeLong+"--timeLock:"+timeLock);
		DeviceCaLog deviceCaLog  = new DeviceCaLog();
		Map<String,Object> map = new HashMap<>();
		map.put("caAccount", curUserAccount);
		map.put("limit", Integer.valueOf(count));
		// Fetches at most count failure rows for the account; the order of the list comes from the
		// mapper query.
		List<UserLimit> userLimit = userLimitMapper.queryUserLimitByAccountList(map);
		logger.info("查询账户错误次数:"+userLimit);
		//判断错误次数是否大于设定的错误次数
		if (!userLimit.isEmpty()&&userLimit.size()>=Integer.valueOf(count)) {
			UserLimit limit = userLimit.get(userLimit.size()-1);
			Date caTime = limit.getCaTime();
			// Minutes are truncated, so an entry 59 seconds old counts as 0 minutes.
			Long timeDiff = getDateDifference(caTime)/1000/60;
			//判断错误次数大于设定的错误次数时候，是否在设定的错误时长内
			if (timeDiff<=Long.valueOf(timeLong)) {
				Date timened= userLimit.get(0).getCaTime();
				Long sendTime = getDateDifference(timened)/1000/60;
				if (sendTime<=Long.valueOf(timeLock)){
					String id = UUIDUtils.get32UUID();
					String adHost = "";
					deviceCaLog.setAuthip(adHost);
					deviceCaLog.setReportTime(new Date());
					deviceCaLog.setId(id);
					deviceCaLog.setTime(new Date());
					deviceCaLog.setSwitchip("");
					deviceCaLog.setUsername(curUserAccount);
					deviceCaLog.setDescrib(StringUtils.defaultString("用户登录限制"));
					deviceCaLog.setResult(3);
					// An auth log row with result 3 is written each time this lock branch is
					// taken, so repeated attempts during a lock add one row each.
					deviceCaLogMapper.insertAuthLog(deviceCaLog);
					logger.info("登录失败用户登录超限，写入cems_log_device_calog表");
					resultmap.put("flag", true);
					// Remaining lock minutes. Example: timeLock "30" with the row at index 0 12
					// minutes old gives 18; at exactly 30 minutes the difference is 0 and is
					// raised to 1, so the message never says 0 minutes.
					long locktime = Long.valueOf(timeLock) - sendTime;
			        if(0==locktime){
			        	locktime=1L;
			        }
					resultmap.put("locktime", locktime);
					return resultmap;
				} 	
			}
		}
		resultmap.put("flag", false);
		return resultmap;
	}
	/**
	 * 把一次密码错误插入到互锁表中,计入锁定次数
	 * @param curUserAccount
	 * @param userOnlyId
	 */
	public void insertUserLimit(String curUserAccount, String userOnlyId) {
		// Each call records one failure with the current timestamp; a null account or id is stored
		// as an empty string, and count is always 0.
		UserLimit userLimits = new UserLimit();
		userLimits.setCaAccount(StringUtils.defaultString(curUserAccount));
		userLimits.setCaTime(DateUtils.getCurrentTimestamp());
		userLimits.setCount(0);
		userLimits.setUserOnlyId(StringUtils.defaultString(userOnlyId));
		userLimits.setId(UUIDUtils.get32UUID());
		userLimitMapper.insertUserLimit(userLimits);
	}
	/**
	 * 验证密码是否符合标准
	 * @param password 密码
	 * @param configitems 配置表密码规则
	 * @return 
	 */
	public Boolean checkPassword(String password,List<ConfigitemBean> configitems){
		// Returns true when the password breaks a configured rule, with the reason logged. Returns
		// false when it passes, when checking is off, when a rule is missing, or on any error.
		if (configitems.isEmpty()) {
			return false;
		}
		try {
			String 	passwd_detection="";
			String	passwd_minLength="";
			String	 passwd_rule="";
		for (ConfigitemBean item : configitems) {
			if (item.getName().equals("password_detection")) {
				passwd_detection = item.getLiteral();
			}
			if (item.getName().equals("password_minLength")) {
				passwd_minLength = item.getLiteral();
			}
			if (item.getName().equals("password_rule")) {
				passwd_rule = item.getLiteral();
			}
		}
			// Only a password_detection value of "1" turns checking on; any other value accepts
			// every password.
			if (StringUtils.isBlank(passwd_detection)) {
				return false;
			} 
			if (passwd_detection.equals("1")) {
				if (StringUtils.isBlank(passwd_minLength)) {
					return false;
				}
				// A non-numeric minimum length throws here and is caught below, giving false.
				if (password.length()<Integer.valueOf(passwd_minLength)) {
					logger.error("校验信息(password_minLength="+passwd_minLength+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.PASSWORD_MIN_LENGTH.getCode()), CACode.PASSWORD_MIN_LENGTH.getMsg());
					return true;
				}
				// password_rule is read as five flag characters; a shorter or blank rule makes the
				// whole check pass.
				if (StringUtils.isBlank(passwd_rule)||passwd_rule.length()<5) {
					logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.RULE_NULL_OR_SMALL.getCode()), CACode.RULE_NULL_OR_SMALL.getMsg());
					return false;
				}
				// When set to '1', positions 0 to 4 require a letter, a lowercase letter, an
				// uppercase letter, a digit and a special character. Example: rule "10010" demands
				// a letter and a digit, so "abcdef" fails the digit test and returns true.
				char[] array = passwd_rule.toCharArray();
				if (array[0]=='1') {
					//密码包含字母
					String regex = ".*[a-zA-Z]+.*";
					Matcher matcher = Pattern.compile(regex).matcher(password);
					if (!matcher.matches()) {
						logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.NEW_PASSWORD_HAVE_LETTER.getCode()), CACode.NEW_PASSWORD_HAVE_LETTER.getMsg());
						return true;
					}
				}
				if (array[1]=='1') {
					//  密码包函小写字母
					String regex = ".*[a-z]+.*";
					Matcher matcher = Pattern.compile(regex).matcher(password);
					if (!matcher.matches()) {
						logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.NEW_PASSWORD_CHECK_FAIL.getCode()), CACode.NEW_PASSWORD_CHECK_FAIL.getMsg());
						return true;
					}
				}
				if (array[2]=='1') {
					//密码包含大写字母
					String regex = ".*[A-Z]+.*";
					Matcher matcher = Pattern.compile(regex).matcher(password);
					if (!matcher.matches()) {
						logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.NEW_PASSWORD_CONTAIN_BIG_LETTER.getCode()), CACode.NEW_PASSWORD_CONTAIN_BIG_LETTER.getMsg());
						return true;
					}
				}
				if (array[3]=='1') {
					//密码包含包数字
					String regex = ".*[0-9]+.*";
					Matcher matcher = Pattern.compile(regex).matcher(password);
					if (!matcher.matches()) {
						logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.NEW_PASSWORD_CONTAIN_NUMBER.getCode()), CACode.NEW_PASSWORD_CONTAIN_NUMBER.getMsg());
						return true;
					}
				}
				if (array[4]=='1') {
					//密码包含特殊字符
					String regex = ".*[-_`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]+.*";
					Matcher matcher = Pattern.compile(regex).matcher(password);
					if (!matcher.matches()) {
						logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.NEW_PASSWORD_SPECAIL_CHARACTER.getCode()), CACode.NEW_PASSWORD_SPECAIL_CHARACTER.getMsg());
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Reached for a null password as well as for parse errors.
			logger.error("系统异常(e="+e+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.PASSWORD_CHECK_FAIL.getCode()), CACode.PASSWORD_CHECK_FAIL.getMsg());
			return false;
		}
		
		return false;
	}
	/**
	 * 获取orgPath
	 * @param organization
	 * @return
	 */
	public String getOrgPath(Organization organization){
		String orgpath="";
		// An organization whose id is "org" gets just its own name.
		if ("org".equals(organization.getId())) {
			orgpath = organization.getName();
		} else {
			String parentPath = organization.getParentPath();
			// parentPath holds ancestor ids separated by "/". Example: "a/b" resolving to orgs
			// named A and B, for organization C, builds "|A|B|C", and the leading "|" is then cut
			// to give "A|B|C"; names follow the order the mapper returns, and with no ancestors
			// found the result is just "C".
			String[] parentIds = parentPath.split("/");
			List<Organization> queryIdByArray = organizationMapper.queryIdByArray(parentIds);
			for (Organization org : queryIdByArray) {
				orgpath+="|"+org.getName();
			}
			orgpath+="|"+organization.getName();
			orgpath = orgpath.substring(1, orgpath.length());
		}
		return orgpath;
	}
	/**
	 * 组装返回给客户端的用户信息
	 * @param user 
	 * @param organization
	 * @param getUserInfo 
	 * @return
	 */
	public JSONObject sendClient(User user,Organization organization, String getUserInfo) {
		JSONObject json = new JSONObject();
		json.put("userId", user.getUserOnlyId());
		//cems_user 表id：
		json.put("id", user.getId());
		json.put("userName", user.getName());
		json.put("userOrgId",user.getOrganizationId());
		json.put("userOrgCodeUI",user.getOrganizationCodeUI());
		json.put("registeType",user.getRegisteType());
		String userOrgName="";
		// Same name-or-path choice as the login log, driven by RefreshMemory.userOrgName.
		if ("0".equals(RefreshMemory.userOrgName)) {
			userOrgName= organization.getName();
		}else {
			userOrgName = getOrgPath(organization);
		}
		
		json.put("userOrgName", userOrgName);
		// The full User object is added when either static project flag is "2" or when the caller
		// passes getUserInfo "1"; otherwise userInfo is left out.
		if ("2".equals(CurrencyUserLoginForCs.project)||"2".equals(AdmitUserLoginServiceImpl.project)) {
			json.put("userInfo", user);
		}else if("1".equals(getUserInfo)){
			json.put("userInfo", user);
		}
		return json;
	}
		
}
