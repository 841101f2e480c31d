/*
 * Declares the user operations: saving a UserCache and loading a UserBean by user id, where the
 * lookup may throw a Thrift TException.
 */
package com.evvonex.cems.service.ca.buiness.service;

import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.base.bean.cache.UserCache;
import com.evvonex.cems.service.ca.buiness.bean.UserBean;

import org.apache.thrift.TException;

public interface UserService {
    
    /**
     * 保存用户信息
     * 
     * @param cache 用户缓存信息
     * @return Result
     */
    
    Result saveUser(UserCache cache);
    /**
     * 根据userId获取user表中的数据
     */
    UserBean queryUserByUserOnlyId(String userId) throws TException;
}
