#!/usr/bin/env bash
# Build step (compile): builds the stand-in of the native library "speedtest" (stubs/native/speedtest.c) into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/speedtest.c -o target/native/libspeedtest.so
