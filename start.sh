#!/usr/bin/env bash
# Builds the plug-in and starts PowerNukkit with it in target/server, its console on this terminal.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package dependency:build-classpath -DincludeScope=provided -Dmdep.outputFile=target/classpath.txt
mkdir -p target/server/plugins
cp target/quickspawns-*.jar target/server/plugins/
cd target/server
[ -f server.properties ] || printf 'server-ip=127.0.0.1\ndisable-auto-bug-report=on\n' > server.properties
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "$(cat ../classpath.txt)" cn.nukkit.Nukkit --language eng
