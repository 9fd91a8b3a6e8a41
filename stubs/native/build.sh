#!/bin/sh
# Builds the JNI stand-ins (librroggz.so, libRRspeex.so, libLame.so) into target/native.
# Needs gcc and Debian's libspeex-dev, libogg-dev and libmp3lame-dev.
set -e
cd "$(dirname "$0")/../.."
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
INC="-I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
mkdir -p target/native
gcc -shared -fPIC -O2 $INC stubs/native/rroggz.c -o target/native/librroggz.so -lspeex -logg
cp target/native/librroggz.so target/native/libRRspeex.so
gcc -shared -fPIC -O2 $INC stubs/native/lame.c -o target/native/libLame.so -lmp3lame
