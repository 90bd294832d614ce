#!/usr/bin/env bash
# Builds the stand-in for the media natives (stubs/jni/scmedia.c, on LAME and mpg123) and the empty
# libijkffmpeg and libffmpeg the Java classes load beside it into target/jni, the tests'
# java.library.path. The argument is the JDK's home, for the JNI headers.
set -euo pipefail
mkdir -p target/jni
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" stubs/jni/scmedia.c -o target/jni/libscmedia.so -lmp3lame -lmpg123
for lib in ijkffmpeg ffmpeg; do gcc -shared -fPIC -x c /dev/null -o "target/jni/lib$lib.so"; done
