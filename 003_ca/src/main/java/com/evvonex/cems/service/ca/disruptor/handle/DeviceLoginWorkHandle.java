/*
 * Records a device login in the database after the fact. updateDb takes a queued message carrying
 * the device id, session id and cached device data. It first clears the online-user cache entries
 * and user–device rows for that device, then inserts or updates the device's online record, marks
 * the device opened with a fresh last-active time, and resets its delete state when needed. Every
 * exception inside updateDb is logged and swallowed, so callers never see a failure.
 */
package com.evvonex.cems.service.ca.disruptor.handle;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.evvonex.cems.service.base.bean.cache.DeviceCache;
import com.evvonex.cems.service.base.util.OnlineUserDevIdUtils;
import com.evvonex.cems.service.ca.common.SystemConstants;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.domain.DevOnlineBean;
import com.evvonex.cems.service.ca.domain.UserDeviceBean;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.util.RedisUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceLoginWorkHandle {
	private static Logger logger = LoggerFactory.getLogger(DeviceLoginWorkHandle.class);


	@Autowired
	private DeviceMapper deviceMapper;

	@Autowired
	private DeviceOnlineMapper deviceOnlineMapper;

	@Autowired
	private UserDeviceMapper userDeviceMapper;

	@Autowired
	private UserMapper userMapper;

	@Autowired
	private OrganizationMapper organizationMapper;

	@Autowired
	private RedisUtil redisUtil;
    private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Order matters here: cache entries are removed before the user–device rows, because
	 * deleteUserCache finds the users through those same rows. Reversing the two calls would find
	 * no rows and leave the Redis entries in place.
	 */
	public void updateDb(QMessage qmessage) {
		logger.info("开始异步执行操作数据库:"+qmessage.getDeviceBean().toString());
		String devOnlyId = qmessage.getDeviceBean().getDevOnlyId();
		String sessionId = qmessage.getDeviceBean().getSessionId();
		DeviceCache deviceCache = qmessage.getDeviceBean().getDeviceCache();
		try{
			deleteUserCache(devOnlyId);
			logger.info("删除缓存用户在线成功");
			// A count of zero only means the device had no bound users. It is logged, and
			// processing carries on.
			int deleteCount=userDeviceMapper.deleteUserDeviceByDeviceId(devOnlyId);
			if(deleteCount>0){
				logger.info("删除userDevice表成功根据设备id"+devOnlyId);
			}else{
				logger.info("删除userDevice表失败根据设备id"+devOnlyId);
			}
		   // loginTime is formatted once and reused as both the online login time and the device's
		   // lastActiveTime, so the two columns get the same value.
		   String loginTime= DateUtils.format(new Date());
		   Date date=new Date();
		   updateDevOnlyid(devOnlyId,loginTime,sessionId);
		   Long updateDevOnlyidTime = MybatisServiceImpl.getDateDifference(date);
		   logger.info("更新设备在线表时间为：" + updateDevOnlyidTime);

		   int updateCount=-1;
		   Map<String,Object> paramMap1 = new HashMap<String,Object>();
		   paramMap1.put("devOnlyId", devOnlyId);
		   paramMap1.put("lastActiveTime", loginTime);
		   paramMap1.put("isOpened", SystemConstants.DEVICE_ISOPENED);
		   date=new Date();
		   updateCount=deviceMapper.updateIsOpenedInDevice(paramMap1);
		   Long updateCountTime1 = MybatisServiceImpl.getDateDifference(date);
		   logger.info("更新cems_device表时间为：" + updateCountTime1);
		   if(updateCount>0){
			   logger.info("更新cems_device表isOpened和lastActiveTime字段成功！");
		   }
		   Map<String,Object> paramMapd=new HashMap<String,Object>();
		   // If deviceCache is null, this line throws a NullPointerException, which the outer
		   // catch logs. The online and device updates above are already done by then. A delete
		   // state of 0 leaves the state alone; any other value is reset to "0".
		   if(0 == deviceCache.getDeleteState()){
			   logger.info("不需要修改设备删除状态");
		   }else{
			   // A device id that equals either of HolderLoginWorkHandle's static pushid or devid
			   // values keeps its current delete state.
			   if(devOnlyId.equals(HolderLoginWorkHandle.pushid)||devOnlyId.equals(HolderLoginWorkHandle.devid)){

			   }else{
				   paramMapd.put("devOnlyId", devOnlyId);
				   paramMapd.put("deleteState", "0");
				   int updateState=deviceMapper.updateDeleteStateInDevice(paramMapd);
				   if(updateState>0){
					   logger.info("修改设备删除状态成功");
				   }
			   }
		   }
		   logger.info("设备登录成功设备id为"+devOnlyId); 
		   Long useTime = MybatisServiceImpl.getDateDifference(date);
		   logger.info("通过用户id查询用户信息表时间为："+useTime);
		   date=new Date();
		   Long insertLoginLogTime1 = MybatisServiceImpl.getDateDifference(date);
		   logger.info("添加设备登录日志时间为："+insertLoginLogTime1);
		   logger.info("异步保存数据库成功");
		}catch(Exception e){
			// Any failure stops the remaining steps and is only logged at info level; it is never
			// rethrown.
			logger.info("异步执行出现异常",e);
		}
	 }

	/**
	 * Upserts the device's online row. An existing row gets only its login time updated, and
	 * sessionId is not written in that case. Otherwise a new row is inserted with a
	 * UUIDUtils.get32UUID id, the login time and the session id.
	 */
	public void updateDevOnlyid(String devOnlyId, String loginTime, String sessionId) throws CaException {
		DevOnlineBean devOnlineBean=deviceOnlineMapper.queryDeviceOnlineBeanByDevOnlyId(devOnlyId);
		if(devOnlineBean!=null){
			int updateCount=-1;
			Map<String,Object> paramMap=new HashMap<String,Object>();
			paramMap.put("devOnlyId", devOnlyId);
			paramMap.put("loginTime", loginTime);
			updateCount=deviceOnlineMapper.updateLoginTimeInDeviceOnline(paramMap);
			if(updateCount>0){
				logger.info("更新cems_device_online成功!");
			}
		}else{
            int insertCount=-1;
			String id= UUIDUtils.get32UUID();
			Map<String,Object> paramMap=new HashMap<String,Object>();
			paramMap.put("id", id);
			paramMap.put("devOnlyId", devOnlyId);
			paramMap.put("loginTime", loginTime);
			paramMap.put("sessionId", sessionId);
			insertCount=deviceOnlineMapper.insertDeviceOnline(paramMap);
			if(insertCount>0){
				logger.info("写入cems_device_online成功!");
			}
		 }
	 }

	/**
	 * For each user bound to the device, builds the combined user-device id with
	 * OnlineUserDevIdUtils and asks RedisUtil to log that user out of the device. A null or empty
	 * list leaves the cache untouched. The whole loop shares one try, so an exception on one user
	 * skips the remaining users but does not stop updateDb.
	 */
	private  void deleteUserCache(String devOnlyId) {
		 try{
			List<UserDeviceBean> userDeviceList=userDeviceMapper.queryUserDeviceByDevOnlyId(devOnlyId);
			if(userDeviceList !=null && userDeviceList.size()>0){
		       for(UserDeviceBean userdev:userDeviceList){
			     String userId=userdev.getUserOnlyId();
			     String userDevId=OnlineUserDevIdUtils.getUserDevId(userId, devOnlyId);
			     redisUtil.userLogOut2Redis(userDevId, userId, devOnlyId);
			     logger.info("删除用户在线缓存成功");
		        }
	         }
		 }catch(Exception e){
			logger.info("删除用户在线缓存失败",e);
		    }
	    }
    }
