#!/usr/bin/env bash
# Sourced by run-tests.sh, start-ca.sh and start-block.sh: MariaDB and Redis from Debian's packages, installed and started when
# not running; the cems database loaded from 003_ca/sql/schema.sql when it is missing, and the block
# service's table from 002_business/sql/schema.sql.
need=""
command -v mysqld >/dev/null 2>&1 || need="$need mariadb-server"
command -v redis-server >/dev/null 2>&1 || need="$need redis-server"
if [ -n "$need" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q && apt-get install -y -q $need
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 || redis-server --bind 127.0.0.1 --port 6379 --dir /var/lib/redis --daemonize yes >/dev/null
for i in $(seq 1 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
if [ -f 003_ca/sql/schema.sql ] && ! mariadb -e 'use cems' >/dev/null 2>&1; then
  mariadb < 003_ca/sql/schema.sql
fi
# the block service's table (002_business); the file only creates what is missing
[ -f 002_business/sql/schema.sql ] && mariadb cems < 002_business/sql/schema.sql
mariadb -e "CREATE USER IF NOT EXISTS 'cems'@'localhost' IDENTIFIED BY 'cems'; CREATE USER IF NOT EXISTS 'cems'@'127.0.0.1' IDENTIFIED BY 'cems'; GRANT ALL ON cems.* TO 'cems'@'localhost'; GRANT ALL ON cems.* TO 'cems'@'127.0.0.1';"
