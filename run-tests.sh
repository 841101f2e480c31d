#!/usr/bin/env bash
# Builds every module and runs all tests. Installs (apt-get) and starts MariaDB and Redis when they are missing,
# and loads the CA schema when the database is missing.
set -eu
cd "$(dirname "$0")"
. ./services.sh
mvn -B -ntp install
