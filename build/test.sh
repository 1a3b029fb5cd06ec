#!/usr/bin/env bash
# Builds the app and runs all tests: the resource step, then Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g}"
python3 build/prepare.py
exec mvn -B test "$@"
