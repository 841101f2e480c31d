package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.Organization;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public abstract interface OrganizationMapper {

	/**
	 * <p>
	 * Title: queryOrgByOrgId
	 * </p>
	 * <p>
	 * Description: 根据组织ID查询父ID
	 * </p>
	 * <p>
	 * Param: [id]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String queryOrgByOrgId(String id);

	/**
	 * Returns the whole Organization, while queryOrgByOrgId returns only the parent ID as a
	 * String.
	 */
	Organization queryOrgById(String id);

	/**
	 * <p>
	 * Title: queryIdByArray
	 * </p>
	 * <p>
	 * Description: 查询一批结点下的所有组织
	 * </p>
	 * <p>
	 * Param: [ids]
	 * </p>
	 * 
	 * @return java.util.List<com.evvonex.cems.service.ca.domain.Organization>
	 */
	List<Organization> queryIdByArray(String[] ids);
}
