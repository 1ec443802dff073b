#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt2 into target/ichingen.ap_, giving every resource the id
# that the tracked R.java gives it (aapt2 passes over the names that res/ does not define).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
awk '/static final class/ { type = $5 }
  /static final int/ { split($5, a, /[=;]/); print "com.ma1001.ichingen:" type "/" a[1] " = " a[2] }' \
  src/main/java/com/ma1001/ichingen/R.java > target/stable-ids.txt
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -o target/ichingen.ap_ --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk --stable-ids target/stable-ids.txt target/res.zip
