/*
 * Declares the cache service contract on CacheService.Iface under code 00FF0700. Method numbers
 * fall into blocks: 1 to 6 are generic data operations, and each block from 101 to 1604 covers one
 * cached entity type. Within a block, the numbers run through save, update, query and delete
 * variants. Codes 21 to 24 are error codes. The key prefixes at the end match the entity blocks
 * one to one, plus ptpOperate, which has no block.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService binds this interface to SERVICE_CODE at version 1.0, as with the other annotated
 * service interfaces.
 */
@VoaService(value = ICacheService.SERVICE_CODE, version = "1.0")
public interface ICacheService extends CacheService.Iface  {
	
	/**
	 * 服务编号：0x00FF0700
	 */
	public static final String SERVICE_CODE = "00FF0700";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 * 缓存扩展 isExist
	 */
	public static final String ISEXIST = "1";
	
	/**
	 * 缓存扩展 saveExpiryData
	 */
	public static final String SAVEEXPIRYDATA = "2";
	
	/**
	 * 缓存扩展 saveData
	 */
	public static final String SAVEDATA = "3";
	
	/**
	 * 缓存扩展 updateData
	 */
	public static final String UPDATEDATA = "4";

	/**
	 * 缓存扩展 queryData
	 */
	public static final String QUERYDATA = "5";
	
	/**
	 * 缓存扩展 deleteData
	 */
	public static final String DELETEDATA = "6";
	
	/**
	 * 缓存扩展 saveDevice
	 */
	public static final String SAVEDEVICE = "101";
	
	/**
	 * 缓存扩展 updateDevice
	 */
	public static final String UPDATEDEVICE= "102";

	/**
	 * 缓存扩展 updateDeviceByField
	 */
	public static final String UPDATEDEVICEBYFIELD = "103";
	
	/**
	 * 缓存扩展 queryDevice
	 */
	public static final String QUERYDEVICE = "104";
	
	/**
	 * 缓存扩展 queryDeviceByDevOnlyId
	 */
	public static final String QUERYDEVICEBYDEVONLYID = "105";
	
	/**
	 * 缓存扩展 queryDeviceByIp
	 */
	public static final String QUERYDEVICEBYIP = "106";
	
	/**
	 * 缓存扩展 deleteDevice
	 */
	public static final String DELETEDEVICE = "107";

	/**
	 * 缓存扩展 deleteDeviceByDevOnlyId
	 */
	public static final String DELETEDEVICEBYDEVONLYID  = "108";
	
	/**
	 * 缓存扩展 deleteDeviceByIp
	 */
	public static final String DELETEDEVICEBYIP = "109";
	
	/**
	 * 缓存扩展 batchSaveDevice
	 */
	public static final String BATCHSAVEDEVICE = "110";
	
	/**
	 * 缓存扩展 batchUpdateDevice
	 */
	public static final String BATCHUPDATEDEVICE = "111";
	
	/**
	 * 缓存扩展 batchQueryDevice
	 */
	public static final String BATCHQUERYDEVICE = "112";
	
	/**
	 * 缓存扩展 batchQueryDeviceByDevOnlyId
	 */
	public static final String BATCHQUERYDEVICEBYDEVONLYID = "113";
	
	/**
	 * 缓存扩展 batchDeleteDevice
	 */
	public static final String BATCHDELETEDEVICE = "114";

	/**
	 * 缓存扩展 batchDeleteDeviceByDevOnlyId
	 */
	public static final String BATCHDELETEDEVICEBYDEVONLYID = "115";
	
	/**
	 * 缓存扩展 saveDeviceOnline
	 */
	public static final String SAVEDEVICEONLINE = "201";
	
	/**
	 * 缓存扩展 updateDeviceOnline
	 */
	public static final String UPDATEDEVICEONLINE = "202";

	/**
	 * 缓存扩展 updateDeviceOnlineByField
	 */
	public static final String UPDATEDEVICEONLINEBYFIELD = "203";
	
	/**
	 * 缓存扩展 queryDeviceOnline
	 */
	public static final String QUERYDEVICEONLINE = "204";
	
	/**
	 * 缓存扩展 quryDeviceOnlineByDevOnlyId
	 */
	public static final String QUERYDEVICEONLINEBYDEVONLYID = "205";
	
	/**
	 * 缓存扩展 queryDeviceOnlineByIp
	 */
	public static final String QUERYDEVICEONLINEBYIP = "206";
	
	/**
	 * 缓存扩展 deleteDeviceOnlie
	 */
	public static final String DELETEDEVICEONLIE = "207";

	/**
	 * 缓存扩展 deleteDeviceOnlieByDevOnlyId
	 */
	public static final String DELETEDEVICEONLIEBYDEVONLYID = "208";
	
	/**
	 * 缓存扩展 deleteDeviceOnlieByIp
	 */
	public static final String DELETEDEVICEONLIEBYIP = "209";
	
	/**
	 * 缓存扩展 saveDeviceSessionId
	 */
	public static final String SAVEDEVICEKEY = "301";
	
	/**
	 * 缓存扩展 updateDeviceSessionId
	 */
	public static final String UPDATEDEVICEKEY= "302";

	/**
	 * 缓存扩展 updateDeviceSessionIdByField
	 */
	public static final String UPDATEDEVICEKEYBYFIELD = "303";
	
	/**
	 * 缓存扩展 queryDeviceSessionId
	 */
	public static final String QUERYDEVICEKEY = "304";
	
	/**
	 * 缓存扩展 queryDeviceSessionIdBySessionId
	 */
	public static final String QUERYDEVICEKEYBYSESSIONID = "305";
	
	/**
	 * 缓存扩展 queryDeviceSessionIdByDevOnlyId
	 */
	public static final String QUERYDEVICEKEYBYDEVONLYID = "306";
	
	/**
	 * 缓存扩展 deleteDeviceSessionId
	 */
	public static final String DELETEDEVICEKEY = "307";

	/**
	 * 缓存扩展 deleteDeviceSessionIdBySessionId
	 */
	public static final String DELETEDEVICEKEYBYSESSIONID = "308";
	
	/**
	 * 缓存扩展 deleteDeviceSessionIdByDevOnlyId
	 */
	public static final String DELETEDEVICEKEYBYDEVONLYID = "309";
	
	/**
	 * 缓存扩展 isExistSessionIdInDeviceKeyCache
	 */
	public static final String ISEXISTSESSIONIDINDEVICEKEYCACHE = "310";
	
	/**
	 * 缓存扩展 saveDeviceInsProOld
	 */
	public static final String SAVEDEVICEINSPROOLD = "401";
	
	/**
	 * 缓存扩展 updateDeviceInsProOld
	 */
	public static final String UPDATEDEVICEINSPROOLD= "402";
	
	/**
	 * 缓存扩展 queryDeviceInsProOldByDevOnlyId
	 */
	public static final String QUERYDEVICEINSPROOLDBYDEVONLYID = "406";
	
	/**
	 * 缓存扩展 deleteDeviceInsProOldByDevOnlyId
	 */
	public static final String DELETEDEVICEINSPROOLDBYDEVONLYID = "408";
	
	/**
	 * 缓存扩展 saveDeviceInsProNew
	 */
	public static final String SAVEDEVICEINSPRONEW = "501";
	
	/**
	 * 缓存扩展 updateDeviceInsProNew
	 */
	public static final String UPDATEDEVICEINSPRONEW= "502";
	
	/**
	 * 缓存扩展 queryDeviceInsProNewByDevOnlyId
	 */
	public static final String QUERYDEVICEINSPRONEWBYDEVONLYID = "505";
	
	/**
	 * 缓存扩展 deleteDeviceInsProNewByDevOnlyId
	 */
	public static final String DELETEDEVICEINSPRONEWBYDEVONLYID = "506";
	
	/**
	 * 缓存扩展 saveDevicePolicy
	 */
	public static final String SAVEDEVICEPOLICY = "601";
	
	/**
	 * 缓存扩展 updateDevicePolicy
	 */
	public static final String UPDATEDEVICEPOLICY= "602";
	
	/**
	 * 缓存扩展 queryDevicePolicyByDevOnlyId
	 */
	public static final String QUERYDEVICEPOLICYBYDEVONLYID = "603";
	
	/**
	 * 缓存扩展 queryDevicePolicyByIp
	 */
	public static final String QUERYDEVICEPOLICYBYIP = "604";
	
	/**
	 * 缓存扩展 deleteDevicePolicyByDevOnlyId
	 */
	public static final String DELETEDEVICEPOLICYBYDEVONLYID = "605";
	
	/**
	 * 缓存扩展 deleteDevicePolicyByIp
	 */
	public static final String DELETEDEVICEPOLICYBYIP = "606";
	
	/**
	 * 缓存扩展 saveUser
	 */
	public static final String SAVEUSER = "701";
	
	/**
	 * 缓存扩展 updateUser
	 */
	public static final String UPDATEUSER = "702";
	
	/**
	 * 缓存扩展 updateUserByField
	 */
	public static final String UPDATEUSERBYFIELD = "703";
	
	/**
	 * 缓存扩展 queryUserByUserOnlyId
	 */
	public static final String QUERYUSERBYUSERONLYID = "704";
	
	/**
	 * 缓存扩展 deleteUserByUserOnlyId
	 */
	public static final String DELETEUSERBYUSERONLYID = "705";
	
	/**
	 * 缓存扩展 saveUserOnline
	 */
	public static final String SAVEUSERONLINE = "801";
	
	/**
	 * 缓存扩展 updateUserOnline
	 */
	public static final String UPDATEUSERONLINE = "802";
	
	/**
	 * 缓存扩展 updateUserOnlineByField
	 */
	public static final String UPDATEUSERONLINEBYFIELD = "803";
	
	/**
	 * 缓存扩展 queryUserOnlineByUserOnlyId
	 */
	public static final String QUERYUSERONLINEBYUSERONLYID = "804";
	
	/**
	 * 缓存扩展 deleteUserOnlineByUserOnlyId
	 */
	public static final String DELETEUSERONLINEBYUSERONLYID = "805";
	
	/**
	 * 缓存扩展 saveUserPolicy
	 */
	public static final String SAVEUSERPOLICY = "901";
	
	/**
	 * 缓存扩展 updateUserPolicy
	 */
	public static final String UPDATEUSERPOLICY = "902";
	
	/**
	 * 缓存扩展 queryUserPolicyByUserOnlyId
	 */
	public static final String QUERYUSERPOLICYBYUSERONLYID = "903";
	
	/**
	 * 缓存扩展 deleteUserPolicyByUserOnlyId
	 */
	public static final String DELETEUSERPOLICYBYUSERONLYID = "904";
	
	/**
	 * 缓存扩展 saveProductCInstallPack
	 */
	public static final String SAVEPRODUCTCINSTALLPACK = "1001";
	
	/**
	 * 缓存扩展 updateProductCInstallPack
	 */
	public static final String UPDATEPRODUCTCINSTALLPACK = "1002";
	
	/**
	 * 缓存扩展 updateProductCInstallPackByField
	 */
	public static final String UPDATEPRODUCTCINSTALLPACKBYFIELD = "1003";
	
	/**
	 * 缓存扩展 queryProductCInstallPackById
	 */
	public static final String QUERYPRODUCTCINSTALLPACKBYID = "1004";
	
	/**
	 * 缓存扩展 deleteProductCInstallPackById
	 */
	public static final String DELETEPRODUCTCINSTALLPACKBYID = "1005";
	
	/**
	 * 缓存扩展 savePolicy
	 */
	public static final String SAVEPOLICY = "1101";
	
	/**
	 * 缓存扩展 updatePolicy
	 */
	public static final String UPDATEPOLICY = "1102";
	
	/**
	 * 缓存扩展 updatePolicyByField
	 */
	public static final String UPDATEPOLICYBYFIELD = "1103";
	
	/**
	 * 缓存扩展 queryPolicyByPolicyId
	 */
	public static final String QUERYPOLICYBYPOLICYID = "1104";
	
	/**
	 * 缓存扩展 deletePolicyByPolicyId
	 */
	public static final String DELETEPOLICYBYPOLICYID = "1105";
	
	/**
	 * 缓存扩展 saveIpMac2DevOnlyId
	 */
	public static final String SAVEIPMAC2DEVONLYID = "1201";
	
	/**
	 * 缓存扩展 updateIpMac2DevOnlyId
	 */
	public static final String UPDATEIPMAC2DEVONLYID = "1202";
	
	/**
	 * 缓存扩展 queryIpMac2DevOnlyId
	 */
	public static final String QUERYIPMAC2DEVONLYID= "1203";
	
	/**
	 * 缓存扩展 deleteIpMac2DevOnlyId
	 */
	public static final String DELETEIPMAC2DEVONLYID = "1204";
	
	/**
	 * 缓存扩展 saveIp2DevOnlyId
	 */
	public static final String SAVEIP2DEVONLYID = "1301";
	
	/**
	 * 缓存扩展 updateIp2DevOnlyId
	 */
	public static final String UPDATEIP2DEVONLYID = "1302";
	
	/**
	 * 缓存扩展 queryIp2DevOnlyId
	 */
	public static final String QUERYIP2DEVONLYID = "1303";
	
	/**
	 * 缓存扩展 deleteIp2DevOnlyId
	 */
	public static final String DELETEIP2DEVONLYID = "1304";
	
	/**
	 * 缓存扩展 saveProductCUpgradePack
	 */
	public static final String SAVEPRODUCTCUPGRADEPACK = "1401";
	
	/**
	 * 缓存扩展 updateProductCUpgradePack
	 */
	public static final String UPDATEPRODUCTCUPGRADEPACK = "1402";
	
	/**
	 * 缓存扩展 updateProductCUpgradePackByField
	 */
	public static final String UPDATEPRODUCTCUPGRADEPACKBYFIELD = "1403";
	
	/**
	 * 缓存扩展 queryProductCUpgradePackById
	 */
	public static final String QUERYPRODUCTCUPGRADEPACKBYID = "1404";
	
	/**
	 * 缓存扩展 deleteProductCUpgradePackById
	 */
	public static final String DELETEPRODUCTCUPGRADEPACKBYID = "1405";
	
	/**
	 * 缓存扩展 saveAccount2UserOnlyId
	 */
	public static final String SAVEACCOUNT2USERONLYID = "1501";
	
	/**
	 * 缓存扩展 updateAccount2UserOnlyId
	 */
	public static final String UPDATEACCOUNT2USERONLYID = "1502";
	
	/**
	 * 缓存扩展 queryAccount2UserOnlyId
	 */
	public static final String QUERYACCOUNT2USERONLYID = "1503";
	
	/**
	 * 缓存扩展 deleteAccount2UserOnlyId
	 */
	public static final String DELETEACCOUNT2USERONLYID = "1504";
	
	/**
	 * 缓存扩展 savePtp
	 */
	public static final String SAVEPTP = "1601";
	
	/**
	 * 缓存扩展 updatePtp
	 */
	public static final String UPDATEPTP = "1602";
	
	/**
	 * 缓存扩展 queryPtp
	 */
	public static final String QUERYPTP = "1603";
	
	/**
	 * 缓存扩展 deletePtp
	 */
	public static final String DELETEPTP = "1604";
	
	/**
	 * 缓存扩展 ERROR_21
	 */
	public static final int ERROR_21 = 21;
	
	/**
	 * 缓存扩展 ERROR_22
	 */
	public static final int ERROR_22 = 22;
	
	/**
	 * 缓存扩展 ERROR_23
	 */
	public static final int ERROR_23 = 23;
	
	/**
	 * 缓存扩展 ERROR_24
	 */
	public static final int ERROR_24 = 24;
	
	/**
	 * Goes with block 101 to 115, the only block that also has batch save, update, query and
	 * delete codes (110 to 115). Like every prefix here, it ends with a colon.
	 */
	public static final String PREFIX_DEVICECACHE = "device:";
	/**
	 * Goes with block 201 to 209, which queries and deletes online devices by whole record, by
	 * DevOnlyId or by IP.
	 */
	public static final String PREFIX_DEVICEONLINECACHE = "deviceOnline:";
	/**
	 * Goes with block 301 to 310, whose comments call the entry a device session id; 310 checks
	 * whether a session id exists.
	 */
	public static final String PREFIX_DEVICESESSIONCACHE = "deviceKey:";
	/**
	 * Goes with block 4xx, which has only 401, 402, 406 and 408: save, update, and query and
	 * delete by DevOnlyId.
	 */
	public static final String PREFIX_DEVICEINSPROOLDCACHE = "devInsProOld:";
	/**
	 * Goes with block 5xx, which has only 501, 502, 505 and 506, in the same save, update, query
	 * and delete set as devInsProOld.
	 */
	public static final String PREFIX_DEVICEINSPRONEWCACHE = "devInsProNew:";
	/**
	 * Goes with block 601 to 606; device policies are queried and deleted either by DevOnlyId or
	 * by IP.
	 */
	public static final String PREFIX_DEVICEPOLICYCACHE = "devicePolicy:";
	/**
	 * Goes with block 701 to 705, which looks users up and deletes them by UserOnlyId.
	 */
	public static final String PREFIX_USERCACHE= "user:";
	/**
	 * Goes with block 801 to 805, covering users who are online, keyed by UserOnlyId.
	 */
	public static final String PREFIX_USERONLINECACHE = "userOnline:";
	/**
	 * Goes with block 901 to 904, which has no update-by-field code.
	 */
	public static final String PREFIX_USERPOLICYCACHE = "userPolicy:";
	/**
	 * Goes with block 1001 to 1005, keyed by id.
	 */
	public static final String PREFIX_PRODUCTCINSTALLPACKCACHE = "productCInstallPack:";
	/**
	 * Goes with block 1101 to 1105, keyed by policy id.
	 */
	public static final String PREFIX_POLICYCACHE = "policy:";
	/**
	 * Goes with block 1201 to 1204, mapping IP and MAC to a DevOnlyId.
	 */
	public static final String PREFIX_IPMACCACHE = "ipmac:";
	/**
	 * Goes with block 1301 to 1304, mapping an IP alone to a DevOnlyId.
	 */
	public static final String PREFIX_IPCACHE = "ip:";
	/**
	 * Goes with block 1601 to 1604.
	 */
	public static final String PREFIX_PTPCACHE = "ptp:";
	/**
	 * Goes with block 1401 to 1405, keyed by id like the install-pack block.
	 */
	public static final String PREFIX_PRODUCTCUPGRADEPACKCACHE = "productCUpgradePack:";
	/**
	 * Goes with block 1501 to 1504, mapping an account to a UserOnlyId.
	 */
	public static final String PREFIX_ACCOUNT = "account:";
	/**
	 * No method block in this interface uses this prefix.
	 */
	public static final String PREFIX_PTPOPERATE= "ptpOperate:";
}
