#!/usr/bin/env bash
# Run once before `mvn -B test` (CI and fresh machines). Debian 12, as root.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip
fi
