/*
 * Records a device login in the database and Redis after the login itself has been handled.
 * updateDb reads everything from the message's holder bean. It first calls updateDevOnlyid to
 * upsert the device's online row, then marks the device opened and active in the device table. If
 * that update hits no row and the device record is missing, the online row, Redis login state,
 * user-device links and device cache are all removed. Otherwise the device's delete state is
 * reset, unless the device is one of the two fixed ids. Failures anywhere in updateDb are caught
 * and logged, so the caller never sees an exception.
 */
package com.evvonex.cems.service.ca.disruptor.handle;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.util.OnlineUserDevIdUtils;
import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.common.SystemConstants;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.domain.DevOnlineBean;
import com.evvonex.cems.service.ca.domain.UserDeviceBean;
import com.evvonex.cems.service.ca.mapper.DeviceInfoMapper;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.im.service.ServiceConfigBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 异步写入设备登录后的数据库及缓存信息
 */
@Service
public class HolderLoginWorkHandle  {
    private static Logger logger = LoggerFactory.getLogger(HolderLoginWorkHandle.class);

    /**
     * Device id exempted, together with devid, from the delete-state reset in updateDb.
     */
    public static final String pushid = "71c47b37be00110fa11d9271a69485e5";

    public static final String devid = "bb607b5364604cbba58eb77e0989cf7s";

    @Autowired
    private DeviceMapper deviceMapper;

    @Autowired
    private DeviceOnlineMapper deviceOnlineMapper;

    @Autowired
    private UserDeviceMapper userDeviceMapper;

    @Autowired
    private DeviceInfoMapper deviceinfoMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private OrganizationMapper organizationMapper;

    @Autowired
    private RedisUtil redisUtil;

    private static final String KEY_PSW = "password";

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    /**
     * Every value is read from qmessage.getHolderBean(), so the holder bean must be non-null; any
     * exception, including a null bean, ends in the catch block with only a log entry.
     */
    public void updateDb(QMessage qmessage){
        try {
            long start = System.currentTimeMillis();
            logger.info("开始异步执行操作数据库:"+qmessage.getHolderBean().toString());
            String devOnlyId = qmessage.getHolderBean().getDevOnlyId();
            String sessionId = qmessage.getHolderBean().getSessionId();
            String ip = qmessage.getHolderBean().getIp();
            qmessage.getHolderBean().getMac();
            DeviceBean deviceCache=qmessage.getHolderBean().getDeviceCache();
            // A null deviceCache throws here, before updateDevOnlyid runs, so nothing at all is
            // written for that message.
            logger.info("deviceCache参数为:"+deviceCache.toString());
            logger.info("devOnlyId为："+devOnlyId);
            int updateCount = -1;
            // Taken once and used as lastActiveTime; updateTime below gets its own, possibly
            // later, timestamp.
            String loginTime = DateUtils.format(new Date());
            long start1 = System.currentTimeMillis();
            // The online row is written before the device table is checked, so even a device that
            // turns out to be missing gets an online row first; the cleanup branch below then
            // deletes it again.
            updateDevOnlyid( devOnlyId,  sessionId, qmessage.getHolderBean().getDevLogType(), qmessage.getHolderBean().getPsw(),qmessage.getHolderBean().getServiceConfigBean(),ip);
            long end1 = System.currentTimeMillis();
            long time1 =end1 - start1;
            logger.error("更新设备在线信息耗时："+time1);
            // Besides refreshing the timestamps, this resets both loss-of-control fields to "0"
            // and sets isOpened, so a login clears any earlier lost-control state.
            Map<String, Object> paramMap1 = new HashMap<>();
            paramMap1.put("devOnlyId", devOnlyId);
            paramMap1.put("lastActiveTime", loginTime);
            paramMap1.put("updateTime", DateUtils.format(new Date()));
            paramMap1.put("loseControlTime", "0");
            paramMap1.put("isControl", "0");
            paramMap1.put("isOpened", SystemConstants.DEVICE_ISOPENED);
            long start2 = System.currentTimeMillis();
            updateCount = deviceMapper.updateIsOpenedInDevice(paramMap1);
            long end2 = System.currentTimeMillis();
            long time2 = end2 - start2;
            logger.info("更新设备信息耗时："+time2);
            // Zero affected rows leads to an existence check. If the device row does exist,
            // nothing further is done and the method returns without touching the delete state.
            if (updateCount <= 0) {
                logger.info("更新cems_device表isOpened和lastActiveTime,updateTime,loseControlTime,isControl字段失败！");
                com.evvonex.cems.service.ca.domain.DeviceBean queryDeviceByDevOnlyId = deviceMapper.queryDeviceByDevOnlyId(devOnlyId);
                if(null ==queryDeviceByDevOnlyId){
                    logger.info("数据库中不存在该设备删除设备所有信息");
                    // Removes the row that updateDevOnlyid just wrote or updated for this
                    // devOnlyId.
                    int deleteDeviceOnlineByDevOnlyId = deviceOnlineMapper.deleteDeviceOnlineByDevOnlyId(devOnlyId);
                    if(deleteDeviceOnlineByDevOnlyId>0){
                        logger.info("删除deviceonline成功");
                    }
                    //在线服务清理devicekey,deviceonline
                    logger.info("开始删除devicekey,deviceonline片段");
                    // Clears the device's Redis login entries, keyed by the same session id and IP
                    // used for the online row.
                    redisUtil.deviceLogout2Redis(devOnlyId,sessionId,ip);

                    //在线服务清理userdevice
                    List<UserDeviceBean> queryUserDeviceByDevOnlyId = userDeviceMapper.queryUserDeviceByDevOnlyId(devOnlyId);
                    if(queryUserDeviceByDevOnlyId.size()>0){
                        for(UserDeviceBean userDevice:queryUserDeviceByDevOnlyId){
                            String userId = userDevice.getUserOnlyId();
                            String devId = userDevice.getDevOnlyId();
                            String userDevId = OnlineUserDevIdUtils.getUserDevId(userId, devId);
                            //认证服务清理缓存,设备用户登出
                            logger.info("认证服务清理缓存设备用户"+userDevId+"登出");
                            redisUtil.UserLogOut2Redis(userDevId);
                            // The delete is by device id rather than per link. The first pass
                            // removes every link for the device and later passes return 0, so the
                            // success message is logged at most once.
                            int deleteUserDeviceByDeviceId = userDeviceMapper.deleteUserDeviceByDeviceId(devOnlyId);
                            if(deleteUserDeviceByDeviceId>0){
                                logger.info("在线服务清理userdevice表"+devId+"登出");
                            }
                        }
                    }

                    //在线服务清理device
                    logger.info("开始删除device片段");
                    // The device cache is removed last, after the DB rows and the user sessions.
                    redisUtil.deleteDeviceCache( devOnlyId);
                }
                return;
            } else {
                logger.info("更新cems_device表isOpened和lastActiveTime,updateTime,loseControlTime,isControl字段成功！");
                Map<String, Object> paramMapd = new HashMap<>();
                // A deleteState of 0 needs nothing; any other value is reset to "0", which revives
                // a device marked deleted once it logs in again.
                if(0 ==deviceCache.getDeleteState()){
                    logger.info("不需要修改设备删除状态");
                }else{
                    // The two fixed ids keep whatever delete state they have; the empty branch
                    // skips the update for them.
                    if(devOnlyId.equals(pushid) || devOnlyId.equals(devid)){
                    }else{
                        paramMapd.put("devOnlyId", devOnlyId);
                        paramMapd.put("deleteState", "0");
                        int updateState = deviceMapper.updateDeleteStateInDevice(paramMapd);
                        if(updateState>0){
                            logger.info("修改设备删除状态成功");
                        }
                    }
                    // The total elapsed time is only logged on this non-zero deleteState path.
                    long end = System.currentTimeMillis();
                    long time = end - start;
                    logger.info("异步保存数据库成功耗时："+time);
                }
                return;
            }
        } catch (Exception e) {
            // The error code is built from fixed parts plus the system-failure code, and the
            // exception is passed last so its stack trace is logged.
            logger.error("系统异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.D1, CACode.SYSTEM_FAIL.getCode()),
                    CACode.SYSTEM_FAIL.getMsg(), e);
        }
    }


    /**
     * Upserts the device's online row: it looks the row up by devOnlyId, updates it if found and
     * inserts one otherwise. Both paths store the same login time, session, key type, password,
     * route IP and UDP fields.
     */
    public void updateDevOnlyid(String devOnlyId, String sessionId, String keyType, String password,ServiceConfigBean serviceConfigBean,String ip) {
        String loginTime = DateUtils.format(new Date());
        DevOnlineBean devOnlineBean = deviceOnlineMapper.queryDeviceOnlineBeanByDevOnlyId(devOnlyId);
        if (devOnlineBean != null) {
            //更新
            int updateCount = -1;
            // UDP service IP and port are sent only when serviceConfigBean is non-null.
            Map<String, Object> paramMap = new HashMap<String, Object>(16);
            paramMap.put("devOnlyId", devOnlyId);
            paramMap.put("loginTime", loginTime);
            paramMap.put("sessionId", sessionId);
            paramMap.put("keyType", keyType);
            paramMap.put("password", password);
            paramMap.put("routeIp", ip);
            // The same fixed UDP port string is written on both the update and insert paths.
            paramMap.put("udpPort", "22116");
            // When serviceConfigBean is null, the update map simply has no udpServiceIp or
            // udpServicePort keys, unlike the insert path, which sends empty strings.
            if(null!=serviceConfigBean){
                logger.info("获取UDP信息不为空"+serviceConfigBean.toString());
                paramMap.put("udpServiceIp", serviceConfigBean.getIp());
                // Appending "" turns the port into a String, matching the other string-valued
                // parameters.
                paramMap.put("udpServicePort", serviceConfigBean.getPort()+ "");
            }
            // The UDP activity time is set to the same loginTime, so a fresh login counts as UDP
            // activity.
            paramMap.put("udpActiveTime", loginTime);
            updateCount = deviceOnlineMapper.updateLoginTimeInDeviceOnline(paramMap);
            if (updateCount > 0) {
                logger.info("更新cems_device_online成功!");
            }
        } else {
            //新增
            int insertCount = -1;
            // A new row needs its own id, generated here; an existing row keeps the id it already
            // has.
            String id = UUIDUtils.get32UUID();
            Map<String, Object> paramMap = new HashMap<String, Object>(16);
            paramMap.put("id", id);
            paramMap.put("devOnlyId", devOnlyId);
            paramMap.put("loginTime", loginTime);
            paramMap.put("sessionId", sessionId);
            paramMap.put("keyType", keyType);
            paramMap.put("password", password);
            paramMap.put("routeIp", ip);
            paramMap.put("udpPort", "22116");
            // These empty-string defaults make sure the insert always carries both UDP service
            // keys; they are replaced below when a service config is present.
            paramMap.put("udpServiceIp", "");
            paramMap.put("udpServicePort", "");
            if(null!=serviceConfigBean){
                logger.info("获取UDP信息不为空"+serviceConfigBean.toString());
                paramMap.put("udpServiceIp", serviceConfigBean.getIp());
                paramMap.put("udpServicePort", serviceConfigBean.getPort()+ "");

            }
            paramMap.put("udpActiveTime", loginTime);
            insertCount = deviceOnlineMapper.insertDeviceOnline(paramMap);
            if (insertCount > 0) {
                logger.info("写入cems_device_online成功!");
            }
        }
    }
}
