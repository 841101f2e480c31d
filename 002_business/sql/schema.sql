-- Table of the block service (002_business) in the cems database (MariaDB); loadable again at any time:
-- mariadb cems < 002_business/sql/schema.sql
-- cems_device_block mirrors SendedBlockTaskCache (DBUtil.saveDeviceBlock): one row per target device
-- whose block task not every source device has taken; srcDevices lists those devices as "ip:udpPort;".
CREATE TABLE IF NOT EXISTS cems_device_block (
	taskId VARCHAR(32) NOT NULL,
	ip VARCHAR(64) NULL,
	mac VARCHAR(64) NULL,
	blockState VARCHAR(16) NULL,
	beginDate DATETIME NULL,
	srcDevices VARCHAR(2048) NOT NULL DEFAULT '',
	PRIMARY KEY (taskId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
