#!/usr/bin/env bash
# One command to start the app's launcher activity under Robolectric in a plain JVM
# (standard input works, piped or typed). Maven only builds and writes the class path.
#   ./run.sh                         interactive: dump | click <id> | back | shot [png] | quit
#   ./run.sh "dump;click open_second;dump;shot" < /dev/null
set -euo pipefail
cd "$(dirname "$0")"
# test-compile runs build/android.groovy first, so AAR entries resolve to their classes.jar
mvn -B -q test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
cp=$(cat target/test.classpath)
android_all=$(tr ':' '\n' < target/test.classpath | grep '/android-all-[^/]*\.jar$' | head -1)
exec java \
    -Drobolectric.usePreinstrumentedJars=false \
    --add-opens=java.base/java.io=ALL-UNNAMED \
    -Drobolectric.useRealSpinnerSelection=true \
    -Drobolectric.offline=true \
    -Drobolectric.dependency.dir="$(dirname "$android_all")" \
    -Drun.interactive=true -Drun.commands="${1:-dump}" \
    -cp "target/test-classes:target/classes:$cp" \
    org.junit.runner.JUnitCore com.dalsalix.albassam.AppRunner
