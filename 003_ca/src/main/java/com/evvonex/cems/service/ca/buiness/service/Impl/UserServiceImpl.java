/*
 * Keeps user records in a Redis hash under the key "user:" plus userOnlyId, with a database
 * reached through UserMapper behind it. saveUser copies a UserCache into string fields and writes
 * them to that hash. It reports the outcome as a numeric Result code rather than throwing.
 * queryUserByUserOnlyId reads the hash first and falls back to the database on a miss or a Redis
 * error. It writes database hits back to the hash, and when the database has nothing it stores a
 * placeholder holding only userOnlyId through PenetrateUtil. Both methods build the key the same
 * way, so reads find what saveUser wrote.
 */
package com.evvonex.cems.service.ca.buiness.service.Impl;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.base.bean.cache.UserCache;
import com.evvonex.cems.service.ca.buiness.bean.UserBean;
import com.evvonex.cems.service.ca.buiness.service.UserService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.util.PenetrateUtil;
import com.evvonex.cems.service.ca.util.ReflectUtils;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.thrift.TException;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserServiceImpl implements UserService{

    private final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);

    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private PenetrateUtil penetrateUtil;

    @Autowired
    private UserMapper userMapper;

    @Override
    public Result saveUser(UserCache userCache) {

        Result result = new Result();

        //保存用户信息到缓存失败
        if(userCache == null){
            // Missing input is logged with ErrorType.P1, while the Redis and copy failures further
            // down use R1.
            log.error("缓存信息: [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.SAVE_USERINFO_CACHE_FAIL.getCode()),
                    CACode.SAVE_USERINFO_CACHE_FAIL.getMsg());

            result.setCode(1);
            result.setInfo("保存用户信息到缓存失败[用户信息为空]!");
            return result;
        }

        //保存用户信息到缓存失败
        if (StringUtils.isBlank(userCache.getUserOnlyId())) {

            log.error("缓存信息: [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.SAVE_USERINFO_SESSION_NULL_FAIL.getCode()),
                    CACode.SAVE_USERINFO_SESSION_NULL_FAIL.getMsg());

            result.setCode(2);
            result.setInfo("保存用户信息到缓存失败[用户userOnlyId为空]!");
            return result;
        }


        try {//将userCache中的字段复制到UserBean后保存到缓存
            UserBean userBean = new UserBean();
            // Commons BeanUtils takes the destination first, so this copies the matching
            // properties of userCache into userBean; properties UserBean does not declare are
            // dropped before caching.
            BeanUtils.copyProperties(userBean, userCache);
            /*将Bean对象 全属性转成String类型键值对 返回一个Map*/
            Map<String, String> fieldValueMap = ReflectUtils.setObject2Map(userBean);
            log.info("[" + userBean.getUserOnlyId() + "]待缓存的用户信息为:[" + fieldValueMap.toString() + "]");
            try {
                /*缓存数据 存入redis*/
                redissonClient.getMap("user:"+userCache.getUserOnlyId()).putAll(fieldValueMap);
            } catch (Exception e) {

                log.error("缓存异常(message=" + e.getMessage() + "): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.CACEH_SYSTEM_FAIL.getCode()),
                        CACode.CACEH_SYSTEM_FAIL.getMsg(), e);

                result.setCode(3);
                result.setInfo("缓存saveUser异常![用户userOnlyId" + userCache.getUserOnlyId() + "异常]!");
                return result;
            }

            log.info("保存用户信息到缓存成功." + "[" + userCache.getUserOnlyId() + "]");
            result.setCode(0);
            result.setInfo("保存用户信息到缓存成功." + "[" + userCache.getUserOnlyId() + "]");
            return  result;
        } catch (Exception e) {

            // Reached when copying or flattening throws; unlike the other failure paths, no code
            // or info is set on the result before it is returned.
            log.error("缓存异常(e=" + e + "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SAVE_USER_CACHE_FAIL.getCode()),
                    CACode.SAVE_USER_CACHE_FAIL.getMsg(), e);

            return result;
        }


    }


    @Override
    public UserBean queryUserByUserOnlyId(String userOnlyId) throws TException {

        if(StringUtils.isBlank(userOnlyId)) {
            log.error("缓存信息: [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.SEARCH_INFO_NULL_USERONLYID_NULL.getCode()),
                    CACode.SEARCH_INFO_NULL_USERONLYID_NULL.getMsg());
            throw new TException("根据userOnlyId查询用户信息失败[输入 userOnlyId为空]!");
        }

        UserBean userBean = new UserBean();

        Map<String, Object> fieldValueMap = null;

        try {
            String key="user:"+userOnlyId;
            // readAllMap fetches every field of the hash in one call; a missing key gives an empty
            // map, which the emptiness check below treats as a miss.
            fieldValueMap = redissonClient.<String, Object>getMap(key).readAllMap();

        }catch (Exception e){
            log.error("缓存异常(userOnlyId=" + userOnlyId + ",e=" + e + "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.CACHE_REDIS_USERONLYID_FAIL.getCode()),
                    CACode.CACHE_REDIS_USERONLYID_FAIL.getMsg(), e);

            // When Redis itself fails, the database answer is returned straight away and nothing
            // is written back, so the next call tries Redis again.
            try {
                userBean = userMapper.getUserBeanByUserId(userOnlyId);
            }catch (Exception e1) {

                log.error("缓存异常(userOnlyId=" + userOnlyId + ",e=" + e1 + "): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SEARCH_CACHE_NULL_FAIL.getCode()),
                        CACode.SEARCH_CACHE_NULL_FAIL.getMsg());
                throw new TException(CACode.SEARCH_CACHE_NULL_FAIL.getMsg());
            }
            log.info("根据userOnlyId从DB中查询用户信息成功, userOnlyId:{}", userOnlyId);
            return userBean;

        }

        /*缓存中存在 直接根据数据封装bean*/
        if(fieldValueMap != null && !fieldValueMap.isEmpty()){
            log.info("根据userOnlyId查询用户信息成功,userOnlyId:{}", userOnlyId);
            userBean = ReflectUtils.mapToBean(fieldValueMap, UserBean.class); //Map转Bean,userBean为返回给客户端的对象
            return userBean;
        }

        // 缓存中不存在
        try{
            userBean = userMapper.getUserBeanByUserId(userOnlyId);  //根据用户id查询DB中信息
        }catch (Exception e) {
            log.error("缓存异常(userOnlyId=" + userOnlyId + ",e=" + e + "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SEARCH_CACHE_NULL_FAIL.getCode()),
                    CACode.SEARCH_CACHE_NULL_FAIL.getMsg(), e);
            throw new TException(CACode.SEARCH_CACHE_NULL_FAIL.getMsg());
        }

        //DB中查询到用户信息,存入缓存
        if (userBean != null && StringUtils.isNotEmpty(userBean.getId())) {
            try {
                fieldValueMap = ReflectUtils.beanToMap(userBean);
            } catch (Exception e) {
                log.error("缓存异常(userOnlyId=" + userOnlyId + ",e=" + e + "): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SEARCH_USER_INFO_INNER_ERROR.getCode()),
                        CACode.SEARCH_USER_INFO_INNER_ERROR.getMsg(), e);
                throw new TException(CACode.SEARCH_USER_INFO_INNER_ERROR.getMsg());
            }

            try {
                /*存入缓存*/
                redissonClient.getMap("user:"+userOnlyId).putAll(fieldValueMap); //写入redis
                log.info("将DB查询的用户信息存入缓存,redis hmset return:1");
            } catch (Exception e) {
                //redis问题不影响结果,仍返回正常查询到的UserBean
                log.error("缓存异常(e=" + e + "): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.DB_SEARCH_INFO_CACHE_FAIL.getCode()),
                        CACode.DB_SEARCH_INFO_CACHE_FAIL.getMsg(), e);
                return userBean;
            }
            log.info("从DB查询到用户信息成功!,userOnlyId:{}", userOnlyId);
        } else {
            //DB中未查询到用户信息,存入缓存的为一个只有userOnlyId的空对象
            try {
                //将未找到的userOnlyId存入缓存,防止缓存穿透
                if (userBean != null) {
                    userBean.setUserOnlyId(userOnlyId);
                }
                // The cached placeholder is a fresh UserBean with only userOnlyId set, so no other
                // field from the database result reaches the cache.
                UserBean userBeanCache=new UserBean();
                userBeanCache.setUserOnlyId(userOnlyId);
                Map<String, String> userMap = ReflectUtils.setObject2Map(userBeanCache);
                penetrateUtil.commonHset("user:" + userOnlyId, userMap, 300);
            } catch (Exception e) {
                log.error("缓存异常(userOnlyId=" + userOnlyId + ",e=" + e + "): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.DB_SEARCH_INFO_CACHE_FAIL.getCode()),
                        CACode.DB_SEARCH_INFO_CACHE_FAIL.getMsg(), e);
                //防止缓存穿透异常,不影响返回
            }

            log.warn("从缓存和DB均未查询到用户信息,将空值存入缓存!,userOnlyId:{}", userOnlyId);
        }
        return userBean;
    }



}
