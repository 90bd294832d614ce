#!/usr/bin/env bash
# Starts the app: builds when needed, then LaunchTest starts the stand-in server, runs the app from
# the launcher under Robolectric, writes target/start/screen.png and prints the screen's texts.
# An optional argument is the server's port (default 18080, the manifest's REST_API_URL).
set -uo pipefail
cd "$(dirname "$0")/.."
port="${1:-18080}"
rm -f target/start/screen.png
out="$(mvn -B -q test -Dtest=LaunchTest "-Dstubserver.argLine=-Dstubserver.port=$port" 2>&1)"
rc=$?
grep '^SCREEN ' <<<"$out"
[ $rc -eq 0 ] || grep '^\[ERROR\]' <<<"$out" | head -20
[ -f target/start/screen.png ] && echo "Screenshot: target/start/screen.png"
exit $rc
