#!/usr/bin/env bash
# Builds the app and runs all tests: the resource step, then Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 build/prepare.py
exec mvn -B test "$@"
