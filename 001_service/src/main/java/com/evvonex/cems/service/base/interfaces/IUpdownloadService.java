/*
 * Declares the upload and download service contract, registered under 00FF0900 at version 1.0 and
 * extending CommonService.HttpIface. UpdownloadServiceImpl always sends this service code as
 * maxCode and passes the caller's minCode along with it, so the operation codes 2 to 7 here are
 * values a caller can put in that minCode.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC:上传下载服务<br>
 *
 */

@VoaService(value = IUpdownloadService.SERVICE_CODE, version = "1.0")
public interface IUpdownloadService extends CommonService.HttpIface{

    String SERVICE_CODE = "00FF0900";//上传下载服务码

    String POLICY_XML = "1000";//表策略xml变化通知

    String SERVER_AREA_UPDATE = "1001";// 该服务接口字典表变化

    String DOWN_CLIENT_FILE = "2"; // 下载客户端文件

    String DOWN_PATCH_FILE = "3"; // 下载客户端补丁包

    String UPGRADE_INFO = "4"; // 下载客户端升级信息

    String PATCH_XML = "5";

    String UPDATE_POLICY_XML = "6"; // 上传策略xml文件

    String DOWN_PLICY_FILE = "7";  // 下载策略文件
}
