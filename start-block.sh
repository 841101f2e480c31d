#!/usr/bin/env bash
# Starts MariaDB and Redis when they are not running (loading the schemas), builds the project, starts
# the platform stand-in (stubs/platform: registry, block devices) and then the block service in the
# foreground. The service runs from a copy of 002_business/bin and 002_business/config in
# 002_business/target/run, since it writes its registration back into config.properties.
set -eu
cd "$(dirname "$0")"
. ./services.sh
mvn -B -ntp -q install -DskipTests
mvn -B -ntp -q -pl 002_business dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "stubs/platform/target/classes:$(cat stubs/platform/target/classpath.txt)" standin.PlatformStandIn \
  stubs/platform/standin.properties > stubs/platform/target/standin.log 2>&1 &
standin=$!
trap 'kill $standin 2>/dev/null' EXIT
for i in $(seq 1 30); do (exec 3<>/dev/tcp/127.0.0.1/19000) 2>/dev/null && break; sleep 1; done
run=002_business/target/run
rm -rf "$run" && mkdir -p "$run" && cp -r 002_business/bin 002_business/config "$run"/
cd "$run/bin"
java -cp "../../classes:$(cat ../../classpath.txt)" com.evvonex.cems.service.block.ServiceMain
