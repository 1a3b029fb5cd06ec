#!/usr/bin/env bash
# Starts the program in its host: the backend stand-in server (stubs/server), then Robolectric
# creating the application that the manifest names and starting its launcher activity, printing
# what each screen shows (stubs/start). Extra arguments go to Maven (e.g. -o for offline).
set -euo pipefail
cd "$(dirname "$0")/.."
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g}"
python3 build/prepare.py
exec mvn -q -B test -Dtest=stub.start.StartProgram -Dsurefire.failIfNoSpecifiedTests=false "$@"
