package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;
import com.evvonex.cems.service.ca.buiness.bean.UserBean;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public abstract interface PageMapper {

	/**
	 * <p>
	 * Title: getUserBeanByPage
	 * </p>
	 * <p>
	 * Description: 通过分页来获取用户信息
	 * </p>
	 * <p>
	 * Param: [pageIndex, pageCount]
	 * </p>
	 * 
	 * @return java.util.List<com.evvonex.cems.service.ca.buiness.bean.UserBean>
	 */
	List<UserBean> getUserBeanByPage(int pageIndex, int pageCount);

	List<DeviceBean> getDeviceBeanByPage(int pageIndex, int pageCount);
}
