/*
 * Persists user login messages that arrive as message events. onEvent sends each part of a
 * QMessage to its handler: device and holder parts go to injected work handles, and the user part
 * goes to updatedb here. updatedb sets the user's last login time, replaces the device's
 * current-login row, then writes a login log row whose organisation path comes from getOrgPath.
 * Depending on the customLogPush setting, that log row is then also sent to a log push service or
 * a data processing service. updatedb catches and logs every exception, so a failing step skips
 * the steps after it without reaching the caller.
 */
package com.evvonex.cems.service.ca.disruptor.handle;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.interfaces.IDataprocessService;
import com.evvonex.cems.service.base.interfaces.IEdpService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.common.SystemConstants;
import com.evvonex.cems.service.ca.disruptor.MessageEvent;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.domain.DeviceBean;
import com.evvonex.cems.service.ca.domain.DeviceLoginUserBean;
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceLoginUserMapper;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.LogUserLoginlogMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.SysLogMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.RefreshMemory;
import com.evvonex.cems.service.ca.util.RedisUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * As a Spring service bean, a single instance is shared by every caller, so the type field set
 * through setType is shared state too.
 */
@Service
public class UpdateDbEventWorkHandler {
    private final static Logger LOGGER = LoggerFactory.getLogger(UpdateDbEventWorkHandler.class);

    /**
     * Map keys shared by the parameter maps of updateUserDevice, insertDeviceUserLogin and
     * insertUserLogin, so each map spells the same column parameter the same way.
     */
    private final static String DEV_ONLY_ID = "devOnlyId";
    private final static String USER_ONLY_ID = "userOnlyId";
    private final static String ACTIVE_TIME = "activeTime";
    private final static String LOGIN_ACCOUNT = "loginAccount";

    /**
     * Handles the device part of a message; its updateDb is called before the user part is
     * processed.
     */
    @Autowired
    private DeviceLoginWorkHandle deviceLoginWorkHandle;

    /**
     * Handles the holder part of a message; it runs last in onEvent.
     */
    @Autowired
    private HolderLoginWorkHandle holderLoginWorkHandle;

    @Autowired
    private UserDeviceMapper userDeviceMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private OrganizationMapper organizationMapper;

    @Autowired
    private DeviceMapper deviceMapper;

    @Autowired
    private LogUserLoginlogMapper logUserLoginlogMapper;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private SysLogMapper sysLogMapper;

    @Autowired
    private InititemMapper inititemMapper;

    @Autowired
    private DeviceLoginUserMapper deviceLoginUserMapper;

    /**
     * Plain string held on the shared bean; nothing in this class reads it except getType.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * The three null checks are independent, so a message carrying several parts is handled for
     * each part, in the order device, user, holder. An exception escaping the device or holder
     * handle is not caught here and stops the steps after it.
     */
    public void onEvent(MessageEvent event) {
        LOGGER.info("cousmer message:" + event.getqMessage().toString());
        if (null != event.getqMessage().getDeviceBean()) {
            deviceLoginWorkHandle.updateDb(event.getqMessage());
        }

        if (null != event.getqMessage().getUserBean()) {
            updatedb(event.getqMessage());
        }

        if (null != event.getqMessage().getHolderBean()) {
            holderLoginWorkHandle.updateDb(event.getqMessage());
        }

    }

    /**
     * The order matters: the last login time is stamped first, then the device-login row is
     * replaced, then the log row is inserted. An exception at any step is logged by the catch
     * below, and the remaining steps are skipped.
     */
    public void updatedb(QMessage qmessage) {
        try {
            LOGGER.info("开始异步执行操作数据库:" + qmessage.getUserBean().toString());
            // All inputs come from the user bean of the message; the same formatted time is passed
            // as both clientTime and reportTime, and onlineTime is the fixed "-".
            String devOnlyId = qmessage.getUserBean().getDevOnlyId();
            String userOnlyId = qmessage.getUserBean().getUserOnlyId();
            String loginAccount = qmessage.getUserBean().getLoginAccount();
            String curUserAccount = qmessage.getUserBean().getCurUserAccount();
            String ip = qmessage.getUserBean().getIp();
            String mac = qmessage.getUserBean().getMac();
            // This User object from the message supplies the name and organisation fields of the
            // device-login row; insertUserLogin looks the user up again by userOnlyId instead.
            User user = qmessage.getUserBean().getUser();
            //登录时间或活动
            String loginTime = DateUtils.format(new Date());
            //在线时长信息
            String onlineTime = "-";
            //更新cems_user表的LastLoginTime
            updateUserLastLoginTime(userOnlyId);
            //写入cems_device_loginuser表
            saveDeviceloginUser(user, devOnlyId);
            //存入cems_log_user_loginlog表中
            insertUserLogin(userOnlyId, curUserAccount, devOnlyId, ip, mac, loginTime, loginTime, loginAccount, onlineTime);
            // Logged only when all three steps returned without throwing.
            LOGGER.info("异步保存数据库成功");
        } catch (Exception e) {
            LOGGER.error("系统异常", e);
        }
    }

    /**
     * 写入表 cems_device_loginuser
     */
    public void saveDeviceloginUser(User user, String devOnlyId) {
        // Each call builds a new row with a fresh 32-character id. createTime and loginTime come
        // from two separate getCurrentTimestamp calls, so they can differ slightly.
        DeviceLoginUserBean devicUserBean = new DeviceLoginUserBean();
        devicUserBean.setId(UUIDUtils.get32UUID());
        devicUserBean.setCreateTime(DateUtils.getCurrentTimestamp());
        devicUserBean.setDevOnlyId(devOnlyId);
        devicUserBean.setLoginTime(DateUtils.getCurrentTimestamp());
        devicUserBean.setUserName(user.getName());
        devicUserBean.setUserOnlyId(user.getUserOnlyId());
        devicUserBean.setUserOrgCodeUI(user.getOrganizationCodeUI());
        devicUserBean.setUserOrgId(user.getOrganizationId());
        // Rows for this device are deleted before the insert, so this path leaves at most one
        // login-user row per device. If the insert then fails, the device is left with no row.
        deviceLoginUserMapper.deleteBydevId(devOnlyId);
        int flag = deviceLoginUserMapper.insertDeviceLoginUser(devicUserBean);
        // A zero result is not logged as an error here, unlike the other write methods.
        if (flag > 0) {
            LOGGER.info("写入表 cems_device_loginuser成功:" + devicUserBean.toString());
        }
    }

    /**
     * 更新cems_user_device表
     */
    public void updateUserDevice(String devOnlyId, String userOnlyId, String activeTime, String loginAccount) {
        Map<String, Object> paramMap = new HashMap<>(16);
        paramMap.put(DEV_ONLY_ID, devOnlyId);
        paramMap.put(USER_ONLY_ID, userOnlyId);
        paramMap.put(ACTIVE_TIME, activeTime);
        paramMap.put(LOGIN_ACCOUNT, loginAccount);

        // A zero row count is only logged with a business error code; it does not throw, so
        // callers continue as if the update succeeded.
        int updateCount = userDeviceMapper.updateUserDevice(paramMap);
        if (updateCount > 0) {
            LOGGER.info("更新cems_user_device表成功！");
        } else {
            LOGGER.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1,
                    CACode.UPDATE_CEMS_USER_DEVICE.getCode()),
                    CACode.UPDATE_CEMS_USER_DEVICE.getMsg());
        }
    }

    /**
     * 插入userDevice表
     */
    public void insertDeviceUserLogin(String devOnlyId, String userOnlyId, String loginTime, String loginAccount, String activeTime) {
        // Inserts a new user-device row with a fresh id; loginTime and activeTime are taken as
        // given and are not checked against each other.
        String id = UUIDUtils.get32UUID();
        Map<String, Object> paramMap = new HashMap<>(16);
        paramMap.put("id", id);
        paramMap.put(DEV_ONLY_ID, devOnlyId);
        paramMap.put(USER_ONLY_ID, userOnlyId);
        paramMap.put("loginTime", loginTime);
        paramMap.put(ACTIVE_TIME, activeTime);
        paramMap.put(LOGIN_ACCOUNT, loginAccount);

        int insertCount = userDeviceMapper.insertUserDevice(paramMap);
        if (insertCount > 0) {
            LOGGER.info("写入cems_user_device表成功!");
        } else {
            LOGGER.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1,
                    CACode.WRITE_CEMS_USER_DEVICE.getCode()),
                    CACode.WRITE_CEMS_USER_DEVICE.getMsg());
        }
    }

    /**
     * 更新cems_user表
     */
    public void updateUserLastLoginTime(String userOnlyId) {
        // Formats its own current time, so it can differ from the loginTime computed earlier in
        // updatedb by the time elapsed in between.
        String lastLoginTime = DateUtils.format(new Date());
        Map<String, Object> paramMap = new HashMap<>(16);
        //最后登陆时间
        paramMap.put("lastLoginTime", lastLoginTime);
        paramMap.put(USER_ONLY_ID, userOnlyId);
        //更新用户表中的lastlogintime属性
        int updateCount = userMapper.updateUserLastLoginTime(paramMap);
        if (updateCount > 0) {
            LOGGER.info("cems_user表的lastLoginTime更新成功!");
        } else {
            LOGGER.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1,
                    CACode.UPDATE_LAST_LOGIN_TIME.getCode()),
                    CACode.UPDATE_LAST_LOGIN_TIME.getMsg());
        }
    }

    /**
     * 插入userLoginLog表
     */
    public void insertUserLogin(String userOnlyId, String curUserAccount, String devOnlyId, String ip, String mac, String clientTime, String reportTime, String loginAccount, String onlineTime) throws CaException {
        // A device that is not found leaves the name as an empty string rather than stopping the
        // insert.
        DeviceBean deviceBean = deviceMapper.queryDeviceByDevOnlyId(devOnlyId);
        String name = "";
        if (null != deviceBean) {
            LOGGER.info("deviceBean.getName()" + deviceBean.getName());
            name = deviceBean.getName();
        }
        // The user and its organisation are read from the database so that the log row carries
        // their stored name and org fields.
        User user = userMapper.queryUserByUserOnlyId1(userOnlyId);
        user.getOrganizationId();
        Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
        LOGGER.info("开始保存cems_log_user_loginlog查询出组织机构名称为：" + organization.getName());
        String id = UUIDUtils.get32UUID();
        Map<String, Object> paramMap = new HashMap<>(16);
        paramMap.put("id", id);
        paramMap.put(USER_ONLY_ID, userOnlyId);
        paramMap.put("userAccount", curUserAccount);
        paramMap.put(DEV_ONLY_ID, devOnlyId);
        paramMap.put("ip", ip);
        paramMap.put("mac", mac);
        paramMap.put("name", name);
        paramMap.put("orgName", organization.getName());
        paramMap.put("clientTime", clientTime);
        paramMap.put("reportTime", reportTime);
        paramMap.put("osLoginAccount", loginAccount);
        paramMap.put("type", SystemConstants.USER_LOGIN);
        paramMap.put("onlineTime", onlineTime);
        paramMap.put("fromType", SystemConstants.FROM_TYPE_DEVICE);
        paramMap.put("userName", user.getName());
        paramMap.put("userOrgId", user.getOrganizationId());
        paramMap.put("userOrgCodeUI", user.getOrganizationCodeUI());
        // A RefreshMemory.userOrgName of "0" stores only the organisation's own name as the path;
        // any other value stores the full path built by getOrgPath.
        if("0".equals(RefreshMemory.userOrgName)){
            paramMap.put("userOrgPath",organization.getName());
        }else{
            paramMap.put("userOrgPath", getOrgPath(organization));
        }
        int insertCount = logUserLoginlogMapper.insertUserLoginLog(paramMap);

        if (insertCount > 0) {
            LOGGER.info("写入cems_log_user_loginlog成功!");
        }

        // Both settings are read after the insert. customLogPush "1" together with a table switch
        // of "1" sends the row to the log push service; "2" sends it to data processing; any other
        // value pushes nothing.
        String customLogPush =  inititemMapper.queryPvalueByPkey("customLogPush");
        //根据表名查询日志开关
        String boolState = sysLogMapper.querySyslog("cems_log_user_loginlog");
        if("1".equals(customLogPush) &&  "1".equals(boolState)){
            // The device organisation keys are added only after the insert, as empty strings, so
            // they appear in the pushed JSON but not in the stored row.
            paramMap.put("deviceOrgId","");
            paramMap.put("devOrgCodeUI","");
            paramMap.put("devOrgName","");
            // The row is wrapped as an object with auditTableName and a one-element logInfo array.
            JSONObject json = JSONObject.fromObject(paramMap);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("auditTableName","cems_log_user_loginlog");
                JSONArray array = new JSONArray();
                array.add(json);
                jsonObject.put("logInfo",array);
                LOGGER.info("开始调用LogPush服务传入参数为:"+jsonObject);
                JSONObject devobj = ServiceInvokerHandler.invokeSingleTS(IEdpService.class, IEdpService.SERVICE_CODE, "2602", jsonObject.toString());
                LOGGER.info("调用LogPush返回参数为"+devobj.toString());
            }catch (Exception e){
                LOGGER.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                        CACode.LOG_PUSH_EXCEPTION.getCode()),
                        CACode.LOG_PUSH_EXCEPTION.getMsg());
            }

        }
        // With customLogPush "2" the row is sent to the data processing service instead. There is no catch
        // here, so a failure reaches the catch in updatedb.
        if("2".equals(customLogPush)){
         JSONObject fromObject = JSONObject.fromObject(paramMap);
         // Wraps the single row in a JSON array before sending it.
         JSONArray array = JSONArray.fromObject(fromObject);
            LOGGER.info("推送kafka开始调用数据处理服务传入参数为："+fromObject.toString());
         ServiceInvokerHandler.invokeSingleTS(IDataprocessService.class, IDataprocessService.SERVICE_CODE, "3200", array.toString());
        }
    }

    /**
     * When the id equals "org", the result is just the name. Otherwise the parentPath ids are
     * split on "/", their organisations are looked up, and the names are joined with "|" in the
     * order the mapper returns them, followed by this organisation's name. Example: parentPath
     * "a/b" with names A and B, own name C, gives "|A|B|C", which becomes "A|B|C".
     */
    public String getOrgPath(Organization organization) {
        String orgpath = "";
        if ("org".equals(organization.getId())) {
            orgpath = organization.getName();
        } else {
            String parentPath = organization.getParentPath();
            String[] parentIds = parentPath.split("/");
            List<Organization> queryIdByArray = organizationMapper.queryIdByArray(parentIds);
            for (Organization org : queryIdByArray) {
                orgpath = orgpath + "|" + org.getName();
            }
            orgpath = orgpath + "|" + organization.getName();
            // Drops the leading "|". This is always possible because the step above appends at
            // least one "|".
            orgpath = orgpath.substring(1, orgpath.length());
        }
        return orgpath;
    }


}
