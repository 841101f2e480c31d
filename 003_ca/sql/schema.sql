-- Database of the CA service (003_ca) for MariaDB.
-- One table per table the mapper XMLs under 003_ca/src/main/resources/mapper use. Columns carry the
-- names of the bean properties (or map keys) the code reads and writes, so MyBatis maps them by name.
-- Times the code writes as text are "yyyy-MM-dd HH:mm:ss"; cems_user.lastUpdatePwd is "yyyyMMddHHmmss".
-- The rows at the end are the settings a login needs to run at all; no users or devices are created.
CREATE DATABASE IF NOT EXISTS cems DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
USE cems;

-- users (UserMapper); type 0/1 may log in, registeType 3 = AD domain user, 4 = LDAP domain user, 6 = application account
CREATE TABLE IF NOT EXISTS cems_user (
	id VARCHAR(64) NOT NULL,
	userOnlyId VARCHAR(64) NOT NULL,
	account VARCHAR(128) NOT NULL,
	password VARCHAR(128) NOT NULL DEFAULT '',
	name VARCHAR(128) NOT NULL DEFAULT '',
	type INT NOT NULL DEFAULT 0,
	registeType INT NOT NULL DEFAULT 1,
	serialNumber VARCHAR(128) NULL,
	thirdPartyServerId VARCHAR(64) NULL,
	organizationId VARCHAR(64) NOT NULL DEFAULT 'org',
	organizationCodeUI VARCHAR(128) NOT NULL DEFAULT '',
	lastUpdatePwd VARCHAR(14) NOT NULL DEFAULT '',
	lastLoginTime DATETIME NULL,
	approvalState INT NOT NULL DEFAULT 1,
	PRIMARY KEY (id),
	UNIQUE KEY uk_user_useronlyid (userOnlyId),
	UNIQUE KEY uk_user_account (account),
	KEY idx_user_serialnumber (serialNumber)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- organizations (OrganizationMapper); parentPath = ancestor ids joined by "/", the root has id "org"
CREATE TABLE IF NOT EXISTS cems_organization (
	id VARCHAR(64) NOT NULL,
	name VARCHAR(255) NOT NULL DEFAULT '',
	parentId VARCHAR(64) NULL,
	parentPath VARCHAR(1024) NOT NULL DEFAULT '',
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- devices (DeviceMapper, DeviceCacheMapper); historyOnlineTime = total online minutes. The columns from
-- ip to mask are the device:{devOnlyId} cache fields; a row is cached only when none of them is NULL.
CREATE TABLE IF NOT EXISTS cems_device (
	id VARCHAR(64) NOT NULL,
	devOnlyId VARCHAR(64) NOT NULL,
	name VARCHAR(255) NOT NULL DEFAULT '',
	ip VARCHAR(64) NOT NULL DEFAULT '',
	ipType VARCHAR(16) NOT NULL DEFAULT '',
	ipNumber VARCHAR(64) NOT NULL DEFAULT '',
	mac VARCHAR(64) NOT NULL DEFAULT '',
	osId VARCHAR(64) NOT NULL DEFAULT '',
	deviceTypeId VARCHAR(64) NOT NULL DEFAULT '',
	registerTime VARCHAR(19) NOT NULL DEFAULT '',
	clientId VARCHAR(64) NOT NULL DEFAULT '',
	clientName VARCHAR(128) NOT NULL DEFAULT '',
	clientSign VARCHAR(128) NOT NULL DEFAULT '',
	clientVersion VARCHAR(64) NOT NULL DEFAULT '',
	softVersion VARCHAR(64) NOT NULL DEFAULT '',
	switchIP VARCHAR(64) NOT NULL DEFAULT '',
	switchPort VARCHAR(64) NOT NULL DEFAULT '',
	isMutiOs INT NOT NULL DEFAULT 0,
	isVm INT NOT NULL DEFAULT 0,
	communicateIP VARCHAR(64) NOT NULL DEFAULT '',
	routeIp VARCHAR(64) NOT NULL DEFAULT '',
	regState INT NOT NULL DEFAULT 0,
	protectState INT NOT NULL DEFAULT 0,
	roamState INT NOT NULL DEFAULT 0,
	deleteState INT NOT NULL DEFAULT 0,
	userOnlyId VARCHAR(64) NOT NULL DEFAULT '',
	organizationId VARCHAR(64) NOT NULL DEFAULT '',
	mask VARCHAR(64) NOT NULL DEFAULT '',
	historyOnlineTime VARCHAR(32) NOT NULL DEFAULT '0',
	lastActiveTime VARCHAR(19) NOT NULL DEFAULT '',
	updateTime VARCHAR(19) NOT NULL DEFAULT '',
	isOpened INT NOT NULL DEFAULT 0,
	loseControlTime VARCHAR(32) NOT NULL DEFAULT '0',
	isControl INT NOT NULL DEFAULT 0,
	PRIMARY KEY (id),
	UNIQUE KEY uk_device_devonlyid (devOnlyId),
	KEY idx_device_ip (ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- online devices (DeviceOnlineMapper, DeviceOnlineCacheMapper)
CREATE TABLE IF NOT EXISTS cems_device_online (
	id VARCHAR(64) NOT NULL,
	devOnlyId VARCHAR(64) NOT NULL,
	sessionId VARCHAR(64) NULL,
	loginTime DATETIME NULL,
	keyType VARCHAR(255) NULL,
	password VARCHAR(255) NULL,
	routeIp VARCHAR(64) NULL,
	udpPort VARCHAR(16) NULL,
	udpServiceIp VARCHAR(64) NULL,
	udpServicePort VARCHAR(16) NULL,
	udpActiveTime DATETIME NULL,
	PRIMARY KEY (id),
	UNIQUE KEY uk_device_online_devonlyid (devOnlyId),
	KEY idx_device_online_sessionid (sessionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users logged in on devices (UserDeviceMapper)
CREATE TABLE IF NOT EXISTS cems_user_device (
	id VARCHAR(64) NOT NULL,
	devOnlyId VARCHAR(64) NOT NULL,
	userOnlyId VARCHAR(64) NOT NULL,
	loginTime DATETIME NULL,
	activeTime DATETIME NULL,
	loginAccount VARCHAR(128) NULL,
	PRIMARY KEY (id),
	UNIQUE KEY uk_user_device (devOnlyId, userOnlyId),
	KEY idx_user_device_useronlyid (userOnlyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- last user logged in on each device, for automatic login (DeviceLoginUserMapper)
CREATE TABLE IF NOT EXISTS cems_device_loginuser (
	id VARCHAR(64) NOT NULL,
	createTime DATETIME NULL,
	devOnlyId VARCHAR(64) NOT NULL,
	loginTime DATETIME NULL,
	userName VARCHAR(128) NULL,
	userOnlyId VARCHAR(64) NULL,
	userOrgCodeUI VARCHAR(128) NULL,
	userOrgId VARCHAR(64) NULL,
	PRIMARY KEY (id),
	KEY idx_device_loginuser (devOnlyId, userOnlyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- failed password attempts (UserLimitMapper): one row per user-login failure (count 0),
-- one counting row per manager account
CREATE TABLE IF NOT EXISTS cems_user_limit (
	id VARCHAR(64) NOT NULL,
	userOnlyId VARCHAR(64) NULL,
	caAccount VARCHAR(128) NOT NULL DEFAULT '',
	count INT NOT NULL DEFAULT 0,
	caTime DATETIME NOT NULL,
	PRIMARY KEY (id),
	KEY idx_user_limit (caAccount, caTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- rule settings (ConfigitemMapper)
CREATE TABLE IF NOT EXISTS cems_configitem (
	name VARCHAR(128) NOT NULL,
	literal VARCHAR(1024) NULL,
	remark VARCHAR(255) NULL,
	PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- init settings (InititemMapper)
CREATE TABLE IF NOT EXISTS cems_inititem (
	pkey VARCHAR(128) NOT NULL,
	pvalue VARCHAR(1024) NULL,
	remark VARCHAR(255) NULL,
	PRIMARY KEY (pkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- password history (HistorypwdMapper)
CREATE TABLE IF NOT EXISTS cems_historypwd (
	id VARCHAR(64) NOT NULL,
	account VARCHAR(128) NOT NULL,
	password VARCHAR(128) NOT NULL DEFAULT '',
	editTime DATETIME NOT NULL,
	PRIMARY KEY (id),
	KEY idx_historypwd (account, editTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- managers (ManagerMapper); a manager also needs a cems_user row with the same account
CREATE TABLE IF NOT EXISTS cems_manager (
	id VARCHAR(64) NOT NULL,
	userOnlyId VARCHAR(64) NULL,
	account VARCHAR(128) NOT NULL,
	password VARCHAR(128) NOT NULL DEFAULT '',
	name VARCHAR(128) NULL,
	isLock INT NOT NULL DEFAULT 0,
	lastLockLoginTime DATETIME NULL,
	loginTime DATETIME NULL,
	PRIMARY KEY (id),
	UNIQUE KEY uk_manager_account (account),
	KEY idx_manager_useronlyid (userOnlyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AD / LDAP servers (DomainServerInfoMapper, UserMapper.queryUserByAccountandType); status "1" = disabled
CREATE TABLE IF NOT EXISTS cems_domain_server_info (
	id VARCHAR(64) NOT NULL,
	name VARCHAR(128) NULL,
	ip VARCHAR(64) NOT NULL DEFAULT '',
	port VARCHAR(8) NOT NULL DEFAULT '389',
	baseDN VARCHAR(512) NOT NULL DEFAULT '',
	status VARCHAR(8) NOT NULL DEFAULT '0',
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- admission (NAC) servers (NacServerInfoMapper)
CREATE TABLE IF NOT EXISTS cems_nac_server_info (
	id VARCHAR(64) NOT NULL,
	nacIp VARCHAR(64) NOT NULL DEFAULT '',
	serviceIp VARCHAR(64) NOT NULL DEFAULT '',
	apiKey VARCHAR(255) NOT NULL DEFAULT '',
	PRIMARY KEY (id),
	KEY idx_nac_server_info_nacip (nacIp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- log switches by table name (SysLogMapper); state "1" = the table's log is on
CREATE TABLE IF NOT EXISTS cems_sys_log (
	tableName VARCHAR(128) NOT NULL,
	tableDesc VARCHAR(255) NULL,
	state VARCHAR(8) NOT NULL DEFAULT '0',
	PRIMARY KEY (tableName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- user login / logout log (LogUserLoginlogMapper); type 4 login, 3 logout, 1 manager login
CREATE TABLE IF NOT EXISTS cems_log_user_loginlog (
	id VARCHAR(64) NOT NULL,
	userOnlyId VARCHAR(64) NULL,
	userAccount VARCHAR(128) NULL,
	devOnlyId VARCHAR(64) NULL,
	ip VARCHAR(64) NULL,
	mac VARCHAR(64) NULL,
	name VARCHAR(255) NULL,
	orgName VARCHAR(255) NULL,
	clientTime DATETIME NULL,
	reportTime DATETIME NULL,
	osLoginAccount VARCHAR(128) NULL,
	type INT NULL,
	onlineTime VARCHAR(64) NULL,
	fromType INT NULL,
	userName VARCHAR(128) NULL,
	userOrgId VARCHAR(64) NULL,
	userOrgCodeUI VARCHAR(128) NULL,
	userOrgPath VARCHAR(1024) NULL,
	PRIMARY KEY (id),
	KEY idx_loginlog_user (userOnlyId, reportTime),
	KEY idx_loginlog_device (devOnlyId, reportTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- authentication log (DeviceCaLogMapper); result 0 failed, 1 passed, 3 refused by the lockout
CREATE TABLE IF NOT EXISTS cems_log_device_calog (
	id VARCHAR(64) NOT NULL,
	devOnlyId VARCHAR(64) NULL,
	caAccount VARCHAR(128) NULL,
	authip VARCHAR(64) NULL,
	authmac VARCHAR(64) NULL,
	time DATETIME NULL,
	protocol VARCHAR(64) NULL,
	dvlan INT NOT NULL DEFAULT 0,
	result INT NOT NULL DEFAULT 0,
	reportTime DATETIME NULL,
	describ VARCHAR(255) NULL,
	switchip VARCHAR(64) NULL,
	switchport INT NOT NULL DEFAULT 0,
	username VARCHAR(128) NULL,
	PRIMARY KEY (id),
	KEY idx_calog_username (username, time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- password change log (EditPasswordlogMapper)
CREATE TABLE IF NOT EXISTS cems_log_editpasswordlog (
	id VARCHAR(64) NOT NULL,
	userAccount VARCHAR(128) NULL,
	devOnlyId VARCHAR(64) NULL,
	ip VARCHAR(64) NULL,
	mac VARCHAR(64) NULL,
	reportTime DATETIME NULL,
	PRIMARY KEY (id),
	KEY idx_editpasswordlog (userAccount, reportTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Settings. INSERT IGNORE keeps values already set when the file is loaded again.
-- Lockout: 5 failed passwords within 10 minutes lock the account for 30 minutes. password_period
-- (days) "-1" = no expiry; password_detection "1" turns on the complexity rule (password_minLength,
-- password_rule = 5 flags: letter, lower case, upper case, digit, special); old_password = number of
-- recent passwords a new one may not repeat ("0" = no check); default_userPassword = the encrypted
-- initial password ('' = none).
INSERT IGNORE INTO cems_configitem (name, literal, remark) VALUES
	('default_pswErrorCount', '5', 'failed passwords that lock an account'),
	('default_timeLong', '10', 'minutes in which the failures are counted'),
	('default_timeLockRange', '30', 'minutes an account stays locked'),
	('password_period', '-1', 'days a password is valid, -1 = no expiry'),
	('default_userPassword', '', 'encrypted initial password'),
	('password_detection', '0', '1 = check password complexity'),
	('password_minLength', '8', 'minimum password length'),
	('password_rule', '00000', 'letter, lower case, upper case, digit, special'),
	('password_detection_user', '1', '0 = no password checks at user login'),
	('old_password', '0', 'recent passwords a new one may not repeat, 0 = no check');

-- syncType "1" = domain users' servers come from cems_domain_server_info; project "1"/"2" = project
-- variants ("0" = none); checkDevVersion JSON {checkDevVersion:"1" = off, GT/EQ/LT = refused
-- versions}; customLogPush "1" = push logs to the log push service, "2" = to data processing, "0" = off;
-- userSuffixSwitch "0" = send userSuffix to devices; bnsServerInfo JSON {bnsHost, bnsPort} ('' = none);
-- userOrgName "0" = organization name only, else the full organization path.
INSERT IGNORE INTO cems_inititem (pkey, pvalue, remark) VALUES
	('syncType', '0', '1 = domain server per user from the database'),
	('project', '0', 'project variant'),
	('password_detection_user', '1', '0 = no password checks at credential check'),
	('checkDevVersion', '{"checkDevVersion":"1","GT":"","EQ":"","LT":""}', 'client version gate'),
	('customLogPush', '0', '1 = log push service, 2 = data processing, 0 = off'),
	('userSuffixSwitch', '1', '0 = send userSuffix'),
	('userSuffix', '', 'account suffix sent to devices'),
	('bnsServerInfo', '', '{"bnsHost":"","bnsPort":""}'),
	('systemID', '', 'id of this system, for roaming devices'),
	('userOrgName', '1', '0 = organization name only, else full path');

INSERT IGNORE INTO cems_sys_log (tableName, tableDesc, state) VALUES
	('cems_log_user_loginlog', 'user login log', '1');

-- the root of the organization tree (users default to it)
INSERT IGNORE INTO cems_organization (id, name, parentId, parentPath) VALUES ('org', 'root', NULL, '');
