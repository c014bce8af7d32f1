#!/bin/bash
# Builds MySql2Rdb and runs its tests under Xvfb, against a throwaway MariaDB server that this
# script starts on 127.0.0.1 and stops again, whatever the outcome.
set -eu
cd "$(dirname "$0")"
PATH="$PATH:/usr/sbin:/sbin"
PORT="${MYSQL2RDB_PORT:-13306}"

# ------------------------------------------------------------------------------------------------
# What the tests need: a MariaDB server and Xvfb.
missing=""
command -v mariadbd >/dev/null || missing="$missing mariadb-server"
command -v xvfb-run >/dev/null || missing="$missing xvfb xauth"
if [ -n "$missing" ]
then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y $missing
fi

# ------------------------------------------------------------------------------------------------
# A throwaway server, with its data, socket and pid file in one directory.
dir="$(mktemp -d)"
mariadb-install-db --no-defaults --datadir="$dir/data" --user=root \
	--auth-root-authentication-method=normal >"$dir/install.log"
mariadbd --no-defaults --datadir="$dir/data" --socket="$dir/sock" --pid-file="$dir/pid" \
	--bind-address=127.0.0.1 --port="$PORT" --user=root --log-error="$dir/error.log" &
pid=$!
trap 'kill "$pid"; wait "$pid" || true; rm -rf "$dir"' EXIT

for i in $(seq 60)
do
	mariadb-admin --no-defaults --socket="$dir/sock" -uroot ping >/dev/null 2>&1 && break
	sleep 1
done
mariadb-admin --no-defaults --socket="$dir/sock" -uroot ping || { cat "$dir/error.log"; exit 1; }

# The tests use a user of their own: the anonymous users would shadow it on localhost.
mariadb --no-defaults --socket="$dir/sock" -uroot -e "
	DELETE FROM mysql.global_priv WHERE User = '';
	FLUSH PRIVILEGES;
	CREATE DATABASE rdbtest;
	CREATE USER 'rdb'@'%' IDENTIFIED BY 'secret';
	GRANT ALL ON rdbtest.* TO 'rdb'@'%';"

# ------------------------------------------------------------------------------------------------
MYSQL2RDB_HOST="127.0.0.1:$PORT" xvfb-run -a mvn -B test
