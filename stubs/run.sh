#!/bin/sh
# Runs a main class of the editor on stand-ins for what this machine lacks:
# the sound card (stubs/soundcard.c, chosen by stubs/alsa/asoundrc through
# XDG_CONFIG_HOME), the light glasses' driver (stubs/bitbang.c, loaded through
# -Dbitbang.library) and the vendor's update server (stubs/UpdateServer.java
# serving stubs/update/, reached as the HTTP proxy). build.sh builds the
# libraries into target/stubs/. Outputs land in the working directory: avs-playback.raw,
# bitbang.log, update-server.log; recording reads avs-capture.raw if present.
# Usage: stubs/run.sh sirius.AVSEditorPro [args]    (after mvn -B package -DskipTests;
# AVS_CLASSPATH overrides the class path, by default the shaded jar)
set -e
repo=$(cd "$(dirname "$0")/.." && pwd)
out=$repo/target/stubs
sh "$repo/stubs/build.sh"
: > update-server.log
java "$repo/stubs/UpdateServer.java" 0 "$repo/stubs/update" >> update-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
trap 'exit 130' INT TERM
until port=$(sed -n 's/^listening on 127\.0\.0\.1://p' update-server.log) && [ -n "$port" ]; do
    kill -0 $server 2>/dev/null || { cat update-server.log >&2; exit 1; }
    sleep 0.2
done
XDG_CONFIG_HOME=$repo/stubs java -Dbitbang.library="$out/libbitbang.so" \
    -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
    -cp "${AVS_CLASSPATH:-$repo/target/avseditor-1.0-all.jar}" "$@"
