#!/bin/sh
# Builds the stand-ins' native libraries into target/stubs/ when they are missing or older than
# their sources: the light glasses' driver (bitbang.c, loaded through -Dbitbang.library) and the
# sound card (soundcard.c, an ALSA device that alsa/asoundrc names). Needs gcc, the JDK's JNI
# headers and libasound2-dev. Maven runs it before the tests; run.sh runs it before a start.
set -e
repo=$(cd "$(dirname "$0")/.." && pwd)
out=$repo/target/stubs
mkdir -p "$out"
if [ ! -f "$out/libbitbang.so" ] || [ "$repo/stubs/bitbang.c" -nt "$out/libbitbang.so" ]; then
    jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libbitbang.so" "$repo/stubs/bitbang.c"
fi
if [ ! -f "$out/libasound_module_pcm_avscard.so" ] || [ "$repo/stubs/soundcard.c" -nt "$out/libasound_module_pcm_avscard.so" ]; then
    gcc -DPIC -shared -fPIC -o "$out/libasound_module_pcm_avscard.so" "$repo/stubs/soundcard.c" -lasound
fi
