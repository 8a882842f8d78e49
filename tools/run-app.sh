#!/usr/bin/env bash
# The start: builds the app, starts the stub API server and the launcher activity under Robolectric, and drives it
# from commands on standard input (tree, click ID-or-TEXT[#N], type ID TEXT, date DD-MM-YYYY, pick FILE, scroll,
# back, shot FILE, start, quit; README.md lists them).
# Run it from a terminal and type the commands, or pipe them in: printf 'tree\nquit\n' | tools/run-app.sh
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile </dev/null >&2
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore solnonix.com.friendsclasses.AppMain
